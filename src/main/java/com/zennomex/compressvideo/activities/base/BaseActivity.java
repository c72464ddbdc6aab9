/*
 * Base activity that owns one non-cancelable "Please wait..." progress dialog, created in
 * onCreate, which subclasses show and hide.
 */
package com.zennomex.compressvideo.activities.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    private ProgressDialog pd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
    }

    private void initProgressDialog() {
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait...");
        pd.setCancelable(false);
    }

    /**
     * Show and hide check the dialog's current state, so repeated or unbalanced calls do nothing;
     * before onCreate the dialog is null and both calls are skipped.
     */
    public void showProgressDialog() {
        if (pd != null && !pd.isShowing())
            pd.show();
    }

    public void hideProgressDialog() {
        if (pd != null && pd.isShowing())
            pd.dismiss();
    }
}

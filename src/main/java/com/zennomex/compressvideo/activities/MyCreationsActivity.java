/*
 * Reads the gallery folder once, in onCreate. It shows the files in a vertical list, or it hides
 * the list and shows the empty message when the folder has no files.
 */
package com.zennomex.compressvideo.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zennomex.compressvideo.R;
import com.zennomex.compressvideo.Utils.storage.GetFolderPath;
import com.zennomex.compressvideo.activities.base.BaseActivity;
import com.zennomex.compressvideo.adapters.MyCreationsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the files of the app's gallery folder, or a message when there are none.
 */
public class MyCreationsActivity extends BaseActivity {

    private RecyclerView rvMyCreations;
    private TextView tvEmptyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creations);

        rvMyCreations = findViewById(R.id.rvMyCreations);
        tvEmptyList = findViewById(R.id.tvEmptyList);

        // listFiles returns null when the path is no readable directory, so a folder not yet
        // created counts as empty.
        File[] files = new File(GetFolderPath.getFolderPath(this)).listFiles();
        if (files == null || files.length == 0) {
            showEmptyList();
        } else {
            rvMyCreations.setLayoutManager(new LinearLayoutManager(this));
            // The array is copied into a resizable ArrayList, unlike the fixed-size view that
            // Arrays.asList returns.
            rvMyCreations.setAdapter(new MyCreationsAdapter(this, new ArrayList<>(Arrays.asList(files))));
        }
    }

    /**
     * Changes visibility only; the adapter, if one is set, stays in place.
     */
    public void showEmptyList() {
        rvMyCreations.setVisibility(View.GONE);
        tvEmptyList.setVisibility(View.VISIBLE);
    }
}

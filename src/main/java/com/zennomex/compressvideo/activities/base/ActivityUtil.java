/*
 * Static helpers that start another activity from a given activity with an explicit intent,
 * optionally attaching a list under the "extras" key.
 */
package com.zennomex.compressvideo.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;

public class ActivityUtil {
    public static <T extends Activity> void launchActivity(T t, Class<? extends AppCompatActivity> clazz) {
        Intent intent = new Intent(t, clazz);
        t.startActivity(intent);
    }
    public static <T extends Activity> void launchActivity(T t, Class<? extends AppCompatActivity> clazz, ArrayList<Object> arrayList) {
        Intent intent = new Intent(t, clazz);
        // The ArrayList goes through the Serializable overload of putExtra, so its elements must
        // be serializable too.
        intent.putExtra("extras", arrayList);
        t.startActivity(intent);
    }
}

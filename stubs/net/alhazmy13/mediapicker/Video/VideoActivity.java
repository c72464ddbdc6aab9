/*
 * Stand-in for net.alhazmy13.MediaPicker's picker activity (not served here). It asks the system for
 * a video (GALLERY: ACTION_GET_CONTENT of video/*; CAMERA: ACTION_VIDEO_CAPTURE), turns the Uri into
 * a file path, and finishes with RESULT_OK and the path in an ArrayList under EXTRA_VIDEO_PATH, or
 * with RESULT_CANCELED when nothing was picked.
 */
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;

public class VideoActivity extends Activity {

    private static final int PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        if (getIntent().getSerializableExtra(VideoPicker.EXTRA_MODE) == VideoPicker.Mode.GALLERY) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("video/*");
        } else {
            intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        }
        startActivityForResult(intent, PICK_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String path = resultCode == RESULT_OK && data != null ? pathOf(data.getData()) : null;
        if (path == null) {
            setResult(RESULT_CANCELED);
        } else {
            if (getIntent().getBooleanExtra(VideoPicker.EXTRA_DEBUG, false)) {
                Log.d("VideoPicker", "picked " + path);
            }
            ArrayList<String> paths = new ArrayList<>();
            paths.add(path);
            setResult(RESULT_OK, new Intent().putExtra(VideoPicker.EXTRA_VIDEO_PATH, paths));
        }
        finish();
    }

    private String pathOf(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}

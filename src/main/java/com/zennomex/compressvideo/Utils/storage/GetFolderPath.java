/*
 * Works out the path of the app's gallery folder and creates the folder if needed. The folder goes
 * under the external storage root when that storage is mounted, and under the app cache directory
 * otherwise. The path is kept in the static folderPath and returned with a trailing slash.
 */
package com.zennomex.compressvideo.Utils.storage;

import android.content.Context;
import android.os.Environment;

import com.zennomex.compressvideo.constants.Constants;

import java.io.File;

public class GetFolderPath {

    /**
     * Shared across calls; if the cache branch throws, the value from the previous call is
     * returned, or null on a first call.
     */
    static String folderPath;

    public static String getFolderPath(Context context) {
        // Uses the cache directory whenever external storage is not mounted read-write.
        if (isSdPresent()) {
            try {
                File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Constants.GALLERY_NAME);
                if (!folder.exists()) {
                    folder.mkdirs();
                    folderPath = folder.getAbsolutePath();
                } else if (folder.exists()) {
                    folderPath = folder.getAbsolutePath();
                }
            } catch (Exception e) {

            }
            // Whatever the lines above set, on external storage the result is always this path
            // with a trailing "/", as is the cache-directory path below.
            folderPath = (Environment.getExternalStorageDirectory().getPath() + "/" + Constants.GALLERY_NAME + "/");

        } else {
            try {
                // File drops the trailing slash given here, so getAbsolutePath() has no slash at
                // the end and one is appended below.
                File folder = new File(context.getCacheDir(), Constants.GALLERY_NAME + "/");
                if (!folder.exists()) {
                    folder.mkdirs();
                    folderPath = folder.getAbsolutePath() + "/";
                } else if (folder.exists()) {
                    folderPath = folder.getAbsolutePath() + "/";
                }
            } catch (Exception e) {

            }



        }
        return folderPath;
    }

    /**
     * Only MEDIA_MOUNTED counts; a read-only mount or a removed card returns false.
     */
    public static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}

/*
 * Writes info-level messages to the Android log under one fixed tag and returns what Log.i
 * returns.
 */
package com.zennomex.compressvideo.Utils.ui;

import android.util.Log;

public class AppLog {

    private static final String APP_TAG = "AudioRecorder";

    public static int logString(String message) {

        return Log.i(AppLog.APP_TAG, message);
    }
}

/*
 * Stand-in for net.alhazmy13.MediaPicker's VideoPicker (not served here), with only the calls the app
 * makes: build() starts VideoActivity for result (request code 53213), which asks the system for a
 * video and answers with its path in the extra "EXTRA_VIDEO_PATH". Only one directory (DEFAULT) and
 * one extension (MP4) exist, so those two calls change nothing.
 */
package net.alhazmy13.mediapicker.Video;

import android.app.Activity;
import android.content.Intent;

public class VideoPicker {

    public static final int REQUEST_CODE = 53213;
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    static final String EXTRA_MODE = "mode";
    static final String EXTRA_DEBUG = "debug";

    public enum Mode {CAMERA, GALLERY}

    public enum Directory {DEFAULT}

    public enum Extension {MP4}

    public static class Builder {
        private final Activity activity;
        private Mode mode = Mode.CAMERA;
        private boolean debug;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder directory(Directory directory) {
            return this;
        }

        public Builder extension(Extension extension) {
            return this;
        }

        public Builder enableDebuggingMode(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, VideoActivity.class);
            intent.putExtra(EXTRA_MODE, mode);
            intent.putExtra(EXTRA_DEBUG, debug);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}

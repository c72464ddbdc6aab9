/*
 * Subclasses call initProgressDialog, then executeCommand with the ffmpeg arguments and the output
 * path, and hear the result through onCommandFinish. The first command loads the binary and runs
 * from the load's success callback; later commands run directly. Each progress line is parsed for
 * time= and set as the dialog's progress in milliseconds, so the dialog's max should be the
 * input's length in ms. An unsupported device, a failed load, a command already running and a
 * failed run all end in onCommandFinish(false).
 */
package com.zennomex.compressvideo.activities.base;

import android.app.ProgressDialog;
import android.media.MediaScannerConnection;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs ffmpeg commands with a progress dialog that follows ffmpeg's "time=" lines against the
 * video's duration. The ffmpeg binary is loaded once, before the first command.
 */
public abstract class BaseFfmpegActivity extends BaseActivity {

    /**
     * Matches text such as time=00:01:05.42; the four groups are hours, minutes, seconds and
     * hundredths.
     */
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+)\\.(\\d+)");

    private ProgressDialog progressDialog;
    /**
     * Held per activity, so each new activity goes through loadBinary again before its first
     * command.
     */
    private boolean isBinaryLoaded;

    /**
     * A horizontal dialog that can't be cancelled, its maximum the duration in milliseconds. Later
     * calls reuse it, so a dialog already showing is still the one dismissed at the end.
     */
    public void initProgressDialog(int durationMs, String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.setMax(durationMs);
    }

    public void executeCommand(final String[] command, final String outputPath) {
        if (isBinaryLoaded) {
            execute(command, outputPath);
            return;
        }
        try {
            // Loading is asynchronous, so the command runs from onSuccess and not straight after
            // this call.
            FFmpeg.getInstance(this).loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    isBinaryLoaded = true;
                    execute(command, outputPath);
                }

                @Override
                public void onFailure() {
                    onCommandFinish(false);
                }
            });
        } catch (FFmpegNotSupportedException e) {
            onCommandFinish(false);
        }
    }

    private void execute(String[] command, final String outputPath) {
        try {
            FFmpeg.getInstance(this).execute(command, new ExecuteBinaryResponseHandler() {
                // Set only in onSuccess; onFinish reads it, so a run that fails reports false.
                private boolean isSuccess;

                @Override
                public void onStart() {
                    // When initProgressDialog was never called, the command still runs, with no
                    // dialog.
                    if (progressDialog != null) {
                        progressDialog.setProgress(0);
                        progressDialog.show();
                    }
                }

                @Override
                public void onProgress(String message) {
                    Matcher time = TIME.matcher(message);
                    if (progressDialog != null && time.find()) {
                        // time=00:01:05.42 gives 0*3600 + 1*60 + 5 = 65 seconds, then 65*1000 +
                        // 42*10 = 65420 ms as the progress.
                        long seconds = Long.parseLong(time.group(1)) * 3600 + Long.parseLong(time.group(2)) * 60
                                + Long.parseLong(time.group(3));
                        progressDialog.setProgress((int) (seconds * 1000 + Long.parseLong(time.group(4)) * 10));
                    }
                }

                @Override
                public void onSuccess(String message) {
                    isSuccess = true;
                    // Lets the gallery find the new video.
                    MediaScannerConnection.scanFile(BaseFfmpegActivity.this, new String[]{outputPath}, null, null);
                }

                @Override
                public void onFinish() {
                    if (progressDialog != null) {
                        // The dialog is dismissed before the subclass hears the result.
                        progressDialog.dismiss();
                    }
                    onCommandFinish(isSuccess);
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // A command started while another runs is reported as failed; the running one still
            // reports its own result.
            onCommandFinish(false);
        }
    }

    /**
     * Called with true after ffmpeg succeeds, and with false on each failure path.
     */
    public abstract void onCommandFinish(boolean isSuccess);
}

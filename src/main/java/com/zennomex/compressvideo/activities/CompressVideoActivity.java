/*
 * Plays a chosen video, runs a countdown, then builds an ffmpeg argument list and hands it to the
 * inherited executeCommand, switching playback and buttons when onCommandFinish reports the
 * result. The intent extra "path" supplies the source, and a "context" of "my_creations" marks a
 * saved creation, which gets only the share button. Three fields hold the shared state:
 * selectedVideoPath is the source, outputVideoPath is the file being written, and
 * destinationVideoPath is set from it only on success. Once set, destinationVideoPath wins for
 * replay on resume, sharing, deleting and saving.
 */
package com.zennomex.compressvideo.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.zennomex.compressvideo.R;
import com.zennomex.compressvideo.Utils.ads.AdsHelper;
import com.zennomex.compressvideo.Utils.pref.PreferenceUtils;
import com.zennomex.compressvideo.Utils.storage.GetFolderPath;
import com.zennomex.compressvideo.Utils.ui.AppFeedbackAndShareUtils;
import com.zennomex.compressvideo.Utils.ui.CountdownAnimationUtils;
import com.zennomex.compressvideo.Utils.ui.TapTargetUtils;
import com.zennomex.compressvideo.activities.base.BaseFfmpegActivity;
import com.zennomex.compressvideo.constants.Constants;
import com.zennomex.compressvideo.customviews.CountDownAnimation;
import com.zennomex.compressvideo.models.TapTarget;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class CompressVideoActivity extends BaseFfmpegActivity implements View.OnClickListener {
    /**
     * Locale.US keeps the stamp in ASCII digits on every device, so the output name is the same
     * shape whatever the user's locale.
     */
    private static final String DateTimeFormat = "yyyyMMdd-HHmmss";
    private static final String TAG = "CompressVideoActivity";

    private TextView tvCountDown;
    private String selectedVideoPath;
    private String destinationVideoPath;
    /** The output that the running command writes; it becomes destinationVideoPath on success. */
    private String outputVideoPath;
    private VideoView mVideoView;
    private ProgressBar mVideoProgressBar;

    /**
     * Milliseconds reported by MediaPlayer in onPrepared; it stays 0 until a video has been
     * prepared.
     */
    private int duration = 0;
    private RelativeLayout compressVideo, share, delete, save;
    private ImageView back;
    /**
     * Taken from the "context" extra on each resume; a value of "my_creations" restricts the
     * buttons to share and skips the walkthrough.
     */
    private String launchSource;
    private CountdownAnimationUtils countdownAnimationUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compress_video);

        countdownAnimationUtils = new CountdownAnimationUtils();
        initViews();
        initVideoViewListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs every time the screen comes back. Once a compression has succeeded, its output
        // is replayed instead of the source.
        if (getIntent() != null) {
            Bundle extras = getIntent().getExtras();
            String videoPath = extras.getString("path");
            launchSource = extras.getString("context");

            if (videoPath != null) {
                // The bar goes back to 0 of 100 before a replay starts.
                resetProgress();
                selectedVideoPath = videoPath;
                if (destinationVideoPath != null) {
                    playVideo(this, destinationVideoPath, mVideoView);
                } else {
                    playVideo(this, selectedVideoPath, mVideoView);
                }
                // A creation opened from the list is treated as already converted, so
                // resetButtons(true) goes straight to its share-only layout.
                if (launchSource != null && launchSource.equals("my_creations")) {
                    resetButtons(true);
                } else {
                    // The preference is only read here, so while it stays false the walkthrough is
                    // posted on every resume.
                    boolean isWalkthroughShown = PreferenceUtils.create(this).getBooleanAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_COMPRESS_VIDEO_DONE);
                    if (!isWalkthroughShown) {
                        loadWalkthrough();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown that onCompressVideoClick may have started, so it is not left
        // running once the activity is gone.
        countdownAnimationUtils.cancelCountDownAnimation();
    }

    private void initViews() {
        tvCountDown = findViewById(R.id.tvCountDown);

        mVideoProgressBar = findViewById(R.id.tpoProgressBar);
        // resetProgress uses mVideoProgressBar, so it must run after the lookup above.
        resetProgress();

        mVideoView = findViewById(R.id.videoView);

        compressVideo = findViewById(R.id.rlCompressVideo);
        compressVideo.setOnClickListener(this);

        back = findViewById(R.id.ivBack);
        back.setOnClickListener(this);

        share = findViewById(R.id.rlShare);
        share.setOnClickListener(this);

        back = findViewById(R.id.ivBack);
        back.setOnClickListener(this);

        delete = findViewById(R.id.ivDelete);
        delete.setOnClickListener(this);

        save = findViewById(R.id.ivSave);
        save.setOnClickListener(this);
    }

    private void initVideoViewListeners() {
        // Playback loops: at the end the bar is reset and the same video starts again.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                resetProgress();
                mVideoView.start();
            }
        });
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // This runs for every prepared video, including the output replayed after success,
                // so the duration and the inherited progress dialog are refreshed each time.
                duration = mp.getDuration();
                mVideoView.start();
                initProgressDialog(duration, "Compressing Video");

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rlCompressVideo) {
            onCompressVideoClick();
        } else if (v.getId() == R.id.ivDelete) {
            // Only a successful delete changes state: the path falls back to the source and the
            // compress button returns. A failed delete leaves everything as it was.
            if (destinationVideoPath != null && deleteFile(destinationVideoPath)) {
                destinationVideoPath = selectedVideoPath;
                resetButtons(false);
                AdsHelper.getInstance().showInterstitial();
            }
        } else if (v.getId() == R.id.ivSave) {
            // Nothing is copied here; the output was already written into the folder from
            // GetFolderPath, and the dialog only reports that path.
            showSaveVideoDialog(destinationVideoPath);
        } else if (v.getId() == R.id.rlShare) {
            // Shares the compressed file when one exists, otherwise the original.
            if (destinationVideoPath == null) {
                AppFeedbackAndShareUtils.shareVideo(this, selectedVideoPath);
            } else {
                AppFeedbackAndShareUtils.shareVideo(this, destinationVideoPath);
            }
        } else if (v.getId() == R.id.ivBack) {
            finish();
        }
    }

    /**
     * Always returns null. The controller is attached only while focus is requested and playback
     * starts, then detached, leaving the view with no controller.
     */
    public Void playVideo(Context context, String pathVideo, VideoView videoView) {
        videoView.setVideoPath(pathVideo);
        MediaController controller = new MediaController(context);
        controller.setMediaPlayer(videoView);
        videoView.setMediaController(controller);
        videoView.requestFocus();
        videoView.start();
        videoView.setMediaController(null);

        return null;
    }

    @Override
    public boolean deleteFile(final String filePath) {
        File fdelete = new File(filePath);
        if (fdelete.delete()) {
            return true;
        }
        return false;
    }

    private void showSaveVideoDialog(String path) {
        // The path is the format argument of the save_text string resource.
        String saveMsg = String.format(getString(R.string.save_text), path);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Video Saved");
        builder.setMessage(saveMsg);
        builder.setCancelable(false);
        // The dialog can't be cancelled, so this OK button is its only exit: it shows an
        // interstitial, resets the buttons and closes the screen.
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        AdsHelper.getInstance().showInterstitial();
                        resetButtons(false);
                        CompressVideoActivity.this.finish();
                        dialog.cancel();
                    }
                });
        builder.create().show();

    }


    /**
     * true means a converted video is showing. false hides delete, save and share, and shows and
     * re-enables compress.
     */
    private void resetButtons(boolean isConverted) {
        if (isConverted) {
            if (launchSource != null && launchSource.equals("my_creations")) {
                share.setVisibility(View.VISIBLE);
                compressVideo.setVisibility(View.GONE);
                delete.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
            } else {
                delete.setVisibility(View.VISIBLE);
                save.setVisibility(View.VISIBLE);
                share.setVisibility(View.VISIBLE);
                compressVideo.setVisibility(View.GONE);
            }
        } else {
            delete.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
            share.setVisibility(View.GONE);
            compressVideo.setVisibility(View.VISIBLE);
            compressVideo.setEnabled(true);
        }
    }


    private void resetProgress() {
        mVideoProgressBar.setProgress(0);
        mVideoProgressBar.setMax(100);
    }


    public void onCompressVideoClick() {

        // Does nothing without a source path. Otherwise "Starts in" shows for 1000 ms, then a
        // 3-count animation at size 110 runs, and its listener starts the conversion.
        if (selectedVideoPath != null) {
            tvCountDown.setText("Starts in");
            tvCountDown.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
            tvCountDown.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    countdownAnimationUtils.setView(tvCountDown);
                    countdownAnimationUtils.setStartCount(3);
                    countdownAnimationUtils.setTextSize(110);
                    countdownAnimationUtils.setListener(animationListener);
                    countdownAnimationUtils.startAnimation();
                }
            }, 1000);
        }
    }

    /**
     * When the countdown ends, playback restarts and the conversion begins.
     */
    private CountDownAnimation.CountDownListener animationListener = new CountDownAnimation.CountDownListener() {
        @Override
        public void onCountDownEnd(CountDownAnimation animation) {
            mVideoView.start();
            convert();
        }
    };

    private void convert() {
        // The name is GALLERY_NAME, an underscore, the yyyyMMdd-HHmmss stamp and ".mp4". It is
        // appended directly to the folder path, so that path must end with a separator.
        String outputName = Constants.GALLERY_NAME + "_" + new SimpleDateFormat(DateTimeFormat, Locale.US).format(new Date()) + ".mp4";

        String outputLocation = GetFolderPath.getFolderPath(this) + outputName;
        String[] complexCommand = makeCommand(selectedVideoPath, outputLocation);

        // Kept apart until the command succeeds, so onResume and share never use a missing or
        // partial output.
        outputVideoPath = outputLocation;

        executeCommand(complexCommand, outputLocation);
    }

    private String[] makeCommand(String inputLocation, String outputLocation) {
        // Sized for exactly the 20 arguments at indices 0 to 19. If either path is null, every
        // slot is returned as null.
        String[] complexCommand = new String[20];
        if (inputLocation != null && outputLocation != null) {
            // -y overwrites without asking. "-strict experimental" permits the aac encoder. Video
            // is H.264 at 30 fps and 790k, and audio is mono at 44.1 kHz and 64k. The output path
            // must stay last.
            complexCommand[0] = "-y";
            complexCommand[1] = "-i";
            complexCommand[2] = inputLocation;
            complexCommand[3] = "-strict";
            complexCommand[4] = "experimental";
            complexCommand[5] = "-vcodec";
            complexCommand[6] = "libx264";
            complexCommand[7] = "-r";
            complexCommand[8] = "30";
            complexCommand[9] = "-acodec";
            complexCommand[10] = "aac";
            complexCommand[11] = "-ar";
            complexCommand[12] = "44100";
            complexCommand[13] = "-ac";
            complexCommand[14] = "1";
            complexCommand[15] = "-b:a";
            complexCommand[16] = "64k";
            complexCommand[17] = "-b:v";
            complexCommand[18] = "790k";

            complexCommand[19] = outputLocation;
            Log.i(TAG, "makeCommand: " + Arrays.toString(complexCommand));
        }

        return complexCommand;
    }

    @Override
    public void onCommandFinish(boolean isSuccess) {
        // On success the pending output becomes the destination and is replayed with the converted
        // buttons. On failure only a toast appears, and destinationVideoPath keeps its earlier
        // value.
        if (isSuccess) {
            destinationVideoPath = outputVideoPath;
            resetButtons(true);
            playVideo(this, destinationVideoPath, mVideoView);
        } else {
            Toast.makeText(this, "Operation failed, please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posted 200 ms later on the main thread; the single target points at the compress button.
     */
    public void loadWalkthrough() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<TapTarget> tapTargets = new ArrayList<>();

                tapTargets.add(new TapTarget(getResources()
                        .getString(R.string.compress_video_title),
                        getResources().getString(R.string.compress_video_desc),
                        compressVideo));

                TapTargetUtils tapTargetUtils = new TapTargetUtils();
                tapTargetUtils.startTapTargetSequence(CompressVideoActivity.this, tapTargets);

            }
        }, 200);
    }

}

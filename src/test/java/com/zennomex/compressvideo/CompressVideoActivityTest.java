/*
 * Robolectric tests that drive CompressVideoActivity through compress, save, share, delete and
 * back, using a two-second clip that setUp makes with the machine's ffmpeg. Each test opens the
 * screen with the clip's path, fires the VideoView's prepared callback, taps Compress, runs the
 * countdown on the main looper and then polls until the save button or a toast shows. The last
 * test checks CountDownAnimation on its own.
 */
package com.zennomex.compressvideo;

import static com.zennomex.compressvideo.TestSupport.adsLogged;
import static com.zennomex.compressvideo.TestSupport.chosen;
import static com.zennomex.compressvideo.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.zennomex.compressvideo.Utils.pref.PreferenceUtils;
import com.zennomex.compressvideo.Utils.storage.GetFolderPath;
import com.zennomex.compressvideo.activities.CompressVideoActivity;
import com.zennomex.compressvideo.customviews.CountDownAnimation;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CompressVideoActivityTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * setUp marks the compress walkthrough done, so the screen opens without it; one test sets it
     * back to false.
     */
    private PreferenceUtils preferences;
    private File source;
    private CompressVideoActivity screen;

    @Before
    public void setUp() throws Exception {
        // the simulated device runs the x86 ffmpeg asset, which is the stand-in for this machine's ffmpeg
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        // Clears the library's cached FFmpeg singleton, so each test gets a new instance for the
        // ABI set just above.
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        preferences = TestSupport.freshPreferences();
        preferences.saveAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_COMPRESS_VIDEO_DONE, true);
        source = temp.newFile("source.mp4");
        // Generates a 2-second 320x240 test pattern with a sine tone at a high 4M video bitrate;
        // the first test checks that the output is smaller than this. Output is merged and
        // discarded.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=2:size=320x240:rate=30",
                "-f", "lavfi", "-i", "sine=duration=2", "-b:v", "4M", source.getPath())
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Exit code 0 means the source clip exists before any test opens it.
        assertEquals(0, ffmpeg.waitFor());
    }

    private CompressVideoActivity open(String path, String context) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompressVideoActivity.class)
                .putExtra("path", path).putExtra("context", context);
        screen = Robolectric.buildActivity(CompressVideoActivity.class, intent).setup().get();
        // the video loads: the view's prepared listener fires, as the device's player would
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        // Calls the listener that the activity set on its VideoView, with the player just
        // prepared.
        shadowOf((VideoView) screen.findViewById(R.id.videoView)).getOnPreparedListener().onPrepared(player);
        return screen;
    }

    private boolean shows(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private String playing() {
        return shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoPath();
    }

    /** "Starts in", then 3, 2, 1: each step is posted when the one before has run. */
    private void countDown() {
        for (int second = 0; second < 4; second++) {
            idle(1000);
        }
    }

    /** Waits for ffmpeg, which runs on its own threads and reports through the main looper. */
    private void awaitCommand() throws InterruptedException {
        // Stops after 60 seconds of wall time, so a stuck command fails the test's later asserts
        // instead of hanging.
        long end = System.currentTimeMillis() + 60_000;
        // A success shows ivSave and a failure shows a toast; either ends the wait.
        while (!shows(R.id.ivSave) && ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            // Runs what the ffmpeg callbacks have posted to the main looper, then sleeps so ffmpeg
            // can go on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Compress tapped, the count run down, ffmpeg awaited; returns the output file. */
    private File compress() throws InterruptedException {
        screen.findViewById(R.id.rlCompressVideo).performClick();
        countDown();
        return output();
    }

    /** The one file in the gallery folder, once ffmpeg is done. */
    private File output() throws InterruptedException {
        awaitCommand();
        File[] outputs = new File(GetFolderPath.getFolderPath(screen)).listFiles();
        // Fails unless the gallery folder holds exactly one file.
        assertEquals(1, outputs.length);
        return outputs[0];
    }

    @Test
    public void compressCountsDownAndWritesASmallerPlayableCopy() throws Exception {
        open(source.getPath(), null);
        TextView countDown = screen.findViewById(R.id.tvCountDown);
        screen.findViewById(R.id.rlCompressVideo).performClick();
        // The first text shows straight after the tap, before any time passes.
        assertEquals("Starts in", countDown.getText().toString());
        for (String count : new String[]{"3", "2", "1"}) {
            idle(1000);
            assertEquals(count, countDown.getText().toString());
        }
        idle(1000);
        assertFalse(countDown.isShown());

        File output = output();
        // The name is CompressVideo_, then eight digits, a dash, six digits and .mp4.
        assertTrue(output.getName(), output.getName().matches("CompressVideo_\\d{8}-\\d{6}\\.mp4"));
        assertTrue(output.length() > 0 && output.length() < source.length());
        // Progress above 0 shows that at least one time= line from ffmpeg was parsed.
        assertTrue(((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output.getPath()));
        // Once done, the video view plays the output instead of the source.
        assertEquals(output.getPath(), playing());
        assertTrue(shows(R.id.ivSave) && shows(R.id.rlShare) && shows(R.id.ivDelete));
        assertFalse(shows(R.id.rlCompressVideo));
    }

    @Test
    public void aSourceThatIsNoVideoGivesOperationFailed() throws Exception {
        // A text file with an .mp4 name: the countdown runs as usual and ffmpeg fails on it.
        File text = temp.newFile("notes.mp4");
        Files.writeString(text.toPath(), "not a video");
        open(text.getPath(), null);
        screen.findViewById(R.id.rlCompressVideo).performClick();
        countDown();
        awaitCommand();
        assertEquals("Operation failed, please try again", ShadowToast.getTextOfLatestToast());
        assertFalse(shows(R.id.ivSave));
    }

    @Test
    public void walkthroughTargetTappedSavesThePreferenceAndStartsCompressing() throws Exception {
        // Turns the walkthrough back on for this test only, before the screen opens.
        preferences.saveAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_COMPRESS_VIDEO_DONE, false);
        open(source.getPath(), null);
        // Advances 200 ms before looking for the walkthrough overlay.
        idle(200);
        TestSupport.tap(TestSupport.overlay(screen), screen.findViewById(R.id.rlCompressVideo));

        // A tap on the highlighted Compress area records the walkthrough as done and starts the
        // countdown.
        assertTrue(preferences.getBooleanAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_COMPRESS_VIDEO_DONE));
        assertEquals("Starts in", ((TextView) screen.findViewById(R.id.tvCountDown)).getText().toString());
    }

    @Test
    public void saveNamesTheOutputThenShowsTheInterstitialAndCloses() throws Exception {
        open(source.getPath(), null);
        File output = compress();
        screen.findViewById(R.id.ivSave).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog names the output path.
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains(output.getPath()));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The asserts on the interstitial and on finishing come after this idle(0) call that
        // follows the click.
        idle(0);
        assertTrue(adsLogged("interstitial"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareOffersTheSourceBeforeAndTheOutputAfterCompressing() throws Exception {
        open(source.getPath(), null);
        screen.findViewById(R.id.rlShare).performClick();
        Intent shared = chosen(screen);
        // Before compressing, Share sends the source path as the stream.
        assertEquals(Uri.parse(source.getPath()), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        File output = compress();
        screen.findViewById(R.id.rlShare).performClick();
        shared = chosen(screen);
        assertEquals("video/mp4", shared.getType());
        assertEquals(Uri.parse(output.getPath()), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheOutputAndBringsCompressBack() throws Exception {
        open(source.getPath(), null);
        File output = compress();
        screen.findViewById(R.id.ivDelete).performClick();
        // Delete removes only the output; the source file stays.
        assertFalse(output.exists());
        assertTrue(source.exists());
        assertTrue(shows(R.id.rlCompressVideo));
        assertFalse(shows(R.id.ivSave) || shows(R.id.ivDelete));
        assertTrue(adsLogged("interstitial"));
    }

    @Test
    public void backArrowClosesTheScreen() throws Exception {
        open(source.getPath(), null);
        screen.findViewById(R.id.ivBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void countDownCountsToOneThenHidesAndCancelStopsIt() {
        // A plain TextView, not attached to any window.
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        AtomicInteger ends = new AtomicInteger();
        CountDownAnimation countDown = new CountDownAnimation(view, 2);
        // Counts how often the end is reported.
        countDown.setCountDownListener(animation -> ends.incrementAndGet());
        countDown.start();
        // start shows the first number at once, with no time passed.
        assertEquals("2", view.getText().toString());
        idle(1000);
        assertEquals("1", view.getText().toString());
        idle(1000);
        // Count 2 shows "2" at 0 s and "1" at 1 s, then the view hides at 2 s and the listener
        // runs once.
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(1, ends.get());

        countDown.start();
        // Cancel straight after a restart removes the pending step, so after 5 more seconds the
        // end count is still 1.
        countDown.cancel();
        idle(5000);
        assertEquals(1, ends.get());
        assertNotNull(view.getText());
    }
}

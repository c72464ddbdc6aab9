/*
 * Covers how HomeActivity gets a video: storage and camera permission requests through
 * PermissionManager, the picker activity started for result in gallery or camera mode, the picked
 * path handed on to CompressVideoActivity, the dialog shown after a refusal, the chooser dialog's
 * three items, and how PermissionManager.handleResult sorts an answer. Permissions are granted
 * through the application's shadow, and answers go back through the same activity-result path the
 * framework uses, so the activity's own result handling runs. Each check reads the request or the
 * started activity that the shadow recorded last.
 */
package com.zennomex.compressvideo;

import static com.zennomex.compressvideo.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.zennomex.compressvideo.Utils.permissions.PermissionManager;
import com.zennomex.compressvideo.Utils.permissions.enums.PermissionEnum;
import com.zennomex.compressvideo.activities.CompressVideoActivity;
import com.zennomex.compressvideo.activities.HomeActivity;

import net.alhazmy13.mediapicker.Video.VideoActivity;
import net.alhazmy13.mediapicker.Video.VideoPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoChooserTest {

    /**
     * Index order here is read then write; the request asserted below lists them the other way
     * round.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One result per STORAGE entry, both refused.
     */
    private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    private HomeActivity home;

    @Before
    public void setUp() {
        TestSupport.freshPreferences().saveAttribute("iswalkthroughdone", true);
        // Started with no intent, unlike the launcher start in HomeActivityTest.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private void grant(String... permissions) {
        // Granted permissions make permission checks pass, so a click can go straight to the
        // picker without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Answers the last permission request the way the system does, which ends that request. */
    private ShadowActivity.PermissionsRequest answer(int... results) {
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // The framework sends requestPermissions through startActivityForResult with a who
        // prefixed @android:requestPermissions: and reads names and results back from these two
        // extras; dispatching that result makes the activity's onRequestPermissionsResult run.
        // results must match requestedPermissions in length and order.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        shadowOf(home).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, data);
        return request;
    }

    /** The picker mode started for result, after checking it is the picker with its request code. */
    private VideoPicker.Mode pickerMode() {
        // Consumes the recorded start, so each call sees the next picker launch; it fails if the
        // request code or the target differ from the picker's.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(VideoPicker.REQUEST_CODE, started.requestCode);
        assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
        return (VideoPicker.Mode) started.intent.getSerializableExtra("mode");
    }

    @Test
    public void selectVideoOpensTheGalleryPickerAndItsPathOpensTheCompressScreen() {
        grant(STORAGE);
        home.findViewById(R.id.llSelectVideo).performClick();
        assertEquals(VideoPicker.Mode.GALLERY, pickerMode());

        ArrayList<String> paths = new ArrayList<>(List.of("/sdcard/clip.mp4"));
        // receiveResult pairs this result with the earlier start for VideoActivity; the paths
        // travel as a string list under EXTRA_VIDEO_PATH, and the single path must come out as the
        // path extra of the compress screen.
        shadowOf(home).receiveResult(new Intent(home, VideoActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("EXTRA_VIDEO_PATH", paths));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(CompressVideoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/sdcard/clip.mp4", next.getStringExtra("path"));
    }

    @Test
    public void recordVideoAsksForCameraAndStorageThenOpensTheCameraPicker() {
        home.findViewById(R.id.btn_record_video).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Camera first, then write, then read: the exact order of the request.
        assertEquals(List.of(Manifest.permission.CAMERA, STORAGE[1], STORAGE[0]), List.of(request.requestedPermissions));

        // Grants are set before answering, so checks made after the answer also see the
        // permissions as granted.
        grant(Manifest.permission.CAMERA, STORAGE[0], STORAGE[1]);
        answer(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED);
        assertEquals(VideoPicker.Mode.CAMERA, pickerMode());
    }

    @Test
    public void refusedPermissionShowsADialogWhoseOkAsksAgainOrOpensSettings() {
        home.findViewById(R.id.llSelectVideo).performClick();

        // denied, with a rationale to show: OK asks again
        for (String permission : STORAGE) {
            // With a rationale to show, a refusal counts as plain denied.
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        ShadowActivity.PermissionsRequest first = answer(DENIED);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read from the AppCompat dialog's title view.
        assertEquals("Permission needed", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        // OK must have issued a new request rather than leaving the first one as the last.
        assertNotSame(first, shadowOf(home).getLastRequestedPermission());
        // Clears recorded starts so the next read sees only the settings intent.
        shadowOf(home).clearNextStartedActivities();

        // denied forever: OK opens the app's settings page
        for (String permission : STORAGE) {
            // No rationale after a refusal counts as denied forever, so OK now leads to the
            // settings page.
            shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(permission, false);
        }
        answer(DENIED);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings page is opened for this app's own package.
        assertEquals(Uri.parse("package:com.zennomex.compressvideo"), settings.getData());

        // Cancel only closes
        answer(DENIED);
        // Answers the last recorded request again, with the rationale still off.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        // Cancel must start nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void chooserDialogItemsOpenCameraPickerGalleryPickerOrNothing() {
        grant(Manifest.permission.CAMERA, STORAGE[0], STORAGE[1]);
        // Item 0 opens the camera picker, item 1 the gallery picker, and item 2 only closes the
        // dialog.
        VideoPicker.Mode[] expected = {VideoPicker.Mode.CAMERA, VideoPicker.Mode.GALLERY, null};
        for (int item = 0; item < 3; item++) {
            // With all three permissions granted the items need no request; the dialog is opened
            // directly through the activity's public method.
            home.showVideoChooserDialog();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            shadowOf(dialog.getListView()).performItemClick(item);
            idle(0);
            if (expected[item] == null) {
                assertFalse(dialog.isShowing());
                // The third item must not have started anything for result.
                assertNull(shadowOf(home).getNextStartedActivityForResult());
            } else {
                assertEquals(expected[item], pickerMode());
            }
        }
    }

    @Test
    public void handleResultSortsTheAnswerIntoGrantedDeniedDeniedForeverAndAsked() {
        List<List<PermissionEnum>> lists = new ArrayList<>();
        // Registers a request under key 7 with a callback that collects its four lists; no
        // permission dialog is involved.
        PermissionManager.Builder().key(7).permission(PermissionEnum.CAMERA)
                .callback((granted, denied, deniedForever, asked) -> lists.addAll(List.of(granted, denied, deniedForever, asked)));
        // Only read storage has a rationale; write keeps the default of none.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        String[] permissions = {Manifest.permission.CAMERA, STORAGE[0], STORAGE[1]};
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

        // A different key, 8, leaves the callback uncalled.
        PermissionManager.handleResult(home, 8, permissions, results);
        assertTrue(lists.isEmpty());

        PermissionManager.handleResult(home, 7, permissions, results);
        // Trace: camera is granted; read and write are denied; of those only write lacks a
        // rationale, so it alone is denied forever; asked holds all three in request order.
        assertEquals(List.of(List.of(PermissionEnum.CAMERA),
                List.of(PermissionEnum.READ_EXTERNAL_STORAGE, PermissionEnum.WRITE_EXTERNAL_STORAGE),
                List.of(PermissionEnum.WRITE_EXTERNAL_STORAGE),
                List.of(PermissionEnum.CAMERA, PermissionEnum.READ_EXTERNAL_STORAGE, PermissionEnum.WRITE_EXTERNAL_STORAGE)), lists);
    }
}

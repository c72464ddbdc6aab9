/*
 * Drives HomeActivity under Robolectric through the launcher intent and checks what the home
 * screen shows and starts: seven labelled buttons and a logged banner request, the seven-step
 * tap-target walkthrough and its saved flag, the feedback dialog's mail intent, and the share,
 * rate and more-apps intents. Each test resets the preference singleton in setUp and marks the
 * walkthrough done, so only the tests that clear the flag see the overlay. Started intents are
 * read back from the activity's shadow, and chooser intents are unwrapped through
 * TestSupport.chosen.
 */
package com.zennomex.compressvideo;

import static com.zennomex.compressvideo.TestSupport.adsLogged;
import static com.zennomex.compressvideo.TestSupport.chosen;
import static com.zennomex.compressvideo.TestSupport.freshPreferences;
import static com.zennomex.compressvideo.TestSupport.idle;
import static com.zennomex.compressvideo.TestSupport.overlay;
import static com.zennomex.compressvideo.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennomex.compressvideo.Utils.pref.PreferenceUtils;
import com.zennomex.compressvideo.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static final int[] BUTTONS = {R.id.llSelectVideo, R.id.btn_record_video, R.id.btn_my_creations,
            R.id.btn_feedback, R.id.btn_share, R.id.btn_rate, R.id.btn_more_apps};

    private PreferenceUtils preferences;

    @Before
    public void setUp() {
        // freshPreferences clears the static singleton, so values saved in an earlier test do not
        // carry over and this instance is bound to this test's application.
        preferences = freshPreferences();
        preferences.saveAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_DONE, true);
    }

    private HomeActivity start() {
        // setup() takes the activity through create, start and resume, so layout and any work done
        // on start have run before the test reads views.
        return Robolectric.buildActivity(HomeActivity.class, TestSupport.launcherIntent()).setup().get();
    }

    @Test
    public void launcherStartsHomeWithSevenButtonsAndRequestsTheBanner() {
        // Guards the premise of start(): the manifest's MAIN/LAUNCHER entry must be HomeActivity.
        assertEquals(HomeActivity.class.getName(), TestSupport.launcherIntent().getComponent().getClassName());
        HomeActivity home = start();

        assertTrue(home.getApplication() instanceof ApplicationController);
        List<String> words = new ArrayList<>();
        for (int id : BUTTONS) {
            ViewGroup button = home.findViewById(id);
            assertTrue(button.isShown());
            // Each button is a group whose child 0 is the icon and child 1 the label; a different
            // child order would break these casts.
            assertNotNull(((ImageView) button.getChildAt(0)).getDrawable());
            words.add(((TextView) button.getChildAt(1)).getText().toString());
        }
        assertEquals(List.of("Select Video", "Record Video", "My Creations", "Feedback", "Share", "Rate App",
                "More Apps"), words);
        // Passes when any log entry under the Ads tag contains the word banner.
        assertTrue(adsLogged("banner"));
    }

    @Test
    public void walkthroughStepsThroughSevenTargetsInOrderAndIsNotShownAgain() {
        preferences.saveAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_DONE, false);
        HomeActivity home = start();
        assertTrue(ApplicationController.isWalkthroughShowing);
        // Advances the main looper by 200 ms; the overlay is only expected on top of the window
        // after this wait.
        idle(200);

        // Targets must be tapped in this order: each tap at the centre of the current target moves
        // the walkthrough on to the next one.
        int[] icons = {R.id.iv_video, R.id.iv_record_video, R.id.iv_my_creations, R.id.iv_feedback,
                R.id.iv_share, R.id.iv_rate_app, R.id.iv_more_apps};
        for (int icon : icons) {
            // overlay returns null unless the top child of the decor view is a TapTargetView, so a
            // step that did not appear fails here.
            View overlay = overlay(home);
            assertNotNull(overlay);
            tap(overlay, home.findViewById(icon));
        }
        assertNull(overlay(home));
        assertFalse(ApplicationController.isWalkthroughShowing);
        assertTrue(preferences.getBooleanAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_DONE));

        // A fresh activity reads the saved flag, so no overlay may appear even after the same 200
        // ms wait.
        HomeActivity again = start();
        idle(200);
        assertNull(overlay(again));
    }

    @Test
    public void cancellingTheWalkthroughSavesThePreferenceToo() {
        preferences.saveAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_DONE, false);
        HomeActivity home = start();
        idle(200);

        // a tap far from the first target, on the last button
        tap(overlay(home), home.findViewById(R.id.iv_more_apps));

        // A tap outside the current target ends the whole sequence instead of advancing it, and
        // the done flag is still saved.
        assertNull(overlay(home));
        assertTrue(preferences.getBooleanAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_DONE));
    }

    @Test
    public void feedbackSendsTheTextByMailAndRefusesAnEmptyOne() {
        HomeActivity home = start();
        home.findViewById(R.id.btn_feedback).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();

        // Positive button with the text field still empty: only a toast may follow, and no
        // activity may be started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs tasks posted to the main looper before the toast and the started activities
        // are checked.
        idle(0);
        assertEquals("Please write your feedback first.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The dialog is reopened and the latest one taken again, rather than reusing the first
        // reference.
        home.findViewById(R.id.btn_feedback).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // find walks the dialog's view tree depth first and returns the first EditText it meets.
        EditText text = TestSupport.find(dialog.getWindow().getDecorView(), EditText.class);
        text.setText("Works well");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // chosen unwraps EXTRA_INTENT from the chooser, so the checks below are on the mail intent
        // itself.
        Intent mail = chosen(home);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Works well", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Compress Video", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareOffersTheStoreLink() {
        HomeActivity home = start();
        home.findViewById(R.id.btn_share).performClick();
        Intent share = chosen(home);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The link carries the app's package name as its id parameter.
        assertEquals("https://play.google.com/store/apps/details?id=com.zennomex.compressvideo",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStoreAppOrElseTheWebPage() {
        HomeActivity home = start();
        home.findViewById(R.id.btn_rate).performClick();
        // Without activity checking, Robolectric records any started intent, so the market URI
        // counts as started although no store app is registered.
        assertEquals(Uri.parse("market://details?id=com.zennomex.compressvideo"),
                shadowOf(home).getNextStartedActivity().getData());

        // no store app: only a browser takes the https page
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.zennomex.compressvideo");
        // Only a browser is registered, and only for ACTION_VIEW on the https page, so the market
        // intent still resolves to nothing.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checking on, starting an intent that no activity resolves throws
        // ActivityNotFoundException; the test expects the activity to fall back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.btn_rate).performClick();
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void moreAppsOpensThePublishersStorePage() {
        HomeActivity home = start();
        home.findViewById(R.id.btn_more_apps).performClick();
        // The publisher search URI is recorded without being resolved, since activity checking is
        // off in this test.
        assertEquals(Uri.parse("market://search?q=pub:Zennomex"), shadowOf(home).getNextStartedActivity().getData());
    }
}

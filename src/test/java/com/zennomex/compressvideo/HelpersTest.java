/*
 * Robolectric tests for helpers used around HomeActivity: ActivityUtil.launchActivity, the
 * long-press menu info of ContextMenuRecyclerView, a single TapTargetUtils step, PreferenceUtils
 * defaults and clearing, and FontUtils.init. setUp marks the home walkthrough done before building
 * HomeActivity, so the home screen starts without its walkthrough.
 */
package com.zennomex.compressvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zennomex.compressvideo.Utils.pref.PreferenceUtils;
import com.zennomex.compressvideo.Utils.storage.GetFolderPath;
import com.zennomex.compressvideo.Utils.ui.FontUtils;
import com.zennomex.compressvideo.Utils.ui.TapTargetUtils;
import com.zennomex.compressvideo.activities.HomeActivity;
import com.zennomex.compressvideo.activities.MyCreationsActivity;
import com.zennomex.compressvideo.activities.base.ActivityUtil;
import com.zennomex.compressvideo.adapters.ContextMenuRecyclerView;
import com.zennomex.compressvideo.adapters.MyCreationsAdapter;
import com.zennomex.compressvideo.models.TapTarget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private PreferenceUtils preferences;
    private HomeActivity home;

    @Before
    public void setUp() {
        preferences = TestSupport.freshPreferences();
        preferences.saveAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_DONE, true);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void launchActivityStartsTheClassWithOrWithoutTheExtrasList() {
        ActivityUtil.launchActivity(home, MyCreationsActivity.class);
        // Without the extras argument, the intent carries no "extras" key.
        Intent plain = shadowOf(home).getNextStartedActivity();
        assertEquals(MyCreationsActivity.class.getName(), plain.getComponent().getClassName());
        assertFalse(plain.hasExtra("extras"));

        // Values of mixed types check that the list goes through as a Serializable extra and comes
        // back equal.
        ArrayList<Object> extras = new ArrayList<>(List.of("a", 2));
        ActivityUtil.launchActivity(home, MyCreationsActivity.class, extras);
        assertEquals(extras, shadowOf(home).getNextStartedActivity().getSerializableExtra("extras"));
    }

    @Test
    public void longPressedRowLeavesItsPositionForTheMenuAndANonRowOpensNone() throws Exception {
        List<File> files = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4"}) {
            // Real empty files in the gallery folder, since the adapter takes File objects.
            File file = new File(GetFolderPath.getFolderPath(home), name);
            assertTrue(file.createNewFile());
            files.add(file);
        }
        ContextMenuRecyclerView list = new ContextMenuRecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        list.setAdapter(new MyCreationsAdapter(home, files));
        home.setContentView(list);
        // Called before the rows are looked up, so that getChildAt(1) below finds the second row.
        TestSupport.idle(0);

        // A view that is no child of the list: showContextMenuForChild returns false and no menu
        // info is left.
        View stranger = new View(home);
        stranger.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
        assertFalse(list.showContextMenuForChild(stranger));
        // View.getContextMenuInfo is protected, so the test calls it by reflection.
        assertNull(ReflectionHelpers.callInstanceMethod(list, "getContextMenuInfo"));

        // A long press on the second row records its position 1 and NO_ID as its id.
        list.getChildAt(1).showContextMenu();
        ContextMenuRecyclerView.RecyclerViewContextMenuInfo info = ReflectionHelpers.callInstanceMethod(list, "getContextMenuInfo");
        assertEquals(1, info.position);
        assertEquals(RecyclerView.NO_ID, info.id);
    }

    @Test
    public void startTapTargetShowsOneTargetThatATapDismisses() {
        View share = home.findViewById(R.id.iv_share);
        // A single target, on the home screen's share icon.
        new TapTargetUtils().startTapTarget(home, new TapTarget("Share", "Share the app", share));
        View overlay = TestSupport.overlay(home);
        assertNotNull(overlay);
        // A tap on the target view removes the overlay.
        TestSupport.tap(overlay, share);
        assertNull(TestSupport.overlay(home));
    }

    @Test
    public void preferencesReadBackWithTheirDefaultsAndClearBlanksOnlyTheUserId() {
        // Each type is read back through its own getter.
        preferences.saveAttribute("flag", false);
        preferences.saveAttribute("count", 7);
        preferences.saveAttribute("stamp", 9L);
        preferences.saveAttribute("userid", "u-1");
        assertFalse(preferences.getAttribute("flag"));
        assertEquals(7, preferences.getIntAttribute("count"));
        assertEquals(9L, preferences.getLongAttribute("stamp"));

        // An unset key reads true through getAttribute, false through getBooleanAttribute and
        // empty through getStringAttribute.
        assertTrue(preferences.getAttribute("missing"));
        assertFalse(preferences.getBooleanAttribute("missing"));
        assertEquals("", preferences.getStringAttribute("missing"));

        // clearSharedPreferences blanks the user id, while the int and the walkthrough flag keep
        // their values.
        preferences.clearSharedPreferences();
        assertEquals("", preferences.getStringAttribute("userid"));
        assertEquals(7, preferences.getIntAttribute("count"));
        assertTrue(preferences.getBooleanAttribute(PreferenceUtils.PREF_IS_WALKTHROUGH_DONE));
    }

    @Test
    public void fontInitLoadsTheFiveFontsFromTheAssets() {
        // The fields are nulled first, so the asserts show that this init call set them and not an
        // earlier one such as ApplicationController's onCreate.
        FontUtils.fontAlbas = FontUtils.fontAlba = FontUtils.fontAlbam = FontUtils.fonthiruko = FontUtils.fonthirukoLight = null;
        Application application = RuntimeEnvironment.getApplication();
        FontUtils.init(application);
        // All five static fonts must be non-null after init.
        for (Typeface font : new Typeface[]{FontUtils.fontAlbas, FontUtils.fontAlba, FontUtils.fontAlbam,
                FontUtils.fonthiruko, FontUtils.fonthirukoLight}) {
            assertNotNull(font);
        }
    }
}

/*
 * Checks the screen that lists the files in the folder GetFolderPath returns: the empty message or
 * one row per file with its name, date and size, a tapped row opening CompressVideoActivity in the
 * my_creations context, the share and delete buttons on each row, and the unit choice of
 * FilePath.getFileSize. Test files are made in that same folder with exact byte lengths, and every
 * open waits for the main looper before rows are read.
 */
package com.zennomex.compressvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.zennomex.compressvideo.Utils.storage.FilePath;
import com.zennomex.compressvideo.Utils.storage.GetFolderPath;
import com.zennomex.compressvideo.activities.CompressVideoActivity;
import com.zennomex.compressvideo.activities.MyCreationsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsActivityTest {

    private File folder;

    @Before
    public void setUp() {
        TestSupport.freshPreferences();
        folder = new File(GetFolderPath.getFolderPath(RuntimeEnvironment.getApplication()));
    }

    /**
     * Creates or resizes name in the app's folder to exactly size bytes without writing any data,
     * which is all the size checks need; the file is closed before it is returned.
     */
    private File creation(String name, long size) throws Exception {
        File file = new File(folder, name);
        try (RandomAccessFile data = new RandomAccessFile(file, "rw")) {
            data.setLength(size);
        }
        return file;
    }

    private MyCreationsActivity open() {
        MyCreationsActivity activity = Robolectric.buildActivity(MyCreationsActivity.class).setup().get();
        // Runs tasks posted to the main looper during setup, so the list and the empty message
        // reflect the folder before any check.
        TestSupport.idle(0);
        return activity;
    }

    private static RecyclerView list(MyCreationsActivity activity) {
        return activity.findViewById(R.id.rvMyCreations);
    }

    private static View row(MyCreationsActivity activity, String name) {
        // Scans only the rows the RecyclerView has laid out; a name with no such row fails with an
        // AssertionError rather than returning null.
        RecyclerView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_file_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static boolean showsEmptyMessage(MyCreationsActivity activity) {
        return activity.findViewById(R.id.tvEmptyList).getVisibility() == View.VISIBLE;
    }

    @Test
    public void listsEachFileWithNameDateAndSizeOrElseTheEmptyMessage() throws Exception {
        assertTrue(showsEmptyMessage(open()));

        // 2048 bytes is exactly 2 KB, the size this row's description must end with.
        creation("CompressVideo_20261201-101010.mp4", 2048);
        creation("CompressVideo_20261202-111111.mp4", 3 * 1024 * 1024);
        MyCreationsActivity activity = open();
        assertFalse(showsEmptyMessage(activity));
        assertEquals(2, list(activity).getChildCount());
        String desc = ((TextView) row(activity, "CompressVideo_20261201-101010.mp4").findViewById(R.id.tv_file_desc)).getText().toString();
        // The pattern checks the shape of the date line (day, month abbreviation, year, 12-hour
        // time) rather than its value, then a newline and the size; desc doubles as the failure
        // message.
        assertTrue(desc, desc.matches("\\d{1,2}-[A-Z][a-z]{2}-\\d{4} \\d{2}:\\d{2}:\\d{2} [AP]M\n2 KB"));
    }

    @Test
    public void tappedRowOpensTheCompressScreenShowingShareAlone() throws Exception {
        File file = creation("CompressVideo_20261201-101010.mp4", 10);
        MyCreationsActivity activity = open();
        row(activity, file.getName()).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompressVideoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("path"));
        // The context extra decides what the compress screen shows: below, only the share block
        // may be visible, and the video view must hold the file's path.
        assertEquals("my_creations", intent.getStringExtra("context"));

        CompressVideoActivity screen = Robolectric.buildActivity(CompressVideoActivity.class, intent).setup().get();
        Set<Integer> shown = new HashSet<>();
        for (int id : new int[]{R.id.rlCompressVideo, R.id.rlShare, R.id.ivDelete, R.id.ivSave}) {
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(id);
            }
        }
        assertEquals(Set.of(R.id.rlShare), shown);
        assertEquals(file.getPath(), shadowOf((VideoView) screen.findViewById(R.id.videoView)).getVideoPath());
    }

    @Test
    public void shareOffersTheFileAndDeleteRemovesFileAndRowUntilTheMessageShows() throws Exception {
        File first = creation("CompressVideo_20261201-101010.mp4", 10);
        File second = creation("CompressVideo_20261202-111111.mp4", 10);
        MyCreationsActivity activity = open();

        row(activity, first.getName()).findViewById(R.id.iv_share).performClick();
        Intent shared = TestSupport.chosen(activity);
        // The shared stream is the plain path parsed as a Uri, with no file scheme added.
        assertEquals(Uri.parse(first.getPath()), shared.getParcelableExtra(Intent.EXTRA_STREAM));

        row(activity, first.getName()).findViewById(R.id.iv_delete).performClick();
        assertFalse(first.exists());
        assertEquals("File deleted successfully.", ShadowToast.getTextOfLatestToast());
        // Checked on the adapter, since the laid-out rows may not have caught up yet; idle(0) runs
        // the pending layout before the next row lookup.
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertFalse(showsEmptyMessage(activity));

        TestSupport.idle(0);
        row(activity, second.getName()).findViewById(R.id.iv_delete).performClick();
        assertFalse(second.exists());
        // Removing the last file brings the empty message back.
        assertTrue(showsEmptyMessage(activity));
    }

    @Test
    public void fileSizeIsGivenInTheLargestFittingUnit() throws Exception {
        // Traces: 512 stays in bytes; 1536 / 1024 = 1.5 gives 1.5 KB; 5 << 20 = 5242880 gives 5
        // MB, with no decimals for a whole number.
        assertEquals("512 B", FilePath.getFileSize(creation("a", 512)));
        assertEquals("1.5 KB", FilePath.getFileSize(creation("b", 1536)));
        assertEquals("5 MB", FilePath.getFileSize(creation("d", 5L << 20)));
        // nothing above GB
        assertEquals("1024 GB", FilePath.getFileSize(creation("e", 1L << 40)));
    }
}

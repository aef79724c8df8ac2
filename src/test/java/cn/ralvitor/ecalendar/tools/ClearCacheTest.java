/*
 * Exercises the cache cleaner end to end under Robolectric with its own driver. Files are made on
 * the emulated external storage and listed to the scan through a fake MediaStore provider. The
 * page is then started, scanned and cleaned, and checked by the files left behind and the sizes
 * shown. Storage permission is granted or denied per test through the shadow application, which
 * decides between the scan and the permission prompt. Other tests recreate the page to count its
 * fragments, or call FileSizeUtil directly.
 */
package cn.ralvitor.ecalendar.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import cn.psea.sdk.PeacockManager;
import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.MediaStoreRows;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.clearcache.ui.ClearCacheActivity;
import cn.ralvitor.ecalendar.module.clearcache.ui.ClearCacheFragment;
import cn.ralvitor.ecalendar.module.clearcache.widget.util.FileSizeUtil;
import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * The cache cleaner: scan, groups, clean of the checked groups, the permission prompt, and the
 * size rules of FileSizeUtil.
 */
@RunWith(RobolectricTestRunner.class)
public class ClearCacheTest {
    /**
     * The class does not extend ServedApp, so it owns its driver; only the ad test starts a
     * server, and it stops it before the page runs.
     */
    private final AppDriver driver = new AppDriver();

    /** The device's media index: the files that the scan reads from MediaStore. */
    public static class MediaIndex extends MediaStoreRows {
        /**
         * Static and shared by every test in the class, so each test clears it before adding its
         * own files.
         */
        static final List<File> FILES = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each row has three values, so the projection must name exactly three columns or
            // addRow throws IllegalArgumentException.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < FILES.size(); i++) {
                cursor.addRow(new Object[]{i, FILES.get(i).getPath(), FILES.get(i).length()});
            }
            return cursor;
        }
    }

    /**
     * Creates dir if needed and a file of exactly size bytes by setting its length rather than
     * writing data; an existing file is resized.
     */
    private static File file(File dir, String name, long size) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
            out.setLength(size);
        }
        return f;
    }

    /**
     * Returns the first view, in any window, whose text contains text ignoring case, cast to
     * TextView, or null when none matches.
     */
    private TextView textView(String text) {
        for (View window : driver.windows()) {
            ArrayList<View> found = new ArrayList<>();
            window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return (TextView) found.get(0);
            }
        }
        return null;
    }

    @Test
    public void scanListsTheGroupsAndCleanDeletesTheCheckedOnes() throws IOException {
        shadowOf(driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.notes";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // An installed package gives the scan an app whose folder under Android/data holds the
        // cache file made below.
        shadowOf(driver.app().getPackageManager()).installPackage(app);
        File ext = Environment.getExternalStorageDirectory();
        // Four kinds of junk: a 2 KB app cache file, a 1 KB temporary download, an empty folder,
        // and a 21 MB file that the checks below treat as a big file.
        File appCache = file(new File(ext, "Android/data/com.example.notes/cache"), "junk.bin", 2048);
        File tmp = file(new File(ext, "Download"), "part.tmp", 1024);
        File emptyDir = new File(ext, "Empty");
        emptyDir.mkdirs();
        File big = file(new File(ext, "Movies"), "big.bin", 21 * 1024 * 1024);
        MediaIndex.FILES.clear();
        MediaIndex.FILES.add(big);
        MediaIndex.FILES.add(tmp);
        MediaIndex.FILES.add(emptyDir);
        // The provider is registered under the media authority after FILES is filled, so the scan
        // sees exactly these three entries.
        Robolectric.setupContentProvider(MediaIndex.class, "media");

        driver.start(new Intent(driver.app(), ClearCacheActivity.class));
        TextView button = (TextView) driver.find("calendar_clear_cache_button");
        // The button's text starting with the clean label marks the scan as finished; the sizes
        // then show in the two-decimal form, 2048 bytes as 2.00KB.
        assertTrue(driver.waitFor(() -> button.getText().toString().startsWith("清理")));
        List<String> texts = driver.texts();
        assertTrue(texts.contains("2.00KB"));
        assertTrue(texts.contains("1.00KB"));
        assertTrue(texts.contains("21.00MB"));

        driver.tap("calendar_clear_cache_button");
        assertTrue(driver.waitFor(() -> driver.find("dialog_clear_success_size") != null));
        // Only the small groups are cleaned, so the freed size is shown in KB.
        assertTrue(((TextView) driver.find("dialog_clear_success_size")).getText().toString().endsWith("KB"));
        assertFalse(appCache.exists());
        assertFalse(tmp.exists());
        assertFalse(emptyDir.exists());
        // Big files are listed unchecked, so they stay.
        assertTrue(big.exists());
        // The stored cache size after cleaning is the bytes left, here only the big file: 21 *
        // 1024 * 1024 = 22020096.
        assertEquals(21 * 1024 * 1024, SettingsManager2.getInstance(driver.app()).getCacheSize());
    }

    @Test
    public void aCleanAdConfigWithNoAdsStillCleans() throws Exception {
        shadowOf(driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File tmp = file(new File(Environment.getExternalStorageDirectory(), "Download"), "part.tmp", 1024);
        MediaIndex.FILES.clear();
        MediaIndex.FILES.add(tmp);
        Robolectric.setupContentProvider(MediaIndex.class, "media");
        LocalServer server = new LocalServer().start(LocalServer.configuredPort());
        // An empty ad list for position 69 is fetched and stored before the page opens; the server
        // is stopped so the page works from that stored config alone.
        server.serve("/peacock/ad@position=69", "[]");
        PeacockManager.getInstance(driver.app(), AppConstants.PEACOCK_KEY).getCommonADJSONDataNet(driver.app(), 69, "clean_tool");
        server.stop();

        driver.start(new Intent(driver.app(), ClearCacheActivity.class));
        TextView button = (TextView) driver.find("calendar_clear_cache_button");
        assertTrue(driver.waitFor(() -> button.getText().toString().startsWith("清理")));
        driver.tap("calendar_clear_cache_button");
        assertTrue(driver.waitFor(() -> driver.find("dialog_clear_success_size") != null));
        assertFalse(tmp.exists());
    }

    @Test
    public void aPageMadeAgainOnRotationKeepsItsOneScanScreen() {
        shadowOf(driver.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built directly with Robolectric to get a controller whose recreate rebuilds the activity
        // as a rotation would.
        ActivityController<ClearCacheActivity> page = Robolectric.buildActivity(ClearCacheActivity.class).setup();
        driver.waitMs(100);
        page.recreate();
        driver.waitMs(100);
        // After recreation exactly one scan fragment must be attached, not a restored one plus a
        // new one.
        long scans = page.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ClearCacheFragment).count();
        assertEquals(1, scans);
    }

    @Test
    public void withoutStoragePermissionTheDialogAsksAndLaterClosesThePage() {
        // With the permission denied, the page shows a prompt instead of scanning, and its later
        // button finishes the page.
        shadowOf(driver.app()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity page = driver.start(new Intent(driver.app(), ClearCacheActivity.class));
        driver.waitMs(100);
        assertTrue(driver.texts().contains("清理垃圾需要存储权限"));
        textView("稍后").performClick();
        driver.waitMs(100);
        assertTrue(page.isFinishing());
    }

    @Test
    public void sizesAreFormattedAndCountedAsTheCleanerShowsThem() throws IOException {
        // formatSize keeps two decimals for kilobytes (1536 / 1024 = 1.50) and one decimal for
        // bytes below 1024.
        assertEquals("1.50KB", FileSizeUtil.formatSize(1536));
        assertEquals("512.0B", FileSizeUtil.formatSize(512));
        // formatSizeInt rounds to a whole number: 1.5 KB becomes 2KB, and 1023.6 bytes stays below
        // 1024, so it rounds to 1024 with the suffix Bt.
        assertEquals("2KB", FileSizeUtil.formatSizeInt(1536));
        assertEquals("1024Bt", FileSizeUtil.formatSizeInt(1023.6));

        File dir = new File(driver.app().getCacheDir(), "sizes");
        file(new File(dir, "a"), "x", 100);
        File inner = file(new File(dir, "a/b"), "y", 50);
        // getFileSize adds the file sizes through nested folders: 100 + 50 = 150.
        assertEquals(150, FileSizeUtil.getFileSize(dir));
        // A plain file is not a folder of files.
        assertEquals(0, FileSizeUtil.getFileSize(inner));
        // deleteFile removes the folder together with its contents.
        FileSizeUtil.deleteFile(dir);
        assertFalse(dir.exists());
    }
}

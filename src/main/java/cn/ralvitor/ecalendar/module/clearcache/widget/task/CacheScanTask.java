/*
 * Scans storage on a background thread for items that can be cleaned and streams each find to a
 * ScanListener on the main thread. Pass one walks the MediaStore files table. It reports empty
 * directories, .tmp files and APKs, and sets aside non-APK files of 20 MiB or more. Pass two loads
 * the installed packages into the static FileSizeUtil.cacheItems. Pass three collects cache
 * folders under Android/data into the static FileSizeUtil.files and matches them to those
 * packages. Pass four types and thumbnails the large files. Between items, throttle pauses the
 * worker so that finds arrive spread out. Any cancellation, or the loss of the weakly held
 * Context, ends the scan with null.
 */
package cn.ralvitor.ecalendar.module.clearcache.widget.task;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.ApkItem;
import cn.ralvitor.ecalendar.bean.AppCacheItem;
import cn.ralvitor.ecalendar.bean.CacheEntry2;
import cn.ralvitor.ecalendar.bean.CacheFileItem;
import cn.ralvitor.ecalendar.common.helper.DrawableUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.clearcache.widget.util.FileSizeUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CacheScanTask extends AsyncTask<String,String,String> {
    /**
     * Held weakly so the task does not keep the Context alive. Each pass re-checks get() and
     * returns null once the Context has been collected.
     */
    private WeakReference<Context> contextRef;

    /**
     * Filled in pass one and typed and thumbnailed in pass four. It is cleared at the start of
     * each scan.
     */
    private ArrayList<CacheFileItem> mediaItems;

    protected String doInBackground(String[] params) {
        return scanFiles(params);
    }

    protected void onPostExecute(String s) {
        notifyFinished(s);
    }

    protected void onProgressUpdate(String[] values) {
        onProgress(values);
    }

    public CacheScanTask(Context context) {
        contextRef = new WeakReference<>(context);
    }
    private ScanListener listener;

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Returns "" on normal completion and also after any caught exception. It returns null when
     * cancelled or when the Context is gone. In every uncancelled case onScanDone still fires.
     */
    protected String scanFiles(String... params) {
        try {
            if (contextRef.get() == null)
                return null;
            final Handler handler = new Handler(Looper.getMainLooper());
            ContentResolver contentResolver = contextRef.get().getContentResolver();
            if (mediaItems == null){
                mediaItems = new ArrayList<>();
            }
            mediaItems.clear();
            // Sends a first progress report before the potentially slow query.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    reportProgress(5, 100);
                }
            });
            // Queries every external file with its path and size, largest first. Because of this
            // ordering, mediaItems also end up sorted by size in descending order.
            Cursor cursor = contentResolver.query(
                    MediaStore.Files.getContentUri("external")
                    , new String[]{MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.SIZE}
                    , null
                    , null,MediaStore.Files.FileColumns.SIZE+" DESC");
            // A null cursor ends the whole scan with null, so no package, cache-folder or media
            // pass runs.
            if (cursor == null) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            try {
                int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                final int count = cursor.getCount();
                // Sets how often a progress report is posted. For example, 2,350 rows gives a step
                // of 23, so a report goes out every 23rd row. Fewer than 100 rows gives a step of
                // 0, so every row posts a report.
                final int step = count/100;
                int i = 0;
                long lastScanFileTime = System.currentTimeMillis();;
                while (cursor.moveToNext()) {
                    if (isCancelled())
                        return null;
                    if (++i >= step) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                reportProgress(5,100);
                            }
                        });
                        i = 0;
                    }
                    String path = cursor.getString(dataIndex);
                    if (StringUtils.isEmpty(path))
                        continue;
                    final File file = new File(path);
                    if (!file.exists())
                        continue;
                    // A directory counts as empty when listFiles() returns null or an empty array.
                    if (file.isDirectory() && (file.listFiles() == null || file.listFiles().length == 0)) {
                        final CacheEntry2 item = new CacheEntry2(file, true, 11);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDirFound(item);
                                }
                            }
                        });
                    }
                    // Checked independently of the directory test, so one path can be reported
                    // through both callbacks.
                    if (path.endsWith(".tmp")) {
                        final CacheEntry2 item = new CacheEntry2(file, true, 12);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onTmpFound(item);
                                }
                            }
                        });
                    }

                    // 20 * 1024 * 1024 = 20,971,520 bytes. Files of at least that size that are
                    // not APKs are kept for the media pass.
                    CacheFileItem mediaFile = new CacheFileItem(file,false);
                    if (file.length() >= 20 * 1024 * 1024 && !path.endsWith(".apk"))
                        mediaItems.add(mediaFile);
                    if (path.endsWith(".apk")) {
                        if (contextRef.get() == null)
                            return null;
                        // APKs are reported only when getApkInfo returns an item and a listener is
                        // set. Otherwise they are silently skipped.
                        final ApkItem item = FileSizeUtil.getApkInfo(path,contextRef.get());
                        if (item != null && listener != null) {
                            item.size = file.length();
                            // Paces APK reports. If the previous APK was under 100 ms ago, the
                            // worker waits out the rest, and then lastScanFileTime is set to 0.
                            // Example: a gap of 60 ms causes a wait of 40 ms. The next APK then
                            // measures against 0, gets a huge timeMs and is not delayed. So at
                            // most every other APK waits.
                            long timeMs = System.currentTimeMillis() - lastScanFileTime;
                            lastScanFileTime = System.currentTimeMillis();
                            if (timeMs <= 100L) {
                                throttle(100L - timeMs);
                                lastScanFileTime = 0;
                            }
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null)
                                        listener.onFileFound(item);
                                }
                            });
                        }
                    }

                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // These static lists are shared with other code. They are emptied at the start of each
            // scan, before being refilled.
            if (FileSizeUtil.cacheItems == null || FileSizeUtil.cacheItems.isEmpty()) {
                FileSizeUtil.cacheItems = new ArrayList<>();
            }
            FileSizeUtil.cacheItems.clear();
            if (contextRef.get() == null)
                return null;
            List<PackageInfo> packageInfoList = contextRef.get().getPackageManager().getInstalledPackages(0);
            long waitStart = System.currentTimeMillis();
            int totalItem = packageInfoList.size();
            // The label and icon are loaded only while the Context is alive. Otherwise the item
            // keeps a null name and icon but is still added.
            for (int i = 0; i < packageInfoList.size(); i++) {
                if (isCancelled())
                    return null;
                PackageInfo packageInfo = packageInfoList.get(i);
                AppCacheItem item = new AppCacheItem();
                item.packageName = packageInfo.packageName;
                item.versionName = packageInfo.versionName;
                item.versionCode = packageInfo.versionCode;
                if (contextRef.get() != null) {
                    item.appName = packageInfo.applicationInfo.loadLabel(contextRef.get().getPackageManager()).toString();
                    item.icon = packageInfo.applicationInfo.loadIcon(contextRef.get().getPackageManager());
                }
                FileSizeUtil.cacheItems.add(item);
                long timeMs = System.currentTimeMillis() - waitStart;
                waitStart = System.currentTimeMillis();
                // Spaces package reads at least 50 ms apart. waitStart is taken before the wait,
                // so the wait time counts toward the next gap. Example: a 30 ms read leads to a 20
                // ms wait, then the next read starts about 20 ms into its own interval.
                if (timeMs <= 50L) {
                    throttle(50L - timeMs);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportProgress(1,totalItem);
                    }
                });

            }
            // If Android is missing, androidDir stays pointing at it and the check below returns.
            // If Android/data is missing, it returns too. That return skips the media pass, yet
            // onScanDone still fires.
            File androidDir = new File(Environment.getExternalStorageDirectory(), "Android");
            if (androidDir.exists()) {
                androidDir = new File(androidDir, "data");
            }
            if (!androidDir.exists()) {
                return "";
            }
            if (FileSizeUtil.files == null) {
                FileSizeUtil.files = new ArrayList<>();
            }
            FileSizeUtil.files.clear();
            if (androidDir.listFiles() != null) {
                int sizeLen = androidDir.listFiles().length;
                for (int i = 0; i < sizeLen; i++) {
                    if (isCancelled())
                        return null;
                    if (androidDir.listFiles()[i] == null || !androidDir.listFiles()[i].isDirectory())
                        continue;
                    File tempFile = androidDir.listFiles()[i];
                    if (tempFile.listFiles() == null)
                        continue;
                    // Collects the "cache" folders of other apps
                    for (int j = 0; j < tempFile.listFiles().length; j++) {
                        if (contextRef.get() == null)
                            return null;
                        if (isCancelled())
                            return null;
                        // Keeps child paths ending in "cache". It drops any whose parent path
                        // contains this app's own package name.
                        if (tempFile.listFiles()[j] == null || !tempFile.listFiles()[j].getPath().endsWith("cache")
                                || tempFile.listFiles()[j].getParent().contains(contextRef.get().getPackageName()))
                            continue;
                        FileSizeUtil.files.add(tempFile.listFiles()[j]);
                    }
                }
                for (int i = 0; i < FileSizeUtil.files.size(); i++) {
                    if (isCancelled())
                        return null;
                    for (int j = 0; j < FileSizeUtil.cacheItems.size(); j++) {
                        // Matching is a substring test. Every package whose name occurs anywhere
                        // in the folder path yields its own onAppFound.
                        if (FileSizeUtil.files.get(i).getPath().contains(FileSizeUtil.cacheItems.get(j).packageName)) {
                            if (isCancelled())
                                return null;
                            if (listener != null) {
                                // Only the file, package name, icon and app name are carried over.
                                // The version fields stay unset.
                                final AppCacheItem caItem = new AppCacheItem();
                                caItem.file = FileSizeUtil.files.get(i);
                                caItem.packageName = FileSizeUtil.cacheItems.get(j).packageName;
                                caItem.icon = FileSizeUtil.cacheItems.get(j).icon;
                                caItem.appName = FileSizeUtil.cacheItems.get(j).appName;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            listener.onAppFound(caItem);
                                        }
                                    }
                                });

                            }
                        }
                    }
                }

            }
            waitStart = System.currentTimeMillis();
            for (final CacheFileItem item : mediaItems){
                if (isCancelled())
                    return null;
                String path = item.file.getPath();
                // Sets type to 2 for images, 1 for videos and 3 for anything else. Only images and
                // videos get a thumbnail.
                if (CacheFileItem.isImage(path)) {
                    item.type = 2;
                    if (contextRef.get() != null) {
                        item.thumbnail = DrawableUtils.getImageThumbnail(path, contextRef.get());
                    }

                } else if (CacheFileItem.isVideo(path)) {
                    item.type = 1;
                    item.thumbnail = ThumbnailUtils.createVideoThumbnail(path, 3);
                } else {
                    item.type = 3;
                    item.thumbnail = null;
                }
                long timeMs = System.currentTimeMillis() - waitStart;
                waitStart = System.currentTimeMillis();
                // Same 50 ms pacing as the package pass, now applied per large file.
                if (timeMs <= 50L) {
                    throttle(50L - timeMs);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // mediaItems.size() is read when the Runnable runs on the main thread. It
                        // serves as the total for this progress type.
                        reportProgress(3, mediaItems.size());
                    }
                });
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null){
                            listener.onMediaFound(item);
                        }
                    }
                });
            }

        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        return "";
    }
    /**
     * Forwards to the listener. In the code shown it is only ever reached through posts to the
     * main-looper Handler.
     */
    private void reportProgress(int type, final double total) {
       if (listener != null) {
           listener.onProgress(type, total);
       }
    }
    // Waits on the current thread; waits of 10 ms or less are raised to 20 ms
    private void throttle(long timeMs) {
        synchronized(Thread.currentThread()) {
            try {
                long ms = timeMs;
                if (ms <= 10L) {
                    ms = 20L;
                }
                Thread.currentThread().wait(ms);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    protected void onProgress(String... values) {
        super.onProgressUpdate(values);
    }


    /**
     * AsyncTask skips onPostExecute for cancelled tasks, so onScanDone comes only from uncancelled
     * runs, even ones whose result is null. It is called before super.onPostExecute.
     */
    protected void notifyFinished(String s) {
        if (listener != null) {
            listener.onScanDone();
        }
        super.onPostExecute(s);
    }



    /**
     * Every callback is delivered on the main thread. The first onProgress argument is the
     * progress type (5, 1 or 3 in this code), and the second is the total for that type.
     */
    public interface ScanListener {
        void onProgress(int start, double progress);
        void onFileFound(ApkItem item);
        void onAppFound(AppCacheItem item);
        void onMediaFound(CacheFileItem item);
        void onDirFound(CacheEntry2 item);
        void onTmpFound(CacheEntry2 item);
        void onScanDone();
    }
}

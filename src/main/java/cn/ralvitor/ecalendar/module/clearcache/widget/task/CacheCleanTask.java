/*
 * Deletes the user's selected cache entries on a background thread and reports each deletion to a
 * CleanListener on the main thread. The constructor copies five input lists into private working
 * lists. cleanAll then walks them in a fixed order: APK files, app cache files, image files,
 * directory entries and tmp entries. It stops early with null when the task is cancelled. A shared
 * wait budget, reset at the start of every run, paces the deletions through throttle.
 * onPostExecute then delivers onAllCleaned.
 */
package cn.ralvitor.ecalendar.module.clearcache.widget.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.ApkItem;
import cn.ralvitor.ecalendar.bean.AppCacheItem;
import cn.ralvitor.ecalendar.bean.CacheEntry2;
import cn.ralvitor.ecalendar.bean.CacheFileItem;
import cn.ralvitor.ecalendar.module.clearcache.widget.util.FileSizeUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CacheCleanTask extends AsyncTask<String, String, String> {
    private ArrayList<ApkItem> fileItems = new ArrayList<>();
    private ArrayList<AppCacheItem> appItems = new ArrayList<>();
    private ArrayList<CacheFileItem> imageItems = new ArrayList<>();
    private ArrayList<CacheEntry2> dirItems = new ArrayList<>();
    private ArrayList<CacheEntry2> tmpItems = new ArrayList<>();

    protected String doInBackground(String[] params) {
        return cleanAll(params);
    }

    protected void onPostExecute(String s) {
        notifyFinished(s);
    }

    /**
     * The listener is read when each posted Runnable runs, not when it is posted. Setting it to
     * null later therefore silences callbacks that are still queued.
     */
    private CleanListener listener;
    /**
     * All five lists must be non-null, since addAll is called on each. The lists themselves are
     * copied, so later changes to the caller's lists do not change what gets cleaned. The item
     * objects are still shared with the caller. cacheItemList feeds tmpItems.
     */
    public CacheCleanTask(List<AppCacheItem> appCacheItems, List<ApkItem> fileCacheItems, List<CacheFileItem> imageCacheItems, List<CacheEntry2> dirCacheItems, List<CacheEntry2> cacheItemList) {
        fileItems.addAll(fileCacheItems);
        appItems.addAll(appCacheItems);
        imageItems.addAll(imageCacheItems);
        dirItems.addAll(dirCacheItems);
        tmpItems.addAll(cacheItemList);
    }

    /**
     * Returns "" after all five passes and null as soon as isCancelled() is seen. When the task is
     * cancelled, AsyncTask does not call onPostExecute, so onAllCleaned never fires for a
     * cancelled run.
     */
    protected String cleanAll(String... params) {
        // Posting through a main-looper Handler makes every per-item listener call run on the UI
        // thread while deletion continues here.
        final Handler handler = new Handler(Looper.getMainLooper());
        // Resets the pacing budget so each run gets its own 3-second allowance.
        waitedMs = 0;
        if (!fileItems.isEmpty()) {
            for (int i = 0; i < fileItems.size(); i++) {
                if (isCancelled())
                    return null;
                // Only selected entries are processed. A missing APK file is skipped with no
                // throttle and no callback.
                if (fileItems.get(i).selected) {
                    File file = new File(fileItems.get(i).path);
                    if (file.exists()) {
                        FileSizeUtil.deleteFile(file);
                        throttle();
                        final ApkItem item = fileItems.get(i);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onFileItemCleaned(item);
                                }
                            }
                        });
                    }
                }
            }
        }

        if (appItems != null && !appItems.isEmpty()) {
            for (int i = 0; i < appItems.size(); i++) {
                if (isCancelled())
                    return null;
                if (appItems.get(i).selected) {
                    // Throttles once per app, not once per file. Cancellation is checked before
                    // each file, so a cancel can leave an app partly deleted with no callback for
                    // it.
                    throttle();
                    for (int j = 0; j < appItems.get(i).files.size(); j++) {
                        if (isCancelled()) {
                            return null;
                        }
                        File file = appItems.get(i).files.get(j);
                        if (file.exists())
                            FileSizeUtil.deleteFile(file);
                    }
                    // The app callback fires even when none of its files existed.
                    final AppCacheItem item = appItems.get(i);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAppItemCleaned(item);
                            }
                        }
                    });
                }
            }
        }

        if (imageItems != null && !imageItems.isEmpty()) {
            for (int i = 0; i < imageItems.size(); i++) {
                if (isCancelled())
                    return null;
                if (imageItems.get(i).selected) {
                    final CacheFileItem item = imageItems.get(i);
                    // Entries with a null file are skipped silently. Otherwise deleteFile is
                    // called with no existence check.
                    if (item.file != null) {
                        throttle();
                        FileSizeUtil.deleteFile(item.file);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onImageItemCleaned(item);
                                }
                            }
                        });
                    }

                }
            }
        }
        if (dirItems != null && !dirItems.isEmpty()) {
            for (int i = 0; i < dirItems.size(); i++) {
                if (isCancelled())
                    return null;
                // Same pattern as the image pass, but reported through onDirCleaned. The tmp pass
                // below uses onTmpCleaned.
                if (dirItems.get(i).selected) {
                    final CacheEntry2 item = dirItems.get(i);
                    if (item.file != null) {
                        throttle();
                        FileSizeUtil.deleteFile(item.file);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onDirCleaned(item);
                                }
                            }
                        });
                    }
                }
            }
        }
        if (tmpItems != null && !tmpItems.isEmpty()) {
            for (int i = 0; i < tmpItems.size(); i++) {
                if (isCancelled())
                    return null;
                if (tmpItems.get(i).selected) {
                    final CacheEntry2 item = tmpItems.get(i);
                    if (item.file != null) {
                        throttle();
                        FileSizeUtil.deleteFile(item.file);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onTmpCleaned(item);
                                }
                            }
                        });
                    }
                }
            }
        }
        return "";
    }
    // Pauses 20 ms per cleaned item until 3 seconds of waiting have added up
    private long waitedMs;
    /**
     * Worked example: each call adds 20 to waitedMs. The 150th call reaches exactly 3000 and still
     * waits, while the 151st reaches 3020 and returns at once. A run therefore pauses at most 150
     * times. The wait uses the thread's own monitor, so it can end early on a notify or an
     * interrupt. An InterruptedException is logged and the clean goes on.
     */
    private void throttle() {
        synchronized(Thread.currentThread()) {
            try {
                waitedMs = waitedMs + 20L;
                if (waitedMs <= 3000L) {
                    Thread.currentThread().wait(20L);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }

    /**
     * Runs on the main thread after the per-item posts made during the run. It fires onAllCleaned
     * after super.onPostExecute.
     */
    protected void notifyFinished(String s) {
        super.onPostExecute(s);
        if (listener != null) {
            listener.onAllCleaned();
        }
    }

    public void setListener(CleanListener listener) {
        this.listener = listener;
    }

    /**
     * Every method here is called on the main thread. Only deletions that actually happened are
     * reported, and onAllCleaned comes once per uncancelled run.
     */
    public interface CleanListener {
        void onFileItemCleaned(ApkItem item);
        void onAppItemCleaned(AppCacheItem item);
        void onImageItemCleaned(CacheFileItem item);
        void onDirCleaned(CacheEntry2 item);
        void onTmpCleaned(CacheEntry2 item);
        void onAllCleaned();
    }
}

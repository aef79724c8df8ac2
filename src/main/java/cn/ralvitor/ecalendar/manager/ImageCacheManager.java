package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.eloader.image.ImageLoader;

/**
 * Finds pictures kept in the image cache folder. A picture of a URL at a given pixel size is
 * stored as md5(url) + "_" + size; when there is no such file the URL itself is handed back.
 */
public class ImageCacheManager {

    private static ImageCacheManager instance;
    private final Context mContext;
    private ImageLoader mLoader;

    private ImageCacheManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ImageCacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCacheManager(context);
        }
        return instance;
    }

    public synchronized ImageLoader getLoader() {
        if (mLoader == null) {
            mLoader = new ImageLoader(mContext);
        }
        return mLoader;
    }

    /**
     * Drops the pictures held in memory.
     */
    public void clearCache() {
        com.bumptech.glide.Glide.get(mContext).clearMemory();
    }

    public synchronized void release() {
        mLoader = null;
    }

    /**
     * Path of the cached copy of url at the given size, or url when there is none.
     */
    public String getCachedPath(String url, int size) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String dir = TextUtils.isEmpty(AppConstants.cacheDir)
                ? mContext.getCacheDir().getAbsolutePath() + "/" : AppConstants.cacheDir;
        File file = new File(dir + UiUtils.toMd5(url.getBytes()) + "_" + size);
        return file.exists() ? file.getAbsolutePath() : url;
    }

    public String getLocalPath(String url, int size) {
        return getCachedPath(url, size);
    }
}

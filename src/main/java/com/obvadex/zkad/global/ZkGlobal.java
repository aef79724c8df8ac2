package com.obvadex.zkad.global;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obvadex.zkad.net.PreferenceCache;

import java.io.File;

import cn.ralvitor.ecalendar.common.api.ApiUrls;

/**
 * The ad SDK's state: its ad server, the folders of downloads and cached videos, the cache limits
 * and the handler on which answers and events reach the app.
 */
public class ZkGlobal {
    private static ZkGlobal instance;

    public Handler zkgLobalHandler = new Handler(Looper.getMainLooper());
    public String adUrl = ApiUrls.ZK_AD_URL;
    public String zkVersion = "1.0.0";
    public boolean openZkLog = true;
    /** The first request of a run says so to the server (open_type 0). */
    public boolean isFirst = true;
    public String oaId = "";
    public String downLoadPath = "";
    public String videCachePath = "";
    /** More cached videos than this and the oldest videoCacheDeleteNum go. */
    public int videoCacheMaxNum = 10;
    public int videoCacheDeleteNum = 5;
    /** Seconds after which the download folder is emptied. */
    public int deleteCacheTime = 10;

    public static synchronized ZkGlobal getInstance() {
        if (instance == null) {
            instance = new ZkGlobal();
        }
        return instance;
    }

    /**
     * Sets the folders under the app's files and opens the SDK's preferences; the first call counts.
     */
    public synchronized void init(Context context) {
        if (downLoadPath.length() > 0) {
            return;
        }
        PreferenceCache.getInstance().init(context);
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        downLoadPath = new File(root, "zkad/download").getAbsolutePath();
        videCachePath = new File(root, "zkad/video").getAbsolutePath();
    }
}

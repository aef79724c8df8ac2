package cn.ralvitor.ecalendar.module.video;

import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Video playback state shared by the lists. enabled says whether videos outside the video tab may
 * play by themselves: the "video_other_auto_play" switch of the tab config, read when the manager
 * is first made; autoPlayEnabled is the same for the video tab ("video_tab_auto_play"). The video
 * lists are handed from one screen to the next under a key.
 */
public class VideoCacheManager {
    private static VideoCacheManager instance;
    public boolean enabled;
    public boolean autoPlayEnabled;
    private final HashMap<String, List<VideoBean>> mVideoLists = new HashMap<>();
    private boolean mDetailOpened;

    private VideoCacheManager() {
        SettingsManager2 prefs = SettingsManager2.getInstance(ApplicationManager.appContext);
        enabled = prefs.getBoolean("video_other_auto_play", false);
        autoPlayEnabled = prefs.getBoolean("video_tab_auto_play", false);
    }

    public static synchronized VideoCacheManager getInstance() {
        if (instance == null) {
            instance = new VideoCacheManager();
        }
        return instance;
    }

    public List<VideoBean> getVideoList(String key) {
        return mVideoLists.get(key);
    }

    /**
     * Keeps a copy of the list, so later changes of the caller's list don't reach it.
     */
    public void setVideoList(String key, List<VideoBean> list) {
        mVideoLists.put(key, list == null ? null : new ArrayList<>(list));
    }

    public void setDetailOpened(boolean opened) {
        mDetailOpened = opened;
    }

    public void release() {
        mVideoLists.clear();
        mDetailOpened = false;
    }
}

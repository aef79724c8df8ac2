package cn.ralvitor.ecalendar.module.video;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;

/**
 * Video playback state shared by the lists. enabled says whether videos outside the video tab may
 * play by themselves: the "video_other_auto_play" switch of the tab config, read when the manager
 * is first made.
 */
public class VideoCacheManager {
    private static VideoCacheManager instance;
    public boolean enabled;

    private VideoCacheManager() {
        enabled = SettingsManager2.getInstance(ApplicationManager.appContext).getBoolean("video_other_auto_play", false);
    }

    public static synchronized VideoCacheManager getInstance() {
        if (instance == null) {
            instance = new VideoCacheManager();
        }
        return instance;
    }
}

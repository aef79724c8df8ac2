/*
 * Singleton that fans play-screen events out to every registered listener: each notify method
 * calls the matching callback on all listeners, in registration order, with the same arguments.
 * The manager does no filtering by pageFrom or pageType, so each listener has to check them
 * itself. Listeners are held strongly until unregister is called.
 */
package cn.ralvitor.ecalendar.module.video.component.event;

import cn.ralvitor.ecalendar.bean.net.video.VideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the video lists what happened to their videos on the play screen: more videos loaded,
 * another video shown, a praise or a comment. Each event names the screen that opened the play
 * screen (pageFrom) and the list it came from (pageType).
 */
public class VideoEventManager {
    private static VideoEventManager instance;
    private final List<VideoEventListener> mListeners = new ArrayList<>();

    public interface VideoEventListener {
        void onVideoListAppended(int pageFrom, String pageType, List<VideoBean> videoList, int currentPage);

        void onVideoPositionChanged(int pageFrom, String pageType, int position);

        void onVideoPraiseChanged(int pageFrom, String pageType, int position, int status, long praiseCount);

        void onVideoCommentChanged(int pageFrom, String pageType, int position, long commentCount);
    }

    public static synchronized VideoEventManager getInstance() {
        if (instance == null) {
            instance = new VideoEventManager();
        }
        return instance;
    }

    /**
     * contains uses equals, so registering the same listener twice is ignored and each event
     * reaches it once.
     */
    public void register(VideoEventListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unregister(VideoEventListener listener) {
        // Removing a listener that was never registered does nothing.
        mListeners.remove(listener);
    }


    public void notifyListAppended(int pageFrom, String pageType, List<VideoBean> videoList, int currentPage) {
        // Iterates over a copy, so a listener that registers or unregisters inside its callback
        // causes no ConcurrentModificationException; such a change counts from the next event on.
        for (VideoEventListener listener : new ArrayList<>(mListeners)) {
            listener.onVideoListAppended(pageFrom, pageType, videoList, currentPage);
        }
    }

    public void notifyPositionChanged(int pageFrom, String pageType, int position) {
        for (VideoEventListener listener : new ArrayList<>(mListeners)) {
            listener.onVideoPositionChanged(pageFrom, pageType, position);
        }
    }

    public void notifyPraiseChanged(int pageFrom, String pageType, int position, int status, long praiseCount) {
        for (VideoEventListener listener : new ArrayList<>(mListeners)) {
            listener.onVideoPraiseChanged(pageFrom, pageType, position, status, praiseCount);
        }
    }

    public void notifyCommentChanged(int pageFrom, String pageType, int position, long commentCount) {
        for (VideoEventListener listener : new ArrayList<>(mListeners)) {
            listener.onVideoCommentChanged(pageFrom, pageType, position, commentCount);
        }
    }
}

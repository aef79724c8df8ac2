package cn.ralvitor.ecalendar.life.video;

/**
 * What a media player tells its page: ready, finished, buffering, failed, or an info message.
 */
public interface VideoPlayerCallback {
    void onPrepared();

    void onCompletion();

    void onBufferingStart();

    void onBufferingEnd();

    void onError();

    void onInfo();
}

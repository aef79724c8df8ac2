package cn.ralvitor.ecalendar.tools.share.callback;

/**
 * Result of a share to another app.
 */
public interface ShareCallback {
    void onShareSuccess();

    void onShareFail(int code, String message);
}

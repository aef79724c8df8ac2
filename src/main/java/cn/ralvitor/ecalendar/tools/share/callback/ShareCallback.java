package cn.ralvitor.ecalendar.tools.share.callback;

/**
 * Told how a share ended.
 */
public interface ShareCallback {
    void onShareSuccess();

    void onShareFail(int code, String msg);
}

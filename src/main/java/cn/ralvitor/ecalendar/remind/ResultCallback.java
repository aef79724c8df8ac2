package cn.ralvitor.ecalendar.remind;

/**
 * Answer of a blocking load: the result, or why it failed.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(String error);
}

/*
 * Defines a single callback that reports that clearing has finished.
 */
package cn.ralvitor.ecalendar.module.clearcache.widget.callback;

public interface ClearCallback {
    void onCleared();

}

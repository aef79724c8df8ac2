package cn.ralvitor.ecalendar.common.component.presenter;

/**
 * Presenter of a screen. A presenter is made with its view (constructor taking the view
 * interface) and cleared when the screen goes away.
 */
public interface BasePresenter {
    /** Drops what the presenter holds (requests, listeners); called when the screen is destroyed. */
    void clear();
}

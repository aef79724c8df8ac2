package cn.ralvitor.ecalendar.module.main.component.widget;

/**
 * A page of a main tab: the host tells it when it is selected, reloaded or left, when its empty
 * state or its ad shows, and asks it to go back to the top or to refresh.
 */
public interface EmptyStateListener {
    void scrollToTop();

    void refreshList(boolean needReset);

    void onEmptyStateShown();

    boolean isPageEnabled();

    void onPageSelected();

    void onPageReloaded();

    void onPageUnselected();

    void onAdVisibilityChanged(boolean isVisible);
}

/*
 * Declares what a calendar card page offers its host. It exposes the content view, places and
 * shows cards, and sets title text. It also controls scrolling and registers java.util.Observer
 * listeners, reports loading, refresh and load state, and toggles editing and the top bar. It
 * forwards onStart, onResume, onPause, onStop and onDestroy callbacks.
 */
package cn.ralvitor.ecalendar.module.calendar.component.carddata;

import android.view.ViewGroup;

import java.util.Observer;

public interface CalendarCardContainer {
    ViewGroup getContentView();

    void setPageIndex(int pageIndex);

    void setCardPosition(int position, int top, int height, boolean animation);

    void setCardVisible(int typeId, boolean anim);

    void setTitle(String title);

    void setTitleAndSubtitle(String title, String desc, boolean animation);

    void addScrollObserver(Observer observer);

    void setScrollEnabled(boolean enabled, int lastY, int dy);

    void refreshData();

    void setLoading(boolean show);

    void scrollToPosition(int dy);

    void setRefreshing(boolean refresh);

    void setCurrentItem(int dy);

    boolean isLoaded();

    void setVisibleToUser(boolean isVisibleToUser);

    void onResume();

    void setEditable(boolean useable);

    void setTopBarVisible(boolean visible);

    boolean isTopBarVisible();

    void onPause();

    void onDestroy();

    void onStart();

    void onStop();
}

package cn.ralvitor.ecalendar.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;

/**
 * Base of the data fragments. The view is built once in initView() when the fragment is created,
 * and its data is then loaded with loadNoticesAsync(). While the fragment lives it hears the
 * calendar data events: those that shouldRefresh accepts go to onDataChanged. fragmentVisible
 * tells whether the fragment is on screen; a reload asked for while hidden (needReloadOnShow)
 * runs when it is shown again.
 */
public abstract class BaseFragment extends Fragment {
    protected boolean fragmentVisible;
    protected ApplicationManager applicationManager = ApplicationManager.getInstance();
    /** Set by the page once it may refresh itself. */
    protected boolean pageReady;
    protected boolean needReloadOnShow;

    public abstract void initView();

    public void loadNoticesAsync() {
    }

    public void onDataChanged(CalendarEvent2 event) {
    }

    public boolean shouldRefresh(CalendarEvent2 event) {
        return true;
    }

    public void onVisibilityChanged(boolean visibility) {
        fragmentVisible = visibility;
        if (visibility && needReloadOnShow) {
            needReloadOnShow = false;
            loadNoticesAsync();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        initView();
        loadNoticesAsync();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        onVisibilityChanged(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            onVisibilityChanged(!hidden);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCalendarEvent(CalendarEvent2 event) {
        if (shouldRefresh(event)) {
            onDataChanged(event);
        }
    }
}

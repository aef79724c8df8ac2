package cn.ralvitor.ecalendar.common;

import android.widget.BaseAdapter;

/**
 * Base for the app's ListView adapters; subclasses supply the count, items and views. While the
 * list flings, isScrolling is set so rows can skip costly work.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected boolean isScrolling;

    public void setScrolling(boolean scrolling) {
        isScrolling = scrolling;
    }
}

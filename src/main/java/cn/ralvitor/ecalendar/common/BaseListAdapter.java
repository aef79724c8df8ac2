package cn.ralvitor.ecalendar.common;

import android.widget.BaseAdapter;

/**
 * Base for the app's ListView adapters; subclasses supply the count, items and views.
 */
public abstract class BaseListAdapter extends BaseAdapter {
}

/*
 * A SmartRefreshLayout subclass with no behaviour of its own. Both constructors pass straight to
 * the library's, so it can be created from XML or from code.
 */
package cn.ralvitor.ecalendar.common.customviews.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh layout.
 */
public class WeRefreshLayout extends SmartRefreshLayout {

    public WeRefreshLayout(Context context) {
        super(context);
    }

    public WeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

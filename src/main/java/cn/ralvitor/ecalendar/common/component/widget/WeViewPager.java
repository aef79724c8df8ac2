/*
 * Subclass of ViewPager that adds no behaviour. Both constructors hand their arguments straight to
 * ViewPager, so it acts exactly like ViewPager.
 */
package cn.ralvitor.ecalendar.common.component.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's view pager.
 */
public class WeViewPager extends ViewPager {
    public WeViewPager(Context context) {
        super(context);
    }

    public WeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

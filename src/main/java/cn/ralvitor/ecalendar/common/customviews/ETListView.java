/*
 * Subclass of ListView that adds no behaviour. Its three constructors hand their arguments
 * straight to ListView, covering creation from code, from a layout, and with a style attribute.
 */
package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The app's ListView, declared in layouts by this name.
 */
public class ETListView extends ListView {

    public ETListView(Context context) {
        super(context);
    }

    public ETListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

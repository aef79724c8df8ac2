/*
 * A plain TextView built from layout XML; only the two-argument inflation constructor exists.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The almanac page's large lunar-date text.
 */
public class ETAlmanacTextView extends TextView {
    public ETAlmanacTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

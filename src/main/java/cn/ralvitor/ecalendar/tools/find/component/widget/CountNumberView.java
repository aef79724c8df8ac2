/*
 * A row of up to six single-character cells for showing a short string such as a number, one
 * character per cell. Each instance inflates a layout holding six TextViews and gives all six a
 * font loaded from the app's assets. setText stores the string and redraws the cells. Cells past
 * the string's length are hidden, and characters past the sixth are never shown. setBgRes puts the
 * same background on all six cells.
 */
package cn.ralvitor.ecalendar.tools.find.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;

public class CountNumberView extends LinearLayout {

    /**
     * Filled in order from the cell ids tv_num0 to tv_num5, so index i shows character i of text.
     */
    private TextView[] numberViews = new TextView[6];
    /**
     * Starts empty, so redrawing before any setText call hides every cell instead of failing.
     */
    private String text = "";

    public CountNumberView(Context context) {
        super(context);
        initViews(context);
    }

    public CountNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CountNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflated without a parent and attached with addView afterwards, so the layout-file
        // root's own layout_* attributes are not applied.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_count_down_view, null);
        numberViews[0] = rootView.findViewById(R.id.tv_num0);
        numberViews[1] = rootView.findViewById(R.id.tv_num1);
        numberViews[2] = rootView.findViewById(R.id.tv_num2);
        numberViews[3] = rootView.findViewById(R.id.tv_num3);
        numberViews[4] = rootView.findViewById(R.id.tv_num4);
        numberViews[5] = rootView.findViewById(R.id.tv_num5);
        // The font is loaded again for each new instance and shared by its six cells.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "etouch_cg.ttf");
        for (int i = 0; i < 6; i++) {
            numberViews[i].setTypeface(typeface);
        }
        addView(rootView);
    }

    /**
     * Passing null fails in refreshDigits at text.length().
     */
    public void setText(String text) {
        this.text = text;
        refreshDigits();
    }

    public void setBgRes(@DrawableRes int res) {
        for (int i = 0; i < 6; i++) {
            numberViews[i].setBackgroundResource(res);
        }
    }

    /**
     * Example: "305" makes cells 0 to 2 visible with "3", "0", "5" and sets cells 3 to 5 to GONE.
     * "1234567" fills all six cells with "123456" and drops the "7".
     */
    private void refreshDigits() {
        int digitLeft = text.length();
        for (int i = 0; i < 6; i++) {
            if (i < digitLeft) {
                numberViews[i].setVisibility(VISIBLE);
                numberViews[i].setText(text.charAt(i) + "");
            } else {
                numberViews[i].setVisibility(GONE);
            }
        }
    }
}

/*
 * Builds a centered vertical column of three views: an icon and a title read from the WifiInfoView
 * XML attributes, and a value line that starts as "-" and is the only part changed later, through
 * setInfoValueTxt. All text is white, with the title at 15 sp and the value at 12 sp.
 */
package cn.ralvitor.ecalendar.module.kit.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;

import com.scwang.smartrefresh.layout.util.DensityUtil;

public class WifiInfoView extends LinearLayout {

    private Context context;
    private TextView valueTxt;

    public WifiInfoView(Context context) {
        this(context, null);
    }

    public WifiInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Width MATCH_PARENT and height WRAP_CONTENT are set before any parent is known; params
        // given when the view is added to a parent take their place.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        initAttributes(attrs);
    }

    /**
     * All three children are built here in order, so the icon is always above the title and the
     * title above the value. The TypedArray is recycled only after both attributes have been read.
     */
    private void initAttributes(AttributeSet attrs) {
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.WifiInfoView);
        // An attribute that is absent yields null.
        Drawable icon = t.getDrawable(R.styleable.WifiInfoView_wifiInfoIcon);
        String title = t.getString(R.styleable.WifiInfoView_wifiInfoTitle);
        ImageView iconImg = new ImageView(context);
        // The bottom padding of 10 dp below the icon and 5 dp below the title sets the gaps
        // between the rows.
        iconImg.setPadding(0, 0, 0, DensityUtil.dp2px(10));
        iconImg.setImageDrawable(icon);
        addView(iconImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView titleTxt = new TextView(context);
        titleTxt.setText(title);
        titleTxt.setTextColor(Color.WHITE);
        titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleTxt.setPadding(0,0,0,DensityUtil.dp2px(5));
        addView(titleTxt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        valueTxt = new TextView(context);
        valueTxt.setTextColor(Color.WHITE);
        valueTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        valueTxt.setText("-");
        addView(valueTxt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        t.recycle();
    }

    /**
     * valueTxt is created in the constructor, so this can be called any time after construction; a
     * null value clears the line instead of showing "-".
     */
    public void setInfoValueTxt(String value) {
        valueTxt.setText(value);
    }
}

/*
 * Builds a horizontal, vertically centred row of a signal icon, a Wi-Fi name label and a small
 * rounded level badge, all created in code. showDetecting and showDisconnected put a message in
 * the name label and hide the icon (and, when disconnected, the badge). setSignalStatus picks the
 * icon and badge colour from a WifiSignalLevel and makes both visible again. setWifiName changes
 * only the text, so visibility stays as the last state call left it.
 */
package cn.ralvitor.ecalendar.module.kit.component.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;

import cn.ralvitor.ecalendar.module.kit.component.type.WifiSignalLevel;

import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WifiSignalView extends LinearLayout {
    private Context context;

    private ImageView signalIcon;
    private TextView  wifiNameView;
    private TextView  signalLevelView;

    public WifiSignalView(Context context){
        this(context, null);
    }

    public WifiSignalView(Context context, @Nullable AttributeSet attrs){
        this(context, attrs, 0);
    }

    public WifiSignalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The view sets its own wrap-content params; a parent that adds it with other params
        // replaces these.
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews(){
        // Children are added in this order, so the row reads icon, name, badge from left to right,
        // with 10dp right padding as spacing.
        signalIcon = new ImageView(context);
        signalIcon.setImageResource(R.drawable.ic_signal_fine);
        signalIcon.setPadding(0, 0, DensityUtil.dp2px(10), 0);
        addView(signalIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wifiNameView = new TextView(context);
        wifiNameView.setMaxEms(20);
        wifiNameView.setTextColor(Color.WHITE);
        wifiNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        wifiNameView.setPadding(0, 0, DensityUtil.dp2px(10), 0);
        addView(wifiNameView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        signalLevelView = new TextView(context);
        signalLevelView.setTextColor(Color.WHITE);
        signalLevelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        signalLevelView.setGravity(Gravity.CENTER);
        signalLevelView.setPadding(DensityUtil.dp2px(10), 0, DensityUtil.dp2px(10), 0);
        // The badge is fixed at 18dp high, so the 10dp corner radius from setSignalShapeColor
        // exceeds half the height and makes the background a pill.
        addView(signalLevelView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(18)));
    }

    public void showDetecting(){
        // Only the icon is hidden; a badge left visible by an earlier setSignalStatus keeps its
        // old level.
        setWifiNameTxt(context.getString(R.string.wifi_btn_detecting));
    }

    public void showDisconnected(){
        setWifiNameTxt(context.getString(R.string.wifi_wifi_disconnect_retry));
        signalIcon.setVisibility(INVISIBLE);
        signalLevelView.setVisibility(INVISIBLE);
    }

    private void setWifiNameTxt(String txt){
        wifiNameView.setText(txt);
        // INVISIBLE keeps the icon's space, so the name text does not shift left.
        signalIcon.setVisibility(INVISIBLE);
    }

    public void setWifiName(String wifiName){
        wifiNameView.setText(wifiName);
    }

    /**
     * A null level throws NullPointerException at the enum switch. Five levels share three icon
     * and colour pairs: BAD is red, GENERAL and MEDIUM are yellow, FINE and EXCELLENT are green.
     * The badge text still comes from each level's own label.
     */
    public void setSignalStatus(WifiSignalLevel level){
        switch(level){
            case BAD:
                signalIcon.setImageResource(R.drawable.ic_signal_bad);
                setSignalShapeColor(ContextCompat.getColor(context, R.color.color_FF5D51));
                break;
            case GENERAL:
            case MEDIUM:
                signalIcon.setImageResource(R.drawable.ic_signal_general);
                setSignalShapeColor(ContextCompat.getColor(context, R.color.color_E5CD24));
                break;
            case FINE:
            case EXCELLENT:
                signalIcon.setImageResource(R.drawable.ic_signal_fine);
                setSignalShapeColor(ContextCompat.getColor(context, R.color.color_04D57F));
                break;
        }
        // Restores both views hidden by showDisconnected or showDetecting.
        signalIcon.setVisibility(VISIBLE);
        signalLevelView.setVisibility(VISIBLE);
        signalLevelView.setText(level.label);
    }

    private void setSignalShapeColor(@ColorInt int color){
        // The first call finds no background and creates one; later calls recolour that same
        // drawable.
        GradientDrawable shape = (GradientDrawable)signalLevelView.getBackground();
        if(shape == null){
            shape = new GradientDrawable();
        }
        shape.setColor(color);
        shape.setCornerRadius(DensityUtil.dp2px(10));
        signalLevelView.setBackground(shape);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Status{}
}

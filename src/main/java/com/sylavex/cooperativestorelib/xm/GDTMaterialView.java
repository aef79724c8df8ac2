/*
 * A frame that shows a GDT native ad's title in a TextView created in the constructor. bind keeps
 * the ad data and shows its title; clear calls destroy on the kept data and empties the title.
 */
package com.sylavex.cooperativestorelib.xm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Shows a GDT native ad in the store's dialogs: its title, bound to GDT's view.
 */
public class GDTMaterialView extends FrameLayout {

    public NativeUnifiedADData adData;
    public TextView titleView;

    public GDTMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        addView(titleView);
    }

    public void clear() {
        if (adData != null) {
            adData.destroy();
        }
        adData = null;
        titleView.setText("");
    }

    /**
     * data must not be null, because its title is read at once.
     */
    public void bind(NativeUnifiedADData data) {
        adData = data;
        titleView.setText(data.getTitle());
    }
}

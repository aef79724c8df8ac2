/*
 * LinearLayout whose single listener sees every touch event before the normal dispatch to its
 * children.
 */
package com.dallara.shadow.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 广告素材的容器：先把触摸交给监听（记录点击位置），再照常分发
 */
public class XMContainer extends LinearLayout {

    public XMTouchListener touchListener;

    public XMContainer(Context context) {
        super(context);
    }

    public void setXMOnTouchListener(XMTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The listener returns nothing, so it cannot consume the event; the super call runs
        // whether or not a listener is set.
        if (touchListener != null) {
            touchListener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    public interface XMTouchListener {

        void onTouch(View view, MotionEvent event);

    }

}

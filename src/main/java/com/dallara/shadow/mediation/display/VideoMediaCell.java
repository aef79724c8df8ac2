/*
 * Hosts the view the ad itself creates for video and sizes it. render replaces the current child
 * with a fresh view from the ad, and onMeasure fixes the height from the width or from the parent,
 * depending on whether the last render was type 32.
 */
package com.dallara.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dallara.shadow.mediation.display.view.VideoCell;
import com.dallara.shadow.mediation.model.NativeAd;

public class VideoMediaCell extends LinearLayout implements VideoCell {

    public boolean verticalVideo = false;

    public VideoMediaCell(Context context) {
        super(context);
    }

    public VideoMediaCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoMediaCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void render(int type, AdViewConfig config, NativeAd ad) {
        View render = ad.createView(config.context);

        int count = getChildCount();

        verticalVideo = (type == 32);

        if (count > 0) {
            removeAllViews();
        }

        // A null view leaves the cell empty, since the old children were already removed.
        if (render != null) {
            // A view can have only one parent, so one still attached elsewhere is detached before
            // being added here.
            ViewGroup container = (ViewGroup) render.getParent();
            if (container != null) {
                container.removeView(render);
            }
            addView(render);
        }
    }

    /**
     * Horizontal example: a width of 1080 gives 1080 / 16 * 9 = 607.5, truncated to 607. The
     * height mode is forced to EXACTLY whatever mode the parent passed.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Horizontal video keeps a 16:9 height; vertical video uses the given height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(!verticalVideo ? (int) (MeasureSpec.getSize(widthMeasureSpec) / 16.0f * 9.0f) : MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
    }

    @Override
    public View getRoot() {
        return this;
    }

}

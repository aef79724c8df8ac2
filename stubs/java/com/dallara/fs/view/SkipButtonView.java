// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/** A splash ad's picture with its "skip" button in the top right corner. */
public class SkipButtonView extends FrameLayout {
    private final ImageView mImage;
    private final TextView mSkip;

    public SkipButtonView(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mSkip = new TextView(context);
        mSkip.setTextColor(0xFFFFFFFF);
        mSkip.setBackgroundColor(0x99000000);
        mSkip.setPadding(24, 12, 24, 12);
        addView(mSkip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setSkipText(String text) {
        mSkip.setText(text);
    }

    public void setSkipListener(View.OnClickListener listener) {
        mSkip.setOnClickListener(listener);
    }

    /** Full screen: the picture fills the view; else it keeps its proportions. */
    public void setFullScreen(boolean fullScreen) {
        mImage.setScaleType(fullScreen ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
    }

    public void setDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
    }
}

// Stand-in for the DSP ad SDK that the mediation library's Toutiao-like adapter
// (shadow/adapter/douyin) and the SDK's own view pieces (com/dallara/fs/ad) run on. The SDK and its
// ad server cannot be had: its tasks answer "no ad", so no ad item ever reaches the views.
package com.dallara.fs.view;

import android.content.Context;
import android.view.View;

import java.util.List;

/** An empty view laid over an ad: it tells when the ad comes on screen and when it goes. */
public class ClickOverlayView extends View {
    private final View mAdView;
    private Callback mCallback;
    private List<View> mClickViews;

    public ClickOverlayView(Context context, View adView) {
        super(context);
        mAdView = adView;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setClickViewList(List<View> clickViews) {
        mClickViews = clickViews;
    }

    /** Shown at once when the ad is already on screen, else once it is attached. */
    public void render() {
        if (isAttachedToWindow() && mAdView.isShown() && mCallback != null) {
            mCallback.onShow();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCallback != null) {
            mCallback.onShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mCallback != null) {
            mCallback.onDetach();
        }
    }

    public interface Callback {
        void onStateChanged(boolean fast);

        void onShow();

        void onDetach();
    }
}

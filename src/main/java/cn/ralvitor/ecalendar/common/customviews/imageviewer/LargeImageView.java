package cn.ralvitor.ecalendar.common.customviews.imageviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a tall picture (a long screenshot, a comic strip) at the full width of the view, scrolling
 * vertically. The picture is decoded no wider than the view's screen, so very long ones stay
 * within memory.
 */
public class LargeImageView extends ScrollView {

    public interface LoadListener {
        void onLoadSuccess(LargeImageView view);

        void onLoadFail(LargeImageView view, String error);
    }

    private final ImageView mImageView;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setAdjustViewBounds(true);
        mImageView.setScaleType(ImageView.ScaleType.FIT_START);
        addView(mImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setFillViewport(true);
    }

    /**
     * ScrollView keeps the touches for scrolling, so taps are taken by the picture.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        mImageView.setOnClickListener(l);
    }

    /**
     * Shows defaultResId (when > 0) while url loads; the listener hears the outcome on the main
     * thread.
     */
    public void loadLargeImage(final String url, int defaultResId, final LoadListener listener) {
        if (defaultResId > 0) {
            mImageView.setImageResource(defaultResId);
        }
        int width = getResources().getDisplayMetrics().widthPixels;
        Glide.with(getContext()).asBitmap().load(url)
                .downsample(DownsampleStrategy.FIT_CENTER)
                .override(width, Target.SIZE_ORIGINAL)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        mImageView.setImageBitmap(resource);
                        if (listener != null) {
                            listener.onLoadSuccess(LargeImageView.this);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFail(LargeImageView.this, "load failed: " + url);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        mImageView.setImageDrawable(placeholder);
                    }
                });
    }
}

package cn.ralvitor.ecalendar.common.customviews.imageviewer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import cn.ralvitor.eloader.image.ETNetImageView;

/**
 * A network image that can be zoomed and panned (see PhotoAttacher). Clicks go through the
 * attacher, because it takes the view's touches.
 */
public class PhotoView extends ETNetImageView {
    private PhotoAttacher mAttacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAttacher = new PhotoAttacher(this);
    }

    public void setOnPhotoTapListener(PhotoAttacher.PhotoTapListener listener) {
        mAttacher.setOnPhotoTapListener(listener);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mAttacher.setOnClickListener(l);
    }

    /**
     * Loads url (showing defaultResId meanwhile) and tells callback the outcome.
     */
    public void loadImageUrl(String url, int defaultResId, ImageLoadCallback callback) {
        loadImage(url, defaultResId, callback);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The attacher does not exist yet while the superclass constructor runs.
        if (mAttacher != null) {
            mAttacher.update();
        }
    }
}

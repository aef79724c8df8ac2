package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.util.AttributeSet;

import cn.ralvitor.eloader.image.ETNetImageView;

/**
 * Network image view of the app: the loader view with the shorter load calls the screens use.
 * A default resource of -1 or 0 leaves the current picture while loading.
 */
public class ETNetworkImageView extends ETNetImageView {
    private String mUrl;
    private int mDefaultResId;
    private boolean mIsRecyclerView;

    public ETNetworkImageView(Context context) {
        super(context);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetworkImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadImage(String url, int defaultResId) {
        loadImage(url, defaultResId, (ImageLoadCallback) null);
    }

    /**
     * In a recycled list row the previous item's picture is dropped before the new one loads.
     */
    @Override
    public void loadImage(String url, int defaultResId, ImageLoadCallback callback) {
        mUrl = url;
        mDefaultResId = defaultResId;
        if (mIsRecyclerView) {
            setImageDrawable(null);
        }
        super.loadImage(url, defaultResId, callback);
    }

    public void setIsRecyclerView(boolean isRecyclerView) {
        mIsRecyclerView = isRecyclerView;
    }

    /**
     * Loads the last requested picture again.
     */
    public void reload() {
        if (mUrl != null) {
            loadImage(mUrl, mDefaultResId, (ImageLoadCallback) null);
        }
    }

    public void loadImageUrl(String url, int defaultResId) {
        loadImage(url, defaultResId, (ImageLoadCallback) null);
    }

    public void setImageUrl(String url, int defaultResId) {
        loadImage(url, defaultResId, (ImageLoadCallback) null);
    }

    public void loadUrl(String url, int defaultResId) {
        loadImage(url, defaultResId, (ImageLoadCallback) null);
    }

    /**
     * Loads a picture file by its absolute path.
     */
    public void loadLocalImage(String path, int defaultResId) {
        loadImage(path, defaultResId, (ImageLoadCallback) null);
    }

    public void loadImageWithCallback(String url, int defaultResId, ImageLoadCallback callback) {
        loadImage(url, defaultResId, callback);
    }
}

/*
 * Loads a network picture into the loader's custom view: loadCustomImage passes the URL, default
 * resource and listener straight to the inherited loadImage.
 */
package cn.ralvitor.ecalendar.manager;

import android.content.Context;
import android.util.AttributeSet;

import cn.ralvitor.eloader.image.ETNetCustomView;

/**
 * Full-size network picture of the app (splash and lock-screen backgrounds).
 */
public class ETNetworkCustomView extends ETNetCustomView {

    public ETNetworkCustomView(Context context) {
        super(context);
    }

    public ETNetworkCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETNetworkCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds no behaviour of its own; the default and the listener work as the inherited loadImage
     * handles them.
     */
    public void loadCustomImage(String url, int defaultResId, LoadListener listener) {
        loadImage(url, defaultResId, listener);
    }
}

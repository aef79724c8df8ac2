package com.obvadex.zkad.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The picture of an ad, loaded from its address.
 */
public class AdImageView extends ImageView {

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the picture at url; with cache the loaded file is kept on disk for the next show.
     */
    public void setImageURL(String url, boolean cache) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(cache ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        Glide.with(getContext()).load(url).apply(options).into(this);
    }
}

/*
 * An ad card built from the adv_common_material_view layout. bindMediaView puts the caller's media
 * frame into the card and keeps its MediaView, which getMediaView then returns in place of the
 * base class's view. setButtonImg loads the button image through the image loader that FLSManager
 * got from init.
 */
package com.sylavex.cooperativestorelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dallara.shadow.mediation.display.BaseMaterialView;
import com.dallara.shadow.mediation.display.MediaView;
import com.dallara.shadow.mediation.display.view.MediaRenderer;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.FLSManager;

/**
 * The ad card of the store's dialogs: title, description, media and a "details" button image.
 */
public class CommonMaterialView extends BaseMaterialView {

    public MediaView mediaView;

    public CommonMaterialView(Context context) {
        super(context);
    }

    public CommonMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_common_material_view;
    }

    /**
     * Puts the media frame into the card; the ad's media render into mediaView.
     */
    public void bindMediaView(FrameLayout mediaLayout, MediaView mediaView) {
        this.mediaView = mediaView;
        ViewGroup container = findViewById(R.id.adv_media_view_container);
        // The container is emptied first, so binding again replaces the earlier frame instead of
        // adding a second one.
        container.removeAllViews();
        container.addView(mediaLayout);
    }

    @Override
    public MediaRenderer getMediaView() {
        // Until bindMediaView has run, the base class's own media view is used.
        return mediaView != null ? mediaView : super.getMediaView();
    }

    public void setButtonImg(String url) {
        ImageView button = findViewById(R.id.adv_action_img);
        // The layout's own image stays when the view is missing, the url is null or empty, or
        // FLSManager has no image loader.
        if (button != null && url != null && url.length() > 0 && FLSManager.getInstance().getImageLoader() != null) {
            FLSManager.getInstance().getImageLoader().loadImage(getContext(), button, url);
        }
    }
}

/*
 * Renders an ad's image materials as a horizontal row of equal-width, center-cropped image views,
 * each filled through the SDK's image loader; every render replaces the images of the previous
 * one.
 */
package com.dallara.shadow.mediation.display.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.display.AdViewConfig;
import com.dallara.shadow.mediation.display.view.MediaCell;
import com.dallara.shadow.mediation.model.AdItem;
import com.dallara.shadow.mediation.model.NativeAd;

import java.util.List;

/**
 * 图片素材：类型 1 大图、2 小图各一张，类型 4 三张并排
 */
public class ImageMediaCell extends LinearLayout implements MediaCell {

    public ImageMediaCell(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void render(int renderType, AdViewConfig config, NativeAd material) {
        // Clears the earlier render first, so repeated calls never stack images.
        removeAllViews();
        List<AdItem> items = material.getItems();
        if (items == null) {
            return;
        }
        // Render type 4 shows up to three images and any other type one, capped by the item count:
        // type 4 with two items shows two, and an empty list shows none.
        int count = Math.min(renderType == 4 ? 3 : 1, items.size());
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Zero width with weight 1 splits the row evenly among the images.
            addView(image, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            SdkContext.getInstance().getImageLoader().loadImage(getContext(), image, items.get(i).getUrl());
        }
    }

    @Override
    public View getRoot() {
        return this;
    }

}

/*
 * Stacks an image cell and a video cell in one frame and shows whichever suits the render type,
 * with a label view pinned over them at the bottom right. render hides one cell, shows the other
 * and hands it the type, config and ad. The cells are created once and reused for every call.
 */
package com.dallara.shadow.mediation.display;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dallara.shadow.mediation.display.image.ImageMediaCell;
import com.dallara.shadow.mediation.display.image.LabelView;
import com.dallara.shadow.mediation.display.view.MediaCell;
import com.dallara.shadow.mediation.display.view.MediaRenderer;
import com.dallara.shadow.mediation.display.view.VideoCell;
import com.dallara.shadow.mediation.model.NativeAd;

public class MediaView extends FrameLayout implements MediaRenderer {

    public MediaCell imageCell;

    public VideoCell videoCell;

    public ImageView labelView;

    public MediaView(Context context) {
        super(context);
        initViews(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Cells are added before the label, so the label is drawn on top of both.
     */
    private void initViews(Context context) {
        imageCell = new ImageMediaCell(context);

        videoCell = new VideoMediaCell(context);

        addView(imageCell.getRoot());
        addView(videoCell.getRoot());

        labelView = new LabelView(context);

        // Wrap-content with bottom-right gravity keeps the label at its natural size in the corner
        // of the media area.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(labelView, params);
    }

    /**
     * Any type outside the listed ones leaves both cells' visibility and contents as they were.
     */
    @Override
    public void render(int type, AdViewConfig config, NativeAd ad) {
        // Types 1, 2 and 4 are image layouts; 8 and 32 are video layouts.
        switch (type) {
            case 1:
            case 2:
            case 4:
                videoCell.setVisibility(View.GONE);
                imageCell.setVisibility(View.VISIBLE);
                imageCell.render(type, config, ad);
                break;
            case 8:
            case 32:
                imageCell.setVisibility(View.GONE);
                videoCell.setVisibility(View.VISIBLE);
                videoCell.render(type, config, ad);
                break;
        }
    }

    @Override
    public ImageView getLabelView() {
        return labelView;
    }

    @Override
    public MediaView getRoot() {
        return this;
    }

}

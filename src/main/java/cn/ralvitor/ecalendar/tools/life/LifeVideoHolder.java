package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.ralvitor.ecalendar.life.video.ETMediaView;

import java.util.ArrayList;

/**
 * A video card of the life feed: the title and the video across the card, its first picture as
 * the cover until it plays.
 */
public class LifeVideoHolder extends LifeNewsHolder {
    private final ETMediaView mediaView;

    public LifeVideoHolder(Activity activity) {
        this(activity, 0);
    }

    public LifeVideoHolder(Activity activity, int style) {
        super(activity, 2, style);
        bigImage.setVisibility(View.GONE);
        mediaView = new ETMediaView(activity);
        mediaLayout.addView(mediaView);
    }

    @Override
    protected void bindPictures(ArrayList<String> images) {
        rightImage.setVisibility(View.GONE);
        imagesLayout.setVisibility(View.GONE);
        mediaLayout.setVisibility(View.VISIBLE);
        mediaView.setCoverImage(images.size() > 0 ? images.get(0) : "", ImageView.ScaleType.CENTER_CROP, false);
        mediaView.setVideoPath(item.videoUrl);
    }
}

package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image button of the player bar (the story list entry).
 */
public class ImagePointView extends ImageView {

    public ImagePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

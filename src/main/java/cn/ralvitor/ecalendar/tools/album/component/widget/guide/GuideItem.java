package cn.ralvitor.ecalendar.tools.album.component.widget.guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;

/**
 * One view of a guide, placed on a side of the highlighted anchor and shifted by its margins;
 * an item with an animation is played as a step of the guide.
 */
public class GuideItem {
    View view;
    boolean clickable;
    GuideDirection direction = GuideDirection.BOTTOM;
    float marginLeft;
    float marginTop;
    float marginRight;
    float marginBottom;
    Animation animation;
    private final Context context;

    public enum GuideDirection {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
    }

    public GuideItem(Context context) {
        this.context = context;
    }

    public GuideItem setDirection(GuideDirection direction) {
        this.direction = direction;
        return this;
    }

    public GuideItem setLayout(int layoutId) {
        view = LayoutInflater.from(context).inflate(layoutId, null, false);
        return this;
    }

    public GuideItem setMargins(float left, float top, float right, float bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    public GuideItem setAnimation(Animation animation) {
        this.animation = animation;
        return this;
    }
}

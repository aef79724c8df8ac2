package cn.ralvitor.ecalendar.tools.album.component.widget.guide;

import android.view.View;
import android.view.animation.Animation;

/**
 * A step of a guide: the animation that its view plays.
 */
public class GuideStep {
    private View view;
    private Animation animation;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public Animation getAnimation() {
        return animation;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }
}

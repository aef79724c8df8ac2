package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Brings a stretched header image of MyListView back to its base height when the finger lifts.
 */
public class ParallaxRestoreAnimation extends Animation {
    private final View view;
    private final int targetHeight;
    private final int startHeight;

    public ParallaxRestoreAnimation(View view, int targetHeight) {
        this.view = view;
        this.targetHeight = targetHeight;
        this.startHeight = view.getHeight();
        setDuration(300);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        view.getLayoutParams().height = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        view.requestLayout();
    }
}

package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;

/**
 * A card of the life feed: its one picture across the card.
 */
public class LifeBigImageHolder extends LifeNewsHolder {

    public LifeBigImageHolder(Activity activity) {
        super(activity, 2);
    }

    public LifeBigImageHolder(Activity activity, int style) {
        super(activity, 2, style);
    }
}

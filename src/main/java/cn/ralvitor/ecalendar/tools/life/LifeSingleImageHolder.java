package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;

/**
 * A card of the life feed: its picture on the right of its title.
 */
public class LifeSingleImageHolder extends LifeNewsHolder {

    public LifeSingleImageHolder(Activity activity) {
        super(activity, 0);
    }
}

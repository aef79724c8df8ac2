package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;

/**
 * A card of the life feed: its title alone.
 */
public class LifeTextHolder extends LifeNewsHolder {

    public LifeTextHolder(Activity activity) {
        super(activity, 3);
    }
}

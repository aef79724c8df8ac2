package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;

/**
 * A card of the life feed: its three pictures below its title.
 */
public class LifeGroupHolder extends LifeNewsHolder {

    public LifeGroupHolder(Activity activity) {
        super(activity, 1);
    }

    public LifeGroupHolder(Activity activity, int style) {
        super(activity, 1, style);
    }
}

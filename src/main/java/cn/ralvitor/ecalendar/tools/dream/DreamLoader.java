package cn.ralvitor.ecalendar.tools.dream;

import android.app.Activity;

/**
 * Loads a dream's interpretation into the result page once the page is set up, so that a package
 * that became ready meanwhile is read too.
 */
public class DreamLoader {

    public void load(Activity activity, int dreamId) {
        if (activity instanceof DreamResultActivity && !activity.isFinishing()) {
            ((DreamResultActivity) activity).loadDream(dreamId);
        }
    }
}

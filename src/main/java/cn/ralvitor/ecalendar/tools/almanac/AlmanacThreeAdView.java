package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;

/**
 * The almanac's row of three icon ads, laid out as the four-ad row.
 */
public class AlmanacThreeAdView extends AlmanacFourAdView {
    public AlmanacThreeAdView(Activity activity) {
        super(activity);
    }
}

/*
 * Shows at most one interstitial ad until reset clears the static flag. show does nothing while
 * the flag is set or AppInfoManager reports an active sync; otherwise it takes the first item of
 * the zeri_interstitial ad list and hands it to an InteractionAdLoader.
 */
package cn.ralvitor.ecalendar.module.main.component.promotion;

import android.app.Activity;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.tools.life.ad.InteractionAdLoader;
import cn.psea.sdk.PeacockManager;

public class InterstitialAd
{

    private static boolean shown = false;

    public static void show(Activity activity,  String location, int position)
    {
        if(shown || AppInfoManager.getInstance().isSyncActive())
        {
            return;
        }



        AdList adList = AdList.parse(PeacockManager.getInstance(activity, AppConstants.PEACOCK_APP_KEY).getCommonADJSONData(activity, 31, "zeri_interstitial"), SettingsManager2.getInstance(activity));
        if (adList != null && adList.adList != null && adList.adList.size() > 0)
        {
            AdItem adItem = adList.adList.get(0);
            InteractionAdLoader interactionAdLoader = new InteractionAdLoader(activity);
            interactionAdLoader.loadAds(adItem, position);
            interactionAdLoader.setLocation(location);
            // The flag is set only when an ad item existed, so an empty list lets a later call try
            // again.
            shown = true;
        }
    }

    public static void reset()
    {
        shown = false;
    }
}

/*
 * Builds FeedAdLoader instances on a started MainActivity and records each onAdFailed call in
 * failures, while any onFeedAdLoaded call fails the test. The ad configs come from AdList.parse
 * with an extJson that names an ad id plus a backup sdk and id. After loadAd the private
 * candidates list is read by reflection to see which slots remain, and it must be empty once the
 * failure arrives. No local server is started because the test uses its own AppDriver rather than
 * ServedApp.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.life.component.widget.PicSmallAdView;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;

/**
 * A2: the feed ad waterfall asks the ad config's sdk, its backup, then the default toutiao slot,
 * and with every SDK answering "no ad" ends with the failure message.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedAdLoaderTest {
    private final AppDriver driver = new AppDriver();
    /**
     * Each entry is the two failure strings joined by "|", so an empty first string gives an entry
     * that starts with "|".
     */
    private final List<String> failures = new ArrayList<>();

    private FeedAdLoader loader(Activity host) {
        FeedAdLoader loader = new FeedAdLoader(host);
        loader.setListener(new FeedAdLoader.FeedAdListener2() {
            @Override
            public void onFeedAdLoaded(AdBean item) {
                fail("no SDK has an ad");
            }

            @Override
            public void onAdFailed(String s, String s2) {
                failures.add(s + "|" + s2);
            }
        });
        return loader;
    }

    private AdItem item(String sdk) {
        // extJson is a JSON string nested inside the outer JSON, so its quotes are escaped twice:
        // once for Java and once for the outer JSON.
        String ext = "{\\\"adId\\\":\\\"a1\\\",\\\"backupSdk\\\":\\\"hongtu\\\",\\\"backupAdId\\\":\\\"h1\\\"}";
        // One config with id 3 and the given sdk_type; only the first parsed AdItem is used.
        return AdList.parse("[{\"id\":3,\"sdk_type\":\"" + sdk + "\",\"extJson\":\"" + ext + "\"}]",
                SettingsManager2.getInstance(driver.app())).adList.get(0);
    }

    /** The slots still to ask, as "sdk:adId". */
    private static List<String> candidates(FeedAdLoader loader) throws Exception {
        // Reads the private field candidates by reflection, so renaming that field breaks these
        // tests.
        Field f = FeedAdLoader.class.getDeclaredField("candidates");
        f.setAccessible(true);
        List<String> slots = new ArrayList<>();
        for (Object slot : (List<?>) f.get(loader)) {
            slots.add(((AdSlotInfo) slot).sdk + ":" + ((AdSlotInfo) slot).adId);
        }
        return slots;
    }

    @Test
    public void eachSdkInTurnThenNoAd() throws Exception {
        Activity host = driver.start(new Intent(driver.app(), MainActivity.class));
        FeedAdLoader gdt = loader(host);
        gdt.loadAd(item("gdt"));
        // the config's sdk and ad id first, then its backup, then the default slot
        assertEquals(Arrays.asList("gdt:a1", "hongtu:h1", "toutiao:YOUR_TOUTIAO_POS_ID_DEFAULT"), candidates(gdt));
        // The first pass reuses the gdt loader that was already started; later passes build new
        // loaders for kuaima and baidu.
        FeedAdLoader loader = gdt;
        for (String sdk : new String[] {"gdt", "kuaima", "baidu"}) {
            if (loader == null) {
                loader = loader(host);
                loader.loadAd(item(sdk));
            }
            assertTrue(driver.waitFor(() -> !failures.isEmpty()));
            // The extra 500 ms gives a late callback time to add a second entry, so the list check
            // proves exactly one failure per load.
            driver.waitMs(500);
            // The first string is empty and the second is the app's ad_get_failed text.
            assertEquals(Arrays.asList("|" + host.getString(R.string.ad_get_failed)), failures);
            assertTrue(candidates(loader).isEmpty());
            failures.clear();
            loader = null;
        }
    }

    @Test
    public void noItemFailsAtOnceAndAnUnknownSdkIsSkipped() throws Exception {
        Activity host = driver.start(new Intent(driver.app(), MainActivity.class));
        // A null item fails at once with two empty strings, so no wait is needed before the check.
        loader(host).loadAd(null);
        assertEquals(Arrays.asList("|"), failures);

        failures.clear();
        FeedAdLoader loader = loader(host);
        // An sdk_type of "other" still ends in exactly one failure with no candidates left.
        loader.loadAd(item("other"));
        assertTrue(driver.waitFor(() -> !failures.isEmpty()));
        driver.waitMs(500);
        assertEquals(Arrays.asList("|" + host.getString(R.string.ad_get_failed)), failures);
        assertTrue(candidates(loader).isEmpty());
    }

    @Test
    public void smallPictureAdAsksEachSdkAndStaysHiddenWithNoAd() throws Exception {
        Activity host = driver.start(new Intent(driver.app(), MainActivity.class));
        // The view is added under the content root so it is attached to the activity's window.
        PicSmallAdView view = new PicSmallAdView(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(view);
        view.setAdDexData(item("gdt"));
        view.loadAd();
        Field f = PicSmallAdView.class.getDeclaredField("feedAdLoader");
        f.setAccessible(true);
        // PicSmallAdView keeps its loader in a private field named feedAdLoader, read here by
        // reflection.
        FeedAdLoader loader = (FeedAdLoader) f.get(view);
        assertTrue(driver.waitFor(() -> {
            try {
                return candidates(loader).isEmpty();
            } catch (Exception e) {
                // The condition given to waitFor cannot throw checked exceptions, so a reflection
                // failure is rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }));
        driver.waitMs(500);
        // With no ad from any SDK, the view stays GONE.
        assertEquals(View.GONE, view.getVisibility());
    }
}

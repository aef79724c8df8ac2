package cn.ralvitor.ecalendar.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dallara.fs.ad.AdViewWrapper;
import com.dallara.fs.ad.RewardVideoWrapper;
import com.dallara.fs.core.AdItem;
import com.dallara.shadow.adapter.douyin.DouYinFeedAd;
import com.dallara.shadow.mediation.AdManager;
import com.dallara.shadow.mediation.engine.MediationManager;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.model.AdException;
import com.dallara.shadow.mediation.model.AdRequest;

import android.widget.FrameLayout;

import com.dallara.shadow.mediation.listener.AdData;
import com.dallara.shadow.mediation.listener.AdShowCallback;
import com.dallara.shadow.mediation.model.ResponseAdSource;
import com.dallara.shadow.util.AdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;

/**
 * A5: the mediation library starts with the app, reads its slot configs from the ad service and
 * asks each source of a slot in turn; the reports of each request reach the ad service.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationTest extends ServedApp {
    private static final String CONFIG = "/advertisement-cloud-api/data/adv.data";

    /**
     * A process whose user agreed to the terms starts the SDKs, the mediation library among them,
     * as it is created (the driver dropped what an earlier start made).
     */
    static void startSdks(AppDriver driver) throws Exception {
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
        Field initialized = ApplicationManager.class.getDeclaredField("mInitialized");
        initialized.setAccessible(true);
        initialized.setBoolean(ApplicationManager.getInstance(), false);
        ApplicationManager.getInstance().init();
    }

    private void start(String slots) throws Exception {
        server.serve(CONFIG, "{\"slots\":[" + slots + "]}");
        startSdks(driver);
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        assertTrue(driver.waitFor(() -> MediationManager.getInstance() != null
                && MediationManager.getInstance().getAdRegistry().getSlot("feed1") != null));
    }

    /** The reports about slot feed1: an earlier test's report of its own slot may come late. */
    private long reports(String path) {
        return server.requests().stream().filter(r -> r.path.equals(path) && r.body.contains("ad_id=feed1")).count();
    }

    /** Loads a feed ad of slot feed1 and tells what the callback got. */
    private List<Object> loadFeed() {
        List<Object> results = new ArrayList<>();
        AdManager.getInstance().loadAd("feed1", true, new AdRequest(), new LoadCallback() {
            @Override
            public boolean onLoad(Object ad) {
                results.add(ad);
                return true;
            }

            @Override
            public void onError(AdException e) {
                results.add(e);
            }
        });
        assertTrue(driver.waitFor(() -> !results.isEmpty()));
        return results;
    }

    @Test
    public void eachSourceOfTheSlotIsAskedAndTheLoadEndsWithNoAd() throws Exception {
        start("{\"id\":\"feed1\",\"sources\":[{\"name\":\"douyin\",\"platform\":\"4\",\"level\":4},"
                + "{\"name\":\"other\",\"platform\":\"q\",\"level\":4}]}");

        AdException error = (AdException) loadFeed().get(0);
        assertEquals(90002, error.getErrorCode());
        // The DSP adapter's SDK has no ad; no loader is registered for the other platform.
        assertTrue(error.getMessage(), error.getMessage().startsWith("douyin:no ad;"));
        assertTrue(error.getMessage(), error.getMessage().contains("other:empty source;"));
        assertTrue(driver.waitFor(() -> reports("/apppubliclogs/sdkreturn") == 2));
        // The reports go out on two threads, so a request's report may come after its answer's.
        assertTrue(driver.waitFor(() -> reports("/apppubliclogs/sdknewrequest") == 2));
    }

    @Test
    public void aSlotWithoutConfigEndsAtOnce() throws Exception {
        start("{\"id\":\"feed1\",\"sources\":[]}");
        AdException error = (AdException) loadFeed().get(0);
        assertEquals("no source", error.getMessage());
    }

    /** An ad of a source: only its priority (the level it came from) matters to the pool. */
    private static ResponseAdSource ad() {
        return new ResponseAdSource((AdData) Proxy.newProxyInstance(AdData.class.getClassLoader(),
                new Class<?>[]{AdData.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0 : null));
    }

    @Test
    public void aFailedLevelGivesWayToTheNextAndExtraAdsWaitInThePool() throws Exception {
        start("{\"id\":\"feed1\",\"sources\":[{\"name\":\"first\",\"platform\":\"q\",\"level\":1,\"subType\":1},"
                + "{\"name\":\"second\",\"platform\":\"q\",\"level\":2,\"subType\":2}]}");
        ResponseAdSource first = ad();
        ResponseAdSource second = ad();
        // Platform "q" is type 6: the first source has no ad, the second answers two.
        AdManager.getInstance().registerLoader(AdUtil.hashParams(6, 1, 1), (context, info, callback) ->
                callback.onError3(new AdException(3, "no fill")));
        AdManager.getInstance().registerLoader(AdUtil.hashParams(6, 2, 1), (context, info, callback) ->
                callback.onSuccess(new ArrayList<>(Arrays.asList(first, second))));

        assertEquals(Arrays.asList(first), loadFeed());
        assertEquals(2, second.getPriority());
        // The next load takes the pooled ad first, then asks the sources again.
        assertEquals(second, loadFeed().get(0));
        assertTrue(driver.waitFor(() -> reports("/apppubliclogs/sdkreturn") == 4));
    }

    /** Loads splash slot id into a new container and tells what its callback got. */
    private List<String> loadSplash(String id, FrameLayout container) {
        List<String> events = new ArrayList<>();
        AdManager.getInstance().createAdProvider(id).load(driver.top(), container, new AdRequest(), new AdShowCallback() {
            @Override public void onAdPresent() { events.add("present"); }
            @Override public void onAdClick() { events.add("click"); }
            @Override public void onAdSkip() { events.add("skip"); }
            @Override public void onAdDismiss() { events.add("dismiss"); }
            @Override public void onError() { events.add("error"); }
            @Override public void onTimeout() { events.add("timeout"); }
        });
        assertTrue(driver.waitFor(() -> !events.isEmpty()));
        return events;
    }

    @Test
    public void aSplashAsksEachPlatformsSdkAndFailsWithoutAnAd() throws Exception {
        start("{\"id\":\"feed1\",\"sources\":[]},{\"id\":\"splash1\",\"sources\":[{\"name\":\"douyin\",\"platform\":\"4\"}]}");
        FrameLayout none = new FrameLayout(driver.top());
        assertEquals(Arrays.asList("error"), loadSplash("splash0", none));
        assertEquals(0, none.getChildCount());

        // The DSP adapter's SDK answers "no ad": the splash fails and its end is reported.
        FrameLayout container = new FrameLayout(driver.top());
        assertEquals(Arrays.asList("error"), loadSplash("splash1", container));
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/apppubliclogs/sdkreturn")
                && r.body.contains("event=splash_return") && r.body.contains("error_message=no+ad"))));
    }

    @Test
    public void aDspAdGivesItsIconAndAPlayableVideoIsReady() {
        AdItem item = new AdItem();
        item.title = "新品";
        item.description = "限时五折优惠";
        item.iconUrl = "http://img.example/icon.png";
        assertEquals("http://img.example/icon.png", new DouYinFeedAd(new AdViewWrapper(item)).getIconUrl());
        // A video that is no app download is ready to play.
        assertTrue(new RewardVideoWrapper(item).isReady());
    }
}

/*
 * Drives the in-house ad SDK against the local server, which plays both the ad server and the
 * tracker endpoint. Each test serves an answer, lets the SDK parse and show it, and checks the
 * listener events it records and the tracker requests the server saw. The download and reward
 * video tests also check the bytes written to the SDK's download and video cache folders.
 * Placement configs are put straight into BaseAD's shared static map and removed in finally, so
 * they do not leak into later tests.
 */
package com.obvadex.zkad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import com.obvadex.zkad.ad.view.AdImageView;
import com.obvadex.zkad.banner.BannerAdController;
import com.obvadex.zkad.bean.NativeInformationAd;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZkAdInfo;
import com.obvadex.zkad.bean.ZkAdRequest;
import com.obvadex.zkad.download.DownloadTask;
import com.obvadex.zkad.feed.FeedAdManager;
import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.interstitial.InterstitialAdDialog;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.listener.DownloadListener;
import com.obvadex.zkad.listener.FeedAdListener;
import com.obvadex.zkad.listener.InterstitiaAdListener;
import com.obvadex.zkad.net.AdClickManager;
import com.obvadex.zkad.net.ServerDataParser;
import com.obvadex.zkad.net.PreferenceCache;
import com.obvadex.zkad.net.StorageUtil;
import com.obvenix.cbxlib.ad.RewardAdInteractionListener;
import com.obvenix.cbxlib.ad.RewardVideoAd;
import com.obvenix.cbxlib.ad.SplashAD;
import com.obvenix.cbxlib.ad.SplashADListener;
import com.obvenix.cbxlib.ad.VideoAdActivity;
import com.obvenix.cbxlib.ad.base.BaseAD;
import com.obvenix.cbxlib.ad.model.AdInfo;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.server.LocalServer;

/**
 * A6: the in-house ad SDK asks its ad server (the local server) for an ad; the served ad is
 * parsed, shown as splash, banner, interstitial, feed ad or reward video, its trackers are told,
 * and a download ad's file is downloaded and offered for installing.
 */
@RunWith(RobolectricTestRunner.class)
public class ZkAdTest extends ServedApp {
    /**
     * Base URL of the local server, which can be overridden by a system property. The trackers and
     * media URLs in served answers point back to it.
     */
    private static final String BASE = System.getProperty("ecalendar.api", "http://127.0.0.1:18765");
    /**
     * Listener callbacks in the order they arrive. JUnit makes a new instance for each test, so
     * the list starts empty each time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Every tracker URL in answer() points at this path, so each tracker hit is recorded and
        // gets a plain answer.
        server.serve("/zkad/track", "{\"result\":0}");
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
    }

    /** The ad server's answer with one ad of this template. */
    private static String answer(int template, String key, String bean, String more) {
        // Builds a result-1 answer with one ad. Its four tracker lists each hold one URL tagged
        // e=imp, click, start or end, and it carries the ad's body under the template's key. more
        // is pasted raw before the closing brace, so it must be empty or begin with a comma.
        return "{\"result\":1,\"message\":\"ok\",\"data\":[{\"aid\":\"zk1\",\"direct_template_id\":" + template
                + ",\"imp_trackers\":[\"" + BASE + "/zkad/track?e=imp\"],\"click_trackers\":[\"" + BASE
                + "/zkad/track?e=click\"],\"download_start_trackers\":[\"" + BASE + "/zkad/track?e=start\"],"
                + "\"download_end_trackers\":[\"" + BASE + "/zkad/track?e=end\"],\"" + key + "\":" + bean + more + "}]}";
    }

    private static ZKAdBean parse(String answer) {
        return ServerDataParser.parseAdInfo(answer).getData().get(0);
    }

    private boolean told(String event) {
        // Polls until the server has a tracker request whose whole query is e=event.
        return driver.waitFor(() -> server.requests().stream()
                .anyMatch(r -> r.path.equals("/zkad/track") && ("e=" + event).equals(r.query)));
    }

    private static List<View> all(View view) {
        // Depth-first, with the view itself first and then each child's subtree in child order.
        List<View> views = new ArrayList<>(Arrays.asList(view));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(all(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }

    @Test
    public void theObvaDexSplashShowsTheServedAdThenTheStartGoesOn() throws Exception {
        // The placement answer for position 9 picks the in-house SDK, so the splash asks /zkad/ad
        // next.
        server.serve("/peacock/ad@position=9", "[{\"id\":7,\"sourceType\":\"dsp\",\"sdk_type\":\"obvadex\","
                + "\"startTime\":0,\"stopTime\":4102444800000}]");
        server.serve("/zkad/ad", answer(7, "open_screen", "{\"image_url\":\"" + BASE + "/img/zk\"}", ""));
        Activity splash = driver.launch(null);
        ShadowViewRootImpl root = Shadow.extract(splash.getWindow().getDecorView().getViewRootImpl());
        // Delivers a window focus change of true to the splash's view tree through the shadow view
        // root.
        root.callWindowFocusChanged(true);
        assertTrue(driver.waitFor(() -> all(splash.getWindow().getDecorView()).stream().anyMatch(v -> v instanceof AdImageView)));
        assertTrue(told("imp"));
        // The first ad request's JSON body is checked for the position, the render type, and the
        // app's package name.
        LocalServer.Request request = server.requests().stream().filter(r -> r.path.equals("/zkad/ad")).findFirst().get();
        JSONObject body = new JSONObject(request.body);
        assertEquals("YOUR_OBVADEX_POSITION_ID", body.getJSONObject("imp").getString("position"));
        assertEquals(7, body.getJSONObject("imp").getInt("render_type"));
        assertEquals(driver.app().getPackageName(), body.getJSONObject("app").getString("bundle"));
        // the SDK's device id is made once and kept
        String deviceId = body.getJSONObject("device").getString("suuid");
        assertFalse(deviceId.isEmpty());
        // The device id sent matches the one stored under MyUUID, so later requests reuse it.
        assertEquals(deviceId, PreferenceCache.getInstance().getString2("MyUUID"));
        assertTrue(driver.top() instanceof ECalendar);
        // The splash stays on top while the ad shows, then the start goes on to the main page.
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
    }

    @Test
    public void theParserKeepsEachAdWithItsTemplateAndDropsABrokenOne() {
        String trackers = "\"imp_trackers\":[],\"click_trackers\":[],\"download_start_trackers\":[],\"download_end_trackers\":[]";
        // Three ads are parsed. The template-1 entry is dropped, so the template-2 and template-5
        // entries end up at indexes 0 and 1.
        ZkAdInfo info = ServerDataParser.parseAdInfo("{\"result\":1,\"data\":["
                + "{\"direct_template_id\":2," + trackers + ",\"information_group_images\":{\"image_urls\":[\"a\",\"b\"],\"title\":\"t\"}},"
                + "{\"direct_template_id\":1,\"imp_trackers\":[1]},"
                + "{\"direct_template_id\":5," + trackers + ",\"information_small_image\":{\"title\":\"s\"}}]}");
        assertEquals(1, info.getResult());
        assertEquals(2, info.getData().size());
        assertEquals(Arrays.asList("a", "b"), info.getData().get(0).getZkInformationGBean().getImage_urls());
        // template 5 reads its own key only
        assertNull(info.getData().get(1).getZkCommonBean());
        // Text that is not JSON gives an info with null data rather than throwing.
        assertNull(ServerDataParser.parseAdInfo("no json").getData());
    }

    @Test
    public void anAdWithoutDownloadTrackersIsKept() {
        // This ad has only impression trackers, yet it is kept with its template's bean.
        ZkAdInfo info = ServerDataParser.parseAdInfo("{\"result\":1,\"data\":[{\"aid\":\"zk1\",\"direct_template_id\":9,"
                + "\"imp_trackers\":[\"i\"],\"insert_screen\":{\"image_url\":\"u\"}}]}");
        assertEquals(1, info.getData().size());
        assertEquals(Arrays.asList("i"), info.getData().get(0).getImp_trackers());
        assertEquals("u", info.getData().get(0).getZkCommonBean().getImage_url());
    }

    @Test
    public void bannerInterstitialAndFeedShowTheServedAdAndTellItsTrackers() {
        Activity host = driver.start(new Intent(driver.app(), MainActivity.class));
        // A fresh container inside the activity's content view, so the banner's first child can be
        // looked up by index.
        FrameLayout container = new FrameLayout(host);
        ((ViewGroup) host.findViewById(android.R.id.content)).addView(container);
        InterstitiaAdListener listener = new InterstitiaAdListener() {
            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdExposed() {
                events.add("exposed");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        };
        ZKAdBean banner = parse(answer(6, "banner", "{\"image_url\":\"" + BASE + "/img/b\"}", ""));
        new BannerAdController(host, banner, new ZkAdRequest("p1", container), listener);
        assertTrue(container.getChildAt(0).findViewById(com.obvadex.R.id.zk_ad_banner_bg_iv) instanceof AdImageView);
        // Show is reported at once but exposure only after a delay, so the test waits 1.6 s before
        // checking both.
        driver.waitMs(1600);
        assertEquals(Arrays.asList("show", "exposed"), events);
        assertTrue(told("imp"));

        events.clear();
        InterstitialAdDialog dialog = new InterstitialAdDialog(host, com.obvadex.R.style.DnInterstitalDialog,
                parse(answer(9, "insert_screen", "{\"image_url\":\"" + BASE + "/img/i\"}", "")), listener);
        dialog.show();
        // Closing the dialog reports closed after show and dismisses it.
        dialog.findViewById(com.obvadex.R.id.zk_interstitial_close_iv).performClick();
        assertEquals(Arrays.asList("show", "closed"), events);
        assertFalse(dialog.isShowing());

        List<NativeInformationAd> feed = new ArrayList<>();
        // The feed ad is delivered before loadNativeAd returns, which is why the list is read
        // right after the call.
        FeedAdManager.getInstance().loadNativeAd(host, Arrays.asList(parse(answer(3, "information_big_image",
                "{\"image_url\":\"big\",\"title\":\"T\"}", ""))), new FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeInformationAd> ads) {
                feed.addAll(ads);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdExposed() {
            }
        });
        assertEquals("T", feed.get(0).getTitle());
        assertEquals("big", feed.get(0).getImgUrl());
        // A click on the native ad hits the ad's click tracker.
        feed.get(0).onAdClicked();
        assertTrue(told("click"));
    }

    @Test
    public void aDownloadAdAsksThenDownloadsTheAppAndOffersItForInstalling() throws Exception {
        byte[] apk = new byte[10000];
        Arrays.fill(apk, (byte) 7);
        server.serve("/apk/app.apk", apk);
        Activity host = driver.start(new Intent(driver.app(), MainActivity.class));
        ZkGlobal.getInstance().init(host);
        // Action 2 with download_tip 1 makes handleClick ask first: it opens a confirmation dialog
        // instead of downloading at once.
        ZKAdBean ad = parse(answer(1, "information_small_image", "{}", ",\"action\":2,\"download_tip\":1,"
                + "\"download_file_name\":\"app.apk\",\"target_url\":\"" + BASE + "/apk/app.apk\""));
        AdClickManager.getInstance().handleClick(host, ad, new ClickAdDialogListener() {
            @Override
            public void sure() {
                events.add("sure");
            }

            @Override
            public void cancel() {
                events.add("cancel");
            }
        });
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming calls sure and starts the download of the served file.
        confirm.findViewById(com.obvadex.R.id.tv_ad_sure).performClick();
        assertEquals(Arrays.asList("sure"), events);
        // the install request goes to the system, which the driver would take as not the app's
        Intent install = null;
        // Polls up to 400 × 50 ms = 20 s. Each round idles the main looper so posted work runs,
        // then takes the next started activity, which is the install intent once the download
        // ends.
        for (int i = 0; i < 400 && install == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(driver.app()).getNextStartedActivity();
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(ZkGlobal.getInstance().downLoadPath, "app.apk");
        // The downloaded file holds exactly the 10000 served bytes.
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertTrue(told("start"));
        assertTrue(told("end"));

        // a broken download goes on from where it stopped
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(apk, 0, 4000);
        }
        // The new task must resume after the 4000 bytes on disk. The full-content check that
        // follows fails if it duplicates or skips bytes.
        new DownloadTask(BASE + "/apk/app.apk", "app.apk", recorder()).execute();
        assertTrue(driver.waitFor(() -> events.contains("success")));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        // a name that leaves the download folder fails
        new DownloadTask(BASE + "/apk/app.apk", "../app.apk", recorder()).execute();
        assertTrue(driver.waitFor(() -> events.contains("failed")));
    }

    /**
     * Records only success and failure. Progress updates are ignored.
     */
    private DownloadListener recorder() {
        return new DownloadListener() {
            @Override
            public void onUpdate(int progress, String path) {
            }

            @Override
            public void onSuccess(String path) {
                events.add("success");
            }

            @Override
            public void onFailed(int progress, String path) {
                events.add("failed");
            }
        };
    }

    @Test
    public void theInHouseRewardVideoLoadsCachesAndPlaysTheServedVideo() throws Exception {
        Activity host = driver.start(new Intent(driver.app(), MainActivity.class));
        RewardAdInteractionListener listener = new RewardAdInteractionListener() {
            @Override
            public void onRewardVideoAdLoad() {
                events.add("loaded");
            }

            @Override
            public void onError(String msg) {
                events.add(msg);
            }

            @Override
            public void onVideoPlayStart() {
                events.add("start");
            }

            @Override
            public void onVideoPlayError(String msg) {
                events.add("play error");
            }

            @Override
            public void onVideoPlayEnd() {
                events.add("end");
            }

            @Override
            public void onPageDismiss() {
                events.add("closed");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }
        };
        // without its placement's config there is no ad
        assertFalse(RewardVideoAd.getInstance().init(host, "r1", listener));
        RewardVideoAd.getInstance().requestRewardAd();
        assertEquals(Arrays.asList("no data 4009"), events);

        events.clear();
        // The config key is the position id followed by _rewardVideo. It is put into the shared
        // static map, so finally must remove it.
        BaseAD.getAdRations().put("r1_rewardVideo", ration("dspType", "ht", "posId", "r1"));
        try {
            byte[] video = new byte[3000];
            server.serve("/video/v1", video);
            server.serve("/zkad/ad", answer(4, "encourage_video", "{\"title\":\"App\",\"button_text\":\"Get\","
                    + "\"video\":{\"id\":\"v1\",\"url\":\"" + BASE + "/video/v1\",\"duration\":3}}", ""));
            assertTrue(RewardVideoAd.getInstance().init(host, "r1", listener));
            RewardVideoAd.getInstance().requestRewardAd();
            // Loading is asynchronous: the ad answer is fetched and the video downloaded before
            // onRewardVideoAdLoad.
            assertTrue(driver.waitFor(() -> events.contains("loaded")));
            assertTrue(RewardVideoAd.getInstance().isAdEnable());
            // The cached file is named after the video id with .mp4 and holds the 3000 served
            // bytes.
            File cached = new File(ZkGlobal.getInstance().videCachePath, "v1.mp4");
            assertArrayEquals(video, Files.readAllBytes(cached.toPath()));

            // ShadowMediaPlayer plays only data sources it knows. This registers the cached file
            // with a 3000 ms duration and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
            RewardVideoAd.getInstance().showRewardVideoAd(host);
            assertTrue(driver.waitFor(() -> driver.top() instanceof VideoAdActivity));
            Activity page = driver.top();
            SurfaceView surface = page.findViewById(com.obvadex.R.id.zk_rewardvideo_surfaceview);
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
            // The fake surface holder never creates a surface by itself, so each callback is told
            // here. This lets playback start.
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
            assertTrue(driver.waitFor(() -> events.contains("end")));
            page.findViewById(com.obvadex.R.id.zk_rewardvideo_close_ll).performClick();
            // Callbacks come in the order loaded, start, end, closed, and closing finishes the
            // page.
            assertEquals(Arrays.asList("loaded", "start", "end", "closed"), events);
            assertTrue(page.isFinishing());
        } finally {
            BaseAD.getAdRations().remove("r1_rewardVideo");
        }
    }

    /** A placement's config: one entry with these fields (name, value, name, value ...). */
    private static LinkedList<AdInfo> ration(String... fields) throws Exception {
        // Sets private fields of one AdInfo by reflection. Arguments come in name/value pairs, so
        // an odd count runs past the array end, and each named field must take a String.
        AdInfo info = new AdInfo();
        for (int i = 0; i < fields.length; i += 2) {
            Field f = AdInfo.class.getDeclaredField(fields[i]);
            f.setAccessible(true);
            f.set(info, fields[i + 1]);
        }
        return new LinkedList<>(Arrays.asList(info));
    }

    @Test
    public void aSplashWhoseSdkCannotStartAnswersNoAd() throws Exception {
        // this build has no OPPO SDK, so starting it throws
        BaseAD.getAdRations().put("s1_splash", ration("dspType", "oppo", "adId", "s1"));
        try {
            // The config names a platform SDK that cannot start here, so the splash must answer no
            // ad instead of throwing.
            new SplashAD(driver.app(), new FrameLayout(driver.app()), "s1", new SplashADListener() {
                @Override
                public void onNoAD(String adError) {
                    events.add(adError);
                }

                @Override
                public void onADLoaded() {
                    events.add("loaded");
                }

                @Override
                public void onADDismissed() {
                }

                @Override
                public void onADPresent() {
                }

                @Override
                public void onADClick() {
                }

                @Override
                public void onADExposure() {
                }
            }, 3000);
            assertTrue(driver.waitFor(() -> !events.isEmpty()));
            // Exactly one event arrives, and it is the no-ad error naming the platform that failed
            // to start.
            assertEquals(Arrays.asList("oppo no init"), events);
        } finally {
            BaseAD.getAdRations().remove("s1_splash");
        }
    }

    @Test
    public void theCacheCleanKeepsTheNewestVideos() throws Exception {
        ZkGlobal.getInstance().init(driver.app());
        File videos = new File(ZkGlobal.getInstance().videCachePath);
        videos.mkdirs();
        for (int i = 0; i < 12; i++) {
            File video = new File(videos, i + ".mp4");
            video.createNewFile();
            // File i gets a modified time of 1000000 × (i + 1) ms, so a higher number means a
            // newer file.
            video.setLastModified(1000000L * (i + 1));
        }
        StorageUtil.scheduleCacheClean(driver.app());
        // Twelve files with seven kept means the five oldest, 0.mp4 to 4.mp4, are deleted. Since
        // 4.mp4 is gone and 5.mp4 stays, the cut falls exactly at that border.
        assertTrue(driver.waitFor(() -> videos.list().length == 7));
        assertFalse(new File(videos, "4.mp4").exists());
        assertTrue(new File(videos, "5.mp4").exists());
    }
}

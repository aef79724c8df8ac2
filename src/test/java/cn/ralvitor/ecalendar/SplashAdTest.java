/*
 * Drives the splash screen through several served ad configs for position 9. The splash's private
 * fields are read by reflection to see which controller it built and when it moved on.
 * controllersFor runs one start per config with the main looper stepped by hand, and records each
 * new controller in order, so a fallback chain shows up as a list. Other tests serve a picture or
 * pre-cache a video to cover content ads, and parseFillsWhatTheSplashReads checks AdList.parse
 * without starting anything.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;

/**
 * A1: the splash ad config from the ad service (position 9) picks LoadingView2's controller by
 * its sdk and shape; each controller answers "no ad" with the stand-ins, the fallback chain runs
 * and the start goes on to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest extends AgreedServedApp {
    /**
     * Reads a field declared on the object's own class; getDeclaredField does not search
     * superclasses, so an inherited field throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Starts the app with this splash config served and tells the controllers it made, in turn. */
    private List<String> controllersFor(String ad) throws Exception {
        // Each start is a new process on a day when the ad config has not been fetched yet.
        driver = new AppDriver();
        SettingsManager2.getInstance(driver.app()).setAdFetchTime(0);
        // The ad text is spliced into one JSON object with id 7. For example, the dsp prefix plus
        // "gdt" gives {"id":7,"startTime":0,"stopTime":…,"sourceType":"dsp","sdk_type":"gdt"}.
        server.serve("/peacock/ad@position=9", "[{\"id\":7,\"startTime\":0,\"stopTime\":4102444800000," + ad + "}]");
        // The background threads wait until the start has settled, so that the config reaches
        // the splash while this test steps its main thread.
        CountDownLatch started = new CountDownLatch(1);
        // Four tasks on the app's shared executor block on the latch, which opens only after
        // launch has returned the splash.
        for (int i = 0; i < 4; i++) {
            ApplicationManager.getInstance().executor.execute(() -> {
                try {
                    started.await();
                } catch (InterruptedException e) {
                    // Restoring the interrupt flag lets the executor's thread see the interruption
                    // once the task returns.
                    Thread.currentThread().interrupt();
                }
            });
        }
        // loadingView is read from the launched activity before the latch is released.
        Object splash = field(driver.launch(null), "loadingView");
        started.countDown();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        List<String> picked = new ArrayList<>();
        Object last = null;
        // The loop ends when navigated turns true or after 2000 rounds. Each round either runs one
        // main-looper task or sleeps 5 ms, so the sleeps alone stay under about 10 seconds.
        for (int i = 0; i < 2000 && !(Boolean) field(splash, "navigated"); i++) {
            // Until the fetched config reaches the splash, the clock stands and only due tasks run.
            long next = looper.getNextScheduledTaskTime().toMillis();
            // One task runs when the splash already holds currentAd, or when the next task's time
            // is above 0 and not later than the uptime clock. Otherwise the test sleeps so
            // background work can post its result.
            if (field(splash, "currentAd") != null || (next > 0 && next <= SystemClock.uptimeMillis())) {
                looper.runOneTask();
            } else {
                Thread.sleep(5);
            }
            // Comparing by identity records only a new controller object, so one class can appear
            // twice, as GdtSplash does in the gdt chain.
            Object controller = field(splash, "splashAdController");
            if (controller != null && controller != last) {
                picked.add(controller.getClass().getSimpleName());
                last = controller;
            }
        }
        // Even if the loop reached its bound, the start must still arrive at MainActivity.
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        return picked;
    }

    @Test
    public void eachSdkPicksItsControllerAndTheStartGoesOn() throws Exception {
        // Each config is a dsp entry whose sdk_type names the source; most cases check only the
        // first controller picked.
        String dsp = "\"sourceType\":\"dsp\",\"sdk_type\":";
        assertEquals(Arrays.asList("GdtSplash", "ToutiaoSplashAd", "GdtSplash", "AlienSplashAd"), controllersFor(dsp + "\"gdt\""));
        assertEquals("KuaimaSplash", controllersFor(dsp + "\"kuaima_1\"").get(0));
        assertEquals("ToutiaoSplashAd", controllersFor(dsp + "\"toutiao\"").get(0));
        assertEquals("ThirdPartySplashAd", controllersFor(dsp + "\"baidu\"").get(0));
        assertEquals("HongTuSplash", controllersFor(dsp + "\"hongtu\"").get(0));
        assertEquals("ObvaDexSplashAd", controllersFor(dsp + "\"obvadex\"").get(0));
        // With shape frame, the gdt config yields AlienSplashAd alone and nothing else.
        assertEquals(Arrays.asList("AlienSplashAd"), controllersFor(dsp + "\"gdt\",\"shape\":\"frame\""));
        // with its layout config the frame asks the feed ad loader for its centre ad
        assertEquals(Arrays.asList("AlienSplashAd"), controllersFor(dsp + "\"kuaima\",\"shape\":\"frame\",\"shapeJson\":\"{\\\"picTop\\\":10}\""));
        // With a comma list of sdk types, the first controller is KuaimaSplash, although the
        // unknown name xx comes first.
        assertEquals("KuaimaSplash", controllersFor(dsp + "\"xx,kuaima_2,gdt\"").get(0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aContentAdShowsItsPictureAndIsRecordedThenTheStartGoesOn() throws Exception {
        // Under native graphics the 60×100 blue bitmap is really drawn and encoded, so the served
        // PNG bytes are a real picture.
        Bitmap picture = Bitmap.createBitmap(60, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        server.serve("/img/splash", png.toByteArray());
        server.serve("/peacock/ad@position=9", "[{\"id\":5,\"sourceType\":\"content\",\"banner\":\""
                + System.getProperty("ecalendar.api", "http://127.0.0.1:18765") + "/img/splash\",\"startTime\":0,\"stopTime\":4102444800000}]");
        Activity splash = driver.launch(null);
        // as on a phone, the splash window has the focus while the ad shows
        ShadowViewRootImpl root = Shadow.extract(splash.getWindow().getDecorView().getViewRootImpl());
        root.callWindowFocusChanged(true);
        CalendarDbManager db = CalendarDbManager.getInstance(driver.app());
        // One show time recorded for ad id 5 proves the picture ad was shown, while ECalendar is
        // still the top activity.
        assertTrue(driver.waitFor(() -> db.getShowTimes(5).size() == 1));
        assertTrue(driver.top() instanceof ECalendar);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        // After the start moves on, settings keep 5 as the last shown ad id.
        assertEquals(5, SettingsManager2.getInstance(driver.app()).getLastShownAdId());
    }

    @Test
    public void aCachedVideoAdWithoutAdTextCanBeSkipped() throws Exception {
        String video = System.getProperty("ecalendar.api", "http://127.0.0.1:18765") + "/v/splash.mp4";
        // The file is named by the absolute hash code of the video URL plus .mp4, inside
        // splash_video under the cache dir, where the test expects the splash to look for an
        // already cached video.
        File cached = new File(new File(driver.app().getCacheDir(), "splash_video"), Math.abs(video.hashCode()) + ".mp4");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[64]);
        server.serve("/peacock/ad@position=9", "[{\"id\":6,\"sourceType\":\"content\",\"banner\":\""
                + video + "\",\"startTime\":0,\"stopTime\":4102444800000}]");
        driver.launch(null);
        // The skip control video_skip_txt must appear, and tapping it must end the splash in
        // MainActivity.
        assertTrue(driver.waitFor(() -> driver.find("video_skip_txt") != null));
        driver.tap("video_skip_txt");
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
    }

    @Test
    public void parseFillsWhatTheSplashReads() {
        // The first item carries every field the splash reads; the second carries only id and
        // priority.
        AdList list = AdList.parse("[{\"id\":1,\"sdk_type\":\"gdt\",\"sourceType\":\"dsp\",\"priority\":3,"
                + "\"posId\":4000,\"startTime\":10,\"stopTime\":20},{\"id\":2,\"priority\":5}]",
                SettingsManager2.getInstance(driver.app()));
        AdItem ad = list.adList.get(0);
        assertEquals("gdt", ad.sdk);
        assertEquals("dsp", ad.sourceType);
        assertEquals(3, ad.priority);
        assertEquals(4000, ad.posId);
        // stopTime is read into endTime. With endTime 20 the item counts as expired, and the
        // second item, which has no stopTime, gets endTime 0.
        assertEquals(20, ad.endTime);
        assertTrue(ad.isExpired());
        assertEquals(0, list.adList.get(1).endTime);
    }
}

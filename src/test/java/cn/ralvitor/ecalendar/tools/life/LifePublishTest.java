/*
 * Drives LifePublishActivity through AppDriver against server answers set up before each test:
 * flag 0 opens the post composer and flag 1 the feedback form. A post needs an account saved by
 * signIn, its pictures go to /upload/image before /life/publish, and the returned url ends up in
 * photo_list. The tests check both what reaches the server and whether the activity finishes.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RadioButton;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.settings.FeedBackListActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

/**
 * L1: the composer sends a post (text and pictures) or a feedback to the backend, and refuses
 * what the code refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class LifePublishTest extends ServedApp {
    @Before
    public void setUp() throws Exception {
        // These are the default answers for every path the composer calls; a test can replace one
        // with another serve call before opening the page, as the refused-post test does.
        server.serve("/life/publish", "{\"status\":1000,\"data\":{\"task_name\":\"发布\",\"credits\":5}}");
        server.serve("/upload/image", "{\"status\":1000,\"url\":\"http://127.0.0.1/p1.jpg\",\"width\":64,\"height\":48}");
        server.serve("/feedback/types", "{\"status\":1000,\"data\":[{\"id\":2,\"name\":\"程序错误\"}]}");
        server.serve("/feedback/submit", "{\"status\":1000}");
    }

    private void signIn() throws Exception {
        // Saves an account through SyncManager so the composer sees a logged-in user; a test that
        // skips this gets the login prompt instead.
        SyncManager.getInstance(driver.app()).saveAccount(new JSONObject("{\"uid\":\"7\",\"acctk\":\"key7\",\"nick\":\"小明\"}"));
    }

    /**
     * The 300 ms wait gives the page time to settle after it starts, before the test types into
     * it.
     */
    private Activity open(int flag) {
        Intent intent = new Intent(driver.app(), LifePublishActivity.class).putExtra("flag", flag);
        Activity activity = driver.start(intent);
        driver.waitMs(300);
        return activity;
    }

    @Test
    public void postWithPictureIsUploadedThenPublished() throws Exception {
        signIn();
        Activity activity = open(0);
        File picture = new File(driver.app().getCacheDir(), "walk.jpg");
        // Writes a real 64x48 JPEG so the picture path has a file to compress; the upload answer
        // reports the same 64 and 48 sizes.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The add cell opens the picture picker, which hands back the chosen files.
        android.view.ViewGroup grid = (android.view.ViewGroup) ((android.view.ViewGroup) driver.find("ll_detials_picture")).getChildAt(0);
        ((android.view.ViewGroup) grid.getChildAt(0)).getChildAt(0).performClick();
        // Back is pressed until the composer is on top again, which closes the picker the add cell
        // opened; the picked files are then delivered directly as a result.
        driver.waitMs(100);
        while (driver.top() != activity) {
            driver.back();
        }
        Intent picked = new Intent().putStringArrayListExtra("pictures", new ArrayList<>(java.util.Collections.singletonList(picture.getPath())));
        // receiveResult hands the path back as if DealImageActivity had returned RESULT_OK with a
        // "pictures" list.
        shadowOf(activity).receiveResult(new Intent(activity, DealImageActivity.class), Activity.RESULT_OK, picked);
        // A background thread compresses the pictures, then the grid is made anew with them.
        assertTrue(driver.waitFor(() -> ((android.view.ViewGroup) driver.find("ll_detials_picture")).getChildAt(0) != grid));
        driver.type("editText_content", "今天天气很好，出去走走");
        driver.tap("btn_ok");
        // Publishing happens after the upload, so once publish is seen the upload request must
        // already be there.
        assertTrue(driver.waitFor(() -> request("/life/publish") != null));
        assertNotNull(request("/upload/image"));
        // The form body is URL-encoded, and decoding it lets the checks compare readable text.
        String body = java.net.URLDecoder.decode(request("/life/publish").body, "UTF-8");
        assertTrue(body, body.contains("content=今天天气很好，出去走走"));
        // The url from the upload answer appears JSON-escaped, with slashes written as \/, inside
        // an "img" array.
        assertTrue(body, body.contains("photo_list={\"img\":[\"http:\\/\\/127.0.0.1\\/p1.jpg\"]}"));
        assertTrue(driver.waitFor(activity::isFinishing));
        // After a successful publish the composer finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void shortPostIsRefusedAndNothingIsSent() throws Exception {
        signIn();
        Activity activity = open(0);
        // A three-character text is refused on the client: no publish request is sent and the page
        // stays open.
        driver.type("editText_content", "太短了");
        driver.tap("btn_ok");
        driver.waitMs(300);
        assertFalse(activity.isFinishing());
        assertEquals(null, request("/life/publish"));
    }

    @Test
    public void postRefusedWithoutReasonCanBeSentAgain() throws Exception {
        signIn();
        // Status 5000 with no message replaces the publish answer for this test only.
        server.serve("/life/publish", "{\"status\":5000}");
        Activity activity = open(0);
        driver.type("editText_content", "今天天气很好，出去走走");
        driver.tap("btn_ok");
        assertTrue(driver.waitFor(() -> request("/life/publish") != null));
        driver.waitMs(300);
        assertFalse(activity.isFinishing());
        // A second tap sends again, so the first refusal left sending possible; two publish
        // requests are expected in total.
        driver.tap("btn_ok");
        assertTrue(driver.waitFor(() -> server.requests().stream().filter(r -> r.path.equals("/life/publish")).count() == 2));
    }

    @Test
    public void postNeedsLoginButFeedbackDoesNot() throws Exception {
        // There is no signIn here, so tapping send on a post brings up btn_login.
        open(0);
        driver.type("editText_content", "今天天气很好，出去走走");
        driver.tap("btn_ok");
        assertNotNull(driver.find("btn_login"));
        driver.back();

        open(1);
        // The feedback form loads its kinds from /feedback/types, and the entry with id 2 shows as
        // "程序错误".
        assertTrue(driver.waitFor(() -> driver.texts().contains("程序错误")));
        driver.type("editText_content", "农历节气提醒希望可以自定义时间");
        driver.tap("btn_ok");
        driver.waitMs(300);
        // Without a chosen kind, send makes no submit request.
        assertEquals("no kind chosen yet", null, request("/feedback/submit"));
        for (android.view.View v : driver.windows()) {
            // The radio button is looked up by view id 2, the same number as the served type id,
            // in every window the driver knows of.
            RadioButton kind = v.findViewById(2);
            if (kind != null) {
                kind.setChecked(true);
            }
        }
        driver.tap("btn_ok");
        assertTrue(driver.waitFor(() -> driver.top() instanceof FeedBackListActivity));
        // After submitting, the app moves to FeedBackListActivity and the body carries type=2.
        assertTrue(request("/feedback/submit").body.contains("type=2"));
    }
}

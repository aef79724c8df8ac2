/*
 * Drives the task centre through its JS bridges, calling the methods the store and task pages'
 * scripts would call. setUp serves the store page and a one-slot mediation config, stores a device
 * id, starts the SDKs and opens the store's WebviewActivity. openTaskList opens TaskListActivity
 * from the store. The task page's bridge then feeds it news pages. Answers to the pages are read
 * from the last URL each shadow web view loaded, since they go out as javascript: URLs.
 */
package cn.ralvitor.ecalendar.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dallara.dialog.StayDialog;
import com.dallara.shadow.mediation.engine.MediationManager;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.Task.view.CircleProgressBar;
import com.sylavex.cooperativestorelib.main.TaskListActivity;
import com.sylavex.cooperativestorelib.main.TaskProviderManager;
import com.sylavex.cooperativestorelib.main.WebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.module.main.component.promotion.PromotionLauncher;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;

/**
 * A7: the task centre. The store's page (served by the local server) asks through its JS bridge,
 * as its script would, for the task list, the stay dialog and a reward video; the test calls the
 * bridge the way the page does, since the host's web view runs no script.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskCentreTest extends ServedApp {
    /**
     * The task config both bridges receive: numNews 1 matches the single counted click the timed
     * test needs, numAdvert 0 adds no ad part, and topDes and taskTitle are texts the list shows.
     */
    private static final String CONFIG = "{\"comStatus\":0,\"timeMin\":1,\"numNews\":1,\"numAdvert\":0,"
            + "\"topDes\":\"浏览1篇资讯\",\"dfPageTypeFlow\":\"\",\"dfPageTypeVideo\":\"\",\"taskTitle\":\"看资讯赚金币\"}";

    @Before
    public void setUp() throws Exception {
        // The store's start page, which launchFls loads with the stored device id appended.
        server.serve("/h5.store.example/index.html", "<html><title>福利中心</title></html>");
        server.serve("/advertisement-cloud-api/data/adv.data", "{\"slots\":[{\"id\":\"video1\",\"sources\":"
                + "[{\"name\":\"douyin\",\"platform\":\"4\",\"subType\":6}]}]}");
        MediationTest.startSdks(driver);
        // The device id the store URL carries as deviceId; the first test expects dev42 there.
        driver.app().getSharedPreferences("sync_account", Context.MODE_PRIVATE).edit()
                .putString("device_id", "dev42").commit();
        driver.launch(null);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        PromotionLauncher.launchFls(driver.top());
        assertTrue(driver.waitFor(() -> driver.top() instanceof WebviewActivity));
    }

    /**
     * Builds a JSON array of count news items numbered from from: items(0, 2) gives 资讯0 and 资讯1,
     * sources 来源0 and 来源1, and URLs BASE_URL/news/0 and /news/1.
     */
    private static String items(int from, int count) {
        StringBuilder s = new StringBuilder("[");
        for (int i = from; i < from + count; i++) {
            s.append(i == from ? "" : ",").append("{\"title\":\"资讯").append(i).append("\",\"type\":\"news\",")
                    .append("\"leftBottom\":\"来源").append(i).append("\",\"url\":\"").append(ApiUrls.BASE_URL)
                    .append("/news/").append(i).append("\"}");
        }
        return s.append("]").toString();
    }

    private static String lastUrl(WebView webView) {
        // The shadow records each URL loaded, including the javascript: URLs that carry answers to
        // the page.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private TaskListActivity openTaskList() {
        WebviewActivity store = (WebviewActivity) driver.top();
        ((WebviewActivity.JsBridge) shadowOf(store.webView).getJavascriptInterface("flsBridge"))
                .clientCallTaskStart(CONFIG, "[]");
        // The store's bridge call, with an empty item list, opens TaskListActivity, whose web view
        // first loads the transition page.
        driver.waitMs(100);
        TaskListActivity list = (TaskListActivity) driver.top();
        assertEquals(ApiUrls.BASE_URL + "/taskcenter.example/advert/task/con/transition",
                lastUrl((WebView) list.findViewById(R.id.web_view)));
        return list;
    }

    private static TaskProviderManager.TaskBridge taskPage(TaskListActivity list) {
        // The task list's own web view bridge, called here as the task page's script would call
        // it.
        return (TaskProviderManager.TaskBridge) shadowOf(list.providerManager.webView).getJavascriptInterface("flsBridge");
    }

    @Test
    public void theStoreOpensTheTaskListOfItsPage() {
        WebviewActivity store = (WebviewActivity) driver.top();
        // The device id stored in setUp reaches the store page as its deviceId query.
        assertEquals(ApiUrls.BASE_URL + "/h5.store.example/index.html?deviceId=dev42", lastUrl(store.webView));

        TaskListActivity list = openTaskList();
        // A first page of two items fills the title, the config text and the rows.
        taskPage(list).clientCallTaskStart(CONFIG, items(0, 2));
        driver.waitMs(300);
        assertEquals("看资讯赚金币", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("浏览1篇资讯", ((TextView) list.findViewById(R.id.tv_task_config)).getText().toString());
        assertTrue(driver.texts().contains("资讯1"));
        assertTrue(driver.texts().contains("来源1"));
        // The loading footer asks the page for the next page, with the page's last answer.
        assertTrue(lastUrl(list.providerManager.webView).startsWith("javascript:clientBackTaskConMore("));
        // An empty page ends the list with the 没有更多了 footer.
        taskPage(list).clientCallTaskStart(CONFIG, "[]");
        driver.waitMs(300);
        assertTrue(driver.texts().contains("没有更多了"));

        // A news row opens in the overlay web view; back closes it.
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Adapter position 1 is the row of 资讯1, so the overlay loads /news/1.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        WebView article = list.findViewById(R.id.web_view_desc);
        assertEquals(View.VISIBLE, article.getVisibility());
        assertEquals(ApiUrls.BASE_URL + "/news/1", lastUrl(article));
        // Back first hides the article overlay instead of leaving the list.
        driver.back();
        assertEquals(View.GONE, article.getVisibility());

        // The page's sign dialog (its answer is what the store gets back when the list closes).
        taskPage(list).flsShowSignAd("{\"id\":9}", "{}");
        // Gives the sign dialog time to show; it is dismissed so the next back reaches the list.
        driver.waitMs(600);
        ShadowDialog.getLatestDialog().dismiss();

        // The task is not done: back asks first, and leaving closes the list.
        driver.back();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The negative button leaves the list; the store page then gets clientCallWebviewBackClose
        // with the sign item's data and sourceType sdkGoLeave.
        ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        driver.waitMs(100);
        assertTrue(driver.top() instanceof WebviewActivity);
        assertEquals("javascript:clientCallWebviewBackClose('{\"id\":9}','{\"sourceType\":\"sdkGoLeave\"}')",
                lastUrl(((WebviewActivity) driver.top()).webView));
    }

    @Test
    public void theTimedTaskEndsWhenItsTimeAndItsClicksAreDone() {
        TaskListActivity list = openTaskList();
        // Thirty rows, so the list has room to scroll.
        taskPage(list).clientCallTaskStart(CONFIG, items(0, 30));
        driver.waitMs(300);
        CircleProgressBar progress = list.findViewById(R.id.progress_circular);
        RecyclerView rows = list.findViewById(R.id.recyclerview);

        // Scrolling runs the clock until its share (800 of 1000) is full; no end without the click.
        rows.scrollBy(0, 200);
        // Waits until the timer stops on its own.
        assertTrue(driver.waitFor(() -> !list.isTimerRun));
        driver.waitMs(100);
        // The time share is full but the click share is not, so progress lies between 800 and 990
        // and no completion is sent yet.
        assertTrue(progress.getProgress() >= 800 && progress.getProgress() < 990);
        assertFalse(lastUrl(list.providerManager.webView).startsWith("javascript:clientBackTaskComplete("));

        // A second tap on the same row counts once.
        rows.getChildAt(0).performClick();
        rows.getChildAt(0).performClick();
        driver.waitMs(100);
        // With numNews 1, the one counted click fills the rest up to 1000, and the page gets
        // clientBackTaskComplete.
        assertEquals(1000, progress.getProgress());
        assertTrue(lastUrl(list.providerManager.webView).startsWith("javascript:clientBackTaskComplete("));
    }

    @Test
    public void theStayDialogListsItsTasksAndAnswersThePage() {
        WebviewActivity store = (WebviewActivity) driver.top();
        WebviewActivity.JsBridge page = (WebviewActivity.JsBridge) shadowOf(store.webView).getJavascriptInterface("flsBridge");
        // A GDT slot that has no ad, and no mediation slot to fall back on: both ad views hide.
        page.flsShowDetainHomeTask("{\"tasks\":[{\"id\":\"t1\",\"title\":\"签到\"},{\"id\":\"t2\",\"title\":\"看视频\"}]}",
                "{\"advertConfigAll\":{\"gdt\":{\"configFlow\":{\"advertId\":\"g1\"}}}}");
        // Gives the stay dialog time to show and to try its ad.
        driver.waitMs(600);
        StayDialog stay = store.flsStayDialog;
        assertTrue(stay.isShowing());
        // Two tasks in the page's JSON give two rows.
        assertEquals(2, stay.adapter.getItemCount());
        assertEquals(View.GONE, stay.mediaView.getVisibility());
        assertEquals(View.GONE, stay.materialView.getVisibility());

        // Tapping row 1 sends task t2 back to the page through clientCallDetainTaskDoEnter and
        // closes the dialog.
        stay.taskList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(lastUrl(store.webView).startsWith("javascript:if(typeof clientCallDetainTaskDoEnter"));
        assertTrue(lastUrl(store.webView).contains("\"t2\""));
        assertFalse(stay.isShowing());
    }

    @Test
    public void aRewardVideoWithNoAdIsAnsweredAsFailed() {
        WebviewActivity store = (WebviewActivity) driver.top();
        // The reward video needs the video1 slot loaded from the served config.
        assertTrue(driver.waitFor(() -> MediationManager.getInstance().getAdRegistry().getSlot("video1") != null));
        WebviewActivity.JsBridge page = (WebviewActivity.JsBridge) shadowOf(store.webView).getJavascriptInterface("flsBridge");
        // hasAgain 1 must come back as watchAgain 1, and the no-ad error code must reach the page
        // inside backMsg.
        page.flsShowRewardAd("{\"id\":7}", "{\"hasAgain\":1,\"advertConfigAll\":{\"sort\":[\"df\"],"
                + "\"df\":{\"configVideo\":{\"advertIdentify\":\"video1\"}}}}");
        // The answer comes later than the call, so the test polls the last loaded URL.
        assertTrue(driver.waitFor(() -> lastUrl(store.webView).startsWith("javascript:if(typeof clientBackDataRewardEnter")));
        String answer = lastUrl(store.webView);
        assertTrue(answer, answer.contains("'{\"id\":7}'"));
        assertTrue(answer, answer.contains("\"status\":\"fail\""));
        assertTrue(answer, answer.contains("\"watchAgain\":1"));
        assertTrue(answer, answer.contains("\"backMsg\":\"onErr()::code=90002"));
    }

    @Test
    public void aDownloadOfThePageIsSavedAndAnswered() throws Exception {
        WebviewActivity store = (WebviewActivity) driver.top();
        // Serves 2048 zero bytes, the size the saved file is checked against.
        server.serve("/apps/game.apk", new byte[2048]);
        WebviewActivity.JsBridge page = (WebviewActivity.JsBridge) shadowOf(store.webView).getJavascriptInterface("flsBridge");
        // An empty URL is answered at once with '0' and url is Empty.
        page.flsDownload("", "f0");
        assertEquals("javascript:if(typeof downloadFileReturn != 'undefined'){downloadFileReturn('0','url is Empty')}else{}",
                lastUrl(store.webView));

        // The first call asks for the storage permission; the page asks again once it is given.
        // (The start screen's request gave it already: without this, both calls would download.)
        shadowOf(driver.app()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The same call is made twice, 100 ms apart, as the page would call again after the
        // permission request.
        page.flsDownload(ApiUrls.BASE_URL + "/apps/game.apk", "f1");
        driver.waitMs(100);
        page.flsDownload(ApiUrls.BASE_URL + "/apps/game.apk", "f1");
        // The success answer carries the page's id f1, and the file lands at cooperative/game.apk
        // on external storage with all 2048 served bytes.
        assertTrue(driver.waitFor(() -> lastUrl(store.webView).contains("clientCallDownloadFileReturn('1','success','f1')")));
        assertEquals(2048, new java.io.File(android.os.Environment.getExternalStorageDirectory(), "cooperative/game.apk").length());
        // After a further wait, the store page is still on top.
        driver.waitMs(600);
        assertTrue(driver.top() instanceof WebviewActivity);
    }

    @Test
    public void onlyTheStoresOwnPageGetsTheClipboardAndDownloads() throws Exception {
        WebviewActivity store = (WebviewActivity) driver.top();
        WebviewActivity.JsBridge page = (WebviewActivity.JsBridge) shadowOf(store.webView).getJavascriptInterface("flsBridge");
        ((ClipboardManager) driver.app().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "口令123"));
        // The clip text goes back to the page through flsClip.
        page.getClip();
        driver.waitMs(50);
        assertTrue(lastUrl(store.webView).contains("flsClip(\"口令123\")"));

        // A page of another site that the user went on to gets neither.
        server.serve("/apps/game.apk", new byte[2048]);
        store.webView.loadUrl("https://other.example/page");
        // The shadow web view records loadUrl without running the client, so the test calls
        // onPageStarted itself to let the activity see the new address.
        shadowOf(store.webView).getWebViewClient().onPageStarted(store.webView, "https://other.example/page", null);
        page.getClip();
        page.flsDownload(ApiUrls.BASE_URL + "/apps/game.apk", "f2");
        driver.waitMs(300);
        // Neither call is answered, since the last URL is still the other page, and no file is
        // written.
        assertEquals("https://other.example/page", lastUrl(store.webView));
        assertFalse(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "cooperative/game.apk").exists());
    }
}

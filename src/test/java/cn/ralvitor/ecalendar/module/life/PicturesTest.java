/*
 * Checks the picture pages that list images from /life/circleV2, loading real PNG bytes from the
 * local server, plus the paging of HomeTimeGalleryPresenter on its own. setUp serves one small PNG
 * at the two addresses in PAGE so image loads get an answer. The last test drives the presenter
 * with Gallery, a view that only records the beans it is given, so a first request replaces the
 * list and a later one appends to it.
 */
package cn.ralvitor.ecalendar.module.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.module.life.presenter.HomeTimeGalleryPresenter;
import cn.ralvitor.ecalendar.module.life.ui.BeautifulPicActivity;
import cn.ralvitor.ecalendar.module.life.view.HomeTimeGalleryView;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.life.cycle.LifeTimeGalleryDetailActivity;

/**
 * L7: the picture page shows the pictures that the backend lists, page after page.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest extends ServedApp {
    /** A page of two pictures that the test's own server holds (served in setUp). */
    private static final String PAGE = "{\"status\":1000,\"data\":{\"timestamp\":1765800000,\"post\":{\"data\":["
            + "{\"image_url\":\"" + ApiUrls.BASE_URL + "/files/a.png\"},{\"image_url\":\"" + ApiUrls.BASE_URL + "/files/b.png\"}]}}}";

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Encodes a 60x40 bitmap as a PNG to serve as both pictures.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server.serve("/files/a.png", png.toByteArray());
        server.serve("/files/b.png", png.toByteArray());
    }

    @Test
    public void picturePageShowsTheListedPictures() {
        server.serve("/life/circleV2", PAGE);
        driver.start(new Intent(driver.app(), BeautifulPicActivity.class));
        // Two rows match the two entries under post.data in PAGE.
        assertTrue(driver.waitFor(() -> ((ListView) driver.find("pic_list")).getCount() == 2));
        assertTrue(driver.texts().contains("美图"));
        // The rows load their pictures from the addresses listed.
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/files/a.png"))));
    }

    @Test
    public void theTimeGalleryOfTheTodayListShowsTheSamePictures() {
        server.serve("/life/circleV2", PAGE);
        driver.start(new Intent(driver.app(), LifeTimeGalleryDetailActivity.class).putExtra("from", 1));
        assertTrue(driver.waitFor(() -> ((ListView) driver.find("pic_list")).getCount() == 2));
        assertTrue(driver.texts().contains("时光图册"));
    }

    @Test
    public void aFailedRequestSaysSo() {
        // No answer is registered, so the request fails and the page shows the connection-failure
        // text.
        driver.start(new Intent(driver.app(), BeautifulPicActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("连接服务器失败，请稍后重试")));
    }

    @Test
    public void theNextPageIsAskedWithTheLastPagesTimestamp() {
        server.serve("/life/circleV2", PAGE);
        final ArrayList<LifeTimeMainBgBean> shown = new ArrayList<>();
        HomeTimeGalleryPresenter presenter = new HomeTimeGalleryPresenter(new Gallery(shown));
        // true asks for the first page and reaches the view through showTimeGallery, which
        // replaces the list; false asks for the next page and appends, so 2 becomes 4.
        presenter.requestTimeGallery(driver.app(), true);
        assertTrue(driver.waitFor(() -> shown.size() == 2));
        presenter.requestTimeGallery(driver.app(), false);
        assertTrue(driver.waitFor(() -> shown.size() == 4));
        boolean askedPage2 = false;
        // The second request must carry page=2 and the timestamp 1765800000 from the first answer.
        for (LocalServer.Request request : server.requests()) {
            askedPage2 |= request.path.equals("/life/circleV2") && request.query.contains("page=2")
                    && request.query.contains("timestamp=1765800000");
        }
        assertTrue(askedPage2);
        // The first recorded bean keeps the image address exactly as listed.
        assertEquals(ApiUrls.BASE_URL + "/files/a.png", shown.get(0).imageUrl);
    }

    /**
     * Records what the presenter hands over; the loading, toast and error callbacks do nothing.
     */
    private static class Gallery implements HomeTimeGalleryView {
        private final ArrayList<LifeTimeMainBgBean> shown;

        Gallery(ArrayList<LifeTimeMainBgBean> shown) {
            this.shown = shown;
        }

        @Override
        public void showTimeGallery(ArrayList<LifeTimeMainBgBean> beans) {
            // Clearing first means a repeated first page replaces the list rather than adding to
            // it.
            shown.clear();
            shown.addAll(beans);
        }

        @Override
        public void appendTimeGallery(ArrayList<LifeTimeMainBgBean> beans) {
            shown.addAll(beans);
        }

        @Override
        public void showLoadFailed() {
        }

        @Override
        public void showToast(String text) {
        }

        @Override
        public void showToast(int resId) {
        }

        @Override
        public void showLoadingDialog() {
        }

        @Override
        public void hideLoadingDialog() {
        }

        @Override
        public void showNetworkError() {
        }
    }
}

package cn.ralvitor.ecalendar.module.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.module.life.presenter.HomeTimeGalleryPresenter;
import cn.ralvitor.ecalendar.module.life.ui.BeautifulPicActivity;
import cn.ralvitor.ecalendar.module.life.view.HomeTimeGalleryView;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.life.cycle.LifeTimeGalleryDetailActivity;

/**
 * L7: the picture page shows the pictures that the backend lists, page after page.
 */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    private static final String PAGE = "{\"status\":1000,\"data\":{\"timestamp\":1765800000,\"post\":{\"data\":["
            + "{\"image_url\":\"http://127.0.0.1/a.jpg\"},{\"image_url\":\"http://127.0.0.1/b.jpg\"}]}}}";
    private LocalServer server;
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        server = new LocalServer().start(LocalServer.configuredPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void picturePageShowsTheListedPictures() {
        server.serve("/life/circleV2", PAGE);
        driver.start(new Intent(driver.app(), BeautifulPicActivity.class));
        assertTrue(driver.waitFor(() -> ((ListView) driver.find("pic_list")).getCount() == 2));
        assertTrue(driver.texts().contains("美图"));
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
        driver.start(new Intent(driver.app(), BeautifulPicActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("连接服务器失败，请稍后重试")));
    }

    @Test
    public void theNextPageIsAskedWithTheLastPagesTimestamp() {
        server.serve("/life/circleV2", PAGE);
        final ArrayList<LifeTimeMainBgBean> shown = new ArrayList<>();
        HomeTimeGalleryPresenter presenter = new HomeTimeGalleryPresenter(new Gallery(shown));
        presenter.requestTimeGallery(driver.app(), true);
        assertTrue(driver.waitFor(() -> shown.size() == 2));
        presenter.requestTimeGallery(driver.app(), false);
        assertTrue(driver.waitFor(() -> shown.size() == 4));
        String query = server.requests().get(server.requests().size() - 1).query;
        assertTrue(query, query.contains("page=2") && query.contains("timestamp=1765800000"));
        assertEquals("http://127.0.0.1/a.jpg", shown.get(0).imageUrl);
    }

    private static class Gallery implements HomeTimeGalleryView {
        private final ArrayList<LifeTimeMainBgBean> shown;

        Gallery(ArrayList<LifeTimeMainBgBean> shown) {
            this.shown = shown;
        }

        @Override
        public void showTimeGallery(ArrayList<LifeTimeMainBgBean> beans) {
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

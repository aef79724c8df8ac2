/*
 * Opens a paid course page on canned backend answers for course 7 and its try-able section 71, and
 * checks three paths: which sections open before purchase, how a failed load recovers when its
 * error view is tapped, and how buying first routes to login and then posts an order with the
 * course's trade id and the wx pay method. setUp registers the answers every test shares, and
 * openSections brings the course page up on its sections tab for the tests that need the list.
 */
package cn.ralvitor.ecalendar.know;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.common.view.hvp.MagicHeaderViewPager;
import cn.ralvitor.ecalendar.know.home.KnowClassDetailActivity;
import cn.ralvitor.ecalendar.know.home.KnowTopicDetailsActivity;
import cn.ralvitor.ecalendar.module.mine.ui.SsyPayActivity;
import cn.ralvitor.ecalendar.sync.RegistAndLoginActivity;

/**
 * Paid courses: a course and its sections from the backend; only the section that can be tried
 * opens before buying, and buying needs the account and a payment, which answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidCourseTest extends ServedApp {
    /**
     * Shared by the course and section answers: buy_status 0 keeps the course unbought, price 9.9
     * is shown as "¥9.9", and trade_id 77 becomes the order's item_id.
     */
    private static final String TRADE = "\"trade\":{\"buy_status\":0,\"price\":9.9,\"trade_id\":\"77\"}";
    /**
     * Course 7 has two sections, 71 with can_try 1 and 72 with can_try 0, so list position 0 opens
     * and position 1 is refused; detail_url points at the empty about:blank page.
     */
    private static final String COURSE = "{\"status\":1000,\"data\":{\"id\":7,\"can_try\":1,"
            + "\"content\":{\"title\":\"易经入门\",\"subtitle\":\"十讲读懂易经\",\"detail_url\":\"about:blank\"},"
            + "\"author\":{\"nick\":\"周老师\"}," + TRADE + ",\"arts\":{\"content\":["
            + "{\"id\":71,\"can_try\":1,\"content\":{\"title\":\"第一讲 太极\"}},"
            + "{\"id\":72,\"can_try\":0,\"content\":{\"title\":\"第二讲 八卦\"}}]}}}";

    @Before
    public void setUp() throws Exception {
        server.serve("/know/arts/7", COURSE);
        server.serve("/know/arts/71", "{\"status\":1000,\"data\":{\"id\":71,\"can_try\":1,"
                + "\"content\":{\"title\":\"第一讲 太极\",\"detail_url\":\"about:blank\"}," + TRADE + "}}");
        server.serve("/know/arts/71/comments", "{\"status\":1000,\"data\":{\"content\":["
                + "{\"id\":1,\"content\":\"讲得好\",\"score\":5}],\"total_page\":1,\"page_index\":1}}");
    }

    private ListView openSections() {
        // The course id goes in as a long under "item_id", the same key the section page is later
        // read with through getLongExtra.
        driver.start(new Intent(driver.app(), KnowTopicDetailsActivity.class).putExtra("item_id", 7L));
        assertTrue(driver.waitFor(() -> driver.texts().contains("易经入门")));
        ViewGroup content = (ViewGroup) driver.find("ll_content");
        ((MagicHeaderViewPager) content.getChildAt(0)).getViewPager().setCurrentItem(1);
        driver.waitMs(200);
        return (ListView) driver.find("lv_know_section");
    }

    @Test
    public void courseListsItsSectionsAndOnlyTheTrySectionOpensUnbought() {
        ListView sections = openSections();
        assertTrue(driver.texts().contains("十讲读懂易经"));
        assertTrue(driver.texts().contains("周老师"));
        assertTrue(driver.texts().contains("¥9.9"));
        assertTrue(driver.texts().contains("免费试看"));

        // Position 1 is section 72, which cannot be tried: a toast explains and the course page
        // stays on top.
        sections.performItemClick(null, 1, 1);
        assertEquals("购买课程后才能学习这一节", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof KnowTopicDetailsActivity);

        // Position 0 is section 71, the try-able one, and opens its detail page with the section
        // id and the course id as extras.
        sections.performItemClick(null, 0, 0);
        assertTrue(driver.waitFor(() -> driver.top() instanceof KnowClassDetailActivity));
        assertEquals(71L, driver.top().getIntent().getLongExtra("item_id", -1));
        assertEquals(7L, driver.top().getIntent().getLongExtra("topic_id", -1));
        // The section page loads its own answer and its comments, whose single comment text is
        // awaited here.
        assertTrue(driver.waitFor(() -> driver.texts().contains("讲得好")));
        assertTrue(driver.texts().contains("来自专栏"));
    }

    @Test
    public void aFailedLoadShowsTheErrorAndATapOnItLoadsAgain() {
        server.serve("/know/arts/7", "{\"status\":500,\"desc\":\"busy\"}");
        driver.start(new Intent(driver.app(), KnowTopicDetailsActivity.class).putExtra("item_id", 7L));
        // text_empty appears only once the failed answer has been handled, and it carries the
        // getDataFailed2 message.
        assertTrue(driver.waitFor(() -> driver.find("text_empty") != null));
        assertTrue(driver.texts().contains(driver.app().getString(cn.calendar.cool.R.string.getDataFailed2)));

        server.serve("/know/arts/7", COURSE);
        // With the good answer registered again, tapping the empty view requests the course once
        // more.
        driver.tap("ll_empty");
        assertTrue(driver.waitFor(() -> driver.texts().contains("易经入门")));
    }

    @Test
    public void buyingNeedsTheAccountAndThePaymentLeavesTheCourseUnbought() throws Exception {
        openSections();
        driver.tap("ll_buy");
        // Signed out, the buy button opens the login screen instead of a payment.
        assertTrue(driver.waitFor(() -> driver.top() instanceof RegistAndLoginActivity));
        driver.back();

        driver.signIn();
        // The order answer carries order_id 1 and an empty JSON payment_info.
        server.serve("/trade/order", "{\"status\":1000,\"data\":{\"order\":{\"order_id\":1},\"payment_info\":\"{}\"}}");
        driver.waitFor(() -> driver.top() instanceof KnowTopicDetailsActivity);
        driver.tap("ll_buy");
        // Picks the wx pay method, which sends the order request checked below.
        driver.tap("btn_pay_wx");
        assertTrue(driver.waitFor(() -> server.requests().stream().anyMatch(r -> r.path.equals("/trade/order")
                && r.body.contains("item_id=77") && r.body.contains("pay_method=wx"))));
        // The wait ends once the pay screen has gone or shows its continue option, that is, once
        // the payment result has come back.
        assertTrue(driver.waitFor(() -> !(driver.top() instanceof SsyPayActivity)
                || driver.find("pay_continue_txt") != null));
        // The payment stand-in answers "cancel": nothing is bought and the course still sells.
        long detailRequests = server.requests().stream().filter(r -> r.path.equals("/know/arts/7")).count();
        // One request for course 7 means the page did not reload the course after the unpaid
        // result.
        assertEquals(1, detailRequests);
    }
}

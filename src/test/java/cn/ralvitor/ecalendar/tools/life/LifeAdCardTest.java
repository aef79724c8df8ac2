/*
 * Builds a LifeAdCard on a freshly started Robolectric activity, binds a Life_ItemBean to it, and
 * reads back the visibility of the card root and the texts in its two bottom layouts. Both tests
 * share the bind and text helpers, and text returns null for a view that is not VISIBLE, so one
 * assertEquals checks visibility and content together.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

/**
 * L3: the feed ad card asks the ad loader for its slot; with no ad (the stand-ins' answer) the
 * card shows nothing. Its tag and read-count texts are laid out all the same.
 */
@RunWith(RobolectricTestRunner.class)
public class LifeAdCardTest {

    /**
     * Each call makes a new card on its own activity, so one test can bind several beans with no
     * state carried from an earlier card; bindItem always gets 0 and 1 as its last two arguments
     * here.
     */
    private LifeAdCard bind(Life_ItemBean item) {
        LifeAdCard card = new LifeAdCard(Robolectric.setupActivity(Activity.class), 0);
        card.bindItem(item, 0, 1);
        return card;
    }

    /**
     * The lookup goes through the given bottom layout first because tv_subtitle and tv_count exist
     * under both layout_one_buttom and layout_more_buttom; an unqualified findViewById could
     * return the wrong one.
     */
    private String text(LifeAdCard card, int bottom, int id) {
        TextView view = (TextView) card.getRootView().findViewById(bottom).findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void anAdSlotWithNoAdShowsNothing() {
        Life_ItemBean item = new Life_ItemBean();
        item.adType = "gdt";
        LifeAdCard card = bind(item);
        assertEquals(View.GONE, card.getRootView().findViewById(R.id.ll_root).getVisibility());
        // The same item bound again only asks for the ad again.
        card.bindItem(item, 0, 1);
        assertEquals(View.GONE, card.getRootView().findViewById(R.id.ll_root).getVisibility());
    }

    @Test
    public void shortTagsAreSubtitlesLongOnesAndReadCountsGoToTheCount() {
        Life_ItemBean item = new Life_ItemBean();
        item.tag = "推广";
        LifeAdCard card = bind(item);
        assertEquals("推广", text(card, R.id.layout_one_buttom, R.id.tv_subtitle));
        // A two-character tag shows as the subtitle of the one-row layout and leaves the count
        // hidden.
        assertEquals(null, text(card, R.id.layout_one_buttom, R.id.tv_count));

        item = new Life_ItemBean();
        item.tag = "热门推广";
        card = bind(item);
        // A four-character tag goes to tv_count of the other bottom layout, and that layout's
        // subtitle stays hidden.
        assertEquals(null, text(card, R.id.layout_more_buttom, R.id.tv_subtitle));
        assertEquals("热门推广", text(card, R.id.layout_more_buttom, R.id.tv_count));

        item = new Life_ItemBean();
        item.readCount = 12345;
        card = bind(item);
        // 12345 reads become "1.2万阅读" while 9999 stays in plain digits, so the switch to the 万
        // form lies somewhere above 9999 and at or below 12345.
        assertEquals("1.2万阅读", text(card, R.id.layout_one_buttom, R.id.tv_count));
        item = new Life_ItemBean();
        item.readCount = 9999;
        card = bind(item);
        assertEquals("9999阅读", text(card, R.id.layout_one_buttom, R.id.tv_count));
        // A bean with no read count and no tag leaves tv_count hidden.
        assertEquals(null, text(bind(new Life_ItemBean()), R.id.layout_one_buttom, R.id.tv_count));
    }
}

/*
 * Sets up the page in onCreate. The titles come from today's CalendarDayBean, and the list starts
 * with a day card carrying a JSON almanac. It then requests the first timeline page. Matching feed
 * items are appended to the same mRows list, which is handed to the adapter again and redrawn.
 * onDestroy cancels requests under TAG and releases the adapter's card.
 */
package cn.ralvitor.ecalendar.module.calendar.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import butterknife.ButterKnife;
import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.LifeTimeLineAdapter;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.LifeActivityBean;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

/**
 * The news tab that the calendar page's headline icon opens, titled with today's date and its
 * lunar date. Its content is the life timeline: today's day card (row type 2), then the feed's
 * ad slots (content_type 114, row type 12) from the first page of /life/timeline.
 */
public class LifeTabActivity extends EFragmentActivity {
    /**
     * Tag under which the timeline request is sent and later cancelled in onDestroy.
     */
    private static final String TAG = "LifeTabActivity";

    /**
     * Container that receives the list view built in onCreate.
     */
    FrameLayout mLifeContent;
    TextView mGlTitleTxt;
    TextView mNlTitleTxt;
    LinearLayout mLifeTabLayout;

    private LifeTimeLineAdapter mAdapter;
    /**
     * Shared with the adapter: the day row stays at index 0 and ad rows are appended after it.
     */
    private final ArrayList<LifeActivityBean> mRows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_tab);
        ButterKnife.bind(this);
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so January's 0 becomes 1 here.
        CalendarDayBean today = new CalendarDayBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
        // Example: 5 March gives "3月5日 " followed by the weekday text.
        mGlTitleTxt.setText(today.month + "月" + today.day + "日 "
                + UiUtils.getWeekdayText(today.year, today.month, today.day, 0));
        mNlTitleTxt.setText(today.lunarMonthName + today.lunarDayName);

        LifeActivityBean dayRow = new LifeActivityBean();
        dayRow.type = 2;
        // If building this JSON fails, the error is logged and the row is still added, so the list
        // always starts with the day row.
        try {
            dayRow.data = new JSONObject().put("isToday", true).put("almanac", new JSONObject()
                    .put("year", today.year).put("month", today.month).put("date", today.day)
                    .put("jieQi", today.solarTerm).put("jiuOrFu", today.jiuFuName)
                    .put("jieRi", new JSONArray(today.festivals)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRows.add(dayRow);
        mAdapter = new LifeTimeLineAdapter(this);
        mAdapter.setItems(mRows);
        ListView listView = new ListView(this);
        listView.setAdapter(mAdapter);
        mLifeContent.addView(listView);
        // Sent last, once mAdapter exists, because the answer appends to mRows and refreshes
        // mAdapter.
        requestTimeline();
    }

    /**
     * A failed or refused answer leaves the day card alone on the page.
     */
    private void requestTimeline() {
        // Only page 1 is requested; no later pages are loaded.
        HashMap<String, String> params = new HashMap<>();
        params.put("page", "1");
        NetworkManager.addCommonParams(this, params);
        NetRequest.request(TAG, this, ApiUrls.TIMELINE_LIST_URL, params, new NetRequest.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject data = json.optJSONObject("data");
                    JSONArray list = data == null ? null : data.optJSONArray("list");
                    // Any answer other than status 1000 with a data.list array is ignored; e.g.
                    // status 1000 without "data" stops here.
                    if (json.optInt("status") != 1000 || list == null) {
                        return;
                    }
                    for (int i = 0; i < list.length(); i++) {
                        Life_ItemBean item = new Life_ItemBean();
                        item.parse(list.optJSONObject(i));
                        // Only content type 114 is kept; each match becomes its own type-12 row
                        // holding a one-item list, in feed order.
                        if (item.contentType == 114) {
                            ArrayList<Life_ItemBean> slot = new ArrayList<>();
                            slot.add(item);
                            LifeActivityBean row = new LifeActivityBean();
                            row.type = 12;
                            row.data = slot;
                            mRows.add(row);
                        }
                    }
                    // The list is passed again before notifying so the adapter sees the appended
                    // rows.
                    mAdapter.setItems(mRows);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
            }

            @Override
            public void onComplete(String response) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before the adapter's card is released and the activity is torn down.
        NetRequest.cancel(TAG, this);
        mAdapter.releaseCard();
        super.onDestroy();
    }

    void onViewClicked() {
        close();
    }
}

/*
 * Binds a list view to the items list, then at creation sends one request with the user id and the
 * common parameters. On success each entry of the response's "data" array becomes one line of
 * text, and the adapter is told to redraw. A failed request leaves the list empty, and nothing
 * requests the list again while the page is open.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.SyncManager;

import com.android.volley.VolleyError;

/**
 * The feedback that the user has sent, each with the makers' reply when there is one.
 */
public class FeedBackListActivity extends EFragmentActivity {
    /**
     * The adapter is given this same list, so adding to it and calling notifyDataSetChanged is
     * enough to show new rows.
     */
    private final ArrayList<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.feedback_list_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", SyncManager.getInstance(this).getUid());
        NetworkManager.addCommonParams(this, params);
        NetRequest.request("FeedBackListActivity", this, ApiUrls.FEEDBACK_LIST_URL, params, new NetRequest.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // When "data" is missing or is not an array, list is null and the loop below
                    // ends at once.
                    JSONArray list = new JSONObject(response).optJSONArray("data");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject item = list.getJSONObject(i);
                        // optString gives "" when there is no reply, so such entries show only
                        // their content.
                        String reply = item.optString("reply");
                        // For example, content "a" with reply "b" becomes "a", a line break, the
                        // feedback_reply label and "b".
                        items.add(item.optString("content") + (reply.isEmpty() ? "" : "\n" + getString(R.string.feedback_reply) + reply));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }

            // A failure shows nothing to the user and leaves the list as it was.
            @Override
            public void onFailure(VolleyError error) {
            }

            @Override
            public void onComplete(String response) {
            }
        });
    }
}

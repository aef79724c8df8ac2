/*
 * Lists two fixed rows, "no address" and the located place, and appends nearby places once the
 * backend answers. names and places line up by position: names feeds the list adapter, and places
 * holds each nearby row's JSON, with null at the two fixed rows. A tap turns its row into the
 * result extras and closes the page.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;

/**
 * Picks the place shown with a post: "no address" (address_flag 1), the located place
 * (address_flag 0), or one of the places near it that the backend lists (address_flag 2, with
 * its name, cityKey, lat and lon). The extra "address_flag" is the current choice.
 */
public class AddressSelectActivity extends EFragmentActivity {
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<JSONObject> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.address_select_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // The check mark goes on row 0 for flag 1 and on row 1 for flag 0, so a flag of 2 marks
        // neither row.
        int current = getIntent().getIntExtra("address_flag", 0);
        names.add((current == 1 ? "✓ " : "") + getString(R.string.city_no_address));
        names.add((current == 0 ? "✓ " : "") + getString(R.string.address_current));
        // The nulls keep places aligned with names, so a tapped position finds its JSON, or null
        // for a fixed row.
        places.add(null);
        places.add(null);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                JSONObject place = places.get(position);
                if (place == null) {
                    // Row 0 is "no address" (flag 1) and row 1 is the located place (flag 0), so
                    // the flag is the reverse of the position.
                    data.putExtra("address_flag", position == 0 ? 1 : 0);
                } else {
                    data.putExtra("address_flag", 2);
                    // optString gives an empty string for any field the place lacks, so every
                    // extra is a string, lat and lon included.
                    data.putExtra("name", place.optString("name"));
                    data.putExtra("cityKey", place.optString("cityKey"));
                    data.putExtra("lat", place.optString("lat"));
                    data.putExtra("lon", place.optString("lon"));
                }
                setResult(RESULT_OK, data);
                close();
            }
        });
        loadNearby();
    }

    private void loadNearby() {
        // The request sends the stored location's lat and lon; a missing value is sent as an empty
        // string.
        JSONObject location = locationPrefs.getLocationJson();
        HashMap<String, String> params = new HashMap<>();
        params.put("lat", location.optString("lat"));
        params.put("lon", location.optString("lon"));
        NetRequest.request("AddressSelectActivity", this, ApiUrls.LIFE_ADDRESS_NEARBY_URL, params, new NetRequest.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONArray list = new JSONObject(response).optJSONArray("data");
                    // A missing data array adds no rows. Each place and its name are added in the
                    // same step, so the two lists stay aligned.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        places.add(list.getJSONObject(i));
                        names.add(list.getJSONObject(i).optString("name"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so rows added before the error still show.
                adapter.notifyDataSetChanged();
            }

            // A failed request leaves only the two fixed rows.
            @Override
            public void onFailure(VolleyError error) {
            }

            @Override
            public void onComplete(String response) {
            }
        });
    }
}

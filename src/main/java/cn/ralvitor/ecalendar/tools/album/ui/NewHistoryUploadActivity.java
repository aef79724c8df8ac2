/*
 * Lists the user's earlier uploads from the album history endpoint and lets one be added to the
 * album being made. onCreate builds an inline grid adapter over mUrls and then starts loadHistory.
 * The response callback appends each entry's url to mUrls and notifies the adapter. A tap turns
 * that URL into a PictureBean, appends it to AlbumManager's picture list, sets RESULT_OK and
 * finishes, so the caller has to reread AlbumManager to see it. A network or parse failure shows a
 * connection-failed toast.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The pictures the user uploaded before (from the backend). Tapping one adds it to the end of the
 * album being made and returns RESULT_OK.
 */
public class NewHistoryUploadActivity extends EFragmentActivity {
    /**
     * Backs the grid; positions in getView and in the click handler index it directly, and it is
     * only appended to in loadHistory.
     */
    private final List<String> mUrls = new ArrayList<>();
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_history);
        GridView grid = (GridView) findViewById(R.id.history_grid);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public Object getItem(int position) {
                return mUrls.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because this adapter creates only ETNetworkImageView cells, so
                // any recycled view is one of them.
                ETNetworkImageView image = convertView == null ? new ETNetworkImageView(parent.getContext())
                        : (ETNetworkImageView) convertView;
                // Each cell fills its column's width and takes its height from the
                // common_len_200px dimension, with the blank drawable shown until the image loads.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.common_len_200px)));
                image.loadImage(mUrls.get(position), R.drawable.blank);
                return image;
            }
        };
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PictureBean picture = new PictureBean();
                picture.setFrom(1);
                picture.setNetPath(mUrls.get(position));
                picture.setStatus(2);
                // The picture goes onto the end of the shared list, after whatever the album
                // already holds; the result carries no data, so the caller learns of it only from
                // AlbumManager.
                AlbumManager.getInstance().getPictures().add(picture);
                setResult(RESULT_OK);
                finish();
            }
        });
        loadHistory();
    }

    /** The answer is {status, data: [{url}]}. */
    private void loadHistory() {
        // Only the common parameters NetworkManager adds are sent; "NewHistoryUpload" is the tag
        // given to this request.
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(this, params);
        NetRequest.request("NewHistoryUpload", this, ApiUrls.ALBUM_HISTORY_URL, params, new NetRequest.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    // If "data" is missing or is not an array, optJSONArray yields null, the loop
                    // does not run and the grid stays empty without a toast.
                    JSONArray data = new JSONObject(response).optJSONArray("data");
                    for (int i = 0; data != null && i < data.length(); i++) {
                        // An entry without a url still adds a cell; an element that is not an
                        // object throws into the catch below, which shows the toast.
                        mUrls.add(data.getJSONObject(i).optString("url"));
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    UiUtils.showToast(NewHistoryUploadActivity.this, R.string.connectServerFailed);
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                UiUtils.showToast(NewHistoryUploadActivity.this, R.string.connectServerFailed);
            }

            // Nothing is done on completion; success and failure are handled above.
            @Override
            public void onComplete(String response) {
            }
        });
    }
}

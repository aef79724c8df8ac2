/*
 * Fetches one post from the post-detail endpoint and fills the author and content views, while the
 * LoadingView covers loading, failure and retry. onCreate wires the views and then calls loadPost,
 * which a retry tap calls again. The request carries TAG so that onDestroy can cancel it.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.HashMap;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.NetworkManager;

/**
 * A post of the life circle, opened from the message centre: the string extra "tid" is the post
 * (also "md", the page type, and "ad_item_id" for a promoted message). Shows the author and the
 * text that the backend returns; an unknown post or a failed request shows the error view, which
 * retries on a tap.
 */
public class LifeDetailsActivity extends EFragmentActivity {
    private static final String TAG = "LifeDetailsActivity";
    private LoadingView loadingView;
    private TextView nickText;
    private TextView contentText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_details);
        setTheme(findViewById(R.id.ll_root));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        nickText = (TextView) findViewById(R.id.tv_nick);
        contentText = (TextView) findViewById(R.id.tv_content);
        // Must be assigned before the first loadPost, which calls showLoading on it at once.
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        loadingView.setClicklistener(new LoadingView.LoadingListener() {
            @Override
            public void onRetryClick() {
                loadPost();
            }
        });
        loadPost();
    }

    private void loadPost() {
        loadingView.showLoading();
        HashMap<String, String> params = new HashMap<>();
        // A missing extra is sent as the text "null", because String.valueOf turns a null object
        // into that word.
        params.put("tid", String.valueOf(getIntent().getStringExtra("tid")));
        // Without the extra, md is sent as "0".
        params.put("md", String.valueOf(getIntent().getIntExtra("md", 0)));
        NetworkManager.addCommonParams(this, params);
        NetRequest.request(TAG, this, ApiUrls.LIFE_POST_DETAIL_URL, params, new NetRequest.ResponseListener() {
            @Override
            public void onResponse(String response) {
                JSONObject obj;
                // An unparsable response becomes an empty object, so the status check below fails
                // and the error view shows instead of an exception being thrown.
                try {
                    obj = new JSONObject(response);
                } catch (Exception e) {
                    obj = new JSONObject();
                }
                JSONObject data = obj.optJSONObject("data");
                // Success needs both status 1000 and a data object; anything else, including a
                // missing status (optInt gives 0), counts as failure.
                if (obj.optInt("status") != 1000 || data == null) {
                    loadingView.showError();
                    return;
                }
                nickText.setText(data.optString("nickName"));
                contentText.setText(data.optString("content"));
                // Hidden only after the texts are set, so the loading view never uncovers empty
                // fields.
                loadingView.hideLoading();
            }

            @Override
            public void onError(VolleyError error) {
                loadingView.showError();
            }

            // Cached responses are ignored; only a network reply updates the screen.
            @Override
            public void onCacheResponse(String response) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending request first, so its callbacks cannot touch the views of a
        // destroyed activity.
        NetRequest.cancel(TAG, this);
        super.onDestroy();
    }
}

/*
 * Asks the backend for the night radio's background with just the common parameters; both the
 * response path and the error path end in one message of what 0 to the given handler, so the
 * handler's thread is where the result is used.
 */
package cn.ralvitor.ecalendar.night;

import android.content.Context;
import android.os.Handler;

import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.HashMap;

import cn.ralvitor.ecalendar.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.NetworkManager;

/**
 * Fetches the night radio's background picture and hands it to the handler as the obj of a
 * message: a LifeTimeMainBgBean, or null when there is none.
 */
public class NightBgLoader {

    public static void load(Context context, final Handler handler) {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(context, params);
        NetRequest.request("NightTalkMainActivity", context, ApiUrls.NIGHT_RADIO_BG_URL, params, new NetRequest.ResponseListener() {
            @Override
            public void onResponse(String response) {
                LifeTimeMainBgBean bean = null;
                try {
                    JSONObject o = new JSONObject(response);
                    // A bean is built only for status 1000 with a data object; any other status, a
                    // missing data object or a parse exception leaves it null.
                    if (o.optInt("status") == 1000 && o.optJSONObject("data") != null) {
                        bean = new LifeTimeMainBgBean();
                        bean.parseJson(o.optJSONObject("data"));
                    }
                } catch (Exception e) {
                    bean = null;
                }
                handler.obtainMessage(0, bean).sendToTarget();
            }

            @Override
            public void onError(VolleyError error) {
                handler.obtainMessage(0, null).sendToTarget();
            }

            // Cached responses are ignored; only a live response or an error reaches the handler.
            @Override
            public void onCacheResponse(String response) {
            }
        });
    }
}

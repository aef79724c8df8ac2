package cn.ralvitor.ecalendar.night;

import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.night.bean.RadioItemBean;

/**
 * The night radio's stories, shared by its screen and its player service: the list from the
 * backend (data.list, newest first), tonight's story once it has started (data.tonight) and the
 * ones still counting down (data.upcoming), the story playing and its place in the list.
 */
public class NightTalkManager {
    public static ArrayList<RadioItemBean> radioList;
    public static RadioItemBean tonightRadio;
    public static ArrayList<RadioItemBean> upcomingRadios;
    public static RadioItemBean playingRadio;
    public static RadioItemBean requestedRadio;
    public static int playIndex = -1;

    /**
     * Loads the stories; extra parameters may be null. The listener hears onSuccess with the list
     * or onFail.
     */
    public static void requestRadioList(Context context, HashMap<String, String> extra, final NetUnit.RequestListener2 listener) {
        HashMap<String, String> params = extra == null ? new HashMap<String, String>() : extra;
        NetworkManager.addCommonParams(context, params);
        NetRequest.request("NightTalkMainActivity", context, ApiUrls.NIGHT_RADIO_LIST_URL, params, new NetRequest.ResponseListener() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject o = new JSONObject(response);
                    if (o.optInt("status") != 1000) {
                        listener.onFail(o.optString("desc"));
                        return;
                    }
                    JSONObject data = o.optJSONObject("data");
                    radioList = parseList(data.optJSONArray("list"));
                    upcomingRadios = parseList(data.optJSONArray("upcoming"));
                    tonightRadio = data.has("tonight") ? RadioItemBean.parse(data.optJSONObject("tonight")) : null;
                    if (tonightRadio != null && (radioList.isEmpty() || radioList.get(0).id != tonightRadio.id)) {
                        radioList.add(0, tonightRadio);
                    }
                    listener.onSuccess(radioList);
                } catch (Exception e) {
                    listener.onFail(e);
                }
            }

            @Override
            public void onError(VolleyError error) {
                listener.onFail(error);
            }

            @Override
            public void onCacheResponse(String response) {
            }
        });
    }

    private static ArrayList<RadioItemBean> parseList(JSONArray array) {
        ArrayList<RadioItemBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(RadioItemBean.parse(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * The first upcoming story has started: it is tonight's story now, at the top of the list.
     */
    public static void prepareNewStory() {
        if (upcomingRadios == null || upcomingRadios.isEmpty()) {
            return;
        }
        tonightRadio = upcomingRadios.remove(0);
        tonightRadio.countdown = 0;
        if (radioList == null) {
            radioList = new ArrayList<>();
        }
        radioList.add(0, tonightRadio);
    }

    /**
     * The user keeps listening to the story playing; with none, tonight's story is the one.
     */
    public static void keepCurrentRadio() {
        if (playingRadio == null) {
            playingRadio = tonightRadio;
        }
    }
}

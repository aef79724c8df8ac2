/*
 * Builds form parameters from the signed-in account in SyncManager and the caller's values, adds
 * the common parameters through NetworkManager, and sends a blocking request to one of two ApiUrls
 * endpoints. publishLife hands back the raw response string, while fetchMessages parses a JSON
 * envelope into MessageItem objects. The single instance holds no state between calls.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;

import cn.ralvitor.ecalendar.bean.MessageItem;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * Sends a community post to the backend and fetches the message centre's messages. Blocks, so it runs off the main thread.
 */
public class PublishApi {
    /**
     * Created on first use inside the class-locked getInstance, so concurrent first calls still
     * share one instance.
     */
    private static PublishApi sInstance;

    public static synchronized PublishApi getInstance() {
        if (sInstance == null) {
            sInstance = new PublishApi();
        }
        return sInstance;
    }

    /**
     * Publishes a post of the signed-in user; the backend's answer, "" without one. photoList is
     * {"img":[urls]}, innerShareJson the shared item (LifeShareJsonBean) or "".
     */
    public String publishLife(Context context, String photoList, String firstUrl, String firstWidth, String firstHeight,
                              String content, String lat, String lon, String addressName, String locationAddress,
                              String cityKey, String topicId, String topicName, String circleId, String innerShareJson) {
        SyncManager account = SyncManager.getInstance(context);
        // Hashtable throws NullPointerException for a null value, so every argument put here must
        // be non-null; lat and lon are the only ones mapped from null to "".
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", account.getUid());
        params.put("acctk", account.getUserKey());
        params.put("content", content);
        params.put("photo_list", photoList);
        params.put("first_url", firstUrl);
        params.put("first_width", firstWidth);
        params.put("first_height", firstHeight);
        params.put("lat", lat == null ? "" : lat);
        params.put("lon", lon == null ? "" : lon);
        params.put("address_name", addressName);
        params.put("address", locationAddress);
        params.put("city_key", cityKey);
        params.put("topic_id", topicId);
        params.put("topic_name", topicName);
        params.put("circle_id", circleId);
        params.put("inner_share", innerShareJson);
        NetworkManager.addCommonParams(context, params);
        // The response text is returned as is, with no parsing or status check here.
        return NetworkManager.getInstance().post(ApiUrls.LIFE_PUBLISH_URL, params);
    }

    /**
     * The messages of the signed-in user newer than lastTime ("" for all); null when the request
     * failed or was refused.
     */
    public ArrayList<MessageItem> fetchMessages(Context context, String lastTime) {
        SyncManager account = SyncManager.getInstance(context);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", account.getUid());
        params.put("acctk", account.getUserKey());
        // Same Hashtable rule: lastTime must be non-null, so callers pass "" to ask for
        // everything.
        params.put("last_time", lastTime);
        NetworkManager.addCommonParams(context, params);
        String result = NetworkManager.getInstance().request(ApiUrls.MESSAGE_LIST_URL, params);
        try {
            // Text that is not a JSON object throws JSONException, which the catch below turns
            // into null.
            JSONObject obj = new JSONObject(result);
            // optInt gives 0 for a missing status, so a reply without one also yields null.
            if (obj.optInt("status") != 1000) {
                return null;
            }
            ArrayList<MessageItem> list = new ArrayList<>();
            // A missing or non-array "data" leaves the loop at zero passes and returns an empty
            // list, not null, so no messages stays apart from failure.
            JSONArray array = obj.optJSONArray("data");
            for (int i = 0; array != null && i < array.length(); i++) {
                // getJSONObject throws for an element that is not an object, which drops the whole
                // result to null rather than skipping that element.
                JSONObject itemObj = array.getJSONObject(i);
                MessageItem item = new MessageItem();
                item.serverId = itemObj.optLong("serverId");
                item.type = itemObj.optInt("type");
                item.time = itemObj.optLong("time");
                // Absent fields default to 0, except status, which defaults to 1.
                item.status = itemObj.optInt("status", 1);
                item.parseJson(itemObj.toString());
                list.add(item);
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }
}

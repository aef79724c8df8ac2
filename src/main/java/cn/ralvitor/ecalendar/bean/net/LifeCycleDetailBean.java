package cn.ralvitor.ecalendar.bean.net;

import cn.ralvitor.ecalendar.bean.LifeTimeMainBgBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of a life circle feed: posts (data.post.data), banners (data.banner) and top items
 * (data.top), and the timestamp to ask the next page with (data.timestamp). The lists are never
 * null.
 */
public class LifeCycleDetailBean {

    private boolean mNightMode;
    public ArrayList<LifeTimeMainBgBean> postList = new ArrayList<>();
    public ArrayList<LifeTimeMainBgBean> banners = new ArrayList<>();
    public ArrayList<LifeTimeMainBgBean> topDatas = new ArrayList<>();
    public long timestamp;

    public LifeCycleDetailBean(boolean nightMode) {
        mNightMode = nightMode;
    }

    /**
     * Reads a whole response. The lists are cleared first; a missing data object leaves them
     * empty.
     */
    public void json2Bean(JSONObject json) {
        postList.clear();
        banners.clear();
        topDatas.clear();
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data == null) {
            return;
        }
        timestamp = data.optLong("timestamp");
        JSONObject post = data.optJSONObject("post");
        if (post != null) {
            readList(post.optJSONArray("data"), postList);
        }
        readList(data.optJSONArray("banner"), banners);
        readList(data.optJSONArray("top"), topDatas);
    }

    private static void readList(JSONArray array, ArrayList<LifeTimeMainBgBean> out) {
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj != null) {
                LifeTimeMainBgBean bean = new LifeTimeMainBgBean();
                bean.parseJson(obj);
                out.add(bean);
            }
        }
    }
}

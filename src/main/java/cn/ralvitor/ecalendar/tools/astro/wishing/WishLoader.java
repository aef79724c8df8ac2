package cn.ralvitor.ecalendar.tools.astro.wishing;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;

import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.remind.ResultCallback;

/**
 * The wishing garden's requests. Each call blocks, so it runs off the main thread.
 */
public class WishLoader {
    private final Activity mActivity;
    private final Gson mGson = new Gson();

    public WishLoader(Activity activity) {
        mActivity = activity;
    }

    /**
     * One page of the wishes of userKey's garden; an empty userKey asks for the user's own
     * wishes, "all" for everybody's (the main garden).
     */
    public void loadWishes(ResultCallback callback, int page, String userKey) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("user_key", userKey == null ? "" : userKey);
        NetworkManager.addCommonParams(mActivity, params);
        String json = NetworkManager.getInstance().request(ApiUrls.WISH_LIST_URL, params);
        WishPage result = parse(json, WishPage.class);
        if (result == null) {
            callback.onFailure(json);
        } else {
            callback.onSuccess(result);
        }
    }

    /** Publishes a wish; the backend's copy of it, or null when it was refused. */
    public WishItem publishWish(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        NetworkManager.addCommonParams(mActivity, params);
        return parseAnswer(NetworkManager.getInstance().post(ApiUrls.WISH_PUBLISH_URL, params));
    }

    /** Blesses a wish after a reward video; the wish's new state, or null. */
    public WishItem blessWish(int wishId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(wishId));
        NetworkManager.addCommonParams(mActivity, params);
        return parseAnswer(NetworkManager.getInstance().post(ApiUrls.WISH_BLESS_URL, params));
    }

    /** Today as yyyyMMdd, the day SettingsManager2 keeps for the last wish. */
    public int getToday() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static class WishAnswer {
        int status;
        WishItem data;
    }

    private WishItem parseAnswer(String json) {
        WishAnswer answer = parse(json, WishAnswer.class);
        return answer != null && answer.status == 1000 ? answer.data : null;
    }

    private <T> T parse(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}

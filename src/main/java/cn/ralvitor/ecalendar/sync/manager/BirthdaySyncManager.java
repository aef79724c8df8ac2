package cn.ralvitor.ecalendar.sync.manager;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The authorisation of an account signed in or bound through WeChat (sign-in type 5): the open id,
 * access token and nick name that WeChat's token answer gives, kept in the preferences
 * "oauth_weixin". stopSync forgets it when the account logs out.
 */
public class BirthdaySyncManager {
    private static BirthdaySyncManager instance;
    private final SharedPreferences mPrefs;

    private BirthdaySyncManager(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences("oauth_weixin", Context.MODE_PRIVATE);
    }

    public static synchronized BirthdaySyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new BirthdaySyncManager(context);
        }
        return instance;
    }

    /**
     * Stores the token answer (JSON with openid, access_token, nickname).
     */
    public void saveWxAuthInfo(String json) throws org.json.JSONException {
        JSONObject jo = new JSONObject(json);
        mPrefs.edit()
                .putString("openid", jo.optString("openid"))
                .putString("access_token", jo.optString("access_token"))
                .putString("nickname", jo.optString("nickname"))
                .apply();
    }

    public String getOpenId() {
        return mPrefs.getString("openid", "");
    }

    public String getAccessToken() {
        return mPrefs.getString("access_token", "");
    }

    public String getNickName() {
        return mPrefs.getString("nickname", "");
    }

    public void stopSync() {
        mPrefs.edit().clear().apply();
    }
}

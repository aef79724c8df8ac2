package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.bean.SyncSettingsBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncManager;

import com.google.gson.Gson;

import java.util.Hashtable;

import org.json.JSONObject;

/**
 * Account requests to the app's server.
 */
public class AccountApi {
    private static final String TOKEN_LOGIN_URL = ApiUrls.BASE_URL + "/account/login/token";
    private static final String MODIFY_USER_INFO_URL = ApiUrls.BASE_URL + "/account/user/modify";

    /** Result of an account request: onFail gets the server's desc, or "" without an answer. */
    public interface AccountApiCallback {
        void onSuccess();

        void onFail(String msg);
    }

    /**
     * Exchanges a one-key-login token for an account. Status "1000" means success and the
     * account in "data" is stored; anything else leaves nobody signed in. Runs the request on the
     * calling thread.
     */
    public static ResultBean loginByToken(String token, Context context) {
        String result = null;
        try {
            Hashtable<String, String> params = new Hashtable<>();
            params.put("token", token);
            NetworkManager.addCommonParams(context, params);
            result = NetworkManager.getInstance().post(TOKEN_LOGIN_URL, params);
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            if ("1000".equals(json.optString("status")) && data != null) {
                SyncManager.getInstance(context).saveAccount(data);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            result = "{\"status\":\"-1\",\"desc\":\"\"}";
        }
        return new Gson().fromJson(result, ResultBean.class);
    }

    /**
     * Sends the changed nickname of the signed-in user. Runs the request on the calling thread.
     */
    public static void modifyUserInfo(SyncSettingsBean bean, AccountApiCallback callback, Context context) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("acctk", bean.userKey);
        params.put("access_token", bean.accessToken);
        if (bean.nickChanged) {
            params.put("nick", bean.nickName);
        }
        NetworkManager.addCommonParams(context, params);
        String result = NetworkManager.getInstance().post(MODIFY_USER_INFO_URL, params);
        try {
            JSONObject json = new JSONObject(result);
            if ("1000".equals(json.optString("status"))) {
                callback.onSuccess();
            } else {
                callback.onFail(json.optString("desc"));
            }
        } catch (Exception e) {
            callback.onFail("");
        }
    }

    /**
     * After a login: reads the new account's sync state and uploads what is not yet synced.
     */
    public static void syncAfterLogin(Context context) {
        AppInfoManager.getInstance().refreshSyncSettings();
        SynService.startSync(context);
    }
}

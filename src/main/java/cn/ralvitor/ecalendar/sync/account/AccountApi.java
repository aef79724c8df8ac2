package cn.ralvitor.ecalendar.sync.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.ResultBean;
import cn.ralvitor.ecalendar.bean.SyncSettingsBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.DataChangeNotifier;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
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

    /**
     * Result of an account request: onFail gets what the server said, its desc for modifyUserInfo
     * ("" without an answer) and its status for getUserInfo and updateUserInfo ("1004" the key
     * has expired, "-1" without an answer).
     */
    public interface AccountApiCallback {
        void onSuccess();

        void onFail(String msg);
    }
    private static final String PHONE_LOGIN_URL = ApiUrls.BASE_URL + "/account/login";
    private static final String SMS_CODE_URL = ApiUrls.BASE_URL + "/account/sms/code";
    private static final String LOGOUT_URL = ApiUrls.BASE_URL + "/account/logout";
    private static final String USER_INFO_URL = ApiUrls.BASE_URL + "/account/userinfo";
    private static final String UPDATE_USER_INFO_URL = ApiUrls.BASE_URL + "/account/userinfo/update";
    private static final String REFRESH_TOKEN_URL = ApiUrls.BASE_URL + "/account/token/refresh";
    private static final String PASSWORD_URL = ApiUrls.BASE_URL + "/account/password";
    private static final String BIND_OAUTH_URL = ApiUrls.bindOauthUrl;

    /**
     * Exchanges a one-key-login token for an account. Status "1000" means success and the
     * account in "data" is stored; anything else leaves nobody signed in. Runs the request on the
     * calling thread.
     */
    public static ResultBean loginByToken(String token, Context context) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("token", token);
        return login(TOKEN_LOGIN_URL, params, context);
    }

    /**
     * Signs in with the phone number and either the password or the SMS code, as loginByToken.
     */
    public static ResultBean loginByPhone(String phone, String password, String code, Context context) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        return login(PHONE_LOGIN_URL, params, context);
    }

    /**
     * Asks the server to send a sign-in code to the phone. Runs on the calling thread.
     */
    public static ResultBean sendSmsCode(String phone, Context context) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("phone", phone);
        NetworkManager.addCommonParams(context, params);
        return parse(NetworkManager.getInstance().post(SMS_CODE_URL, params));
    }

    private static ResultBean login(String url, Hashtable<String, String> params, Context context) {
        String result = null;
        try {
            NetworkManager.addCommonParams(context, params);
            result = NetworkManager.getInstance().post(url, params);
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            if ("1000".equals(json.optString("status")) && data != null) {
                SyncManager.getInstance(context).saveAccount(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = "{\"status\":\"-1\",\"desc\":\"\"}";
        }
        return parse(result);
    }

    private static ResultBean parse(String result) {
        ResultBean bean = TextUtils.isEmpty(result) ? null : new Gson().fromJson(result, ResultBean.class);
        if (bean == null) {
            bean = new ResultBean();
            bean.status = "-1";
        }
        return bean;
    }

    /**
     * Tells the server that the account logs out, then forgets it here. Runs on the calling thread.
     */
    public static void logout(Context context) {
        SyncManager syncManager = SyncManager.getInstance(context);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", syncManager.getUid());
        params.put("acctk", syncManager.getUserKey());
        NetworkManager.addCommonParams(context, params);
        NetworkManager.getInstance().post(LOGOUT_URL, params);
        clearLocalData(context);
    }

    /**
     * Sets the signed-in account's password; oldPassword is "" when it has none yet. Runs on the
     * calling thread.
     */
    public static ResultBean savePassword(String oldPassword, String password, Context context) {
        SyncManager syncManager = SyncManager.getInstance(context);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", syncManager.getUid());
        params.put("acctk", syncManager.getUserKey());
        params.put("old_password", oldPassword);
        params.put("password", password);
        NetworkManager.addCommonParams(context, params);
        return parse(NetworkManager.getInstance().post(PASSWORD_URL, params));
    }

    /**
     * Reads the account's profile from the server into SyncManager, in the background.
     */
    public static void getUserInfo(final String uid, final String acctk, final AccountApiCallback callback,
                                   final Context context) {
        ApplicationManager.getInstance().runInBackground(() -> {
            Hashtable<String, String> params = new Hashtable<>();
            params.put("uid", uid);
            params.put("acctk", acctk);
            NetworkManager.addCommonParams(context, params);
            try {
                JSONObject json = new JSONObject(NetworkManager.getInstance().request(USER_INFO_URL, params));
                JSONObject data = json.optJSONObject("data");
                if ("1000".equals(json.optString("status")) && data != null) {
                    SyncManager.getInstance(context).saveProfile(data);
                    callback.onSuccess();
                } else {
                    callback.onFail(json.optString("status"));
                }
            } catch (Exception e) {
                callback.onFail("-1");
            }
        });
    }

    /**
     * Sends the edited profile to the server. Runs on the calling thread.
     */
    public static void updateUserInfo(SyncSettingsBean bean, AccountApiCallback callback, Context context) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", bean.uid);
        params.put("acctk", bean.userKey);
        params.put("nick", bean.nickName);
        params.put("avatar", bean.avatar);
        params.put("sex", String.valueOf(bean.gender));
        params.put("birthday", bean.birthday);
        params.put("calendar_type", String.valueOf(bean.calendarType));
        params.put("birth_time", bean.birthTime);
        params.put("real_name", bean.realName);
        params.put("sign", bean.signature);
        params.put("address", bean.address);
        params.put("birth_address", bean.birthAddress);
        NetworkManager.addCommonParams(context, params);
        ResultBean result = parse(NetworkManager.getInstance().post(UPDATE_USER_INFO_URL, params));
        if ("1000".equals(result.status)) {
            callback.onSuccess();
        } else {
            callback.onFail(result.status);
        }
    }

    /**
     * Asks for a new key for the signed-in account and stores it; returns the server's status.
     * Runs on the calling thread.
     */
    public static String refreshToken(Context context) {
        SyncManager syncManager = SyncManager.getInstance(context);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", syncManager.getUid());
        params.put("acctk", syncManager.getUserKey());
        NetworkManager.addCommonParams(context, params);
        try {
            JSONObject json = new JSONObject(NetworkManager.getInstance().post(REFRESH_TOKEN_URL, params));
            JSONObject data = json.optJSONObject("data");
            if ("1000".equals(json.optString("status")) && data != null) {
                syncManager.setUserKey(data.optString("acctk"));
            }
            return json.optString("status");
        } catch (Exception e) {
            return "-1";
        }
    }

    /**
     * The account's key has expired and could not be renewed: it is forgotten here and the user is
     * asked to sign in again.
     */
    public static void handleTokenExpired(Activity activity) {
        clearLocalData(activity);
        Intent intent = new Intent(activity, LoginTransActivity.class);
        intent.putExtra("isForcedLogin", true);
        activity.startActivity(intent);
    }

    /**
     * Forgets the signed-in account, its sync state and the records that it has on the server on
     * this device.
     */
    public static void clearLocalData(Context context) {
        SyncManager.getInstance(context).clearAccount();
        CalendarDbManager.getInstance(context).deleteSyncedData();
        DataChangeNotifier.notifyDataChanged();
        AppInfoManager.getInstance().refreshSyncSettings();
    }

    /**
     * Binds an account of another service (oauthType 3 Renren, 5 WeChat) to the signed-in account,
     * or signs in with it when nobody is signed in. Runs on the calling thread.
     */
    public static ResultBean bindOauthAccount(int oauthType, String accessToken, String openId, Context context) {
        SyncManager syncManager = SyncManager.getInstance(context);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("type", String.valueOf(oauthType));
        params.put("access_token", accessToken);
        params.put("open_id", openId);
        params.put("uid", syncManager.getUid());
        params.put("acctk", syncManager.getUserKey());
        if (TextUtils.isEmpty(syncManager.getUid())) {
            return login(BIND_OAUTH_URL, params, context);
        }
        NetworkManager.addCommonParams(context, params);
        return parse(NetworkManager.getInstance().post(BIND_OAUTH_URL, params));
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

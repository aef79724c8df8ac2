package cn.ralvitor.ecalendar.sync.account;

import android.content.Context;

/**
 * Which third-party accounts (Weibo...) the user has authorized for sharing. An authorization is
 * stored by OauthManagerActivity; with no sign-in SDK in the build none is ever stored.
 */
public class AccountChecker {
    public static final int TYPE_SINA = 1;
    private final Context mContext;

    public AccountChecker(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean isAuthorized(int type) {
        return mContext.getSharedPreferences("oauth_accounts", Context.MODE_PRIVATE)
                .getString("token_" + type, "").length() > 0;
    }
}

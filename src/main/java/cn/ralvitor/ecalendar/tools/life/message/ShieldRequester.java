/*
 * Posts a block or unblock request for one user and reports the answer on a RequestListener2. The
 * request carries the account token, the uid as given, and shield as "1" to block or "0" to
 * unblock. An answer with status 1000 goes to onSuccess; any other answer or a network error goes
 * to onFail. No finish callback follows either outcome, unlike the message loaders.
 */
package cn.ralvitor.ecalendar.tools.life.message;

import android.app.Activity;

import com.android.volley.VolleyError;

import java.util.HashMap;

import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * Blocks or unblocks the private messages of a user.
 */
public class ShieldRequester extends NetUnit {
    private final Activity activity;

    public ShieldRequester(Activity activity) {
        this.activity = activity;
        tag = "ShieldRequester";
    }

    /** onSuccess when the backend answers status 1000, onFail otherwise. */
    public void setShielded(String userId, boolean shield, final RequestListener2 listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("acctk", SyncManager.getInstance(activity).getUserKey());
        params.put("uid", userId);
        params.put("shield", shield ? "1" : "0");
        NetworkManager.addCommonParams(activity, params);
        NetRequest.request(tag, activity, 1, ApiUrls.PRIVATE_MESSAGE_SHIELD_URL, params, false, BaseNetBean.class,
                new NetRequest.NetCallback<BaseNetBean>() {
                    @Override
                    public void onSuccess(BaseNetBean result) {
                        // A null answer also goes to onFail, passed on as null.
                        if (result != null && result.status == 1000) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFail(result);
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        listener.onFail(error);
                    }
                });
    }
}

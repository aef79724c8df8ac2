/*
 * Requests the praise list for one post, one page at a time by timestamp, and reports through a
 * NetUnit.RequestListener2. The listener gets onSuccess with result.data on status 1000, and
 * onFail with desc for any other status or with the VolleyError on a network failure.
 */
package cn.ralvitor.ecalendar.module.mine.model;

import cn.ralvitor.ecalendar.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import com.android.volley.VolleyError;

import java.util.HashMap;

public class PraiseListRequester {
    /**
     * The tag includes this object's toString(), so cancelPraiseList stops only this requester's
     * request.
     */
    private final String praiseListTag = "request_praiseList_info" + this.toString();

    public void getPraiseList(long postId, long timestamp, final NetUnit.RequestListener2 listener) {
        HashMap<String, String> params = new HashMap<>();
        // Both numbers are sent as decimal strings, and the timestamp is always sent, even when it
        // is 0.
        params.put("post_id", postId + "");
        params.put("timestamp", timestamp + "");
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.request(praiseListTag, ApplicationManager.context, ApiUrls.PRAISE_LIST_URL, params, PraiseListBean.class, new NetRequest.NetCallback<PraiseListBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart(null);
                }
            }

            @Override
            public void onResponse(PraiseListBean result) {
                if (listener != null && result != null) {
                    if (result.status == 1000) {
                        listener.onSuccess(result.data);
                    } else {
                        listener.onFail(result.desc);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    public void cancelPraiseList() {
        NetRequest.cancelRequest(praiseListTag, ApplicationManager.context);
    }
}

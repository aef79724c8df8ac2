/*
 * Builds the send parameters in params and sends them in one of two ways. The asynchronous way
 * goes through NetRequest and reports on an ArticleRequestCallback. The synchronous way goes
 * through NetworkManager and returns the parsed bean. Both send the same fields: account token,
 * receiver uid, message type, content, height, width and the caller's localMsgId. The localMsgId
 * lets the caller match an answer with the message it already shows as sending.
 */
package cn.ralvitor.ecalendar.tools.life.message;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import cn.ralvitor.ecalendar.bean.net.PrivateMessageResponseBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * Sends a private message (type 1 text, 2 picture URL with its size) to a user. The backend
 * answers with a PrivateMessageResponseBean that echoes localMsgId.
 */
public class MessageSender extends NetUnit {
    private final Activity activity;

    public MessageSender(Activity activity) {
        this.activity = activity;
        tag = "MessageSender";
    }

    /**
     * Shared by both send paths, so they always post the same fields. NetworkManager adds its
     * common parameters last.
     */
    private Map<String, String> params(long userId, int type, String content, String height, String width,
                                       String localMsgId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("acctk", SyncManager.getInstance(activity).getUserKey());
        params.put("uid", String.valueOf(userId));
        params.put("type", String.valueOf(type));
        params.put("content", content);
        params.put("height", height);
        params.put("width", width);
        params.put("localMsgId", localMsgId);
        NetworkManager.addCommonParams(activity, params);
        return params;
    }

    /**
     * The answer comes to onSuccess when its status is 1000, to onFail otherwise (the bean, or the
     * network error), on the main thread.
     */
    public void sendMessage(long userId, int type, String content, String height, String width, String localMsgId,
                            final ArticleRequestCallback callback) {
        NetRequest.request(tag, activity, 1, ApiUrls.PRIVATE_MESSAGE_SEND_URL,
                params(userId, type, content, height, width, localMsgId), false, PrivateMessageResponseBean.class,
                new NetRequest.NetCallback<PrivateMessageResponseBean>() {
                    @Override
                    public void onSuccess(PrivateMessageResponseBean result) {
                        // A status 1000 answer without data also counts as a failure.
                        if (result != null && result.status == 1000 && result.data != null) {
                            callback.onSuccess(result);
                        } else {
                            callback.onFail(result);
                        }
                        callback.onFinish();
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        callback.onFail(error);
                        callback.onFinish();
                    }
                });
    }

    /**
     * Blocks until the backend answers; without an answer the bean has status -1.
     */
    public PrivateMessageResponseBean sendMessageSync(long userId, int type, String content, String height,
                                                      String width, String localMsgId) {
        // Sends the request and parses the raw response text. Gson returns null for a null or
        // empty string and throws on text that is not valid JSON; both cases end in the fallback
        // bean below.
        String result = NetworkManager.getInstance().post(ApiUrls.PRIVATE_MESSAGE_SEND_URL,
                params(userId, type, content, height, width, localMsgId));
        PrivateMessageResponseBean bean = null;
        try {
            bean = new Gson().fromJson(result, PrivateMessageResponseBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback keeps localMsgId, so a caller can still tell which local message failed:
        // any send without a usable answer returns status -1 with the id it was given.
        if (bean == null) {
            bean = new PrivateMessageResponseBean();
            bean.status = -1;
            bean.data.localMsgId = localMsgId;
        }
        return bean;
    }
}

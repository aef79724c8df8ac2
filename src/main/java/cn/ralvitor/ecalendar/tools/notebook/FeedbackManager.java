package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.SyncManager;

/**
 * The user's feedback to the app's makers: the kinds of feedback the backend offers, and sending
 * one.
 */
public class FeedbackManager {
    private static FeedbackManager sInstance;

    /** A kind of feedback, as the backend lists it. */
    public static class FeedbackType {
        public int id;
        public String name;
    }

    public interface FeedbackTypeListener {
        void onSuccess(ArrayList<FeedbackType> types);

        void onFailed();
    }

    private static class FeedbackTypesBean extends BaseNetBean {
        ArrayList<FeedbackType> data;
    }

    public static synchronized FeedbackManager getInstance() {
        if (sInstance == null) {
            sInstance = new FeedbackManager();
        }
        return sInstance;
    }

    /**
     * Loads the kinds of feedback; the listener is called on the main thread, onFailed for a
     * failed request or an answer without kinds.
     */
    public void loadFeedbackTypes(final FeedbackTypeListener listener) {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(ApplicationManager.appContext, params);
        NetRequest.get("FeedbackManager", ApplicationManager.appContext, ApiUrls.FEEDBACK_TYPES_URL, params,
                FeedbackTypesBean.class, new NetRequest.NetCallback<FeedbackTypesBean>() {
                    @Override
                    public void onSuccess(FeedbackTypesBean bean) {
                        if (bean != null && bean.status == 1000 && bean.data != null && !bean.data.isEmpty()) {
                            listener.onSuccess(bean.data);
                        } else {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        listener.onFailed();
                    }
                });
    }

    /**
     * Sends a feedback of the given kind; the backend's answer, "" without one. Blocks, so it
     * runs off the main thread.
     */
    public String submitFeedback(Context context, String content, String firstUrl, String firstWidth, String firstHeight,
                                 String photoList, String extra, int type, String phone) {
        SyncManager account = SyncManager.getInstance(context);
        Hashtable<String, String> params = new Hashtable<>();
        params.put("uid", account.getUid());
        params.put("content", content);
        params.put("first_url", firstUrl);
        params.put("first_width", firstWidth);
        params.put("first_height", firstHeight);
        params.put("photo_list", photoList);
        params.put("extra", extra);
        params.put("type", String.valueOf(type));
        params.put("phone", phone);
        NetworkManager.addCommonParams(context, params);
        return NetworkManager.getInstance().post(ApiUrls.FEEDBACK_SUBMIT_URL, params);
    }
}

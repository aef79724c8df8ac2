package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.CommentBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Praise, report and delete of a comment on the backend. Each call blocks until the answer came,
 * so it runs off the main thread; an answer with status 1000 is a success.
 */
public class CommentManager {
    private static CommentManager instance;

    public interface DeleteCallback {
        void onResult(boolean isSuccess);
    }

    public interface MessageCallback {
        void onResult(String message);
    }

    public interface PraiseCallback {
        /** isPraised is the state that was asked for: true to praise, false to take it back. */
        void onResult(boolean isSuccess, boolean isPraised);
    }

    public static synchronized CommentManager getInstance() {
        if (instance == null) {
            instance = new CommentManager();
        }
        return instance;
    }

    public void deleteComment(Context context, int commentId, DeleteCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", String.valueOf(commentId));
        callback.onResult(send(context, ApiUrls.COMMENT_DELETE_URL, params) != null);
    }

    /**
     * The message is the server's word on the report, or the plain failure text.
     */
    public void reportComment(Context context, String commentId, MessageCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", commentId);
        JSONObject answer = send(context, ApiUrls.COMMENT_REPORT_URL, params);
        if (answer == null) {
            callback.onResult(context.getString(R.string.comment_report_failed));
        } else {
            String desc = answer.optString("desc");
            callback.onResult(StringUtils.isEmpty(desc) ? context.getString(R.string.comment_report_success) : desc);
        }
    }

    /**
     * Praises the comment, or takes the praise back when the user had praised it.
     */
    public void praiseComment(Context context, CommentBean bean, PraiseCallback callback) {
        boolean praise = bean.has_praised != 1;
        HashMap<String, String> params = new HashMap<>();
        params.put("comment_id", String.valueOf(bean.id));
        params.put("praise", praise ? "1" : "0");
        callback.onResult(send(context, ApiUrls.COMMENT_PRAISE_URL, params) != null, praise);
    }

    /**
     * The answer when its status is 1000, else null.
     */
    private JSONObject send(Context context, String url, HashMap<String, String> params) {
        NetworkManager.addCommonParams(context, params);
        String body = NetworkManager.getInstance().post(url, params);
        try {
            JSONObject answer = new JSONObject(body);
            return answer.optInt("status") == 1000 ? answer : null;
        } catch (Exception e) {
            return null;
        }
    }
}

package cn.ralvitor.ecalendar.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;

/**
 * Extras of the intent that PushNotifier hands to ECalendar for a tapped push, and the opening of
 * its target once the splash is done (LoadingView2 code 6).
 */
public class PushConstants {
    public static final String EXTRA_TASK_ID = "push_task_id";
    public static final String EXTRA_ACTION_ID = "push_action_id";
    public static final String EXTRA_SHOW_TYPE = "push_show_type";
    public static final String EXTRA_SHOW_TYPE2 = "push_show_type2";
    public static final String EXTRA_CONTENT = "push_content";
    public static final String EXTRA_CALLBACK_MSG = "push_callback_msg";
    public static final String EXTRA_MSG_ID = "push_msg_id";
    public static final String EXTRA_PUSH_TYPE = "push_type";

    /**
     * Opens the push target carried in EXTRA_CONTENT: an in-app link the app knows, otherwise a web
     * page for an http(s) URL, otherwise the main page.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        handleAction(activity, intent == null ? null : intent.getStringExtra(EXTRA_CONTENT));
    }

    /**
     * Opens a push target: an in-app link the app knows, otherwise a web page for an http(s) URL,
     * otherwise the main page.
     */
    public static void handleAction(Context context, String content) {
        if (!TextUtils.isEmpty(content)) {
            if (UiUtils.handleSpecialUrl(context, content)) {
                return;
            }
            if (content.startsWith("http://") || content.startsWith("https://")) {
                Intent web = new Intent(context, WebViewActivity.class);
                web.putExtra("webUrl", content);
                context.startActivity(web);
                return;
            }
        }
        context.startActivity(new Intent(context, MainActivity.class));
    }
}

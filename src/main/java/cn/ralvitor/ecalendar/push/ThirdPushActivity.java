/*
 * Reads push payload JSON from the "parm1" extra and logs a "push-message-ack" event with msg_id,
 * c_m and a push channel name. It then hands the payload to PushNotifier.startPushActivity and
 * finishes without showing anything.
 */
package cn.ralvitor.ecalendar.push;

import android.os.Bundle;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.psea.sdk.PeacockManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三方推送 用于跳转ecalendar主页 不显示任何内容
 */
public class ThirdPushActivity extends EFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String parm1 = getIntent().getStringExtra("parm1");
            if (!TextUtils.isEmpty(parm1)) {
                try {
                    JSONObject dataObject = new JSONObject(parm1);
                    JSONObject contextObject = dataObject.optJSONObject("C");
                    if (contextObject != null) {
                        JSONObject properties = new JSONObject();
                        String msg_id = contextObject.optString("e", "");
                        properties.put("msg_id", msg_id);
                        //字段 c_m (callback_msg)透传消息内容
                        properties.put("c_m", contextObject.optString("c_m", ""));
                        //标记消息达到状态
                        if ("XIAOMI".equals(ChannelUtils.getChannel())) {
                            properties.put("push_channel", "xiaomi");
                        } else {
                            properties.put("push_channel", "huawei");
                        }
                        PeacockManager.getInstance(this.getApplicationContext(), AppConstants.PEACOCK_APP_KEY).onEvent(this.getApplicationContext(), "push-message-ack", properties, 1);
                        // The task and action ids are empty, so the launch intent carries empty
                        // values for both.
                        PushNotifier.startPushActivity(this.getApplicationContext(), dataObject, "", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // finish runs on every path, including parse failures, because every exception above is
        // caught first.
        finish();
    }
}

/*
 * Each transparent message from the push SDK is decoded from its payload bytes into JSON and
 * handed to PushNotifier.dispatchPush with the message's task id and message id. A null payload is
 * ignored; malformed JSON is logged and dropped.
 */
package cn.ralvitor.ecalendar.push;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the push SDK's messages: each payload is a push JSON that PushNotifier shows.
 */
public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        byte[] payload = msg.getPayload();
        if (payload == null) {
            return;
        }
        try {
            // new String uses the platform default charset, which is UTF-8 on Android.
            PushNotifier.dispatchPush(context, new JSONObject(new String(payload)), msg.getTaskId(), msg.getMessageId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

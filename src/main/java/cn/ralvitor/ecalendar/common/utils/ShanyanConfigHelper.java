package cn.ralvitor.ecalendar.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Look of the one-key login (Shanyan) auth page. The app adds one view of its own to that page: a
 * "log in another way" link that hands the user to the listener (the regular login page).
 */
public class ShanyanConfigHelper {

    public interface OnOtherLoginListener {
        void onOtherLoginClick();
    }

    /**
     * The config handed to OneKeyLoginManager.setAuthThemeConfig: the SDK takes it as an opaque
     * object, and here it is the custom view placed on the auth page.
     */
    public static Object getUiConfig(Context context, final OnOtherLoginListener listener) {
        TextView otherLogin = new TextView(context);
        otherLogin.setText("其他方式登录");
        otherLogin.setTextColor(Color.GRAY);
        otherLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        otherLogin.setGravity(Gravity.CENTER);
        otherLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOtherLoginClick();
                }
            }
        });
        return otherLogin;
    }
}

package cn.ralvitor.ecalendar.sync;

import android.os.Bundle;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * The WeChat account bound to the user's account, opened from the profile's bound-WeChat row:
 * the nickname that the binding stored.
 */
public class MyBindingWXActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_binding_wx);
        ((TextView) findViewById(R.id.tv_wx_nick)).setText(SyncManager.getInstance(this).getWeixinNickName());
    }
}

package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The fortune screen: the YunShiDetailView of the stored birth profile, opened from the daily
 * page's fortune card. The profile editor and the login it starts report back through
 * onActivityResult.
 */
public class YunShiDetailActivity extends Activity {
    private YunShiDetailView mYunShiView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mYunShiView = new YunShiDetailView(this, null, false);
        setContentView(mYunShiView.getView());
        mYunShiView.loadAboveAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mYunShiView.onActivityResult(requestCode, resultCode);
    }
}

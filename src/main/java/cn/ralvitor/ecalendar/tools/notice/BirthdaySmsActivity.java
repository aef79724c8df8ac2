package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * Birthday greeting by SMS for the record in the int extra "dataId". For now it shows the record
 * id and opens the system SMS app; the caller gets RESULT_OK once the SMS app was opened.
 */
public class BirthdaySmsActivity extends EFragmentActivity {

    public static void start(Activity activity, int requestCode, int dataId) {
        Intent intent = new Intent(activity, BirthdaySmsActivity.class);
        intent.putExtra("dataId", dataId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, int requestCode, int dataId) {
        start(activity, requestCode, dataId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int dataId = getIntent().getIntExtra("dataId", -1);

        LinearLayout root = PlainPage.build(this, "短信祝福", "dataId = " + dataId);

        Button sendButton = new Button(this);
        sendButton.setText("发送短信");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                try {
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                }
            }
        });
        root.addView(sendButton);

        setContentView(root);
    }
}

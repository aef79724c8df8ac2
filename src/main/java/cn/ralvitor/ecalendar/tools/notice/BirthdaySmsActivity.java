package cn.ralvitor.ecalendar.tools.notice;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;

/**
 * Birthday greeting by SMS for the record in the int extra "dataId": a greeting with the person's
 * name, which the user can change, is handed to the system SMS app, addressed to the phone kept
 * in the record (data JSON role.phone) when there is one. The caller gets RESULT_OK once the SMS
 * app was opened.
 */
public class BirthdaySmsActivity extends EFragmentActivity implements View.OnClickListener {
    private EditText smsEdit;
    private String phone = "";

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
        setContentView(R.layout.activity_birthday_sms);
        smsEdit = (EditText) findViewById(R.id.et_sms);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
        String name = "";
        Cursor c = CalendarDbManager.getInstance(this).queryRecord(getIntent().getIntExtra("dataId", -1));
        if (c.moveToFirst()) {
            name = c.getString(6);
            try {
                JSONObject role = new JSONObject(c.getString(25)).optJSONObject("role");
                if (role != null) {
                    phone = role.optString("phone");
                }
            } catch (Exception e) {
                phone = "";
            }
        }
        c.close();
        ((TextView) findViewById(R.id.tv_name)).setText(TextUtils.isEmpty(phone) ? name : name + "  " + phone);
        smsEdit.setText(getString(R.string.sms_greeting, name));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            close();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", smsEdit.getText().toString());
        try {
            startActivity(intent);
            setResult(Activity.RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Checks the typed number locally, then posts it with the account key on the activity's executor
 * and handles the JSON reply back on the UI thread. Status 1000 stores the phone with SyncManager,
 * posts PhoneBindEvent, shows a success toast and closes; any other status shows the server's
 * desc; a reply that does not parse shows the network-check toast.
 */
package cn.ralvitor.ecalendar.sync;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Hashtable;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.sync.event.PhoneBindEvent;

/**
 * Binds a phone number to the signed-in account, which the backend asks for before the user may
 * publish (extra "fromBind": opened because of that). A bound phone is stored with the account and
 * PhoneBindEvent tells the profile page.
 */
public class BindPhoneActivity extends EFragmentActivity {
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                // Only exactly 11 digits after trimming pass; a 12-digit entry or one with a dash
                // gets the format toast and no request is sent.
                if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
                    UiUtils.showToast(BindPhoneActivity.this, R.string.phone_format_error);
                    return;
                }
                bind(phone);
            }
        });
    }

    private void bind(final String phone) {
        // The network call runs off the UI thread; the reply is handed back through runOnUiThread
        // because toasts and close need the UI thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Hashtable<String, String> params = new Hashtable<>();
                params.put("acctk", SyncManager.getInstance(BindPhoneActivity.this).getUserKey());
                params.put("phone", phone);
                // The app's shared request fields are added to the same table after the call's own
                // two.
                NetworkManager.addCommonParams(BindPhoneActivity.this, params);
                final String result = NetworkManager.getInstance().post(ApiUrls.BIND_PHONE_URL, params);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject json;
                        try {
                            // Anything post returns that does not parse as a JSON object ends in
                            // the catch with the network toast.
                            json = new JSONObject(result);
                        } catch (Exception e) {
                            UiUtils.showToast(BindPhoneActivity.this, R.string.checknet);
                            return;
                        }
                        // optInt gives 0 when status is missing, so such a reply counts as a
                        // refusal; optString gives an empty toast text when desc is missing.
                        if (json.optInt("status") == 1000) {
                            // The phone is stored before PhoneBindEvent goes out and before the
                            // page closes.
                            SyncManager.getInstance(BindPhoneActivity.this).setPhone(phone);
                            EventBus.getDefault().post(new PhoneBindEvent());
                            UiUtils.showToast(BindPhoneActivity.this, R.string.bind_phone_success);
                            close();
                        } else {
                            UiUtils.showToast(BindPhoneActivity.this, json.optString("desc"));
                        }
                    }
                });
            }
        });
    }
}

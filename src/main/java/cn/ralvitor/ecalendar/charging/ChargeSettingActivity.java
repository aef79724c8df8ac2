/*
 * Settings screen with a single charging-protection toggle. An extra decides whether its window
 * may appear over the keyguard. onCreate reads that extra and the saved toggle state from
 * preferences, binds the row and the back button to onClick, and registers a home-key receiver
 * that onDestroy unregisters. Tapping the row enables protection at once, or, when protection is
 * on, asks for confirmation in a dialog before turning it off. Both paths write the new state back
 * to preferences and update the checkbox.
 */
package cn.ralvitor.ecalendar.charging;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.StatisticsUtil;

public class ChargeSettingActivity extends EFragmentActivity implements OnClickListener {
    /**
     * Starts the settings screen from an activity, passing showWhenLocked as the extra that
     * onCreate and onNewIntent read.
     */
    public static void start(Activity activity, boolean showWhenLocked){
        Intent intent = new Intent(activity, ChargeSettingActivity.class);
        intent.putExtra("EXTRA_SHOW_WHEN_LOCKED", showWhenLocked);
        activity.startActivity(intent);
        activity.overridePendingTransition(-1, -1);
    }

    private View chargingProtectionView;
    private View backButton;
    private CheckBox chargingProtectionCheckBox;

    private boolean protectionEnabled;
    private boolean showWhenLocked;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the getIntent() call below reads the new extra rather
        // than the one from the first launch.
        setIntent(intent);
        Window window = getWindow();
        showWhenLocked = getIntent().getBooleanExtra("EXTRA_SHOW_WHEN_LOCKED", false);
        // This only adds the flag; a false extra leaves in place any flag set by an earlier
        // intent.
        if (showWhenLocked) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_setting);
        Window window = getWindow();
        // The extra defaults to false, so a launch without it does not set the show-when-locked
        // flag.
        showWhenLocked = getIntent().getBooleanExtra("EXTRA_SHOW_WHEN_LOCKED", false);
        if (showWhenLocked) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setTheme((LinearLayout) findViewById(R.id.ll_root));
        chargingProtectionView = findViewById(R.id.ll_charging_protection);
        chargingProtectionCheckBox = (CheckBox) findViewById(R.id.cb_charging_protection);
        backButton = findViewById(R.id.btn_back);

        // The cached field mirrors the stored setting, and onClick reads it to choose between the
        // dialog and the direct toggle.
        protectionEnabled = preferences.isProtectionEnabled();
        chargingProtectionCheckBox.setChecked(protectionEnabled);
        chargingProtectionView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        // Paired with the unregister in onDestroy; the receiver checks showWhenLocked, which is
        // already read above.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(homeKeyReceiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                close();
                break;
            case R.id.ll_charging_protection:
                // Turning protection off needs confirmation: OK flips the state and Cancel only
                // dismisses the dialog. Turning it on happens at once in the else branch.
                if (protectionEnabled) {
                    final CommonDialog dialog = new CommonDialog(this).setMessage("关闭后充电时电池不受保护，容易折损使用寿命；" +
                            "关闭后，不再展示充电保护页")
                            .setTitle(R.string.notice);
                    dialog.setNegativeButton(R.string.btn_cancel, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            StatisticsUtil.trackEvent("click", -1034, 34, 1, "", "");
                        }
                    }).setPositiveButton(R.string.btn_ok, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the cached value when OK is pressed, stores it and syncs the
                            // checkbox, the same three steps as the direct branch below.
                            protectionEnabled = !protectionEnabled;
                            preferences.setProtectionEnabled(protectionEnabled);
                            chargingProtectionCheckBox.setChecked(protectionEnabled);
                            if (protectionEnabled) {
                                // Runs only if the flip lands on enabled; starting from enabled
                                // the flip gives false, so this is skipped in that case.
                                preferences.setLastPromptTime(0);
                            }
                            StatisticsUtil.trackEvent("click", -1033, 34, 1, "", "");
                        }
                    }).show();
                    // These three analytics events are logged as soon as the dialog is shown,
                    // before the user picks a button.
                    StatisticsUtil.trackEvent("view", -1034, 34, 0, "", "");
                    StatisticsUtil.trackEvent("view", -1033, 34, 0, "", "");
                    StatisticsUtil.trackEvent("click", -1032, 34, 1, "", "");
                } else {
                    protectionEnabled = !protectionEnabled;
                    preferences.setProtectionEnabled(protectionEnabled);
                    chargingProtectionCheckBox.setChecked(protectionEnabled);
                    // Coming from disabled, the flip always lands on enabled, so here the stored
                    // last prompt time is always reset to 0.
                    if (protectionEnabled) {
                        preferences.setLastPromptTime(0);
                    }
                    StatisticsUtil.trackEvent("click", -1031, 34, 1, "", "");
                }
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                // Home closes this screen only when it was launched over the lock screen;
                // otherwise the broadcast is ignored.
                if ("homekey".equals(reason) && showWhenLocked) {
                    close();
                }
            }
        }
    };
}

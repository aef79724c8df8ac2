/*
 * Shows and edits the reminder and push settings. Each row either flips a flag or opens a dialog,
 * then saves the new value to reminderPrefs, pushPrefs, JieqiRemindSettings or the calendar
 * database and updates its own checkbox or text. The boolean fields mirror the stored flags, so a
 * click flips the field first and then saves it and refreshes the view from it. Festival remind
 * time is stored as hour*100+minute, while everyday push time is stored in minutes, so each has
 * its own display and parsing arithmetic. onResume re-reads state that other screens can change:
 * the chosen ringtone and whether system notifications are allowed.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.JieqiRemindSettings;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.ReminderScheduler;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.push.NotificationHelper;
import cn.ralvitor.ecalendar.tools.wheel.TimeWheelDialog;

import com.igexin.sdk.PushManager;

import java.io.File;

public class RemindSettingActivity extends EFragmentActivity implements
		View.OnClickListener {

	private CheckBox systemFestivalCheckBox, everydayPushCheckBox,
			jieqiCheckBox, lifeCheckBox, weatherCheckBox, pushNoticeCheckBox;
	private TextView pushStatusText, meFestivalTimeText, everydayPushTimeText,
			meRingText, remindWayText;
	private LinearLayout systemFestivalLayout, meFestivalTimeLayout,
			everydayPushLayout, everydayPushTimeLayout, jieqiLayout,
			weatherLayout, lifeLayout, pushNoticeLayout, pushSwitchLayout,
			meRingLayout, remindWayLayout, otherContainer, ringtoneContainer;;
	private TimeWheelDialog timeWheelDialog;
	private ListDialog listDialog;
	private CalendarDbManager reminderManager;
	// 是否开启消息推送
	private boolean pushOn, systemFestivalEnabled, everydayPushEnabled,
			jieqiEnabled = true, weatherEnabled, lifeEnabled = true;
	/**
	 * Row preselected in the festival-time dialog; computeFestivalIndex sets it just before the
	 * dialog is built, so its starting value is never shown.
	 */
	private int festivalIndex = -1;
	private String[] festivalOptions, remindWayOptions;
	private boolean pushNoticeEnabled = true;
	private JieqiRemindSettings jieqiSettings;
	/**
	 * When false, both other_container and ringtone_container are hidden. It is read from the
	 * launching intent and defaults to true.
	 */
	private boolean showOtherSettings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remind_setting_activity);
		showOtherSettings = getIntent().getBooleanExtra(
				"KEY_SHOW_OTHER_SETING", true);
		reminderManager = CalendarDbManager.getInstance(this);
		// Order matters: index 0 is mute and index 1 is ringing, matching the values
		// showRemindWayDialog stores and refreshRemindWay uses as an array index.
		remindWayOptions = new String[] { getString(R.string.mute),
				getString(R.string.ringing) };
		// Must run after remindWayOptions is built, because refreshRemindWay at the end of
		// initViews indexes into it.
		initViews();
	}

	private void initViews() {
		setTheme((LinearLayout) findViewById(R.id.ll_root));
		ETIconButtonTextView btnBack = (ETIconButtonTextView) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		ringtoneContainer = (LinearLayout) findViewById(R.id.ringtone_container);
		remindWayLayout = (LinearLayout) findViewById(R.id.ll_remind_way);
		remindWayText = (TextView) findViewById(R.id.tv_remind_way);
		otherContainer = (LinearLayout) findViewById(R.id.other_container);

		pushStatusText = (TextView) findViewById(R.id.tv_tuisong_status);
		pushSwitchLayout = (LinearLayout) findViewById(R.id.linearLayout_tuisong);
		pushSwitchLayout.setOnClickListener(this);
		meRingLayout = (LinearLayout) findViewById(R.id.linearLayout_me_ring);
		meRingText = (TextView) findViewById(R.id.tv_me_ring);
		meRingLayout.setOnClickListener(this);
		remindWayLayout.setOnClickListener(this);
		// Needs meRingText, so it must come after that view is looked up.
		refreshRingtoneName();
		systemFestivalLayout = (LinearLayout) findViewById(R.id.linearLayout_system_festival);
		meFestivalTimeLayout = (LinearLayout) findViewById(R.id.linearLayout_me_festival_time);
		systemFestivalCheckBox = (CheckBox) findViewById(R.id.cb_system_festival);
		systemFestivalLayout.setOnClickListener(this);
		meFestivalTimeLayout.setOnClickListener(this);
		meFestivalTimeText = (TextView) findViewById(R.id.tv_me_festival_time);
		// The checkboxes are seeded from stored preferences, so the field initializers only matter
		// until this method runs.
		systemFestivalEnabled = reminderPrefs.isSystemFestivalRemindOn();
		systemFestivalCheckBox.setChecked(systemFestivalEnabled);
		refreshFestivalTime();
		jieqiLayout = (LinearLayout) findViewById(R.id.linearLayout_jieqi);
		jieqiLayout.setOnClickListener(this);
		jieqiCheckBox = (CheckBox) findViewById(R.id.cb_jieqi);
		jieqiSettings = new JieqiRemindSettings(this);
		jieqiEnabled = jieqiSettings.isRemindOn();
		jieqiCheckBox.setChecked(jieqiEnabled);

		lifeLayout = (LinearLayout) findViewById(R.id.ll_life);
		lifeLayout.setOnClickListener(this);
		lifeCheckBox = (CheckBox) findViewById(R.id.cb_life);
		// Push type 1 backs the life row and type 10000 backs the push-notice row; onClick writes
		// the same ids.
		lifeEnabled = pushPrefs.isPushTypeOn(1);
		lifeCheckBox.setChecked(lifeEnabled);

		weatherLayout = (LinearLayout) findViewById(R.id.ll_weather_notice);
		weatherLayout.setOnClickListener(this);
		weatherCheckBox = (CheckBox) findViewById(R.id.cb_weather_notice);
		weatherEnabled = pushPrefs.isWeatherNoticeOn();
		weatherCheckBox.setChecked(weatherEnabled);

		everydayPushLayout = (LinearLayout) findViewById(R.id.ll_everyday_push);
		everydayPushLayout.setOnClickListener(this);
		everydayPushCheckBox = (CheckBox) findViewById(R.id.cb_everyday_push);
		everydayPushTimeLayout = (LinearLayout) findViewById(R.id.ll_everyday_push_time);
		everydayPushTimeLayout.setOnClickListener(this);
		everydayPushTimeText = (TextView) findViewById(R.id.tv_everyday_push_time);
		everydayPushEnabled = pushPrefs.isEverydayPushOn();
		everydayPushCheckBox.setChecked(everydayPushEnabled);
		refreshPushTime();

		pushNoticeLayout = (LinearLayout) findViewById(R.id.ll_push_notice);
		pushNoticeLayout.setOnClickListener(this);
		pushNoticeCheckBox = (CheckBox) findViewById(R.id.cb_push_notice);
		pushNoticeEnabled = pushPrefs.isPushTypeOn(10000);
		pushNoticeCheckBox.setChecked(pushNoticeEnabled);

		UiUtils.applyTheme(btnBack, this);
		UiUtils.applyTheme((TextView) findViewById(R.id.tv_title), this);

		// One flag controls both containers; the remaining rows stay visible either way.
		int visibility = showOtherSettings ? View.VISIBLE : View.GONE;
		otherContainer.setVisibility(visibility);
		ringtoneContainer.setVisibility(visibility);

		refreshRemindWay();
	}

	/**
	 * 刷新推送状态，是否开启推送
	 */
	private void refreshPushState() {

		// Called from onResume, so the label updates after the user comes back from the system
		// notification settings opened by the linearLayout_tuisong row.
		pushOn = NotificationHelper.isNotificationEnabled(this);
		if (pushOn) {
			pushStatusText.setText(getResources().getString(R.string.is_open));
			// While notifications are on, the row is disabled; it only reacts to clicks while they
			// are off.
			pushSwitchLayout.setClickable(false);
			pushSwitchLayout.setEnabled(false);
		} else {
			pushStatusText
					.setText(getResources().getString(R.string.not_open));
			pushSwitchLayout.setClickable(true);
			pushSwitchLayout.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			close();
			break;
		case R.id.linearLayout_jieqi:
			// Each toggle case follows the same order: flip the field, persist it, then mirror it
			// in the checkbox, so the field and the stored value stay equal.
			jieqiEnabled = !jieqiEnabled;
			jieqiSettings.setRemindOn(jieqiEnabled);
			jieqiCheckBox.setChecked(jieqiEnabled);
			// Lets receivers registered for this action react to the new solar-term reminder
			// state.
			BroadcastHelper.sendBroadcast(this,
					"cn.ralvitor.ecalendar_ACTION_JIEQI_REMIND_STATE_CHANGED");
			break;
		case R.id.linearLayout_me_festival_time:
			showFestivalDialog();
			break;
		case R.id.linearLayout_me_ring:
			Intent it = new Intent();
			it.setClass(RemindSettingActivity.this, NewChooseRingActivity.class);
			it.putExtra("selectedPath", reminderPrefs.getRingPath());
			it.putExtra("activityComeFrom", "RemindSettingActivity");
			startActivity(it);
			break;
		case R.id.linearLayout_system_festival:
			systemFestivalEnabled = !systemFestivalEnabled;
			reminderPrefs.setSystemFestivalRemindOn(systemFestivalEnabled);
			systemFestivalCheckBox.setChecked(systemFestivalEnabled);
			// Shows or hides the festival time row to match the new state.
			refreshFestivalTime();
			if (systemFestivalEnabled) {
				AnalyticsUtils.onEvent(this, "reminder", "systemOn");
			} else {
				AnalyticsUtils.onEvent(this, "reminder", "systemOff");
			}
			BroadcastHelper.sendBroadcast(this,
					"cn.ralvitor.ecalendar_ACTION_SUISENT_ECALENDAR_RingStateChanged");
			break;
		case R.id.linearLayout_tuisong:
			StatisticsUtil.logEvent("click", -4031L, 15, 0, "",
					"");
			NotificationHelper.openNotificationSettings(this);
			break;
		case R.id.ll_everyday_push:
			everydayPushEnabled = !everydayPushEnabled;
			everydayPushCheckBox.setChecked(everydayPushEnabled);
			pushPrefs.setEverydayPushOn(everydayPushEnabled);
			// Turning daily push off cancels the scheduled reminder, and turning it on schedules
			// it again using the stored everyday push time.
			if (!everydayPushEnabled) {
				ReminderScheduler.getInstance(ApplicationManager.appContext).cancel();
			} else {
				ReminderScheduler.getInstance(ApplicationManager.appContext).schedule();
			}
			refreshPushTime();

			pushPrefs.setEverydayPushFlag(1);
			break;

		case R.id.ll_everyday_push_time:
			showTimePicker(2);
			break;

		case R.id.ll_life:
			lifeEnabled = !lifeEnabled;
			lifeCheckBox.setChecked(lifeEnabled);
			// updatePushStatus reads the fields rather than the preferences, so calling it before
			// the save still sees the new value.
			updatePushStatus();
			pushPrefs.setPushTypeOn(1, lifeEnabled);
			break;
		case R.id.ll_weather_notice:
			weatherEnabled = !weatherEnabled;
			weatherCheckBox.setChecked(weatherEnabled);
			updatePushStatus();
			pushPrefs.setWeatherNoticeOn(weatherEnabled);
			break;
		case R.id.ll_push_notice:
			pushNoticeEnabled = !pushNoticeEnabled;
			pushNoticeCheckBox.setChecked(pushNoticeEnabled);
			updatePushStatus();
			pushPrefs.setPushTypeOn(10000, pushNoticeEnabled);
			break;
		case R.id.ll_remind_way:
			showRemindWayDialog();
			break;

		default:
			break;
		}
	}

	private void updatePushStatus() {
		// The push service is turned off only when all three push rows are off. Otherwise it is
		// turned on, but only if it is not already on.
		if (!lifeEnabled && !pushNoticeEnabled && !weatherEnabled) {// 全都关闭push
			UiUtils.log("PushManager turnOffPush");
			PushManager.getInstance().turnOffPush(getApplicationContext());
		} else {// 只要开启其中一项就开启push
			if (!PushManager.getInstance().isPushTurnedOn(
					getApplicationContext())) {
				UiUtils.log("PushManager turnOnPush");
				PushManager.getInstance().turnOnPush(getApplicationContext());
			} else {
				UiUtils.log("PushManager had turnOnPush");
			}
		}
	}

	/**
	 * Decodes hour*100+minute; for example 930 gives hour 9 and minute 30.
	 */
	private void showFestivalTime(int ftime) {
		meFestivalTimeText.setText(UiUtils.formatTime((int) (ftime / 100),
				ftime % 100));
	}

	private void refreshFestivalTime() {
		if (systemFestivalEnabled) {
			meFestivalTimeLayout.setVisibility(View.VISIBLE);
			int ft = pushPrefs.getFestivalRemindTime();
			// A stored -1 means no time has been chosen yet and is shown as 10:00 (1000).
			showFestivalTime(ft == -1 ? 1000 : ft);
		} else {
			meFestivalTimeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Decodes minutes since midnight; for example 570 gives hour 9 and minute 30.
	 */
	private void showPushTime(int ftime) {
		everydayPushTimeText.setText(UiUtils.formatTime((int) (ftime / 60),
				ftime % 60));
	}

	private void refreshPushTime() {
		if (everydayPushEnabled) {
			everydayPushTimeLayout.setVisibility(View.VISIBLE);
			int ft = pushPrefs.getEverydayPushTime();
			showPushTime(ft);
		} else {
			everydayPushTimeLayout.setVisibility(View.GONE);
		}
	}

	// flag 2: time in minutes, otherwise time as hour * 100 + minute
	private void computeFestivalIndex(int ftime, int flag) {
		if (ftime == -1) {
			festivalIndex = (flag == 2) ? 2 : 0;
		} else {
			int h = ftime / (flag == 2 ? 60 : 100);
			int m = ftime % (flag == 2 ? 60 : 100);
			if (h == 10 && m == 0) {
				festivalIndex = 0;
			} else if (h == 9 && m == 0) {
				festivalIndex = 1;
			} else if (h == 8 && m == 0) {
				festivalIndex = 2;
			} else {
				festivalIndex = 3;
			}
		}
	}

	private void showFestivalDialog() {
		computeFestivalIndex(pushPrefs.getFestivalRemindTime(), 1);
		if (festivalOptions == null) {
			festivalOptions = new String[] { getString(R.string.remind_time_1),
					getString(R.string.remind_time_2),
					getString(R.string.remind_time_3),
					getString(R.string.remind_time_4) };
		}
		// Built anew on each open and kept in a field so the item listener can cancel it.
		listDialog = new ListDialog(this);
		listDialog.setItems(festivalOptions, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// The database rows and the stored preference are both updated so the value
					// shown here matches the scheduled reminders.
					reminderManager.updateSystemFestivalRemindTime(10, 0, 0);
					pushPrefs.setFestivalRemindTime(1000);
					showFestivalTime(1000);
					break;

				case 1:
					reminderManager.updateSystemFestivalRemindTime(9, 0, 0);
					pushPrefs.setFestivalRemindTime(900);
					showFestivalTime(900);
					break;

				case 2:
					reminderManager.updateSystemFestivalRemindTime(8, 0, 0);
					pushPrefs.setFestivalRemindTime(800);
					showFestivalTime(800);
					break;

				case 3:
					// The custom row opens the time picker; the list dialog is still cancelled
					// below, so only the picker stays open.
					showTimePicker(1);
					break;
				}
				listDialog.cancel();
			}
		}, festivalIndex);
		listDialog.show();
	}

	private void showRemindWayDialog() {
		// The stored value also serves as the preselected row index.
		int remindWay = pushPrefs.getRemindWay();
        final ListDialog dialog = new ListDialog(this);
        dialog.setItems(remindWayOptions, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
						pushPrefs.setRemindWay(0);
                        break;
                    case 1:
						pushPrefs.setRemindWay(1);
                        break;
                }
                refreshRemindWay();
                dialog.cancel();
            }
        }, remindWay);
        dialog.show();
	}

	private void refreshRemindWay() {
		int remindWay = pushPrefs.getRemindWay();
		// getRemindWay must return 0 or 1, since remindWayOptions has exactly two entries.
		remindWayText.setText(remindWayOptions[remindWay]);
	}

	// flag 1: festival remind time, flag 2: everyday push time
	private void showTimePicker(final int flag) {
		// 10:00 is used only if flag is neither 1 nor 2.
		int h = 10;
		int m = 0;
		if (flag == 1) {
			// The festival time uses the stored hour and minute directly, while the everyday time
			// is split from minutes below.
			h = pushPrefs.getFestivalRemindHour();
			m = pushPrefs.getFestivalRemindMinute();
		} else if (flag == 2) {
			int ft = pushPrefs.getEverydayPushTime();
			h = ft / 60;
			m = ft % 60;
		}
		timeWheelDialog = new TimeWheelDialog(this, h, m);
		timeWheelDialog.initView();
		timeWheelDialog.setDialogTitle(getResources().getString(
				R.string.select_time_title));
		timeWheelDialog
				.setPositiveButton(getResources().getString(R.string.btn_ok),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The dialog is dismissed first, but its hour and minute fields
								// are still read afterwards.
								timeWheelDialog.cancel();
								if (flag == 1) {
									// Updates both the database and the hour*100+minute
									// preference. For example, 7:45 is stored as 745.
									reminderManager.updateSystemFestivalRemindTime(timeWheelDialog.hour,
											timeWheelDialog.minute, 0);
									pushPrefs
											.setFestivalRemindTime(timeWheelDialog.hour * 100
													+ timeWheelDialog.minute);
									showFestivalTime(timeWheelDialog.hour
											* 100 + timeWheelDialog.minute);
								} else if (flag == 2) {
									// Everyday push time is saved as minutes; for example 7:45
									// becomes 465.
									pushPrefs.setEverydayPushTime(timeWheelDialog.hour * 60
											+ timeWheelDialog.minute);
									showPushTime(timeWheelDialog.hour * 60
											+ timeWheelDialog.minute);
									// Cancelling before scheduling replaces the pending reminder
									// with one at the new time.
									ReminderScheduler.getInstance(ApplicationManager.appContext).cancel();
									ReminderScheduler.getInstance(ApplicationManager.appContext).schedule();
								}
							}
						});
		timeWheelDialog
				.setNegativeButton(getResources().getString(R.string.btn_cancel),
						null);
		timeWheelDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picks up a ringtone chosen in NewChooseRingActivity, which is started without a result
		// callback.
		refreshRingtoneName();
		refreshPushState();
		StatisticsUtil.logEvent("page_view", -403L, 15, 0, "", "");
	}

	private void refreshRingtoneName() {
		String ringPath = reminderPrefs.getRingPath();
		String ringName = reminderPrefs.getRingName();
		// If no file exists at the stored path, the default label is shown instead of the stored
		// ring name.
		File file = new File(ringPath);
		if (!file.exists()) {
			meRingText.setText("默认");
		} else {
			meRingText.setText(ringName);
		}
	}

}

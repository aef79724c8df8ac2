/*
 * Builds the About screen: onCreate inflates the layout, themes the root and header, shows the app
 * name followed by the version name, and sends every clickable view to the single onClick, which
 * picks an action by comparing the clicked view with the stored fields. Tapping the logo five
 * times in quick succession opens a dialog listing package, channel, version, OS, phone model,
 * device identifiers and account UID, and also reveals the network-check row. onResume logs a page
 * view each time the screen comes to the front.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;

public class AboutActivity extends EFragmentActivity implements View.OnClickListener {

	private LinearLayout rootLayout;
	private LinearLayout cooperationLayout;
	private LinearLayout ratingLayout;
	private LinearLayout weiboLayout;
	private LinearLayout checkLayout;
	private TextView userProtocolText;
	private TextView versionText;
	private TextView privacyText;
	private ETIconButtonTextView backButton;
	private ImageView logoImage;
	/**
	 * lastClickTime marks the start of the current tap window and clickCount counts the taps after
	 * the first one inside it; the window lasts clickInterval milliseconds and starts at 0, so the
	 * first logo tap always opens a new window.
	 */
	long lastClickTime = 0;
	int clickCount = 0;
	final long clickInterval = 1000;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		setTheme(rootLayout);

		cooperationLayout = (LinearLayout) findViewById(R.id.ll_about_hezuo);

		cooperationLayout.setOnClickListener(this);

		ratingLayout = (LinearLayout) findViewById(R.id.ll_about_pingfen);

		ratingLayout.setOnClickListener(this);

		weiboLayout = (LinearLayout) findViewById(R.id.ll_about_weibo);

		weiboLayout.setOnClickListener(this);
		userProtocolText = (TextView) findViewById(R.id.text_user_xieyi);
		userProtocolText.setOnClickListener(this);
		checkLayout = (LinearLayout) findViewById(R.id.ll_check);
		checkLayout.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.tv_version);
		ChannelHelper channel = new ChannelHelper(getApplicationContext());
		// The version label is the app_name3 string joined directly to the version name, with no
		// separator added here.
		versionText.setText(getString(R.string.app_name3) + channel.getVersionName());

		privacyText = (TextView) findViewById(R.id.text_privacy);
		privacyText.setOnClickListener(this);
		logoImage = (ImageView) findViewById(R.id.imageView2);
		logoImage.setOnClickListener(this);
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		UiUtils.applyTheme(backButton, this);
		TextView titleTxt = (TextView) findViewById(R.id.tv_title);
		UiUtils.applyTheme(titleTxt, this);
	}

	public void onClick(View v) {
		// The window is anchored to the first tap and not moved by later taps: taps at 0, 200,
		// 400, 600 and 800 ms give counts 0, 1, 2, 3, 4, so the fifth opens the dialog; a sixth at
		// 900 ms makes 5 and opens nothing, and a tap more than 1000 ms after the first restarts
		// the count at 0.
		if (v == logoImage) {
			long currentClickTime = System.currentTimeMillis();
			if (currentClickTime - lastClickTime > clickInterval) {
				lastClickTime = currentClickTime;
				clickCount = 0;
			} else {
				clickCount++;
			}
			if (clickCount == 4) {
				CommonDialog dialog = new CommonDialog(AboutActivity.this);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setSingleButton(true);
				dialog.setCloseVisible(false);
				// The handler body is empty, so pressing the single button performs no extra
				// action of its own.
				dialog.setPositiveButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {

					}
				});
				dialog.setTitleText("信息");
				ChannelHelper mChannelHelper = new ChannelHelper(getApplicationContext());
				String info = "pkg：" + getPackageName() + "\n";
				info += "channel：" + ChannelHelper.getChannel(getApplicationContext()) + "\n";
				info += "versionName:" + mChannelHelper.getVersionName() + "\n";
				info += "versionCode:" + mChannelHelper.getVersionCode() + "\n";
				info += "OS_version:" + mChannelHelper.getOsVersion() + "\n";
				info += "PhoneModel:" + ChannelHelper.getPhoneModel() + "\n";
				info += "imei:" + SettingsManager.getInstance(getApplicationContext()).getImei() + "\n";
				info += "device_id:" + UiUtils.toMd5((Machine.getDeviceIdHead() + Machine.getDeviceIdTail()).getBytes()) + "\n";
				info += "UID:" + AccountManager2.getInstance(this).getUid();
				dialog.setMessage(info);
				dialog.show();
				// This is the only place in this class that makes the network-check row visible,
				// so it appears only after the hidden dialog has been triggered.
				checkLayout.setVisibility(View.VISIBLE);
			}
		} else if (v == backButton) {
			finish();
		} else if (v == cooperationLayout) {
			sendFeedbackEmail();
		} else if (v == ratingLayout) {

			// If no app handles the market URI, startActivity throws ActivityNotFoundException,
			// which is caught here so a toast is shown instead of a crash.
			try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				UiUtils.showToast(ApplicationManager.appContext, getString(R.string.sorry_has_no_market));
			}

		} else if (v == weiboLayout) {
			Intent intent = new Intent(this, WebViewActivity.class);
			// WebViewActivity takes the page address from the webUrl extra; the address itself
			// comes from a string resource.
			intent.putExtra("webUrl", getString(R.string.aboutUs_weibo));
			startActivity(intent);
		} else if (v == userProtocolText) {
			startActivity(new Intent(this, UserProtocolActivity.class));
		} else if (v == checkLayout) {
			startActivity(new Intent(this, NetCheckActivity.class));
		} else if (v == privacyText) {
			WebViewActivity.openWebView(this, UiUtils.getPrivacyPolicyUrl(this));
		}
	}

	/**
	 * Opens a mail composer through ACTION_SENDTO with a mailto URI and empty subject and body;
	 * the catch covers devices with no mail app and shows a toast instead.
	 */
	private void sendFeedbackEmail() {
		try {
			Uri uri = Uri.parse("mailto:partner@mail.example");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra(Intent.EXTRA_SUBJECT, "");
			it.putExtra(Intent.EXTRA_TEXT, "");
			startActivity(it);
		} catch (Exception e) {
			UiUtils.showToast(this, R.string.settingsActivity_0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logged in onResume rather than onCreate, so each return to this screen counts as another
		// page view.
		StatisticsUtil.logEvent("page_view", -409L, 15, 0, "", "");
	}
}

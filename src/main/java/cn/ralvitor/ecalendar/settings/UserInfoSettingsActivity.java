/*
 * Shows and edits a user's profile (nickname, real name, gender, birthday with calendar type and
 * hour, address, birth place, signature, avatar) together with account sync and phone and Weixin
 * binding. The "fromType" extra picks the layout: 0 gives the full account page with a sync
 * button, pull-to-refresh sync, cloud item counts and bind rows, while any other value gives a
 * reduced form with a save button. When logged in, edits go into userInfoBean and uploadAndSave
 * sends them from a background thread, copying them into SyncManager and the local profile on
 * success; when logged out, edits go into localUserInfo and are stored through saveUserInfo.
 * Background threads, the bound SynService and EventBus events all report back through the
 * WeakHandler, whose handlerMessage switch does the UI work on the main thread keyed by message
 * code.
 */
package cn.ralvitor.ecalendar.settings;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ShowNotSyncDataActivity;
import cn.ralvitor.ecalendar.bean.SyncSettingsBean;
import cn.ralvitor.ecalendar.bean.UgcInfoBean;
import cn.ralvitor.ecalendar.bus.event.AccountChangedEvent;
import cn.ralvitor.ecalendar.bus.event.HomepageRefreshEvent;
import cn.ralvitor.ecalendar.bus.event.LoginEvent;
import cn.ralvitor.ecalendar.bus.event.LogoutEvent;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.InputDialog;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.TipDialog;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog;
import cn.ralvitor.ecalendar.weather.AlmanacDataLoader;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.HandlerUtils;
import cn.ralvitor.ecalendar.manager.ImageUploader;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.push.PushNotifier;
import cn.ralvitor.ecalendar.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.sync.ChangePwdActivity;
import cn.ralvitor.ecalendar.sync.MyBindingWXActivity;
import cn.ralvitor.ecalendar.sync.SetPwdActivity;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.SyncPrefs;
import cn.ralvitor.ecalendar.sync.account.AccountApi;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.sync.event.CalendarSyncEvent;
import cn.ralvitor.ecalendar.sync.event.PhoneBindEvent;
import cn.ralvitor.ecalendar.sync.event.SyncEvent;
import cn.ralvitor.ecalendar.sync.event.SyncRefreshEvent;
import cn.ralvitor.ecalendar.sync.event.SyncResultEvent;
import cn.ralvitor.ecalendar.sync.manager.AlarmSyncManager;
import cn.ralvitor.ecalendar.sync.manager.BirthdaySyncManager;
import cn.ralvitor.ecalendar.sync.manager.CalendarSyncManager;
import cn.ralvitor.ecalendar.sync.manager.EventSyncManager;
import cn.ralvitor.ecalendar.sync.manager.ReminderSyncManager;
import cn.ralvitor.ecalendar.sync.manager.SettingsSyncManager;
import cn.ralvitor.ecalendar.tools.almanac.AlmanacUserInfo;
import cn.ralvitor.ecalendar.tools.astro.ObservableScrollView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.weather.ChooseCityActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelDatePicker;
import cn.ralvitor.eloader.image.ETImageView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable row and as the callback of its own WeakHandler, so
 * both user input and background results go through this one object.
 */
public class UserInfoSettingsActivity extends EFragmentActivity
		implements OnClickListener, HandlerUtils.HandlerCallback {

	private TextView nickNameText;
	private TextView sexText;
	private TextView emailText;
	private TextView addressText;
	private TextView birthdayText;
	private TextView calendarTypeText;
	private TextView loginTypeText;
	private TextView bindPhoneStateText;
	private TextView bindWeixinStateText;
	private TextView ugcNumTimeText;
	private TextView saveInfoText;
	private TextView unsyncCountText;
	private TextView syncRateText;
	private TextView loginText;
	private TextView changePwdText;
	private TextView realNameText;
	private TextView signatureText;
	private TextView birthAddressText;
	private LinearLayout signatureLayout;
	private LinearLayout realNameLayout;
	private LinearLayout avatarLayout;
	private RelativeLayout emailLayout;
	private LinearLayout nickNameLayout;
	private LinearLayout birthdayLayout;
	private LinearLayout addressLayout;
	private LinearLayout birthAddressLayout;
	private LinearLayout sexLayout;
	private LinearLayout bindInfoLayout;
	private LinearLayout changePwdLayout;
	private RelativeLayout bindPhoneLayout;
	private RelativeLayout bindWeixinLayout;
	private ETIconButtonTextView backButton;
	private ImageView loginTypeImage;
	private ETNetworkImageView avatarImage;
	private ImageView refreshImage;
	private ImageView bindWeixinImage;
	private ImageView lineAboveSaveImage;
	private WheelDatePicker datePickerDialog;
	private InputDialog inputDialog;
	private ListDialog sexPickerDialog;
	private static final int menuNone = 0, menuOne = 1, menuTwo = 2,
			menuThree = 3;
	private ETADLayout loginLayout;

	/**
	 * Holds the same object as this; it is used wherever a Context or Activity argument is needed.
	 */
	private Activity activity;
	/**
	 * Read once in onCreate and never changed, so the layout mode stays fixed for the life of the
	 * screen.
	 */
	private int fromType;
	private LoadingProgressDialog loadingDialog = null;

	/**
	 * Profile used while logged out, kept as a JSON string in settings; it also receives a copy of
	 * the account profile after a successful upload.
	 */
	private AlmanacUserInfo localUserInfo;
	/**
	 * Working copy of the logged-in profile plus per-field change flags; fetchUserInfo overwrites
	 * it from SyncManager, so edits that were never saved are lost on each reload.
	 */
	private SyncSettingsBean userInfoBean;
	private SyncPrefs syncPrefs;
	private SyncManager userInfoManager;
	private RotateAnimation rotateAnimation;
	/**
	 * Set when saveUserInfo is called with false; on exit, onBackPressedAction and beforeFinish
	 * read it to decide whether to report RESULT_OK or post refresh events.
	 */
	private boolean needSaveFlag = false;

	/**
	 * Output file for the cropper and input for the avatar upload; a new timestamped name is made
	 * after each successful upload, so a later crop never writes over the file just sent.
	 */
	private String photoPath = "";
	/**
	 * One-shot flag set when the login screen returns, making the next fetchUserInfo skip its
	 * cache callback once.
	 */
	private boolean loginReturned = false;
	/**
	 * Keeps a second token refresh from starting while the first is still running.
	 */
	private boolean tokenRefreshing = false;
	private UgcInfoBean ugcInfo;
	private int ugcTotalCount = 0;
	private int unsyncCount = 0;
	/**
	 * Marks that the screen is closing through one of the back paths, so beforeFinish does not
	 * report the save a second time.
	 */
	private boolean exitFlag = false;
	/**
	 * Becomes true when a plain field upload fails and false after one succeeds; while true,
	 * leaving the screen offers a retry.
	 */
	private boolean infoChanged = false;
	/**
	 * Weak handler: messages sent from worker threads and from the sync service arrive in
	 * handlerMessage on the main thread.
	 */
	private HandlerUtils.WeakHandler handler = new HandlerUtils.WeakHandler(this);
	private PullToRefreshRelativeLayout pullToRefreshLayout;
	private ObservableScrollView scrollView;
	/**
	 * Mirrors the last value given to the pull-to-refresh layout, so the scroll listener only
	 * calls it when the state flips.
	 */
	private boolean canPullToRefresh = true;
	private final int updateBirthdayMsg = 100;
	private final int showLoginMsg = 101;
	/**
	 * Month is 1-based, and birthHour holds 0 to 23 or -1 for an unknown hour; the picker,
	 * showBirthday and message 100 all share these fields.
	 */
	private int birthYear, birthMonth, birthDay, birthHour;
	/**
	 * The service messenger is non-null only while connected; the reply messenger wraps the
	 * handler so the service's replies reach handlerMessage.
	 */
	private Messenger serviceMessenger = null;
	private Messenger replyMessenger = null;
	private boolean serviceBound;
	/**
	 * Latest percentage reported by the service and the value the label last finished animating
	 * to; animateProgress chains from the second toward the first.
	 */
	private int syncProgress = 0;
	private int displayedProgress = 0;
	private boolean progressAnimating = false;

	/**
	 * Builds the shared managers and empty profile holders before initViews, because initViews
	 * already reads them to fill the screen.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo_setting_activity);

		this.activity = this;
		fromType = getIntent().getIntExtra("fromType", 0);

		syncPrefs = SyncPrefs.getInstance(activity);
		userInfoManager = SyncManager.getInstance(activity);
		localUserInfo = new AlmanacUserInfo();
		userInfoBean = new SyncSettingsBean();
		// The timestamp gives each visit its own crop file name under the image cache folder.
		photoPath = AppConstants.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";

		// Defaults the birthday picker to today with an unknown hour until a stored birthday
		// replaces these values.
		Calendar c = Calendar.getInstance();
		birthYear = c.get(Calendar.YEAR);
		birthMonth = c.get(Calendar.MONTH) + 1;
		birthDay = c.get(Calendar.DATE);
		birthHour = -1;

		initViews();

		// Registered here and unregistered in onDestroy; the @Subscribe methods below only receive
		// events between those two calls.
		org.greenrobot.eventbus.EventBus.getDefault().register(this);
	}

	/**
	 * Looks up the views, wires every row to onClick, sets up pull-to-refresh sync, and ends by
	 * filling the views for the current mode and login state.
	 */
	private void initViews() {
		LinearLayout ll_root = (LinearLayout) findViewById(R.id.ll_root);
		setTheme(ll_root);

		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);

		avatarLayout = (LinearLayout) this.findViewById(R.id.ll_touxiang);
		nickNameLayout = (LinearLayout) this.findViewById(R.id.ll_nickName);
		addressLayout = (LinearLayout) this.findViewById(R.id.ll_address);
		nickNameText = (TextView) this.findViewById(R.id.tv_nickName);
		avatarImage = (ETNetworkImageView) this.findViewById(R.id.img_touxiang);
		avatarImage.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
		addressText = (TextView) findViewById(R.id.tv_address);
		sexLayout = (LinearLayout) findViewById(R.id.ll_sex);
		sexLayout.setOnClickListener(this);
		sexText = (TextView) findViewById(R.id.text_sex);

		backButton.setOnClickListener(this);
		avatarLayout.setOnClickListener(this);
		nickNameLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);

		emailLayout = (RelativeLayout) findViewById(R.id.ll_email);
		emailText = (TextView) findViewById(R.id.text_email);
		changePwdLayout = (LinearLayout) findViewById(R.id.ll_change_pwd);
		changePwdLayout.setOnClickListener(this);
		changePwdText = (TextView) findViewById(R.id.text_set_change_pwd);

		birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);
		birthdayLayout.setOnClickListener(this);
		birthdayText = (TextView) findViewById(R.id.text_birthday);
		calendarTypeText = (TextView) findViewById(R.id.text_normal);

		loginTypeText = (TextView) findViewById(R.id.text_now_login);
		loginTypeImage = (ImageView) findViewById(R.id.image_now_login);

		realNameLayout = (LinearLayout) findViewById(R.id.ll_real_name);
		realNameLayout.setOnClickListener(this);
		realNameText = (TextView) findViewById(R.id.tv_real_name);
		lineAboveSaveImage = (ImageView) findViewById(R.id.iv_line_above_save);
		saveInfoText = (TextView) findViewById(R.id.tv_save_info);
		saveInfoText.setOnClickListener(this);
		signatureLayout = (LinearLayout) findViewById(R.id.ll_signature);
		signatureLayout.setOnClickListener(this);
		signatureText = (TextView) findViewById(R.id.tv_signature);

		birthAddressLayout = (LinearLayout) findViewById(R.id.ll_birth_address);
		birthAddressText = (TextView) findViewById(R.id.tv_birth_address);
		birthAddressLayout.setOnClickListener(this);

		UiUtils.applyTheme(backButton, activity);
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		UiUtils.applyTheme(titleText, activity);

		bindPhoneLayout = (RelativeLayout) this
				.findViewById(R.id.layout_bind_phone);
		bindPhoneLayout.setOnClickListener(this);
		bindPhoneStateText = (TextView) this
				.findViewById(R.id.tv_bind_phone_state);

		bindWeixinLayout = (RelativeLayout) this
				.findViewById(R.id.layout_bind_weixin);
		bindWeixinLayout.setOnClickListener(this);
		bindWeixinStateText = (TextView) this
				.findViewById(R.id.tv_bind_weixin_state);

		bindInfoLayout = (LinearLayout) this.findViewById(R.id.ll_bind_info);
		bindWeixinImage = (ImageView) findViewById(R.id.img_bind_weixin);

		loginLayout = (ETADLayout) this.findViewById(R.id.rl_login);
		UiUtils.setRoundCorner(loginLayout, UiUtils.dipToPx(activity, 1F));
		loginLayout.setOnClickListener(this);
		refreshImage = (ImageView) this.findViewById(R.id.iv_refresh);
		loginText = (TextView) this.findViewById(R.id.tv_login);
		unsyncCountText = (TextView) this
				.findViewById(R.id.tv_without_syn_count);
		// The badge with the unsynced count gets a white rounded background with text in the theme
		// colour.
		UiUtils.setRoundBackground(unsyncCountText, UiUtils.dipToPx(activity, 8F),
				activity.getResources().getColor(R.color.white), activity
						.getResources().getColor(R.color.white));
		unsyncCountText.setTextColor(AppConstants.themeColor);
		syncRateText = (TextView) this.findViewById(R.id.tv_syn_rate);
		ugcNumTimeText = (TextView) this.findViewById(R.id.tv_ugc_num_time);

		pullToRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
		scrollView = (ObservableScrollView) findViewById(com.obvadex.R.id.scrollview);
		pullToRefreshLayout.setScrollView(scrollView);
		pullToRefreshLayout.setRefreshTexts(
				getResources().getString(R.string.refresh_release_syn),
				getResources().getString(R.string.refresh_pull_syn),
				getResources().getString(R.string.refresh_syning));
		pullToRefreshLayout
				.setTextColorType(0);
		// A finished pull gesture starts the same sync as tapping the sync button; the refresh
		// spinner is closed again in stopSyncAnimation.
		pullToRefreshLayout
				.setOnRefreshListener(new PullToRefreshRelativeLayout.OnRefreshListener() {
					@Override
					public void onRefreshEnd() {
					}

					@Override
					public void onRefresh() {
						startSync();
					}
				});

		// Pull-to-refresh is allowed only while the scroll view is at the top (y is 0), so a pull
		// in the middle of the page scrolls instead of starting a sync.
		if (fromType == 0) {
			this.scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
				@Override
				public void onScrollChanged(View scrollView, int x, int y,
						int oldXScroll, int oldYScroll) {
					if (y > 0) {
						if (canPullToRefresh) {
							canPullToRefresh = false;
							pullToRefreshLayout
									.setIsCanPullToRefresh(canPullToRefresh);
						}
					} else {
						if (!canPullToRefresh) {
							canPullToRefresh = true;
							pullToRefreshLayout
									.setIsCanPullToRefresh(canPullToRefresh);
						}
					}
				}

				@Override
				public void onScrollEnd(boolean isLastScroll, int dt) {
				}
			});
		} else {
			// In the reduced layout the page can never be pulled to sync.
			pullToRefreshLayout.setIsCanPullToRefresh(false);
		}

		// Cloud item counts are only requested for the full layout, the only place they are shown.
		if (fromType == 0) {
			requestUgcInfo();
		}

		refreshLoginViews();
	}

	/**
	 * Sets which rows are visible for the mode and then fills them from the account if logged in,
	 * or from the local profile if not; it runs again after returning from the login screen.
	 */
	private void refreshLoginViews() {
		if (fromType == 0) {
			avatarLayout.setVisibility(View.VISIBLE);
			lineAboveSaveImage.setVisibility(View.GONE);
			saveInfoText.setVisibility(View.GONE);
			bindInfoLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
			refreshImage.setVisibility(View.GONE);
			ugcNumTimeText.setVisibility(View.VISIBLE);

			loadUserInfoIfLogin();
			requestBindInfo();
		} else {
			avatarLayout.setVisibility(View.GONE);
			nickNameLayout.setVisibility(View.GONE);
			findViewById(R.id.rl_now_login).setVisibility(View.GONE);
			emailLayout.setVisibility(View.GONE);
			changePwdLayout.setVisibility(View.GONE);
			lineAboveSaveImage.setVisibility(View.VISIBLE);
			saveInfoText.setVisibility(View.VISIBLE);
			bindInfoLayout.setVisibility(View.GONE);
			ugcNumTimeText.setVisibility(View.GONE);
			signatureLayout.setVisibility(View.GONE);

			if (!AccountManager2.isLogin(activity)) {
				// The login button is placed by message 101 once the content has been measured;
				// the 200 ms delay gives the first layout pass time to run.
				handler.sendEmptyMessageDelayed(101, 200);
				loginLayout.setVisibility(View.VISIBLE);
				refreshImage.setVisibility(View.GONE);
				loginText.setText(R.string.login_account);
				loadLocalUserInfo();
			} else {
				loginLayout.setVisibility(View.GONE);

				loadUserInfoIfLogin();
				requestBindInfo();
			}
		}
	}

	/**
	 * Fills the views only from values already cached in SyncManager; it makes no network call and
	 * does nothing when logged out.
	 */
	private void loadUserInfoIfLogin() {
		if (AccountManager2.isLogin(activity)) {
			fetchUserInfo(false);
			showUserInfo();
		}
	}

	/**
	 * Asks the server for the user's account data; success sends message 7, which reloads from
	 * SyncManager and redraws, and failure sends message 8 with the result code, where "1004"
	 * starts a token refresh.
	 */
	private void requestBindInfo() {
		AccountApi.getUserInfo(this.userInfoManager.getUid(),
				this.userInfoManager.getUserKey(), new AccountApi.AccountApiCallback() {

					@Override
					public void onSuccess() {
						handler.sendEmptyMessage(7);
					}

					@Override
					public void onFail(String resultCode) {
						handler.obtainMessage(8,
								resultCode).sendToTarget();
					}
				}, activity);
	}

	/**
	 * Sends a start request (what = -1) to SynService with replyTo set, so progress comes back as
	 * message 1001 and the result as 1002. If the service is not connected or the send throws, the
	 * sync is ended at once as failed so the button is enabled again; finishSync also resets the
	 * progress counters.
	 */
	public void startSync() {
		if (serviceMessenger != null) {
			Message msg = Message.obtain(null,
					-1, 0, 0);
			msg.replyTo = replyMessenger;
			try {
				serviceMessenger.send(msg);
			} catch (Exception e) {
				if (AppConstants.SDK_VERSION >= 11) {
					finishSync(false);
				} else {
					stopSyncAnimation(false);
				}
				e.printStackTrace();
			}
		} else {
			if (AppConstants.SDK_VERSION >= 11) {
				finishSync(false);
			} else {
				stopSyncAnimation(false);
			}
		}
	}

	/**
	 * Binds only while no connection is held; serviceBound becomes true in onServiceConnected, not
	 * here.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!serviceBound) {
			Intent intent = new Intent(getApplicationContext(),
					SynService.class);
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onStop() {
		// Tells the service (what = -2) before the binding goes away; errors are only logged
		// because the activity is stopping anyway.
		if (serviceMessenger != null) {
			try {
				Message msg = Message.obtain(null,
						-2, 0, 0);
				serviceMessenger.send(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// If the connection never completed, the pending binding is released and the service
		// started by BIND_AUTO_CREATE is stopped directly.
		if (serviceBound) {
			unbindService(serviceConnection);
			serviceBound = false;
		} else {
			unbindService(serviceConnection);
			stopService(new Intent(getApplicationContext(), SynService.class));
		}
		super.onStop();
	}

	/**
	 * On connect, both messengers are built and serviceBound is set; on disconnect, only the
	 * messengers are cleared, so startSync falls back to its failure path.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			serviceMessenger = new Messenger(service);
			replyMessenger = new Messenger(handler);
			serviceBound = true;
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			serviceMessenger = null;
			replyMessenger = null;
		}
	};

	/**
	 * Runs on a new thread: with no network it stops early, otherwise it posts uid, access token,
	 * platform and device plus the shared common parameters to the item-count endpoint. A status
	 * of 1000 sends message 4005, which saves the counts and redraws the text.
	 */
	private void requestUgcInfo() {
		Thread thread = new Thread() {
			public void run() {
				if (!NetworkManager.isNetworkAvailable(getApplicationContext())) {
					handler.sendEmptyMessage(4006);
					return;
				}
				Hashtable<String, String> requestData = new Hashtable<String, String>();
				// A fresh bean is made on each run before the request, and message 4005 later
				// reads this field on the main thread.
				ugcInfo = new UgcInfoBean();
				requestData.put("app_key", "YOUR_APP_KEY");
				requestData.put("uid", syncPrefs.getUid());
				requestData.put("acctk", syncPrefs.getAccessToken());
				requestData.put("up", "ANDROID");
				requestData.put("device", syncPrefs.getDevice());
				NetworkManager.addCommonParams(
						ApplicationManager.appContext, requestData);
				String result = NetworkManager.getInstance()
						.post(ApiUrls.ugcInfoUrl,
								requestData);
				if (!TextUtils.isEmpty(result)) {
					ugcInfo.parse(result);
					if (ugcInfo.status == 1000) {
						handler.sendEmptyMessage(4005);
					} else {
						handler.sendEmptyMessage(4006);
					}
				} else {
					handler.sendEmptyMessage(4006);
				}
			};
		};

		thread.start();

	}

	/**
	 * Only used when logged out; an empty stored string leaves the views as they are.
	 */
	private void loadLocalUserInfo() {
		if (!AccountManager2.isLogin(activity)) {
			String str = SettingsManager2
					.getInstance(this).getAlmanacUserInfo();
			if (TextUtils.isEmpty(str)) {
				return;
			}
			this.localUserInfo.parse(str);
			fillUserInfoViews();
		}
	}

	/**
	 * Fills the views from the local profile. birthDate is split by UiUtils.parseDate into year,
	 * month and day, and the hour is the first two characters of birthTime, so "0800" gives 8,
	 * while "-1" keeps the current birthHour. A gender other than 0 or 1 leaves the gender text
	 * unchanged.
	 */
	private void fillUserInfoViews() {
		avatarImage.loadImage(localUserInfo.avatar,
				R.drawable.person_default);
		if (!TextUtils.isEmpty(localUserInfo.name)) {
			realNameText.setText(localUserInfo.name);
		}
		if (localUserInfo.gender == 1) {
			sexText.setText(R.string.boy);
		} else if (localUserInfo.gender == 0) {
			sexText.setText(R.string.girl);
		}
		if (!TextUtils.isEmpty(localUserInfo.birthDate)) {
			int[] items = UiUtils.parseDate(localUserInfo.birthDate);
			if (items != null) {
				birthYear = items[0];
				birthMonth = items[1];
				birthDay = items[2];
			}
		}
		if (!TextUtils.isEmpty(localUserInfo.birthTime)
				&& !TextUtils.equals(localUserInfo.birthTime, "-1")) {
			birthHour = Integer.parseInt(localUserInfo.birthTime.substring(0, 2));
		}
		if (TextUtils.isEmpty(localUserInfo.address)) {
			addressText.setText("");
		} else {
			addressText.setText(localUserInfo.address);
		}

		if (TextUtils.isEmpty(localUserInfo.birthAddress)) {
			birthAddressText.setText("");
		} else {
			birthAddressText.setText(localUserInfo.birthAddress);
		}

		showBirthday();
	}

	/**
	 * Copies every cached profile field from SyncManager into userInfoBean. The SettingsHelper
	 * callback runs only in mode 1 when called with true (from message 7), and is skipped once
	 * right after the login screen returns because loginReturned is cleared on the way.
	 */
	private void fetchUserInfo(boolean handleCache) {

		if (loginReturned) {
			loginReturned = false;
		} else {
			if (handleCache && fromType == 1) {
				SettingsHelper.getInstance().onUserInfoRefreshed(
						this, true);
			}
		}

		userInfoBean.uid = userInfoManager.getUid();
		userInfoBean.userKey = userInfoManager.getUserKey();
		userInfoBean.nickName = userInfoManager.getNickName();
		userInfoBean.avatar = userInfoManager.getAvatar();
		userInfoBean.gender = userInfoManager.getSex();
		userInfoBean.birthday = userInfoManager.getBirthday();
		userInfoBean.email = userInfoManager.getEmail();
		userInfoBean.phone = userInfoManager.getPhone();
		userInfoBean.location = userInfoManager.getLocation();
		userInfoBean.address = userInfoManager.getAddress();
		userInfoBean.calendarType = userInfoManager.getCalendarType();
		userInfoBean.phoneBound = userInfoManager.getPhoneBound();
		userInfoBean.passwordState = userInfoManager.getPasswordState();
		userInfoBean.realName = userInfoManager.getRealName();
		userInfoBean.birthTime = userInfoManager.getBirthTime();
		userInfoBean.birthAddress = userInfoManager.getBirthAddress();
		userInfoBean.syncCount = userInfoManager.getSyncCount();
		userInfoBean.syncTime = userInfoManager.getSyncTime();
		userInfoBean.signature = userInfoManager.getSignature();
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(HomepageRefreshEvent event) {
		loadUserInfoIfLogin();
	}

	/**
	 * Draws the logged-in profile from userInfoBean. Unlike fillUserInfoViews, any gender other
	 * than 1 shows the girl label, and the address falls back to the coarser location when empty.
	 */
	private void showUserInfo() {
		nickNameText.setText(userInfoBean.nickName);
		signatureText.setText(userInfoBean.signature);

		// 实名认证
		realNameText.setText(userInfoBean.realName);
		if (userInfoBean.gender == 1) {
			sexText.setText(getResources().getString(R.string.boy));
		} else {
			sexText.setText(getResources().getString(R.string.girl));
		}
		if (!TextUtils.isEmpty(userInfoBean.address)) {
			addressText.setText(userInfoBean.address);
		} else {
			addressText.setText(userInfoBean.location);
		}
		if (!TextUtils.isEmpty(userInfoBean.birthAddress)) {
			birthAddressText.setText(userInfoBean.birthAddress);
		} else {
			birthAddressText.setText("");
		}

		// Avatar order: the URL if there is one, then a resource id chosen in SyncManager, then
		// the default drawable.
		if (!TextUtils.isEmpty(userInfoBean.avatar)) {
			avatarImage.loadImage(userInfoBean.avatar,
					R.drawable.person_default);
		} else {
			if (userInfoManager.getAvatarResId() != -1) {
				avatarImage.setImageResource(userInfoManager.getAvatarResId());
			} else {
				avatarImage.setImageResource(R.drawable.person_default);
			}
		}

		// Email is shown only when it exists and the mode is not 1.
		if (!TextUtils.isEmpty(userInfoBean.email)
				&& this.fromType != 1) {
			emailLayout.setVisibility(View.VISIBLE);
			emailText.setText(userInfoBean.email);
		} else {
			emailLayout.setVisibility(View.GONE);
		}

		// A parse like "1990-05-20" sets the formatter's calendar, which gives birthYear 1990,
		// birthMonth 5 (after +1) and birthDay 20. An empty or unparseable birthday forces
		// calendarType to 1 (solar) and leaves the birth fields as they were.
		try {
			if (!TextUtils.isEmpty(userInfoBean.birthday)) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				sdf.parse(userInfoBean.birthday);
				Calendar c = sdf.getCalendar();
				birthYear = c.get(Calendar.YEAR);
				birthMonth = c.get(Calendar.MONTH) + 1;
				birthDay = c.get(Calendar.DATE);
				if (!TextUtils.isEmpty(userInfoBean.birthTime)
						&& !TextUtils.equals(userInfoBean.birthTime, "-1")) {
					birthHour = Integer.parseInt(userInfoBean.birthTime.substring(0, 2));
				} else {
					birthHour = -1;
				}
				showBirthday();
			} else {
				userInfoBean.calendarType = 1;
			}
		} catch (Exception e) {
			userInfoBean.calendarType = 1;
			e.printStackTrace();
		}

		// The password row appears in mode 0 when the login type is "0" or a phone is bound;
		// passwordState 0 labels it as setting a password, anything else as changing it.
		if ((syncPrefs.getLoginType().equals("0") || userInfoBean.phoneBound == 1)
				&& fromType == 0) {
			changePwdLayout.setVisibility(View.VISIBLE);
			if (userInfoBean.passwordState == 0) {
				changePwdText.setText(getResources().getString(
						R.string.set_pwd_title));
			} else {
				changePwdText.setText(getResources().getString(
						R.string.change_pwd_title));
			}
		} else {
			changePwdLayout.setVisibility(View.GONE);
		}

		// Bind rows show the bound phone or Weixin nickname in neutral colours, or a highlighted
		// not-bound label; the Weixin arrow is hidden once bound.
		if (AccountManager2.isLogin(activity)
				&& fromType == 0) {
			bindInfoLayout.setVisibility(View.VISIBLE);
			if (userInfoManager.getPhoneBound() == 1) {
				bindPhoneStateText.setTextColor(getResources().getColor(
						R.color.color_333333));
				bindPhoneStateText.setText(userInfoManager.getPhone());
			} else {
				bindPhoneStateText.setTextColor(getResources().getColor(
						R.color.color_4bc91e));
				bindPhoneStateText.setText(R.string.noBind);
			}

			if (userInfoManager.isWeixinBound()) {
				bindWeixinStateText.setTextColor(getResources().getColor(
						R.color.color_999999));
				bindWeixinStateText.setText(userInfoManager.getWeixinNickName());
				bindWeixinImage.setVisibility(View.INVISIBLE);
			} else {
				bindWeixinStateText.setTextColor(getResources().getColor(
						R.color.color_4bc91e));
				bindWeixinStateText.setText(R.string.noBind);
				bindWeixinImage.setVisibility(View.VISIBLE);
			}
		} else {
			bindInfoLayout.setVisibility(View.GONE);
		}

		// unsyncCount is refreshed from the database inside refreshUgcText, so the badge below
		// uses a fresh value.
		if (fromType == 0) {
			refreshUgcText();
			if (unsyncCount > 0) {
				unsyncCountText.setVisibility(View.VISIBLE);
				unsyncCountText.setText(unsyncCount + "");
			} else {
				unsyncCountText.setVisibility(View.GONE);
			}
			showLoginType();
		}
	}

	/**
	 * Clamps the day to the length of the chosen month, with calendarType != 0 passed as the solar
	 * flag; for example day 31 in solar month 4 becomes 30. It then writes the formatted date and
	 * appends the hour, such as " 08" plus the hour unit, or the unknown label when birthHour is
	 * outside 0 to 23.
	 */
	private void showBirthday() {
		if (birthDay > UiUtils.getDaysOfMonth(userInfoBean.calendarType != 0, birthYear, birthMonth, 0)) {
			birthDay = UiUtils.getDaysOfMonth(userInfoBean.calendarType != 0, birthYear, birthMonth, 0);
		}
		if (AccountManager2.isLogin(activity)) {
			if (userInfoBean.calendarType == 0) {
				calendarTypeText.setText(R.string.nongli);
			} else if (userInfoBean.calendarType == 1) {
				calendarTypeText.setText(R.string.gongli);
			}

			birthdayText.setText(LunarFormatter.formatDate(birthYear, birthMonth, birthDay,
					userInfoBean.calendarType != 0));
		} else {
			if (localUserInfo.calendarType == 0) {
				calendarTypeText.setText(R.string.nongli);
			} else if (localUserInfo.calendarType == 1) {
				calendarTypeText.setText(R.string.gongli);
			}
			if (!TextUtils.isEmpty(localUserInfo.birthDate)) {
				birthdayText.setText(LunarFormatter.formatDate(birthYear, birthMonth, birthDay,
						localUserInfo.calendarType != 0));
			}
		}

		if (birthHour >= 0 && birthHour <= 23) {
			birthdayText.append(" " + UiUtils.padZero(birthHour)
					+ getString(R.string.shijian_shi));
		} else {
			birthdayText.append(" " + getString(R.string.unknown));
		}
	}

	/**
	 * The login type string is parsed as a number: types 1 to 6 each read a nickname from a
	 * different sync manager and show a matching icon, with a default label when the nickname is
	 * empty. Other numbers and an empty type show the stored user name. Any exception, such as a
	 * non-numeric type, is swallowed before the views change.
	 */
	private void showLoginType() {
		try {
			String utype = syncPrefs.getLoginType();
			if (!TextUtils.isEmpty(utype)) {
				int type = Integer.valueOf(utype);
				String nickname;
				loginTypeImage.setVisibility(View.VISIBLE);
				switch (type) {
				case 1:
					nickname = ReminderSyncManager.getInstance(activity)
							.getNickName();
					loginTypeImage.setImageResource(R.drawable.ic_weibo_big);
					loginTypeText.setText(TextUtils.isEmpty(nickname) ? getString(R.string.login_activity_3)
							: nickname);
					break;
				case 2:
					nickname = CalendarSyncManager.getInstance(activity)
							.getNickName();
					loginTypeImage.setImageResource(R.drawable.ic_qq_big);
					loginTypeText.setText(TextUtils.isEmpty(nickname) ? getString(R.string.login_activity_2)
							: nickname);
					break;
				case 3:
					nickname = EventSyncManager.getInstance(activity)
							.getNickName();
					loginTypeImage.setImageResource(R.drawable.ic_renren_big);
					loginTypeText.setText(TextUtils.isEmpty(nickname) ? getString(R.string.login_activity_1)
							: nickname);
					break;
				case 4:
					nickname = AlarmSyncManager.getInstance(activity)
							.getNickName();
					loginTypeImage.setImageResource(R.drawable.ic_baidu_big);
					loginTypeText.setText(TextUtils.isEmpty(nickname) ? getString(R.string.login_activity_0)
							: nickname);
					break;
				case 5:
					nickname = BirthdaySyncManager.getInstance(activity)
							.getNickName();
					loginTypeImage.setImageResource(R.drawable.ic_weixin_big);
					loginTypeText
							.setText(TextUtils.isEmpty(nickname) ? getString(R.string.login_activity_14)
									: nickname);
					break;
				case 6:
					nickname = SettingsSyncManager.getInstance(activity)
							.getNickName();
					loginTypeImage.setImageResource(R.drawable.ic_mi_big);
					loginTypeText
							.setText(TextUtils.isEmpty(nickname) ? getString(R.string.login_activity_15)
									: nickname);
					break;
				default:
					nickname = syncPrefs.getUserName();
					loginTypeImage.setVisibility(View.GONE);
					loginTypeText.setText(TextUtils.isEmpty(nickname) ? getString(R.string.login_activity_11)
							: nickname);
					break;

				}
			} else {
				String nickname = syncPrefs.getUserName();
				loginTypeImage.setVisibility(View.GONE);
				loginTypeText.setText(TextUtils.isEmpty(nickname) ? getString(R.string.login_activity_11)
						: nickname);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * On a worker thread it shows the loading dialog (message 1), clears local data, broadcasts
	 * the change and resets push state, then sends message 16, which opens a forced login and
	 * closes this screen.
	 */
	public void clearLocalData() {
		new Thread() {

			@Override
			public void run() {
				handler.obtainMessage(1, getString(R.string.clearDataing)).sendToTarget();
				AccountApi.clearLocalData(UserInfoSettingsActivity.this);
				BroadcastHelper.sendBroadcast(activity,
						"cn.ralvitor.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
				PushNotifier.getInstance(getApplicationContext()).reset();
				handler.sendEmptyMessage(16);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The avatar bitmap is owned by userInfoBean and freed here once the screen is gone.
		if (userInfoBean.avatarBitmap != null) {
			userInfoBean.avatarBitmap.recycle();
			userInfoBean.avatarBitmap = null;
		}

		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
	}

	/**
	 * Only RESULT_OK results are handled. Request codes: 0 picture chosen, 1 crop done, 1000
	 * address and 1002 birth place from the city chooser, 1001 back from login, 2 password set, 3
	 * password changed.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The picker returns a "pictures" list; only its first path is cropped.
				if (data != null) {
					ArrayList<String> images = data
							.getStringArrayListExtra("pictures");
					if (images != null && images.size() > 0) {
						String path = images.get(0);
						cropPhoto(path);
					}
				}
				break;
			case 1:
				// The crop wrote to photoPath, so the upload is forced and the avatar flag is set
				// for the copy made after success.
				userInfoBean.avatarChanged = true;
				uploadAndSave(false, true);
				break;
			case 1000:
				// Province and city are joined with a space unless they match, so "A" and "B" give
				// "A B" while "A" and "A" give "A". When logged in and the name is not blank, a
				// changed value is uploaded; otherwise it goes to the local profile through
				// saveUserInfo(true), which does not mark needSaveFlag.
				String cityname = data.getStringExtra("cityname");
				String provice = data.getStringExtra("province");
				if (!TextUtils.isEmpty(provice)
						&& !TextUtils.equals(provice, cityname)) {
					cityname = provice + " " + cityname;
				}
				if (AccountManager2.isLogin(activity)
						&& !TextUtils.isEmpty(cityname.trim())) {
					if (!TextUtils.equals(userInfoBean.address, cityname.trim())) {
						userInfoBean.addressChanged = true;
						userInfoBean.address = cityname.trim();
						addressText.setText(userInfoBean.address);
						uploadAndSave(false, false);
					}
				} else {
					if (!TextUtils.equals(localUserInfo.address, cityname.trim())) {
						localUserInfo.address = cityname.trim();
						addressText.setText(localUserInfo.address);
						saveUserInfo(true);
					}
				}
				break;
			case 1001:
				// Back from the login screen: pending local saves no longer count, and
				// loginReturned makes the next fetch skip its cache callback once.
				needSaveFlag = false;
				this.loginReturned = true;
				this.refreshLoginViews();
				break;
			case 1002:
				// Same flow as request 1000, but it writes the birth place; it reuses
				// addressChanged so a success still refreshes the homepage and local copy.
				cityname = data.getStringExtra("cityname");
				provice = data.getStringExtra("province");
				if (!TextUtils.isEmpty(provice)
						&& !TextUtils.equals(provice, cityname)) {
					cityname = provice + " " + cityname;
				}
				if (AccountManager2.isLogin(activity)
						&& !TextUtils.isEmpty(cityname.trim())) {
					if (!TextUtils
							.equals(userInfoBean.birthAddress, cityname.trim())) {
						userInfoBean.addressChanged = true;
						userInfoBean.birthAddress = cityname.trim();
						birthAddressText.setText(userInfoBean.birthAddress);
						uploadAndSave(false, false);
					}
				} else {
					if (!TextUtils.equals(localUserInfo.birthAddress, cityname.trim())) {
						localUserInfo.birthAddress = cityname.trim();
						birthAddressText.setText(localUserInfo.birthAddress);
						saveUserInfo(true);
					}
				}
				break;
			case 2:
				// After a password is set, message 7 reloads the profile so the row switches to
				// the change-password label.
				handler.sendEmptyMessage(7);
				break;
			case 3:
				// After a password change, local data is cleared and a new login is forced.
				this.clearLocalData();
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Runs on a new thread. With mustUpload it first uploads the cropped file at photoPath and
	 * takes the returned url as the avatar when the status is "1000"; without it the upload step
	 * counts as passed. The whole bean is then sent with updateUserInfo, but only while logged in.
	 * showResult makes a plain save report its outcome and close on success, as used by the retry
	 * in onBackPressedAction.
	 */
	private void uploadAndSave(final boolean showResult, final boolean mustUpload) {

		new Thread() {
			public void run() {
				super.run();
				boolean result = false;
				try {
					if (mustUpload) {
						handler.obtainMessage(
								1,
								getString(R.string.uploading_photo))
								.sendToTarget();
						File lastPic = new File(photoPath);
						// A missing crop file ends the upload with message 6, which closes the
						// loading dialog and shows the generic error.
						if (!lastPic.exists()) {
							handler.sendEmptyMessage(6);
						} else {
							ImageUploader uploader = new ImageUploader(activity);
							JSONObject json = uploader.upload(photoPath);
							if (json != null && json.has("status")
									&& TextUtils.equals(json.optString("status"), "1000")) {
								String url = json.optString("url");
								if (!TextUtils.isEmpty(url)) {
									userInfoBean.avatar = url;
								}
								result = true;
							} else {
								handler.sendEmptyMessage(6);
							}
						}
					} else {
						result = true;
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(6);
					e.printStackTrace();
				}
				if (result && AccountManager2.isLogin(activity)) {
					AccountApi.updateUserInfo(userInfoBean,
							new AccountApi.AccountApiCallback() {

								@Override
								public void onSuccess() {
									// Real name, gender or birthday changes copy the profile to
									// the local copy with saveUserInfo(false), which also marks
									// needSaveFlag; avatar or address changes copy it with
									// saveUserInfo(true). The stored birthDate drops the dashes,
									// so "1990-05-20" becomes "19900520".
									if (userInfoBean.realNameChanged || userInfoBean.sexChanged
											|| userInfoBean.birthdayChanged) {
										if (localUserInfo == null) {
											localUserInfo = new AlmanacUserInfo();
										}
										localUserInfo.avatar = userInfoBean.avatar;
										localUserInfo.gender = userInfoBean.gender;
										localUserInfo.name = userInfoBean.realName;
										localUserInfo.calendarType = userInfoBean.calendarType;
										localUserInfo.birthDate = userInfoBean.birthday
												.replace("-", "");
										localUserInfo.birthTime = userInfoBean.birthTime;
										localUserInfo.address = userInfoBean.address;
										localUserInfo.birthAddress = userInfoBean.birthAddress;
										saveUserInfo(false);
									} else if (userInfoBean.avatarChanged
											|| userInfoBean.addressChanged) {
										if (localUserInfo == null) {
											localUserInfo = new AlmanacUserInfo();
										}
										localUserInfo.avatar = userInfoBean.avatar;
										localUserInfo.gender = userInfoBean.gender;
										localUserInfo.name = userInfoBean.realName;
										localUserInfo.calendarType = userInfoBean.calendarType;
										localUserInfo.birthDate = userInfoBean.birthday
												.replace("-", "");
										localUserInfo.birthTime = userInfoBean.birthTime;
										localUserInfo.address = userInfoBean.address;
										localUserInfo.birthAddress = userInfoBean.birthAddress;
										saveUserInfo(true);
									}

									// The homepage is told once SyncManager holds the new
									// values: its refresh reloads this page's fields from there.
									boolean refreshHomepage = userInfoBean.nickChanged
											|| userInfoBean.addressChanged || userInfoBean.avatarChanged;

									// The flags are reset before SyncManager is updated, so the
									// next save starts clean. This must stay after the check
									// above that reads them.
									userInfoBean.resetChangeFlags();

									userInfoManager.setUserKey(userInfoBean.userKey);
									userInfoManager.setUid(userInfoBean.uid);
									userInfoManager.setPhone(userInfoBean.phone);
									userInfoManager.setSex(userInfoBean.gender);
									userInfoManager.setEmail(userInfoBean.email);
									userInfoManager.setNickName(userInfoBean.nickName);
									userInfoManager.setAvatar(userInfoBean.avatar);
									userInfoManager.setBirthday(userInfoBean.birthday);
									userInfoManager.setCalendarType(userInfoBean.calendarType);
									userInfoManager.setLocation(userInfoBean.location);
									userInfoManager.setAddress(userInfoBean.address);
									userInfoManager.setRealName(userInfoBean.realName);
									userInfoManager.setBirthTime(userInfoBean.birthTime);
									userInfoManager.setBirthAddress(userInfoBean.birthAddress);
									userInfoManager.setSignature(userInfoBean.signature);
									if (refreshHomepage) {
										org.greenrobot.eventbus.EventBus.getDefault().post(new HomepageRefreshEvent());
									}

									// An avatar upload reports through message 4, which shows the
									// new image and makes a new photoPath; a plain save clears
									// infoChanged and closes only when showResult asked for it.
									if (mustUpload) {
										handler.sendEmptyMessage(4);
									} else {
										infoChanged = false;
										if (showResult) {
											handler.sendEmptyMessage(18);
										}
									}

									org.greenrobot.eventbus.EventBus.getDefault().post(new SyncEvent(2));
								}

								@Override
								public void onFail(String resultCode) {
									// An avatar failure reuses message 6 with the server code as
									// its text; a plain failure sets infoChanged so leaving the
									// screen offers a retry. Code "1004" also starts the
									// expired-token handling.
									if (mustUpload) {
										Message msg = handler
												.obtainMessage(6);
										msg.obj = resultCode;
										handler.sendMessage(msg);
									} else {
										infoChanged = true;
										if (showResult) {
											Message msg = handler
													.obtainMessage(17);
											msg.obj = resultCode;
											handler.sendMessage(msg);
										}
									}

									if (resultCode.equals("1004")) {
										handler.sendEmptyMessage(12);
									}
								}
							}, activity);
				}
			};
		}.start();
	}

	/**
	 * One InputDialog is made once and reused, but its listener is replaced on each call so the
	 * type and the field it edits match the row tapped. InputDialog.keepShowing tells the dialog
	 * whether to stay open after confirm.
	 */
	private void showEditDialog(final int type, String oripalceText) {
		if (inputDialog == null) {
			inputDialog = new InputDialog(activity);
		}
		inputDialog.setInputMode(0);
		inputDialog.setInputText(oripalceText);
		inputDialog.setTitle(titleForType(type));
		inputDialog.setInputListener(new InputDialog.InputListener() {
					@Override
					public void onConfirm(String str) {
						// Length counts GBK bytes, so the 16-byte limit allows 16 ASCII letters or
						// 8 two-byte Chinese characters; 9 such characters (18 bytes) are
						// rejected. If the encoding throws, length stays 0 and only the character
						// checks apply.
						int length = 0;
						try {
							length = str.getBytes("gbk").length;
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						switch (type) {
						case 333:// 昵称
							if (length != 0 && length > 16) {
								inputDialog
										.showErrorTip(getString(R.string.too_long_nick_name));
								InputDialog.keepShowing = true;
							} else if (str.length() >= 20) {
								inputDialog.showErrorTip(getResources().getString(
										R.string.wrongName));
								InputDialog.keepShowing = true;
							} else if (TextUtils.isEmpty(str)) {
								inputDialog.showErrorTip(getResources().getString(
										R.string.canNotNull));
								InputDialog.keepShowing = true;
							}else {
								// A nickname is always an account field, so it is uploaded without
								// a login check, and only when it differs from the current value.
								if (!TextUtils.equals(userInfoBean.nickName, str)) {
									userInfoBean.nickChanged = true;
									userInfoBean.nickName = str;
									nickNameText.setText(str);
									uploadAndSave(false, false);
								}
								InputDialog.keepShowing = false;
							}
							break;
						case 444:// 真实姓名
							if (length != 0 && length > 16) {
								inputDialog
										.showErrorTip(getString(R.string.too_long_nick_name));
								InputDialog.keepShowing = true;
							} else if (str.length() >= 20) {
								inputDialog.showErrorTip(getResources().getString(
										R.string.wrongName));
								InputDialog.keepShowing = true;
							} else if (TextUtils.isEmpty(str)) {
								inputDialog.showErrorTip(getResources().getString(
										R.string.canNotNull));
								InputDialog.keepShowing = true;
							} else {
								// Real name goes to the account when logged in and to the local
								// profile otherwise; the local save marks needSaveFlag.
								if (AccountManager2.isLogin(activity)) {
									if (!TextUtils.equals(userInfoBean.realName, str)) {
										userInfoBean.realNameChanged = true;
										userInfoBean.realName = str;
										realNameText.setText(str);
										uploadAndSave(false, false);
									}
									InputDialog.keepShowing = false;
								} else {
									if (!TextUtils.equals(localUserInfo.name, str)) {
										localUserInfo.name = str;
										realNameText.setText(str);
										saveUserInfo(false);
									}
									InputDialog.keepShowing = false;
								}
							}
							break;
						case 555:// 签名
							// Signature allows at most 29 characters, counted as chars with no
							// byte check.
							if (str.length() >= 30) {
								inputDialog.showErrorTip(getResources().getString(
										R.string.too_long_signatrue));
								InputDialog.keepShowing = true;
							} else if (TextUtils.isEmpty(str)) {
								inputDialog.showErrorTip(getResources().getString(
										R.string.canNotNull));
								InputDialog.keepShowing = true;
							}else {
								if (!TextUtils
										.equals(userInfoBean.signature, str)) {
									userInfoBean.signatureChanged = true;
									userInfoBean.signature = str;
									signatureText.setText(str);
									uploadAndSave(false, false);
								}
								InputDialog.keepShowing = false;
							}
							break;
						}

					}

					@Override
					public void onCancel() {
					}
				});
		inputDialog.show();
	}

	/**
	 * Types other than 333, 444 and 555 get the generic settings title.
	 */
	private int titleForType(int type) {
		int title = R.string.menu_settings;
		switch (type) {
		case 333:
			title = R.string.user_nick;
			break;
		case 444:
			title = R.string.real_name;
			break;
		case 555:
			title = R.string.user_signature;
			break;
		}
		return title;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the back button's click path, so unsaved-change prompts apply to the
		// hardware key too.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			onClick(backButton);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * In mode 1, leaving with no local save just closes; after a save, complete info returns
	 * RESULT_OK and incomplete info asks first. In other modes, a failed upload (infoChanged)
	 * offers retry, which closes through message 18 on success, or give up, which closes at once.
	 */
	private void onBackPressedAction() {
		if (fromType == 1) {
			if (!needSaveFlag) {
				exitFlag = true;
				this.close();
			} else {
				if (isInfoComplete()) {
					this.setResult(RESULT_OK);
					exitFlag = true;
					this.close();
				} else {
					CommonDialog commonDialog = new CommonDialog(activity);
					commonDialog.setTitleText(getResources().getString(R.string.warn));
					commonDialog.setMessage(getString(R.string.fortune_info_not_completed));
					commonDialog.setPositiveButton(getResources().getString(
							R.string.btn_ok), new OnClickListener() {

						@Override
						public void onClick(View v) {
							UserInfoSettingsActivity.this.exitFlag = true;
							UserInfoSettingsActivity.this.close();
						}
					});
					commonDialog.setNegativeButton(getResources().getString(
							R.string.btn_cancel), null);
					commonDialog.show();
				}
			}
		} else {
			if (!infoChanged) {
				this.close();
			} else {
				CommonDialog cd = new CommonDialog(activity);
				cd.setTitleText(getResources().getString(R.string.warn));
				cd.setMessage(
						getResources().getString(R.string.unsave_setting_warming));
				cd.setPositiveButton(getResources().getString(R.string.syn_go_on),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								uploadAndSave(true, false);
							}
						});
				cd.setNegativeButton(getResources().getString(R.string.giveUp),
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								close();
							}
						});
				cd.show();
			}
		}
	}

	/**
	 * Covers closes that skip the back paths (exitFlag false): if a local save happened and the
	 * info is complete, mode 0 marks almanac data for reload and notifies the rest of the app, and
	 * other modes return RESULT_OK.
	 */
	@Override
	protected void beforeFinish() {
		super.beforeFinish();
		if (!exitFlag && needSaveFlag) {
			if (isInfoComplete()) {
				if (fromType == 0) {
					AlmanacDataLoader.needsRefresh = true;
					AccountChangedEvent event = new AccountChangedEvent();
					org.greenrobot.eventbus.EventBus.getDefault().post(event);
					sendBroadcast(new Intent(
							"cn.ralvitor.ecalendar_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification"));
				} else {
					this.setResult(RESULT_OK);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			this.onBackPressedAction();
		} else if (v == nickNameLayout) {
			showEditDialog(333, userInfoBean.nickName);
		} else if (v == signatureLayout) {
			showEditDialog(555, userInfoBean.signature);
		} else if (v == realNameLayout) {
			if (AccountManager2.isLogin(activity)) {
				showEditDialog(444, userInfoBean.realName);
			} else {
				showEditDialog(444, localUserInfo.name);
			}
		} else if (v == avatarLayout) {
			choosePhoto();
		} else if (v == this.addressLayout) {
			Intent intent = new Intent(this, ChooseCityActivity.class);
			intent.putExtra("fromType", 2);
			startActivityForResult(intent, 1000);
		} else if (v == birthAddressLayout) {
			Intent intent = new Intent(this, ChooseCityActivity.class);
			intent.putExtra("fromType", 2);
			startActivityForResult(intent, 1002);
		} else if (v == this.sexLayout) {
			showSexPicker();
		} else if (v == this.changePwdLayout) {
			// Request codes 2 and 3 make onActivityResult either reload the profile or clear data
			// and force a new login.
			if (userInfoBean.passwordState == 0) {
				startActivityForResult(new Intent(getApplicationContext(), SetPwdActivity.class), 2);
			} else {
				startActivityForResult(new Intent(getApplicationContext(), ChangePwdActivity.class), 3);
			}
		} else if (v == this.birthdayLayout) {
			showBirthdayPicker();
		} else if (v == saveInfoText) {
			this.onBackPressedAction();
		} else if (v == bindPhoneLayout) {
			if (userInfoManager.getPhoneBound() == 1) {
				Intent intent = new Intent(this, MyBindingPhone.class);
				intent.putExtra("phone", userInfoManager.getPhone());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, BindPhoneActivity.class);
				intent.putExtra("fromBind", true);
				startActivity(intent);
			}
		} else if (v == bindWeixinLayout) {
			if (userInfoManager.isWeixinBound()) {
				startActivity(new Intent(this, MyBindingWXActivity.class));
			} else {
				bindWeixin();
			}
		} else if (v == loginLayout) {
			// Mode 0 treats the button as sync; mode 1 opens login, and onResume hides the button
			// once logged in.
			if (fromType == 0) {
				startLoginAnimation();
				startSync();
			} else if (fromType == 1) {
				startActivity(new Intent(this, LoginTransActivity.class));
			}
		}
	}

	/**
	 * Channel ids 0 to 3 each select a Weixin app id; other ids keep the initial value. If Weixin
	 * is installed, weixinAuthType 4 marks the request as a bind, so the CalendarSyncEvent handler
	 * knows to call bindOauth when the auth result arrives.
	 */
	public void bindWeixin() {
		String weixinAppId = "";
		int channelId = (int) ChannelUtils.getChannelId(this);
		if (channelId == 0) {
			weixinAppId = "YOUR_WEIXIN_APP_ID_0";
		} else if (channelId == 1) {
			weixinAppId = "YOUR_WEIXIN_APP_ID_1";
		} else if (channelId == 2) {
			weixinAppId = "YOUR_WEIXIN_APP_ID_2";
		} else if (channelId == 3) {
			weixinAppId = "YOUR_WEIXIN_APP_ID_3";
		}
		IWXAPI wxapi = WXAPIFactory.createWXAPI(this,
				weixinAppId, true);
		if (wxapi.isWXAppInstalled()) {
			ApplicationManager.weixinAuthType = 4;
			wxapi.registerApp(weixinAppId);
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "qweqweqwe";
			wxapi.sendReq(req);
		} else {
			UiUtils.showToast(UserInfoSettingsActivity.this,
					R.string.WXNotInstalled);
		}
	}

	/**
	 * Ignores taps while a picker is open. The picker starts from the current birth fields and is
	 * solar when calendarType is 1; confirm copies the picked values back, updates the calendar
	 * type, stores the reminder birthday, and sends message 100 to build the stored strings and
	 * save.
	 */
	private void showBirthdayPicker() {
		if ((datePickerDialog != null) && datePickerDialog.isShowing()) {
			return;
		}
		if (AccountManager2.isLogin(activity)) {
			datePickerDialog = new WheelDatePicker(activity,
					userInfoBean.calendarType == 1, birthYear,
					birthMonth, birthDay, birthHour);

			datePickerDialog.setTitleText(getString(R.string.select_date_title));
			datePickerDialog.setPositiveButton("\t"
					+ getResources().getString(R.string.btn_ok) + "\t",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							birthYear = datePickerDialog.year;
							birthMonth = datePickerDialog.month;
							birthDay = datePickerDialog.day;
							birthHour = datePickerDialog.hour;
							userInfoBean.calendarType = datePickerDialog.isSolar ? 1 : 0;

							saveBirthday(userInfoBean.calendarType, birthYear, birthMonth, birthDay);

							datePickerDialog.cancel();
							handler.sendEmptyMessage(100);
						}
					});
		} else {
			datePickerDialog = new WheelDatePicker(activity,
					localUserInfo.calendarType == 1, birthYear,
					birthMonth, birthDay, birthHour);

			datePickerDialog.setTitleText(getString(R.string.select_date_title));
			datePickerDialog.setPositiveButton("\t"
					+ getResources().getString(R.string.btn_ok) + "\t",
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							birthYear = datePickerDialog.year;
							birthMonth = datePickerDialog.month;
							birthDay = datePickerDialog.day;
							birthHour = datePickerDialog.hour;
							localUserInfo.calendarType = datePickerDialog.isSolar ? 1 : 0;

							datePickerDialog.cancel();
							saveBirthday(localUserInfo.calendarType, birthYear, birthMonth, birthDay);
							handler.sendEmptyMessage(100);
						}
					});
		}
		datePickerDialog.setNegativeButton(getResources().getString(R.string.btn_cancel),
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						datePickerDialog.cancel();
					}
				});
		datePickerDialog.show();
	}

	/**
	 * For a lunar date, month and day are turned into solar ones (indices 1 and 2 of the result)
	 * before the month-day value is stored for reminders, and only when it changed. The parameters
	 * shadow the fields, so the conversion never changes the birth fields shown on screen.
	 */
	private void saveBirthday(int calendarType, int birthYear, int birthMonth, int birthDay) {
		if (calendarType != 1) {
			CnNongLiManager manager = new CnNongLiManager();
			long[] gongli = manager.nongliToGongli(birthYear, birthMonth, birthDay, false);
			birthMonth = (int) gongli[1];
			birthDay = (int) gongli[2];
		}
		String value = "" + UiUtils.getMonthDayValue(birthMonth, birthDay);
		if (!reminderPrefs.getUserBirthday().equals(value)) {
			reminderPrefs.setUserBirthday(value);
		}
	}

	/**
	 * Creates the cache folder first, because the cropper later writes photoPath there; the picker
	 * result returns as request 0.
	 */
	protected void choosePhoto() {
		try {
			File fileDir = new File(photoPath).getParentFile();
			if (!fileDir.exists())
				fileDir.mkdirs();
			Intent intent = new Intent(this, DealImageActivity.class);
			intent.putExtra("actionType", 2);
			intent.putExtra("only", true);
			startActivityForResult(intent, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cropPhoto(String path) {
		try {
			// The source image goes through the FileProvider content URI with read permission,
			// while the output goes to photoPath as a file URI. return-data false means the result
			// is read back from that file; 1:1 aspect and 400 by 400 output give a square avatar.
			Intent intent = new Intent("com.android.camera.action.CROP");
			Uri imageCOntentUri = FileProvider.getUriForFile(
					getApplicationContext(), "cn.ralvitor.ecalendar.fileprovider",
					new File(path));
			intent.setDataAndType(imageCOntentUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 400);
			intent.putExtra("outputY", 400);
			intent.putExtra("output", Uri.parse("file://" + photoPath));
			intent.putExtra("noFaceDetection", true);// 取消人脸识别
			intent.putExtra("return-data", false);

			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			startActivityForResult(intent, 1); // 采用ForResult打开
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a login started from mode 1 the screen resumes logged in, so the login button is
		// hidden here.
		if (fromType == 1 && AccountManager2.isLogin(activity)) {
			this.loginLayout.setVisibility(View.GONE);
		}
		StatisticsUtil.logEvent(
				"page_view",
				-112L, 15, 0, "", "");
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadUserInfoIfLogin();
		requestBindInfo();
	}

	/**
	 * Runs on the main thread for messages from worker threads, the sync service and delayed
	 * posts; each case owns one UI reaction.
	 */
	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The dialog is created once and reused; the tip text comes from msg.obj.
			if (loadingDialog == null) {
				loadingDialog = UiUtils.createLoadingDialog(activity, getString(R.string.uploading_photo), false);
			}
			String message = (String) msg.obj;
			loadingDialog.setTipText(message);
			loadingDialog.show();
			break;
		case 2:
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			break;
		case 4:
			handler.sendEmptyMessage(2);
			avatarImage.loadImage(userInfoBean.avatar, R.drawable.person_default);
			// A new file name is made so the next crop does not write over the uploaded file.
			photoPath = AppConstants.IMAGE_CACHE_DIR + System.currentTimeMillis() + ".jpg";
			UiUtils.showToast(activity, getString(R.string.uploadsuccess_photo));
			break;
		case 6:
			handler.sendEmptyMessage(2);
			// obj holds a server result code on update failure and is null on local upload errors,
			// which show the generic upload error.
			String msgString = (String) msg.obj;
			if (!TextUtils.isEmpty(msgString)) {
				UiUtils.showToast(activity, msgString);
			} else {
				UiUtils.showToast(activity,
						getString(R.string.uploadlogoerr));
			}
			break;
		case 7:
			fetchUserInfo(true);
			showUserInfo();
			break;
		case 4005:
			if (ugcInfo != null) {
				// The JSON keys match the seven fields summed in refreshUgcText, so the stored
				// counts and the total stay in step.
				JSONObject ugcJson = new JSONObject();
				try {
					ugcJson.put("note", ugcInfo.noteCount);
					ugcJson.put("festival", ugcInfo.festivalCount);
					ugcJson.put("event", ugcInfo.eventCount);
					ugcJson.put("notice", ugcInfo.noticeCount);
					ugcJson.put("todo", ugcInfo.todoCount);
					ugcJson.put("rec", ugcInfo.recCount);
					ugcJson.put("article", ugcInfo.articleCount);
					SyncPrefs.getInstance(getApplicationContext()).setUgcInfo(ugcJson.toString());
					refreshUgcText();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		case 8:
			// Failing to read binding info also ends any running sync animation as failed.
			if (AppConstants.SDK_VERSION >= 11) {
				finishSync(false);
			} else {
				stopSyncAnimation(false);
			}
			String resultCode = (String) msg.obj;
			if (TextUtils.equals(resultCode, "1004")) {
				// Only one refresh runs at a time; a "1000" result retries requestBindInfo, and
				// anything else sends message 12 for the expired-token flow.
				if (!tokenRefreshing) {
					tokenRefreshing = true;
					new Thread() {
						public void run() {
							super.run();
							if (TextUtils.equals("" + AccountApi.refreshToken(activity), "1000")) {
								requestBindInfo();
							} else {
								handler.sendEmptyMessage(12);
							}
						};
					}.start();
				}
			} else {
				UiUtils.showToast(activity,
						getString(R.string.read_fail));
			}
			break;
		case 17:
			String str = (String) msg.obj;
			if (!TextUtils.isEmpty(str)) {
				UiUtils.showToast(activity, str);
			} else {
				UiUtils.showToast(activity,
						getString(R.string.uploaderr));
			}
			break;
		case 18:
			// Reached only from a showResult save, so the screen closes after the success toast.
			UiUtils.showToast(activity, "上传成功");
			close();
			break;
		case 100:
			if (AccountManager2.isLogin(activity)) {
				// Logged in, the birthday becomes "yyyy-MM-dd" and the hour "HH00", so 1990, 5, 3
				// at hour 8 gives "1990-05-03" and "0800". Hour 0 gives "0000" and -1 gives "-1",
				// the value that fillUserInfoViews and showUserInfo treat as unknown.
				userInfoBean.birthday = birthYear + "-"
						+ UiUtils.padZero(birthMonth) + "-"
						+ UiUtils.padZero(birthDay);

				if (birthHour == 0) {
					userInfoBean.birthTime = "0000";
				} else if (birthHour > 0) {
					userInfoBean.birthTime = UiUtils.padZero(birthHour) + "00";
				} else {
					userInfoBean.birthTime = "-1";
				}

				userInfoBean.birthdayChanged = true;
				uploadAndSave(false, false);
			} else {
				// Logged out, the date has no separators, so the same day is stored as "19900503".
				localUserInfo.birthDate = UiUtils.padZero(birthYear)
						+ UiUtils.padZero(birthMonth) + UiUtils.padZero(birthDay);

				if (birthHour == 0) {
					localUserInfo.birthTime = "0000";
				} else if (birthHour > 0) {
					localUserInfo.birthTime = UiUtils.padZero(birthHour) + "00";
				} else {
					localUserInfo.birthTime = "-1";
				}

				saveUserInfo(false);
			}
			showBirthday();
			break;
		case 101:
			RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
			// Places the login button at the bottom: screen height minus status bar, 46 dp and
			// content height, floored at 0; for example 1920 - 60 - 138 - 1500 = 222 px. Until the
			// content has a height the message is posted again every 200 ms.
			if (contentLayout.getHeight() > 0) {
				// 让登录按钮处于屏幕底部
				int topMargin = AppConstants.screenHeight - UiUtils.getStatusBarHeight(activity)
						- UiUtils.dipToPx(activity, 46F) - contentLayout.getHeight();
				((LinearLayout.LayoutParams) loginLayout.getLayoutParams()).topMargin = topMargin < 0 ? 0
						: topMargin;
				loginLayout.requestLayout();
				loginLayout.setVisibility(View.VISIBLE);
			} else {
				handler.sendEmptyMessageDelayed(101, 200);
			}
			break;
		case 16:
			// Final step of clearLocalData: the logout is broadcast, a forced login opens, and
			// this screen closes.
			handler.sendEmptyMessage(2);
			BroadcastHelper.sendBroadcast(this,
					"cn.ralvitor.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
			Intent intent = new Intent(activity,
					LoginTransActivity.class);
			intent.putExtra("isForcedLogin", true);
			startActivity(intent);
			org.greenrobot.eventbus.EventBus.getDefault().post(new LogoutEvent());
			close();
			break;
		case 12:
			AccountApi.handleTokenExpired(activity);
			break;
		case 1001:
			unsyncCountText.setVisibility(View.GONE);
			// arg1 is items done and arg2 the total; 3 of 8 gives 37 by integer division, and a
			// total of 0 counts as 100. While an animation runs, its end handler picks up the
			// newest syncProgress, so no second animator is started.
			int total = msg.arg2;
			if (total != 0) {
				int current = msg.arg1;
				syncProgress = current * 100 / total;
			} else {
				syncProgress = 100;
			}
			if (AppConstants.SDK_VERSION >= 11) {
				if (!progressAnimating) {
					animateProgress(syncProgress);
				}
			} else {
				syncRateText.setText(syncProgress + "");
			}
			break;
		case 1002:
			if (pullToRefreshLayout.isRefreshing()) {
				pullToRefreshLayout.onRefreshComplete();
			}

			// resultCode "1000" is success and records the sync time; "2001" and "2002" have their
			// own messages, "2003" shows none, and anything else shows the generic failure.
			Bundle bundle = msg.getData();
			String resultString = bundle.getString("resultCode");
			String syncMsg = "";
			int needUpload = 0, needDownload = 0, faileCount = 0;
			if ("1000".equals(resultString)) {
				syncPrefs.setLastSyncTime(System.currentTimeMillis());
				faileCount = bundle.getInt("fail");
				needUpload = bundle.getInt("upload");
				needDownload = bundle.getInt("download");
				// With no failures, changes in either direction trigger a new count request, and
				// no changes only redraws the text.
				if (faileCount <= 0) {
					if (needUpload + needDownload > 0) {
						requestUgcInfo();
						syncMsg = String.format(getResources().getString(R.string.tongbuSuccess_2), needUpload,
								needDownload);
					} else {
						refreshUgcText();
						syncMsg = getResources().getString(R.string.tongbuSuccess_3);
					}
				} else {
					syncMsg = String.format(getResources().getString(R.string.tongbuSuccess_1), needUpload,
							needDownload, faileCount);
				}
				userInfoBean.syncCount = userInfoManager.getSyncCount();
				userInfoBean.syncTime = userInfoManager.getSyncTime();
			} else if (TextUtils.equals(resultString,
					"2001")) {
				syncMsg = getResources().getString(R.string.syn_nonetwork);
			} else if (TextUtils.equals(resultString,
					"2002")) {
				syncMsg = getResources().getString(R.string.syn_readdataerror);
			} else if (!TextUtils.equals(resultString,
					"2003")) {
				syncMsg = getResources().getString(R.string.syn_fail);
			}
			// Failures stop the animation here, while success is ended by animateProgress once the
			// shown value reaches 100.
			if (!TextUtils.equals(resultString, "1000")) {
				if (AppConstants.SDK_VERSION >= 11) {
					finishSync(false);
				} else {
					stopSyncAnimation(false);
				}
			}

			// Partial failure gets a dialog with a button that lists the items that did not sync;
			// every other outcome uses a toast.
			if (faileCount > 0 && TextUtils.equals(resultString, "1000")) {
				CommonDialog dialog = new CommonDialog(this);
				dialog.setTitle(R.string.notice);
				dialog.setMessage(syncMsg);
				dialog.setPositiveButton(R.string.btn_ok, null);
				dialog.setNegativeButton(R.string.syn_viewfaildata, new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getApplicationContext(), ShowNotSyncDataActivity.class));
					}
				});
				dialog.show();
			} else if (!TextUtils.isEmpty(syncMsg)) {
				UiUtils.showToast(getApplicationContext(), syncMsg);
			}

			// Downloaded items change local data, so other screens are told to reload.
			if (needDownload > 0) {
				BroadcastHelper.sendBroadcast(this,
						"cn.ralvitor.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
			}
			break;
		case 4001:
			// obj is the nickname returned by bindOauth; it is stored as the Weixin nickname and
			// shown on the bind row.
			String openid = (String) msg.obj;
			userInfoManager.setWeixinBound(true);
			userInfoManager.setWeixinNickName(openid);
			UiUtils.showToast(UserInfoSettingsActivity.this,
					R.string.bindSuccess);
			bindWeixinStateText.setText(openid);
			bindWeixinImage.setVisibility(View.INVISIBLE);
			break;
		case 4002:
			// Status 1017 asks whether to move the binding, and 1018 offers the logoff path using
			// the server's tip texts. The exception path in bindOauth sends a null obj and gets
			// the default failure toast.
			JSONObject json = (JSONObject) msg.obj;
			if (json != null) {
				JSONObject data = json.optJSONObject("data");
				if (json.optInt("status") == 1017) {
					showUnbindDialog(data.optString("tip"));
				} else if (json.optInt("status") == 1018) {
					showLogoffDialog(data.optString("tip"), data.optString("sub_tip"));
				} else {
					if (TextUtils.isEmpty(json.optString("desc"))) {
						UiUtils.showToast(UserInfoSettingsActivity.this, R.string.binding_fail);
					} else {
						UiUtils.showToast(this, json.optString("desc"));
					}
				}
			} else {
				UiUtils.showToast(UserInfoSettingsActivity.this, R.string.binding_fail);
			}
			break;
		case 4007:
			UiUtils.showToast(UserInfoSettingsActivity.this, R.string.bindLogoffSuccess);
			break;
		}
	}

	/**
	 * Confirming retries bindOauth with confirm 1 and type 0, so success ends up as message 4001.
	 */
	private void showUnbindDialog(String content) {
		CommonDialog cd = new CommonDialog(this);

		cd.setTitle(R.string.notice2);
		cd.setMessage(content);
		cd.setPositiveButton(R.string.btn_yes, new OnClickListener() {

			@Override
			public void onClick(View v) {
				BirthdaySyncManager birthdayManager = BirthdaySyncManager.getInstance(UserInfoSettingsActivity.this);
				String openId = birthdayManager.getOpenId();
				String accessToken = birthdayManager.getAccessToken();
				bindOauth(openId, accessToken, 1, 0);
			}
		});

		cd.setNegativeButton(R.string.btn_no, null);
		cd.show();
	}

	/**
	 * Confirming sends confirm 1 with type 1, whose success is reported through message 4007.
	 */
	private void showLogoffDialog(String title, String content) {
		TipDialog cd = new TipDialog(this);

		cd.setTitle(R.string.notice2);
		cd.setTip(title);
		cd.setSubTip(content);
		cd.setPositiveButton(R.string.btn_logoff, new OnClickListener() {

			@Override
			public void onClick(View v) {
				BirthdaySyncManager birthdayManager = BirthdaySyncManager.getInstance(UserInfoSettingsActivity.this);
				String openId = birthdayManager.getOpenId();
				String accessToken = birthdayManager.getAccessToken();
				bindOauth(openId, accessToken, 1, 1);
			}
		});

		cd.setNegativeButton(R.string.btn_cancel, null);
		cd.show();
	}

	/**
	 * List item 0 (boy) maps to gender 1 and item 1 (girl) to 0, and the preselected row uses the
	 * reverse mapping; an unknown gender preselects -1. A value is saved only when it differs from
	 * the current one.
	 */
	private void showSexPicker() {
		String[] items = new String[] {
				getResources().getString(R.string.boy),
				getResources().getString(R.string.girl) };
		if (sexPickerDialog == null) {
			sexPickerDialog = new ListDialog(UserInfoSettingsActivity.this);
		}
		if (AccountManager2.isLogin(activity)) {
			sexPickerDialog.setItems(items, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int which, long arg3) {

					int changeSex;
					switch (which) {
					case 0:
						changeSex = 1;
						break;
					case 1:
						changeSex = 0;
						break;
					default:
						changeSex = -1;
						break;
					}

					if (changeSex != userInfoBean.gender) {
						userInfoBean.gender = changeSex;
						if (userInfoBean.gender == 1) {
							sexText.setText(getResources().getString(
									R.string.boy));
						} else {
							sexText.setText(getResources().getString(
									R.string.girl));
						}
						userInfoBean.sexChanged = true;
						uploadAndSave(false, false);
					}
					sexPickerDialog.cancel();
				}
			}, userInfoBean.gender == 1 ? 0
					: userInfoBean.gender == 0 ? 1 : -1);
		} else {
			sexPickerDialog.setItems(items, new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int which, long arg3) {

					int changeSex;
					switch (which) {
					case 0:
						changeSex = 1;
						break;
					case 1:
						changeSex = 0;
						break;
					default:
						changeSex = -1;
						break;
					}

					if (changeSex != localUserInfo.gender) {
						localUserInfo.gender = changeSex;
						if (localUserInfo.gender == 1) {
							sexText.setText(getResources().getString(
									R.string.boy));
						} else {
							sexText.setText(getResources().getString(
									R.string.girl));
						}
						saveUserInfo(false);
					}
					sexPickerDialog.cancel();
				}
			}, localUserInfo.gender == 1 ? 0
					: localUserInfo.gender == 0 ? 1 : -1);
		}
		sexPickerDialog.show();
	}

	/**
	 * Passing true stores without marking needSaveFlag, as for address changes and the copy made
	 * after a server avatar or address change. The profile is written as JSON, and an
	 * AccountChangedEvent with userInfoChanged is posted; when logged out the same JSON is also
	 * saved as the "huangli" setting on the main thread.
	 */
	private void saveUserInfo(boolean isNeddMarkNeedSave) {
		if (localUserInfo == null) {
			return;
		}
		if (!isNeddMarkNeedSave) {
			this.needSaveFlag = true;
		}

		final String huangliString = localUserInfo.toJsonString();

		pushPrefs.setAlmanacUserInfo(huangliString);

		AccountChangedEvent event = new AccountChangedEvent();
		event.userInfoChanged = true;
		org.greenrobot.eventbus.EventBus.getDefault().post(event);
		if (!AccountManager2.isLogin(this)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SettingsInitializer.getInstance().saveSetting(
							"huangli",
							huangliString);
				}
			});
		}

	}

	/**
	 * Complete means real name and birthday are non-empty, gender is 0 or above, and calendar type
	 * is 0 or above, read from whichever profile the login state selects.
	 */
	private boolean isInfoComplete() {
		if (AccountManager2.isLogin(activity)) {
			return !TextUtils.isEmpty(userInfoBean.realName)
					&& userInfoBean.gender > -1
					&& userInfoBean.calendarType >= 0
					&& !TextUtils.isEmpty(userInfoBean.birthday);
		} else {
			return !TextUtils.isEmpty(localUserInfo.name)
					&& localUserInfo.gender > -1
					&& localUserInfo.calendarType >= 0
					&& !TextUtils.isEmpty(localUserInfo.birthDate);
		}
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEvent(CalendarSyncEvent event) {
		if (event != null) {
			if (ApplicationManager.weixinAuthType != 4) {
				return;
			} else {
				handler.sendEmptyMessage(0);

				BirthdaySyncManager manager = BirthdaySyncManager
						.getInstance(this);
				String openId = manager.getOpenId();
				String accessToken = manager.getAccessToken();
				bindOauth(openId, accessToken, 0, 0);
			}
		}
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(LoginEvent loginEvent) {
		loadUserInfoIfLogin();
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(SyncRefreshEvent event) {
		if (event != null) {
			loadUserInfoIfLogin();
		}
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(SyncResultEvent event) {
		if (event != null) {
			if (event.state == 0) {
				loadUserInfoIfLogin();
			}
		}
	}

	/**
	 * Posts the Weixin binding request on a worker thread. Status 1000 sends 4007 for type 1, or
	 * 4001 carrying data.nickName otherwise; any other status sends 4002 with the full JSON, and
	 * an exception (including an unparseable response) sends 4002 with no object.
	 */
	private void bindOauth(final String openid, final String access_token,
			final int confirm, final int type) {
		new Thread() {
			public void run() {
				try {
					Hashtable<String, String> httpParams = new Hashtable<String, String>();
					httpParams.put("acctk", syncPrefs.getAccessToken());
					httpParams.put("up", "ANDROID");
					httpParams.put("type", "WEIXIN");
					httpParams.put("open_id", openid);
					httpParams.put("access_token", access_token);
					httpParams.put("device", syncPrefs.getDevice());
					httpParams.put("confirm", "" + confirm);
					NetworkManager.addCommonParams(activity, httpParams);
					String result = NetworkManager.getInstance().request(
							ApiUrls.bindOauthUrl, httpParams);
					UiUtils.logDebug("bindOauth result:" + result);
					JSONObject json = new JSONObject(result);
					if (json.optInt("status", 0) == 1000) {
						if (type == 1) {
							Message msg = Message.obtain();
							msg.what = 4007;
							handler.sendMessage(msg);
						} else {
							JSONObject data = json.optJSONObject("data");
							Message msg = Message.obtain();
							msg.what = 4001;
							msg.obj = data.optString("nickName", "");
							handler.sendMessage(msg);
						}
					} else {
						Message msg = Message.obtain();
						msg.what = 4002;
						msg.obj = json;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = 4002;
					msg.arg1 = 1;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(PhoneBindEvent event) {
		// The phone number is read back from SyncManager after the bind screen reports success.
		String phoneString = SyncManager.getInstance(getApplicationContext()).getPhone();
		bindPhoneStateText.setText(phoneString);
	}

	private ValueAnimator progressAnimator;

	/**
	 * Animates the percentage label from displayedProgress to the target at 10 ms per point,
	 * capped at 500 ms: 0 to 37 takes 370 ms, 0 to 80 takes 500. At the end, 100 finishes the sync
	 * as a success, reaching the latest reported value stops, and otherwise a new step chains to
	 * the newest syncProgress.
	 */
	@RequiresApi(11)
	private void animateProgress(final int progress) {
		progressAnimator = ValueAnimator.ofInt(displayedProgress, progress);
		int duration = Math.abs((progress - displayedProgress) * 10);
		if (duration > 500) {
			duration = 500;
		}
		progressAnimator.setTarget(syncRateText);
		progressAnimator.setDuration(duration).start();
		progressAnimating = true;
		progressAnimator
				.addUpdateListener(new AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Integer value = (Integer) animation.getAnimatedValue();
						syncRateText.setText(value.intValue() + "%");
					}
				});
		progressAnimator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				displayedProgress = progress;
				if (displayedProgress >= 100) {
					finishSync(true);
				} else if (displayedProgress == syncProgress) {
					progressAnimating = false;
				} else {
					animateProgress(syncProgress);
				}
			}
		});
	}

	/**
	 * Resets the counters to 0 so the next sync animates from zero, and cancels any running step.
	 */
	@RequiresApi(11)
	private void finishSync(boolean result) {
		stopSyncAnimation(result);
		progressAnimating = false;
		syncProgress = 0;
		displayedProgress = 0;
		if (progressAnimator != null && progressAnimator.isRunning()) {
			progressAnimator.cancel();
		}
	}

	/**
	 * Disables the button so a second tap cannot start another sync, and removes any pending label
	 * reset so an earlier stop cannot overwrite the syncing text.
	 */
	private void startLoginAnimation() {
		loginLayout.setEnabled(false);
		loginText.setText(activity.getResources().getString(
				R.string.syning));
		handler.removeCallbacks(resetSyncTextRunnable);
		refreshImage.setVisibility(View.VISIBLE);
		refreshImage.clearAnimation();
		refreshImage.setAnimation(createRotateAnimation());
		syncRateText.setVisibility(View.VISIBLE);
	}

	/**
	 * Posted 3 s after a sync ends to put the button label back to its idle text.
	 */
	private Runnable resetSyncTextRunnable = new Runnable() {

		@Override
		public void run() {
			loginText.setText(activity.getResources()
					.getString(R.string.syn_now));
		}
	};

	/**
	 * Also closes the pull-to-refresh spinner, so syncs started by pulling and by tapping end the
	 * same way.
	 */
	private void stopSyncAnimation(boolean success) {
		pullToRefreshLayout.onRefreshComplete();
		loginLayout.setEnabled(true);
		refreshImage.clearAnimation();
		refreshImage.setVisibility(View.GONE);
		syncRateText.setVisibility(View.GONE);
		syncRateText.setText("0%");
		if (success) {
			loginText.setText(activity.getResources().getString(
					R.string.syn_login_success));
		} else {
			loginText.setText(activity.getResources().getString(
					R.string.syn_login_fail));
		}
		handler.postDelayed(resetSyncTextRunnable, 3000);
	}

	/**
	 * Built once and cached: a linear 1 s spin around the centre that starts itself again on end,
	 * so the icon turns until clearAnimation.
	 */
	private RotateAnimation createRotateAnimation() {
		if (null == rotateAnimation) {
			rotateAnimation = new RotateAnimation(0.0f, 359.0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(1000);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setAnimationListener(new AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rotateAnimation.start();
				}
			});
		}
		return rotateAnimation;
	}

	/**
	 * With no unsynced items, a logged-in user sees the cloud total and the last sync time as
	 * "MM-dd HH:mm", or the never-synced text when the time is 0; logged out, the line is hidden.
	 * If the stored JSON fails to parse, the previous total is kept. With unsynced items, the
	 * count is shown with wording that depends on login.
	 */
	private void refreshUgcText() {
		loadUgcCount();
		if (unsyncCount <= 0) {
			if (AccountManager2.isLogin(activity)) {
				long timestamp = syncPrefs.getLastSyncTime();
				String timeString;
				if (timestamp == 0) {
					timeString = getResources().getString(
							R.string.noTongbu);
				} else {
					Date date = new Date(timestamp);
					SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
					timeString = sdf.format(date)
							+ getResources().getString(R.string.str_syn);
				}

				ugcNumTimeText.setVisibility(View.VISIBLE);
				String json = syncPrefs.getUgcInfo(getApplicationContext());
				if (!TextUtils.isEmpty(json)) {
					try {
						JSONObject ugcJson = new JSONObject(json);
						ugcTotalCount = ugcJson.optInt("festival")
								+ ugcJson.optInt("notice")
								+ ugcJson.optInt("note")
								+ ugcJson.optInt("event")
								+ ugcJson.optInt("todo")
								+ ugcJson.optInt("rec")
								+ ugcJson.optInt("article");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				ugcNumTimeText
						.setText(getResources().getString(
								R.string.user_center_message_num_yunduan,
								ugcTotalCount)
								+ "，" + timeString);
			} else {
				ugcNumTimeText.setVisibility(View.GONE);
			}
		} else {
			if (!AccountManager2.isLogin(activity)) {
				ugcNumTimeText.setText(String.format(
						getResources().getString(
								R.string.personal_syn_num_no1), unsyncCount
								+ ""));
			} else {
				ugcNumTimeText.setText(String.format(
						getResources().getString(
								R.string.user_center_message_unsyn_num),
						unsyncCount + ""));
			}

		}
	}

	/**
	 * Reads the number of unsynced local items from the database into unsyncCount, the value
	 * refreshUgcText and showUserInfo use.
	 */
	private void loadUgcCount() {
		CalendarDbManager dbManager = CalendarDbManager.getInstance(
				getApplicationContext());
		unsyncCount = dbManager.getUnsyncedCount();

	}
}

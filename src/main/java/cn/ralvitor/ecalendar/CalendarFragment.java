/*
 * Runs the calendar main screen: a vertical pager whose screen 0 holds the month view and whose
 * screen 1 holds the day card with a week view above and below it. The selected date lives in the
 * selectedYear/Month/Day fields, and today's date lives in the currentYear/Month/Day fields.
 * calendarEventListener, pageChangeListener and refreshByTrigger push the selected date into
 * whichever views need it. Ad data is read from PeacockManager, fetched on a background executor
 * when the cache is empty, and applied through MessageHandler. The accelerometer is registered
 * through handler messages when the page becomes visible and unregistered when it is paused or
 * hidden, and a shake returns to today. onCreate must set context and read the intent extras
 * before initView builds rootView, which onCreateView then hands back.
 */
package cn.ralvitor.ecalendar;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.eventbus.events.IconEvent;
import cn.ralvitor.ecalendar.bus.event.LoginStateEvent;
import cn.ralvitor.ecalendar.eventbus.events.MainPageEvent;
import cn.ralvitor.ecalendar.eventbus.events.RefreshAdEvent;
import cn.ralvitor.ecalendar.eventbus.events.RefreshCalendarEvent;
import cn.ralvitor.ecalendar.sync.event.SyncEvent;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.AlertBannerDialog;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.BaseFragment;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.CustomCircleView;
import cn.ralvitor.ecalendar.common.ScreenLauncher;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.VerticalPagerView;
import cn.ralvitor.ecalendar.common.WeekView;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshImageBg;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.keeplive.KeepAliveHelper;
import cn.ralvitor.ecalendar.manager.DeviceStateManager;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.manager.ThemeManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.calendar.component.widget.CalendarDayCard;
import cn.ralvitor.ecalendar.module.calendar.ui.LifeTabActivity;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.component.event.MainComponentEvent;
import cn.ralvitor.ecalendar.module.main.component.widget.MainPageGuideView;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;
import cn.ralvitor.ecalendar.tools.share.ShareUtils;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelDatePickerDialog;
import cn.ralvitor.eloader.image.ETNetCustomView;
import cn.psea.sdk.PeacockManager;

import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Host activity, captured in onCreate. MessageHandler drops most messages once it is null or
	 * finishing, and onExpandStateChanged does the same.
	 */
	private FragmentActivity context;
	// / 根目录view
	private ViewGroup rootView;
	private PullToRefreshImageBg pullRefreshView;
	private RelativeLayout titleBarLayout;
	private RelativeLayout backCalendarRoot;
	private RelativeLayout dateSelectLayout;
	private TextView useText;
	private TextView noUseText;

	private TextView yearTextView;

	// / 当前选择的年、月、日
	public int selectedYear;
	/**
	 * Months are 1-based in this class. initView adds 1 to Calendar.MONTH, and onItemSelected
	 * subtracts 1 again before calling Calendar.set.
	 */
	public int selectedMonth;
	public int selectedDay;

	/**
	 * Today's date, taken from Calendar.getInstance() in initView. Every "is the selection today"
	 * test in this class compares against these three fields, and initView is the only place here
	 * that assigns them.
	 */
	int currentYear;
	int currentMonth;
	int currentDay;

	/* 布局界面变量定义 */
	private VerticalPagerView verticalPagerView;

	private ProgressDialog progressDialog;
	WheelDatePickerDialog dateWheelDialog;

	/**
	 * Set by onEvent(LoginStateEvent) when the page is not ready yet. The next refreshOnVisible
	 * clears it and runs refreshByTrigger(0).
	 */
	public boolean jumpedToday = false;
	private ETIconButtonTextView arrowDownIcon;
	private ETIconButtonTextView backTodayButton;
	private ETIconButtonTextView addButton;
	private CustomCircleView todayPointView;
	private ImageView todayMarkImage = null;

	private RelativeLayout descLayout;
	private RelativeLayout themeAdLayout;

	private TextView navTitleText;
	private TextView lunarText;

	/**
	 * The widget fields below default to -1 when the extra is absent. initView replaces the
	 * selected date with the widget date only when bootInterfaceFromWidget is not -1.
	 */
	private int bootInterfaceFromWidget = -1;
	private int yearFromWidget = -1;
	private int monthFromWidget = -1;
	private int dateFromWidget = -1;

	/**
	 * These three fields come from the intent and pick the starting screen at the end of initView.
	 */
	private boolean selectTabPosition;
	private int toutiaoTabPos = -1;

	private String tabId;
	/**
	 * True from refreshOnVisible until pauseSensorAndEvents. showAlertBanner returns early while
	 * it is false.
	 */
	private boolean isPageResumed = false;

	private PeacockManager peacockManager;
	private ScreenLauncher adManager;
	/**
	 * Snapshot of the calendar mode setting. refreshOnVisible compares it with the stored setting
	 * to detect a change made while the page was away.
	 */
	private int currentCalendarMode = 0;
	/**
	 * Account uid seen last. refreshOnVisible reloads the day card only when a non-empty uid
	 * differs from it.
	 */
	private String lastSyncData = "";

	private SettingsManager2 userDataManager;
	/**
	 * Snapshots of the calendar style and week-start settings. refreshOnVisible compares them to
	 * the stored settings to detect changes.
	 */
	private int lastCalendarStyle = 0;
	private boolean weekStartSetting = false;

	// / 日视图相关变量定义
	private CalendarDayCard dayDataView = null;
	private WeekView topWeekView;
	private WeekView bottomWeekView;
	private MonthView monthView = null;

	/**
	 * True between calendarEventListener.onRefresh and onShow. While it is set, the back-today
	 * button, the date picker and the alert banner do nothing, and setPagerAlpha leaves the title
	 * bar alone.
	 */
	private boolean dateSelecting = false;
	/**
	 * Page index after the last settle. onPageSettled logs "slide2Expand" and scrolls the day card
	 * to the top only when it arrives at page 0 from another page.
	 */
	private int lastSlidePage = 1;

	/**
	 * Set by either dialog button before it cancels the dialog. The cancel listener then knows not
	 * to log a plain "cancel".
	 */
	private boolean dateDialogConfirmed = false;
	/**
	 * Pending-refresh flags. Each is passed as the refresh argument on the next setSelectedDate
	 * call of the matching view and then cleared. onMonthLoaded sets monthViewNeedRefresh when it
	 * skips the month view on screen 1.
	 */
	private boolean monthViewNeedRefresh = false;
	private boolean dayViewNeedRefresh = false;

	private SettingsManager settingsManager = null;

	private MainActivity.PageListener mainActivityListener = null;

	private ETADLayout imageAdLayout;
	private ETNetworkCustomView imageAdView;
	private AdItem currentBannerAd;
	/**
	 * Only the rl_img click stores this index as the last shown one. The next banner message then
	 * shows the ad after the last clicked one.
	 */
	private int bannerIndex = 0; // 横幅广告轮换索引值
	private CustomCircleView bannerPointView;
	private ETADLayout adLayout;
	private ETNetworkCustomView adImageView; // VIP图标
	private CustomCircleView vipAdPointView;
	private AdItem vipAd;
	private ETADLayout toutiaoLayout;
	private ETNetworkCustomView toutiaoImageView; // 头条入口图标
	private CustomCircleView toutiaoAdPointView;
	private AdItem toutiaoAd;
	private CustomCircleView toutiaoPointView;
	private RelativeLayout toutiaoRedPointLayout;
	private TextView toutiaoNumText;

	// 摇一摇传感器
	private SensorManager sensorManager;
	private Sensor accelerometerSensor;

	/**
	 * Guards against registering the sensor listener twice. msgWhatSensorOn and msgWhatSensorOff
	 * are the only places that set or clear it.
	 */
	private boolean sensorRegistered = false;
	/**
	 * Time of the last accepted sensor reading and the acceleration values from that reading. The
	 * shake detector uses both to work out a rate of change.
	 */
	private long lastSensorTime;
	private float lastAccelX, lastAccelY, lastAccelZ;
	// 动画定义
	private Animation todayAnimation;

	/**
	 * what codes that MessageHandler dispatches on next to its literal codes.
	 */
	private final int msgWhatSensorOn = 20001;
	private final int msgWhatSensorOff = 20002;
	private final int msgWhatSignToast = 20003;
	private final int msgWhatBannerAd = 20004;
	private final int msgWhatToutiaoIcon = 20010;
	private final int msgWhatVipIcon = 20013;
	private final int msgWhatGuideTick = 20014;
	private final int msgWhatGuide = 20015;

	/**
	 * Set by onHide just before the pager moves, so the next onPageSettled clears it instead of
	 * logging a slide event.
	 */
	private boolean expandByArrow = false;
	/**
	 * Mirrors onHiddenChanged. onResume and onPause skip their work while hidden, because
	 * onHiddenChanged already paused or refreshed the page.
	 */
	private boolean hiddenState = false;
	/**
	 * When another class sets this, the next refreshOnVisible clears it and has the month view
	 * select today.
	 */
	public static boolean isSelectedDayToday = false;

	/**
	 * Read from getLandscapeWeekView in initView. When it is 1, turning the device into
	 * orientation state 1 on screen 0 opens WeekActivity.
	 */
	public static int pageCaptureIndex = -1;

	private boolean firstResume = true;
	/**
	 * Passed to applicationManager.loadMonth by refreshByTrigger origins 0 and 3, then reset to
	 * false.
	 */
	public static boolean needRefreshOnResume = false;

	/**
	 * When set, the next refreshOnVisible clears it and reloads adManager with 1.
	 */
	public static boolean isCurrentDaySelectedAlert = false;

	/**
	 * Last orientation band reported by the sensor. It stays -1 until the first reading, which
	 * only seeds it.
	 */
	private int lastExpandState = -1;

	/** Initialization of handler. */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Every message passes through the liveness check below before any view is touched.
			super.handleMessage(msg);
			// Messages that arrive after the activity is finishing or the fragment is detached are
			// dropped, except sensor-off, because the other cases touch views or the context.
			if (msg.what != msgWhatSensorOff
					&& (context == null || context.isFinishing() || isDetached())) {
				return;
			}
			switch (msg.what) {
			// Closes the progress dialog shown by case -2, if it is still open, and then runs a
			// full refresh with loadMonth.
			case -1:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.cancel();
				}
				refreshByTrigger(0);
				break;
			case -2:
				// The dialog ignores touches outside it. Case -1 is what closes it.
				progressDialog = new ProgressDialog(context);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setMessage(getResources().getString(
						R.string.initLocalData));
				progressDialog.show();
				break;
			case 6:
				// Finishes the other activities through applicationManager, then refreshes this
				// page and reloads the month.
				applicationManager.finishOtherActivities();
				refreshByTrigger(0);
				break;
			case 8:
				BroadcastHelper.sendBroadcast(context,
						"cn.ralvitor.ecalendar_CC_ETOUCH_ECALENDAR_viewHideNotification");
				break;
			case 10:
				// Sent by onShow when date selection ends. It fades the title bar back in.
				showTitleBarHint();
				break;
			case 11:
				StatisticsUtil.onEvent("view", -301L, 25, 0, "", "");
				JSONObject obj = new JSONObject();
				try {
					obj.put("from", 1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				StatisticsUtil.onEvent("view", -3081L, 28, 0, "", obj.toString());
				if (toutiaoAd != null && !TextUtils.isEmpty(toutiaoAd.actionUrl)
						&& toutiaoAd.actionUrl.startsWith("wl://main/toutiao")) {
					toutiaoPointView.setVisibility(View.GONE);
					toutiaoRedPointLayout.setVisibility(View.GONE);
					// Stores the ad's redRemindTime as shown. setAdVisibility then keeps the point
					// hidden until the ad brings a different redRemindTime.
					userDataManager.setRedRemindShown(toutiaoAd.id,
							toutiaoAd.redRemindTime);
				}
				break;
			case 12:
				// Sent by onEvent(LoginStateEvent). It runs refreshByTrigger(0), which hands
				// needRefreshOnResume (true at this point) to loadMonth.
				refreshByTrigger(0);
				break;
			case 13:
				// Sent by onDateSelected for a tap in calendar mode 1 on screen 0.
				// onPageSettled(1) then gives the day card the new date.
				verticalPagerView.showScreen(1);
				break;
			case msgWhatSensorOn:
				// The manager and sensor are fetched on first use and after each sensor-off
				// message. Registering happens at most once until msgWhatSensorOff clears the
				// flag.
				if (!sensorRegistered) {
					if (sensorManager == null) {
						sensorManager = (SensorManager) context
								.getSystemService(Context.SENSOR_SERVICE);
						accelerometerSensor = sensorManager
								.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
					}
					sensorManager.registerListener(sensorListener,
							accelerometerSensor,
							SensorManager.SENSOR_DELAY_NORMAL);
					sensorRegistered = true;
				}
				break;
			case msgWhatSensorOff:
				// The fields are cleared even when nothing was registered, so the next sensor-on
				// message starts from a fresh system service lookup.
				if (sensorRegistered && sensorManager != null) {
					sensorManager.unregisterListener(sensorListener);
				}
				sensorRegistered = false;
				sensorManager = null;
				accelerometerSensor = null;
				break;
			case msgWhatSignToast:
				// Builds the toast from msg.obj, then a resource string, then msg.arg1, then a
				// second resource string.
				UiUtils.showToast(
						context,
						(String) msg.obj
								+ getString(R.string.sign_task_complete)
								+ msg.arg1 + getString(R.string.sign_coins));
				break;
			case msgWhatBannerAd:
				// Rotates through the parsed list. Example: with 3 ads and a stored last index of
				// 2, nextIndex is 3, which wraps to 0. A stored -1 starts at 0.
				AdList bannerAdList = AdList.parse((String) msg.obj, SettingsManager2.getInstance(context));
				if (bannerAdList != null && bannerAdList.adList.size() > 0) {
					try {
						int lastIndex = SettingsManager2.getInstance(context).getLastShownAdIndex();
						if (lastIndex == -1) {
							currentBannerAd = bannerAdList.adList.get(0);
							bannerIndex = 0;
						} else {
							// 依次轮换展示下一条广告
							int nextIndex = lastIndex + 1;
							if (nextIndex >= bannerAdList.adList.size()) {
								nextIndex = 0;
							}
							bannerIndex = nextIndex;
							currentBannerAd = bannerAdList.adList.get(nextIndex);
						}
					} catch (Exception e) {
						// If reading the stored index throws, the first ad is shown instead.
						e.printStackTrace();
						currentBannerAd = bannerAdList.adList.get(0);
					}
					// An ad without an icon URL hides the banner, because showImageAd always needs
					// an image to load.
					if (!TextUtils.isEmpty(currentBannerAd.iconUrl)) {
						showImageAd(currentBannerAd);
					} else {
						imageAdLayout.setVisibility(View.GONE);
					}
				} else {
					imageAdLayout.setVisibility(View.GONE);
				}
				break;
			case msgWhatToutiaoIcon:
				AdList adList = AdList.parse((String) msg.obj, SettingsManager2.getInstance(context));
				if (adList != null && adList.adList.size() > 0) {
					toutiaoAd = adList.adList.get(0);
					if (!TextUtils.isEmpty(toutiaoAd.actionUrl) && toutiaoAd.actionUrl.startsWith("wl://coin/box")) {
						toutiaoLayout.setVisibility(View.GONE);
						break;
					}
					if (!TextUtils.isEmpty(toutiaoAd.iconUrl)) {
						showToutiaoAd(toutiaoAd);
					} else {
						toutiaoLayout.setVisibility(View.GONE);
					}
				} else {
					toutiaoLayout.setVisibility(View.GONE);
				}
				break;
			case 20011:
				// Sent by loadPagerData once AdCache has loaded, so each calendar view that
				// already exists can redraw its day icons.
				if (monthView != null) {
					monthView.onDayIconsLoaded();
				}
				if (topWeekView != null) {
					topWeekView.onDayIconsLoaded();
				}
				if (bottomWeekView != null) {
					bottomWeekView.onDayIconsLoaded();
				}
				break;
			case msgWhatVipIcon:
				AdList vipAdList = AdList.parse((String) msg.obj, SettingsManager2.getInstance(context));
				if (vipAdList != null && vipAdList.adList.size() > 0) {
					vipAd = vipAdList.adList.get(0);
					showVipAd(vipAd);
				} else {
					adLayout.setVisibility(View.GONE);
				}
				break;
			case msgWhatGuideTick:
				// Counts once per second up to 5. Starting from msgWhatGuide, ticks land at 0, 1,
				// 2, 3 and 4 seconds, so the counter reaches 5 after about 4 seconds and the guide
				// becomes dismissable.
				guideCounter += 1;
				if (guideCounter >= 5) {
					handler.removeMessages(msgWhatGuideTick);
				} else {
					handler.sendEmptyMessageDelayed(msgWhatGuideTick, 1000);
				}
				break;
			case msgWhatGuide:
				// Resets the counter and starts the tick chain. initSlideUpGuide sends this when
				// it inflates the guide.
				guideCounter = 0;
				handler.sendEmptyMessage(msgWhatGuideTick);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Created when the fragment is constructed, so it uses the Looper of the constructing thread.
	 * The background ad loaders post their JSON to it with obtainMessage.
	 */
	MessageHandler handler = new MessageHandler();

	// region <新引导相关>
	int guideCounter = 0;

	// endregion

	public CalendarFragment() {
		
	}

	/**
	 * Forwards the visibility flag to the day card when the card exists.
	 */
	public void setPageVisibleFlag(boolean isVisible) {
		if (dayDataView != null) {
			dayDataView.setPageVisible(isVisible);
		}
	}

	public boolean isPageAttached = false;

	/**
	 * Reloads the month and marks the page attached. onDataChanged calls it for every event whose
	 * status is not 1.
	 */
	public void refreshPage() {
		refreshByTrigger(0);
		isPageAttached = true;
	}

	@Override
	public void onDataChanged(CalendarEvent2 event) {
		if (event.status != 1) {
			refreshPage();
		}
	}

	@Override
	public boolean shouldRefresh(CalendarEvent2 event) {
		// Events with status 1 are always rejected. Events of type 0 are accepted except for sources
		// 5001 and 5017. All other events are accepted.
		if (event.status == 1) {
			return false;
		}
		if (event.type == 0) {
			return event.source != 5001 && event.source != 5017;
		}
		return true;
	}

	/**
	 * Set to true on every onRefresh call from the calendar views.
	 */
	public boolean dataChangedFlag = false;
	/**
	 * Forwards each pull-to-refresh callback to mainActivityListener when one is set. The
	 * no-argument a() does nothing. b() goes to the listener's d(), c() to its e() and d() to its
	 * f(). The other callbacks go to the listener method of the same name.
	 */
	private PullToRefreshImageBg.RefreshListener pullRefreshListener = new PullToRefreshImageBg.RefreshListener() {

		@Override
		public void a() {

		}

		@Override
		public void a(int h) {
			if (mainActivityListener != null)
				mainActivityListener.a(h);
		}

		@Override
		public void b(int h) {
			if (mainActivityListener != null)
				mainActivityListener.b(h);
		}

		@Override
		public void a(long time, float translationY, float slop) {
			if (mainActivityListener != null)
				mainActivityListener.a(time, translationY, slop);
		}

		@Override
		public void b() {
			if (mainActivityListener != null)
				mainActivityListener.d();
		}

		@Override
		public void c(int h) {
			if (mainActivityListener != null)
				mainActivityListener.c(h);
		}

		@Override
		public void c() {
			if (mainActivityListener != null)
				mainActivityListener.e();
		}

		@Override
		public void d() {
			if (mainActivityListener != null)
				mainActivityListener.f();
		}
	};
	/**
	 * Runs after applicationManager finishes loading a month. On screen 0 it updates every view
	 * and clears both pending flags. On screen 1 it updates the day card and the week views and
	 * marks the month view for refresh, which onPageLeaving(1) consumes. Any other screen index
	 * changes nothing.
	 */
	private ApplicationManager.StateListener applicationListener = new ApplicationManager.StateListener() {

		@Override
		public void onMonthLoaded(boolean isSyncEnabled, int currentYear, int currentMonth) {
			switch (verticalPagerView.getCurScreen()) {
			case 0:
				// 周月视图、日视图都刷新
				if (monthView != null) {
					monthView.onMonthLoaded(currentYear, currentMonth);
				}
				monthViewNeedRefresh = false;

				if (dayDataView != null) {
					dayDataView.onMonthLoaded(isSyncEnabled, currentYear, currentMonth);
				}
				dayViewNeedRefresh = false;

				if (topWeekView != null) {
					topWeekView.onMonthLoaded(currentYear, currentMonth);
				}

				if (bottomWeekView != null) {
					bottomWeekView.onMonthLoaded(currentYear, currentMonth);
				}
				break;
			case 1:
				// 日视图、周视图刷新，月视图标记待刷新
				if (dayDataView != null) {
					dayDataView.onMonthLoaded(isSyncEnabled, currentYear, currentMonth);
				}

				if (topWeekView != null) {
					topWeekView.onMonthLoaded(currentYear, currentMonth);
				}

				if (bottomWeekView != null) {
					bottomWeekView.onMonthLoaded(currentYear, currentMonth);
				}

				dayViewNeedRefresh = false;
				monthViewNeedRefresh = true;
				break;
			}
		}

	};

	/**
	 * One listener shared by the month view, both week views and the day card, since initView
	 * passes it to each constructor.
	 */
	private CalendarEventListener calendarEventListener = new CalendarEventListener() {

		@Override
		public void onDateSelected(int calendarMode, int source, int year, int month,
				int date, String lunarCalendar, String lunarMonthDay,
				String weekday) {
			// The label is updated first, so it follows the selection even when none of the views
			// below change.
			selectedYear = year;
			selectedMonth = month;
			selectedDay = date;
			updateYearText();
			// When the selection is not today, the back-today button appears and the banner is
			// hidden. When it is today, the button and point are hidden and the banner visibility
			// is worked out again. Each change happens only on a visibility transition, so the
			// point animation does not restart on every repeated selection.
			if (selectedDay != currentDay || selectedMonth != currentMonth
					|| selectedYear != currentYear) {
				if (source == 1) {
					JSONObject obj = new JSONObject();
					try {
						// Packs the date as one number, year*10000 + month*100 + day, before
						// turning it into a string.
						obj.put("date", (selectedYear * 10000 + month * 100 + date) + "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (peacockManager != null) peacockManager.onEvent(context, "date-select", obj);
				}
				if (backTodayButton.getVisibility() != View.VISIBLE) {
					backTodayButton.setVisibility(View.VISIBLE);
					startTodayPointAnimation();
					if (imageAdLayout != null)
						imageAdLayout.setVisibility(View.GONE);
				}
			} else {
				if (backTodayButton.getVisibility() != View.INVISIBLE) {
					todayPointView.setVisibility(View.INVISIBLE);
					todayPointView.clearAnimation();
					backTodayButton.setVisibility(View.INVISIBLE);
					updateAdVisibility();
				}
			}
			if (calendarMode == 1 || source == 1) {
				if (dayDataView != null) {
					dayViewNeedRefresh = false;
					// A tap (source 1) in calendar mode 1 while on screen 0 switches to screen 1
					// through message 13 instead of setting the date directly.
					if (source == 1 && currentCalendarMode == 1 && getCurrentScreen() == 0) {
						handler.sendEmptyMessageDelayed(13, 0);
					} else {
						dayDataView.setSelectedDate(selectedYear, selectedMonth, selectedDay, true);
						if (topWeekView != null) {
							topWeekView.setSelectedDate(selectedYear, selectedMonth, selectedDay,
									dayViewNeedRefresh);
						}
						if (bottomWeekView != null) {
							bottomWeekView.setSelectedDate(selectedYear, selectedMonth, selectedDay,
									dayViewNeedRefresh);
						}
					}
					
				}
			} else if (calendarMode == 2) {
				// In mode 2 only the week views get the date. source -1 is passed on to them as
				// the final boolean.
				if (topWeekView != null) {
					topWeekView.setSelectedDate(selectedYear, selectedMonth, selectedDay,
							dayViewNeedRefresh, source == -1);
				}
				if (bottomWeekView != null) {
					bottomWeekView.setSelectedDate(selectedYear, selectedMonth, selectedDay,
							dayViewNeedRefresh, source == -1);
				}
				dayViewNeedRefresh = false;
			}
			if (todayMarkImage != null) {
				if (selectedDay == currentDay && selectedMonth == currentMonth
						&& selectedYear == currentYear) {
					if (todayMarkImage.getVisibility() != View.VISIBLE) {
						todayMarkImage.setVisibility(View.VISIBLE);
					}
				} else {
					if (todayMarkImage.getVisibility() != View.INVISIBLE) {
						todayMarkImage.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

		@Override
		public void onItemSelected(CalendarDayBean item) {
			long clickTime = 0;
			long currentTime = 0;
			// Both timestamps come from the same Calendar instance, so only the date fields
			// differ. A tap on today gives equal millis and selectType 1, and a tap on any earlier
			// day gives 0.
			Calendar time = Calendar.getInstance();
			time.set(item.year, item.month - 1,
					item.day);
			clickTime = time.getTimeInMillis();
			time.set(currentYear, currentMonth - 1,
					currentDay);
			currentTime = time.getTimeInMillis();

			Intent newIntent = new Intent(context, UGCDataAddActivity.class);
			if (clickTime < currentTime)
				newIntent.putExtra("selectType", 0);
			else
				newIntent.putExtra("selectType", 1);
			newIntent.putExtra("year", item.year);
			newIntent.putExtra("month", item.month);
			newIntent.putExtra("date", item.day);
			startActivity(newIntent);
		}

		@Override
		public void onRefresh() {
			// Enters date-selecting mode only once per episode. Message 11 does the logging on the
			// handler, and the host is told through onDateSelecting(true).
			if (!dateSelecting) {
				dateSelecting = true;
				handler.sendEmptyMessage(11);

				if (mainActivityListener != null)
					mainActivityListener.onDateSelecting(true);
			}

			dataChangedFlag = true;
		}

		@Override
		public void onShow() {
			// Leaves date-selecting mode only if it was active. Message 10 restores the title bar.
			if (dateSelecting) {
				dateSelecting = false;
				handler.sendEmptyMessage(10);
				if (mainActivityListener != null) {
					mainActivityListener.onDateSelecting(false);
				}
			}
		}

		@Override
		public void onHide() {
			// Sets expandByArrow before the move so the settled page does not also log a slide
			// event.
			expandByArrow = true;
			AnalyticsUtils.onEvent(context, "calendar", "arrowClick2Expand");
			expandOrRetract(false);
		}

		@Override
		public void onModeChanged(int mode) {
			// Logs a swipe event with orient "4" for mode 0 and "3" for any other mode.
			JSONObject obj = new JSONObject();
			try {
				obj.put("path", "cn.ralvitor.ecalendar.ECalendarFragment");
				if (mode == 0)obj.put("orient", "4");
				else 
					obj.put("orient", "3");
				obj.put("components", "calender");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			PeacockManager peacockManager = PeacockManager.getInstance(context, AppConstants.peacockKey);
			peacockManager.onEvent(context, "scr-swipe", obj);
		}

		@Override
		public void onFilterChanged(String filter) {
			onSearchKeyword(filter);
		}
	};

	private VerticalPagerView.OnPageChangeListener pageChangeListener = new VerticalPagerView.OnPageChangeListener() {

		@Override
		public void onPageSettled(int page) {
			switch (page) {
			case 0:
				monthView.setActive(true);
				if (expandByArrow) {
					expandByArrow = false;
				} else if (lastSlidePage != 0) {
					AnalyticsUtils.onEvent(context, "calendar", "slide2Expand");
					if (dayDataView != null) {
						dayDataView.scrollToTop(200);
					}
				}
				lastSlidePage = 0;
				if (dayDataView != null) {
					dayDataView.setOnWeekScreen(false);
				}
				break;
			case 1:
				if (settingsManager.getCalendarMode() == 1 && dayDataView != null) {
					dayDataView.setSelectedDate(selectedYear, selectedMonth, selectedDay, dayViewNeedRefresh);
				}
				topWeekView.setActive(true);
				bottomWeekView.setActive(true);
				if (expandByArrow) {
					expandByArrow = false;
				} else {
					AnalyticsUtils.onEvent(context, "calendar", "slide2Retract");
				}
				lastSlidePage = 1;
				dayDataView.setOnWeekScreen(true);
				break;
			default:
				break;
			}
			// Runs after either page settles, so the day card and the year label always follow the
			// final page.
			if (dayDataView != null) {
				dayDataView.onPageChanged(page, true);
			}
			updateYearText();
		}

		@Override
		public void onPageLeaving(int page) {
			// All three calendar views are deactivated before the leaving page's date is pushed to
			// the view it moves toward.
			monthView.setActive(false);
			if (topWeekView != null) {
				topWeekView.setActive(false);
			}
			if (bottomWeekView != null) {
				bottomWeekView.setActive(false);
			}
			switch (page) {
			case 0:
				// When the mode setting is not 1, the day view gets the selected date here. With
				// mode 1 it is updated in onPageSettled instead.
				if (settingsManager.getCalendarMode() != 1) {
					dayDataView.setSelectedDate(selectedYear, selectedMonth, selectedDay, dayViewNeedRefresh);
				}
				if (topWeekView != null) {
					topWeekView.setSelectedDate(selectedYear, selectedMonth, selectedDay, dayViewNeedRefresh);
				}
				if (bottomWeekView != null) {
					bottomWeekView.setSelectedDate(selectedYear, selectedMonth, selectedDay, dayViewNeedRefresh);
				}
				dayViewNeedRefresh = false;
				break;
			case 1:
				// Leaving page 1 gives the month view the date and any refresh that onMonthLoaded
				// deferred.
				monthView.setSelectedDate(selectedYear, selectedMonth, selectedDay, monthViewNeedRefresh);
				monthViewNeedRefresh = false;
				break;
			default:
				break;
			}
		}

		@Override
		public void onOpenDayCard() {
			// Opening the day card moves to screen 1 and calls the day card's g().
			showDayScreen(1);
		}

		@Override
		public void c(int page) {
		}

		@Override
		public void d(int page) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is built in initView(), not here. It is detached from any previous parent
		// because a view can have only one parent. This returns null if initView() has not run yet.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// context is assigned first because readIntentExtras and everything after it read the host
		// activity.
		context = getActivity();
		ShareUtils.isShareSuccess = false;
		pageReady = true;
		// Intent extras are read first so the widget date and tab fields are set before initView()
		// uses them.
		readIntentExtras();
		super.onCreate(savedInstanceState);

		KeepAliveHelper.scheduleJob();
		KeepAliveHelper.syncAccount();

		// Registered here and removed in onDestroy, so month-load callbacks reach this fragment
		// only between those two calls.
		applicationManager.addStateListener(applicationListener);

		peacockManager = PeacockManager.getInstance(context, AppConstants.peacockKey);
		jumpedToday = false;
		isSelectedDayToday = false;
		// Seeds the uid with the current account, so refreshOnVisible reacts only to an account
		// change after this point.
		lastSyncData = AccountManager2.getInstance(context.getApplicationContext()).getUid();

		// Each loader posts cached JSON to the handler at once, or fetches it in the background.
		// The handler applies the results to the ad views.
		loadCommonAdData();
		loadToutiaoIconData();
		loadVipIconData();

		BroadcastHelper.sendBroadcast(context, "cn.ralvitor.ecalendar_CC_ETOUCH_ECALENDAR_viewHideAlmanacNotification");

	}

	private void readIntentExtras() {
		// Every extra is read from the host activity's intent. Absent values fall back to -1,
		// false or null.
		bootInterfaceFromWidget = context.getIntent().getIntExtra(
				"bootInterfaceFromWidget", -1);
		yearFromWidget = context.getIntent().getIntExtra("yearFromWidget", -1);
		monthFromWidget = context.getIntent().getIntExtra("monthFromWidget", -1);
		dateFromWidget = context.getIntent().getIntExtra("dateFromWidget", -1);

		selectTabPosition = context.getIntent().getBooleanExtra("selectTabPosition", false);
		toutiaoTabPos = context.getIntent().getIntExtra("toutiao_tab_pos", -1);
		tabId = context.getIntent().getStringExtra("tab_id");

	}

	@Override
	public void initView() {
		settingsManager = SettingsManager.getInstance(context);
		userDataManager = SettingsManager2.getInstance(context);
		// Stores a fresh value in the range 0 to 9 under "random_group" each time initView runs.
		userDataManager.putInt("random_group", new Random().nextInt(10));
		currentCalendarMode = settingsManager.getCalendarMode();
		lastCalendarStyle = settingsManager.getCalendarStyle();
		weekStartSetting = (settingsManager.getWeekStart() == 1);
		Calendar calendar = Calendar.getInstance();
		currentYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so 1 is added to keep every month in this class 1-based.
		currentMonth = calendar.get(Calendar.MONTH) + 1;
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);

		selectedYear = currentYear;
		selectedMonth = currentMonth;
		selectedDay = currentDay;
		adManager = new ScreenLauncher(context,applicationManager, null, 1);
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.fragment_ecalendar2, null);
		pullRefreshView = (PullToRefreshImageBg) rootView.findViewById(R.id.root_parent);
		pullRefreshView.setOnRefreshListener(pullRefreshListener);
		dateSelectLayout = (RelativeLayout) rootView.findViewById(R.id.LinearLayout02);
		dateSelectLayout.setOnClickListener(this);

		yearTextView = (TextView) rootView.findViewById(R.id.textView_year);
		arrowDownIcon = (ETIconButtonTextView) rootView.findViewById(R.id.tv_arrow_down);

		Typeface tf = Typeface.createFromAsset(getResources().getAssets(),
				"etouch_cg.ttf");
		yearTextView.setTypeface(tf);
		titleBarLayout = (RelativeLayout) rootView.findViewById(R.id.linearLayout3);
		backCalendarRoot = (RelativeLayout) rootView.findViewById(R.id.rl_back_calendar_root);
		backCalendarRoot.setOnClickListener(this);

		// From KitKat on, both title bars get top padding equal to the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight1 = UiUtils.getStatusBarHeight(context);
			titleBarLayout.setPadding(0, statusBarHeight1, 0, 0);
			backCalendarRoot.setPadding(0, statusBarHeight1, 0, 0);
		}

		backTodayButton = (ETIconButtonTextView) rootView
				.findViewById(R.id.main_backToday_Button01);
		backTodayButton.setOnClickListener(this);

		todayPointView = (CustomCircleView) rootView.findViewById(R.id.ccv_point);

		navTitleText = (TextView) rootView.findViewById(R.id.tv_nav_title);
		lunarText = (TextView) rootView.findViewById(R.id.tv_nongli);
		navTitleText.setText(getString(R.string.month_date_week_holder,
				currentMonth, currentDay,
				LunarFormatter.getWeekText(currentYear, currentMonth,
						currentDay, true)));
		CnNongLiManager nongliManager = new CnNongLiManager();
		// Converts today to the lunar calendar. Index 3 gives the cyclical year, 1 the month, 2
		// the day, and 6 a leap-month flag. Month and day are reduced by 1 to index the name
		// arrays.
		long[] nongliTime = nongliManager.calGongliToNongli(currentYear,
				currentMonth, currentDay);
		StringBuffer sbNongLi = new StringBuffer();
		sbNongLi.append(nongliManager.cyclicalm((int) nongliTime[3]) + getActivity().getString(R.string.str_year));
		sbNongLi.append(" ");
		if ((int) nongliTime[6] == 1) { // 闰月处理
			sbNongLi.append(getString(R.string.run));
		}
		sbNongLi.append(
				CnNongLiManager.lunarMonth[(int) nongliTime[1] - 1])
				.append(CnNongLiManager.lunarDate[(int) nongliTime[2] - 1]);
		lunarText.setText(sbNongLi.toString());

		verticalPagerView = (VerticalPagerView) rootView.findViewById(R.id.verticalPagerView);
		verticalPagerView.setOnPageChangeListener(pageChangeListener);

		// A widget launch moves only the selection. Today's fields, and the dates the week views
		// are built with, stay on today.
		if (bootInterfaceFromWidget != -1) {
			selectedYear = yearFromWidget;
			selectedMonth = monthFromWidget;
			selectedDay = dateFromWidget;
		}
		// Starts the day-icon load before the views exist. Its callback sends 20011, whose handler
		// checks each view for null.
		loadPagerData();

		// Children are added to the pager in this order: month view, day card, then top week view.
		monthView = new MonthView(context, true, calendarEventListener,
				selectedYear, selectedMonth, selectedDay);
		monthView.getView().setTag("month");
		verticalPagerView.addView(monthView.getView());
		verticalPagerView.setMainMonthView(monthView);

		// The bottom week view is handed to the day card rather than added to the pager directly.
		bottomWeekView = new WeekView(context, false, calendarEventListener,
				currentYear, currentMonth, currentDay, null, false);
		dayDataView = new CalendarDayCard(context, calendarEventListener,
				bottomWeekView);
		// The selection, which may be the widget date, goes to the day card before the card is
		// added to the pager.
		dayDataView.setSelectedDate(selectedYear, selectedMonth, selectedDay, false);

		initSlideUpGuide();

		dayDataView.getView().setTag("day");
		verticalPagerView.addView(dayDataView.getView(),
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		verticalPagerView.setMainDataListView(dayDataView);
		dayDataView.setOnWeekScreen(false);

		pullRefreshView.setVerticalPagerView(verticalPagerView);

		topWeekView = new WeekView(context, false, calendarEventListener,
				currentYear, currentMonth, currentDay, null, true);
		verticalPagerView.addView(topWeekView.getView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The top week view is registered as the pager's flip view.
		verticalPagerView.setFlipWeekView(topWeekView);

		pageCaptureIndex = settingsManager.getLandscapeWeekView();
		themeAdLayout = (RelativeLayout) rootView.findViewById(R.id.rl_theme_ad);
		// Any touch on the theme ad starts its fade-out. Returning false lets the touch continue
		// to the views beneath.
		themeAdLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideThemeAd();
				return false;
			}
		});

		descLayout = (RelativeLayout) rootView.findViewById(R.id.rl_desc);
		noUseText = (TextView) rootView.findViewById(R.id.text_no_use);
		useText = (TextView) rootView.findViewById(R.id.text_use);
		useText.setOnClickListener(this);
		noUseText.setOnClickListener(this);
		// Applies the theme color to the arrow, the year label and the back-today button.
		// refreshAll repeats this after a theme change.
		applyIconTint();
		rootView.findViewById(R.id.text_tips).setOnClickListener(this);


		imageAdLayout = (ETADLayout) rootView.findViewById(R.id.rl_img);
		imageAdLayout.setOnClickListener(this);
		imageAdView = (ETNetworkCustomView) rootView.findViewById(R.id.iv_img);
		bannerPointView = (CustomCircleView) rootView.findViewById(R.id.ccv_point_ad);

		adLayout = (ETADLayout) rootView.findViewById(R.id.vip_ad_layout);
		adImageView = (ETNetworkCustomView) rootView.findViewById(R.id.vip_ad_img);
		vipAdPointView = (CustomCircleView) rootView.findViewById(R.id.vip_ad_point_view);
		adLayout.setOnClickListener(this);

		toutiaoLayout = (ETADLayout) rootView.findViewById(R.id.rl_toutiao_img);
		toutiaoLayout.setOnClickListener(this);
		toutiaoImageView = (ETNetworkCustomView) rootView.findViewById(R.id.iv_toutiao_img);
		toutiaoAdPointView = (CustomCircleView) rootView.findViewById(R.id.ccv_toutiao_ad);
		toutiaoPointView = (CustomCircleView) rootView.findViewById(R.id.ccv_toutiao);
		toutiaoRedPointLayout = (RelativeLayout) rootView.findViewById(R.id.rl_toutiao_point);
		toutiaoNumText = (TextView) rootView.findViewById(R.id.tv_toutiao_num);

		addButton = (ETIconButtonTextView) rootView.findViewById(R.id.tv_add);
		addButton.setOnClickListener(this);
		applyThemeColors();
		applyTextTipsStyle();

		// A non-empty tab id other than "70", "99" or "72" opens the day screen and passes the tab
		// id to the day card as its title. Otherwise selectTabPosition opens the day screen, or a
		// non-negative headline tab position is passed to onCalendarDateChanged.
		if (!TextUtils.isEmpty(tabId) && !StringUtils.equals(tabId, String.valueOf(70)) && !StringUtils.equals(tabId, String.valueOf(99)) && !StringUtils.equals(tabId, String.valueOf(72))) {
			showDayScreen(0);
			setTitleAndSubtitle(tabId, "", false);
		} else {
			if (selectTabPosition) {
				showDayScreen(0);
				return;
			}
			if (toutiaoTabPos >= 0) {
				onCalendarDateChanged(toutiaoTabPos, 0);
				return;
			}
		}
	}

	/**
	 * Shows the slide-up guide at most once: it needs "slide_up_reminder" equal to 1 and
	 * "slide_up_showed" still false. The flag is written before the stub is inflated.
	 */
	private void initSlideUpGuide() {
		final boolean showSlideUpGuideShowed = SettingsManager2.getInstance(context).getBoolean("slide_up_showed", false);
		final int slideUpGuide = SettingsManager2.getInstance(context).getInt("slide_up_reminder", 0);
		if (showSlideUpGuideShowed || slideUpGuide != 1) {
			return;
		}
		SettingsManager2.getInstance(context).putBoolean("slide_up_showed", true);
		guideViewStub = (ViewStub) rootView.findViewById(R.id.main_page_guide_stub_layout);
		guideViewStub.inflate();
		handler.sendEmptyMessage(msgWhatGuide);

		final MainPageGuideView guideView = (MainPageGuideView) rootView.findViewById(R.id.main_page_guide_layout);

		// Touches are ignored until the tick chain has counted to 5. Returning false lets the
		// touch reach the views beneath.
		guideView.setOnTouchListener((view, motionEvent) -> {
			if (guideCounter >= 5) guideViewStub.setVisibility(View.GONE);
			return false;
		});

	}

	private ViewStub guideViewStub;

	/**
	 * Passing true makes the listed views unclickable, and passing false makes them clickable
	 * again.
	 */
	public void setClickableState(boolean clickableState) {
		addButton.setClickable(!clickableState);
		imageAdLayout.setClickable(!clickableState);
		adLayout.setClickable(!clickableState);
		dateSelectLayout.setClickable(!clickableState);
		toutiaoLayout.setClickable(!clickableState);
	}
	/**
	 * These two methods do nothing before initView creates pullRefreshView.
	 */
	public void setRefreshing(boolean refreshing) {
		if (pullRefreshView != null)
			pullRefreshView.setRefreshing(0, refreshing, false);
	}
	public void setScrollToEnd(boolean isToEnd) {
		if (pullRefreshView != null)
			pullRefreshView.setIsScrollToEnd(isToEnd);
	}

	private void applyIconTint() {
		UiUtils.applyThemeColor(arrowDownIcon, context);
		UiUtils.applyThemeColor(yearTextView, context);
		UiUtils.applyThemeColor(backTodayButton, context);
	}
	/**
	 * After 100 ms, and only while backCalendarRoot is visible, this scrolls a non-top day card
	 * back up, restores the title bar and posts the icon event. It then moves the pager to screen
	 * 0 if it is elsewhere.
	 */
	public void showDayViewDelayed() {
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (verticalPagerView != null && dayDataView != null && backCalendarRoot.getVisibility() == View.VISIBLE) {
					if (!dayDataView.isAtTop()){
						IconEvent iconEvent = new IconEvent();
						iconEvent.icon = getString(R.string.icon28);
						org.greenrobot.eventbus.EventBus.getDefault().post(iconEvent);
						showCalendarPage();
						dayDataView.scrollToTop(0);
					}
					if (verticalPagerView.getCurScreen() != 0) {
						verticalPagerView.showScreen(0, 0);
					}
				}
			}
		}, 100);
	}
	/**
	 * Returns true only when the day card existed and was not at the top, so it was retracted.
	 */
	public boolean retractDayView(){
		if(dayDataView != null && !dayDataView.isAtTop()){
			dayDataView.retract(true);
			return true;
		}
		return false;
	}
	/**
	 * Returns -1 before initView has created the pager.
	 */
	public int getCurrentScreen() {
		if (verticalPagerView != null)
			return verticalPagerView.getCurScreen();
		return -1;
	}
	private void updateAdVisibility() {
		// The banner is hidden while the sync state is active. Otherwise it is shown only when the
		// current ad has an icon image.
		if (AppInfoManager.getInstance().isSyncActive() || !UiUtils.canLoadAds()) {
			imageAdLayout.setVisibility(View.GONE);
			return;
		}
		if (imageAdLayout != null) {
			boolean showAd = currentBannerAd != null && !TextUtils.isEmpty(currentBannerAd.iconUrl);
			imageAdLayout.setVisibility(showAd ? View.VISIBLE : View.GONE);
		}
	}
	/**
	 * Maps the current screen to the view group refreshByTrigger should refresh. Screen 1 gives 2
	 * (the day card). Any other screen gives 1 (the month view).
	 */
	private int getOtherScreenIndex() {
		if (verticalPagerView.getCurScreen() == 1) {
			return 2;
		} else
			return 1;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_backToday_Button01:
			// Back-to-today is ignored during date selection. Otherwise it resets the selection,
			// hides the button and point, and moves the pager to screen 0.
			if (dateSelecting) {
				return;
			}
			selectedYear = currentYear;
			selectedMonth = currentMonth;
			selectedDay = currentDay;
			backTodayButton.setVisibility(View.INVISIBLE);
			todayPointView.setVisibility(View.INVISIBLE);
			todayPointView.clearAnimation();
			updateAdVisibility();
			int screen = verticalPagerView.getCurScreen();
			expandOrRetract(true);
			// When starting from screen 1, the refresh waits 320 ms. refreshByTrigger reads
			// getCurScreen at call time, so the wait gives showScreen(0) time to run first.
			if (screen == 1) {
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						refreshByTrigger(4);
					}
				}, 320);
			} else {
				refreshByTrigger(4);
			}
			AnalyticsUtils.onEvent(context, "calendar", "todayClick");
			JSONObject object = new JSONObject();
			try {
				object.put("date", "today");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (peacockManager != null) peacockManager.onEvent(context, "date-select", object);
			break;
		case R.id.LinearLayout02:
			if (dateSelecting) {
				return;
			}
			// Ignores a second tap while a date dialog is already open.
			if (dateWheelDialog != null && dateWheelDialog.isShowing()) {return;}
			dateDialogConfirmed = false;
			dateWheelDialog = new WheelDatePickerDialog(context, true,
					selectedYear, selectedMonth, selectedDay, 0);
			dateWheelDialog
					.setTitle(getString(R.string.select_date_title));
			// Tab characters pad the button label on both sides.
			dateWheelDialog.setPositiveButton("\t"
					+ getResources().getString(R.string.btn_ok) + "\t",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dateDialogConfirmed = true;
							// A solar pick is used as it is. A lunar pick is converted first.
							if (dateWheelDialog.isSolar) {
								selectedYear = dateWheelDialog.year;
								selectedMonth = dateWheelDialog.month;
								selectedDay = dateWheelDialog.day;
								AnalyticsUtils.onEvent(context, "datepicker", "confirmGongliClick");
							} else {
								// The lunar date is converted to a solar one. leapMonth == 1 marks a
								// leap month.
								long[] gl = new CnNongLiManager()
										.nongliToGongli(
												dateWheelDialog.year,
												dateWheelDialog.month,
												dateWheelDialog.day,
												dateWheelDialog.leapMonth == 1);
								// A converted year outside the allowed range shows a toast and
								// closes the dialog without touching the selection.
								if (!UiUtils
										.isYearInRange((int) gl[0])) {
									Toast.makeText(context,
											R.string.year_area,
											Toast.LENGTH_SHORT).show();
									dateWheelDialog.cancel();
									return;
								}
								selectedYear = (int) gl[0];
								selectedMonth = (int) gl[1];
								selectedDay = (int) gl[2];
								AnalyticsUtils.onEvent(context, "datepicker", "confirmNongliClick");
							}
							// Origin 2 pushes the new selection into the views without calling
							// loadMonth.
							refreshByTrigger(2);
							dateWheelDialog.cancel();
						}
					});
			dateWheelDialog.setNegativeButton(getResources()
					.getString(R.string.back2today), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the dialog as handled so that cancel() does not also log "cancel".
					dateDialogConfirmed = true;
					selectedYear = currentYear;
					selectedMonth = currentMonth;
					selectedDay = currentDay;
					refreshByTrigger(4);
					dateWheelDialog.cancel();
					AnalyticsUtils.onEvent(context, "datepicker", "todayClick");
				}
			});
			dateWheelDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					// cancel() from either button also reaches this listener. The flag keeps those
					// cases out of the cancel count.
					if (!dateDialogConfirmed) {
						AnalyticsUtils.onEvent(context, "datepicker", "cancel");
					}
				}
			});
			dateWheelDialog.show();
			StatisticsUtil.onEvent("click", -101L, 99, 0, "", "");
			break;
		// Both ids share one path. It returns early when dayDataView.isMoving() is true. When dayDataView
		// exists, it also returns unless a date is being selected.
		case R.id.rl_back_calendar_root:
		case R.id.text_tips:
			if (dayDataView != null){
				if (dayDataView.isMoving()) {
					return;
				}
				if (dateSelecting) {
					dayDataView.retract(false);
				}
				else return;
			}
			StatisticsUtil.onEvent("click", -301L, 25, 0, "", "");
			break;
		case R.id.rl_img:
			// A click clears the red point, stores the rotation index, swaps in the large image,
			// and saves "id,redRemindTime" in the format shouldShowAd parses.
			bannerPointView.setVisibility(View.GONE);
			if (currentBannerAd != null) {
				SettingsManager2.getInstance(context)
						.setLastShownAdIndex(bannerIndex);
				if (!TextUtils.isEmpty(currentBannerAd.imageUrl)) {
					imageAdView.loadCustomImage(currentBannerAd.imageUrl,
						R.drawable.blank, null);
				}
				imageAdLayout.onAdClick(currentBannerAd);
				userDataManager.setBannerAdClicked(currentBannerAd.id
						+ "," + currentBannerAd.redRemindTime);
				AnalyticsUtils.onEvent(context, "promoteBtn", "click");
			}
			break;
		case R.id.vip_ad_layout:
			// Stores the VIP ad's redRemindTime as shown, so setAdVisibility keeps its point
			// hidden until that time changes.
			vipAdPointView.setVisibility(View.GONE);
			if (vipAd != null) {
				adLayout.onAdClick(vipAd);
				userDataManager.setRedRemindShown(vipAd.id, vipAd.redRemindTime);
			}
			break;

		case R.id.rl_toutiao_img:
			// Both headline badges are hidden on every click. The tab activity opens, and the
			// remind time is stored, only when a headline ad was parsed.
			toutiaoRedPointLayout.setVisibility(View.GONE);
			toutiaoPointView.setVisibility(View.GONE);
			if (toutiaoAd != null) {
				startActivity(new Intent(context, LifeTabActivity.class));
				userDataManager.setRedRemindShown(toutiaoAd.id, toutiaoAd.redRemindTime);
			}
			break;
		case R.id.tv_add:
			// Opens the add screen for the selected date, without the selectType extra that
			// onItemSelected sets.
			Intent newIntent = new Intent(context, UGCDataAddActivity.class);
			newIntent.putExtra("year", selectedYear);
			newIntent.putExtra("month", selectedMonth);
			newIntent.putExtra("date", selectedDay);
			startActivity(newIntent);
			StatisticsUtil.onEvent("click", -1102L, 22, 0, "0", "");
			break;
		case R.id.text_no_use:
			// Declining the theme resets it. Accepting only closes the prompt.
			hideThemeAd();
			ThemeManager.getInstance(context).resetTheme();
			break;
		case R.id.text_use:
			hideThemeAd();
			break;
		default:
			break;
		}

	}
	/**
	 * Returns false only when dayDataView.isAtTop() is true, leaving the back press to the caller. In
	 * every other case the press counts as handled.
	 */
	public boolean handleBackPressed() {
		if (dayDataView != null) {
			if (dayDataView.isAtTop()) {
				return false;
			}else {
				if(!dayDataView.isAtTop()){
					dayDataView.retract(false);
				}
				return true;
			}
		} else {
			return true;
		}
	}


	/**
	 * Origins 0 and 1 rebuild data. Origin 0 refreshes the view for the other screen index and
	 * reloads the month. Origin 1 always refreshes the month view and both week views, and also
	 * the day card on screen 1. Origins 2, 3 and 4 only push the selected date, and origin 3 also
	 * reloads the month. Example: origin 0 on screen 1 gives ss 2, so the day card refreshes and
	 * loadMonth runs.
	 */
	public void refreshByTrigger(int origin) {
		if (verticalPagerView == null) {
			return;
		}
		int cs = verticalPagerView.getCurScreen();
		int ss = getOtherScreenIndex();

		if (origin == 0 || origin == 1) {
			if ((ss == 1) || (origin == 1)) {
				if (monthView != null) {
					monthView.refresh();
					monthViewNeedRefresh = false;
				}
			}
			if ((ss == 2) && dayDataView != null) {
				dayDataView.refresh();
			}
			if (origin == 1) {
				if (topWeekView != null) {
					topWeekView.refresh();
				}
				if (bottomWeekView != null) {
					bottomWeekView.refresh();
				}
			}
			if (origin == 0) {
				applicationManager.loadMonth(selectedYear, selectedMonth,
						selectedDay, needRefreshOnResume, true);
				needRefreshOnResume = false;
			}
			// The host must be a MainActivity, because the cast is unchecked.
			MainActivity mainActivity = (MainActivity) context;
			mainActivity.refreshCurrentTab();
		} else if ((origin == 2) || (origin == 3) || (origin == 4) ) {
			// On screen 1 the week views and the day card take the date. On any other screen ss is
			// 1, so the month view takes it along with its pending flag, and then the day card.
			if (cs == 1) {
				if (topWeekView != null) {
					topWeekView.setSelectedDate(selectedYear, selectedMonth,
							selectedDay, dayViewNeedRefresh, false);
				}
				if (bottomWeekView != null) {
					bottomWeekView.setSelectedDate(selectedYear, selectedMonth,
							selectedDay, dayViewNeedRefresh, false);
				}
				if (dayDataView != null){
					dayDataView.setSelectedDate(selectedYear, selectedMonth,
							selectedDay, dayViewNeedRefresh);
				}
				dayViewNeedRefresh = false;
			}else {
				if ((ss == 1)) {
					if (monthView != null) {
						monthView.setSelectedDate(selectedYear, selectedMonth,
								selectedDay, monthViewNeedRefresh);
						monthViewNeedRefresh = false;
					}
				}
				if (dayDataView != null){
					dayDataView.setSelectedDate(selectedYear, selectedMonth,
							selectedDay, dayViewNeedRefresh);
				}
			}
			if (origin == 3) {
				applicationManager.loadMonth(selectedYear, selectedMonth,
						selectedDay, needRefreshOnResume, true);
				needRefreshOnResume = false;
			}
		}
	}

	public void onEvent(LoginStateEvent event) {
		// The refresh is marked as needed either way. It runs through message 12 at once when the
		// page is ready, or waits for the next refreshOnVisible through jumpedToday.
		needRefreshOnResume = true;
		if (pageReady) {
			handler.sendEmptyMessage(12);
		} else {
			jumpedToday = true;
		}
	}
	public void onEvent(MainPageEvent event) {
		// Asks the host to show the calendar tab when a listener is set.
		if (mainActivityListener != null)
			mainActivityListener.showCalendarTab();
	}

	/**
	 * Redraws every calendar view and then applies the theme colors again to the title icons, the
	 * red points and the tips label.
	 */
	public void refreshAll() {
		if (monthView != null) {
			monthView.refreshAll();
		}
		if (topWeekView != null) {
			topWeekView.refreshAll();
		}
		if (bottomWeekView != null) {
			bottomWeekView.refreshAll();
		}
		if (dayDataView != null){
			dayDataView.refreshAll();
		}
		applyIconTint();

		applyThemeColors();
		applyTextTipsStyle();
	}
	private void applyThemeColors() {
		// The skin name is compared in lower case. Only "bg_yanzhi_default" gets the fixed color
		// resource, and every other skin uses AppConstants.accentColor.
		if (SettingsManager.getInstance(context).getSkinName().toLowerCase()
				.equals("bg_yanzhi_default")) {
			if (bannerPointView != null) {
				bannerPointView.setRoundColor(context
						.getResources().getColor(R.color.color_7FAEF8));
			}
			if(toutiaoAdPointView != null) {
				toutiaoAdPointView.setRoundColor(context.getResources().getColor(R.color.color_7FAEF8));
			}
			if(toutiaoPointView != null) {
				toutiaoPointView.setRoundColor(context.getResources().getColor(R.color.color_7FAEF8));
			}
			if(vipAdPointView != null) {
				vipAdPointView.setRoundColor(context.getResources().getColor(R.color.color_7FAEF8));
			}
		} else {
			if (bannerPointView != null) {
				bannerPointView.setRoundColor(AppConstants.accentColor);
			}
			if(toutiaoAdPointView != null) {
				toutiaoAdPointView.setRoundColor(AppConstants.accentColor);
			}
			if(toutiaoPointView != null) {
				toutiaoPointView.setRoundColor(AppConstants.accentColor);
			}
			if(vipAdPointView != null) {
				vipAdPointView.setRoundColor(AppConstants.accentColor);
			}
		}
	}

	void applyTextTipsStyle() {
		// Colors the tips label with the theme color and sets a shape background with a 2px stroke
		// and a 100px radius.
		final TextView tvTips = (TextView) rootView.findViewById(R.id.text_tips);
		if (tvTips != null) {
			tvTips.setTextColor(AppConstants.themeColor);
			UiUtils.setBackgroundShape(tvTips,
					getResources().getDimensionPixelSize(R.dimen.common_len_2px),
					AppConstants.themeColor,
					AppConstants.themeColor,
					Color.WHITE,
					ContextCompat.getColor(getActivity(), R.color.color_f7f7f7),
					getResources().getDimensionPixelSize(R.dimen.common_len_100px)
			);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		
		// While hidden, onHiddenChanged has already paused the page, so a resume does not refresh
		// it.
		if (!hiddenState)
			refreshOnVisible();
	}

	@Override
	public void onPause() {
		// While hidden, the pause work has already run from onHiddenChanged, so it is not repeated
		// here.
		if (!hiddenState)
			pauseSensorAndEvents(false);
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The flag is stored before acting, so onResume and onPause see the new state.
		hiddenState = hidden;
		if (hiddenState)
			pauseSensorAndEvents(true);
		else {
			refreshOnVisible();
		}
	}

	private void pauseSensorAndEvents(boolean isHidden) {
		// The sensor is switched off through the handler. handleMessage lets msgWhatSensorOff
		// through even when the fragment is detached or the activity is finishing.
		isPageResumed = false;
		handler.sendEmptyMessage(msgWhatSensorOff);
		MobclickAgent.onPageEnd("main.calendarView.calendar");
		JSONObject object = new JSONObject();
		try {
			object.put("path", "cn.ralvitor.ecalendar.ECalendarFragment");
			object.put("action", "exit");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PeacockManager peacockManager = PeacockManager.getInstance(context, AppConstants.peacockKey);
		peacockManager.onEvent(context, "act-access", object);
		if (dayDataView != null) {
			dayDataView.onHiddenChanged(isHidden);
		}
	}

	/**
	 * Runs each time the page becomes visible. It applies setting changes made since the last
	 * visit (style, mode, week start) and consumes the static request flags. It then re-registers
	 * the sensor, reacts to an account change, logs entry, reports ad exposure and may show the
	 * alert banner.
	 */
	private void refreshOnVisible() {
		isPageResumed = true;

		if (firstResume) {
			firstResume = false;
		}

		int calendarStyle = settingsManager.getCalendarStyle();
		// A style change updates each view's style first, then runs refreshByTrigger(1) so the
		// month view, both week views and the day card on screen 1 redraw.
		if (calendarStyle != lastCalendarStyle) {
			if (monthView != null) {
				monthView.onCalendarStyleChanged();
			}
			if (topWeekView != null) {
				topWeekView.onCalendarStyleChanged();
			}
			if (bottomWeekView != null) {
				bottomWeekView.onCalendarStyleChanged();
			}
			if (verticalPagerView != null) {
				verticalPagerView.onCalendarStyleChanged();
			}
			refreshByTrigger(1);
			lastCalendarStyle = calendarStyle;
		}
		if (jumpedToday) {
			jumpedToday = false;
			refreshByTrigger(0);
		}
		if (isCurrentDaySelectedAlert) {
			isCurrentDaySelectedAlert = false;
			adManager.reload(1);
		}
		int calendarMode = settingsManager.getCalendarMode();
		// A mode change runs setCalendarMode first, which returns the pager to screen 0. The pager
		// and the month view are then told about the change.
		if (currentCalendarMode != calendarMode) {
			currentCalendarMode = calendarMode;
			setCalendarMode(calendarMode);
			if (verticalPagerView != null) {
				verticalPagerView.onCalendarModeChanged();
			}
			if (monthView != null) {
				monthView.onCalendarModeChanged();
			}
		}
		boolean weekStart = (settingsManager.getWeekStart() == 1);
		if (weekStartSetting != weekStart) {
			weekStartSetting = weekStart;
			if (monthView != null) {
				monthView.onWeekStartChanged();
			}
		}
		if (isSelectedDayToday) {
			isSelectedDayToday = false;
			if (monthView != null) {
				monthView.selectToday();
			}
		}

		handler.sendEmptyMessage(msgWhatSensorOn);
		// Only a non-empty uid that differs from the stored one reloads the day card. A sign-out
		// to an empty uid leaves the stored uid as it was.
		if (!TextUtils.isEmpty(AccountManager2.getInstance(context.getApplicationContext()).getUid()) && !lastSyncData.equals(AccountManager2.getInstance(context.getApplicationContext()).getUid())) {
			lastSyncData = AccountManager2.getInstance(context.getApplicationContext()).getUid();
			if (dayDataView != null) {
				dayDataView.setSelectedDate(selectedYear, selectedMonth, selectedDay, dayViewNeedRefresh);
			}
		}
		if (ShareUtils.isShareSuccess) {
			ShareUtils.isShareSuccess = false;
		}
		MobclickAgent.onPageStart("main.calendarView.calendar");
		JSONObject object = new JSONObject();
		try {
			object.put("path", "cn.ralvitor.ecalendar.ECalendarFragment");
			object.put("action", "enter");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PeacockManager peacockManager = PeacockManager.getInstance(context, AppConstants.peacockKey);
		peacockManager.onEvent(context, "act-access", object);
		// Exposure is reported after the ad layouts may have changed visibility in the steps
		// above.
		updateAdPositions();
		
		if (dayDataView != null) dayDataView.onPageResumed();
		showAlertBanner();
	}

	@Override
	public void onDestroy() {
		// Every calendar view is destroyed and the month-load listener removed. Pending messages
		// and posted runnables are then dropped, including the delayed theme-ad hide and the
		// delayed back-today refresh.
		if (monthView != null) {
			monthView.onDestroy();
		}
		if (topWeekView != null) {
			topWeekView.onDestroy();
		}
		if (bottomWeekView != null) {
			bottomWeekView.onDestroy();
		}
		applicationManager.removeStateListener(applicationListener);
		dayDataView.onDestroy();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}
	private SensorEventListener sensorListener = new SensorEventListener() {
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			long now = System.currentTimeMillis();
			long dur = now - lastSensorTime;
			// Readings less than 80 ms after the last accepted one are dropped. Because
			// lastSensorTime starts at 0, the first reading gets a very large dur and a near-zero
			// rate.
			if (dur < 80) {
				return;
			}
			lastSensorTime = now;

			float gravityX = event.values[SensorManager.DATA_X];
			float gravityY = event.values[SensorManager.DATA_Y];
			float gravityZ = event.values[SensorManager.DATA_Z];

			float dx = gravityX - lastAccelX;
			float dy = gravityY - lastAccelY;
			float dz = gravityZ - lastAccelZ;

			lastAccelX = gravityX;
			lastAccelY = gravityY;
			lastAccelZ = gravityZ;

			// Change per millisecond, scaled by 10000. Example: dx and dy 0, dz 20, dur 80 gives
			// 20 / 80 * 10000 = 2500, which just meets the shake threshold.
			double v = Math.sqrt(dx * dx + dy * dy + dz * dz) / dur * 10000.0;

			// 摇一摇回到今天
			if (v >= 2500) {
				// A shake does nothing while today is already selected, or while dayDataView.isMoving()
				// is true.
				if (selectedDay != currentDay || selectedMonth != currentMonth
						|| selectedYear != currentYear) {
					if (dayDataView.isMoving()) {
						return;
					}
					selectedYear = currentYear;
					selectedMonth = currentMonth;
					selectedDay = currentDay;
					backTodayButton.setVisibility(View.INVISIBLE);
					todayPointView.setVisibility(View.INVISIBLE);
					todayPointView.clearAnimation();
					updateAdVisibility();
					expandOrRetract(true);
					refreshByTrigger(4);
				}
			}

			// The orientation is checked only when the device is not lying flat. The horizontal
			// component must be at least half the magnitude of z.
			float sum = -event.values[SensorManager.DATA_X];
			float sy = -event.values[SensorManager.DATA_Y];
			float sz = -event.values[SensorManager.DATA_Z];

			if ((sum * sum + sy * sy) * 4 >= (sz * sz)) {

				// 弧度转角度后得到屏幕朝向
				int r = 90 - Math.round((float) Math.atan2(-sy, sum) * 57.29578F);

				while (r >= 360) {
					r -= 360;
				}
				while (r < 0) {
					r += 360;
				}
				// Only the bands near 90, 270 and 0 degrees report a state. Readings between the
				// bands leave lastExpandState unchanged.
				if ((r > 80) && (r < 100)) {
					onExpandStateChanged(3);
				} else if ((r > 260) && (r < 280)) {
					onExpandStateChanged(1);
				} else if (((r > 350) && (r < 360)) || ((r > 0) && (r < 10))) {
					onExpandStateChanged(0);
				}
			}
		}
	};

	private void onExpandStateChanged(int state) {
		// The first reading only records the state, so holding the device sideways at startup does
		// not open the week screen.
		if (lastExpandState == -1) {
			lastExpandState = state;
			return;
		}
		if (context == null || context.isFinishing()) {
			return;
		}

		if (this.lastExpandState != state) {
			this.lastExpandState = state;
			// Opens the week screen only on a change into state 1, with pageCaptureIndex 1 and the
			// pager on screen 0.
			if ((lastExpandState == 1) && (pageCaptureIndex == 1)) {
				if(verticalPagerView != null && verticalPagerView.getCurScreen() == 0){
					openWeekActivity();
				}
						
			}
		}
	}

	private void openWeekActivity() {
		Intent weekIt = new Intent(context, WeekActivity.class);
		weekIt.putExtra("nowView_year", selectedYear);
		weekIt.putExtra("nowView_month", selectedMonth);
		weekIt.putExtra("nowView_date", selectedDay);
		
		// Started from the host activity with request code 10001, so the result is delivered to
		// that activity rather than to this fragment.
		context.startActivityForResult(weekIt, 10001);
	}

	public boolean b() {
		// Always returns false.
		return false;
	}

	public void setPageListener(MainActivity.PageListener pageListener) {
		// The listener receives pull-to-refresh callbacks, date-selecting changes and
		// showCalendarTab requests. Until it is set, all of them are dropped.
		mainActivityListener = pageListener;
	}

	public void expandOrRetract(boolean isToToday) {
		// Nothing happens while verticalPagerView.isMoving() is true. From screen 0 without isToToday,
		// this moves to screen 1. Otherwise the day card is handled, or the pager goes to screen
		// 0.
		if (verticalPagerView != null && !verticalPagerView.isMoving()) {
			if ((verticalPagerView.getCurScreen() == 0) && !isToToday) {
				verticalPagerView.showScreen(1);
				return;
			} else {
				if(dayDataView != null){
					if (!dayDataView.isAtTop() && !isToToday) {
						dayDataView.retract(false);
					} else {
						verticalPagerView.showScreen(0);
					}
				}
			}
		}
	}

	/**
	 * 直接设置选中日期并刷新月视图
	 * @param selYear
	 * @param selMonth
	 * @param selDate
	 */
	public void setSelectedDate(int selYear, int selMonth, int selDate) {
		selectedYear = selYear;
		selectedMonth = selMonth;
		selectedDay = selDate;
		// Same button and point handling as onDateSelected, but without the transition check, so
		// the point animation restarts on each call with a day other than today.
		if (selectedDay == currentDay && selectedMonth == currentMonth
				&& selectedYear == currentYear) {
			todayPointView.setVisibility(View.INVISIBLE);
			todayPointView.clearAnimation();
			backTodayButton.setVisibility(View.INVISIBLE);
			updateAdVisibility();
		} else {
			backTodayButton.setVisibility(View.VISIBLE);
			if (imageAdLayout != null)
				imageAdLayout.setVisibility(View.GONE);
			startTodayPointAnimation();
		}
		if (monthView != null) {
			// The month view gets dayViewNeedRefresh as its refresh flag, and that flag is then
			// cleared.
			monthView.setSelectedDate(selectedYear, selectedMonth, selectedDay, dayViewNeedRefresh);
		}
		dayViewNeedRefresh = false;
	}

	private void showCalendarPage() {
		// Shows the title bar and hides the back-to-calendar bar. Any exception is printed and
		// ignored.
		try {
			titleBarLayout.setVisibility(View.VISIBLE);
			backCalendarRoot.setVisibility(View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showTitleBarHint() {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		// Does nothing when the title bar is already visible. Otherwise it switches to a
		// transparent status bar, posts the icon event, hides the back bar and fades the title bar
		// in over 250 ms.
		if (titleBarLayout.getVisibility() == View.VISIBLE) {
			return;
		}
		int color = ContextCompat.getColor(getActivity(), R.color.trans);
		StatusBarHelper.setStatusBarColor(getActivity(), color, false);
		IconEvent iconEvent = new IconEvent();
		iconEvent.icon = getString(R.string.icon28);
		org.greenrobot.eventbus.EventBus.getDefault().post(iconEvent);
		backCalendarRoot.clearAnimation();
		backCalendarRoot.setVisibility(View.GONE);
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setInterpolator(new AccelerateDecelerateInterpolator());
		animation.setDuration(250);
		titleBarLayout.setAnimation(animation);
		animation.start();
		titleBarLayout.setVisibility(View.VISIBLE);
	}

	private void updateYearText() {
		// Shows the selection as the year followed by "年" and a two-digit month followed by "月".
		yearTextView.setText(selectedYear + "年"
				+ UiUtils.twoDigits(selectedMonth) + "月");
	}
	
	public void refreshWeekView() {
		// Only reloads adManager with 1, which is the same call RefreshAdEvent makes.
		if (adManager != null) {
			adManager.reload(1);
		}
	}
	private void showImageAd(AdItem bannerAd) {
		// The banner stays hidden while sync is active, when ads cannot be loaded, or when there
		// is no ad. The red point appears only if the ad counts as new and its image loads.
		if (AppInfoManager.getInstance().isSyncActive() || bannerAd == null || !UiUtils.canLoadAds()) {
			imageAdLayout.setVisibility(View.GONE);
			return;
		}
		boolean isNew = shouldShowAd(bannerAd);
		// The icon image is used while the ad is new or when imageUrl is empty. Otherwise that image is
		// used, which is the same image the click handler loads.
		String picURL = isNew || TextUtils.isEmpty(bannerAd.imageUrl) ? bannerAd.iconUrl : bannerAd.imageUrl;

		imageAdView.loadCustomImage(picURL, R.drawable.blank, new ETNetCustomView.LoadListener() {
			@Override
			public void onLoadSuccess(ETNetCustomView v) {
				bannerPointView.setVisibility(isNew ? View.VISIBLE : View.GONE);
			}

			@Override
			public void onLoadFailed(ETNetCustomView v, String url) {
				if (bannerPointView != null) {
					bannerPointView.setVisibility(View.GONE);
				}
			}
		});
		imageAdLayout.setVisibility(View.VISIBLE);
		imageAdLayout.setAdEventData(bannerAd.id, 11, bannerAd.statsTag);
		imageAdLayout.setAdEventData("", 1, 0);
		StatisticsUtil.onEvent("view", bannerAd.id, 11, bannerAd.statsTag, "", "");
	}

	private void showVipAd(AdItem ad) {
		// The VIP layout is shown before the icon finishes loading, hidden again if loading fails,
		// and its red point is decided by setAdVisibility on success.
		if (ad == null) {
			adLayout.setVisibility(View.GONE);
			return;
		}

		if (AppInfoManager.getInstance().isSyncActive()) {
			adLayout.setVisibility(View.GONE);
			return;
		}

		adImageView.loadCustomImage(ad.iconUrl, R.drawable.blank, new ETNetCustomView.LoadListener() {
			@Override
			public void onLoadSuccess(ETNetCustomView v) {
				setAdVisibility(ad, vipAdPointView);
			}

			@Override
			public void onLoadFailed(ETNetCustomView v, String url) {
				adLayout.setVisibility(View.GONE);
			}
		});
		adLayout.setVisibility(View.VISIBLE);
		adLayout.setAdEventData(ad.id, 11, ad.statsTag);
		adLayout.setAdEventData("", 1, 0);
		StatisticsUtil.onEvent("view", ad.id, 11, ad.statsTag, "", "");
	}

	private void setAdVisibility(AdItem adItem, View v) {
		// The point shows only for a positive redRemindTime that is not yet stored as shown and is
		// not in the future. Example: stored 0 and redRemindTime earlier than now gives visible.
		// Stored equal to redRemindTime gives hidden.
		boolean shouldShow = false;
		if (adItem != null && adItem.redRemindTime > 0) {
			long id = userDataManager.getRedRemindShown(adItem.id);
			boolean isShown = (id == 0 || id != adItem.redRemindTime) ? false : true;
			shouldShow = (!isShown && System.currentTimeMillis() >= adItem.redRemindTime) ? true : false;
		}
		if (shouldShow) {
			v.setVisibility(View.VISIBLE);
		} else {
			v.setVisibility(View.GONE);
		}
	}

	private void showToutiaoAd(AdItem toutiaoAd) {
		// The entry is shown at once with its desc text, if any. A non-empty desc uses the
		// numbered badge layout for the point, and an empty desc uses the plain point. Nothing
		// changes if the load fails.
		toutiaoImageView.loadCustomImage(toutiaoAd.iconUrl, R.drawable.blank, new ETNetCustomView.LoadListener() {
			@Override
			public void onLoadSuccess(ETNetCustomView v) {
				if(!TextUtils.isEmpty(toutiaoAd.desc)) {
					setAdVisibility(toutiaoAd, toutiaoRedPointLayout);
					toutiaoPointView.setVisibility(View.GONE);
				} else {
					setAdVisibility(toutiaoAd, toutiaoPointView);
					toutiaoRedPointLayout.setVisibility(View.GONE);
				}

			}

			@Override
			public void onLoadFailed(ETNetCustomView v, String url) {

			}
		});
		toutiaoLayout.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(toutiaoAd.desc)) {
			toutiaoNumText.setText(toutiaoAd.desc);
			toutiaoNumText.setVisibility(View.VISIBLE);
		} else {
			toutiaoNumText.setVisibility(View.GONE);
		}

		toutiaoLayout.setAdEventData(toutiaoAd.id, 100, toutiaoAd.statsTag);
		toutiaoLayout.setAdEventData("", 1, 0);
		StatisticsUtil.onEvent("view", toutiaoAd.id, 100, toutiaoAd.statsTag, "", "");
	}

	private boolean shouldShowAd(AdItem activityAd) {
		if (activityAd == null) {
			return false;
		}

		// Reads the "id,redRemindTime" string written by the banner click. A value without a comma
		// throws on ids[1], which is caught, so the ad still counts as not shown.
		String id = userDataManager.getBannerAdClicked();
		boolean isShown = false;
		if (!TextUtils.isEmpty(id)) {
			try {
				String[] ids = TextUtils.split(id, ",");
				isShown = TextUtils.equals(ids[0], String.valueOf(activityAd.id))
						&& TextUtils.equals(ids[1], String.valueOf(activityAd.redRemindTime));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		// New means the remind time has been reached and this exact id and time pair has not been
		// clicked.
		final boolean shouldShow = System.currentTimeMillis() >= activityAd.redRemindTime && !isShown;
		return shouldShow;
	}

	public void updateAdPositions() {
		if (isAdded() && context != null) {
			int statusBarHeight = UiUtils.getStatusBarHeight(context);
			// The lower bound is the screen height minus 49 dp. Exposure is reported only for ad
			// layouts that are currently visible.
			int petHeight = AppConstants.screenHeight -
					UiUtils.dip2px(context, 49.0f);

			if (imageAdLayout != null && imageAdLayout.getVisibility() == View.VISIBLE) {
				imageAdLayout.reportExposure(statusBarHeight, petHeight);
			}

			if (adLayout != null && adLayout.getVisibility() == View.VISIBLE) {
				adLayout.reportExposure(statusBarHeight, petHeight);
			}
		}
	}

	private void startTodayPointAnimation() {
		// The animation is loaded once and reused. When it ends, the point is hidden again.
		if (todayAnimation == null) {
			todayAnimation = AnimationUtils.loadAnimation(context,
					R.anim.today_scale_anim);
			todayAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					todayPointView.setVisibility(View.INVISIBLE);
				}
			});
		}

		todayPointView.setVisibility(View.VISIBLE);
		todayPointView.startAnimation(todayAnimation);
	}

	/**
	 * Stops repeat icon loads after the first success. resetAndReload clears it to force a new
	 * load.
	 */
	boolean weekDataLoaded = false;
	public void loadPagerData() {
		// The callback runs only on success. Until then the flag stays false, so a later call may
		// start another load.
		if (!weekDataLoaded && context != null) {
			AdCache.getInstance(context).loadAd(new AdCache.AdLoadCallback() {
				@Override
				public void onLoaded() {
					weekDataLoaded = true;
					handler.sendEmptyMessage(20011);
					AdCache.getInstance(context).reportView();
				}
			});
		}
	}

	private void loadCommonAdData() {
		// Cached JSON goes to the handler at once. Otherwise it is fetched on applicationManager's
		// executor, and an empty result posts nothing, leaving the banner in its current state.
		String jsonTopBannerAd = peacockManager.getCommonADJSONData(
				context, 14, "");
		if (TextUtils.isEmpty(jsonTopBannerAd)) {
			applicationManager.execute(new Runnable() {
				@Override
				public void run() {
					final String requestJSon = peacockManager
							.getCommonADJSONDataNet(context, 14, "");
					if (!TextUtils.isEmpty(requestJSon)) {
						handler.obtainMessage(msgWhatBannerAd, requestJSon).sendToTarget();
					}
				}
			});
		} else {
			handler.obtainMessage(msgWhatBannerAd, jsonTopBannerAd).sendToTarget();
		}
	}

	//头条
	private void loadToutiaoIconData() {
		// Same cache-then-fetch path as the banner, for slot 62 with the "home_toutiao_icon" key.
		String jsonToutiaoIcon = peacockManager.getCommonADJSONData(context, 62, "home_toutiao_icon");

		if (TextUtils.isEmpty(jsonToutiaoIcon)) {
			applicationManager.execute(new Runnable() {
				@Override
				public void run() {
					final String requestJSon = peacockManager.getCommonADJSONDataNet(context, 62, "home_toutiao_icon");
					if (!TextUtils.isEmpty(requestJSon)) {
						handler.obtainMessage(msgWhatToutiaoIcon, requestJSon).sendToTarget();
					}
				}
			});
		} else {
			handler.obtainMessage(msgWhatToutiaoIcon, jsonToutiaoIcon).sendToTarget();
		}
	}

	//VIP
	private void loadVipIconData() {
		// Same cache-then-fetch path for slot 71 with the "home_vip_icon" key.
		String jsonVipIcon = peacockManager.getCommonADJSONData(context, 71, "home_vip_icon");
		if (TextUtils.isEmpty(jsonVipIcon)) {
			applicationManager.execute(new Runnable() {
				@Override
				public void run() {
					final String requestJSon = peacockManager.getCommonADJSONDataNet(
							context, 71, "home_vip_icon");
					if (!TextUtils.isEmpty(requestJSon)) {
						handler.obtainMessage(msgWhatVipIcon, requestJSon).sendToTarget();
					}
				}
			});
		} else {
			handler.obtainMessage(msgWhatVipIcon, jsonVipIcon).sendToTarget();
		}
	}

	public void onEventMainThread(RefreshCalendarEvent e){
		// Forces a month view refresh at the current selection.
		if (monthView != null) {
			monthView.setSelectedDate(selectedYear, selectedMonth, selectedDay, true);
		}
	}
	public void showThemeAd() {
		// Styles both buttons and the description bar in the theme colors, fades the prompt in
		// over 250 ms, and schedules a hide 5 seconds after the fade ends. A touch or either
		// button can hide it sooner.
		int color = getResources().getColor(R.color.color_999999);
		UiUtils.setBackgroundShape(noUseText, 1, color, color, getResources().getColor(R.color.white), getResources().getColor(R.color.color_f7f7f7), UiUtils.dip2px(context, 4.0f));
		UiUtils.setBackgroundShape(useText, 1, AppConstants.themeColor, AppConstants.themeColor, AppConstants.themeColor, AppConstants.themeColor, UiUtils.dip2px(context, 4.0f));
		descLayout.setBackgroundColor(AppConstants.themeColor);
		AlphaAnimation animation = new AlphaAnimation(0, 1);
		animation.setDuration(250);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				themeAdLayout.setVisibility(View.VISIBLE);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						hideThemeAd();
					}
				}, 5000);
			}
		});
		themeAdLayout.clearAnimation();
		themeAdLayout.startAnimation(animation);
	}
	private void hideThemeAd() {
		// Fades out over 250 ms, only when visible, and sets GONE when the fade ends.
		if (themeAdLayout.getVisibility() == View.VISIBLE) {
			AlphaAnimation animation = new AlphaAnimation(1, 0);
			animation.setDuration(250);
			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation arg0) {
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {
				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					themeAdLayout.setVisibility(View.GONE);
				}
			});
			themeAdLayout.clearAnimation();
			themeAdLayout.startAnimation(animation);
		}
	}
	public void setTitleAndSubtitle(String title,String subTitle,boolean loadFirst) {
		// After passing the title to the day card, this always opens the day screen as from 1.
		if (dayDataView != null) {
			dayDataView.setTitleAndSubtitle(title,subTitle, loadFirst);
		}
		showDayScreen(1);
	}
	public void showDayScreen(int from) {
		// Moves the pager from screen 0 to screen 1 first. Then from 1 calls the day card's g()
		// and any other value calls its e(). Exceptions are printed and ignored.
		try {
			if (verticalPagerView !=null) {
				if (verticalPagerView.getCurScreen() == 0) {
					verticalPagerView.showScreen(1, 0);
				}
				if (from == 1) {
					dayDataView.g();
				}else {
					dayDataView.e();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onEventMainThread(SyncEvent event) {
		// A sync event checks again whether the alert banner should appear.
		if (event != null) {
			showAlertBanner();
		}
	}
	public void onEvent(RefreshAdEvent refreshAdEvent) {
		// A refresh request clears the pending flag and reloads adManager at once, so
		// refreshOnVisible does not reload it a second time.
		if (refreshAdEvent.refresh) {
			isCurrentDaySelectedAlert = false;
			adManager.reload(1);
		}
	}
	public void onEvent(MainComponentEvent event) {
		// The day card retracts or not as the event says.
		if (event != null && dayDataView != null) {
			// Events from source 1 are ignored.
			if (event.source == 1) {
				return;
			}
			dayDataView.retract(event.retract);
		}
	}
	private void showAlertBanner() {
		// The banner needs a resumed page, no date selection, a device that is not limited and no
		// active sync. Only cached JSON is read here, with no network fetch.
		if (!isPageResumed || dateSelecting) {
			return;
		}
		if (DeviceStateManager.getInstance().isLimited()) {
			return;
		}
		if (AppInfoManager.getInstance().isSyncActive())
		{
			return;
		}
		final String adJson = peacockManager.getCommonADJSONData(
				context, 39, "home_alert_banner");
		if (!TextUtils.isEmpty(adJson)) {
			SettingsManager2 settingsManager2 = SettingsManager2.getInstance(context);
			AdList alertAdList = AdList.parse(adJson, settingsManager2);
			if (alertAdList != null && alertAdList.adList.size() > 0) {
				AdItem alertAd = alertAdList.adList.get(0);
				boolean isClose = false;
				if (alertAd != null) {
					// Only the first ad is considered, and it is skipped when isAdClosed returns
					// true for its id.
					isClose = settingsManager2.isAdClosed(alertAd.id);
					if (isClose) {
						return;
					} else {
						showAlertAd(alertAd);
					}
				}
			}
		}
	}
	private void showAlertAd(AdItem alertAd) {
		try {
			// Rechecks attachment and the device limit, shows the dialog and records the time it
			// was shown. Any exception is printed and ignored.
			if (context == null || isDetached()) {
				return;
			}
			if (DeviceStateManager.getInstance().isLimited()) {
				return;
			}
			AlertBannerDialog dialog = new AlertBannerDialog(context);
			dialog.showAd(alertAd, 0);
			settingsManager.setAlertBannerTime(System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setPagerAlpha(int verticalOffset) {
		// Maps an offset in the range 0 to 255 onto alpha. For example, 128 gives about 0.5. The
		// title bar keeps its alpha while a date is being selected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (verticalPagerView != null)
				verticalPagerView.setAlpha(verticalOffset / 255f);
			if (titleBarLayout != null &&!dateSelecting) {
				titleBarLayout.setAlpha(verticalOffset / 255f);
			}
		}
	}

	public void setCalendarMode(int calendarMode) {
		// Returns the pager to screen 0 and retracts the day card before handing the new mode to
		// the pager and to every view.
		if (verticalPagerView != null) {
			if (getCurrentScreen() != 0) {
				verticalPagerView.showScreen(0);
			}
			verticalPagerView.setCalendarMode(calendarMode);
		}
		if (dayDataView != null && !dayDataView.isAtTop()) {
			dayDataView.retract(false);
		}
		if (dayDataView != null)dayDataView.setCalendarMode(calendarMode);
		if (monthView != null) {
			monthView.setCalendarMode(calendarMode);
		}
		if (topWeekView != null) {
			topWeekView.setCalendarMode(calendarMode);
		}
		if (bottomWeekView != null) {
			bottomWeekView.setCalendarMode(calendarMode);
		}
	}
	public void onSearchKeyword(String newText) {
		// The keyword goes to both week views and the day card, but not to the month view.
		if (topWeekView != null) {
			topWeekView.setKeyword(newText);
		}
		if (bottomWeekView != null) {
			bottomWeekView.setKeyword(newText);
		}
		if (dayDataView != null) {
			dayDataView.setKeyword(newText);
		}
	}

	public void resetAndReload(boolean isFirst) {
		// Shows the held banner and VIP ads again, so a null ad hides its layout. It then clears
		// weekDataLoaded to force a new icon load and reloads the day card.
		showImageAd(currentBannerAd);
		showVipAd(vipAd);
		weekDataLoaded = false;
		loadPagerData();
		if (dayDataView != null) {
			dayDataView.reload(isFirst);
		}
	}
	public void onCalendarDateChanged(int year,int month){

	}
}

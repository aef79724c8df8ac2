/*
 * Shows the signed-in user's statistics page: counts of notes, events, anniversaries, to-dos and
 * alarms, a pie chart of their shares, a histogram of reminders in two-hour slots, time-index
 * texts and the last sync time. On creation it renders any cached stats JSON from CacheDatabase at
 * once, then fetches fresh stats on a worker thread. Parsed data lands in a UserStats object,
 * computeStats derives totals and maxima into shared fields, and refreshViews draws them when
 * uiHandler handles message 1000. Pulling to refresh or tapping the sync text sends a command
 * through a Messenger to SynService, bound in onStart, which reports progress and results back as
 * messages 1001 and 1002. Scrolling fades the title bar in.
 */
package cn.ralvitor.ecalendar.settings;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ShowNotSyncDataActivity;
import cn.ralvitor.ecalendar.model.event.FinishEvent;
import cn.ralvitor.ecalendar.common.ActivityUtils;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.astro.ObservableScrollView;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.eloader.image.ETImageView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, pull-to-refresh and scroll listener, so the callbacks below are all
 * routed through this one object.
 */
public class UserInfoCenterActivity extends EFragmentActivity implements View.OnClickListener, PullToRefreshRelativeLayout.OnRefreshListener, ObservableScrollView.ScrollViewListener
{
	private RelativeLayout rootLayout; //根布局
	private RelativeLayout titleLayout; //标题栏布局
	private RelativeLayout titleBackgroundLayout; //标题栏背景布局
	private RelativeLayout firstLayout; //首区域布局
	private FrameLayout contentFrame; //内容区域布局（包括空数据提示）
	private RelativeLayout nullLayout; //空数据提示布局
	private LinearLayout contentLayout; //内容区域布局
	private LoadingView loadingView;
	private ProgressBar progressBar; //loading进度条
	private PullToRefreshRelativeLayout pullToRefreshLayout; //下拉刷新
	private ObservableScrollView scrollView;
	private RelativeLayout shareLayout;

	private FrameLayout percentageContainer; //饼状图容器
	private FrameLayout histogramContainer; //柱状图容器
	private ETNetworkImageView avatarView;
	private TextView titleText;
	private TextView jishiNumText; //记事数量
	private TextView eventNumText; //日程数量
	private TextView festivalNumText; //纪念日数量
	private TextView alarmNumText; //闹钟数量
	private TextView todoNumText; //待办数量
	private ClockView clockView;
	private TimeMindView timeMindView;
	private TextView userNameText;
	private TextView yunduanNumText;
	private TextView lastSyncText; //最后同步时间
	private TextView timeMindText; //时间关联度
	private TextView timeStatsPreText; //时间指数描述
	private TextView timeStatsText;
	private TextView timeStatsBelowText;
	private TextView tvTimeMinutePre;
	private TextView tvTimeMinute;
	private TextView tvTimeMinuteBelow;
	private TextView tvTimeBusyPre;
	private TextView busyTimeText;
	private TextView tvTimeBusyBelow;
	private TextView mostUserText; //偏爱类型
	private TextView lastUpdateText;

	private ETIconButtonTextView backButton;
	private ETIconButtonTextView shareButton;

	private ShareDialog shareDialog;
	private CacheDatabase cacheManager;
	private UserStats statsData;
	private SyncManager userInfoManager;
	private AccountManager2 syncConfig;
	/**
	 * Set on the main thread to the raw response only when its status is 1000, and to an empty
	 * string otherwise; message 1000 writes it to the cache only when it is non-empty, so a cached
	 * render never re-saves itself.
	 */
	private String serverResponse; //服务器返回的统计json字符串
	/**
	 * Row key in CacheDatabase; loadCachedStats reads the third column of this row as the stored
	 * JSON.
	 */
	private final String cacheKey = "UserInfoCenterActivity_Info";
	/**
	 * Sum of the five typeCounts; zero or less shows the empty layout and blocks sharing.
	 */
	private int totalCount; //总条数
	/**
	 * initViews hides the cloud message count while this is zero or less.
	 */
	private int yunduanNum = 0; //云端消息数量
	/**
	 * Indexed by maxTypeIndex, so it needs at least five entries.
	 */
	private String[] mostLabels; //偏爱类型标志字符串数组(记事类、日程类等)
	/**
	 * Indexed by maxBusyIndex, so it needs at least twelve entries.
	 */
	private String[] timeLabels; //时间(0-1点、2-3点等)
	/**
	 * Slot i covers hours 2i and 2i+1; for example hours 14 and 15 both add to slot 7.
	 */
	private int[] hourCounts = new int[12]; //一天中每两小时提醒次数
	private int[] typeCounts = new int[5]; //记事、日程、纪念日、待办、闹钟提醒的次数
	/**
	 * Earliest slot holding the highest count; stays 0 when every slot is zero.
	 */
	private int maxBusyIndex; //一天中最繁忙的时间点 取值0-1、2-3、4-5、6-7、8-9、10-11、12-13、14-15、16-17、18-19、20-21、22-23
	private int maxBusyCount; //最繁忙的时间点 提醒的次数
	private int maxTypeIndex; //偏爱的提醒类型 取值0、1、2、3、4分别代表记事、日程、纪念日、待办、闹钟
	private int maxTypeCount; //偏爱类型 提醒次数

	private PercentageView percentageView; //饼状图
	private HistogramView histogramView; //柱状图
	/**
	 * The three channels come from AppConstants.themeColor so onScrollChanged can rebuild the
	 * colour with a changing alpha.
	 */
	private int titleRed; //标题栏的r值
	private int titleGreen; //标题栏的g值
	private int titleBlue; //标题栏的b值
	/**
	 * Added to the computed alpha, so the title background starts at about 50 the moment scrolling
	 * passes titleHideOffset instead of rising from 0.
	 */
	private int alphaBase = 50;
	private int maxAlpha = 255; //标题栏背景最大不透明度
	private int titleHideOffset; //Y轴上滑小于这个数，标题栏透明度为0，大于这个数就逐渐显示
	private int titleFadeRange; //为实现渐变效果而制定的标题栏渐变范围
	/**
	 * Flips to true once, so the animated histogram is requested only the first time it scrolls
	 * into view.
	 */
	private boolean histogramAnimated = false;

	// 同步service通道相关
	private boolean serviceBound; //是否已绑定同步service
	private Messenger serviceMessenger = null; //service的服务信使
	private Messenger replyMessenger = null;
	/**
	 * Built in a field initializer with the no-argument constructor, so it runs on the main
	 * looper. Worker threads and the sync service reach the views only through it. Codes 1 and 2
	 * show and hide the loading view, 3 stretches the content frame, 1000 renders stats, and 1001
	 * and 1002 carry sync progress and results.
	 */
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1:
				{
					loadingView.setVisibility(View.VISIBLE);
					break;
				}
				case 2:
				{
					loadingView.setVisibility(View.GONE);
					break;
				}
				case 3:
				{
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
					if (layoutParams != null)
					{
						// Gives the frame the screen height left below firstLayout and the status
						// bar, so the loading view has a full white area; refreshViews puts it
						// back to WRAP_CONTENT.
						layoutParams.height = AppConstants.screenHeight - firstLayout.getHeight() - UiUtils.getStatusBarHeight(getApplicationContext());
						contentFrame.setLayoutParams(layoutParams);
						contentFrame.setBackgroundColor(Color.WHITE);
					}
					break;
				}
				case 1000: // 统计数据返回
				{
					if (!TextUtils.isEmpty(serverResponse))
					{
						cacheManager.saveCache(cacheKey, serverResponse, System.currentTimeMillis());
					}
					refreshViews();
					break;
				}
				case 1001: // sync progress
				{
					progressBar.setVisibility(View.VISIBLE);
					int progress = 100;
					// arg1 is the done count and arg2 the total, in integer arithmetic: 3 of 12
					// gives 3*100/12 = 25. A zero total shows 100 and avoids dividing by zero.
					if (msg.arg2 != 0)
					{
						progress = msg.arg1 * 100 / msg.arg2;
					}
					progressBar.setProgress(progress);
					break;
				}
				case 1002: // sync reply
				{
					progressBar.setVisibility(View.GONE);
					Bundle bundle = msg.getData();
					String resultCode = bundle.getString("resultCode");

					String errorString = "";
					int failNum = 0;
					int uploadNum = 0;
					int downNum = 0;
					// Only code "1000" reads the counts and stamps the last sync time; every other
					// code leaves failNum, uploadNum and downNum at 0.
					if (resultCode.equals("1000"))
					{
						failNum = bundle.getInt("fail");
						uploadNum = bundle.getInt("upload");
						downNum = bundle.getInt("download");
						// With no failures the text reports upload and download counts, or
						// tongbuSuccess_3 when nothing moved; with failures tongbuSuccess_1 also
						// reports the fail count.
						if (failNum <= 0)
						{
							if (uploadNum + downNum > 0)
							{
								errorString = String.format(getResources().getString(R.string.tongbuSuccess_2), uploadNum, downNum);
							}
							else
							{
								errorString = getResources().getString(R.string.tongbuSuccess_3);
							}
						}
						else
						{
							errorString = String.format(getResources().getString(R.string.tongbuSuccess_1), uploadNum, downNum, failNum);
						}
						syncConfig.setLastSyncTime(System.currentTimeMillis());
					}
					else if (resultCode.equals("2001"))
					{
						errorString = getResources().getString(R.string.syn_nonetwork);
					}
					else if (resultCode.equals("2002"))
					{
						errorString = getResources().getString(R.string.syn_readdataerror);
					}
					else if (resultCode.equals("2003"))
					{
						// Code "2003" leaves the text empty, so neither a dialog nor a toast
						// appears.
						errorString = "";
					}
					else
					{
						errorString = getResources().getString(R.string.syn_fail);
					}

					// Failures on a success code get a dialog whose second button opens
					// ShowNotSyncDataActivity; any other non-empty text is shown as a toast.
					if (failNum > 0 && resultCode.equals("1000"))
					{
						CommonDialog dialog = new CommonDialog(UserInfoCenterActivity.this);
						dialog.setTitle(R.string.notice);
						dialog.setMessage(errorString);
						dialog.setPositiveButton(R.string.btn_ok, null);
						dialog.setNegativeButton(R.string.syn_viewfaildata, new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								startActivity(new Intent(getApplicationContext(), ShowNotSyncDataActivity.class));
							}
						});
						dialog.show();
					}
					else if (!TextUtils.isEmpty(errorString))
					{
						UiUtils.showToast(getApplicationContext(), errorString);
					}

					// The broadcast goes out only when at least one item was downloaded.
					if (downNum > 0)
					{
						BroadcastHelper.sendBroadcast(UserInfoCenterActivity.this, "cn.ralvitor.ecalendar_ACTION_SUISENT_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
					}
					// Also stops the pull-to-refresh spinner if it is still running.
					refreshSyncTime();
					break;
				}
			}
		}
	};

	/**
	 * 服务连接
	 */
	private ServiceConnection syncConnection = new ServiceConnection()
	{
		public void onServiceConnected(ComponentName className, IBinder service)
		{
			// replyMessenger wraps uiHandler, so replies the service sends to it are handled by
			// cases 1001 and 1002.
			serviceMessenger = new Messenger(service);
			replyMessenger = new Messenger(uiHandler);
			// serviceBound turns true only here, not when bindService is called, and
			// onServiceDisconnected leaves it set. onStop relies on this flag to choose whether the
			// service is also stopped.
			serviceBound = true;
		}

		public void onServiceDisconnected(ComponentName className)
		{
			// With the messengers cleared, requestSync falls back to refreshSyncTime and onStop
			// skips the stop message.
			serviceMessenger = null;
			replyMessenger = null;
		}
	};

	/**
	 * EventBus registration here is undone in onDestroy. It lets a FinishEvent close this page
	 * through onEvent.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_center);

		userInfoManager = SyncManager.getInstance(getApplicationContext());
		syncConfig = AccountManager2.getInstance(getApplicationContext());
		mostLabels = getResources().getStringArray(R.array.str_array_user_center_most);
		timeLabels = getResources().getStringArray(R.array.str_array_user_center_time);
		// Scroll thresholds are converted to pixels before initViews, since scroll callbacks
		// compare them against pixel offsets.
		titleHideOffset = UiUtils.dip2px(this, 60);
		titleFadeRange = UiUtils.dip2px(this, 120);
		initViews();
		EventBus.getDefault().register(this);
	}

	// invoked by onCreate
	private void initViews()
	{
		titleRed = Color.red(AppConstants.themeColor);
		titleGreen = Color.green(AppConstants.themeColor);
		titleBlue = Color.blue(AppConstants.themeColor);
		cacheManager = CacheDatabase.getInstance(this);
		statsData = new UserStats();
		rootLayout = (RelativeLayout) findViewById(R.id.ll_root);
		titleLayout = (RelativeLayout) findViewById(R.id.rl_title);
		titleBackgroundLayout = (RelativeLayout) findViewById(R.id.rl_title_background);
		firstLayout = (RelativeLayout) findViewById(R.id.rl_first);
		contentFrame = (FrameLayout) findViewById(R.id.fl_content);
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		nullLayout = (RelativeLayout) findViewById(R.id.rl_null);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		pullToRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollView);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		percentageContainer = (FrameLayout) findViewById(R.id.fl_percentageView);
		histogramContainer = (FrameLayout) findViewById(R.id.fl_histogramView);
		avatarView = (ETNetworkImageView) findViewById(R.id.iv_user_avatar);
		titleText = (TextView) findViewById(R.id.tv_title);
		jishiNumText = (TextView) findViewById(R.id.tv_jishi_num);
		eventNumText = (TextView) findViewById(R.id.tv_event_num);
		festivalNumText = (TextView) findViewById(R.id.tv_festival_num);
		alarmNumText = (TextView) findViewById(R.id.tv_alarm_num);
		todoNumText = (TextView) findViewById(R.id.tv_todo_num);
		clockView = (ClockView) findViewById(R.id.clockView);
		timeMindView = (TimeMindView) findViewById(R.id.timeMindView);
		userNameText = (TextView) findViewById(R.id.mine_user_name_txt);
		yunduanNumText = (TextView) findViewById(R.id.tv_yunduan_num);
		lastSyncText = (TextView) findViewById(R.id.tv_last_time_syn);
		timeMindText = (TextView) findViewById(R.id.tv_time_mind);
		mostUserText = (TextView) findViewById(R.id.tv_which_user);
		timeStatsText = (TextView) findViewById(R.id.tv_time_tongji);
		timeStatsPreText = (TextView) findViewById(R.id.tv_time_tongji_pre);
		timeStatsBelowText = (TextView) findViewById(R.id.tv_time_tongji_below);
		tvTimeMinute = (TextView) findViewById(R.id.tv_time_minute);
		tvTimeMinutePre = (TextView) findViewById(R.id.tv_time_minute_pre);
		tvTimeMinuteBelow = (TextView) findViewById(R.id.tv_time_minute_below);
		busyTimeText = (TextView) findViewById(R.id.tv_time_busy);
		tvTimeBusyPre = (TextView) findViewById(R.id.tv_time_busy_pre);
		tvTimeBusyBelow = (TextView) findViewById(R.id.tv_time_busy_below);
		lastUpdateText = (TextView) findViewById(R.id.tv_last_time_update);
		shareLayout = (RelativeLayout) findViewById(R.id.rl_share);
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		shareButton = (ETIconButtonTextView) findViewById(R.id.btn_share);

		avatarView.setOnClickListener(this);
		userNameText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		lastSyncText.setOnClickListener(this);

		// Both the content and the empty layouts stay hidden until refreshViews decides which one
		// applies.
		nullLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);

		// View.setAlpha exists only from Honeycomb on, so older devices hide the title instead of
		// fading it.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
		{
			titleText.setVisibility(View.GONE);
		}
		else
		{
			titleText.setAlpha(0);
		}

		if (isTranslucentStatusBar)
		{
			// One params object sized to the status bar height plus 46dp is shared by the title
			// bar and its background, so the two stay the same size.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(AppConstants.screenWidth, UiUtils.getStatusBarHeight(this) + UiUtils.dip2px(this, 46));
			titleLayout.setLayoutParams(params);
			titleBackgroundLayout.setLayoutParams(params);
		}
		UiUtils.setPressEffect(shareLayout, this);

		pullToRefreshLayout.setScrollView(scrollView);
		scrollView.setScrollViewListener(this);
		pullToRefreshLayout.setRefreshTexts(getResources().getString(R.string.refresh_release_syn), getResources().getString(R.string.refresh_pull_syn), getResources().getString(R.string.refresh_syning));
		pullToRefreshLayout.setTextColorType(1);
		pullToRefreshLayout.setOnRefreshListener(this);

		setTheme(rootLayout);

		avatarView.setDisplayMode(ETImageView.DisplayMode.CIRCLE);

		if (yunduanNum <= 0)
		{
			yunduanNumText.setVisibility(View.GONE);
		}
		else
		{
			yunduanNumText.setVisibility(View.VISIBLE);
			yunduanNumText.setText(getResources().getString(R.string.user_center_message_num_yunduan, yunduanNum));
		}

		long lastSyncTime = syncConfig.getLastSyncTime();
		// A stored time of 0 means no sync has happened yet. Both labels then show the same
		// no-sync text, just as refreshSyncTime does.
		if (lastSyncTime == 0)
		{
			lastSyncText.setText(getResources().getString(R.string.noTongbu));
			lastUpdateText.setText(getResources().getString(R.string.noTongbu));
		}
		else
		{
			Date date = new Date(lastSyncTime);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			lastSyncText.setText(getResources().getString(R.string.lastTongbuTime) + dateFormat.format(date));
			//更新
			lastUpdateText.setText(dateFormat.format(date) + " " + getResources().getString(R.string.str_user_center_update));
		}
		// Must run last, since it may render at once and needs the views and statsData set up
		// above.
		loadCachedStats();
	}

	// get statsData from cdb or server
	private void loadCachedStats()
	{
		Cursor c = null;

		try
		{
			c = cacheManager.queryCache(cacheKey);
			if (c != null && c.moveToNext())
			{
				String cStr = c.getString(2);
				statsData.parseStats(cStr);
				computeStats();
				uiHandler.sendEmptyMessage(1000);
				requestStats(false);
			}
			else
			{
				//加载动画
				requestStats(true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			requestStats(true);
		}
		finally
		{
			if (c != null)
			{
				c.close();
			}
		}
	}

	/**
	 * With showProgress true it queues message 3 and then message 1 before the network call, and
	 * message 2 one second after the call ends or fails. Parsing and computing run in a Runnable
	 * posted to uiHandler, so statsData and the derived counters are changed only on the main
	 * thread.
	 */
	private void requestStats(final boolean showProgress)
	{
		// The network call runs off the main thread. Results reach the views only through
		// uiHandler.
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					if (showProgress)
					{
						//显示加载动画
						uiHandler.sendEmptyMessage(3);
						uiHandler.sendEmptyMessage(1);
					}
					// Hashtable rejects null values, so a null uid, device or token throws here
					// and lands in the outer catch before any request is sent.
					Hashtable<String, String> temphash = new Hashtable<String, String>();
					temphash.put("app_key", "YOUR_APP_KEY");
					temphash.put("uid", syncConfig.getUid());
					temphash.put("up", "ANDROID");
					temphash.put("device", syncConfig.getDevice());
					temphash.put("acctk", syncConfig.getAccountToken());
					NetworkManager.addCommonParams(ApplicationManager.appContext, temphash);
					NetworkManager hn = NetworkManager.getInstance();

					// Blocking network call on this worker thread; the result is handed to the
					// main thread through the posted Runnable.
					final String response = hn.request(ApiUrls.USER_CENTER_STATS_URL, temphash);
					uiHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							try
							{
								// A response without status 1000 leaves statsData as it was, but
								// computeStats and the re-render still run. Invalid JSON throws
								// instead, which skips the render and clears serverResponse.
								statsData.parseStats(response);
								computeStats();
								// Only a response with status 1000 is kept for the cache.
								serverResponse = new JSONObject(response).optInt("status") == 1000 ? response : "";
								uiHandler.sendEmptyMessage(1000);
							}
							catch (Exception e)
							{
								serverResponse = "";
								e.printStackTrace();
							}
						}
					});
				}
				catch (Exception e)
				{
					serverResponse = "";
					e.printStackTrace();
				}
				finally
				{
					if (showProgress)
					{
						// Sent from finally, so the loading view is hidden one second after either
						// success or failure.
						uiHandler.sendEmptyMessageDelayed(2, 1000);
					}
				}
			}
		}.start();
	}

	// parse statsData from response
	private class UserStats
	{
		public String timeIndex;
		public String timeDesc;
		public String timeOrder;
		public int sumTime;
		public HashMap<Integer, Integer> timeStats = new HashMap<Integer, Integer>();
		public HashMap<String, Integer> ugcStats = new HashMap<String, Integer>();

		/**
		 * Synchronized so that parses into this same object never overlap.
		 */
		public synchronized void parseStats(String respon) throws JSONException
		{
			JSONObject json = new JSONObject(respon);
			// Only status 1000 clears and refills the maps. When "data" is absent the maps end up
			// empty but the four scalar fields keep their previous values; optString and optInt
			// yield "" and 0 for missing keys.
			if (json.optInt("status") == 1000)
			{
				timeStats.clear();
				ugcStats.clear();

				JSONObject jsonData = json.optJSONObject("data");
				if (jsonData != null)
				{
					sumTime = jsonData.optInt("sumTime");
					timeIndex = jsonData.optString("timeIndex");
					timeDesc = jsonData.optString("timeDesc");
					timeOrder = jsonData.optString("timeOrder");

					JSONObject timeStatsJson = jsonData.optJSONObject("timeStats");
					if (timeStatsJson != null)
					{
						Iterator<String> iter = timeStatsJson.keys();
						while (iter.hasNext())
						{
							String key = iter.next();
							int timeNum = timeStatsJson.optInt(key);
							// A key that is not a decimal integer makes parseInt throw
							// NumberFormatException, which passes out of this method to the
							// callers' catch blocks.
							timeStats.put(Integer.parseInt(key), timeNum);
						}
					}

					JSONObject ugcStatsJson = jsonData.optJSONObject("ugcStats");
					if (ugcStatsJson != null)
					{
						Iterator<String> iter = ugcStatsJson.keys();
						while (iter.hasNext())
						{
							String key = iter.next();
							int ugcNum = ugcStatsJson.optInt(key);
							ugcStats.put(key, ugcNum);
						}
					}
				}
			}
		}
	}

	// compute display statsData
	private synchronized void computeStats()
	{
		totalCount = 0;

		maxTypeIndex = 0;
		maxTypeCount = 0;
		typeCounts[0] = statsData.ugcStats.get("NOTE");
		typeCounts[1] = statsData.ugcStats.get("EVENT");
		typeCounts[2] = statsData.ugcStats.get("FESTIVAL");
		typeCounts[3] = statsData.ugcStats.get("TODO");
		typeCounts[4] = statsData.ugcStats.get("ALERT");
		for (int i = 0; i < typeCounts.length; i++)
		{
			totalCount += typeCounts[i];

			if (typeCounts[i] > maxTypeCount)
			{
				maxTypeCount = typeCounts[i];
				maxTypeIndex = i;
			}
			else if (typeCounts[i] == maxTypeCount && i == 1)
			{
				maxTypeCount = typeCounts[1];
				maxTypeIndex = 1;
			}
		}

		maxBusyCount = 0;
		maxBusyIndex = 0;
		// hourCounts is reused between calls and filled with +=, so it must be zeroed first.
		for (int i = 0; i < hourCounts.length; i++)
		{
			hourCounts[i] = 0;
		}
		Iterator<Map.Entry<Integer, Integer>> iterator = statsData.timeStats.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry<Integer, Integer> entry = iterator.next();
			// Folds hours 0 to 23 into twelve two-hour slots, so hour 9 adds to slot 4. Keys
			// outside 0 to 23 are ignored.
			switch (entry.getKey().intValue())
			{
				case 0:
				case 1:
					hourCounts[0] += entry.getValue();
					break;
				case 2:
				case 3:
					hourCounts[1] += entry.getValue();
					break;
				case 4:
				case 5:
					hourCounts[2] += entry.getValue();
					break;
				case 6:
				case 7:
					hourCounts[3] += entry.getValue();
					break;
				case 8:
				case 9:
					hourCounts[4] += entry.getValue();
					break;
				case 10:
				case 11:
					hourCounts[5] += entry.getValue();
					break;
				case 12:
				case 13:
					hourCounts[6] += entry.getValue();
					break;
				case 14:
				case 15:
					hourCounts[7] += entry.getValue();
					break;
				case 16:
				case 17:
					hourCounts[8] += entry.getValue();
					break;
				case 18:
				case 19:
					hourCounts[9] += entry.getValue();
					break;
				case 20:
				case 21:
					hourCounts[10] += entry.getValue();
					break;
				case 22:
				case 23:
					hourCounts[11] += entry.getValue();
					break;
			}
		}
		// Strict > keeps the earliest slot on ties; if every slot is zero, maxBusyCount stays 0
		// and refreshViews shows the no-busy-time text.
		for (int i = 0; i < hourCounts.length; i++)
		{
			if (hourCounts[i] > maxBusyCount)
			{
				maxBusyIndex = i;
				maxBusyCount = hourCounts[i];
			}
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (!TextUtils.isEmpty(syncConfig.getUid()))
		{
			if (TextUtils.isEmpty(userInfoManager.getAvatar()))
			{
				if (userInfoManager.getAvatarResId() != -1)
				{
					avatarView.setImageResource(userInfoManager.getAvatarResId());
				}
				else
				{
					avatarView.setImageResource(R.drawable.login_head_icon);
				}
			}
			else
			{
				avatarView.loadImage(userInfoManager.getAvatar(), R.drawable.home_touxiang);
			}
			userNameText.setText(userInfoManager.getNickName());
		}
	}

	// refresh items of level1
	private void refreshViews()
	{
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentFrame.getLayoutParams();
		if (layoutParams != null && layoutParams.height != LinearLayout.LayoutParams.WRAP_CONTENT)
		{
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			contentFrame.setLayoutParams(layoutParams);
			contentFrame.setBackgroundColor(Color.TRANSPARENT);
		}

		if (totalCount <= 0)
		{
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) nullLayout.getLayoutParams();
			params.height = AppConstants.screenHeight - firstLayout.getHeight() - UiUtils.getStatusBarHeight(getApplicationContext());
			nullLayout.setLayoutParams(params);
			nullLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
		}
		else
		{
			nullLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			clockView.start();

			// like
			mostUserText.setText(mostLabels[maxTypeIndex]);

			// percentage view
			if (percentageView == null)
			{
				percentageView = new PercentageView(getApplicationContext());
				percentageView.setViewSize(UiUtils.dip2px(getApplicationContext(), 160), UiUtils.dip2px(getApplicationContext(), 208));
			}
			percentageView.setData(typeCounts, totalCount);
			if (percentageContainer.getChildCount() == 0)
			{
				percentageContainer.addView(percentageView);
			}
			// hour histogram view
			if (histogramView == null)
			{
				histogramView = new HistogramView(getApplicationContext());
				histogramView.setViewSize(AppConstants.screenWidth, UiUtils.dip2px(getApplicationContext(), 180));
			}
			// Drawn here without animation; onScrollChanged sets the same data again with
			// animation once the chart scrolls into view.
			histogramView.setData(hourCounts, maxBusyCount, false);
			if (histogramContainer.getChildCount() == 0)
			{
				histogramContainer.addView(histogramView);
			}

			// items of level 1 datas
			jishiNumText.setText("" + typeCounts[0]);
			eventNumText.setText("" + typeCounts[1]);
			festivalNumText.setText("" + typeCounts[2]);
			todoNumText.setText("" + typeCounts[3]);
			alarmNumText.setText("" + typeCounts[4]);

			// 时间关联度
			timeMindText.setText(statsData.timeIndex);
			// A timeIndex that is not an integer makes parseInt throw. The text above is still
			// shown, but the view is neither given data nor started.
			try
			{
				timeMindView.setData(Integer.parseInt(statsData.timeIndex));
				timeMindView.start();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			//时间指数
			if (statsData.timeIndex.equals("") || statsData.timeIndex.equals("0"))
			{
				timeStatsText.setVisibility(View.GONE);
				timeStatsBelowText.setVisibility(View.GONE);
				timeStatsPreText.setText(String.format(getString(R.string.str_time_mind_null), statsData.timeDesc));
			}
			else
			{
				timeStatsText.setVisibility(View.VISIBLE);
				timeStatsBelowText.setVisibility(View.VISIBLE);
				timeStatsPreText.setText(String.format(getString(R.string.str_time_mind_pre), statsData.timeDesc));
				timeStatsText.setText(statsData.timeOrder);
			}

			//总共用时
			if (statsData.sumTime == 0)
			{
				tvTimeMinute.setVisibility(View.GONE);
				tvTimeMinuteBelow.setVisibility(View.GONE);
				tvTimeMinutePre.setText(String.format(getString(R.string.str_total_time_null), statsData.timeDesc));
			}
			else
			{
				tvTimeMinute.setVisibility(View.VISIBLE);
				tvTimeMinuteBelow.setVisibility(View.VISIBLE);
				tvTimeMinutePre.setText(String.format(getString(R.string.str_total_time_pre), statsData.timeDesc));
				tvTimeMinute.setText("" + statsData.sumTime);
			}

			//最繁忙的时段
			if (maxBusyCount == 0)
			{
				busyTimeText.setVisibility(View.GONE);
				tvTimeBusyBelow.setVisibility(View.GONE);
				tvTimeBusyPre.setText(String.format(getString(R.string.str_busy_time_null), statsData.timeDesc));
			}
			else
			{
				busyTimeText.setVisibility(View.VISIBLE);
				tvTimeBusyBelow.setVisibility(View.VISIBLE);
				tvTimeBusyPre.setText(String.format(getString(R.string.str_busy_time_pre), statsData.timeDesc));
				busyTimeText.setText(timeLabels[maxBusyIndex]);
			}

		}
	}

	/**
	 * Called after a sync reply and whenever a sync command could not be sent, so the
	 * pull-to-refresh spinner always stops.
	 */
	public void refreshSyncTime()
	{
		if (pullToRefreshLayout.isRefreshing())
		{
			pullToRefreshLayout.stopRefresh();
		}
		long lastSyncTime = syncConfig.getLastSyncTime();
		if (lastSyncTime == 0)
		{
			lastSyncText.setText(getResources().getString(R.string.noTongbu));
			lastUpdateText.setText(getResources().getString(R.string.noTongbu));
		}
		else
		{
			Date date = new Date(lastSyncTime);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			lastSyncText.setText(getResources().getString(R.string.lastTongbuTime) + dateFormat.format(date));
			//更新
			lastUpdateText.setText(dateFormat.format(date) + " " + getResources().getString(R.string.str_user_center_update));
		}
	}

	// 发送同步指令，并重新获取统计数据
	public void requestSync()
	{
		boolean sent = false;
		if (serviceMessenger != null)
		{
			Message msg = Message.obtain(null, -1, 0, 0);
			msg.replyTo = replyMessenger;
			try
			{
				serviceMessenger.send(msg);
				sent = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		if (!sent)
		{
			refreshSyncTime();
		}

		requestStats(false);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_back: //返回
			{
				finish();
				break;
			}
			case R.id.btn_share: //分享
			case R.id.rl_share: //分享
			{
				// Sharing needs some data, since the shared image is a capture of the statistics
				// view.
				if (totalCount <= 0)
				{
					UiUtils.showToast(getApplicationContext(), R.string.str_can_not_share);
					return;
				}
				// The dialog is built once per activity, so its text keeps the timeOrder that was
				// current at the first share.
				if (shareDialog == null)
				{
					shareDialog = new ShareDialog(this);
					shareDialog.initItems();

					// share content
					String shareStr = String.format(getString(R.string.into_share_to_sina), statsData.timeOrder);
					shareDialog.setShareContentWithImage("", shareStr, AppConstants.pictureDir + "shot.jpg", "");
					shareDialog.setImageOnly(true);
				}
				shareDialog.show();

				// Runs 100 ms after the dialog is shown. firstLayout is painted with the theme
				// colour only while scrollView is captured, then made transparent again.
				uiHandler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						firstLayout.setBackgroundColor(AppConstants.themeColor);
						ActivityUtils.captureView(scrollView);
						firstLayout.setBackgroundColor(Color.TRANSPARENT);
					}
				}, 100L);

				break;
			}
			case R.id.iv_user_avatar: // 用户头像
			case R.id.mine_user_name_txt: // 用户名称
			{
				startActivity(new Intent(getApplicationContext(), UserInfoSettingsActivity.class));
				break;
			}
			case R.id.tv_last_time_syn: // 立即同步
			{
				requestSync();
				break;
			}
			default:
			{
				break;
			}
		}
	}

	@Override
	public void onRefresh()
	{
		requestSync();
	}

	// 同步服务连接相关==============================

	@Override
	protected void onStart()
	{
		super.onStart();
		// serviceBound turns true only in onServiceConnected, so a start that comes after a bind
		// whose connection has not yet arrived binds again.
		if (!serviceBound)
		{
			bindService(new Intent(getApplicationContext(), SynService.class), syncConnection, Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	public void onStop()
	{
		// Sends what -2 to the service before the binding is released; this step is skipped when
		// the service is not connected.
		if (serviceMessenger != null)
		{
			try
			{
				Message msg = Message.obtain(null, -2, 0, 0);
				serviceMessenger.send(msg);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// If the connection never completed, the pending binding is released and the service is
		// stopped directly.
		if (serviceBound)
		{
			// Clearing the flag lets the next onStart bind again.
			unbindService(syncConnection);
			serviceBound = false;
		}
		else
		{
			unbindService(syncConnection);
			Intent intent = new Intent(getApplicationContext(), SynService.class);
			stopService(intent);
		}

		super.onStop();
	}

	// collapsing view相关===============================

	@Override
	public void onPageStateChanged(boolean toTop, int currentPage)
	{
	}

	@Override
	public void onPageReset()
	{

	}

	/**
	 * Below titleHideOffset the title is invisible. Above it, alpha = 255 / titleFadeRange *
	 * (scrollY - titleHideOffset) + 50, capped at 255. For example, at density 2 the offset is 120
	 * px and the range 240 px, so scrollY 240 gives 127 + 50 = 177, and the cap is reached near
	 * scrollY 313.
	 */
	@Override
	public void onScrollChanged(View view, int scrollX, int scrollY, int oldX, int oldY)
	{
		if (scrollY <= titleHideOffset) //小于这个数，透明度为0
		{
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
			{
				titleText.setVisibility(View.GONE);
			}
			else
			{
				titleText.setAlpha(0);
			}
			titleBackgroundLayout.setBackgroundColor(Color.argb(0, titleRed, titleGreen, titleBlue));
		}
		else
		{
			// The float division keeps the fractional step per pixel; the int cast truncates only
			// the final product.
			int alpha = (int) (((float) maxAlpha) / titleFadeRange * (scrollY - titleHideOffset)) + alphaBase;
			if (alpha > maxAlpha)
			{
				alpha = maxAlpha;
			}

			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
			{
				titleText.setVisibility(View.GONE);
			}
			else if (alpha == 0)
			{
				titleText.setAlpha(0);
			}
			else
			{
				titleText.setAlpha(1.0f * alpha / maxAlpha);
			}
			titleBackgroundLayout.setBackgroundColor(Color.argb(alpha, titleRed, titleGreen, titleBlue));
		}

		// The first time the histogram container's top edge is above the screen bottom, the chart
		// is set again with animation, once only.
		if (histogramContainer.getChildCount() > 0)
		{
			int[] position = new int[2];
			histogramContainer.getLocationOnScreen(position);
			if (position[1] < AppConstants.screenHeight)
			{
				if (!histogramAnimated)
				{
					histogramAnimated = true;
					histogramView.setData(hourCounts, maxBusyCount, true);
				}
			}
		}
	}

	@Override
	public boolean isPageEmpty()
	{
		return false;
	}

	@Override
	protected void onDestroy()
	{
		// Stops the clock and time-index views that refreshViews starts.
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		clockView.stop();
		timeMindView.stop();
	}

	/**
	 * Any FinishEvent posted on the default EventBus closes this page.
	 */
	public void onEvent(FinishEvent messageEvent)
	{
		finish();
	}
}

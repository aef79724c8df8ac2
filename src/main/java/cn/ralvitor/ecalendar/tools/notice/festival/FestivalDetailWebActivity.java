/*
 * Shows the detail page for one calendar notice or festival. onCreate picks the notice bean from
 * intent extras: by name and type, by database id, by channel id, or from built-in table data. It
 * closes the page when no bean is found, then computes the next occurrence date and builds the
 * views. Two background threads report to the shared uiHandler: one parses detail items and posts
 * codes 3, then 1 or 2; the other requests ads for the occurrence time and posts codes 5 and 4.
 * Sharing later snapshots a hidden share layout, and the ring and pin-to-top toggles write back
 * through preferences, the database and ReminderManager.
 */
package cn.ralvitor.ecalendar.tools.notice.festival;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ActivityUtils;
import cn.ralvitor.ecalendar.common.CalendarTableDataManager;
import cn.ralvitor.ecalendar.common.DayDiffCalculator;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.customviews.ETListView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.AlmanacManager;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.share.ShareMenuMaps;
import cn.ralvitor.eloader.image.ETNetImageView;
import cn.psea.sdk.PeacockManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalDetailWebActivity extends EFragmentActivity implements
		View.OnClickListener {

	private Activity activity;
	private SettingsManager settingsMgr;
	private PeacockManager peacockManager;
	private int themeType;
	/**
	 * Starts as the intent's "dataId" (default -10) and may be replaced in onCreate by the id
	 * found by name or taken from the loaded bean; later branches compare it with the seasonal ids
	 * and MAX_LOCAL_ID.
	 */
	private int dataId;
	private String name;
	private String type;
	/**
	 * year, month and date come from the intent and are 1-based for month; they only feed the
	 * seasonal text and table lookups, while displayed dates come from noticeBean after
	 * refreshDates.
	 */
	private int year;
	private int month;
	private int date;

	private RelativeLayout titleLayout;// 标题布局
	private ETIconButtonTextView backButton;// 返回按钮
	private ETIconButtonTextView moreButton;// 更多按钮
	private ETIconButtonTextView ringButton;// 提醒按钮
	private LoadingView loadingView;
	private TextView calendarTextView;
	private ETListView listView;
	private FestivalHeaderView headerView;
	private FestivalAdapter adapter;
	private ETNetworkImageView coverImage;
	private ETADLayout adLayout;
	private AdItem festivalBean;
	private EcalendarNoticeLightBean noticeBean;
	private FestivalData festivalData;
	private TextView shareTitleText;
	private RelativeLayout shareContentLayout;
	private ImageView shareContentImage;
	private ShareDialog shareDialog;
	/**
	 * Set only for the SANFU and SHUJIU ids, from element 1 of getShuJiuOrShufu; when non-empty,
	 * shareNotice builds dis_time and the share description from it.
	 */
	private String lunarDateText;/* 数九或数伏文案 */

	private boolean isTop;
	/**
	 * Makes onResume schedule the delayed padding refresh on the first resume only.
	 */
	private boolean hasScheduledRefresh = false;
	/*是否从提醒跳转*/
	private boolean fromReminder=false;
	/*来源类型，用于页面统计*/
	private int fromType=1;
	/**
	 * Created on the activity's thread, so the worker threads below touch views only through these
	 * message codes: 1 details ready, 2 no details, 3 show loading, 4 icon ads, 5 banner ad.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// The first parsed item goes to the header and is removed, so the adapter gets the
				// rest: with 4 items the header shows item 0 and the adapter gets 3; with 1 item
				// the adapter is left empty.
				if (festivalData != null && festivalData.items.size() > 0) {
					// The footer-count check keeps a repeated message 1 from stacking more than
					// one 38dp spacer under the list.
					if(listView.getFooterViewsCount()<=0){
						TextView footer=new TextView(activity);
						footer.setHeight(UiUtils.dip2px(activity, 38.0F));
						listView.addFooterView(footer);
					}
					FestivalItem item = festivalData.items.get(0);
					if (headerView != null) {
						headerView.setFirstItem(item);
					}
					festivalData.items.remove(0);

					if (festivalData.items.size() > 0) {
						adapter.setData(festivalData.items);
						adapter.notifyDataSetChanged();
					}
				}
				loadingView.setVisibility(View.GONE);
				break;
			case 2:
				loadingView.setVisibility(View.GONE);
				if (headerView != null) {
					// Code 2 means no detail items were found, so the header falls back to the
					// notice's note text.
					headerView.setDescription(noticeBean.note);
				}
				break;
			case 3:
				loadingView.setVisibility(View.VISIBLE);
				break;
			case 4:
				// obj is the icon-ad list built in fetchBannerData, hence the unchecked cast.
				ArrayList<AdItem> festivalAdList = (ArrayList<AdItem>) msg.obj;
				if (festivalAdList != null && festivalAdList.size() > 0) {
					if (headerView != null) {
						// The flag tells the header whether a banner ad already arrived;
						// fetchBannerData posts code 5 before code 4 from the same thread, so when
						// both exist festivalBean is set by the time this runs.
						headerView
								.setIconAds(festivalAdList, festivalBean != null);
					}
				}
				break;
			case 5:
				ArrayList<AdItem> adlist = (ArrayList<AdItem>) msg.obj;
				if (adlist != null && adlist.size() > 0) {
					// Only the first banner item is used; it becomes festivalBean, which the
					// header's ad listener later hands to adLayout.handleAd.
					festivalBean = adlist.get(0);
					// The cover bitmap is copied into shareContentImage on success so the share
					// snapshot shows the same picture; on failure both fall back to the default
					// drawable.
					coverImage.loadImage(festivalBean.imageUrl,
							R.drawable.festival_details_bg,
							new ETNetImageView.ImageLoadCallback() {

								@Override
								public void onLoadSuccess(ETNetImageView paramETNetImageView) {
									if (paramETNetImageView != null) {
										Bitmap bitmap = paramETNetImageView
												.getImageBitmap();
										shareContentImage
												.setImageBitmap(bitmap);
									}
								}

								@Override
								public void onLoadFailed(
										ETNetImageView paramETNetImageView,
										String paramString) {
									shareContentImage
											.setImageResource(R.drawable.festival_details_bg);
								}
							});
					adLayout.setAdEventData(festivalBean.id, 22, festivalBean.adFlag);
					// 广告上报
					adLayout.setStatsArgs("", "-7.1", "");
					adLayout.reportExposure(0, AppConstants.bottomPadding);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_festival_detail_web);
		settingsMgr = SettingsManager
				.getInstance(this);
		peacockManager = PeacockManager.getInstance(activity,
				AppConstants.peacockAppKey);
		themeType = getBackgoundImage();

		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = c.get(Calendar.MONTH);
		int nowDate = c.get(Calendar.DAY_OF_MONTH);
		Intent intent = getIntent();
		// -10 is the fallback when the caller gave no id and no name.
		dataId = intent.getIntExtra("dataId", -10);
		year = intent.getIntExtra("year", nowYear);
		// Calendar.MONTH is 0-based, so 1 is added to keep the default consistent with 1-based
		// extras.
		month = intent.getIntExtra("month", nowMonth + 1);
		date = intent.getIntExtra("date", nowDate);
		fromReminder=getIntent().getBooleanExtra("isComeRemind",false);
		name = intent.getStringExtra("name");
		type = intent.getStringExtra("type");
		try {
			// Only the two seasonal ids get the extra text; any exception is logged and
			// lunarDateText stays null.
			if (dataId == CalendarTableDataManager.SANFU_ID || dataId == CalendarTableDataManager.SHUJIU_ID) {
				lunarDateText = new CnJieQiManager(year, month).getShuJiuOrShufu(date)[1];
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
		// A non-empty name takes priority over the id. For type "1", a name-based festival id of
		// -1 falls back to the database row matched by name and adopts that row's id.
		if (!TextUtils.isEmpty(name)) {
			if (type.equals("1")) {
				dataId = UiUtils.getFestivalIdByName(this, name);
				if (dataId == -1) {
					noticeBean = loadNoticeBean(false);
					dataId = noticeBean.id;
				} else {
					c = Calendar.getInstance();
					int lYear = c.get(Calendar.YEAR);
					// Channel notices found by name are looked up for the current year, not the
					// year extra.
					noticeBean = ChannelUtils.getNoticeBean(
							getApplicationContext(), dataId, lYear);
				}
				fromType=1;
			} else if (type.equals("2")) {
				// Type "2" scans the table data for the first entry whose title equals the name;
				// with no match noticeBean stays null and the page closes.
				ArrayList<EcalendarTableDataBean> noticeList = CalendarTableDataManager.getTableDataList();
				for (int i = 0; i < noticeList.size(); i++) {
					if (TextUtils.equals(noticeList.get(i).title, name)) {
						noticeBean = (EcalendarNoticeLightBean) noticeList.get(i);
						break;
					}
				}
				fromType=2;
			} else if (type.equals("3")) {
				// Type "3" resolves the name against the requested date; dataId changes only when
				// a bean is found.
				noticeBean = (EcalendarNoticeLightBean) CalendarTableDataManager.getDataByName(name, year, month, date);
				if (noticeBean != null) {
					dataId = noticeBean.id;
				}
				fromType=2;
			}
		} else if (dataId > 0) {
			// Positive ids are database notices loaded by id.
			noticeBean = loadNoticeBean(true);
			fromType=1;
		} else if (dataId > CalendarTableDataManager.MAX_LOCAL_ID) {
			c = Calendar.getInstance();
			int lYear = c.get(Calendar.YEAR);
			noticeBean = ChannelUtils.getNoticeBean(
					getApplicationContext(), dataId, year < 1900 ? lYear : year);
			fromType=1;
		} else {
			// The remaining ids resolve to built-in table data for the requested date, through a
			// separate lookup for the two seasonal ids.
			if (dataId == CalendarTableDataManager.SANFU_ID || dataId == CalendarTableDataManager.SHUJIU_ID) {
				noticeBean = (EcalendarNoticeLightBean) CalendarTableDataManager.getSeasonDataById(dataId, year, month, date);
				fromType=2;
			} else {
				noticeBean = (EcalendarNoticeLightBean) CalendarTableDataManager.getDataById(dataId, year, month, date);
				fromType=2;
			}
		}
		// Every lookup except loadNoticeBean can yield null, and a name with a type other than "1"
		// to "3" leaves it null; refreshDates and initViews both dereference the bean, so the page
		// closes first.
		if (noticeBean == null) {
			close();
			return;
		}
		// refreshDates must run before initViews and fetchBannerData, which read the occurrence
		// year, month and date it writes into noticeBean.
		refreshDates();
		initViews();

		// 设置返回按钮
		uiHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if(fromReminder&&activityManager.getActivityCount()==0){
					int date = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					calendarTextView.setVisibility(View.VISIBLE);
					calendarTextView.setText(UiUtils.twoDigits(date));
					backButton.setButtonType(13);
				}else{
					calendarTextView.setVisibility(View.GONE);
					backButton.setButtonType(2);
				}
			}
		}, 200);
		// Started after initViews because its messages touch coverImage, adLayout and headerView.
		fetchBannerData();
	}

	private void initViews() {
		titleLayout =  findViewById(R.id.rl_title);
		RelativeLayout rootLayout = findViewById(R.id.rl_root);
		// With a translucent status bar the title bar grows by the status bar height, the same
		// status bar plus 46dp sum that updateListTopPadding uses.
		if (isTranslucentStatusBar) {
			RelativeLayout.LayoutParams viewpagerParams = new RelativeLayout.LayoutParams(
					AppConstants.screenWidth,
					UiUtils.getStatusBarHeight(activity)
							+ UiUtils.dip2px(activity, 46));
			titleLayout.setLayoutParams(viewpagerParams);
		}
		setThemeAttr(rootLayout);
		// 返回
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		// 更多
		moreButton = findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);

		ringButton = findViewById(R.id.btn_is_ring);
		ringButton.setOnClickListener(this);
		shareTitleText = findViewById(R.id.share_title_txt);
		shareContentLayout = (RelativeLayout) findViewById(R.id.share_content_layout);
		shareContentImage = (ImageView) findViewById(R.id.share_content_img);
		// The ring toggle is offered for positive ids or ids above MAX_LOCAL_ID; type 6 stands for
		// isRing 0 and type 7 for any other value, the same mapping onClick keeps.
		if (dataId > 0 || dataId > CalendarTableDataManager.MAX_LOCAL_ID) {
			ringButton.setVisibility(View.VISIBLE);
			if (noticeBean.isRing == 0) {
				ringButton.setButtonType(6);
			} else {
				ringButton.setButtonType(7);
			}
		} else {
			ringButton.setVisibility(View.GONE);
		}
		calendarTextView = (TextView) findViewById(R.id.text_calendar);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		adLayout = (ETADLayout) findViewById(R.id.et_ad);
		coverImage = (ETNetworkImageView) findViewById(R.id.iv_cover);
		listView = (ETListView) findViewById(R.id.listView);
		headerView = new FestivalHeaderView(activity);
		// Header ad clicks do nothing until message 5 has set festivalBean.
		headerView.setAdListener(new FestivalHeaderView.AdListener() {

			@Override
			public void onAdEvent() {
				if (festivalBean != null) {
					adLayout.handleAd(festivalBean);
				}
			}
		});
		// The header is added before setAdapter further down, which ListView requires on older
		// platform versions.
		listView.addHeaderView(headerView.getRoot());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Padding is re-applied each time scrolling stops.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					updateListTopPadding();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The title bar fades in with scroll: alpha is 255 times the header's offset
				// divided by 140dp, capped at 1. At a 70dp offset alpha is 127; within 30dp of the
				// top it stays transparent, and once the header scrolls off it is fully opaque.
				if (headerView != null) {
					View view1 = headerView.getRoot();
					int[] locate = new int[2];
					view1.getLocationInWindow(locate);
					float y = Math.abs(locate[1]);
					int s = UiUtils.dip2px(activity, 140);
					float f = y / s;
					if (y <= UiUtils.dip2px(activity, 30) && firstVisibleItem == 0) {
						if (titleLayout.getBackground() != null) {
							titleLayout.getBackground().setAlpha(0);
						}
					} else {
						if (themeType == 1) {
							setThemeOnly(titleLayout);
						} else {
							titleLayout.setBackgroundColor(AppConstants.themeColor);
						}
						if (f > 1) {
							f = 1f;
						}
						if (firstVisibleItem > 0) {
							f = 1f;
						}
						if (titleLayout.getBackground() != null) {
							titleLayout.getBackground().setAlpha(
									(int) (f * 255));
						}
					}
				}
			}
		});
		if (noticeBean != null) {
			headerView.setTitle(noticeBean.title);
			shareTitleText.setText(getString(R.string.festival_share_title, noticeBean.title));
			// The seasonal ids show fixed labels; other notices format their month and day with
			// year 0 and the solar flag.
			if (dataId == CalendarTableDataManager.SHUJIU_ID) {
				headerView.setDateText(getString(R.string.festival_shujiu_str));
			} else if (dataId == CalendarTableDataManager.SANFU_ID) {
				headerView.setDateText(getString(R.string.festival_sanfu_str));
			} else {

				headerView.setDateText(LunarFormatter.formatDate(0,
						noticeBean.month, noticeBean.date,
						noticeBean.isSolar == 1 ? true : false));
			}
			// Details are read from the bean's JSON, keyed by the title for the almanac fallback.
			this.loadDetailsAsync(noticeBean.title,
					noticeBean.data);
			adapter = new FestivalAdapter(activity);
			listView.setAdapter(adapter);
			// Config tips apply only to built-in ids at or below MAX_LOCAL_ID that are not
			// seasonal.
			if(noticeBean.id <= CalendarTableDataManager.MAX_LOCAL_ID && dataId != CalendarTableDataManager.SHUJIU_ID && dataId!=CalendarTableDataManager.SANFU_ID){
				applyFestivalTip();
			}
		} else {
			close();
		}
	}

	// 根据配置为节日头部添加提示
	private void applyFestivalTip() {
		// The preference holds a JSON array of objects with tip "t" and key "d"; the key must
		// equal startYear followed by two-digit month and day, so month 5 day 1 ends in "0501".
		// The first match wins and malformed JSON is only printed.
		String festivalTip = preferences.getFestivalTips();
		if (!TextUtils.isEmpty(festivalTip)) {
			try {
				JSONArray ja = new JSONArray(festivalTip);
				int len = ja.length();
				for (int i = 0; i < len; i++) {
					JSONObject jb = ja.optJSONObject(i);
					if (jb != null) {
						String tip = jb.optString("t", "");
						String key = jb.optString("d", "");
						if (TextUtils.equals(key, noticeBean.startYear+ UiUtils.twoDigits(noticeBean.startMonth) + UiUtils.twoDigits(noticeBean.startDate))) {
							if (headerView != null) {
								headerView.setTip(tip);
							}
							break;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/* 获取节日详情，原始数据中没有时从本地数据读取 */
	private void loadDetailsAsync(final String name, final String json) {
		// Runs off the main thread and stores the result in festivalData before posting, so the
		// handler reads the field only after code 1.
		new Thread(new Runnable() {

			@Override
			public void run() {
				uiHandler.sendEmptyMessage(3);
				String festivalJson = "";
				String details = "";

				if (!TextUtils.isEmpty(json)) {
					try {
						// 从原始数据中取详情数据
						JSONObject jsonObject = new JSONObject(json);
						// Details embedded under "festival_details" in the bean's JSON are
						// preferred.
						if (jsonObject.has("festival_details")) {
							details = jsonObject.optString("festival_details");
						}
						if (!TextUtils.isEmpty(details)) {
							festivalData = FestivalData.parse(details);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				// The almanac lookup by name is used only when the embedded details are missing,
				// unparsable or have no items.
				if (festivalData == null || festivalData.items.size() <= 0) {
					festivalJson = AlmanacManager.getInstance(
							activity).getFestivalDetails(name);
					if (!TextUtils.isEmpty(festivalJson)) {
						festivalData = FestivalData.parse(festivalJson);
					}
				}
				if (festivalData != null && festivalData.items.size() > 0) {
					uiHandler.sendEmptyMessage(1);
				} else {
					uiHandler.sendEmptyMessage(2);
				}
			}
		}).start();
	}

	// 获取广告
	private void fetchBannerData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Lunar notices (isSolar 0) are converted to Gregorian year, month and day before
				// building the timestamp.
				int festivalYear = noticeBean.year;
				int month = noticeBean.month;
				int day = noticeBean.date;

				if (noticeBean.isSolar == 0) {
					CnNongLiManager cn = new CnNongLiManager();
					long[] gong = cn.nongliToGongli(
							noticeBean.year, noticeBean.month, noticeBean.date, false);
					festivalYear = (int) gong[0];
					month = (int) gong[1];
					day = (int) gong[2];
				}

				int hour = noticeBean.startHour;
				int minute = noticeBean.startMinute;

				Calendar c = Calendar.getInstance();
				// Calendar months are 0-based; seconds and milliseconds keep the current time's
				// values because set does not clear them.
				c.set(festivalYear, month - 1, day, hour, minute);
				// 请求节日广告位数据
				String adDataStr = peacockManager.getCommonADJSONDataNet(
						activity,
						51,
						"",
						c.getTimeInMillis() + "", noticeBean.title);
				if (!TextUtils.isEmpty(adDataStr)) {
					AdList adList = AdList.parse(adDataStr,
							preferences);
					if (adList != null && adList.adList.size() > 0) {
						int adListSize = adList.adList.size();
						ArrayList<AdItem> adArray = new ArrayList<AdItem>();
						ArrayList<AdItem> festivalAdArray = new ArrayList<AdItem>();
						AdItem item;
						// Items are split by key into banner and icon lists; any other key is
						// dropped.
						for (int k = 0; k < adListSize; k++) {
							item = adList.adList.get(k);
							if (TextUtils.equals(item.key, "festival_banner")) {
								adArray.add(item);
							} else if (TextUtils.equals(item.key,
									"festival_icon")) {
								festivalAdArray.add(item);
							}
						}
						// The banner message is posted first so festivalBean exists when the icon
						// message is handled.
						if (adArray.size() > 0) {
							Message m = uiHandler
									.obtainMessage(5, adArray);
							m.sendToTarget();
						}
						if (festivalAdArray.size() > 0) {
							Message m = uiHandler
									.obtainMessage(4, festivalAdArray);
							m.sendToTarget();
						}
					}
				}
			}
		}).start();
	}

	@Override
	public void onPause() {
		super.onPause();
		if(shareDialog != null){
			shareDialog.onHostPause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The 800 ms padding refresh is scheduled only once per activity instance.
		if (!hasScheduledRefresh) {
			hasScheduledRefresh = true;
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateListTopPadding();
				}
			}, 800);
		}
		// Each resume logs a page view carrying fromType, set to 1 or 2 during onCreate.
		try {
			JSONObject obj = new JSONObject();
			obj.put("from",fromType);
			StatisticsUtil.onEvent("page_view",-101,6,0,"",obj.toString());
		}catch (Exception e){
			Logger.error(e.getMessage());
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_more:// 分享
			shareNotice();

			break;
		case R.id.btn_back:
			// With no other activities open, the main ECalendar screen is started and the caller's
			// FROM_CLASS_NAME_EXTRA is passed on before closing.
			if(activityManager.getActivityCount()<=0){
				Intent intent=new Intent(this,ECalendar.class);
				intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getIntent().getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA));
				startActivity(intent);
			}
			close();
			break;
		case R.id.btn_is_ring:
			// While ringing is disabled in settings, the click only shows a tip and leaves the
			// state unchanged.
			if (!settingsMgr.isRingEnabled()) {
				UiUtils.showRingSettingTip(activity,
						noticeBean.subCatId);
			} else {

				if (noticeBean != null) {
					// isRing toggles between 0 and 2, and the button type follows the same 6 and 7
					// mapping as initViews.
					if (noticeBean.isRing == 0) {
						ringButton.setButtonType(7);
						noticeBean.isRing = 2;
						UiUtils.showToast(
								activity,
								activity.getResources().getString(
										R.string.festival_tixing)
										+ activity.getResources().getString(
												R.string.weather_notification_on));
					} else {
						ringButton.setButtonType(6);
						noticeBean.isRing = 0;
						UiUtils.showToast(
								activity,
								activity.getResources().getString(
										R.string.festival_tixing)
										+ activity.getResources().getString(
												R.string.weather_notification_off));
					}

					// These eight ids keep their ring state in preferences under the id as a
					// string; every other notice is updated in the database with flag 5 and
					// syncState 1.
					if (dataId == -100
							|| dataId == -101
							|| dataId == -102
							|| dataId == -103
							|| dataId == -104
							|| dataId == -105
							|| dataId == -106
							|| dataId == -107) {
						preferences.setRingState(dataId + "",
								noticeBean.isRing != 0 ? true : false);
					} else {
						CalendarDbManager mDbmgr = CalendarDbManager
								.getInstance(activity);
						noticeBean.flag = 5;
						noticeBean.syncState = 1;
						// 只更新提醒状态
						mDbmgr.updateRing(noticeBean.id,
								noticeBean.flag, noticeBean.syncState,
								noticeBean.isRing);
					}
					// ReminderManager is notified in both storage cases so scheduled reminders
					// follow the new state.
					ReminderManager.getInstance(this).onNoticeChanged(
							noticeBean.id, 6, noticeBean.lineType,
							noticeBean.subCatId);
				}
			}
			break;
		}
	}

	private void shareNotice() {
		try {

			ChannelHelper instance = new ChannelHelper(activity);
			Calendar c=Calendar.getInstance();
			// The occurrence instant is rebuilt from the date refreshDates stored, converting
			// lunar dates first and using the notice's hour and minute with seconds set to 0.
			if(noticeBean.isSolar==1){
				c.set(noticeBean.year,noticeBean.month-1,noticeBean.date,noticeBean.hour,noticeBean.minute,0);
			}else {
				CnNongLiManager mLunarUtil = new CnNongLiManager();
				long[] gong = mLunarUtil.nongliToGongli(noticeBean.year, noticeBean.month, noticeBean.date, false);
				c.set((int)gong[0],(int)gong[1]-1,(int)gong[2],noticeBean.hour,noticeBean.minute,0);
			}

			String disTime=null;
			String descInfo="";
			if(headerView!=null){
				descInfo=headerView.getDescInfo();
			}
			// Seasonal notices put the year and lunarDateText into dis_time; other notices use
			// year 0 and the header's description.
			boolean nongli=!StringUtils.isEmpty(lunarDateText);
			if(nongli){
				disTime=LunarFormatter.formatDate(year,noticeBean.month, noticeBean.date, noticeBean.isSolar==1?true:false)+lunarDateText;
			}else {
				disTime=LunarFormatter.formatDate(0,noticeBean.month, noticeBean.date, noticeBean.isSolar==1?true:false) + descInfo;
			}

			// Every parameter is URL-encoded as UTF-8, and the same query string is appended to
			// both the web link and the mini program path.
			StringBuilder instanceParam = new StringBuilder();
			instanceParam.append("?");
			instanceParam.append("name=");
			instanceParam.append(URLEncoder.encode(noticeBean.title, "utf-8"));
			instanceParam.append("&");
			instanceParam.append("time=");
			instanceParam.append(URLEncoder.encode(c.getTimeInMillis() + "", "utf-8"));
			instanceParam.append("&");
			instanceParam.append("dis_time=");
			instanceParam.append(URLEncoder.encode(disTime, "utf-8"));
			instanceParam.append("&");
			instanceParam.append("desc=");
			instanceParam.append(URLEncoder.encode(noticeBean.note == null ? "" : noticeBean.note, "utf-8"));
			// 来源渠道
			instanceParam.append("&");
			instanceParam.append("channel=");
			instanceParam.append(URLEncoder.encode(ChannelHelper.getChannel(activity),
					"utf-8"));
			instanceParam.append("&");
			instanceParam.append("ver=");
			instanceParam.append(URLEncoder.encode(instance.getVersionName(), "utf-8"));
			shareDialog = new ShareDialog(activity);
			String[] tips=buildShareTexts();
			String pd_status=getString(R.string.records_detail_share_title);
			// The share title is the resource prefix plus the full date, "是" and the possibly
			// shortened title from buildShareTexts.
			if(tips[0]!=null&&tips[1]!=null) {
				pd_status+= tips[1] + "是" + tips[0];
			}

			shareDialog.setShareContent(pd_status,getString(R.string.share_ugc_desc),
					AppConstants.shareIcon, "http://www.festival-share.example/festival.html"+instanceParam.toString());
			shareDialog.setShareTitle(pd_status);
			shareDialog.setDataSid(noticeBean.sid);
				shareDialog.setStatsParams("share", -10101, 6);
			shareDialog.prepareItems();
			// tips[2] is never empty, so the description is always set, using disTime for seasonal
			// notices and tips[2] otherwise.
			if(!StringUtils.isEmpty(tips[2])){
				shareDialog.setShareDesc(nongli?disTime:tips[2]);
			}
			shareDialog.setMiniProgramPath("pages/fesdetail/fesdetail"+instanceParam.toString());
			setupShareTargets();
			shareDialog.show();
			// The snapshot is taken 100 ms after the dialog is shown; any exception in this method
			// is printed and the dialog may not appear.
			uiHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					ActivityUtils.prepareScreenshot(activity);
					captureShareImage();
				}
			}, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupShareTargets() {
		// Subcategory 998 and built-in ids at or below MAX_LOCAL_ID get no custom share items.
		if (noticeBean.subCatId == 998
				|| noticeBean.id <= CalendarTableDataManager.MAX_LOCAL_ID) {
			return;
		}

		int[] shareTypes = null;
		// Exactly one custom item is offered: 7 when this notice is the pinned one, 6 otherwise;
		// both call toggleSetTop.
		if (noticeBean.id == SettingsManager
				.getInstance(this).getTopNoticeId()) {
			shareTypes = new int[]{7};

		} else {
			shareTypes = new int[]{6};
		}
		shareDialog.setCustomItems(shareTypes, new ShareMenuMaps.ShareItemListener() {
			@Override
			public void onItemClick(View v, int position) {
				switch (position) {

				case 6:
				case 7:
					toggleSetTop();
					break;
				default:
					break;
				}

			}
		});

	}


	private void captureShareImage() {
		try {
			// The drawing cache is copied into a new RGB_565 bitmap of the layout's measured size
			// and then destroyed; when the cache is null no share bitmap is set.
			shareContentLayout.setDrawingCacheEnabled(true);
			shareContentLayout.buildDrawingCache();
			Bitmap drawingCache = shareContentLayout.getDrawingCache();
			if (drawingCache != null) {
				Bitmap shotBMP = Bitmap.createBitmap(shareContentLayout
						.getMeasuredWidth(), shareContentLayout
						.getMeasuredHeight(), Bitmap.Config.RGB_565);
				Canvas canvas = new Canvas(shotBMP);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				paint.setFilterBitmap(true);
				canvas.drawBitmap(drawingCache, 0, 0, paint);
				shareContentLayout.destroyDrawingCache();
				shareDialog.setShareBitmap(shotBMP);
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * 创建分享文案
	 */
	private String[] buildShareTexts() {
		// Returns the title, the full date with weekday for solar notices plus a trailing space,
		// and the date followed by "是" and the title.
		String[] tips = new String[3];
		StringBuilder tapbar = new StringBuilder();
		String title = !TextUtils.isEmpty(noticeBean.title) ? noticeBean.title
				: UiUtils
						.getNameBySubCatId(this,noticeBean.subCatId);
		// Titles longer than 20 characters are cut to their first 19: a 25-character title keeps
		// characters 0 to 18.
		if(title.length()>20){
			tips[0]=title.substring(0,19);
		}else{
			tips[0]=title;
		}
		if (noticeBean.isSolar == 1) {
			tapbar.append(noticeBean.year + getString(R.string.str_year));
			tapbar.append(noticeBean.month + getString(R.string.str_month));
			tapbar.append(noticeBean.date + getString(R.string.str_day));
			tapbar.append(" "
					+ noticeBean.getWeekName(noticeBean.year, noticeBean.month, noticeBean.date));
		} else {
			tapbar.append(noticeBean.year + getString(R.string.str_year));
			// The lunar name tables are indexed by month - 1 and date - 1, so month must be 1 to
			// 12 and date at least 1.
			tapbar.append(CnNongLiManager.lunarMonth[noticeBean.month - 1]);
			tapbar.append(CnNongLiManager.lunarDate[noticeBean.date - 1]);
		}
		tips[1]=tapbar.append(" ").toString();
		tapbar = new StringBuilder();
		if (noticeBean.isSolar == 1) {
			tapbar.append(noticeBean.year + getString(R.string.str_year));
			tapbar.append(noticeBean.month + getString(R.string.str_month));
			tapbar.append(noticeBean.date + getString(R.string.str_day));
		} else {
			tapbar.append(noticeBean.year + getString(R.string.str_year));
			tapbar.append(CnNongLiManager.lunarMonth[noticeBean.month - 1]);
			tapbar.append(CnNongLiManager.lunarDate[noticeBean.date - 1]);
		}
		// tips[2] uses the untruncated title.
		tapbar.append("是").append(title);
		tips[2]=tapbar.toString();
		return tips;
	}

	private void toggleSetTop() {
		isTop = !isTop;
		// Only one notice id is stored as pinned, so pinning another replaces it and unpinning
		// stores 0.
		if (noticeBean.id == SettingsManager
				.getInstance(activity).getTopNoticeId()) {
			SettingsManager
					.getInstance(activity).setTopNoticeId(0);
			UiUtils
					.showToast(activity, R.string.settop_cancel);
		} else {
			SettingsManager
					.getInstance(activity).setTopNoticeId(noticeBean.id);
			UiUtils.showToast(activity,
					R.string.settop_success);
		}

		ReminderManager.getInstance(this).onNoticeChanged(
				noticeBean.id, 6, noticeBean.lineType,
				noticeBean.subCatId);
	}

	/**
	 * true queries by dataId and false by name; if no row matches, a fresh bean is returned as-is
	 * and never null.
	 */
	private EcalendarNoticeLightBean loadNoticeBean(boolean type) {
		EcalendarNoticeLightBean noticeBean = new EcalendarNoticeLightBean();
		Cursor c = null;
		CalendarDbManager calendarDb = CalendarDbManager
				.getInstance(this.getApplicationContext());
		if (type) {
			c = calendarDb.queryNoticeById(dataId);
		} else {
			c = calendarDb.queryNoticeByName(name);
		}

		if (c != null) {
			if (c.moveToFirst()) {
				// Columns are read by position 0 to 28, so the query's column order must match
				// these assignments.
				noticeBean.id = c.getInt(0);
				noticeBean.sid = c.getString(1);
				noticeBean.flag = c.getInt(2);
				noticeBean.syncState = c.getInt(3);
				noticeBean.timestamp = c.getLong(4);
				noticeBean.lineType = c.getInt(5);

				noticeBean.title = c.getString(6);
				noticeBean.note = c.getString(7);
				noticeBean.catId = c.getInt(8);

				noticeBean.isRing = c.getInt(9);
				noticeBean.ringData = c.getString(10);
				noticeBean.isSolar = c.getInt(11);
				noticeBean.startYear = c.getInt(12);
				noticeBean.startMonth = c.getInt(13);

				noticeBean.startDate = c.getInt(14);
				noticeBean.startHour = c.getInt(15);
				noticeBean.startMinute = c.getInt(16);
				noticeBean.endYear = c.getInt(17);
				noticeBean.endMonth = c.getInt(18);
				noticeBean.endDate = c.getInt(19);

				noticeBean.endHour = c.getInt(20);
				noticeBean.endMinute = c.getInt(21);
				noticeBean.advance = c.getLong(22);
				noticeBean.cycle = c.getInt(23);
				noticeBean.cycleWeek = c.getInt(24);

				noticeBean.data = c.getString(25);
				noticeBean.otherData = c.getString(26);
				noticeBean.updateTime = c.getLong(27);
				noticeBean.subCatId = c.getInt(28);
				// Lunar start days above 30 are clamped to 30 to fit the lunar day range.
				if (noticeBean.isSolar == 0 && noticeBean.startDate > 30) {
					noticeBean.startDate = 30;
				}

				// With ringing disabled, subcategories 998 and 999 show as not ringing; only this
				// in-memory bean changes.
				if (!settingsMgr.isRingEnabled() && (noticeBean.subCatId == 998 || noticeBean.subCatId == 999)) {
					noticeBean.isRing = 0;

				}
			}

		}
		if (c != null) {
			c.close();
		}
		return noticeBean;
	}

	private void refreshDates() {
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH) + 1;
		int mDate = c.get(Calendar.DAY_OF_MONTH);
		CnNongLiManager mLunarUtil = new CnNongLiManager();
		// Today's lunar date is computed up front but used only for lunar notices; its element 6
		// equal to 1 is passed as the boolean argument.
		long[] nongliTemp = mLunarUtil.calGongliToNongli(mYear, mMonth,
				mDate);
		// 1为公历，0为农历
		if (noticeBean.isSolar == 1) {
			int[] dateResult = DayDiffCalculator.calculate(true, mYear,
					mMonth, mDate, false, noticeBean.startYear,
					noticeBean.startMonth, noticeBean.startDate,
					noticeBean.cycle, noticeBean.cycleWeek);
			// The result holds the day difference first, then the occurrence year, month and date;
			// hour and minute are copied from the start time.
			noticeBean.dayDiff = dateResult[0];
			noticeBean.year = dateResult[1];
			noticeBean.month = dateResult[2];
			noticeBean.date = dateResult[3];
			noticeBean.hour = noticeBean.startHour;
			noticeBean.minute = noticeBean.startMinute;
		} else {
			int[] dateResult = DayDiffCalculator.calculate(false,
					(int) nongliTemp[0], (int) nongliTemp[1],
					(int) nongliTemp[2],
					((nongliTemp[6] == 1) ? true : false), noticeBean.startYear,
					noticeBean.startMonth, noticeBean.startDate,
					noticeBean.cycle, noticeBean.cycleWeek);
			noticeBean.dayDiff = dateResult[0];
			noticeBean.year = dateResult[1];
			noticeBean.month = dateResult[2];
			noticeBean.date = dateResult[3];
			noticeBean.hour = noticeBean.startHour;
			noticeBean.minute = noticeBean.startMinute;
			// A year of 0 from the lunar calculation is replaced by today's lunar year.
			if (noticeBean.year == 0) {
				noticeBean.year = ((int) nongliTemp[0]);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back consumes the key: unless opened from a reminder, an empty activity stack first
		// starts ECalendar, here without the extra the back button forwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if(!fromReminder&&activityManager.getActivityCount()==0){
				startActivity(new Intent(this,ECalendar.class));
			}
			close();
			return true;

		}
		return super.onKeyDown(keyCode, event);
	}

	public void updateListTopPadding() {
		try {
			// Uses the same status bar plus 46dp title height that initViews gives the translucent
			// title bar.
			int titleheight = UiUtils.getStatusBarHeight(this)
					+ UiUtils.dip2px(this, 46);
			int btmPadding = AppConstants.bottomPadding;
			AdLayoutHelper.adjustListPadding(listView, titleheight, btmPadding);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog exists only after the first share.
		if (shareDialog != null) {
			shareDialog.release();
		}
	}

	@Override
	public boolean isScreenshotShare() {
		return true;
	}
}

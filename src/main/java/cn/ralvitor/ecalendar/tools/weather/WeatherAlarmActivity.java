/*
 * Shows one weather alarm in a list header and pages related news below it. onCreate parses the
 * alarm from the intent's "alarmData" extra and the optional "city" extra into the header, wires
 * the list, then calls loadPage for page 1. loadPage runs the request on a new thread, which posts
 * the parsed rows to MessageHandler on the UI thread. The handler replaces or extends the shared
 * items list that the adapter reads. Scrolling to the end while idle asks for the next page,
 * guarded by the loading flag and hasMore.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AlarmBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ETBaseListView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.CipherUtils;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.module.weather.component.widget.WeatherBigAdLayout;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;
import cn.psea.sdk.PeacockManager;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherAlarmActivity extends EFragmentActivity implements OnClickListener {
    private ETNetworkImageView alarmImage;
    private TextView alarmNameView;
    private TextView alarmCityView;
    private TextView alarmTimeView;
    private TextView alarmDescView;
    private TextView zixunBgView;

    private ETIconButtonTextView backButton;

    private AccountManager2 syncManager;

    private RelativeLayout rootLayout;
    private ConstraintLayout moreNewsLayout;

    private ETBaseListView relatedListView;
    private View headerView;
    private LifeItemAdapter adapter;
    private LoadingViewBottom loadingFooter;
    /**
     * 1 while the server reports more pages. It is set from the data object's hasMore on the
     * loader thread, and any other value stops further paging.
     */
    private int hasMore = 1;
    /**
     * Checked and set on the UI thread when loadPage starts and cleared on the loader thread, so a
     * loadPage started while another is running returns at once without posting a message.
     */
    private volatile boolean loading = false;
    /**
     * One past the last visible list position, counting the header row; updated on every scroll
     * callback.
     */
    private int lastVisibleIndex = 0;
    /**
     * Number of the last page loaded successfully. It only advances on the loader thread after a
     * status-1000 response that carries data.
     */
    private int page = 1;

    /**
     * Owned by the activity and handed to the adapter by reference, so it is only changed on the
     * UI thread inside MessageHandler.
     */
    private ArrayList<Life_ItemBean> items = new ArrayList<Life_ItemBean>();

    /**
     * Message codes for MessageHandler. First replaces items, more appends, refresh reports
     * failure and cancel re-checks visible rows.
     */
    private final int requestFirst = 1;
    private final int requestMore = 2;
    private final int requestRefresh = 3;
    private final int requestCancel = 4;

    private WeatherBigAdLayout rainAdLayout;

    private ImageView backTopButton;

    /**
     * Created while the activity is constructed on the main thread, so it is bound to the main
     * looper and handleMessage runs on the UI thread.
     */
    private MessageHandler handler = new MessageHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_alarm_activity);

        syncManager = AccountManager2.getInstance(getApplicationContext());

        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        setTheme(rootLayout);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // AlarmBean.parse receives the raw extra, which is null when the intent does not carry it.
        final String alarmStr = getIntent().getStringExtra("alarmData");
        AlarmBean alarmBean = new AlarmBean();
        alarmBean.parse(alarmStr);

        String city = getIntent().getStringExtra("city");
        headerView = getLayoutInflater().inflate(R.layout.weather_alarm_header_view, null);
        alarmImage = (ETNetworkImageView) headerView.findViewById(R.id.iv_alarm);
        alarmNameView = (TextView) headerView.findViewById(R.id.tv_alarm_name);
        alarmCityView = (TextView) headerView.findViewById(R.id.tv_alarm_city);
        alarmTimeView = (TextView) headerView.findViewById(R.id.tv_alarm_time);
        alarmDescView = (TextView) headerView.findViewById(R.id.tv_alarm_desc);
        zixunBgView = (TextView) headerView.findViewById(R.id.tv_zixun_bg);
        moreNewsLayout = (ConstraintLayout) headerView.findViewById(R.id.more_news_layout);
        rainAdLayout = (WeatherBigAdLayout)headerView.findViewById(R.id.rain_ad_layout);
        rainAdLayout.applyTheme();
        rainAdLayout.setAdLoadListener(new WeatherBigAdLayout.AdLoadListener() {
            @Override
            public void onAdReady() {
                // The margin is updated half a second after the ad reports ready, and skipped if
                // the activity is finishing by then.
                rainAdLayout.postDelayed(() -> {
                    if(!isFinishing()){
                        rainAdLayout.updateTopMargin();
                    }
                }, 500);
            }
        });
        zixunBgView.setBackgroundColor(AppConstants.themeColor);
        alarmImage.loadImage(alarmBean.icon, -1);
        // The title joins type and degree directly before the warning suffix, with no separator.
        alarmNameView.setText(alarmBean.alarmType + alarmBean.degree + getString(R.string.weather_alarm_yujing));

        if (!TextUtils.isEmpty(city)) {
            alarmCityView.setVisibility(View.VISIBLE);
            alarmCityView.setText(city);
        } else {
            alarmCityView.setVisibility(View.GONE);
        }
        // pubTime must match yyyy-MM-dd HH:mm:ss. A null or differently shaped value throws, and
        // the time label is hidden instead of being shown in month-day form.
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sf1 = new SimpleDateFormat("MM月dd日 HH:mm");
            Date date = sf.parse(alarmBean.pubTime);
            alarmTimeView.setVisibility(View.VISIBLE);
            alarmTimeView.setText(sf1.format(date) + getString(R.string.publish));
        } catch (Exception e) {
            e.printStackTrace();
            alarmTimeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(alarmBean.desc)) {
            // Turns the two-character sequence backslash-r in the text into real line breaks.
            String tmp = alarmBean.desc.replace("\\r", "\n");
            alarmDescView.setText(tmp);
        } else {
            alarmDescView.setText("");
        }
        UiUtils.setShapeBackground(alarmTimeView, 2, getResources().getColor(R.color.black_10), getResources().getColor(R.color.black_10));
        UiUtils.setShapeBackground(alarmCityView, 2, getResources().getColor(R.color.color_33c2c3c4), getResources().getColor(R.color.color_33c2c3c4));
        backTopButton = (ImageView) findViewById(R.id.iv_backTop);
        backTopButton.setOnClickListener(this);
        relatedListView = (ETBaseListView) findViewById(R.id.lv_related);
        relatedListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging is only checked once scrolling stops, and the visible-row check runs on
                // the same event.
                if (scrollState == SCROLL_STATE_IDLE) {
                    updateListPadding();
                    // lastVisibleIndex counts the header. With 20 items, first position 14 and 6
                    // visible rows, it equals 20, so a load starts while the last item is still
                    // below the screen.
                    if (!loading && lastVisibleIndex >= items.size() && hasMore == 1) {
                        loadPage(page + 1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
                // The back-to-top button appears once the first visible position passes 10.
                if (firstVisibleItem > 10) {
                    backTopButton.setVisibility(View.VISIBLE);
                } else {
                    backTopButton.setVisibility(View.GONE);
                }
            }
        });
        relatedListView.setOnUpDownScrollListener(new ETBaseListView.OnUpDownScrollListener() {
            @Override
            public void onUpDownScroll(int dir) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("path", "cn.ralvitor.ecalendar.tools.weather.WeatherAlarmActivity");
                    // dir 0 is logged as orient 4 and any other direction as 3.
                    jsonObject.put("orient", dir == 0 ? 4 : 3);
                    jsonObject.put("components", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UiUtils.log("peacock---->args:" + jsonObject);
                PeacockManager.getInstance(WeatherAlarmActivity.this, AppConstants.peacockKey).onEvent(WeatherAlarmActivity.this, "scr-swipe", jsonObject);
            }
        });
        // The footer starts hidden and is shown only when a loaded page reports more data.
        loadingFooter = new LoadingViewBottom(this);
        loadingFooter.setState(View.GONE);
        // Header and footer are both added before setAdapter, which older Android versions require
        // for header views.
        relatedListView.addFooterView(loadingFooter);
        relatedListView.addHeaderView(headerView);
        adapter = new LifeItemAdapter(this);
        relatedListView.setAdapter(adapter);
        // page is still 1 here, so this first request takes the requestFirst path.
        loadPage(page);
        UiUtils.applyTitleTheme(backButton, this);
        UiUtils.applyTitleTheme((TextView)findViewById(R.id.tv_title),this);

    }

    /**
     * Fetches page p of related news off the UI thread. Only one load runs at a time. The flag is
     * cleared on both the success and exception paths after the result message has been posted.
     * Every outcome other than a status-1000 response carrying a data object posts requestRefresh.
     */
    private void loadPage(final int p) {
        if (loading) {
            return;
        }
        loading = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    // The account token, platform and device are encrypted together into
                    // auth_token.
                    json.put("acctk", syncManager.getAccessToken());
                    json.put("up", "ANDROID");
                    json.put("device", syncManager.getDevice());
                    String auth_token = CipherUtils.encrypt(json.toString().getBytes());
                    String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "";

                    Hashtable<String, String> params = new Hashtable<String, String>();
                    params.put("app_key", "YOUR_APP_KEY");
                    params.put("app_ts", System.currentTimeMillis() + "");
                    params.put("local_svc_version", version);
                    params.put("auth_token", auth_token);
                    params.put("uid", syncManager.getUid());
                    params.put("page", p + "");
                    params.put("platform", "ANDROID");
                    params.put("locale", "zh_CN");
                    // Signing runs only after every parameter is in place, because the whole table
                    // is passed in.
                    NetworkManager.signParams(ApplicationManager.appContext, params);
                    String response = NetworkManager.getInstance().request(ApiUrls.RELATED_NEWS_URL, params);
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject object = new JSONObject(response);
                        int status = object.optInt("status");
                        if (status == 1000) {
                            JSONObject data = object.optJSONObject("data");
                            if (data != null) {
                                // hasMore and page are written here, before the message is posted,
                                // so the handler sees the values for the page it receives.
                                hasMore = data.optInt("hasMore");
                                page = p;
                                JSONArray list = data.optJSONArray("list");
                                ArrayList<Life_ItemBean> tmpList = new ArrayList<>();
                                if (list != null && list.length() > 0) {
                                    for (int i = 0; i < list.length(); i++) {
                                        JSONObject json_item = list.optJSONObject(i);
                                        Life_ItemBean item = new Life_ItemBean();
                                        item.parse(json_item);
                                        item.displayState = 0;
                                        // map content types to list view types; other types are skipped
                                        switch (item.contentType) {
                                            case 100:
                                            case 111:
                                            case 112:
                                                item.viewType = 11;
                                                break;
                                            case 101:
                                                item.viewType = 7;
                                                break;
                                            case 102:
                                                item.viewType = 8;
                                                break;
                                            case 114:
                                                item.viewType = 17;
                                                break;
                                            default:
                                                continue;
                                        }
                                        if (item.adSource.equals("gdt")) {
                                            tmpList.add(item);
                                        } else {
                                            tmpList.add(item);
                                        }
                                    }
                                }
                                // Page 1 replaces the list and any other page appends. An empty or
                                // missing list still posts an empty result, which for page 1 hides
                                // the news section.
                                if (p == 1) {
                                    handler.obtainMessage(requestFirst, tmpList).sendToTarget();
                                } else {
                                    handler.obtainMessage(requestMore, tmpList).sendToTarget();
                                }
                            } else {
                                handler.obtainMessage(requestRefresh).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(requestRefresh).sendToTarget();
                        }
                    } else {
                        handler.obtainMessage(requestRefresh).sendToTarget();
                    }
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.obtainMessage(requestRefresh).sendToTarget();
                    loading = false;
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_backTop:
                // A synthetic ACTION_CANCEL ends any touch gesture the list is tracking before the
                // list jumps to the top.
                MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
                relatedListView.dispatchTouchEvent(motionEvent);
                // Both branches move to position 0, which is the header.
                if (AppConstants.sdkVersion >= 21) {
                    relatedListView.setSelectionFromTop(0, 0);
                } else {
                    relatedListView.setSelection(0);
                }
                backTopButton.setVisibility(View.GONE);
                break;
            case R.id.btn_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The ad is requested on every resume, not only on creation.
        if (rainAdLayout != null) {
            rainAdLayout.loadAd("weather_alarm");
        }

        JsonObject obj = new JsonObject();
        obj.addProperty("type",1);
        // A page-view event with type 1 is logged on each resume.
        StatisticsUtil.logEvent("page_view", -102, 13, 0, "", obj.toString());
    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case requestFirst:
                    ArrayList<Life_ItemBean> newList = (ArrayList<Life_ItemBean>) msg.obj;
                    // Replaces the contents in place instead of swapping lists, so the adapter
                    // keeps reading the same instance.
                    items.clear();
                    items.addAll(newList);
                    // With no rows, the news section and footer are hidden. The list itself keeps
                    // its current visibility.
                    if (items.size() > 0) {
                        moreNewsLayout.setVisibility(View.VISIBLE);
                        relatedListView.setVisibility(View.VISIBLE);
                        adapter.setItems(items);
                        adapter.notifyDataSetChanged();
                        if (hasMore == 1) {
                            loadingFooter.setState(View.VISIBLE);
                        } else {
                            loadingFooter.setState(View.GONE);
                        }
                    } else {
                        moreNewsLayout.setVisibility(View.GONE);
                        loadingFooter.setState(View.GONE);
                    }
                    // After half a second, requestCancel re-checks which rows are visible.
                    handler.sendEmptyMessageDelayed(requestCancel, 500);
                    break;
                case requestMore:
                    ArrayList<Life_ItemBean> moreList = (ArrayList<Life_ItemBean>) msg.obj;
                    // Appends rows as received. Rows from different pages are not compared with
                    // each other.
                    items.addAll(moreList);
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                    if (hasMore == 1) {
                        loadingFooter.setState(View.VISIBLE);
                    } else {
                        loadingFooter.setState(View.GONE);
                    }
                    break;
                case requestCancel:
                    updateListPadding();
                    break;
                // Sent on any failed or data-less response for any page, so a failed later page
                // also hides the section header above rows already shown.
                case requestRefresh:
                    loadingFooter.setState(View.GONE);
                    moreNewsLayout.setVisibility(View.GONE);
                    break;
                // Message code 5 only refreshes the adapter over the current items.
                case 5:
                    adapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Changes no padding. It passes the band between the title bar and the screen bottom to
     * AdLayoutHelper.checkVisibleItems and swallows any exception.
     */
    public void updateListPadding() {
        try {
            // The top edge is the status bar plus a 48dp title bar: a 72 px status bar on a
            // density-3 screen gives 72 + 144 = 216 px.
            int top = UiUtils.getStatusBarHeight(this) + UiUtils.dip2px(this, 48f);
            int bottom = AppConstants.screenHeight;
            AdLayoutHelper.checkVisibleItems(relatedListView, top, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Shows one weather anomaly in detail, built from a JSON string that start() puts in the
 * "extra_anomaly" extra. onCreate binds the views and calls initView, which picks a background,
 * sets up the two lists and parses the JSON into a WeatherAnomalyBean for bindAnomaly. bindAnomaly
 * stores anomaly_url in a field that the check-more click and every grid item click later open in
 * a web view. A large ad is loaded on each resume, shown through onAdReady after a 500 ms delay,
 * and destroyed in onDestroy.
 */
package cn.ralvitor.ecalendar.module.weather.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.gson.WeatherAnomalyBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.text.JsonUtils;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.weather.component.adapter.WeatherAnomalyAdapter;
import cn.ralvitor.ecalendar.module.weather.component.adapter.WeatherDefenseAdapter;
import cn.ralvitor.ecalendar.module.weather.component.widget.WeatherBigAdLayout;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.eloader.image.ETImageView;

import com.google.gson.JsonObject;

import java.io.File;

public class WeatherAnomalyActivity extends BaseActivity<ActivityPresenter, BaseView> implements BaseView, WeatherBigAdLayout.AdLoadListener {

    @BindView(R.id.toolbar_layout)
    RelativeLayout mWeatherTopLayout;
    @BindView(R.id.weather_anomaly_bg_img)
    ImageView mWeatherAnomalyBgImg;
    @BindView(R.id.big_icon_img)
    ETNetworkImageView mBigIconImg;
    @BindView(R.id.anomaly_desc_txt)
    TextView mAnomalyDescTxt;
    @BindView(R.id.anomaly_detail_txt)
    TextView mAnomalyDetailTxt;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.big_ad_view)
    WeatherBigAdLayout mBigAdLayout;
    @BindView(R.id.other_anomaly_rv)
    RecyclerView mOtherAnomalyRv;
    @BindView(R.id.check_more_layout)
    ConstraintLayout mCheckMoreLayout;
    private String anomalyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_anomaly);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * If the activity was started without extras it finishes at once and returns before the ad
     * listener is set, so nothing else in the screen is prepared.
     */
    private void initView() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            finish();
            return;
        }

        // The status bar is made transparent; when translucency is supported, the toolbar is
        // pushed down by the status bar height so it does not sit under it.
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
        if (StatusBarHelper.isTranslucentSupported()) {
            mWeatherTopLayout.setPadding(0, UiUtils.getStatusBarHeight(this), 0, 0);
        }

        String picStr = SettingsManager.getInstance(getApplicationContext()).getBgImagePath();
        // Background choice: an empty path or a missing file falls back to the fixed colour, a
        // bitmap already cached in ApplicationManager is reused, and otherwise the file is decoded
        // once.
        if (StringUtils.isEmpty(picStr) || !new File(picStr).exists()) {
            mWeatherAnomalyBgImg.setBackgroundColor(AppConstants.WEATHER_BG_COLOR);
        } else if (ApplicationManager.getInstance().getBackgroundBitmap() != null) {
            Bitmap weatherBmp = ApplicationManager.getInstance().getBackgroundBitmap();
            mWeatherAnomalyBgImg.setImageBitmap(weatherBmp);
        } else {
            Drawable d = Drawable.createFromPath(picStr);
            if (d != null) {
                Bitmap weatherBmp = ((BitmapDrawable) d).getBitmap();
                // Caching the decoded bitmap means the next pass through here takes the cached
                // branch instead of reading the file again.
                ApplicationManager.getInstance().setBackgroundBitmap(weatherBmp);
                mWeatherAnomalyBgImg.setImageBitmap(weatherBmp);
            } else {
                mWeatherAnomalyBgImg.setBackgroundColor(AppConstants.WEATHER_BG_COLOR);
            }

        }

        // Defense tips go in a vertical list and other anomalies in a three-column grid; the
        // grid's own nested scrolling is off, and fixed size tells it adapter changes won't resize
        // it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mOtherAnomalyRv.setLayoutManager(new GridLayoutManager(this, 3));
        mOtherAnomalyRv.setNestedScrollingEnabled(false);
        mOtherAnomalyRv.setHasFixedSize(true);
        String anomalyJson = bundle.getString("extra_anomaly");

        // With a null extra or a failed parse, bindAnomaly never runs: texts stay empty, no
        // adapters are set and the check-more row stays visible.
        if (anomalyJson != null) {
            WeatherAnomalyBean bean = JsonUtils.fromJson(anomalyJson, WeatherAnomalyBean.class);
            if (bean != null) {
                bindAnomaly(bean);
            }
        }

        // The listener is set only after binding, so onAdReady can only arrive for this screen's
        // ad.
        mBigAdLayout.setAdLoadListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBigAdLayout != null) {
            // The ad is requested again on every resume under the "weather_anomaly" key.
            mBigAdLayout.loadAd("weather_anomaly");
        }

        // Logs a page view with a JSON payload of {"type":2}.
        JsonObject statPj = new JsonObject();
        statPj.addProperty("type", 2);
        StatisticsUtil.onEvent("page_view", -102L, 13, 0, "", statPj.toString());
    }

    /**
     * Fills texts and the rounded icon (5 dp corners, blank placeholder while loading) and keeps
     * anomaly_url for the click handlers.
     */
    private void bindAnomaly(WeatherAnomalyBean bean) {
        anomalyUrl = bean.anomaly_url;
        mAnomalyDescTxt.setText(bean.desc);
        mAnomalyDetailTxt.setText(bean.detail);
        mBigIconImg.setDisplayMode(ETImageView.DisplayMode.ROUNDED);
        mBigIconImg.setImageRoundedPixel(UiUtils.dipToPx(this, 5.0F));
        mBigIconImg.loadImage(bean.big_icon, R.drawable.blank);

        // A null or empty defenses list leaves the list without an adapter, so it shows nothing.
        if (bean.defenses != null && !bean.defenses.isEmpty()) {
            WeatherDefenseAdapter adapter = new WeatherDefenseAdapter(bean.defenses);
            mRecyclerView.setAdapter(adapter);
        }

        if (bean.weekly_anomaly != null && !bean.weekly_anomaly.isEmpty()) {
            WeatherAnomalyAdapter adapter = new WeatherAnomalyAdapter(bean.weekly_anomaly);
            // Every grid item opens the same anomalyUrl whatever its position; a null URL makes
            // the click do nothing.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                if (anomalyUrl != null) WebViewActivity.openWebView(this, anomalyUrl);
            });
            mOtherAnomalyRv.setAdapter(adapter);
        } else {
            // With no weekly anomalies both the grid and its check-more row are hidden.
            mCheckMoreLayout.setVisibility(View.GONE);
            mOtherAnomalyRv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdReady() {
        // Showing is delayed 500 ms by posting to the ad layout's queue.
        mBigAdLayout.postDelayed(this::showBigAd, 500L);
    }

    @OnClick(R.id.toolbar_back_img)
    public void onToolbarBackImgClicked() {
        goBack();
    }

    @OnClick(R.id.check_more_layout)
    public void onCheckMoreLayoutClicked() {
        // A null anomalyUrl, such as when no bean was bound, makes this click do nothing.
        if (anomalyUrl != null) WebViewActivity.openWebView(this, anomalyUrl);
    }

    /**
     * 显示大广告
     */
    public void showBigAd() {
        // Any exception while offsetting the ad layout is logged by its message and swallowed so
        // the screen keeps running.
        try {
            if (mBigAdLayout != null) {
                AdLayoutHelper.setListOffset(mRootView, 0, AppConstants.screenHeight);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Tells BaseActivity which presenter type to create for this screen.
     */
    @Override
    protected Class<ActivityPresenter> getPresenterClass() {
        return ActivityPresenter.class;
    }

    /**
     * Tells BaseActivity which view interface the presenter talks to.
     */
    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad that onResume loaded.
        if (mBigAdLayout != null) {
            mBigAdLayout.destroyAd();
        }
    }

    /**
     * s is the anomaly JSON that initView reads back from the "extra_anomaly" extra.
     */
    public static void start(Context context, String s) {
        Intent intent = new Intent(context, WeatherAnomalyActivity.class);
        intent.putExtra("extra_anomaly", s);
        context.startActivity(intent);
    }

}

/*
 * Shows a detail screen for today's rainfall. onCreate binds the views, picks a background, then
 * fills the city, title, rain chart and tip from the weather bean held by ApplicationManager, and
 * closes the screen when that bean has no rain info. onResume logs a page-view event, reapplies
 * the layout offset and loads an ad. The ad layout calls back into onAdReady, which reapplies the
 * offset after 500 ms. onDestroy releases the ad.
 */
package cn.ralvitor.ecalendar.module.weather.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.weather.component.widget.WeatherBigAdLayout;
import cn.ralvitor.ecalendar.module.weather.component.widget.WeatherRainView;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;

import java.io.File;

public class WeatherRainDetailActivity extends BaseActivity<ActivityPresenter, BaseView> implements BaseView, WeatherBigAdLayout.AdLoadListener {
    @BindView(R.id.weather_rain_parent_layout)
    RelativeLayout mParentLayout;
    @BindView(R.id.weather_rain_bg_img)
    ImageView mWeatherRainBgImg;
    @BindView(R.id.weather_rain_top_layout)
    RelativeLayout mWeatherRainTopLayout;
    @BindView(R.id.rain_title_txt)
    TextView mRainTitleTxt;
    @BindView(R.id.rain_view)
    WeatherRainView mRainView;
    @BindView(R.id.rain_ad_layout)
    WeatherBigAdLayout mRainAdLayout;
    @BindView(R.id.rain_content_title_txt)
    TextView mRainContentTitleTxt;
    @BindView(R.id.rain_content_detail_txt)
    TextView mRainContentDetailTxt;
    @BindView(R.id.weather_rain_city_txt)
    TextView mRainCityTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_rain_detail);
        // Binding must come first, because setupBackground and bindRainData both dereference the
        // bound view fields.
        ButterKnife.bind(this);
        setupBackground();
        // This may call close() right away when no rain data is available.
        bindRainData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("page_view", -2201L, 13, 0, "", "");
        // The offset is recomputed on every resume, not only at creation.
        updateRainLayout();
        if (mRainAdLayout != null){
            // The string names the ad slot that this screen requests.
            mRainAdLayout.loadAd("weather_rainfall");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRainAdLayout != null){
            mRainAdLayout.destroyAd();
        }
    }

    private void setupBackground(){
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
        // Leave room for the status bar when the content is drawn beneath it
        if (StatusBarHelper.isTranslucentSupported()){
            mWeatherRainTopLayout.setPadding(0, UiUtils.getStatusBarHeight(this), 0, 0);
        }
        // Background choice: an empty path or a missing file gives a solid colour. Otherwise an
        // app-wide cached bitmap is reused if present, else the file is decoded. A failed decode
        // also falls back to the solid colour.
        String imagePath = SettingsManager.getInstance(getApplicationContext()).getBgImagePath();
        if (StringUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            mWeatherRainBgImg.setBackgroundColor(AppConstants.WEATHER_BG_COLOR);
        } else {
            if(ApplicationManager.getInstance().getBackgroundBitmap() != null){
                mWeatherRainBgImg.setImageBitmap(ApplicationManager.getInstance().getBackgroundBitmap());
            }else{
                Drawable drawable = Drawable.createFromPath(imagePath);
                if (drawable != null) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // The decoded bitmap is cached application-wide, so later visits skip reading
                    // the file again.
                    ApplicationManager.getInstance().setBackgroundBitmap(bitmap);
                    mWeatherRainBgImg.setImageBitmap(bitmap);
                } else {
                    mWeatherRainBgImg.setBackgroundColor(AppConstants.WEATHER_BG_COLOR);
                }
            }
        }

        // Registering here is what makes onAdReady fire once the ad has loaded.
        mRainAdLayout.setAdLoadListener(this);
    }

    /**
     * All data comes from the shared weather bean rather than from the intent. The tip is
     * optional: when it is null, both content text views keep whatever the layout defines.
     */
    private void bindRainData(){
        WeatherBean todayWeatherBean = ApplicationManager.getInstance().getWeatherBean();
        if (todayWeatherBean != null && todayWeatherBean.rainInfo != null) {
            mRainCityTxt.setText(SettingsManager.getInstance(ApplicationManager.appContext).getCityName());
            mRainTitleTxt.setText(todayWeatherBean.rainInfo.desc);
            mRainView.setRainInfo(todayWeatherBean.rainInfo.datas);
            if (todayWeatherBean.rainInfo.tip != null){
                mRainContentTitleTxt.setText(todayWeatherBean.rainInfo.tip.title);
                mRainContentDetailTxt.setText(todayWeatherBean.rainInfo.tip.content);
            }
        } else {
            // Either a missing bean or missing rain info ends the screen, since there is nothing
            // to draw.
            close();
        }
    }

    @Override
    protected Class<ActivityPresenter> getPresenterClass() {
        return ActivityPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    @OnClick(R.id.weather_rain_back_img)
    public void onViewClicked() {
        close();
    }

    @Override
    public void onAdReady() {
        // Posting on the ad view runs the update on the UI thread 500 ms after the ad reports
        // ready, so the offset is recalculated with the ad present.
        mRainAdLayout.postDelayed(WeatherRainDetailActivity.this::updateRainLayout, 500L);
    }

    public void updateRainLayout(){
        // Any exception from the offset helper is only logged by its message, so a layout failure
        // never propagates out of onResume or the delayed callback.
        try {
            if(mRainAdLayout != null){
                // The parent layout is offset using 0 and the app-wide screen height.
                AdLayoutHelper.setListOffset(mParentLayout, 0, AppConstants.screenHeight);
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }
}

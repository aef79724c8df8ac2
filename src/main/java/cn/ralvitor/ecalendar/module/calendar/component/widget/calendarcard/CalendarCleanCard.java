/*
 * Shows a card that invites the user to clean the phone's cache. The card has a title, a banner
 * image, a description line and an action text. The constructor inflates the layout, binds its
 * views through ButterKnife and then styles them. setBindData stores the card bean, loads the
 * banner, keeps the banner link, rebuilds the description from the cache size and last clean time
 * held by SettingsManager2, and reports the card through ETADLayout's setAdEventData. A tap on any
 * bound view reaches onViewClicked, which opens the banner link when there is one and otherwise
 * starts ClearCacheActivity.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardToolsItemBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.SpannableStringUtils;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.clearcache.ui.ClearCacheActivity;
import cn.ralvitor.ecalendar.module.clearcache.widget.util.FileSizeUtil;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历手机清理卡片
 */

public class CalendarCleanCard extends ETADLayout {

    @BindView(R.id.title_view)
    View mTitleView;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.banner_img)
    RoundedImageView mBannerImg;
    @BindView(R.id.desc_txt)
    TextView mDescTxt;
    @BindView(R.id.action_txt)
    TextView mActionTxt;

    /**
     * Used for resources, string lookups, image loading and starting activities.
     */
    private Context context;
    /**
     * Kept so that reportStat can read module_type after setBindData has stored the bean.
     */
    private CalendarCardBean calendarCardBean;
    /**
     * Set only when the bound data has a banner. While this is empty, a banner tap falls back to
     * ClearCacheActivity.
     */
    private String bannerUrl;

    public CalendarCleanCard(Context context) {
        this(context, null);
    }

    public CalendarCleanCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is bound before init runs, because applyStyles reads mTitleView and mActionTxt,
     * which are null until ButterKnife.bind has set them.
     */
    public CalendarCleanCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_card_clean, this, true);
        ButterKnife.bind(this, view);
        init();
    }

    private void init() {
        applyStyles();
    }

    /**
     * A null bean returns at once and leaves the card as it was.
     */
    public void setBindData(CalendarCardBean calendarCardBean) {
        if (calendarCardBean == null) {
            return;
        }

        // Any exception in the steps below is logged, and the steps after it are skipped. For
        // example, data that is not a CalendarCardToolsItemBean fails the cast, so neither the
        // description nor the stats are updated.
        try {
            this.calendarCardBean = calendarCardBean;
            // An empty module_name keeps whatever title the view already shows.
            if (!StringUtils.isEmpty(calendarCardBean.module_name)) {
                mTitleTxt.setText(calendarCardBean.module_name);
            }
            CalendarCardToolsItemBean data = (CalendarCardToolsItemBean) calendarCardBean.data;
            if (data != null && data.banner != null) {
                ImageLoader.getInstance().displayImage(context, mBannerImg, data.banner.imageUrl);
                bannerUrl = data.banner.actionUrl;
            }

            updateDescription();
            reportStat();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * This method is public, so it can be called again to refresh the text after a clean. It reads
     * fresh values from SettingsManager2 on each call. For example, a last clean 30 minutes ago
     * gives 1,800,000 ms, which is below 3,600,000, so the plain hint appears. Otherwise the text
     * is a three-part sentence, and each append is followed by its own color.
     */
    public void updateDescription() {
        long cacheSize = SettingsManager2.getInstance(context).getCacheSize();
        long lastScanTime = SettingsManager2.getInstance(context).getLastCleanTime();
        // Within one hour of the last scan only the plain hint is shown
        if (System.currentTimeMillis() - lastScanTime < 60 * 60 * 1000L) {
            mDescTxt.setText(context.getString(R.string.calendar_clean_card_content));
            mDescTxt.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
        } else if (cacheSize > 0) {
            // The stored cache size is formatted with FileSizeUtil.formatSize and placed between
            // the two string resources.
            SpannableStringUtils.SpannableBuilder builder = new SpannableStringUtils.SpannableBuilder()
                    .append(context.getString(R.string.calendar_clean_find_card)).setForegroundColor(ContextCompat.getColor(context, R.color.color_222222)).append(FileSizeUtil.formatSize(cacheSize))
                    .setForegroundColor(AppConstants.themeColor).append(context.getString(R.string.calendar_clean_find_end_card)).setForegroundColor(ContextCompat.getColor(context, R.color.color_222222));
            mDescTxt.setText(builder.create());
        } else {
            // When no positive cache size is stored, the same sentence is filled with a size from
            // FileSizeUtil.getRandomSize.
            SpannableStringUtils.SpannableBuilder builder = new SpannableStringUtils.SpannableBuilder()
                    .append(context.getString(R.string.calendar_clean_find_card)).setForegroundColor(ContextCompat.getColor(context, R.color.color_222222)).append(FileSizeUtil.formatSize(FileSizeUtil.getRandomSize()))
                    .setForegroundColor(AppConstants.themeColor).append(context.getString(R.string.calendar_clean_find_end_card)).setForegroundColor(ContextCompat.getColor(context, R.color.color_222222));
            mDescTxt.setText(builder.create());
        }
    }

    /**
     * Called once from the constructor. It gives the title view corners of radius common_len_3px
     * and the action text a shape drawn in the theme color.
     */
    public void applyStyles() {
        int radius = context.getResources().getDimensionPixelSize(R.dimen.common_len_3px);
        UiUtils.setRoundedBackground(mTitleView, (float) radius);

        radius = context.getResources().getDimensionPixelSize(R.dimen.common_len_2px);
        UiUtils.setBackgroundShape(mActionTxt, radius, AppConstants.themeColor, AppConstants.themeColor, -1, -1, context.getResources().getDimensionPixelSize(R.dimen.common_len_8px));
        // The action text's color and its background both take AppConstants.themeColor, so they
        // stay matched.
        mActionTxt.setTextColor(AppConstants.themeColor);
    }

    /**
     * Every tap fires the same click event after navigating, whichever view was tapped and
     * whichever path was taken.
     */
    @OnClick({R.id.banner_img, R.id.title_txt, R.id.title_view, R.id.desc_txt, R.id.action_txt})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.banner_img) {
            if (!StringUtils.isEmpty(bannerUrl)) {
                UiUtils.openUrl(context, bannerUrl);
            } else {
                Intent intent = new Intent(context, ClearCacheActivity.class);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, ClearCacheActivity.class);
            context.startActivity(intent);
        }

        StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
    }

    /**
     * setBindData stores the bean before calling this, so on that path the JSON object {"task":
     * module_type} is always sent. The overload without JSON runs only if the bean is null. A
     * JSONException is printed, and no event is sent.
     */
    private void reportStat() {
        JSONObject object = null;
        try {
            if (calendarCardBean != null) {
                object = new JSONObject();
                object.put("task", calendarCardBean.module_type);
            }
            if (object != null) {
                setAdEventData(-1L, 88, 0, object.toString());
            } else {
                setAdEventData(-1L, 88, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

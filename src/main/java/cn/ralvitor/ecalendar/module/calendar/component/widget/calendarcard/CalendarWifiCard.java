/*
 * Renders a calendar card that leads to a Wi-Fi enhancement screen. It shows a title, a banner, a
 * line describing the current Wi-Fi state and an action text. setBindData stores the
 * CalendarCardBean and shows its banner or a placeholder. It keeps the banner's action link, then
 * calls refreshWifiInfo and requestData, all inside a catch that logs any exception. Each
 * clickable part opens WifiEnhanceActivity, except the banner, which opens its stored link when
 * there is one. Every click logs the same statistics event.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import cn.ralvitor.ecalendar.common.SpannableStringUtils;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.kit.component.type.WifiSignalLevel;
import cn.ralvitor.ecalendar.module.kit.model.WifiInfoHelper;
import cn.ralvitor.ecalendar.module.kit.model.entity.WiFiInfo;
import cn.ralvitor.ecalendar.module.kit.ui.WifiEnhanceActivity;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class CalendarWifiCard extends ETADLayout {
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
     * Kept from construction for inflation, resources, image loading and starting activities.
     */
    private Context context;
    /**
     * Action link of the current banner. It is reset to null when there is no banner, so a banner
     * click falls back to WifiEnhanceActivity.
     */
    private String bannerUrl;
    private CalendarCardBean cardBean;

    public CalendarWifiCard(Context context) {
        this(context, null);
    }

    public CalendarWifiCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates into this card and binds before setupViews, because updateStyle styles the bound
     * mTitleView and mActionTxt.
     */
    public CalendarWifiCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_calendar_card_wifi, this, true);
        ButterKnife.bind(this, view);
        setupViews();
    }

    private void setupViews() {
        updateStyle();
    }

    /**
     * Has no bound-state check, so every call rebinds and reports again.
     */
    public void setBindData(CalendarCardBean cardBean) {
        if (cardBean == null) return;
        try {
            this.cardBean = cardBean;
            if (!StringUtils.isEmpty(cardBean.module_name)) {
                mTitleTxt.setText(cardBean.module_name);
            }
            // Data of any other type makes the cast throw. The outer catch logs it after the title
            // is set, and the banner, description and reporting steps are skipped.
            CalendarCardToolsItemBean bean = (CalendarCardToolsItemBean) cardBean.data;
            if (bean != null && bean.banner != null) {
                ImageLoader.getInstance().displayImage(context, mBannerImg, bean.banner.imageUrl);
                bannerUrl = bean.banner.actionUrl;
            } else {
                mBannerImg.setImageResource(R.drawable.card_placeholder);
                bannerUrl = null;
            }
            refreshWifiInfo();
            requestData();
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Public, so it can be called on its own to update the description. With no current Wi-Fi it
     * shows a fixed string in a fixed dark color.
     */
    public void refreshWifiInfo() {
        WiFiInfo wiFiInfo = WifiInfoHelper.getCurrentWifi();
        if (wiFiInfo == null) {
            mDescTxt.setText(context.getString(R.string.calendar_speed_desc_card));
            mDescTxt.setTextColor(ContextCompat.getColor(context, R.color.color_222222));
        } else {
            // The percentage comes from WifiInfoHelper for this connection. The score is mapped to
            // a WifiSignalLevel, whose description is placed in the middle of the text.
            int percent = WifiInfoHelper.getEnhancePercent(wiFiInfo);
            WifiSignalLevel wifiSignalLevel = WifiInfoHelper.toSignalLevel(wiFiInfo.getScore());
            // The text is built as fixed prefix, signal description, fixed middle text, each step
            // chained to the theme color as written.
            SpannableStringUtils.SpannableBuilder builder = new SpannableStringUtils.SpannableBuilder()
                    .append(context.getString(R.string.calendar_speed_wifi_single))
                    .append(WifiInfoHelper.getSignalDescription(context, wifiSignalLevel))
                    .setForegroundColor(AppConstants.themeColor)
                    .append(context.getString(R.string.calendar_speed_wifi));
            // A percentage of zero or below is left out. For example, 30 appends "30" followed by
            // the common_str_percent string, in the theme color.
            if (percent > 0) {
                builder.append(percent + context.getString(R.string.common_str_percent))
                        .setForegroundColor(AppConstants.themeColor);
            }
            mDescTxt.setText(builder.create());
        }
    }

    /**
     * Reads AppConstants.themeColor each time it is called, so calling it again restyles the title
     * background and the action text with the current value.
     */
    public void updateStyle() {
        UiUtils.setRoundedBackground(mTitleView, context.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
        // Builds the action text's background from the 2px and 8px dimensions, the theme color and
        // white.
        UiUtils.setBackgroundShape(mActionTxt,
                context.getResources().getDimensionPixelSize(R.dimen.common_len_2px),
                AppConstants.themeColor,
                AppConstants.themeColor,
                Color.WHITE,
                Color.WHITE,
                context.getResources().getDimensionPixelSize(R.dimen.common_len_8px));
        mActionTxt.setTextColor(AppConstants.themeColor);
    }

    @OnClick({R.id.title_view, R.id.title_txt, R.id.banner_img, R.id.desc_txt, R.id.action_txt})
    public void onViewClicked(View view) {
        // Only the banner can open a web link. Every other bound id goes straight to
        // WifiEnhanceActivity.
        if (view.getId() == R.id.banner_img) {
            if (!StringUtils.isEmpty(bannerUrl)) {
                UiUtils.openUrl(context, bannerUrl);
            } else {
                Intent intent = new Intent(context, WifiEnhanceActivity.class);
                context.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(context, WifiEnhanceActivity.class);
            context.startActivity(intent);
        }
        // Logged after any of the five clicks, whichever screen was opened.
        StatisticsUtil.onEvent("click", -113L, 88, 0, "", "");
    }

    /**
     * setBindData assigns cardBean before calling this, so its calls always take the JSON branch.
     * A failing put is caught and printed.
     */
    private void requestData() {
        try {
            JSONObject object = null;
            if (cardBean != null) {
                object = new JSONObject();
                object.put("task", cardBean.module_type);
            }
            if (object != null) {
                setAdEventData(-1L, 88, 0, object.toString());
            } else {
                setAdEventData(-1L, 88, 0);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Shows one native ad as a card in a feed list, using either a three-image layout or a
 * single-image layout, with the active one chosen per ad. The constructor inflates the card and
 * colours its text by adStyle. bindItem sizes the images, then bindItemView fills the header,
 * footer and tag views and asks the AdLoader to load an ad with this card as the callback.
 * onResult stores the loaded ad in the bound item and calls bindAdData, which picks the layout,
 * shows the ad and fills titles, images, logos and the download hint. Clicks come back through
 * onClick, or through AdEventListener when the ad's own SDK data handles clicks.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.AdSizeConfig;
import cn.ralvitor.ecalendar.bus.event.LifeItemLongClickEvent;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.ad.AdLoader;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.HouseAd;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;
import cn.ralvitor.log.Logger;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for its clickable children and as the AdLoader callback, so user
 * input and load results both come back to methods of this instance.
 */
public class LifeAdCard extends LifeItemPresenter implements View.OnClickListener, AdLoader.AdCallback, LifeCardActions {
    public View getRootView() {
        return rootView;
    }

    /**
     * The inflated card, returned by getRootView; every other view is looked up from it.
     */
    private View rootView;
    private LinearLayout rootLayout;
    private FrameLayout rootFrame;
    /**
     * Views of the three-image layout; the fields ending in 1 further down also belong to this
     * layout.
     */
    private ETADLayout moreAdLayout;
    private TextView moreTitleView;
    private ETNetworkImageView moreImage0;
    private ETNetworkImageView moreImage1;
    private ETNetworkImageView moreImage2;
    private View moreBottomLayout;
    private TextView moreDownloadView;
    private TextView moreSubtitleView;
    private TextView moreCountView;
    private TextView sourceView1;
    private TextView wxView1;
    private TextView subjectView1;//话题
    private RelativeLayout deleteLayout1;
    private ETNetworkImageView gdtLogoImage1;

    /**
     * Views of the single-image layout, kept in parallel with the three-image set so both can be
     * filled and one hidden.
     */
    private ETADLayout oneLayout;
    private TextView oneTitleView;
    private RelativeLayout imageContainer;
    private ETNetworkImageView gdtLogoImage;
    private ETNetworkImageView oneImage;
    private View oneBottomLayout;
    private TextView oneDownloadView;
    private TextView oneSubtitleView;
    private TextView oneCountView;
    private TextView oneSourceView;
    private TextView oneWxView;
    private TextView oneSubjectView;//话题
    private RelativeLayout oneDeleteLayout;

    /**
     * Obtained lazily in bindItemView through AdLoader.getInstance; null until the first bind.
     */
    private AdLoader adManager;
    /**
     * The item last bound; bindItemView compares against it by reference to tell a rebind of the
     * same item from a new one.
     */
    private Life_ItemBean item;
    private int itemWidth;
    /**
     * View whose visibility stands for the whole card; bindAdData hides it when there is no ad or
     * binding fails.
     */
    private View parentView;
    /**
     * Screen width used for the last sizing, starting at 0, so adjustImageSize only recomputes
     * when AppConstants.screenWidth changes.
     */
    private int screenWidth;
    /**
     * Chooses the text colours, the size arguments passed to showAd, the last argument of loadAd
     * and whether onRefresh logs close events.
     */
    private int adStyle;
    /**
     * Container handed to the native SDK data when it binds its clickable views.
     */
    private NativeAdContainer adContainer;

    public LifeAdCard(Activity activity, int adStyle) {
        super(activity);
        this.adStyle = adStyle;
        initViews();
    }


    private void initViews() {
        rootView = inflater.inflate(R.layout.life_kuaima_ad_card, null);
        rootLayout = (LinearLayout) rootView.findViewById(R.id.ll_root);
        adContainer = (NativeAdContainer) rootView.findViewById(R.id.native_ad_container);
        // footerLayout, containerLayout and titleView are inherited fields, assigned here and
        // null-checked later.
        footerLayout = (LinearLayout) rootView.findViewById(R.id.ll_preferences);
        containerLayout = (LinearLayout) rootView.findViewById(R.id.ll_last_read);
        titleView = (TextView) rootView.findViewById(R.id.tv_last_time);
        rootFrame = (FrameLayout) rootView.findViewById(R.id.fl_root);
        moreAdLayout = (ETADLayout) rootView.findViewById(R.id.layout_more);
        moreTitleView = (TextView) rootView.findViewById(R.id.tv_more_title);
        moreImage0 = (ETNetworkImageView) rootView.findViewById(R.id.imageView0);
        moreImage1 = (ETNetworkImageView) rootView.findViewById(R.id.imageView1);
        moreImage2 = (ETNetworkImageView) rootView.findViewById(R.id.imageView2);
        moreBottomLayout = rootView.findViewById(R.id.layout_more_buttom);
        // Both bottom layouts use the same child ids, so these lookups start from each bottom
        // layout rather than rootView to get separate views.
        moreDownloadView = (TextView) moreBottomLayout.findViewById(R.id.tv_download);
        moreSubtitleView = (TextView) moreBottomLayout.findViewById(R.id.tv_subtitle);
        moreCountView = (TextView) moreBottomLayout.findViewById(R.id.tv_count);
        sourceView1 = (TextView) moreBottomLayout.findViewById(R.id.tv_from);
        subjectView1 = (TextView) moreBottomLayout.findViewById(R.id.tv_subject);
        deleteLayout1 = (RelativeLayout) moreBottomLayout.findViewById(R.id.rl_del);
        gdtLogoImage1 = (ETNetworkImageView) rootView.findViewById(R.id.img_gdt_more);
        wxView1 = (TextView) moreBottomLayout.findViewById(R.id.tv_wx);

        oneLayout = (ETADLayout) rootView.findViewById(R.id.layout_one);
        oneTitleView = (TextView) rootView.findViewById(R.id.tv_one_title);
        imageContainer = (RelativeLayout) rootView.findViewById(R.id.rl_image);
        gdtLogoImage = (ETNetworkImageView) rootView.findViewById(R.id.img_gdt);
        oneImage = (ETNetworkImageView) rootView.findViewById(R.id.imageView);
        oneBottomLayout = rootView.findViewById(R.id.layout_one_buttom);
        oneDownloadView = (TextView) oneBottomLayout.findViewById(R.id.tv_download);
        oneSubtitleView = (TextView) oneBottomLayout.findViewById(R.id.tv_subtitle);
        oneCountView = (TextView) oneBottomLayout.findViewById(R.id.tv_count);
        oneSourceView = (TextView) oneBottomLayout.findViewById(R.id.tv_from);
        oneSubjectView = (TextView) oneBottomLayout.findViewById(R.id.tv_subject);
        oneDeleteLayout = (RelativeLayout) oneBottomLayout.findViewById(R.id.rl_del);
        oneWxView = (TextView) oneBottomLayout.findViewById(R.id.tv_wx);
        // Runs on first construction because screenWidth starts at 0, unless
        // AppConstants.screenWidth is also 0.
        adjustImageSize();

        UiUtils.setRoundBackground(subjectView1, 2, activity.getResources().getColor(R.color.color_e14d31),
                activity.getResources().getColor(R.color.color_e14d31));

        UiUtils.setRoundBackground(oneSubjectView, 2, activity.getResources().getColor(R.color.color_e14d31),
                activity.getResources().getColor(R.color.color_e14d31));


        // Styles 1 and any value not listed keep the colours set in the layout file.
        if (adStyle == 0 || adStyle == 3 || adStyle == 5 || adStyle == 6) {
            moreTitleView.setTextColor(activity.getResources().getColor(R.color.headline_title_color));
            moreCountView.setTextColor(activity.getResources().getColor(R.color.gray3));
            sourceView1.setTextColor(activity.getResources().getColor(R.color.gray3));

            oneTitleView.setTextColor(activity.getResources().getColor(R.color.headline_title_color));
            oneCountView.setTextColor(activity.getResources().getColor(R.color.gray3));
            oneSourceView.setTextColor(activity.getResources().getColor(R.color.gray3));
        } else if (adStyle == 2) {
            moreTitleView.setTextColor(activity.getResources().getColor(R.color.color_D2D2D3));
            moreCountView.setTextColor(activity.getResources().getColor(R.color.color_BABABA));
            sourceView1.setTextColor(activity.getResources().getColor(R.color.color_BABABA));

            oneTitleView.setTextColor(activity.getResources().getColor(R.color.color_D2D2D3));
            oneCountView.setTextColor(activity.getResources().getColor(R.color.color_BABABA));
            oneSourceView.setTextColor(activity.getResources().getColor(R.color.color_BABABA));
        } else if (adStyle == 4) {
            moreTitleView.setTextColor(activity.getResources().getColor(R.color.white));
            moreCountView.setTextColor(activity.getResources().getColor(R.color.white_70));
            sourceView1.setTextColor(activity.getResources().getColor(R.color.white_70));

            oneTitleView.setTextColor(activity.getResources().getColor(R.color.white));
            oneCountView.setTextColor(activity.getResources().getColor(R.color.white_70));
            oneSourceView.setTextColor(activity.getResources().getColor(R.color.white_70));
        }

        // Every listener is this card; onClick tells the sources apart by reference.
        oneDeleteLayout.setOnClickListener(this);
        deleteLayout1.setOnClickListener(this);
        if (containerLayout != null) containerLayout.setOnClickListener(this);
        if (footerLayout != null) footerLayout.setOnClickListener(this);
        oneLayout.setOnClickListener(this);
        moreAdLayout.setOnClickListener(this);
        oneWxView.setOnClickListener(this);
        wxView1.setOnClickListener(this);

        // Ignores long presses before an item is bound; returning true consumes the long press.
        rootFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (item != null) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new LifeItemLongClickEvent(item, source));
                }
                return true;
            }
        });
    }

    /**
     * Fits three images and two 3dp gaps across the screen at a 113:74 ratio; for example, a width
     * of 1080 with 36dp = 108px gives (1080 - 108) / 3 = 324 px wide and 324 * 74 / 113 = 212 px
     * high after integer division.
     */
    private void adjustImageSize() {
        if (screenWidth != AppConstants.screenWidth) {
            screenWidth = AppConstants.screenWidth;
            itemWidth = (screenWidth - UiUtils.dip2px(activity, 36)) / 3;
            int layoutHeight = (itemWidth * 74) / 113;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, layoutHeight);
            params.leftMargin = 0;
            moreImage0.setLayoutParams(params);

            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(itemWidth, layoutHeight);
            params1.leftMargin = UiUtils.dip2px(activity, 3);
            moreImage1.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(itemWidth, layoutHeight);
            params2.leftMargin = UiUtils.dip2px(activity, 3);
            moreImage2.setLayoutParams(params2);

            // Edits the image container's existing params object in place instead of installing a
            // new one.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageContainer.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = layoutHeight;
        }
    }

    /**
     * Reads item.adBean, so a bound item is needed first; when an ad is present its type is
     * appended to adTag, and both layouts get the same arguments so stats work whichever is shown.
     */
    public void setAdInfo(String _id, String adID, String adTag) {
        if (item.adBean != null) {
            adTag = UiUtils.appendAdType(adTag, item.adBean.getAdType());
            moreAdLayout.setStatsArgs(_id, adID, adTag);
            oneLayout.setStatsArgs(_id, adID, adTag);
        } else {
            moreAdLayout.setStatsArgs(_id, adID, adTag);
            oneLayout.setStatsArgs(_id, adID, adTag);
        }
    }


    /**
     * Forwarded to both layouts, since which one is visible is only known after the ad loads.
     */
    public void setPvAddType(int pvType) {
        moreAdLayout.setItemPvAddType(pvType);
        oneLayout.setItemPvAddType(pvType);
    }

    public void setNeedTongji(boolean needTongji) {
        moreAdLayout.setIsNeedTongji(needTongji);
        oneLayout.setIsNeedTongji(needTongji);
    }

    /**
     * Resizes first in case the screen width changed, and passes rootLayout as the view hidden
     * when no ad is available.
     */
    public void bindItem(Life_ItemBean item, int position, int source) {
        adjustImageSize();
        bindItemView(item, position, source, rootLayout);
    }

    public void bindItemView(Life_ItemBean item, int position, int source, View convertView) {
        if (containerLayout != null && titleView != null) {
            titleView.setText(formatTimeAgo(item.lastReadTime) + activity.getString(R.string.str_last_read_time));
            containerLayout.setVisibility(item.showLastRead ? View.VISIBLE : View.GONE);
        }
        if (footerLayout != null) {
            footerLayout.setVisibility(item.showPreferences ? View.VISIBLE : View.GONE);
        }
        // Logos and text views are reset to hidden before anything else so a reused card does not
        // show the previous ad's; bindAdData shows them again.
        gdtLogoImage.setVisibility(View.GONE);
        gdtLogoImage1.setVisibility(View.GONE);
        oneWxView.setVisibility(View.GONE);
        wxView1.setVisibility(View.GONE);

        oneImage.setIsRecyclerView(visible);
        moreImage0.setIsRecyclerView(visible);
        moreImage1.setIsRecyclerView(visible);
        moreImage2.setIsRecyclerView(visible);

        // Stored before the early return below so a reload of the same item still hides or shows
        // the current parent.
        this.parentView = convertView;
        this.position = position;

        // Same item again: only reload the ad
        if (this.item == item) {
            // The reload path skips re-binding tracking URLs, delete visibility and tag text,
            // which are left as set for this item; the last loadAd argument is 2 for style 3 and 0
            // otherwise.
            if (adManager == null) {
                adManager = AdLoader.getInstance(activity);
            }

            adManager.loadAd(this.item.adBean, this, item.adType, item.adKey, item.adExtra, adStyle == 3 ? 2 : 0);
            return;
        }

        // A different item: bind tracking data to both layouts, since only bindAdData later
        // decides which is visible.
        this.item = item;
        moreAdLayout.bindAd(item.id, source, item.adFlag);
        moreAdLayout.setTrackUrls(item.pvUrl, item.clickUrl);

        oneLayout.bindAd(item.id, source, item.adFlag);
        oneLayout.setTrackUrls(item.pvUrl, item.clickUrl);

        // deleteFlag 0 hides the delete control with INVISIBLE, so it keeps its space in the row.
        deleteLayout1.setVisibility(this.item.deleteFlag == 0 ? View.INVISIBLE : View.VISIBLE);
        oneDeleteLayout.setVisibility(this.item.deleteFlag == 0 ? View.INVISIBLE : View.VISIBLE);

        if (adManager == null) {
            adManager = AdLoader.getInstance(activity);
        }

        // The result comes back through onResult, which fills the ad views; the tag and subject
        // views below are set independently of it.
        adManager.loadAd(this.item.adBean, this, item.adType, item.adKey, item.adExtra, adStyle == 3 ? 2 : 0);

        // A tag of at most two characters goes to the subtitle view and a longer one to the count
        // view; with no tag, a positive readCount is shown formatted in the count view, and
        // otherwise both are hidden.
        if (!TextUtils.isEmpty(item.tag)) {
            if (item.tag.length() <= 2) {
                moreSubtitleView.setVisibility(View.VISIBLE);
                moreCountView.setVisibility(View.GONE);
                moreSubtitleView.setText(item.tag);


                oneSubtitleView.setVisibility(View.VISIBLE);
                oneCountView.setVisibility(View.GONE);
                oneSubtitleView.setText(item.tag);
            } else {
                moreSubtitleView.setVisibility(View.GONE);
                moreCountView.setVisibility(View.VISIBLE);
                moreCountView.setText(item.tag);

                oneSubtitleView.setVisibility(View.GONE);
                oneCountView.setVisibility(View.VISIBLE);
                oneCountView.setText(item.tag);
            }
        } else if (item.readCount > 0) {
            moreSubtitleView.setVisibility(View.GONE);
            moreCountView.setVisibility(View.VISIBLE);
            moreCountView.setText(activity.getString(R.string.str_tag_see_num, UiUtils.formatCount((long) item.readCount)));

            oneSubtitleView.setVisibility(View.GONE);
            oneCountView.setVisibility(View.VISIBLE);
            oneCountView.setText(activity.getString(R.string.str_tag_see_num, UiUtils.formatCount((long) item.readCount)));
        } else {
            moreSubtitleView.setVisibility(View.GONE);
            moreCountView.setVisibility(View.GONE);

            oneSubtitleView.setVisibility(View.GONE);
            oneCountView.setVisibility(View.GONE);
        }


        // Only visibility depends on the subject; these views get no text here.
        if (!TextUtils.isEmpty(item.subject)) {
            subjectView1.setVisibility(View.VISIBLE);
            oneSubjectView.setVisibility(View.VISIBLE);
        } else {
            subjectView1.setVisibility(View.GONE);
            oneSubjectView.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from onResult, after bindItemView has set item and parentView; any exception
     * during binding hides the whole card.
     */
    private void bindAdData() {
        try {
            if (item.adBean != null) {
                // Listeners are restored on every bind because an earlier ad with native SDK data
                // cleared them below.
                oneLayout.setOnClickListener(this);
                moreAdLayout.setOnClickListener(this);
                parentView.setVisibility(View.VISIBLE);
                // 1 means the single-image layout, 0 the three-image layout.
                int adShowType = 0;
                List<String> imgUrlList = item.adBean.getImageArray();
                // Three or more images use the multi-image layout, otherwise the single-image one
                if (imgUrlList == null || imgUrlList.size() == 0) {
                    adShowType = 1;
                    moreAdLayout.setVisibility(View.GONE);
                    oneLayout.setVisibility(View.VISIBLE);
                } else {
                    // For example, a list of two images still uses the single-image layout; only
                    // three or more switch to the multi-image one.
                    if (imgUrlList.size() < 3) {
                        adShowType = 1;
                        moreAdLayout.setVisibility(View.GONE);
                        oneLayout.setVisibility(View.VISIBLE);
                    } else {
                        adShowType = 0;
                        moreAdLayout.setVisibility(View.VISIBLE);
                        oneLayout.setVisibility(View.GONE);
                    }
                }

                // Styles 1 and 3 pass the sizes from AdSizeConfig; other styles pass 46dp plus the
                // status bar height and the screen height instead.
                if (adStyle == 1 || adStyle == 3) {
                    adManager.showAd(item.adBean, adShowType == 1 ? oneLayout : moreAdLayout, AdSizeConfig.width, AdSizeConfig.height);
                } else {
                    adManager.showAd(item.adBean, adShowType == 1 ? oneLayout : moreAdLayout, UiUtils.dip2px(activity, 46) + UiUtils.getStatusBarHeight(activity),
                            AppConstants.screenHeight);
                }

                // Three ad type strings get a bundled logo drawable; any other type gets a default
                // bundled logo when it has no source icon, or loads its source icon URL; every
                // branch makes both logos visible.
                if (TextUtils.equals(item.adBean.getAdType(), "gdt")) {
                    gdtLogoImage.setVisibility(View.VISIBLE);
                    gdtLogoImage.setImageResource(R.drawable.gdt_logo);
                    gdtLogoImage1.setVisibility(View.VISIBLE);
                    gdtLogoImage1.setImageResource(R.drawable.gdt_logo);
                } else if (TextUtils.equals(item.adBean.getAdType(), "baidu")) {
                    gdtLogoImage.setVisibility(View.VISIBLE);
                    gdtLogoImage.setImageResource(R.drawable.baidu_logo);
                    gdtLogoImage1.setVisibility(View.VISIBLE);
                    gdtLogoImage1.setImageResource(R.drawable.baidu_logo);
                } else if (TextUtils.equals(item.adBean.getAdType(), "toutiao")) {
                    gdtLogoImage.setVisibility(View.VISIBLE);
                    gdtLogoImage.setImageResource(R.drawable.toutiao_logo);
                    gdtLogoImage1.setVisibility(View.VISIBLE);
                    gdtLogoImage1.setImageResource(R.drawable.toutiao_logo);
                } else if (TextUtils.isEmpty(item.adBean.getSourceIcon())) {
                    gdtLogoImage.setVisibility(View.VISIBLE);
                    gdtLogoImage1.setVisibility(View.VISIBLE);
                    gdtLogoImage.setImageResource(R.drawable.logo_liyue);
                    gdtLogoImage1.setImageResource(R.drawable.logo_liyue);
                } else {
                    gdtLogoImage.setVisibility(View.VISIBLE);
                    gdtLogoImage1.setVisibility(View.VISIBLE);
                    gdtLogoImage.loadImage(item.adBean.getSourceIcon(), 0);
                    gdtLogoImage1.loadImage(item.adBean.getSourceIcon(), 0);
                }
                // The description is preferred as the title; the title itself is shown in the
                // source view further down either way.
                if (TextUtils.isEmpty(item.adBean.getDesc())) {
                    moreTitleView.setText(item.adBean.getTitle());
                    oneTitleView.setText(item.adBean.getTitle());
                } else {
                    moreTitleView.setText(item.adBean.getDesc());
                    oneTitleView.setText(item.adBean.getDesc());
                }
                // The single image defaults to the icon URL; with no image list a non-empty imgUrl
                // replaces it, otherwise a non-empty first list entry does, so a two-entry list
                // whose first entry is empty shows the icon.
                if (adShowType == 1) {
                    String defaultImg = item.adBean.getIconUrl();
                    if (imgUrlList == null || imgUrlList.size() == 0) {
                        if (!StringUtils.isEmpty(item.adBean.getImgUrl())) {
                            defaultImg = item.adBean.getImgUrl();
                        }
                        oneImage.loadImage(defaultImg, -1);
                    } else {
                        if (!StringUtils.isEmpty(imgUrlList.get(0))) {
                            defaultImg = imgUrlList.get(0);
                        }
                        oneImage.loadImage(defaultImg, -1);
                    }
                } else {
                    // This branch is only reached with three or more URLs, and only the first
                    // three are used.
                    moreImage0.loadImage(imgUrlList.get(0), -1);
                    moreImage1.loadImage(imgUrlList.get(1), -1);
                    moreImage2.loadImage(imgUrlList.get(2), -1);
                }

                if (item.adBean.isAPP()) {
                    moreDownloadView.setVisibility(View.VISIBLE);
                    oneDownloadView.setVisibility(View.VISIBLE);
                } else {
                    moreDownloadView.setVisibility(View.GONE);
                    oneDownloadView.setVisibility(View.GONE);
                }

                // The length filter also applies to setText, so a 12-character title shows only
                // its first 8; each bind installs a fresh filter array, replacing any earlier one.
                sourceView1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                sourceView1.setVisibility(View.VISIBLE);
                sourceView1.setText(item.adBean.getTitle());

                oneSourceView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                oneSourceView.setVisibility(View.VISIBLE);
                oneSourceView.setText(item.adBean.getTitle());

                // Only a HouseAd can carry this text; any other ad type keeps these views hidden.
                if (item.adBean instanceof HouseAd) {
                    HouseAd houseAd = (HouseAd) item.adBean;
                    if (TextUtils.isEmpty(houseAd.getWxText())) {
                        oneWxView.setVisibility(View.GONE);
                        wxView1.setVisibility(View.GONE);
                    } else {
                        oneWxView.setVisibility(View.VISIBLE);
                        wxView1.setVisibility(View.VISIBLE);
                        oneWxView.setText(houseAd.getWxText());
                        wxView1.setText(houseAd.getWxText());
                    }
                } else {
                    oneWxView.setVisibility(View.GONE);
                    wxView1.setVisibility(View.GONE);
                }

                // GDT native ads handle clicks themselves through the bound views
                NativeUnifiedADData mMediaAd = item.adBean.getGDTMediaAd();
                // Own listeners are removed so clicks on both layouts go to the SDK, which reports
                // them to AdEventListener.onADClicked; both layouts are registered even though
                // only one is visible.
                if (mMediaAd != null) {
                    oneLayout.setOnClickListener(null);
                    moreAdLayout.setOnClickListener(null);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(oneLayout);
                    clickableViews.add(moreAdLayout);
                    mMediaAd.bindAdToView(activity, adContainer, new FrameLayout.LayoutParams(0, 0), clickableViews);
                    mMediaAd.setNativeAdEventListener(new AdEventListener());
                }
            } else {
                // No ad was loaded, so the whole card is hidden.
                parentView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
            parentView.setVisibility(View.GONE);
        }
    }


    /**
     * Dispatches by reference to the view that was clicked; views not listed are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == deleteLayout1 || v == oneDeleteLayout) {
            // The dislike menu is anchored to the delete control of whichever layout is visible.
            if (moreAdLayout.getVisibility() == View.VISIBLE) {
                showDislikeMenu(deleteLayout1, item.id, item.dislikeTags, item.dislikeExtra);
            }
            if (oneLayout.getVisibility() == View.VISIBLE) {
                showDislikeMenu(oneDeleteLayout, item.id, item.dislikeTags, item.dislikeExtra);
            }
        } else if (v == containerLayout) {
            sendSourceEvent();
        } else if (v == footerLayout) {
            openSettings();
        } else if (v == oneWxView || v == wxView1) {
            notifyItemShown(item.adBean);
        } else if (v == moreAdLayout || v == oneLayout) {
            if (adManager != null && item.adBean != null) {
                if (moreAdLayout.getVisibility() == View.VISIBLE) {
                    adManager.clickAd(item.adBean, moreAdLayout);
                }
                if (oneLayout.getVisibility() == View.VISIBLE) {
                    adManager.clickAd(item.adBean, oneLayout);
                }
            }

            reportPageStat();
        }
    }

    /**
     * Results arriving before any item is bound are dropped; storing the ad in the item lets
     * setAdInfo and the same-item reload path see it.
     */
    @Override
    public void onResult(String adType, String style, AdBean ad) {
        if (item != null) {
            item.adBean = ad;
            item.adType = adType;
            item.adKey = style;
            bindAdData();
        }
    }

    /**
     * Re-registers this card as the loader's callback when an adManager exists.
     */
    @Override
    public void onDetach() {
        if (adManager != null) {
            adManager.setCallback(this);
        }
    }

    /**
     * Reloads images only for the layout currently visible; failures are printed and otherwise
     * ignored.
     */
    @Override
    public void onStart() {
        try {
            if (oneLayout.getVisibility() == View.VISIBLE) {
                oneImage.reload();
            }
            if (moreAdLayout.getVisibility() == View.VISIBLE) {
                moreImage0.reload();
                moreImage1.reload();
                moreImage2.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only style 3 logs a close event, once for each visible layout with that layout's position;
     * item must already be bound.
     */
    @Override
    protected void onRefresh() {
        if (adStyle == 3) {
            if (moreAdLayout.getVisibility() == View.VISIBLE) {
                StatisticsUtil.onEvent("close", item.id, 25, 0, moreAdLayout.getPos(), "");
            }
            if (oneLayout.getVisibility() == View.VISIBLE) {
                StatisticsUtil.onEvent("close", item.id, 25, 0, oneLayout.getPos(), "");
            }
        }
    }


    /**
     * Receives events from the native SDK data bound in bindAdData; only clicks are handled.
     */
    private class AdEventListener implements NativeADEventListener {

        @Override
        public void onADClicked() {
            Logger.debug("222222");
            // Mirrors the ad branch of onClick without the page stat, reporting the click only for
            // the visible layout.
            if (adManager != null && item.adBean != null) {
                if (moreAdLayout.getVisibility() == View.VISIBLE) {
                    adManager.clickAd(item.adBean, moreAdLayout);
                }
                if (oneLayout.getVisibility() == View.VISIBLE) {
                    adManager.clickAd(item.adBean, oneLayout);
                }
            }
        }

        /**
         * Errors and exposure are not acted on; the card stays as bound.
         */
        @Override
        public void onADError(AdError arg0) {
        }

        @Override
        public void onADExposed() {
        }

        @Override
        public void onADStatusChanged() {
        }
    }
}

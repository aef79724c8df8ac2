/*
 * A header for the user's own page. It shows the avatar, the name or a login prompt, the VIP
 * state, a red dot for unsynced data, a grid of VIP ad items and an add-record button. init binds
 * views through ButterKnife, loads the ad grid once, tints views with the theme color, then fills
 * in the user data. refreshUserInfo and setUserIcon share the cached uid, the cached avatar URL
 * and the avatarLoaded flag, so a refresh skips reloading an avatar that is already shown. Taps
 * reach onViewClicked through the generated binding class. Tapping the profile area while the red
 * dot is shown sets clickSyncRed, which keeps the dot hidden for this instance.
 */
package cn.ralvitor.ecalendar.tools.find.component.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.mine.component.adapter.MineVipAdapter;
import cn.ralvitor.ecalendar.module.mine.component.widget.MineUgcNumLayout;
import cn.ralvitor.ecalendar.module.mine.model.PopInfoLoader;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.module.mine.ui.PerHomepageActivity;
import cn.ralvitor.ecalendar.module.system.ui.SettingActivity;
import cn.ralvitor.ecalendar.settings.UserInfoSettingsActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.find.ui.SearchActivity;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.eloader.image.ETNetImageView;

import java.util.List;

import org.json.JSONObject;

public class MineHeaderView extends LinearLayout implements BaseRecyclerAdapter.OnItemShowListener {

    @BindView(R.id.mine_header_parent_layout)
    LinearLayout mParentLayout;
    @BindView(R.id.mine_user_avatar_img)
    ETNetworkImageView mUserAvatarImg;
    @BindView(R.id.mine_user_avatar_default_img)
    ETNetworkImageView mUserDefaultAvatarImg;
    @BindView(R.id.sync_data_red)
    ImageView mSyncDataRed;
    @BindView(R.id.mine_user_avatar_layout)
    ETADLayout mUserAvatarLayout;
    @BindView(R.id.mine_user_login_layout)
    LinearLayout mUserLoginLayout;
    @BindView(R.id.mine_user_name_txt)
    TextView mUserNameTxt;
    @BindView(R.id.mine_top_user_layout)
    LinearLayout mTopUserLayout;
    @BindView(R.id.mine_fuc_recycler_view)
    RecyclerView mFucRecyclerView;
    @BindView(R.id.mine_user_avatar_bg_view)
    View mAvatarBgView;
    @BindView(R.id.mine_user_vip_img)
    ImageView mUserVipImg;
    @BindView(R.id.mine_ugc_num_layout)
    MineUgcNumLayout mMineUgcNumLayout;
    @BindView(R.id.mine_remind_line_view)
    View mRemindLineView;
    @BindView(R.id.mine_add_ugc_layout)
    LinearLayout mAddUgcLayout;
    @BindView(R.id.mine_add_ugc_img)
    ImageView mAddUgcImg;
    @BindView(R.id.mine_add_ugc_txt)
    TextView mAddUgcTxt;

    /**
     * Set only in onViewClicked and never cleared by this class. While it is true, refreshSyncRed
     * hides the dot whatever the unsynced count is.
     */
    public boolean clickSyncRed;
    /**
     * Values read by the previous refreshUserInfo call; the next call compares against them to
     * decide whether to reload the avatar.
     */
    private String lastUserId, lastAvatarUrl;
    /**
     * Reset to false at the start of each setUserIcon and set to true only by a completed network
     * load. With no uid or no URL it stays false, so every refresh redraws the local image again.
     */
    private boolean avatarLoaded;
    private Context context;
    /**
     * SyncManager instance that supplies the uid, avatar URL, avatar resource id and nickname.
     */
    private SyncManager userManager;
    private SettingsManager2 settingsPrefs;
    /**
     * CalendarDbManager instance queried for the unsynced-record count behind the red dot.
     */
    private CalendarDbManager syncManager;
    private PopInfoLoader vipDataManager;
    private MineVipAdapter vipAdapter;

    /**
     * Both shorter constructors chain to the three-argument one, so init runs exactly once per
     * instance.
     */
    public MineHeaderView(Context context) {
        this(context, null);
    }

    public MineHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Order matters: binding must come before any field access. The theme and user data are
     * applied after the managers are fetched, because refreshUserInfo reads them.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mine_header_view, this, true);
        ButterKnife.bind(this, view);
        mUserAvatarImg.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        userManager = SyncManager.getInstance(context);
        settingsPrefs = SettingsManager2.getInstance(context);
        syncManager = CalendarDbManager.getInstance(context);
        vipDataManager = new PopInfoLoader();
        // The ad list is read only here, so later refreshes do not change the grid.
        setMineVipBannerAd(vipDataManager.getVipBelowList());
        applyTheme();
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        // The avatar is reloaded when there is no cached uid or URL, when either has changed, or
        // when the previous load has not completed. A completed load for the same user and URL is
        // not repeated.
        if (StringUtils.isEmpty(lastUserId) || StringUtils.isEmpty(lastAvatarUrl)
                || !StringUtils.isEqual(userManager.getUid(), lastUserId)
                || !StringUtils.isEqual(userManager.getAvatar(), lastAvatarUrl)
                || !avatarLoaded) {
            setUserIcon(userManager.getAvatar());
        }
        // The cache is updated whether or not a reload happened, so the next call compares against
        // the current account.
        lastUserId = userManager.getUid();
        lastAvatarUrl = userManager.getAvatar();
        refreshSyncRed();
        // When logged in, the nickname is shown and the login prompt is hidden (INVISIBLE, so it
        // keeps its space). When logged out, the name text is hidden and the prompt is shown.
        mUserNameTxt.setText(AccountManager2.isLoggedIn(context) ? userManager.getNickName() : context.getResources().getString(R.string.notice_loginNow));
        mUserLoginLayout.setVisibility(AccountManager2.isLoggedIn(context) ? INVISIBLE : VISIBLE);
        mUserNameTxt.setVisibility(AccountManager2.isLoggedIn(context) ? VISIBLE : INVISIBLE);
        // VIP state comes from the sync-active flag and drives both the avatar ring color and the
        // VIP badge.
        boolean isVip = AppInfoManager.getInstance().isSyncActive();
        GradientDrawable drawable = (GradientDrawable) mAvatarBgView.getBackground();
        int color = isVip ? ContextCompat.getColor(context, R.color.color_FAC889) : ContextCompat.getColor(context, R.color.white);
        if (drawable != null) {
            // Alpha 102 of 255 gives about 40% opacity of gold for VIP, or of white otherwise. The
            // background must be a GradientDrawable for the cast above to succeed; a missing
            // background is skipped.
            drawable.setColor(Color.argb(102, Color.red(color), Color.green(color), Color.blue(color)));
        }
        mUserVipImg.setVisibility(isVip ? VISIBLE : GONE);
        mMineUgcNumLayout.updateCounts();
    }

    /**
     * A null or empty list leaves the grid as the layout defines it, and vipAdapter stays null.
     */
    private void setMineVipBannerAd(List<AdItem> itemList) {
        if (itemList != null && !itemList.isEmpty()) {
            // Column count is the item count capped at 5. For example, 3 items give one row of 3
            // columns, and 7 items give 5 columns over two rows.
            int size = Math.min(itemList.size(), 5);
            mFucRecyclerView.setVisibility(VISIBLE);
            mFucRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            mFucRecyclerView.setLayoutManager(new GridLayoutManager(context, size));
            vipAdapter = new MineVipAdapter(context);
            vipAdapter.setOnItemShowListener(this);
            // A tap on an item opens it through its ad layout, which counts the click.
            vipAdapter.setCardListener((view, position) -> ((MineVipAdapter.MineAdHolder) mFucRecyclerView
                    .findViewHolderForAdapterPosition(position)).mFucAdLayout.handleAd((AdItem) vipAdapter.getData().get(position)));
            mFucRecyclerView.setAdapter(vipAdapter);
            vipAdapter.setData(itemList);
        }
    }

    /**
     * There are three cases. With no uid, the network image is hidden and only the default head
     * shows. With a uid and an empty URL, the account's local avatar resource is used, or
     * login_head_icon when that id is -1. With a URL, the image is loaded from the network.
     */
    private void setUserIcon(String userUrl) {
        avatarLoaded = false;
        if (StringUtils.isEmpty(SyncManager.getInstance(context).getUid())) {
            mUserAvatarImg.setVisibility(GONE);
            // Resource id 0 clears the image that was shown before.
            mUserAvatarImg.setImageResource(0);
            mUserDefaultAvatarImg.setImageResource(R.drawable.message_head_single);
        } else {
            mUserDefaultAvatarImg.setImageResource(R.drawable.message_head_single);
            if (StringUtils.isEmpty(userUrl)) {
                mUserAvatarImg.setVisibility(VISIBLE);
                if (SyncManager.getInstance(context).getAvatarResId() != -1) {
                    mUserAvatarImg.setImageResource(SyncManager.getInstance(context).getAvatarResId());
                } else {
                    mUserAvatarImg.setImageResource(R.drawable.login_head_icon);
                }
            } else {
                mUserAvatarImg.setVisibility(VISIBLE);
                // The URL is read again from SyncManager; userUrl only chooses the branch. A
                // failed load leaves avatarLoaded false, so the next refreshUserInfo tries again.
                mUserAvatarImg.loadImage(SyncManager.getInstance(context).getAvatar(), R.drawable.shape_user_avatar_bg, new ETNetImageView.ImageLoadCallback() {
                    @Override
                    public void onLoadFailed(ETNetImageView imageview) {
                    }

                    @Override
                    public void onLoadComplete(ETNetImageView imageview, String urlPath) {
                        avatarLoaded = true;
                    }
                });
            }
        }
    }

    /**
     * Any exception from the count query is logged, and the dot keeps its current visibility.
     */
    public void refreshSyncRed() {
        try {
            int mAutoNum = syncManager.getUnsyncedCount();
            // The dot shows only when at least one record is unsynced and the user has not
            // dismissed it here.
            mSyncDataRed.setVisibility(mAutoNum > 0 && !clickSyncRed ? VISIBLE : GONE);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * All theme steps run inside one try block, so an exception, such as a null skin name, skips
     * the remaining steps and is only logged.
     */
    public void applyTheme() {
        try {
            // Only the skin named bg_yanzhi_default, matched case-insensitively, gets the blue
            // dot.
            if (SettingsManager.getInstance(context).getSkinName().toLowerCase().equals("bg_yanzhi_default")) {
                mSyncDataRed.setImageResource(R.drawable.icon_life_dian_blue);
            } else {
                mSyncDataRed.setImageResource(R.drawable.icon_life_dian);
            }
            // The default avatar's background gets the theme color at alpha 102 of 255, matching
            // the VIP ring opacity in refreshUserInfo.
            GradientDrawable drawable = (GradientDrawable) mUserDefaultAvatarImg.getBackground();
            if (drawable != null) {
                drawable.setColor(Color.argb(102, Color.red(AppConstants.themeColor), Color.green(AppConstants.themeColor), Color.blue(AppConstants.themeColor)));
            }
            UiUtils.applyRoundBackground(mRemindLineView, context.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
            // The add icon is decoded and tinted again on every call, so re-running after a theme
            // change recolors it.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.me_icon_add);
            Bitmap dstBitmap = UiUtils.tintBitmap(bitmap, AppConstants.themeColor);
            mAddUgcImg.setImageBitmap(dstBitmap);
            mAddUgcTxt.setTextColor(AppConstants.themeColor);
            // Two theme-color variants are passed: alpha 51 (20%) and alpha 128 (about 50%).
            UiUtils.setRoundBackground(mAddUgcLayout, context.getResources().getDimensionPixelSize(R.dimen.common_len_30px),
                    ColorUtils.setAlphaComponent(AppConstants.themeColor, 51), ColorUtils.setAlphaComponent(AppConstants.themeColor, 128));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * The ids listed here are the ones the generated binding class wires to this method. An id
     * added here also needs a listener there.
     */
    @OnClick({R.id.mine_add_ugc_layout, R.id.mine_user_name_txt, R.id.mine_user_avatar_layout,
            R.id.mine_user_login_layout, R.id.mine_homepage_enter_txt, R.id.mine_search_img, R.id.mine_setting_txt})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            //添加新的记录
            case R.id.mine_add_ugc_layout:
                intent = new Intent(context, UGCDataAddActivity.class);
                intent.putExtra("selectType", 1);
                context.startActivity(intent);
                StatisticsUtil.logEvent("click", -223L, 22, 0, "", "");
                break;
            //进入个人主页
            case R.id.mine_homepage_enter_txt:
                // Logged-out users go to the login screen instead of the homepage; the click event
                // is logged either way.
                if (AccountManager2.isLoggedIn(context)) {
                    intent = new Intent(context, PerHomepageActivity.class);
                    intent.putExtra("fromPage", "wode");
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, LoginTransActivity.class);
                    context.startActivity(intent);
                }
                StatisticsUtil.logEvent("click", -1111L, 2, 0, "", "");
                break;
            //搜索
            case R.id.mine_search_img:
                context.startActivity(new Intent(context, SearchActivity.class));
                JSONObject json = new JSONObject();
                // The search screen is already started before the JSON is built, so a JSON failure
                // only loses the log event.
                try {
                    json.put("from", "2");
                    StatisticsUtil.logEvent("click", -1L, 52, 0, "", json.toString());
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                }
                break;
            //设置页面
            case R.id.mine_setting_txt:
                context.startActivity(new Intent(context, SettingActivity.class));
                // Records in settings prefs that the settings entry has been tapped.
                settingsPrefs.putBoolean("s_is_setting_click", true);
                StatisticsUtil.logEvent("click", -115L, 15, 0, "", "");
                break;
            //个人资料&头像
            case R.id.mine_user_avatar_layout:
            case R.id.mine_user_login_layout:
            case R.id.mine_user_name_txt:
                if (AccountManager2.isLoggedIn(context)) {
                    intent = new Intent(context, UserInfoSettingsActivity.class);
                    context.startActivity(intent);
                } else {
                    intent = new Intent(context, LoginTransActivity.class);
                    context.startActivity(intent);
                }
                // The dismissal is recorded only if the dot was visible at the moment of the tap.
                if (mSyncDataRed.getVisibility() == VISIBLE) {
                    clickSyncRed = true;
                    mSyncDataRed.setVisibility(GONE);
                }
                StatisticsUtil.logEvent("click", -1113L, 2, 0, "", "");
                break;
        }
    }

    /**
     * Exposure is reported through the item's ad layout. A holder that cannot be found, or any
     * other failure, is logged and the exposure is dropped.
     */
    @Override
    public void onAdItemShown(View view, int position) {
        try {
            MineVipAdapter.MineAdHolder holder = (MineVipAdapter.MineAdHolder) mFucRecyclerView
                    .findViewHolderForAdapterPosition(position);
            holder.mFucAdLayout.onAdShown((AdItem) vipAdapter.getData().get(position));
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    /**
     * refreshUserInfo already updates the red dot, so the call after it reads the unsynced count a
     * second time.
     */
    public void refreshAll() {
        refreshUserInfo();
        refreshSyncRed();
    }

    /**
     * Only the red dot depends on sync state, so nothing else is redrawn.
     */
    public void onSyncStateChanged() {
        refreshSyncRed();
    }

    public boolean getClickSyncRed() {
        return clickSyncRed;
    }
}

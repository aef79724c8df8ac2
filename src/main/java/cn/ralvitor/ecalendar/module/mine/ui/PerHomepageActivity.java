/*
 * Shows a user's profile homepage for the key passed in the "userKey" intent extra. onCreate binds
 * the views and builds a collapsing header plus a three-tab indicator over a ViewPager of one
 * comment fragment and two fan-list fragments, then asks the presenter for the homepage data. The
 * presenter answers through the HomepageView methods, which fill the header, the tab counts and
 * the follow button. Scrolling the app bar fades the top bar and switches icon and status bar
 * styles. EventBus events for follow changes, refresh requests and sync states re-request or
 * forward data.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnPageChange;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bus.event.FollowStatusChangeEvent;
import cn.ralvitor.ecalendar.bus.event.HomepageRefreshEvent;
import cn.ralvitor.ecalendar.bean.net.mine.HomepageInfoBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.adapter.FragmentAdapter;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.mine.view.HomepageView;
import cn.ralvitor.ecalendar.module.mine.component.adapter.TitleIndicatorAdapter;
import cn.ralvitor.ecalendar.module.mine.component.widget.MedalView;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipGuideDialog;
import cn.ralvitor.ecalendar.module.mine.presenter.HomepagePresenter;
import cn.ralvitor.ecalendar.settings.UserInfoSettingsActivity;
import cn.ralvitor.ecalendar.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.sync.event.SyncEvent;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.message.LifePrivateMessageChatActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.share.ShareMenuMaps;

import java.util.Arrays;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class PerHomepageActivity extends BaseActivity<HomepagePresenter, HomepageView>
        implements AppBarLayout.OnOffsetChangedListener, HomepageView {

    @BindView(R.id.homepage_back_img)
    ImageView mBackImg;
    @BindView(R.id.homepage_more_img)
    ImageView mMoreImg;
    @BindView(R.id.homepage_top_title_txt)
    TextView mTopTitleTxt;
    @BindView(R.id.homepage_appbar_layout)
    AppBarLayout mAppbarLayout;
    @BindView(R.id.homepage_top_bar_layout)
    RelativeLayout mTopBarLayout;
    @BindView(R.id.homepage_vip_img)
    ImageView mUserVipImg;
    @BindView(R.id.homepage_avatar_img)
    RoundedImageView mAvatarImg;
    @BindView(R.id.home_gender_img)
    ImageView mHomeGenderImg;
    @BindView(R.id.homepage_nick_txt)
    TextView mNickTxt;
    @BindView(R.id.homepage_location_txt)
    TextView mLocationTxt;
    @BindView(R.id.homepage_join_days_txt)
    TextView mJoinDaysTxt;
    @BindView(R.id.homepage_medal_view)
    MedalView mMedalView;
    @BindView(R.id.homepage_praise_num_txt)
    TextView mPraiseNumTxt;
    @BindView(R.id.homepage_tab_view)
    MagicIndicator mTabView;
    @BindView(R.id.homepage_view_pager)
    ViewPager mViewPager;
    @BindView(R.id.homepage_info_layout)
    ConstraintLayout mUserInfoLayout;
    @BindView(R.id.homepage_follow_status_layout)
    LinearLayout mFollowStatusLayout;
    @BindView(R.id.homepage_follow_status_img)
    ImageView mFollowStatusImg;
    @BindView(R.id.homepage_follow_status_txt)
    TextView mFollowStatusTxt;
    @BindView(R.id.homepage_private_message)
    LinearLayout mHomePagePrivateMessage;
    /**
     * Holds the three tab title views; updateHomepageInfo writes counts into them, so initViews
     * must create it before loadArguments triggers the first presenter response.
     */
    private TitleIndicatorAdapter tabAdapter;
    private PerCommentFragment commentFragment;
    /**
     * Both list tabs use PerFansFragment; a new instance is told which list it shows through
     * setPageType (1 for this one, 2 for fansFragment).
     */
    private PerFansFragment followFragment;
    private PerFansFragment fansFragment;

    /**
     * Read from the intent and sent with every page-view report; when the extra is absent it stays
     * null, and JSONObject.put with a null value leaves the "from" key out.
     */
    private String fromPage;

    /**
     * statusBarLight is the style the current scroll position wants, while statusBarTinted records
     * which variant was last passed to StatusBarHelper, so updateStatusBarStyle only calls the
     * helper when the two disagree.
     */
    private boolean statusBarLight = true;
    private boolean statusBarTinted = false;
    /**
     * Set once in loadArguments and reused for reloads and private messages; showUserInfo writes
     * the key back into the Intent extras only, not into this field.
     */
    private String userKey;
    /**
     * Created lazily by showMoreDialog, reused on later taps, and dismissed in onDestroy.
     */
    private ShareDialog shareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per_home_page);
        ButterKnife.bind(this);
        // Paired with the unregister(this) call in onDestroy. The @Subscribe handlers below depend on this
        // registration being active.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initViews();
        loadArguments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen from another activity reports another
        // page view.
        reportPageView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed here.
        if (shareDialog != null) {
            shareDialog.dismiss();
        }
    }

    @Override
    public void showHomepageInfo(HomepageInfoBean.HomepageInfo data) {
        showUserInfo(data);
        updateHomepageInfo(data);
        // Action 2 matches neither follow branch in showHomepageInfoAt, so no toast or statistics
        // event fires; only the follow button and header controls are redrawn.
        showHomepageInfoAt(data, 2);
    }

    @Override
    public void startUserInfoSettings() {
        startActivity(new Intent(this, UserInfoSettingsActivity.class));
        StatisticsUtil.onEvent("click", -2L, 56, 0, "", "");
    }

    @Override
    public void updateHomepageInfo(HomepageInfoBean.HomepageInfo data) {
        if (data.stat != null) {
            mPraiseNumTxt.setText(String.valueOf(data.stat.win_praise_count));
            // Titles are rewritten only when the adapter holds exactly three title views; if they
            // are null or a different count, the counts are skipped. For example, comment_count 12
            // puts "12" into the first tab's formatted title.
            if (tabAdapter.getTitleViews() != null && tabAdapter.getTitleViews().size() == 3) {
                ((SimplePagerTitleView) tabAdapter.getTitleViews().get(0)).setText(getString(R.string.homepage_tab_comment_title, String.valueOf(data.stat.comment_count)));
                ((SimplePagerTitleView) tabAdapter.getTitleViews().get(1)).setText(getString(R.string.homepage_tab_follow_title, String.valueOf(data.stat.attention_count)));
                ((SimplePagerTitleView) tabAdapter.getTitleViews().get(2)).setText(getString(R.string.homepage_tab_fans_title, String.valueOf(data.stat.fans_count)));
            }
        } else {
            // Without stat data the praise count shows unknown and the tab titles keep whatever
            // text they had.
            mPraiseNumTxt.setText(R.string.unknown);
        }
    }

    @Override
    public void startPrivateChat(String userKey, long user_id, String userName, String FImageID) {
        Intent intent = new Intent(this, LifePrivateMessageChatActivity.class);
        // The numeric id travels as a string; user_id 1024 becomes "1024".
        intent.putExtra("uid", "" + user_id);
        intent.putExtra("name", userName);
        intent.putExtra("avatar", FImageID);
        intent.putExtra("userKey", userKey);
        startActivity(intent);
    }

    @Override
    public void startBindPhone() {
        // The toast is centred and shown first, then the bind-phone screen opens with fromBind set
        // to true.
        Toast toast = Toast.makeText(PerHomepageActivity.this, R.string.private_message_bind_phone_str,
                Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        Intent intent = new Intent(PerHomepageActivity.this, BindPhoneActivity.class);
        intent.putExtra("fromBind", true);
        startActivity(intent);
    }

    @Override
    public void showUserDisabled() {
        showToast(R.string.disabale_user_message_str);
    }

    @Override
    public void showHomepageInfoAt(HomepageInfoBean.HomepageInfo data, int action) {
        // Action 0 follows a successful follow and 1 a successful unfollow, each with a toast and
        // its own statistics event; any other value only redraws the controls.
        if (action == 0) {
            showToast(R.string.txt_attention);
            StatisticsUtil.onEvent("view", -6L, 56, 0, "", "");
        } else if (action == 1) {
            showToast(R.string.txt_cancle_attention);
            StatisticsUtil.onEvent("view", -7L, 56, 0, "", "");
        }
        // On the user's own page the more menu and private-message entry are hidden and the follow
        // button becomes the edit-profile entry with no icon.
        if (data.isSelfPage()) {
            mMoreImg.setVisibility(View.GONE);
            mFollowStatusImg.setVisibility(View.GONE);
            mFollowStatusTxt.setText(R.string.homepage_edit_user_title);
            mFollowStatusTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
            mFollowStatusLayout.setBackgroundResource(R.drawable.shap_white_40_rd_40);
            mHomePagePrivateMessage.setVisibility(View.GONE);
        } else {
            mHomePagePrivateMessage.setVisibility(View.VISIBLE);
            mMoreImg.setVisibility(View.VISIBLE);
            // Status 1 and 3 hide the icon and dim the text; every other value, including 0, falls
            // to default, which shows the follow prompt and icon again, since the same views are
            // reused across refreshes.
            switch (data.attention_status) {
                default:
                    mFollowStatusImg.setVisibility(View.VISIBLE);
                    mFollowStatusImg.setImageResource(R.drawable.profile_icon_fcous2);
                    mFollowStatusTxt.setText(R.string.homepage_follow_title);
                    mFollowStatusTxt.setTextColor(ContextCompat.getColor(this, R.color.white));
                    mFollowStatusLayout.setBackgroundResource(R.drawable.shap_white_40_rd_40);
                    break;
                case 1:
                    mFollowStatusImg.setVisibility(View.VISIBLE);
                    mFollowStatusTxt.setText(R.string.homepage_has_follow_title);
                    mFollowStatusImg.setVisibility(View.GONE);
                    mFollowStatusTxt.setTextColor(ContextCompat.getColor(this, R.color.white_60));
                    mFollowStatusLayout.setBackgroundResource(R.drawable.shap_white_40_rd_40);
                    break;
                case 3:
                    mFollowStatusImg.setVisibility(View.GONE);
                    mFollowStatusTxt.setText(R.string.homepage_both_follow_title);
                    mFollowStatusTxt.setTextColor(ContextCompat.getColor(this, R.color.white_60));
                    mFollowStatusLayout.setBackgroundResource(R.drawable.shap_white_40_rd_40);
                    break;
            }
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 when fully expanded and grows negative while collapsing, so negating
        // it gives the distance scrolled; with a range of 300, an offset of -150 passes 150.
        updateTopBarAlpha(-verticalOffset, appBarLayout.getTotalScrollRange());
    }

    @OnPageChange(R.id.homepage_view_pager)
    public void onPageChanged(int pos) {
        // Each page index reports its own view event; indexes other than 0 to 2 report nothing.
        if (pos == 0) {
            StatisticsUtil.onEvent("view", -3L, 56, 0, "", "");
        } else if (pos == 1) {
            StatisticsUtil.onEvent("view", -4L, 56, 0, "", "");
        } else if (pos == 2) {
            StatisticsUtil.onEvent("view", -5L, 56, 0, "", "");
        }
    }

    @OnClick({R.id.homepage_avatar_img, R.id.homepage_back_img, R.id.homepage_follow_status_layout,
            R.id.homepage_more_img, R.id.homepage_private_message})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.homepage_avatar_img:
                // Opens the image viewer on the presenter's avatar at index 0.
                ImageViewer.start(PerHomepageActivity.this, presenter.getUserAvatar(), 0);
                break;
            case R.id.homepage_back_img:
                finishPage();
                break;
            case R.id.homepage_more_img:
                showMoreDialog();
                break;
            case R.id.homepage_follow_status_layout:
                // The login state and the login prompt text go to the presenter, which decides
                // whether to follow, unfollow or ask for login.
                presenter.handleFollowEvent(AccountManager2.isLogin(PerHomepageActivity.this),
                        getString(R.string.please_login));
                break;
            case R.id.homepage_private_message:
                // Private messaging is allowed only when isSyncActiveFresh is true; otherwise a
                // VIP guide dialog is shown instead of contacting the presenter.
                if (AppInfoManager.getInstance().isSyncActiveFresh()) {
                    presenter.sendPrivateMessage(userKey, PerHomepageActivity.this);
                } else {
                    VipGuideDialog vipDialog = new VipGuideDialog(this, 3);
                    vipDialog.setSource(-11, 56);
                    vipDialog.setVipFrom("user_center");
                    vipDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FollowStatusChangeEvent event) {
        // Both the event and the presenter are null-checked before the changed follow data is
        // forwarded.
        if (event != null && presenter != null) {
            presenter.handleFragmentFollowStatusChange(event.data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomepageRefreshEvent event) {
        if (presenter != null) {
            presenter.requestHomepageInfo(userKey);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncEvent event) {
        // Only sync states 0 and 1 trigger a reload; every other state is ignored. Unlike the
        // other handlers, presenter is not null-checked here.
        if (event.state == 0 || event.state == 1) {
            presenter.requestHomepageInfo(userKey);
        }
    }

    private void showMoreDialog() {
        // The dialog is built once with its share layout hidden and a single menu item 1, whose
        // tap only shows a toast.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.hideShareLayout();
            shareDialog.setMenuItems(new int[]{1}, new ShareMenuMaps.ShareItemListener() {
                @Override
                public void onItemClick(View view, int pos) {
                    if (pos == 1) {
                        showToast(R.string.homepage_report_title);
                    }
                }
            });
        }
        shareDialog.show();
    }

    @Override
    protected Class<HomepagePresenter> getPresenterClass() {
        return HomepagePresenter.class;
    }

    @Override
    protected Class<HomepageView> getViewClass() {
        return HomepageView.class;
    }

    /**
     * 用户信息展示
     *
     * @param userInfo 用户数据
     */
    private void showUserInfo(HomepageInfoBean.HomepageInfo userInfo) {
        if (userInfo.user_base_info != null) {
            // The default person image is both the placeholder and the error image while the
            // avatar loads.
            ImageLoader.getInstance().loadImage(this, mAvatarImg, userInfo.user_base_info.avatar
                    , new GlideOptions.PlaceholderOptions(R.drawable.person_default, R.drawable.person_default));
            // The nickname fills both the header and the collapsed top bar title, falling back to
            // unknown when empty.
            mNickTxt.setText(StringUtils.isEmpty(userInfo.user_base_info.nick_name) ? getString(R.string.unknown) :
                    userInfo.user_base_info.nick_name);
            mTopTitleTxt.setText(StringUtils.isEmpty(userInfo.user_base_info.nick_name) ? getString(R.string.unknown) :
                    userInfo.user_base_info.nick_name);
            mLocationTxt.setText(StringUtils.isEmpty(userInfo.user_base_info.city) ? getString(R.string.unknown_location) :
                    userInfo.user_base_info.city);
            mJoinDaysTxt.setText(getString(R.string.homepage_join_days_title, String.valueOf(userInfo.user_base_info.join_days)));
            // Sex 0 shows the female icon, 1 the male icon, and any other value hides the icon.
            if (userInfo.user_base_info.sex == 0) {
                mHomeGenderImg.setVisibility(View.VISIBLE);
                mHomeGenderImg.setImageResource(R.drawable.icon_female);
            } else if (userInfo.user_base_info.sex == 1) {
                mHomeGenderImg.setVisibility(View.VISIBLE);
                mHomeGenderImg.setImageResource(R.drawable.icon_male);
            } else {
                mHomeGenderImg.setVisibility(View.GONE);
            }
            if (userInfo.isSelfPage()) {
                getIntent().putExtra("userKey", userInfo.user_base_info.user_key);
            }
        } else {
            // Without base info only these three texts are reset; the avatar, top title and gender
            // icon keep their previous state.
            mNickTxt.setText(R.string.unknown);
            mLocationTxt.setText(R.string.unknown);
            mJoinDaysTxt.setText(R.string.unknown);
        }
        // The medal row appears only for a non-null, non-empty list.
        if (userInfo.medal_list != null && !userInfo.medal_list.isEmpty()) {
            mMedalView.setViewData(userInfo.medal_list);
            mMedalView.setVisibility(View.VISIBLE);
        } else {
            mMedalView.setVisibility(View.GONE);
        }
        // VIP users get the badge and a gold-toned avatar border; others get a white border, reset
        // each time because the views are reused.
        if (userInfo.isVipUser()) {
            mUserVipImg.setVisibility(View.VISIBLE);
            mAvatarImg.setBorderColor(ContextCompat.getColor(this, R.color.color_FAC889));
        } else {
            mUserVipImg.setVisibility(View.GONE);
            mAvatarImg.setBorderColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    /**
     * 页面初始化
     */
    private void initViews() {
        setIsGestureViewEnable(false);
        // Starts with the transparent untinted status bar, matching the initial statusBarTinted
        // value of false.
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
        // When content draws under the status bar, its height is added to the top bar and info
        // padding so nothing sits beneath it.
        if (StatusBarHelper.needsStatusBarPadding()) {
            mTopBarLayout.setPadding(0, UiUtils.getStatusBarHeight(this), 0, 0);
            mUserInfoLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.common_len_92px) +
                    UiUtils.getStatusBarHeight(this), 0, getResources().getDimensionPixelSize(R.dimen.common_len_30px));
        } else {
            mUserInfoLayout.setPadding(0, getResources().getDimensionPixelSize(R.dimen.common_len_92px), 0,
                    getResources().getDimensionPixelSize(R.dimen.common_len_30px));
        }
        mAppbarLayout.addOnOffsetChangedListener(this);
        tabAdapter = new TitleIndicatorAdapter(this,
                Arrays.asList(getResources().getStringArray(R.array.homepage_tab_list)), mViewPager);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(tabAdapter);
        mTabView.setNavigator(commonNavigator);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        // Each fragment is first looked up by the tag getFragmentTag builds from the pager id and
        // position, so instances the FragmentManager restored are reused instead of duplicated;
        // only new instances are created and configured.
        commentFragment = (PerCommentFragment) getSupportFragmentManager()
                .findFragmentByTag(getFragmentTag(mViewPager.getId(), 0L));
        if (commentFragment == null) {
            commentFragment = new PerCommentFragment();
        }
        followFragment = (PerFansFragment) getSupportFragmentManager().findFragmentByTag
                (getFragmentTag(mViewPager.getId(), 1L));
        if (followFragment == null) {
            followFragment = new PerFansFragment();
            followFragment.setPageType(1);
        }
        fansFragment = (PerFansFragment) getSupportFragmentManager().findFragmentByTag
                (getFragmentTag(mViewPager.getId(), 2L));
        if (fansFragment == null) {
            fansFragment = new PerFansFragment();
            fansFragment.setPageType(2);
        }
        // The add order must match the tab title order and the 0 to 2 positions used for the tag
        // lookups above.
        adapter.addFragment(commentFragment);
        adapter.addFragment(followFragment);
        adapter.addFragment(fansFragment);
        mViewPager.setAdapter(adapter);
        ViewPagerHelper.bind(mTabView, mViewPager);
        // Reports the first page manually, because the pager does not signal a page change for its
        // initial page.
        onPageChanged(0);
    }

    /**
     * 加载intent数据内容
     */
    private void loadArguments() {
        Intent intent = getIntent();
        // With an intent present the request is made even when the userKey extra is missing, in
        // which case null is passed to the presenter.
        if (null != intent) {
            userKey = intent.getStringExtra("userKey");
            fromPage = intent.getStringExtra("fromPage");
            presenter.requestHomepageInfo(userKey);
        }
    }

    /**
     * 通过位移，更新顶部bar的透明度
     *
     * @param currentDistance 当前距离顶部的距离
     * @param totalDistance   总滚动距离
     */
    private void updateTopBarAlpha(int currentDistance, int totalDistance) {
        // Below the full range, alpha grows linearly: 150 of 300 gives 127 and a title alpha of
        // 0.5. Past 180 (about 70 percent) the icons switch to black. A range of 0 takes the else
        // branch, avoiding a division by zero.
        if (currentDistance < totalDistance) {
            int alpha = (int) (currentDistance * 255f / totalDistance);
            alpha = (int) Math.min(alpha, 255f);
            // mutate keeps the alpha change from spreading to other users of the same background
            // drawable.
            mTopBarLayout.getBackground().mutate().setAlpha(alpha);
            mTopTitleTxt.setAlpha(currentDistance * 1f / totalDistance);
            if (alpha > 180) {
                mBackImg.setImageResource(R.drawable.icon_back_black);
                mMoreImg.setImageResource(R.drawable.video_icon_more_black);
                statusBarLight = false;
            } else {
                mBackImg.setImageResource(R.drawable.icon_back);
                mMoreImg.setImageResource(R.drawable.video_icon_more_white);
                statusBarLight = true;
            }
        } else {
            mTopBarLayout.getBackground().mutate().setAlpha(255);
            mTopTitleTxt.setAlpha(1f);
            mBackImg.setImageResource(R.drawable.icon_back_black);
            mMoreImg.setImageResource(R.drawable.video_icon_more_black);
            statusBarLight = false;
        }
        updateStatusBarStyle();
    }

    /**
     * 更新状态栏样式
     */
    private void updateStatusBarStyle() {
        // The helper is called only on a transition between styles, not on every scroll offset.
        if (statusBarLight) {
            if (statusBarTinted) {
                statusBarTinted = false;
                StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
            }
        } else {
            if (!statusBarTinted) {
                statusBarTinted = true;
                StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
            }
        }
    }

    /**
     * 上报页面查看统计
     */
    private void reportPageView() {
        // The catch covers JSONException from put and logs its message instead of failing the
        // resume.
        try {
            JSONObject obj = new JSONObject();
            obj.put("from", fromPage);
            StatisticsUtil.onEvent("view", -1L, 56, 0, "", obj.toString());
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}

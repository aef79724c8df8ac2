/*
 * Binds PerHomepageActivity's views found under a source view, following ButterKnife's Unbinder
 * contract. The constructor fills the activity's fields and attaches one click listener and one
 * page listener. unbind clears those fields and detaches the listeners again. The activity's bound
 * fields are usable only between the two calls; after unbind they are null. The pager, the page
 * listener and the five click views are stored because unbind needs exactly those objects to undo
 * what the constructor attached.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.module.mine.component.widget.MedalView;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * Sets the homepage's bound views, sends the five clickable views to onViewClicked and the
 * pager's page selection to onPageChanged. unbind undoes all of this.
 */
public class PerHomepageActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind nulls it and uses a null here to refuse a second call.
     */
    private PerHomepageActivity target;
    /**
     * Kept with pageListener so unbind removes the same listener instance it added.
     */
    private View pagerView;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * The five views given the shared click listener, kept so unbind can clear each of them.
     */
    private View[] clickViews;

    @UiThread
    public PerHomepageActivity_ViewBinding(final PerHomepageActivity target, View source) {
        this.target = target;
        // A single debouncing listener serves all five views, so taps in quick succession are
        // collapsed instead of each reaching onViewClicked.
        DebouncingOnClickListener clickListener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        };
        View view;
        // findRequiredView fails with a message naming the field and method when the id is absent
        // from the layout, so a renamed id shows up when the activity is bound.
        view = Utils.findRequiredView(source, R.id.homepage_back_img, "field 'mBackImg' and method 'onViewClicked'");
        target.mBackImg = Utils.castView(view, R.id.homepage_back_img, "field 'mBackImg'", ImageView.class);
        // Saved here because view is reused for every later lookup.
        View backView = view;
        view = Utils.findRequiredView(source, R.id.homepage_more_img, "field 'mMoreImg' and method 'onViewClicked'");
        target.mMoreImg = Utils.castView(view, R.id.homepage_more_img, "field 'mMoreImg'", ImageView.class);
        View moreView = view;
        target.mTopTitleTxt = Utils.findRequiredViewAsType(source, R.id.homepage_top_title_txt, "field 'mTopTitleTxt'", TextView.class);
        target.mAppbarLayout = Utils.findRequiredViewAsType(source, R.id.homepage_appbar_layout, "field 'mAppbarLayout'", AppBarLayout.class);
        target.mTopBarLayout = Utils.findRequiredViewAsType(source, R.id.homepage_top_bar_layout, "field 'mTopBarLayout'", RelativeLayout.class);
        target.mUserVipImg = Utils.findRequiredViewAsType(source, R.id.homepage_vip_img, "field 'mUserVipImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.homepage_avatar_img, "field 'mAvatarImg' and method 'onViewClicked'");
        target.mAvatarImg = Utils.castView(view, R.id.homepage_avatar_img, "field 'mAvatarImg'", RoundedImageView.class);
        View avatarView = view;
        target.mHomeGenderImg = Utils.findRequiredViewAsType(source, R.id.home_gender_img, "field 'mHomeGenderImg'", ImageView.class);
        target.mNickTxt = Utils.findRequiredViewAsType(source, R.id.homepage_nick_txt, "field 'mNickTxt'", TextView.class);
        target.mLocationTxt = Utils.findRequiredViewAsType(source, R.id.homepage_location_txt, "field 'mLocationTxt'", TextView.class);
        target.mJoinDaysTxt = Utils.findRequiredViewAsType(source, R.id.homepage_join_days_txt, "field 'mJoinDaysTxt'", TextView.class);
        target.mMedalView = Utils.findRequiredViewAsType(source, R.id.homepage_medal_view, "field 'mMedalView'", MedalView.class);
        target.mPraiseNumTxt = Utils.findRequiredViewAsType(source, R.id.homepage_praise_num_txt, "field 'mPraiseNumTxt'", TextView.class);
        target.mTabView = Utils.findRequiredViewAsType(source, R.id.homepage_tab_view, "field 'mTabView'", MagicIndicator.class);
        // castView checks that the found view is a ViewPager before the field is set.
        view = Utils.findRequiredView(source, R.id.homepage_view_pager, "field 'mViewPager' and method 'onPageChanged'");
        target.mViewPager = Utils.castView(view, R.id.homepage_view_pager, "field 'mViewPager'", ViewPager.class);
        pagerView = view;
        // Only page selection reaches the activity. Scroll and scroll-state events are ignored.
        pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageListener);
        // Plain field lookups like this one take no listener and need no local copy.
        target.mUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.homepage_info_layout, "field 'mUserInfoLayout'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.homepage_follow_status_layout, "field 'mFollowStatusLayout' and method 'onViewClicked'");
        target.mFollowStatusLayout = Utils.castView(view, R.id.homepage_follow_status_layout, "field 'mFollowStatusLayout'", LinearLayout.class);
        View followView = view;
        target.mFollowStatusImg = Utils.findRequiredViewAsType(source, R.id.homepage_follow_status_img, "field 'mFollowStatusImg'", ImageView.class);
        target.mFollowStatusTxt = Utils.findRequiredViewAsType(source, R.id.homepage_follow_status_txt, "field 'mFollowStatusTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.homepage_private_message, "field 'mHomePagePrivateMessage' and method 'onViewClicked'");
        target.mHomePagePrivateMessage = Utils.castView(view, R.id.homepage_private_message, "field 'mHomePagePrivateMessage'", LinearLayout.class);
        // All five views call the same method, which tells them apart by their id.
        clickViews = new View[]{avatarView, backView, followView, moreView, view};
        for (View clickView : clickViews) {
            clickView.setOnClickListener(clickListener);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        PerHomepageActivity target = this.target;
        // A second unbind on the same binding ends here rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so an unbind that fails partway is still treated as done.
        this.target = null;

        target.mBackImg = null;
        target.mMoreImg = null;
        target.mTopTitleTxt = null;
        target.mAppbarLayout = null;
        target.mTopBarLayout = null;
        target.mUserVipImg = null;
        target.mAvatarImg = null;
        target.mHomeGenderImg = null;
        target.mNickTxt = null;
        target.mLocationTxt = null;
        target.mJoinDaysTxt = null;
        target.mMedalView = null;
        target.mPraiseNumTxt = null;
        target.mTabView = null;
        target.mViewPager = null;
        target.mUserInfoLayout = null;
        target.mFollowStatusLayout = null;
        target.mFollowStatusImg = null;
        target.mFollowStatusTxt = null;
        target.mHomePagePrivateMessage = null;

        ((ViewPager) pagerView).removeOnPageChangeListener(pageListener);
        pageListener = null;
        pagerView = null;
        // Each view drops the shared listener, which holds target, so no view keeps the activity
        // reachable.
        for (View clickView : clickViews) {
            clickView.setOnClickListener(null);
        }
        clickViews = null;
    }
}

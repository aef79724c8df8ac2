/*
 * ButterKnife-style binding for MineHeaderView. The constructor finds each annotated view in
 * source, stores it into the target's fields, and gives the seven clickable views debounced
 * listeners that forward to onViewClicked. Those clickable views are also kept in this object's
 * fields so unbind can detach their listeners. unbind then nulls the target's view fields and the
 * stored views, and it may be called once.
 */
package cn.ralvitor.ecalendar.tools.find.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.module.mine.component.widget.MineUgcNumLayout;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class MineHeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private MineHeaderView target;

  /**
   * The clickable views are kept here, some of them with no matching target field, so unbind can
   * remove their listeners.
   */
  private View viewAvatarLayout;

  private View viewLoginLayout;

  private View viewUserName;

  private View viewAddUgcLayout;

  private View viewSetting;

  private View viewSearch;

  private View viewHomepageEnter;

  @UiThread
  public MineHeaderView_ViewBinding(final MineHeaderView target, View source) {
    this.target = target;

    // Reused for each view that is both a field and a click target: it is found once, cast to the
    // field type, stored, then given a listener.
    View view;
    target.mParentLayout = Utils.findRequiredViewAsType(source, R.id.mine_header_parent_layout, "field 'mParentLayout'", LinearLayout.class);
    target.mUserAvatarImg = Utils.findRequiredViewAsType(source, R.id.mine_user_avatar_img, "field 'mUserAvatarImg'", ETNetworkImageView.class);
    target.mUserDefaultAvatarImg = Utils.findRequiredViewAsType(source, R.id.mine_user_avatar_default_img, "field 'mUserDefaultAvatarImg'", ETNetworkImageView.class);
    target.mSyncDataRed = Utils.findRequiredViewAsType(source, R.id.sync_data_red, "field 'mSyncDataRed'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.mine_user_avatar_layout, "field 'mUserAvatarLayout' and method 'onViewClicked'");
    target.mUserAvatarLayout = Utils.castView(view, R.id.mine_user_avatar_layout, "field 'mUserAvatarLayout'", ETADLayout.class);
    viewAvatarLayout = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_user_login_layout, "field 'mUserLoginLayout' and method 'onViewClicked'");
    target.mUserLoginLayout = Utils.castView(view, R.id.mine_user_login_layout, "field 'mUserLoginLayout'", LinearLayout.class);
    viewLoginLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_user_name_txt, "field 'mUserNameTxt' and method 'onViewClicked'");
    target.mUserNameTxt = Utils.castView(view, R.id.mine_user_name_txt, "field 'mUserNameTxt'", TextView.class);
    viewUserName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTopUserLayout = Utils.findRequiredViewAsType(source, R.id.mine_top_user_layout, "field 'mTopUserLayout'", LinearLayout.class);
    target.mFucRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_fuc_recycler_view, "field 'mFucRecyclerView'", RecyclerView.class);
    // Bound as a plain View, so no type check is made; refreshUserInfo later casts its background
    // instead.
    target.mAvatarBgView = Utils.findRequiredView(source, R.id.mine_user_avatar_bg_view, "field 'mAvatarBgView'");
    target.mUserVipImg = Utils.findRequiredViewAsType(source, R.id.mine_user_vip_img, "field 'mUserVipImg'", ImageView.class);
    target.mMineUgcNumLayout = Utils.findRequiredViewAsType(source, R.id.mine_ugc_num_layout, "field 'mMineUgcNumLayout'", MineUgcNumLayout.class);
    target.mRemindLineView = Utils.findRequiredView(source, R.id.mine_remind_line_view, "field 'mRemindLineView'");
    view = Utils.findRequiredView(source, R.id.mine_add_ugc_layout, "field 'mAddUgcLayout' and method 'onViewClicked'");
    target.mAddUgcLayout = Utils.castView(view, R.id.mine_add_ugc_layout, "field 'mAddUgcLayout'", LinearLayout.class);
    viewAddUgcLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAddUgcImg = Utils.findRequiredViewAsType(source, R.id.mine_add_ugc_img, "field 'mAddUgcImg'", ImageView.class);
    target.mAddUgcTxt = Utils.findRequiredViewAsType(source, R.id.mine_add_ugc_txt, "field 'mAddUgcTxt'", TextView.class);
    // The settings, search and homepage views have no target field and are bound only for their
    // clicks.
    view = Utils.findRequiredView(source, R.id.mine_setting_txt, "method 'onViewClicked'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_search_img, "method 'onViewClicked'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mine_homepage_enter_txt, "method 'onViewClicked'");
    viewHomepageEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineHeaderView target = this.target;
    // A second unbind call fails here instead of touching already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these lets the target stop referencing its child views once bindings are cleared.
    target.mParentLayout = null;
    target.mUserAvatarImg = null;
    target.mUserDefaultAvatarImg = null;
    target.mSyncDataRed = null;
    target.mUserAvatarLayout = null;
    target.mUserLoginLayout = null;
    target.mUserNameTxt = null;
    target.mTopUserLayout = null;
    target.mFucRecyclerView = null;
    target.mAvatarBgView = null;
    target.mUserVipImg = null;
    target.mMineUgcNumLayout = null;
    target.mRemindLineView = null;
    target.mAddUgcLayout = null;
    target.mAddUgcImg = null;
    target.mAddUgcTxt = null;

    // Each listener is an inner class holding the target, so removing it breaks the view-to-target
    // reference.
    viewAvatarLayout.setOnClickListener(null);
    viewAvatarLayout = null;
    viewLoginLayout.setOnClickListener(null);
    viewLoginLayout = null;
    viewUserName.setOnClickListener(null);
    viewUserName = null;
    viewAddUgcLayout.setOnClickListener(null);
    viewAddUgcLayout = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewHomepageEnter.setOnClickListener(null);
    viewHomepageEnter = null;
  }
}

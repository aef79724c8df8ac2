/*
 * Binds the views of the VIP center screen to fields of a VipCenterActivity and routes their
 * clicks to its onViewClicked. The constructor looks each view up by id in the given source view,
 * fills fourteen typed fields and installs the same debounced click handler on ten views, keeping
 * those ten in private fields. unbind reverses this once: it nulls the activity's fields, detaches
 * the listeners and drops its own references, so it may run at most once after construction.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.module.mine.component.widget.VipDropScrollView;

public class VipCenterActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets it to null, and that null is the marker
     * that the bindings were already cleared.
     */
    private VipCenterActivity target;
    /**
     * Each clickable view is kept here so unbind can remove its listener; the views from
     * vip_ys_txt onward have no field in the activity and are referenced only by this binding.
     */
    private View cardImgView;
    private View payTxtView;
    private View wxPaySelectImgView;
    private View aliPaySelectImgView;
    private View ysTxtView;
    private View fwTxtView;
    private View backTxtView;
    private View helpTxtView;
    private View wxPaySelectLayoutView;
    private View aliPaySelectLayoutView;

    /**
     * Must run on the main thread; every lookup is required, so a layout that lacks any of these
     * ids fails here with the quoted description naming the field or method, instead of leaving a
     * null field behind.
     */
    @UiThread
    public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts in one step; a view of the wrong class fails at
        // the cast with the field name in the message.
        target.mVipTopLayout = Utils.findRequiredViewAsType(source, R.id.vip_top_layout, "field 'mVipTopLayout'", RelativeLayout.class);
        target.mVipContentView = Utils.findRequiredViewAsType(source, R.id.vip_content_view, "field 'mVipContentView'", VipDropScrollView.class);
        // For views that are both a field and a click source, the view is found once, then cast
        // for the field and reused for the listener and the saved reference.
        view = Utils.findRequiredView(source, R.id.vip_card_img, "field 'mVipCardImg' and method 'onViewClicked'");
        target.mVipCardImg = Utils.castView(view, R.id.vip_card_img, "field 'mVipCardImg'", ImageView.class);
        cardImgView = view;
        // Every click handler forwards the clicked view to the same onViewClicked, which has to
        // tell the views apart by id; DebouncingOnClickListener drops rapid repeat clicks before
        // doClick runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mVipUserAvatarImg = Utils.findRequiredViewAsType(source, R.id.vip_user_avatar_img, "field 'mVipUserAvatarImg'", RoundedImageView.class);
        target.mVipUserNickTxt = Utils.findRequiredViewAsType(source, R.id.vip_user_nick_txt, "field 'mVipUserNickTxt'", TextView.class);
        target.mVipUserTagImg = Utils.findRequiredViewAsType(source, R.id.vip_user_tag_img, "field 'mVipUserTagImg'", ImageView.class);
        target.mVipUserTimeTxt = Utils.findRequiredViewAsType(source, R.id.vip_user_time_txt, "field 'mVipUserTimeTxt'", TextView.class);
        target.mVipUserTipTxt = Utils.findRequiredViewAsType(source, R.id.vip_user_tip_txt, "field 'mVipUserTipTxt'", TextView.class);
        target.mVipPrivilegeRecyclerView = Utils.findRequiredViewAsType(source, R.id.vip_privilege_view, "field 'mVipPrivilegeRecyclerView'", RecyclerView.class);
        target.mVipGoodsRecyclerView = Utils.findRequiredViewAsType(source, R.id.vip_goods_view, "field 'mVipGoodsRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.vip_pay_txt, "field 'mVipPayTxt' and method 'onViewClicked'");
        target.mVipPayTxt = Utils.castView(view, R.id.vip_pay_txt, "field 'mVipPayTxt'", TextView.class);
        payTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mCenterTitleTxt = Utils.findRequiredViewAsType(source, R.id.vip_center_title_txt, "field 'mCenterTitleTxt'", TextView.class);
        view = Utils.findRequiredView(source, R.id.vip_wx_pay_select_img, "field 'mVipWxPaySelectImg' and method 'onViewClicked'");
        target.mVipWxPaySelectImg = Utils.castView(view, R.id.vip_wx_pay_select_img, "field 'mVipWxPaySelectImg'", ImageView.class);
        wxPaySelectImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_ali_pay_select_img, "field 'mVipAliPaySelectImg' and method 'onViewClicked'");
        target.mVipAliPaySelectImg = Utils.castView(view, R.id.vip_ali_pay_select_img, "field 'mVipAliPaySelectImg'", ImageView.class);
        aliPaySelectImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on the views only carry the click handler: the activity gets no field for
        // them, so the description mentions only the method.
        view = Utils.findRequiredView(source, R.id.vip_ys_txt, "method 'onViewClicked'");
        ysTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_fw_txt, "method 'onViewClicked'");
        fwTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_back_txt, "method 'onViewClicked'");
        backTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_help_txt, "method 'onViewClicked'");
        helpTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_wx_pay_select_layout, "method 'onViewClicked'");
        wxPaySelectLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.vip_ali_pay_select_layout, "method 'onViewClicked'");
        aliPaySelectLayoutView = view;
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
        // Reading target into a local and nulling the field first makes a second unbind throw
        // instead of touching views that were already cleared.
        VipCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields lets the views be collected even if the activity object
        // outlives its layout.
        target.mVipTopLayout = null;
        target.mVipContentView = null;
        target.mVipCardImg = null;
        target.mVipUserAvatarImg = null;
        target.mVipUserNickTxt = null;
        target.mVipUserTagImg = null;
        target.mVipUserTimeTxt = null;
        target.mVipUserTipTxt = null;
        target.mVipPrivilegeRecyclerView = null;
        target.mVipGoodsRecyclerView = null;
        target.mVipPayTxt = null;
        target.mCenterTitleTxt = null;
        target.mVipWxPaySelectImg = null;
        target.mVipAliPaySelectImg = null;

        // Each anonymous listener holds the activity, so removing it from its view breaks the
        // view-to-activity reference before the saved view itself is dropped.
        cardImgView.setOnClickListener(null);
        cardImgView = null;
        payTxtView.setOnClickListener(null);
        payTxtView = null;
        wxPaySelectImgView.setOnClickListener(null);
        wxPaySelectImgView = null;
        aliPaySelectImgView.setOnClickListener(null);
        aliPaySelectImgView = null;
        ysTxtView.setOnClickListener(null);
        ysTxtView = null;
        fwTxtView.setOnClickListener(null);
        fwTxtView = null;
        backTxtView.setOnClickListener(null);
        backTxtView = null;
        helpTxtView.setOnClickListener(null);
        helpTxtView = null;
        wxPaySelectLayoutView.setOnClickListener(null);
        wxPaySelectLayoutView = null;
        aliPaySelectLayoutView.setOnClickListener(null);
        aliPaySelectLayoutView = null;
    }
}

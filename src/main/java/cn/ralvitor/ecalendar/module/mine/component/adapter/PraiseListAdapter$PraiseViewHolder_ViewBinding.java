/*
 * Wires the praise-list row holder to the views of its inflated row. The constructor looks up each
 * of seven views by id and stores it in the matching holder field, and unbind later clears them
 * all. The constructor must run before any holder field is read, and unbind may be called only
 * once per binding.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.module.mine.component.widget.MedalView;

public class PraiseListAdapter$PraiseViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields get filled in. Unbind sets this to null, which is how a second unbind is
     * detected.
     */
    private PraiseListAdapter.PraiseViewHolder target;

    @UiThread
    public PraiseListAdapter$PraiseViewHolder_ViewBinding(PraiseListAdapter.PraiseViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the row or the view there has another type.
        // The quoted text names the field in that error.
        target.userHeadImg = Utils.findRequiredViewAsType(source, R.id.user_head_img, "field 'userHeadImg'", RoundedImageView.class);
        target.mVipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'mVipImg'", ImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.medalView = Utils.findRequiredViewAsType(source, R.id.medal_view, "field 'medalView'", MedalView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.imgDivider = Utils.findRequiredViewAsType(source,R.id.img_divider, "field 'imgDivider'", ImageView.class);
        target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'ivGender'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PraiseListAdapter.PraiseViewHolder target = this.target;
        // A null target means unbind already ran, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        
        target.userHeadImg = null;
        target.mVipImg = null;
        target.tvUserName = null;
        target.medalView = null;
        target.tvTime = null;
        target.imgDivider = null;
        target.ivGender = null;
    }
}

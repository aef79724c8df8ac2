/*
 * Wires ExitAppDialog to its layout by finding each required view by id, storing it in the
 * dialog's fields, and routing both the exit and continue buttons to the dialog's onViewClicked.
 * It keeps the button views so that unbind can detach their listeners and clear every stored
 * reference.
 */
package cn.ralvitor.ecalendar.module.main.component.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class ExitAppDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the binding as cleared.
   */
  private ExitAppDialog target;

  private View continueView;

  private View exitView;

  @UiThread
  public ExitAppDialog_ViewBinding(final ExitAppDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing from the layout or the view has a different
    // type.
    target.mAdContentTv = Utils.findRequiredViewAsType(source, R.id.ad_content_tv, "field 'mAdContentTv'", TextView.class);
    target.mAdCoverRoundImg = Utils.findRequiredViewAsType(source, R.id.ad_cover_round_img, "field 'mAdCoverRoundImg'", RoundedImageView.class);
    target.mClAdParent = Utils.findRequiredViewAsType(source, R.id.cl_ad_parent, "field 'mClAdParent'", ConstraintLayout.class);
    target.mAdTypeImg = Utils.findRequiredViewAsType(source, R.id.ad_type_img, "field 'mAdTypeImg'", ImageView.class);
    target.mNativeAdContainer = Utils.findRequiredViewAsType(source, R.id.native_ad_container, "field 'mNativeAdContainer'", NativeAdContainer.class);
    target.etAdLayout = Utils.findRequiredViewAsType(source, R.id.etAdLayout, "field 'etAdLayout'", ETADLayout.class);
    view = Utils.findRequiredView(source, R.id.exit_tv, "method 'onViewClicked'");
    exitView = view;
    // DebouncingOnClickListener ignores repeated taps that arrive before the first click has been
    // handled, so onViewClicked does not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.countiue_tv, "method 'onViewClicked'");
    continueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExitAppDialog target = this.target;
    // A second call to unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdContentTv = null;
    target.mAdCoverRoundImg = null;
    target.mClAdParent = null;
    target.mAdTypeImg = null;
    target.mNativeAdContainer = null;
    target.etAdLayout = null;

    // Detaching the listeners stops the buttons from holding references to the dialog through
    // their anonymous click listeners.
    exitView.setOnClickListener(null);
    exitView = null;
    continueView.setOnClickListener(null);
    continueView = null;
  }
}

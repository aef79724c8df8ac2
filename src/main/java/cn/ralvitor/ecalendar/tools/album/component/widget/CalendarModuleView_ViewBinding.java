/*
 * Connects CalendarModuleView to its inflated layout. It finds the four image views, stores them
 * in the view's fields, and sends clicks on both guide images to onGuideClick. unbind clears the
 * fields and the listeners.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class CalendarModuleView_ViewBinding implements Unbinder {
  private CalendarModuleView target;

  /**
   * Kept so unbind can remove the click listeners later.
   */
  private View viewGuideAlbumImg;

  private View viewGuideHandImg;

  @UiThread
  public CalendarModuleView_ViewBinding(final CalendarModuleView target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the layout; the text names the field and method in that
    // error.
    view = Utils.findRequiredView(source, R.id.guide_album_img, "field 'mGuideAlbumImg' and method 'onGuideClick'");
    target.mGuideAlbumImg = Utils.castView(view, R.id.guide_album_img, "field 'mGuideAlbumImg'", ImageView.class);
    viewGuideAlbumImg = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap opens one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuideClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_hand_img, "field 'mGuideHandImg' and method 'onGuideClick'");
    target.mGuideHandImg = Utils.castView(view, R.id.guide_hand_img, "field 'mGuideHandImg'", ImageView.class);
    viewGuideHandImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGuideClick();
      }
    });
    // The hint images only need fields, no click handling.
    target.mHideHandImg = Utils.findRequiredViewAsType(source, R.id.hide_hand_img, "field 'mHideHandImg'", ImageView.class);
    target.mHideMsgImg = Utils.findRequiredViewAsType(source, R.id.hide_msg_img, "field 'mHideMsgImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarModuleView target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGuideAlbumImg = null;
    target.mGuideHandImg = null;
    target.mHideHandImg = null;
    target.mHideMsgImg = null;

    viewGuideAlbumImg.setOnClickListener(null);
    viewGuideAlbumImg = null;
    viewGuideHandImg.setOnClickListener(null);
    viewGuideHandImg = null;
  }
}

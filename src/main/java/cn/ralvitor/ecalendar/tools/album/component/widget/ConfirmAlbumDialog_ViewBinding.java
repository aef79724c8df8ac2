/*
 * Connects ConfirmAlbumDialog to its layout. It fills the two text fields, the OK button and the
 * guide views, and sends OK and Cancel clicks to onViewClicked. unbind nulls those fields and
 * detaches both listeners.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class ConfirmAlbumDialog_ViewBinding implements Unbinder {
  private ConfirmAlbumDialog target;

  private View viewBtnCancel;

  private View viewBtnOk;

  @UiThread
  public ConfirmAlbumDialog_ViewBinding(final ConfirmAlbumDialog target, View source) {
    this.target = target;

    View view;
    target.mModuleNameTxt = Utils.findRequiredViewAsType(source, R.id.module_name_txt, "field 'mModuleNameTxt'", TextView.class);
    target.mMusicNameTxt = Utils.findRequiredViewAsType(source, R.id.music_name_txt, "field 'mMusicNameTxt'", TextView.class);
    // btn_ok is both a field and a click target; btn_cancel below is only a click target.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onViewClicked'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view, so onViewClicked can tell OK from Cancel by its id.
        target.onViewClicked(v);
      }
    });
    target.img_hand = Utils.findRequiredViewAsType(source, R.id.img_hand, "field 'img_hand'", ImageView.class);
    target.ll_guide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'll_guide'", LinearLayout.class);
    // Cancel has no field in the dialog, so its view is kept only so unbind can remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
    viewBtnCancel = view;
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
    ConfirmAlbumDialog target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mModuleNameTxt = null;
    target.mMusicNameTxt = null;
    target.mBtnOk = null;
    target.img_hand = null;
    target.ll_guide = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
  }
}

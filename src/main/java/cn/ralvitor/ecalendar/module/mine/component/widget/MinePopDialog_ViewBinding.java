/*
 * Looks up the five MinePopDialog fields by id from the given source view and clears them on
 * unbind; a second unbind throws IllegalStateException. No click listener is registered here,
 * because the dialog attaches its own in showPop.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class MinePopDialog_ViewBinding implements Unbinder {
  private MinePopDialog target;

  @UiThread
  public MinePopDialog_ViewBinding(MinePopDialog target, View source) {
    this.target = target;

    // Every lookup throws if its id is missing from dialog_mine_pop or the view has another type,
    // so binding fails before any field is left unset.
    target.mPopLayout = Utils.findRequiredViewAsType(source, R.id.pop_layout, "field 'mPopLayout'", LinearLayout.class);
    target.mPopImg = Utils.findRequiredViewAsType(source, R.id.pop_img, "field 'mPopImg'", ImageView.class);
    target.mPopTitleTxt = Utils.findRequiredViewAsType(source, R.id.pop_title_txt, "field 'mPopTitleTxt'", TextView.class);
    target.mPopDescTxt = Utils.findRequiredViewAsType(source, R.id.pop_desc_txt, "field 'mPopDescTxt'", TextView.class);
    target.mPopGoTxt = Utils.findRequiredViewAsType(source, R.id.pop_go_txt, "field 'mPopGoTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MinePopDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail fast instead of nulling fields twice.
    this.target = null;

    target.mPopLayout = null;
    target.mPopImg = null;
    target.mPopTitleTxt = null;
    target.mPopDescTxt = null;
    target.mPopGoTxt = null;
  }
}

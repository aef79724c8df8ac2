/*
 * Attaches a CardHolder's three row views to its fields by looking each one up by id in the row
 * view, and detaches them again on unbind. A lookup fails with an exception naming the field if
 * the layout lacks that view or the view has another type.
 */
package cn.ralvitor.ecalendar.module.calendar.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class CalendarCardAdapter$CardHolder_ViewBinding implements Unbinder {
  private CalendarCardAdapter.CardHolder target;

  @UiThread
  public CalendarCardAdapter$CardHolder_ViewBinding(CalendarCardAdapter.CardHolder target, View source) {
    this.target = target;

    target.mStatusImg = Utils.findRequiredViewAsType(source, R.id.status_img, "field 'mStatusImg'", ImageView.class);
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mDragImg = Utils.findRequiredViewAsType(source, R.id.drag_img, "field 'mDragImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CalendarCardAdapter.CardHolder target = this.target;
    // A second unbind call throws instead of passing silently, because the first call has already
    // cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStatusImg = null;
    target.mTitleTxt = null;
    target.mDragImg = null;
  }
}

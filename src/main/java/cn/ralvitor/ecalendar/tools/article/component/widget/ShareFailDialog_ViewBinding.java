/*
 * Fills the share-failure dialog's five view fields by id and clears them again on unbind. No
 * click listeners are attached here; the dialog sets its own button handlers.
 */
package cn.ralvitor.ecalendar.tools.article.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class ShareFailDialog_ViewBinding implements Unbinder {
  private ShareFailDialog target;

  @UiThread
  public ShareFailDialog_ViewBinding(ShareFailDialog target, View source) {
    this.target = target;

    // Each lookup fails, citing the quoted field, if the id is missing or the view has another
    // type.
    target.mTitleTxt = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    target.mDescTxt = Utils.findRequiredViewAsType(source, R.id.desc_txt, "field 'mDescTxt'", TextView.class);
    target.mContentTxt = Utils.findRequiredViewAsType(source, R.id.content_txt, "field 'mContentTxt'", TextView.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'mCancelBtn'", Button.class);
    target.mOkBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'mOkBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first makes a second unbind throw rather than clear the fields again.
    ShareFailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTxt = null;
    target.mDescTxt = null;
    target.mContentTxt = null;
    target.mCancelBtn = null;
    target.mOkBtn = null;
  }
}

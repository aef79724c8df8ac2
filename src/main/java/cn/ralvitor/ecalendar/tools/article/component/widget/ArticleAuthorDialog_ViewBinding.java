/*
 * Wires the author dialog. The edit field and toggle icon are stored as fields only, the OK button
 * as both a field and a click source, and the cancel button and toggle row as click sources only.
 * Each click passes through a debouncing listener to onOkClick, onCancelClick or onNotShowChange.
 * Clickable views are kept so unbind can detach them.
 */
package cn.ralvitor.ecalendar.tools.article.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class ArticleAuthorDialog_ViewBinding implements Unbinder {
  private ArticleAuthorDialog target;

  private View okButtonView;

  private View cancelButtonView;

  private View notShowLayoutView;

  @UiThread
  public ArticleAuthorDialog_ViewBinding(ArticleAuthorDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails, citing this text, when the id is missing or the view is not of
    // the given class.
    target.mAuthorEdit = Utils.findRequiredViewAsType(source, R.id.author_edit, "field 'mAuthorEdit'", EditText.class);
    target.mAuthorNotShowImg = Utils.findRequiredViewAsType(source, R.id.author_not_show_img, "field 'mAuthorNotShowImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'mBtnOk' and method 'onOkClick'");
    target.mBtnOk = Utils.castView(view, R.id.btn_ok, "field 'mBtnOk'", Button.class);
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onCancelClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
    // The whole row, not just the icon, toggles the hidden flag.
    view = Utils.findRequiredView(source, R.id.author_not_show_layout, "method 'onNotShowChange'");
    notShowLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNotShowChange();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a repeated unbind throw. Fields and listeners are then released
    // so the views stop referencing the dialog.
    ArticleAuthorDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthorEdit = null;
    target.mAuthorNotShowImg = null;
    target.mBtnOk = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    notShowLayoutView.setOnClickListener(null);
    notShowLayoutView = null;
  }
}

/*
 * Wires the two view fields of AddNewPicAdapter's holder to the views of an inflated item layout,
 * and later clears them. The constructor looks up each id in source and assigns it into the
 * holder. unbind nulls both fields and drops the holder reference, so it must follow construction
 * and can succeed only once.
 */
package cn.ralvitor.ecalendar.tools.album.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

public class AddNewPicAdapter$AddNewPicHolder_ViewBinding implements Unbinder {
  private AddNewPicAdapter.AddNewPicHolder target;

  @UiThread
  public AddNewPicAdapter$AddNewPicHolder_ViewBinding(AddNewPicAdapter.AddNewPicHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // requested type, so a layout change shows up when the holder is created rather than later at
    // bind time.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.add_new_pic_img, "field 'mImageView'", ETNetworkImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.add_new_pic_txt, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddNewPicAdapter.AddNewPicHolder target = this.target;
    // Calling unbind a second time throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
  }
}

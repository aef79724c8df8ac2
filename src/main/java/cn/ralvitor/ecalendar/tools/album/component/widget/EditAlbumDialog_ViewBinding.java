/*
 * Connects EditAlbumDialog's five clickable rows to its onViewClicked method, each passing the
 * clicked view so the dialog can switch on its id. unbind detaches all five listeners.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class EditAlbumDialog_ViewBinding implements Unbinder {
  private EditAlbumDialog target;

  /**
   * The dialog has no bound fields, so these views are kept only so unbind can remove their
   * listeners.
   */
  private View viewEditTitle;

  private View viewEditStory;

  private View viewChangeCover;

  private View viewDeleteAlbum;

  private View viewCancel;

  @UiThread
  public EditAlbumDialog_ViewBinding(final EditAlbumDialog target, View source) {
    this.target = target;

    View view;
    // Each row is required in the layout; its absence throws, and the text names the method.
    view = Utils.findRequiredView(source, R.id.fl_edit_title, "method 'onViewClicked'");
    viewEditTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_edit_story, "method 'onViewClicked'");
    viewEditStory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_change_cover, "method 'onViewClicked'");
    viewChangeCover = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_delete_album, "method 'onViewClicked'");
    viewDeleteAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    viewCancel = view;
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
    // A second unbind throws; there are no target fields to null, only the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener lets the views stop calling into the dialog after unbind.
    viewEditTitle.setOnClickListener(null);
    viewEditTitle = null;
    viewEditStory.setOnClickListener(null);
    viewEditStory = null;
    viewChangeCover.setOnClickListener(null);
    viewChangeCover = null;
    viewDeleteAlbum.setOnClickListener(null);
    viewDeleteAlbum = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}

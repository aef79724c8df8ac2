/*
 * Wires the action dialog's views. For each of the six entries it finds the view by id, stores the
 * four that have fields into the dialog, and routes clicks to ArticleActionDialog.onViewClicked
 * through debouncing listeners. Every clickable view is also kept in a private field so unbind can
 * detach its listener. The binding holds the dialog until unbind, which may run only once.
 */
package cn.ralvitor.ecalendar.tools.article.component.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;

public class ArticleActionDialog_ViewBinding implements Unbinder {
  private ArticleActionDialog target;

  private View musicTxtView;

  private View authorTxtView;

  private View deleteTxtView;

  private View cancelTxtView;

  private View cateTxtView;

  private View timeTxtView;

  @UiThread
  public ArticleActionDialog_ViewBinding(ArticleActionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the layout lacks the id, and the error names the field and
    // method from this text. castView likewise fails if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.music_txt, "field 'mMusicTxt' and method 'onViewClicked'");
    target.mMusicTxt = Utils.castView(view, R.id.music_txt, "field 'mMusicTxt'", TextView.class);
    musicTxtView = view;
    // DebouncingOnClickListener drops a click that follows another within the same main-thread
    // pass, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.author_txt, "field 'mAuthorTxt' and method 'onViewClicked'");
    target.mAuthorTxt = Utils.castView(view, R.id.author_txt, "field 'mAuthorTxt'", TextView.class);
    authorTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_txt, "field 'mDeleteTxt' and method 'onViewClicked'");
    target.mDeleteTxt = Utils.castView(view, R.id.delete_txt, "field 'mDeleteTxt'", TextView.class);
    deleteTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_txt, "field 'mCancelTxt' and method 'onViewClicked'");
    target.mCancelTxt = Utils.castView(view, R.id.cancel_txt, "field 'mCancelTxt'", TextView.class);
    cancelTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Category and time have no field in the dialog, so only the view and its click route are
    // kept.
    view = Utils.findRequiredView(source, R.id.cate_txt, "method 'onViewClicked'");
    cateTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.time_txt, "method 'onViewClicked'");
    timeTxtView = view;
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
    // Copying target and nulling the field first makes a second unbind throw instead of clearing
    // the views again.
    ArticleActionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMusicTxt = null;
    target.mAuthorTxt = null;
    target.mDeleteTxt = null;
    target.mCancelTxt = null;

    // Removing the listeners stops the views from referencing this binding, and through it the
    // dialog.
    musicTxtView.setOnClickListener(null);
    musicTxtView = null;
    authorTxtView.setOnClickListener(null);
    authorTxtView = null;
    deleteTxtView.setOnClickListener(null);
    deleteTxtView = null;
    cancelTxtView.setOnClickListener(null);
    cancelTxtView = null;
    cateTxtView.setOnClickListener(null);
    cateTxtView = null;
    timeTxtView.setOnClickListener(null);
    timeTxtView = null;
  }
}

/*
 * Connects CalendarWifiCard's five annotated views to views under source. Each gets a debouncing
 * click listener that forwards to target.onViewClicked, one for each id in its @OnClick. Each view
 * is also kept in its own field, so unbind can detach its listener. unbind nulls the card's
 * fields, removes all five listeners and throws if called a second time.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;

public class CalendarWifiCard_ViewBinding implements Unbinder {
  private CalendarWifiCard target;

  private View titleView;

  private View titleTxtView;

  private View bannerImgView;

  private View descTxtView;

  private View actionTxtView;

  @UiThread
  public CalendarWifiCard_ViewBinding(final CalendarWifiCard target, View source) {
    this.target = target;

    View view;
    // title_view is declared as a plain View, so no castView type check follows.
    view = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleView' and method 'onViewClicked'");
    target.mTitleView = view;
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt' and method 'onViewClicked'");
    target.mTitleTxt = Utils.castView(view, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
    titleTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.banner_img, "field 'mBannerImg' and method 'onViewClicked'");
    // castView checks that the view is a RoundedImageView and throws when it is not.
    target.mBannerImg = Utils.castView(view, R.id.banner_img, "field 'mBannerImg'", RoundedImageView.class);
    bannerImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.desc_txt, "field 'mDescTxt' and method 'onViewClicked'");
    target.mDescTxt = Utils.castView(view, R.id.desc_txt, "field 'mDescTxt'", TextView.class);
    descTxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_txt, "field 'mActionTxt' and method 'onViewClicked'");
    target.mActionTxt = Utils.castView(view, R.id.action_txt, "field 'mActionTxt'", TextView.class);
    actionTxtView = view;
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
    CalendarWifiCard target = this.target;
    // A second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mTitleTxt = null;
    target.mBannerImg = null;
    target.mDescTxt = null;
    target.mActionTxt = null;

    // Listeners are removed so that their anonymous classes, which capture target, no longer keep
    // the card reachable from its views.
    titleView.setOnClickListener(null);
    titleView = null;
    titleTxtView.setOnClickListener(null);
    titleTxtView = null;
    bannerImgView.setOnClickListener(null);
    bannerImgView = null;
    descTxtView.setOnClickListener(null);
    descTxtView = null;
    actionTxtView.setOnClickListener(null);
    actionTxtView = null;
  }
}

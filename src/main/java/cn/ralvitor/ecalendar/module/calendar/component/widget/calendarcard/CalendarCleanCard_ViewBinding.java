/*
 * Connects the views in CalendarCleanCard's layout to the card's fields and sends every click on
 * them to onViewClicked. unbind undoes both steps. The constructor must run on the UI thread after
 * the layout has been inflated, since each view is looked up in source by its id.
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

public class CalendarCleanCard_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, and used as the flag that tells whether the bindings are still live.
     */
    private CalendarCleanCard target;

    /**
     * Kept apart from the target's fields so that unbind can still clear the listeners after those
     * fields have been nulled.
     */
    private View titleViewView;
    private View titleTxtView;
    private View bannerImgView;
    private View descTxtView;
    private View actionTxtView;

    @UiThread
    public CalendarCleanCard_ViewBinding(final CalendarCleanCard target, View source) {
        this.target = target;

        View view;
        // Utils.findRequiredView throws if the id is missing from source, and the message names
        // the field and the method. mTitleView is a plain View, so no cast is needed.
        view = Utils.findRequiredView(source, R.id.title_view, "field 'mTitleView' and method 'onViewClicked'");
        target.mTitleView = view;
        titleViewView = view;
        // DebouncingOnClickListener ignores quick repeat taps before it forwards a click to the
        // card.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.title_txt, "field 'mTitleTxt' and method 'onViewClicked'");
        // castView checks that the view is a TextView and throws with the field's name if it is
        // not.
        target.mTitleTxt = Utils.castView(view, R.id.title_txt, "field 'mTitleTxt'", TextView.class);
        titleTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.banner_img, "field 'mBannerImg' and method 'onViewClicked'");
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
        // A second call to unbind throws. Clearing target first makes any later call fail that
        // check.
        CalendarCleanCard target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mTitleTxt = null;
        target.mBannerImg = null;
        target.mDescTxt = null;
        target.mActionTxt = null;

        // Removing the listeners drops the lambdas' hold on the card, so the views no longer reach
        // it.
        titleViewView.setOnClickListener(null);
        titleViewView = null;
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

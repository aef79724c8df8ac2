/*
 * Connects ClearCacheFragment to its layout. It fills twelve view fields by required lookup and
 * routes clicks from four views (the clean button, the ad text, the back button and the parent
 * layout) to the one onViewClicked(View) method. That method tells the source apart by the view it
 * receives. The constructor keeps each clickable view so that unbind can detach its listener and
 * null the fragment's fields. A second unbind throws.
 */
package cn.ralvitor.ecalendar.module.clearcache.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.CustomCircleView;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class ClearCacheFragment_ViewBinding implements Unbinder {
    private ClearCacheFragment target;
    private View clearCacheButtonView;
    private View clearAdTxtView;
    private View backButtonView;
    private View parentLayoutView;

    @UiThread
    public ClearCacheFragment_ViewBinding(final ClearCacheFragment clearCacheFragment, View view) {
        this.target = clearCacheFragment;
        // Each lookup throws if the ID is missing or the view has the wrong type. The quoted
        // description names the field in that error message.
        clearCacheFragment.mClearCacheImgBg = Utils.findRequiredViewAsType(view, R.id.clear_cache_img_bg, "field 'mClearCacheImgBg'", ImageView.class);
        clearCacheFragment.mClearCacheLoadingImg = Utils.findRequiredViewAsType(view, R.id.clear_cache_loading_img, "field 'mClearCacheLoadingImg'", ImageView.class);
        clearCacheFragment.mClearCacheCountTv = Utils.findRequiredViewAsType(view, R.id.clear_cache_count_tv, "field 'mClearCacheCountTv'", TextView.class);
        clearCacheFragment.mClearCacheDanweiTv = Utils.findRequiredViewAsType(view, R.id.clear_cache_danwei_tv, "field 'mClearCacheDanweiTv'", TextView.class);
        clearCacheFragment.mClearCacheProgressTv = Utils.findRequiredViewAsType(view, R.id.clear_cache_progress_tv, "field 'mClearCacheProgressTv'", TextView.class);
        // The button is looked up once and then serves two uses: castView checks it is a TextView
        // for the field, and the same view gets the listener.
        View buttonView = Utils.findRequiredView(view, R.id.calendar_clear_cache_button, "field 'mCalendarClearCacheButton' and method 'onViewClicked'");
        clearCacheFragment.mCalendarClearCacheButton = Utils.castView(buttonView, R.id.calendar_clear_cache_button, "field 'mCalendarClearCacheButton'", TextView.class);
        this.clearCacheButtonView = buttonView;
        // Each of the four listeners passes its own clicked view along, so onViewClicked can
        // branch on the view's ID.
        buttonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                clearCacheFragment.onViewClicked(view2);
            }
        });
        clearCacheFragment.mClearCacheNotLeaveTv = Utils.findRequiredViewAsType(view, R.id.clear_cache_not_leave_tv, "field 'mClearCacheNotLeaveTv'", TextView.class);
        clearCacheFragment.mClearCacheZhiNengTv = Utils.findRequiredViewAsType(view, R.id.clear_cache_zhineng_tv, "field 'mClearCacheZhiNengTv'", TextView.class);
        clearCacheFragment.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The top layout is typed as ETADLayout, so the view declared under that ID in the layout
        // must be that class or a subclass, or the cast fails.
        clearCacheFragment.mClearTopLayout = Utils.findRequiredViewAsType(view, R.id.clear_top_layout, "field 'mClearTopLayout'", ETADLayout.class);
        View adTextView = Utils.findRequiredView(view, R.id.clear_cache_ad_txt, "field 'mClearAdTxt' and method 'onViewClicked'");
        clearCacheFragment.mClearAdTxt = Utils.castView(adTextView, R.id.clear_cache_ad_txt, "field 'mClearAdTxt'", TextView.class);
        this.clearAdTxtView = adTextView;
        adTextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                clearCacheFragment.onViewClicked(view2);
            }
        });
        clearCacheFragment.mCustomCircleView = Utils.findRequiredViewAsType(view, R.id.clear_cache_ad_point_view, "field 'mCustomCircleView'", CustomCircleView.class);
        // The back button and the parent layout are bound only for clicks. They get no fragment
        // field and live only in this binding's fields.
        View backView = Utils.findRequiredView(view, R.id.btn_back, "method 'onViewClicked'");
        this.backButtonView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                clearCacheFragment.onViewClicked(view2);
            }
        });
        View parentView = Utils.findRequiredView(view, R.id.clear_cache_parent_fl, "method 'onViewClicked'");
        this.parentLayoutView = parentView;
        // The click listener on the parent layout means taps that land on it outside the child
        // views also reach onViewClicked.
        parentView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                clearCacheFragment.onViewClicked(view2);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClearCacheFragment clearCacheFragment = this.target;
        // A null target means unbind already ran. This happens after the fragment's views were
        // destroyed once, so the call falls through to the exception.
        if (clearCacheFragment != null) {
            this.target = null;
            clearCacheFragment.mClearCacheImgBg = null;
            clearCacheFragment.mClearCacheLoadingImg = null;
            clearCacheFragment.mClearCacheCountTv = null;
            clearCacheFragment.mClearCacheDanweiTv = null;
            clearCacheFragment.mClearCacheProgressTv = null;
            clearCacheFragment.mCalendarClearCacheButton = null;
            clearCacheFragment.mClearCacheNotLeaveTv = null;
            clearCacheFragment.mClearCacheZhiNengTv = null;
            clearCacheFragment.mRecyclerView = null;
            clearCacheFragment.mClearTopLayout = null;
            clearCacheFragment.mClearAdTxt = null;
            clearCacheFragment.mCustomCircleView = null;
            // Each listener is detached before its reference is dropped. Otherwise the views would
            // keep the anonymous listeners, and through them the fragment, reachable.
            this.clearCacheButtonView.setOnClickListener(null);
            this.clearCacheButtonView = null;
            this.clearAdTxtView.setOnClickListener(null);
            this.clearAdTxtView = null;
            this.backButtonView.setOnClickListener(null);
            this.backButtonView = null;
            this.parentLayoutView.setOnClickListener(null);
            this.parentLayoutView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}

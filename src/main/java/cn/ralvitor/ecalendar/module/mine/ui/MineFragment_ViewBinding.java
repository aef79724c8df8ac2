/*
 * Binds MineFragment's annotated views from the inflated layout and clears them again. The
 * constructor looks up each view by id, throws if one is missing or has the wrong type, and hooks
 * the back-to-top image to onBackTopClick. unbind nulls every bound field and the click listener
 * and may run only once.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshRecyclerView;
import cn.ralvitor.ecalendar.module.mine.component.widget.MineFloatAdLayout;

public class MineFragment_ViewBinding implements Unbinder {
    private MineFragment fragment;
    /**
     * Kept so unbind can detach the click listener.
     */
    private View clickedView;

    @UiThread
    public MineFragment_ViewBinding(final MineFragment fragment, View source) {
        this.fragment = fragment;
        fragment.mMineRecyclerView = Utils.findRequiredViewAsType(source, R.id.mine_recycler_view, "field 'mMineRecyclerView'", WeRefreshRecyclerView.class);
        fragment.mTopLayout = Utils.findRequiredViewAsType(source, R.id.mine_time_top_layout, "field 'mTopLayout'", LinearLayout.class);
        fragment.mTopTitleTxt = Utils.findRequiredViewAsType(source, R.id.tool_bar_title_txt, "field 'mTopTitleTxt'", TextView.class);
        fragment.mMineParentLayout = Utils.findRequiredViewAsType(source, R.id.mine_parent_layout, "field 'mMineParentLayout'", FrameLayout.class);
        fragment.mFloatAdLayout = Utils.findRequiredViewAsType(source, R.id.mine_float_layout, "field 'mFloatAdLayout'", MineFloatAdLayout.class);
        View view;
        // Found as a plain View first, so the same reference serves the field cast and the click
        // listener.
        view = Utils.findRequiredView(source, R.id.mine_back_top_img, "field 'mBackTopImg' and method 'onBackTopClick'");
        fragment.mBackTopImg = Utils.castView(view, R.id.mine_back_top_img, "field 'mBackTopImg'", ImageView.class);
        clickedView = view;
        // The debouncing listener drops rapid repeat taps before they reach onBackTopClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onBackTopClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment fragment = this.fragment;
        if (null == fragment) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the reference first makes a second unbind throw IllegalStateException.
        this.fragment = null;

        fragment.mMineRecyclerView = null;
        fragment.mTopLayout = null;
        fragment.mTopTitleTxt = null;
        fragment.mMineParentLayout = null;
        fragment.mFloatAdLayout = null;
        fragment.mBackTopImg = null;

        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}

/*
 * Binds WeatherFragment's three views from a view tree, assigning each to its field and failing
 * when one is absent. unbind sets the fields to null, and a second call throws.
 */
package cn.ralvitor.ecalendar.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.customviews.smartrefresh.WeRefreshLayout;

public class WeatherFragment_ViewBinding implements Unbinder {
    private WeatherFragment target;

    @UiThread
    public WeatherFragment_ViewBinding(WeatherFragment target, View source) {
        this.target = target;

        target.mWeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.weather_refresh_layout, "field 'mWeRefreshLayout'", WeRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.weather_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The top view is bound as a plain View, so no cast is needed.
        target.mTopView = Utils.findRequiredView(source, R.id.weather_top_view, "field 'mTopView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherFragment target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWeRefreshLayout = null;
        target.mRecyclerView = null;
        target.mTopView = null;
    }
}

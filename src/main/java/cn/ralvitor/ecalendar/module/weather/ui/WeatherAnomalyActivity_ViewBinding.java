/*
 * Binds WeatherAnomalyActivity's annotated views and click methods to a view tree in the
 * ButterKnife style. The constructor looks up each view by id, casts it to the field's type and
 * assigns it to the activity, and a required view that is absent fails binding. Two views get
 * DebouncingOnClickListener handlers that forward to the activity's click methods. unbind clears
 * every field and listener, and a second call throws.
 */
package cn.ralvitor.ecalendar.module.weather.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.module.weather.component.widget.WeatherBigAdLayout;

public class WeatherAnomalyActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private WeatherAnomalyActivity target;

    /**
     * These fields keep the clicked views so unbind can remove their listeners later.
     */
    private View view2131297024;
    private View view2131300058;

    @UiThread
    public WeatherAnomalyActivity_ViewBinding(final WeatherAnomalyActivity target, View source) {
        this.target = target;

        View view;
        target.mWeatherTopLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'mWeatherTopLayout'", RelativeLayout.class);
        target.mWeatherAnomalyBgImg = Utils.findRequiredViewAsType(source, R.id.weather_anomaly_bg_img, "field 'mWeatherAnomalyBgImg'", ImageView.class);
        target.mBigIconImg = Utils.findRequiredViewAsType(source, R.id.big_icon_img, "field 'mBigIconImg'", ETNetworkImageView.class);
        target.mAnomalyDescTxt = Utils.findRequiredViewAsType(source, R.id.anomaly_desc_txt, "field 'mAnomalyDescTxt'", TextView.class);
        target.mAnomalyDetailTxt = Utils.findRequiredViewAsType(source, R.id.anomaly_detail_txt, "field 'mAnomalyDetailTxt'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mBigAdLayout = Utils.findRequiredViewAsType(source, R.id.big_ad_view, "field 'mBigAdLayout'", WeatherBigAdLayout.class);
        target.mOtherAnomalyRv = Utils.findRequiredViewAsType(source, R.id.other_anomaly_rv, "field 'mOtherAnomalyRv'", RecyclerView.class);
        // check_more_layout serves both as a field and as a click target, so it is found once,
        // cast for the field, then given a listener.
        view = Utils.findRequiredView(source, R.id.check_more_layout, "field 'mCheckMoreLayout' and method 'onCheckMoreLayoutClicked'");
        target.mCheckMoreLayout = Utils.castView(view, R.id.check_more_layout, "field 'mCheckMoreLayout'", ConstraintLayout.class);
        view2131297024 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCheckMoreLayoutClicked();
            }
        });
        // The back image is only a click target; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.toolbar_back_img, "method 'onToolbarBackImgClicked'");
        view2131300058 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarBackImgClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeatherAnomalyActivity target = this.target;
        // Guards against unbinding twice, since the fields would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWeatherTopLayout = null;
        target.mWeatherAnomalyBgImg = null;
        target.mBigIconImg = null;
        target.mAnomalyDescTxt = null;
        target.mAnomalyDetailTxt = null;
        target.mRecyclerView = null;
        target.mBigAdLayout = null;
        target.mOtherAnomalyRv = null;
        target.mCheckMoreLayout = null;

        // Removing the listeners stops the views from keeping a reference to the activity after
        // unbind.
        view2131297024.setOnClickListener(null);
        view2131297024 = null;
        view2131300058.setOnClickListener(null);
        view2131300058 = null;
    }

}

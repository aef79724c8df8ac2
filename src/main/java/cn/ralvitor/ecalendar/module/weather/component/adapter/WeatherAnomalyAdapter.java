/*
 * Shows weekly weather anomalies in a BaseQuickAdapter list built from item_anomaly_layout. Each
 * item's value, name and icon go into one row, and the work is done in convertAnomaly.
 */
package cn.ralvitor.ecalendar.module.weather.component.adapter;

import android.support.annotation.Nullable;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.gson.WeatherAnomalyBean;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WeatherAnomalyAdapter extends BaseQuickAdapter<WeatherAnomalyBean.WeeklyAnomaly, BaseViewHolder> {
    public WeatherAnomalyAdapter(@Nullable List<WeatherAnomalyBean.WeeklyAnomaly> data) {
        super(R.layout.item_anomaly_layout, data);
    }

    /**
     * The value goes in through String.valueOf so it always shows as text; the icon loads by URL
     * with a blank placeholder while it waits.
     */
    protected void convertAnomaly(BaseViewHolder helper,  WeatherAnomalyBean.WeeklyAnomaly bean){
        helper.setText(R.id.value_txt, String.valueOf(bean.value))
                .setText(R.id.name_txt, bean.name);
        ((ETNetworkImageView) helper.getView(R.id.icon_img)).loadImage(bean.icon, R.drawable.blank);
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherAnomalyBean.WeeklyAnomaly item) {
        convertAnomaly(helper, item);
    }
}

/*
 * Shows anomaly defense advice in a BaseQuickAdapter list built from item_anomaly_defense. Each
 * row shows the item's title and suggestion through convertDefense.
 */
package cn.ralvitor.ecalendar.module.weather.component.adapter;

import android.support.annotation.Nullable;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.gson.WeatherAnomalyBean;
import cn.ralvitor.ecalendar.common.text.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WeatherDefenseAdapter extends BaseQuickAdapter<WeatherAnomalyBean.Defense, BaseViewHolder> {
    public WeatherDefenseAdapter(@Nullable List<WeatherAnomalyBean.Defense> data) {
        super(R.layout.item_anomaly_defense, data);
    }

    /**
     * Null title or suggestion is replaced by an empty string, so a recycled row never keeps text
     * from an earlier item.
     */
    protected void convertDefense(BaseViewHolder helper,  WeatherAnomalyBean.Defense bean){
        helper.setText(R.id.anomaly_title_txt, StringUtils.emptyIfNull(bean.title))
                .setText(R.id.anomaly_suggestion_txt, StringUtils.emptyIfNull(bean.suggest));
    }

    @Override
    protected void convert(BaseViewHolder helper, WeatherAnomalyBean.Defense item) {
        convertDefense(helper, item);
    }
}

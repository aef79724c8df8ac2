/*
 * Wraps a WeatherDisplayHelper so the weather page can sit in a RecyclerView. The helper is built
 * once with the page type. Its data callbacks are passed on to an OnWeatherCardListener, and the
 * host's lifecycle calls are passed to the helper.
 */
package cn.ralvitor.ecalendar.module.weather.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.module.weather.ui.WeatherFragment;
import cn.ralvitor.ecalendar.tools.weather.WeatherDisplayHelper;

/**
 * desc: 天气页面卡片适配器
 */
public class WeatherCardAdapter extends BaseRecyclerAdapter<DailyWeather> {

    /**
     * Made once in the constructor; every forwarding method below still checks it for null before
     * calling.
     */
    private WeatherDisplayHelper helper;
    private OnWeatherCardListener listener;

    public WeatherCardAdapter(Context context, int pageType) {
        super(context);
        // The context is cast to Activity, so this adapter must be built with an Activity, not an
        // application context.
        helper = new WeatherDisplayHelper((Activity) mContext, pageType, new WeatherFragment.WeatherDataListener() {
            @Override
            public void onWeatherResult(Boolean isChange, String city) {
                // The listener field is read when the callback fires, so a listener set after
                // construction still gets results; with no listener, results are dropped.
                if (listener != null){
                    listener.onCityChanged(isChange, city);
                }
            }

            @Override
            public void onLoadFinished() {
                if (listener != null){
                    listener.onRefreshRequested();
                }
            }
        });
    }

    public void setListener(OnWeatherCardListener listener) {
        this.listener = listener;
    }

    public void release() {
        if (helper != null) {
            helper.release();
        }
    }

    public void pause() {
        if (helper != null) {
            helper.pause();
        }
    }

    public void resume() {
        if (helper != null) {
            helper.resume();
        }
    }

    public void stop() {
        if (helper != null) {
            helper.stop();
        }
    }

    public void setUserVisible(boolean visible) {
        if (helper != null) {
            helper.setUserVisible(visible);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder wraps the helper's content view and passes no card listener, so the helper's
        // view is the card's view.
        return new WeatherCardViewHolder(helper.getContentView(), null);
    }

    class WeatherCardViewHolder extends BaseViewHolder2 {
        public WeatherCardViewHolder(View itemView, BaseCardListener listener) {
            super(itemView, listener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only calls the base binding; the helper fills its own view, so nothing per position is
        // set here.
        super.onBindViewHolder(holder, position);
    }

    public interface OnWeatherCardListener{
        void onRefreshRequested();

        void onCityChanged(Boolean isChange, String city);
    }
}

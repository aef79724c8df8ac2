/*
 * Fills a list of weather alarms, one row per AlarmBean. getView reuses rows through a tag-held
 * AlarmHolder, shows the icon only when one is set, and builds the title from the alarm's fields.
 * Each row's layout gets a click listener that holds its own alarm. On a click, that listener
 * reads the adapter's current OnAlarmClickListener, so setListener may be called before or after
 * rows are drawn.
 */
package cn.ralvitor.ecalendar.module.weather.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AlarmBean;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class WeatherAlarmAdapter extends BaseAdapter {
    private Context context;
    private List<AlarmBean> alarms = new ArrayList<>();
    private WeatherAlarmAdapter.OnAlarmClickListener listener;

    public WeatherAlarmAdapter(Context context, List<AlarmBean> alarms) {
        this.context = context;
        // The caller's list is kept as is, so later changes to it show after the next redraw; null
        // is allowed and counts as no rows.
        this.alarms = alarms;
    }

    public void setListener(WeatherAlarmAdapter.OnAlarmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return alarms == null ? 0 : alarms.size();
    }

    @Override
    public Object getItem(int position) {
        return alarms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WeatherAlarmAdapter.AlarmHolder holder;
        // A new row is inflated and its holder stored as the tag; a recycled row gets its holder
        // back from that tag, so no view lookups run again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_weather_alarm, parent, false);
            holder = new WeatherAlarmAdapter.AlarmHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WeatherAlarmAdapter.AlarmHolder) convertView.getTag();
        }
        // Returns the row without filling it when there is no data or the item is null, so the row
        // keeps whatever an earlier bind showed.
        if (alarms == null || alarms.isEmpty())
            return convertView;
        AlarmBean alarm = alarms.get(position);
        if (alarm == null)
            return convertView;

        // An empty icon hides the image entirely; otherwise it loads with a blank placeholder.
        if (StringUtils.isEmpty(alarm.icon)) {
            holder.mAlarmImg.setVisibility(View.GONE);
        } else {
            holder.mAlarmImg.setVisibility(View.VISIBLE);
            holder.mAlarmImg.loadImage(alarm.icon, R.drawable.blank);
        }

        // Type 2 alarms show their short description; any other type joins alarmType, degree and
        // the weather_alarm_yujing string, e.g. "A", "B" and that string give "AB" followed by it.
        String titleStr = alarm.type == 2
                ? alarm.shortDesc
                : alarm.alarmType + alarm.degree + context.getString(R.string.weather_alarm_yujing);
        holder.mAlarmTxt.setText(titleStr);
        // A fresh listener is set on every bind so a recycled row never fires with the alarm it
        // showed before.
        holder.mAlarmLayout.setOnClickListener(new AlarmClickListener(alarm));
        return convertView;
    }


    static class AlarmHolder {
        @BindView(R.id.alarm_img)
        ETNetworkImageView mAlarmImg;
        @BindView(R.id.alarm_txt)
        TextView mAlarmTxt;
        @BindView(R.id.alarm_layout)
        LinearLayout mAlarmLayout;

        public AlarmHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public class AlarmClickListener implements View.OnClickListener {
        private AlarmBean alarm;

        public AlarmClickListener(AlarmBean alarm) {
            this.alarm = alarm;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onAlarmClick(alarm);
            }
        }
    }

    public interface OnAlarmClickListener{
        void onAlarmClick(AlarmBean alarm);
    }
}

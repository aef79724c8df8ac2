/*
 * Backs the herald's list of past stories: each row shows title and host and, only while playback
 * is on, marks the row whose index equals NightTalkManager.playIndex.
 */
package cn.ralvitor.ecalendar.night;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.night.bean.RadioItemBean;

/**
 * The past stories under the herald: title and host; the one playing is marked while the player
 * plays.
 */
public class HeraldHistoryAdapter extends BaseAdapter {
    private ArrayList<RadioItemBean> mData = new ArrayList<>();
    private boolean mPlaying;

    public void setData(ArrayList<RadioItemBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setPlaying(boolean playing) {
        // Only stored here; getView reads it when rows are next bound.
        mPlaying = playing;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they come, so each field below is set on every bind, which
        // also clears the mark on rows that are no longer current.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_night_history, parent, false);
        }
        RadioItemBean item = mData.get(position);
        // With playback on and playIndex 2, only row 2 is marked; playIndex -1 marks no row.
        boolean current = mPlaying && position == NightTalkManager.playIndex;
        TextView title = (TextView) convertView.findViewById(R.id.tv_title);
        title.setText(item.title);
        title.setSelected(current);
        ((TextView) convertView.findViewById(R.id.tv_author)).setText(item.author);
        convertView.findViewById(R.id.tv_playing).setVisibility(current ? View.VISIBLE : View.GONE);
        return convertView;
    }
}

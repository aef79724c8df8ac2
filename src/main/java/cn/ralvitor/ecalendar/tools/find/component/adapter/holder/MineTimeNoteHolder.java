/*
 * Wraps a time-line row and sets its title text from a MineTimeNoteBean; getItemView hands out the
 * row's root view.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeNoteBean;

/**
 * A row of the time line showing the title of a MineTimeNoteBean.
 */
public class MineTimeNoteHolder extends BaseViewHolder {

    public MineTimeNoteHolder(View view) {
        super(view);
    }

    /**
     * The title view is looked up on every bind, not cached.
     */
    public void bind(MineTimeNoteBean bean) {
        ((TextView) itemView.findViewById(R.id.mine_time_title_txt)).setText(bean.getTitle());
    }

    public View getItemView() {
        return itemView;
    }
}

/*
 * Wraps a time-line row and sets its title text from a MineTimeAlbumBean; getItemView hands out
 * the row's root view.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeAlbumBean;

/**
 * A row of the time line showing the title of a MineTimeAlbumBean.
 */
public class MineTimeAlbumHolder extends BaseViewHolder {

    public MineTimeAlbumHolder(View view) {
        super(view);
    }

    /**
     * The title view is looked up on every bind, not cached.
     */
    public void bind(MineTimeAlbumBean bean) {
        ((TextView) itemView.findViewById(R.id.mine_time_title_txt)).setText(bean.getTitle());
    }

    public View getItemView() {
        return itemView;
    }
}

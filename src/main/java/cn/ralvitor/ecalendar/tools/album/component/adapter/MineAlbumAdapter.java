/*
 * Adapts MineTimeAlbumBean items to MineTimeAlbumHolder rows built from item_mine_time_album with
 * BaseQuickAdapter. The library calls convert for each bound row, and convert forwards to
 * bindMineAlbum. The holder's own bind method then fills the views.
 */
package cn.ralvitor.ecalendar.tools.album.component.adapter;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.tools.find.component.adapter.holder.MineTimeAlbumHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class MineAlbumAdapter extends BaseQuickAdapter<MineTimeAlbumBean, MineTimeAlbumHolder> {

    public MineAlbumAdapter(List data) {
        super(R.layout.item_mine_time_album, data);
    }

    @Override
    protected void convert(MineTimeAlbumHolder baseViewHolder, MineTimeAlbumBean o) {
        bindMineAlbum(baseViewHolder, o);
    }

    /**
     * Skips binding when the holder or bean is null. It is protected, so a subclass can change how
     * a row is bound while convert stays the entry point.
     */
    protected void bindMineAlbum(MineTimeAlbumHolder holder, MineTimeAlbumBean bean) {
        if (holder != null && bean != null) {
            holder.bind(bean);
        }
    }
}

package cn.ralvitor.ecalendar.tools.album.component.adapter;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.tools.find.component.adapter.holder.MineTimeAlbumHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineAlbumAdapter extends BaseQuickAdapter {

    public MineAlbumAdapter(List data) {
        super(R.layout.item_mine_time_album, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // These casts need every holder to be a MineTimeAlbumHolder and every item a
        // MineTimeAlbumBean; anything else throws ClassCastException.
        bindMineAlbum((MineTimeAlbumHolder) baseViewHolder, (MineTimeAlbumBean) o);
    }

    protected void bindMineAlbum(MineTimeAlbumHolder holder, MineTimeAlbumBean bean) {
        if (holder != null && bean != null) {
            holder.setData(bean);
        }
    }
}

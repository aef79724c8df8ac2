package cn.ralvitor.ecalendar.bean.net.album;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * An item of the user's time line; its type picks the row: 1 album, 2 note, 3 guide, 4 locked
 * note.
 */
public class MineTimeBaseBean implements MultiItemEntity {
    protected int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }
}

/*
 * Holds two static lookup tables keyed by the same menu item number, 1 through 11: one maps to a
 * drawable icon id, the other to a string label id. Static initializers fill both once, when the
 * class loads. A caller resolves both icon and label from one key; for example, key 8 gives the
 * download icon and the app download label. ShareItemListener hands the clicked view and that item
 * id to a click handler.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.view.View;

import cn.calendar.cool.R;

import java.util.HashMap;

public class ShareMenuMaps {
    public static HashMap<Integer, Integer> iconResIds = new HashMap<Integer, Integer>();
    public static HashMap<Integer, Integer> labelResIds;

    static {
        iconResIds.put(1, R.drawable.icon_share_report);
        iconResIds.put(2, R.drawable.icon_share_delete);
        iconResIds.put(3, R.drawable.icon_share_save);
        iconResIds.put(4, R.drawable.icon_share_packet);
        iconResIds.put(5, R.drawable.icon_share_add);
        iconResIds.put(6, R.drawable.icon_share_top);
        iconResIds.put(7, R.drawable.icon_share_cancel_top);
        iconResIds.put(8, R.drawable.icon_share_download);
        iconResIds.put(9, R.drawable.icon_share_shiguangtuce);
        iconResIds.put(10, R.drawable.share_icon_other);
        iconResIds.put(11, R.drawable.share_icon_share);
    }

    static {
        // Keep the keys of both maps in step, since a key present in only one map yields a null
        // Integer from the other.
        labelResIds = new HashMap<>();
        labelResIds.put(1, R.string.jubao);
        labelResIds.put(2, R.string.delete);
        labelResIds.put(3, R.string.life_save);
        labelResIds.put(4, R.string.move_group);
        labelResIds.put(5, R.string.note_send);
        labelResIds.put(6, R.string.festival_zhiding);
        labelResIds.put(7, R.string.festival_zhiding_cancle);
        labelResIds.put(8, R.string.app_download);
        labelResIds.put(9, R.string.time_gallery);
        labelResIds.put(10, R.string.other);
        labelResIds.put(11, R.string.adjust_font);
    }

    public interface ShareItemListener {
        void onItemClick(View view, int id);
    }

}

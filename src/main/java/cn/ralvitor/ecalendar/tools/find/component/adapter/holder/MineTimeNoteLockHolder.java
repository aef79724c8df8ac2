package cn.ralvitor.ecalendar.tools.find.component.adapter.holder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The row of the time line that stands for the notes while the notebook is locked.
 */
public class MineTimeNoteLockHolder extends BaseViewHolder {

    public MineTimeNoteLockHolder(View view) {
        super(view);
    }

    public View getItemView() {
        return itemView;
    }
}

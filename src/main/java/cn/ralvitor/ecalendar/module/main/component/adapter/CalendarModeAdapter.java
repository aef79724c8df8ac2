/*
 * Shows calendar mode pictures as fixed-size items in a RecyclerView. onCreateViewHolder inflates
 * item_calendar_mode and passes the base adapter's mListener to each holder. onBindViewHolder
 * casts the holder and hands it to bindItem. bindItem sizes the item from the screen width and
 * sets its picture from the bean at that position in getData().
 */
package cn.ralvitor.ecalendar.module.main.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.main.CalendarModeBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;

public class CalendarModeAdapter extends BaseRecyclerAdapter<CalendarModeBean> {
    private Context context;

    public CalendarModeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CalendarModeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_calendar_mode, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CalendarModeViewHolder) holder, position);
    }

    private void bindItem(CalendarModeViewHolder holder, int position) {
        try {
            // three items per row, separated by four margins
            int itemWidth = (AppConstants.screenWidth - context.getResources().getDimensionPixelSize(R.dimen.common_len_30px) * 4) / 3;
            android.support.v7.widget.RecyclerView.LayoutParams layoutParams = (android.support.v7.widget.RecyclerView.LayoutParams) holder.itemView
                    .getLayoutParams();
            layoutParams.width = itemWidth;
            // The height is 1.6 times the width, truncated to int, so a 320 px item is 512 px
            // tall.
            layoutParams.height = (int) (itemWidth * 1.6);
            // Every item gets the same left and bottom margin, so items in a row and successive
            // rows are separated by that margin.
            layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
            holder.itemView.setLayoutParams(layoutParams);
            // Any exception in this block, such as layout params of another type or a position
            // outside the data, is swallowed. The item then keeps its previous size and picture.
            holder.mModeImg.setImageResource(getData().get(position).picRes);
        } catch (Exception e) {
        }
    }

    /**
     * ButterKnife fills mModeImg in the constructor, and the base holder receives the click
     * listener.
     */
    class CalendarModeViewHolder extends BaseViewHolder2 {
        @BindView(R.id.mode_img)
        ImageView mModeImg;

        public CalendarModeViewHolder(View view, BaseCardListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }
    }
}

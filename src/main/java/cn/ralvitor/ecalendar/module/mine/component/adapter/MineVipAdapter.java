/*
 * Shows a list of AdItem tiles, each with a title, an icon loaded from iconUrl and an ETADLayout
 * wrapper. onCreateViewHolder uses the base class's mInflater to inflate item_mine_fuc_view into a
 * MineAdHolder. onBindViewHolder then fills that holder through bindFuncItem.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

/**
 * 会员功能信息
 */
public class MineVipAdapter extends BaseRecyclerAdapter<AdItem> {

    public MineVipAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MineAdHolder(mInflater.inflate(R.layout.item_mine_fuc_view, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFuncItem((MineAdHolder) holder, getData().get(position));
    }

    /**
     * A null item leaves the recycled row showing its previous content.
     */
    private void bindFuncItem(MineAdHolder holder, AdItem item) {
        if (holder == null || item == null) {
            return;
        }
        holder.mFucTitleTxt.setText(item.title);
        ImageLoader.getInstance().loadImage(mContext, holder.mFucImg, item.iconUrl);
        // Passes the item's id with the fixed values 22 and 0 to the ad layout, so the event data
        // follows the bound item when the row is recycled.
        holder.mFucAdLayout.setAdEventData(item.id, 22, 0);
    }

    public static class MineAdHolder extends BaseViewHolder2 {
        @BindView(R.id.fuc_img)
        ImageView mFucImg;
        @BindView(R.id.fuc_title_txt)
        TextView mFucTitleTxt;
        /**
         * Public, unlike the other two fields, so code outside this class can reach the ad layout
         * of a holder.
         */
        @BindView(R.id.fuc_ad_layout)
        public ETADLayout mFucAdLayout;

        public MineAdHolder(View view, BaseCardListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);
        }
    }

}

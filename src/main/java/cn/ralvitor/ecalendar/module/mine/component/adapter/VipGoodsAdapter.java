/*
 * Feeds a RecyclerView with VIP goods rows and tracks one selected row. onCreateViewHolder
 * inflates a GoodsHolder, and onBindViewHolder passes the entry at the position to bindGoodsItem.
 * bindGoodsItem fills the texts and marks the parent layout selected when its position equals
 * selectedPosition. setSelectedPosition changes that index and rebinds all rows, and
 * getSelectedGoods reads back the entry at it.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.VipGoodsBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.text.NumberFormatUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;

public class VipGoodsAdapter extends BaseRecyclerAdapter<VipGoodsBean> {
    /**
     * Starts at 0 by Java's field default, so the first row is selected until setSelectedPosition
     * is called. The value is not checked against the data size when it is set.
     */
    private int selectedPosition;

    public VipGoodsAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_goods, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsHolder goodsHolder = (GoodsHolder)holder;
        VipGoodsBean item = getData().get(position);
        bindGoodsItem(goodsHolder, item, position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Rebinding every row is what clears the selected state on the previously chosen row, not
        // only setting it on the new one.
        notifyDataSetChanged();
    }

    public VipGoodsBean getSelectedGoods() {
        // Returns null when the data is absent or the index is out of range, for example
        // selectedPosition 3 with three goods, or -1.
        if(getData() != null && selectedPosition >= 0 && selectedPosition < getData().size()){
            return getData().get(selectedPosition);
        }
        return null;
    }

    private void bindGoodsItem(GoodsHolder holder, VipGoodsBean item, int position) {
        if (holder != null && item != null) {
            holder.mGoodsTitleTxt.setText(item.name);
            holder.mGoodsOriginalPriceTxt.setText(mContext.getString(R.string.vip_goods_origin_price_title, NumberFormatUtil.formatPrice(item.original_price)));
            holder.mGoodsUnitTxt.setText(item.unit);
            holder.mGoodsPriceTxt.setText(NumberFormatUtil.formatPrice(item.price));
            // An empty promotion hides the description line with GONE. The visible branch also
            // resets it for a reused holder.
            if(!StringUtils.isEmpty(item.promotion)){
                holder.mGoodsPriceDescTxt.setVisibility(View.VISIBLE);
                holder.mGoodsPriceDescTxt.setText(item.promotion);
            }else{
                holder.mGoodsPriceDescTxt.setVisibility(View.GONE);
            }
            //设置item是否被选中
            holder.mGoodsParentLayout.setSelected(selectedPosition == position);
        }
    }

    class GoodsHolder extends BaseViewHolder2 {
        @BindView(R.id.goods_parent_layout)
        LinearLayout mGoodsParentLayout;
        @BindView(R.id.goods_title_txt)
        TextView mGoodsTitleTxt;
        @BindView(R.id.goods_original_price_txt)
        TextView mGoodsOriginalPriceTxt;
        @BindView(R.id.goods_unit_txt)
        TextView mGoodsUnitTxt;
        @BindView(R.id.goods_price_txt)
        TextView mGoodsPriceTxt;
        @BindView(R.id.goods_price_desc_txt)
        TextView mGoodsPriceDescTxt;

        public GoodsHolder(View itemView, BaseCardListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
            // The strike-through is set once per holder because the paint flag stays with the view
            // across rebinds. setFlags replaces all flags, so anti-aliasing is restored right
            // after.
            mGoodsOriginalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mGoodsOriginalPriceTxt.getPaint().setAntiAlias(true);
        }
    }
}

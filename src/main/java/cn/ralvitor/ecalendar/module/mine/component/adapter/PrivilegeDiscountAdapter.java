/*
 * Feeds a RecyclerView with discount rows for VIP privileges. onCreateViewHolder inflates one row
 * layout into a PrivilegeDiscountHolder. onBindViewHolder takes the entry at the position, and
 * bindPrivilegeDiscountItem loads its icon and sets its name, its VIP price and its original price
 * struck through. Both prices go through the same format string, so only the inserted value
 * differs between the two lines.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;

public class PrivilegeDiscountAdapter extends BaseRecyclerAdapter<VipPrivilegeBean.MeasureDiscountBean> {

    public PrivilegeDiscountAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivilegeDiscountHolder(LayoutInflater.from(mContext).inflate(R.layout.item_privilege_content, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivilegeDiscountHolder discountHolder = (PrivilegeDiscountHolder) holder;
        VipPrivilegeBean.MeasureDiscountBean item = getData().get(position);
        bindPrivilegeDiscountItem(discountHolder, item);
    }

    private void bindPrivilegeDiscountItem(PrivilegeDiscountHolder holder, VipPrivilegeBean.MeasureDiscountBean item) {
        // A null holder or entry leaves the row as it was last bound.
        if (holder != null && item != null) {
            ImageLoader.getInstance().loadImage(mContext, holder.mPrivilegeImg, item.icon, new GlideOptions.PlaceholderOptions(R.drawable.shape_common_img_bg, R.drawable.shape_common_img_bg));
            holder.mPrivilegeTxt.setText(item.name);
            // The VIP price is passed as the format argument of the vip_price_title string
            // resource.
            holder.mPrivilegePriceTxt.setText(mContext.getString(R.string.vip_price_title, item.vip_price));

            holder.mPrivilegeOriginPriceTxt.setText(mContext.getString(R.string.vip_price_title, item.price));
            // setFlags replaces the whole flag set rather than adding to it, so anti-aliasing is
            // lost here and switched back on by the next line. Running both on every bind keeps
            // the strike-through on a reused holder too.
            holder.mPrivilegeOriginPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.mPrivilegeOriginPriceTxt.getPaint().setAntiAlias(true);
        }
    }

    class PrivilegeDiscountHolder extends BaseViewHolder2 {

        @BindView(R.id.privilege_img)
        ImageView mPrivilegeImg;
        @BindView(R.id.privilege_txt)
        TextView mPrivilegeTxt;
        @BindView(R.id.privilege_price_txt)
        TextView mPrivilegePriceTxt;
        @BindView(R.id.privilege_origin_price_txt)
        TextView mPrivilegeOriginPriceTxt;

        public PrivilegeDiscountHolder(View itemView, BaseCardListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }

}

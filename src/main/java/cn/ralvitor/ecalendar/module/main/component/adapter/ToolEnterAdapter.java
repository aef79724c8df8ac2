/*
 * Lists tool entries that are either built-in entries opening a screen or ad entries.
 * onBindViewHolder passes the bean at each position to bindItem. bindItem picks the image source
 * from the bean type and sets a click listener. That listener starts UGCDataAddActivity or
 * DiySkinActivity according to the action, or hands the ad to the holder's ETADLayout. EnterHolder
 * sizes the image once, when the holder is created.
 */
package cn.ralvitor.ecalendar.module.main.component.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.module.main.bean.ToolEnterBean;
import cn.ralvitor.ecalendar.settings.skin.DiySkinActivity;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;

public class ToolEnterAdapter extends BaseRecyclerAdapter<ToolEnterBean> {

    public ToolEnterAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EnterHolder(mInflater.inflate(R.layout.item_tool_enter_view, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((EnterHolder) holder, getData().get(position));
    }

    private void bindItem(EnterHolder holder, ToolEnterBean bean) {
        if (holder == null || bean == null)
            return;

        // type 0: built-in entry, type 1: ad entry
        if(bean.getType() == 0){
            holder.mImageView.setImageResource(bean.getImageRes());
        } else if(bean.getType() == 1 && bean.getAd() != null) {
            // A type 1 bean with a null ad, or a bean of any other type, sets no image. The
            // recycled view then keeps the previous picture.
            holder.mImageView.setImageUrl(bean.getAd().imageUrl, 0);
            holder.mAdLayout.setAdEventData(bean.getAd().id, 2, bean.getAd().statFlag);
            holder.mAdLayout.setAdPosition("", "1", "0");
        }

        // A fresh listener replaces the old one on every bind, so a recycled holder acts for its
        // current bean. The listener reads the bean when clicked.
        holder.mImageView.setOnClickListener((View v) -> {
                if(bean.getType() == 0){
                    if (bean.getType() == 0) {
                        // Action 1 opens UGCDataAddActivity with selectType 4, and action 2 opens
                        // DiySkinActivity with type 0. Any other action does nothing.
                        if (1 == bean.getAction()) {
                            Intent intent = new Intent(mContext, UGCDataAddActivity.class);
                            intent.putExtra("selectType", 4);
                            mContext.startActivity(intent);
                        } else if (2 == bean.getAction()) {
                            Intent it = new Intent(mContext, DiySkinActivity.class);
                            it.putExtra("type", 0);
                            mContext.startActivity(it);
                        }
                    }

                } else {
                    // Every non-zero type reaches this branch, including types other than 1, and a
                    // null ad is ignored here.
                    if (bean.getAd() != null) {
                        holder.mAdLayout.handleAd(bean.getAd());
                    }
                }
        });
    }

    class EnterHolder extends BaseViewHolder2 {
        @BindView(R.id.tool_img)
        ETNetworkImageView mImageView;
        @BindView(R.id.tool_ad_layout)
        ETADLayout mAdLayout;

        public EnterHolder(View view, BaseCardListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);

            // Sizing runs once per holder, not per bind, and it reads the outer adapter's
            // mContext. A failure is only logged, and the image keeps its layout size.
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
                // For example, a 1080 px screen with a 120 px dimension gives (1080 - 120) / 3 =
                // 320 px wide images. The height is then (int) (320 * 0.52) = 166 px.
                int width = (AppConstants.screenWidth - mContext.getResources().getDimensionPixelSize(R.dimen.common_len_120px)) / 3;
                layoutParams.width = width;
                layoutParams.height = (int) (width * 0.52f);
                mImageView.setLayoutParams(layoutParams);
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }
    }
}

/*
 * Feeds a RecyclerView with rows for a list of praise entries. onCreateViewHolder inflates one row
 * layout and wraps it in a PraiseViewHolder, whose views ButterKnife then looks up.
 * onBindViewHolder fetches the entry at the position and hands it to bindPraiseItem, which fills
 * the avatar, medals, name, time, gender icon, divider and VIP marks. Holders are reused across
 * positions, so each test sets every optional view's visibility in both branches.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.module.mine.component.widget.MedalView;

public class PraiseListAdapter extends BaseRecyclerAdapter<PraiseListBean.PraiseListData.ListBean> {

    /**
     * Indexed by the entry's sex value: 0 picks the first resource and 1 the second. Any other
     * value uses neither.
     */
    private int[] genderIcons = { R.drawable.icon_sex_female, R.drawable.icon_sex_male };

    public PraiseListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener inherited from the base adapter is passed to each holder when it is
        // created.
        return new PraiseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dianzan_list, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PraiseViewHolder praiseViewHolder = (PraiseViewHolder) holder;
        // getData() must hold at least position + 1 entries, because the index is not checked
        // here.
        PraiseListBean.PraiseListData.ListBean item = getData().get(position);
        bindPraiseItem(praiseViewHolder, item, position);
    }

    private void bindPraiseItem(PraiseViewHolder holder, PraiseListBean.PraiseListData.ListBean item, int position) {
        // A null entry leaves the reused holder showing whatever it last displayed.
        if (item != null) {
            holder.medalView.setViewData(item.getMedal_list());
            ImageLoader.getInstance().loadImage(mContext, holder.userHeadImg, item.getAvatar(), new GlideOptions.PlaceholderOptions(R.drawable.person_default,
                    R.drawable.person_default, ImageView.ScaleType.CENTER_CROP));
            holder.tvUserName.setText(item.getNick());
            holder.tvTime.setText(item.getPraise_time());
            // Example: sex 1 shows the icon at genderIcons[1]. Sex 2 or a negative value hides the
            // icon with GONE, so it takes no space.
            if (item.getSex() == 0) {
                holder.ivGender.setVisibility(View.VISIBLE);
                holder.ivGender.setImageResource(genderIcons[0]);
            } else if (item.getSex() == 1) {
                holder.ivGender.setVisibility(View.VISIBLE);
                holder.ivGender.setImageResource(genderIcons[1]);
            } else {
                holder.ivGender.setVisibility(View.GONE);
            }
            // Hides the divider under the last row only. With 5 entries, position 4 hides it and
            // positions 0 to 3 show it. The else branch is needed because a holder last used for
            // the final row may be rebound to an earlier one.
            if(position == getData().size() - 1){
                holder.imgDivider.setVisibility(View.GONE);
            }else{
                holder.imgDivider.setVisibility(View.VISIBLE);
            }

            // VIP entries get the badge and a coloured avatar border. Others get a white border,
            // reset here so a reused holder does not keep the VIP colour.
            if (item.isVipUser()) {
                holder.mVipImg.setVisibility(View.VISIBLE);
                holder.userHeadImg.setBorderColor( ContextCompat.getColor(mContext, R.color.color_FAC889));
            } else {
                holder.mVipImg.setVisibility(View.GONE);
                holder.userHeadImg.setBorderColor( ContextCompat.getColor(mContext, R.color.white));
            }
        }
    }

    class PraiseViewHolder extends BaseViewHolder2 {
        @BindView(R.id.user_head_img)
        RoundedImageView userHeadImg;
        @BindView(R.id.vip_img)
        ImageView mVipImg;
        @BindView(R.id.tv_user_name)
        TextView tvUserName;
        @BindView(R.id.medal_view)
        MedalView medalView;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.img_divider)
        ImageView imgDivider;
        @BindView(R.id.iv_gender)
        ImageView ivGender;

        public PraiseViewHolder(View itemView, BaseCardListener listener) {
            super(itemView, listener);
            // Runs the matching view binding, so every field above is set once the constructor
            // returns.
            ButterKnife.bind(this, itemView);
        }
    }

}

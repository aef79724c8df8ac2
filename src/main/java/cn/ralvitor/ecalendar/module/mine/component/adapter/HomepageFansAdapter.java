/*
 * Feeds a RecyclerView list of AttentionBean users, each row showing avatar, nickname, city with
 * fans count, medals, VIP mark and a follow button. onCreateViewHolder inflates a row into a
 * FansHolder, and onBindViewHolder then takes one of two paths. Without a payload, bindFanData
 * does a full bind; with a payload, updateFollowStatus refreshes only the follow button. Taps on
 * the follow button go through FollowClickListener to the FansClickListener set by
 * setClickListener, which receives the bean and its position.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.customviews.roundimageview.RoundedImageView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.module.mine.component.widget.MedalView;

import java.util.List;

/**
 * Ta的粉丝
 */
public class HomepageFansAdapter extends BaseRecyclerAdapter<AttentionBean> {

    /**
     * Receives follow taps; while it is null, FollowClickListener drops every tap.
     */
    private FansClickListener clickListener;

    public HomepageFansAdapter(Context context) {
        super(context);
    }

    public void setClickListener(FansClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mListener comes from BaseRecyclerAdapter and is handed to the holder's base class
        // together with the inflated row.
        return new FansHolder(LayoutInflater.from(mContext).inflate(R.layout.item_homepage_fans, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Only the first payload is read and unboxed as an int, so every payload sent to this
        // adapter must be an Integer. A non-empty payload never reaches bindFanData, so every view
        // except the follow button keeps what its last full bind set.
        if (!payloads.isEmpty()) {
            updateFollowStatus((FansHolder) holder, getData().get(position), (int) payloads.get(0));
        } else {
            bindFanData((FansHolder) holder, getData().get(position), position);
        }
    }

    /**
     * Each branch sets both the content and the visibility of its views. Holders are recycled, and
     * without this a row would show the previous user's medals, follow state or VIP border.
     */
    private void bindFanData(FansHolder holder, AttentionBean item, int position) {
        if (holder == null || item == null) {
            return;
        }
        ImageLoader.getInstance().loadImage(mContext, holder.mAvatarImg, item.avatar, new GlideOptions.PlaceholderOptions(R.drawable.person_default, R.drawable.person_default));
        holder.mNickTxt.setText(item.nick);
        if (item.stat != null) {
            // With city empty and fans_count 12, the line is the unknown string, a space, then
            // homepage_list_fans_title formatted with "12". With stat null, the text is cleared
            // instead.
            String cityTitle = StringUtils.isEmpty(item.city) ? mContext.getResources().getString(R.string.unknown) : item.city;
            String content = cityTitle + " "
                + mContext.getResources().getString(R.string.homepage_list_fans_title, String.valueOf(item.stat.fans_count));
            holder.mContentTxt.setText(content);
        } else {
            holder.mContentTxt.setText("");
        }
        if (item.medal_list != null && !item.medal_list.isEmpty()) {
            holder.mMedalView.setViewData(item.medal_list);
            holder.mMedalView.setVisibility(View.VISIBLE);
        } else {
            holder.mMedalView.setVisibility(View.GONE);
        }

        // On the user's own page the follow button is hidden and no listener is attached.
        if (item.isSelfPage()) {
            holder.mFollowStatusLayout.setVisibility(View.GONE);
        } else {
            holder.mFollowStatusLayout.setVisibility(View.VISIBLE);
            // These three branches duplicate updateFollowStatus, so any change to the button
            // styles must be made in both places to keep full and partial binds alike.
            if (item.attention_status == 1) {
                //已关注
                holder.mFollowStatusImg.setVisibility(View.VISIBLE);
                holder.mFollowStatusImg.setImageResource(R.drawable.profile_icon_fcoused);
                holder.mFollowStatusTxt.setText(R.string.homepage_has_follow_title);
                holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_eaeaea_r40);
            } else if (item.attention_status == 3) {
                //互相关注
                holder.mFollowStatusImg.setVisibility(View.GONE);
                holder.mFollowStatusTxt.setText(R.string.homepage_both_follow_title);
                holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_eaeaea_r40);
            } else {
                holder.mFollowStatusImg.setVisibility(View.VISIBLE);
                holder.mFollowStatusImg.setImageResource(R.drawable.profile_icon_fcous_white);
                holder.mFollowStatusTxt.setText(R.string.homepage_follow_title);
                holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_d03d3d_r40);
            }
            // The listener captures the bean and the position of this bind; a payload refresh does
            // not replace it.
            holder.mFollowStatusLayout.setOnClickListener(new FollowClickListener(item, position));
        }
        if (item.isVipUser()) {
            holder.mVipImg.setVisibility(View.VISIBLE);
            holder.mAvatarImg.setBorderColor(ContextCompat.getColor(mContext, R.color.color_FAC889));
        } else {
            holder.mVipImg.setVisibility(View.GONE);
            holder.mAvatarImg.setBorderColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    /**
     * Holds the bean and position from bindFanData and forwards them to the adapter's
     * clickListener field. That field is read at tap time, so a listener set after binding still
     * receives taps.
     */
    class FollowClickListener implements View.OnClickListener {

        private int position;
        private AttentionBean bean;

        public FollowClickListener(AttentionBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null && bean != null) {
                clickListener.onFollowClick(bean, position);
            }
        }
    }

    /**
     * Restyles the follow button from the current attention_status without touching the rest of
     * the row. Status 1 and 3 both get the shape_eaeaea_r40 background; any other value gets
     * shape_d03d3d_r40 with white text.
     */
    private void updateFollowStatus(FansHolder holder, AttentionBean item, int payload) {
        // only payload 273 refreshes the follow status
        if (holder == null || item == null || payload != 273) {
            return;
        }
        if (item.attention_status == 1) {
            //已关注
            holder.mFollowStatusImg.setVisibility(View.VISIBLE);
            holder.mFollowStatusImg.setImageResource(R.drawable.profile_icon_fcoused);
            holder.mFollowStatusTxt.setText(R.string.homepage_has_follow_title);
            holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_eaeaea_r40);
        } else if (item.attention_status == 3) {
            //互相关注
            holder.mFollowStatusImg.setVisibility(View.GONE);
            holder.mFollowStatusTxt.setText(R.string.homepage_both_follow_title);
            holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_eaeaea_r40);
        } else {
            holder.mFollowStatusImg.setVisibility(View.VISIBLE);
            holder.mFollowStatusImg.setImageResource(R.drawable.profile_icon_fcous_white);
            holder.mFollowStatusTxt.setText(R.string.homepage_follow_title);
            holder.mFollowStatusTxt.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.mFollowStatusLayout.setBackgroundResource(R.drawable.shape_d03d3d_r40);
        }
    }

    static class FansHolder extends BaseViewHolder2 {
        @BindView(R.id.avatar_img)
        RoundedImageView mAvatarImg;
        @BindView(R.id.nick_txt)
        TextView mNickTxt;
        @BindView(R.id.content_txt)
        TextView mContentTxt;
        @BindView(R.id.follow_status_img)
        ImageView mFollowStatusImg;
        @BindView(R.id.follow_status_txt)
        TextView mFollowStatusTxt;
        @BindView(R.id.follow_status_layout)
        LinearLayout mFollowStatusLayout;
        @BindView(R.id.medal_view)
        MedalView mMedalView;
        @BindView(R.id.vip_img)
        ImageView mVipImg;

        public FansHolder(View itemView, BaseCardListener listener) {
            super(itemView, listener);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Implemented by the screen that owns the list to act on a follow tap. It can refresh just the
     * button by notifying the item as changed with the Integer payload 273.
     */
    public interface FansClickListener {

        /**
         * 点击关注关注按钮
         */
        void onFollowClick(AttentionBean item, int position);
    }
}

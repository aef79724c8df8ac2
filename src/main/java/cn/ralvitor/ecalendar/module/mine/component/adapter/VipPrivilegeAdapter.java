/*
 * Feeds a RecyclerView with one row per VIP privilege, each showing an icon and a title.
 * onCreateViewHolder inflates a PrivilegeHolder. onBindViewHolder passes the entry at the position
 * to bindPrivilegeItem, which loads the icon through ImageLoader and sets the title text.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.content.Context;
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

public class VipPrivilegeAdapter extends BaseRecyclerAdapter<VipPrivilegeBean> {

    public VipPrivilegeAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrivilegeHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_privilege, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PrivilegeHolder privilegeHolder = (PrivilegeHolder)holder;
        // getData() must hold at least position + 1 entries, because the index is not checked
        // here.
        VipPrivilegeBean item = getData().get(position);
        bindPrivilegeItem(privilegeHolder, item);
    }

    private void bindPrivilegeItem(PrivilegeHolder holder, VipPrivilegeBean item) {
        // A null entry leaves the reused row showing its previous icon and title.
        if (holder != null && item != null) {
            ImageLoader.getInstance().loadImage(mContext, holder.mPrivilegeImg, item.icon, new GlideOptions.PlaceholderOptions(R.drawable.shape_common_img_bg, R.drawable.shape_common_img_bg));
            holder.mPrivilegeTxt.setText(item.title);
        }
    }

    class PrivilegeHolder extends BaseViewHolder2 {

        @BindView(R.id.privilege_img)
        ImageView mPrivilegeImg;
        @BindView(R.id.privilege_txt)
        TextView mPrivilegeTxt;

        public PrivilegeHolder(View itemView, BaseCardListener listener) {
            super(itemView, listener);
            // Runs the matching view binding, so both fields are set once the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }

}

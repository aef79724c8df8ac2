/*
 * Shows a list of MineFucBean entries, each as a row with a title, an icon and an ad layout.
 * onCreateViewHolder inflates the single row layout and wraps it in a MineToolHolder, whose fields
 * ButterKnife fills. onBindViewHolder then copies the bean at each position into those views.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.tools.find.model.bean.MineFucBean;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

public class MineFucAdapter extends BaseRecyclerAdapter<MineFucBean> {

    protected MineFucAdapter() {
        super(null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_mine_fuc_view, parent, false);
        return new MineToolHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MineToolHolder instances.
        bindItem((MineToolHolder) holder, getData().get(position));
    }

    private void bindItem(MineToolHolder holder, MineFucBean bean) {
        // If the holder or bean is null, binding is skipped and the row keeps the content its
        // views already show.
        if (holder != null && bean != null) {
            holder.mFucTitleTxt.setText(bean.getTitle());
            holder.mFucImg.setImageResource(bean.getIconRes());
            // Hands the bean's ad id and ad type to the ad layout, with a fixed 0 as the last
            // argument.
            holder.mFucAdLayout.setAdEventData(bean.getAdId(), bean.getAdType(), 0);
        }
    }

    public class MineToolHolder extends BaseViewHolder2 {
        @BindView(R.id.fuc_ad_layout)
        ETADLayout mFucAdLayout;
        @BindView(R.id.fuc_img)
        ETNetworkImageView mFucImg;
        @BindView(R.id.fuc_title_txt)
        TextView mFucTitleTxt;

        public MineToolHolder(View itemView, BaseRecyclerAdapter.BaseCardListener listener) {
            super(itemView, listener);
            // The bind fills the three @BindView fields through the generated ViewBinding class,
            // so they are set before bindItem reads them.
            ButterKnife.bind(this, itemView);
        }
    }
}

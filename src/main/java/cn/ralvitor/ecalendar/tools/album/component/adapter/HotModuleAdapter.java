/*
 * Lists ModuleBean entries as rows of cover image and name in a RecyclerView. onCreateViewHolder
 * inflates item_album_hot_module and gives each holder the inherited mListener. onBindViewHolder
 * fetches the bean by position from getData, and bindHotModule fills the two views the holder
 * bound through ButterKnife.
 */
package cn.ralvitor.ecalendar.tools.album.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

public class HotModuleAdapter extends BaseRecyclerAdapter<ModuleBean> {
    public HotModuleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mListener is read when the holder is created, so changing it later reaches only holders
        // created afterwards.
        return new HotModuleHolder(mInflater.inflate(R.layout.item_album_hot_module, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHotModule((HotModuleHolder) holder, getData().get(position), position);
    }


    private void bindHotModule(HotModuleHolder holder, ModuleBean moduleBean, int position) {
        // A null holder or bean skips binding, which leaves a recycled row showing the previous
        // item's cover and name.
        if (holder != null && moduleBean != null) {
            holder.mHotModuleImg.loadImage(moduleBean.getCover(), R.drawable.shape_album_picture_add);
            holder.mHotModuleTxt.setText(moduleBean.getName());
        }
    }

    /**
     * Row holder whose two fields ButterKnife fills from itemView in the constructor, through the
     * matching ViewBinding class.
     */
    class HotModuleHolder extends BaseViewHolder2 {
        @BindView(R.id.hot_module_img)
        ETNetworkImageView mHotModuleImg;
        @BindView(R.id.hot_module_txt)
        TextView mHotModuleTxt;

        public HotModuleHolder(View itemView, BaseCardListener baseCardListener) {
            super(itemView, baseCardListener);
            ButterKnife.bind(this, itemView);
        }
    }
}

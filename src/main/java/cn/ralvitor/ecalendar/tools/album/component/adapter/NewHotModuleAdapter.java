/*
 * Shows ModuleBean rows of cover and name, like HotModuleAdapter but with the
 * item_album_hot_module_new layout, and logs a "view" statistics event for each module it binds.
 * onCreateViewHolder passes the inherited mListener to each holder. onBindViewHolder looks up the
 * bean by position, and bindNewHotModule fills the cover and the name, then reports the event.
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
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import org.json.JSONObject;

public class NewHotModuleAdapter extends BaseRecyclerAdapter<ModuleBean> {
    public NewHotModuleAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotModuleHolder(mInflater.inflate(R.layout.item_album_hot_module_new, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNewHotModule((HotModuleHolder) holder, getData().get(position), position);
    }

    private void bindNewHotModule(HotModuleHolder holder, ModuleBean moduleBean, int position) {
        if (holder != null && moduleBean != null) {
            holder.mHotModuleImg.loadImage(moduleBean.getCover(), R.drawable.shape_album_picture_add);
            holder.mHotModuleTxt.setText(moduleBean.getName());
            // The extra data is the JSON text {"from":1}, built new for each bind and sent with
            // the module id and fixed arguments.
            JSONObject object=new JSONObject();
            try {
                object.put("from",1);
                // Runs on every bind, so a row that scrolls out and back, or is rebound after a
                // data change, logs the event again.
                StatisticsUtil.logEvent("view",moduleBean.getId(),50,1,"",object.toString());
            }catch (Exception e){
                Logger.error(e.getMessage());
            }

        }
    }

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

/*
 * Lists TaskEntity rows for the task feed, picking a view type per row and filling title and
 * source text. It keeps the hosting Activity and TaskConfig, which NativeAdItemListener reads for
 * its fallback load, and a list of bound ad objects.
 */
package com.dallara.task;

import android.app.Activity;
import android.widget.TextView;

import com.dallara.adapter.BaseAdapter;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.entity.TaskConfig;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAdapter extends BaseAdapter<TaskEntity> {

    public Activity activity;
    /**
     * NativeAdItemListener appends the first loaded ad here each time it binds one to a row.
     */
    public List<NativeUnifiedADData> ads = new ArrayList<>();
    public TaskConfig config;

    public NativeAdAdapter(Activity context, List<TaskEntity> datas, boolean autoLoad, TaskConfig config) {
        super(context, datas, autoLoad);
        this.activity = context;
        this.config = config;
    }

    /**
     * Returns 2 when the entity's type is "advert", otherwise 1 when imgCount exceeds 1, and 0 for
     * a null object or anything else; e.g. a non-advert entity with imgCount 3 gives 1.
     */
    @Override
    public int getItemViewType(final int position, Object object) {
        if (object != null) {
            TaskEntity entity = (TaskEntity) object;
            if (entity.type.equals("advert")) {
                return 2;
            } else if (entity.imgCount > 1) {
                return 1;
            }
        }
        return 0;
    }

    public final void bindItem(final BaseViewHolder2 holder, TaskEntity bean) {
        TextView tv_news_title = (TextView) holder.getView(R.id.tv_news_title);
        TextView tv_source = (TextView) holder.getView(R.id.tv_source);
        // Views are looked up before the null check, so a null bean leaves whatever text a
        // recycled holder already showed.
        if (bean != null) {
            tv_news_title.setText(bean.title);
            tv_source.setText(bean.leftBottom);
        }
    }
}

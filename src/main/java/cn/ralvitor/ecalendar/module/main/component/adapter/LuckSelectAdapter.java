/*
 * Lists luck titles as text items and highlights the one equal to a chosen title. Callers store
 * that title with setSelectedTitle. onBindViewHolder passes the bean at each position to bindItem.
 * bindItem gives the matching item the selected background and every other item the unselected
 * one.
 */
package cn.ralvitor.ecalendar.module.main.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.main.LuckSelectBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.text.StringUtils;

public class LuckSelectAdapter extends BaseRecyclerAdapter<LuckSelectBean> {
    /**
     * Field initializers run after super(context) returns, so this reads the base adapter's
     * mContext. The value is computed once per adapter and exposed by getItemWidth.
     */
    private int itemWidth = mContext.getResources().getDimensionPixelSize(R.dimen.common_len_100px);
    private String selectedTitle;

    public LuckSelectAdapter(Context context) {
        super(context);
    }

    public int getItemWidth() {
        return itemWidth;
    }

    /**
     * Only the stored title changes. Items already on screen keep their old background until they
     * are bound again.
     */
    public void setSelectedTitle(String selectedTitle) {
        this.selectedTitle = selectedTitle;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LuckHolder(mInflater.inflate(R.layout.item_luck_select, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LuckHolder) holder, getData().get(position));
    }

    private void bindItem(LuckHolder holder, LuckSelectBean bean) {
        // A null holder or bean leaves the item as it was, including the background of a recycled
        // view.
        if(holder == null || bean == null)
            return;

        holder.mLuckTxt.setText(bean.title);
        // Until setSelectedTitle is called, selectedTitle is null, and that null is what gets
        // compared with each title.
        if(StringUtils.isEqual(selectedTitle, bean.title)){
            holder.mLuckTxt.setBackgroundResource(R.drawable.shape_luck_selected);
        } else {
            holder.mLuckTxt.setBackgroundResource(R.drawable.shape_luck_unselected);
        }
    }

    class LuckHolder extends BaseViewHolder2 {
        @BindView(R.id.luck_txt)
        TextView mLuckTxt;

        public LuckHolder(View view, BaseCardListener listener) {
            super(view, listener);
            ButterKnife.bind(this, view);

        }
    }
}

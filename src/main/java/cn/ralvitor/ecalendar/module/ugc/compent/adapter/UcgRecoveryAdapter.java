/*
 * RecyclerView adapter for the recycle-bin list, backed by its own list. setData replaces the
 * rows, addData appends a further page and removeData drops one row after a restore or delete;
 * each redraws the whole list. Each bound row gets one click listener, shared by the row and its
 * "more" icon, that passes the record id and the row's current position to OnItemActionListener.
 */
package cn.ralvitor.ecalendar.module.ugc.compent.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.ugc.RecoveryUgcDataBean;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * Rows of the recycle bin: the record's title, kind and date, and when it was deleted. A tap on
 * the row or on its "more" icon goes to the listener with the record's id and row.
 */
public class UcgRecoveryAdapter extends RecyclerView.Adapter<UcgRecoveryAdapter.Holder> {
    private final Context mContext;
    /**
     * The adapter fills this list itself; getData returns the same live list, so changes made
     * through it show only after a notify.
     */
    private final ArrayList<RecoveryUgcDataBean.RecoveryUgcItemData> mData = new ArrayList<>();
    private OnItemActionListener listener;

    public UcgRecoveryAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public ArrayList<RecoveryUgcDataBean.RecoveryUgcItemData> getData() {
        return mData;
    }

    public void setData(ArrayList<RecoveryUgcDataBean.RecoveryUgcItemData> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(ArrayList<RecoveryUgcDataBean.RecoveryUgcItemData> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // Out-of-range positions, such as -1 from a row that is no longer bound, are ignored.
        if (position >= 0 && position < mData.size()) {
            mData.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_ucg_recovery, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final RecoveryUgcDataBean.RecoveryUgcItemData item = mData.get(position);
        // A blank title falls back to the sub-category name, so every row has a heading.
        holder.title.setText(TextUtils.isEmpty(item.title) ? UiUtils.getSubCatName(mContext, item.sub_catid) : item.title);
        // The line reads: sub-category, the record's date as year-month-day without zero padding,
        // then the deleted-at text, with delete_time read as epoch milliseconds and formatted as
        // yyyy-MM-dd.
        holder.info.setText(UiUtils.getSubCatName(mContext, item.sub_catid) + "  " + item.year + "-" + item.month + "-"
                + item.date + "  " + mContext.getString(R.string.ugc_deleted_at,
                new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(item.delete_time))));
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the click happens, not when the row was bound, so
                    // it stays right after earlier rows are removed; with no listener set the tap
                    // is ignored.
                    listener.onItemClick(v, item.getId(), holder.getAdapterPosition());
                }
            }
        };
        holder.itemView.setOnClickListener(click);
        holder.more.setOnClickListener(click);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;
        final View more;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.ucg_title_txt);
            info = (TextView) view.findViewById(R.id.ucg_info_txt);
            more = view.findViewById(R.id.ucg_more_img);
        }
    }

    public interface OnItemActionListener {
        void onItemClick(View view, long id, int position);
    }
}

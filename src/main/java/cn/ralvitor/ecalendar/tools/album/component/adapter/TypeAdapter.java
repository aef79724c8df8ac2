/*
 * Feeds album template categories to a CustomFlexBox, one inflated text label per category.
 * setData copies the given list into the adapter's own list, and setSelectedPosition picks which
 * label is drawn selected. getView reads both only when the box asks for a view, so a change shows
 * once the box builds its views again. Each label's click passes its category and position to
 * whatever listener is set at that moment, and does nothing while none is set.
 */
package cn.ralvitor.ecalendar.tools.album.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.common.component.widget.CustomFlexBox;

/**
 * The template categories of a CustomFlexBox; the selected one is marked, a tap hands the category
 * and its position to the listener.
 */
public class TypeAdapter extends CustomFlexBox.Adapter {
    private final Context mContext;
    private final List<AlbumTypeBean> mTypes = new ArrayList<>();
    /**
     * Compared with each position in getView; it is 0 by default, so the first category is drawn
     * selected until another position is set.
     */
    private int mSelectedPosition;
    private TypeSelectListener mListener;

    public interface TypeSelectListener {
        void onTypeSelected(AlbumTypeBean item, int position);
    }

    public TypeAdapter(Context context) {
        mContext = context;
    }

    public void setTypeSelectListener(TypeSelectListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the categories rather than appending; an empty list leaves a count of 0.
     */
    public void setData(List<AlbumTypeBean> types) {
        mTypes.clear();
        mTypes.addAll(types);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    @Override
    public int getCount() {
        return mTypes.size();
    }

    @Override
    public View getView(final int position, ViewGroup parent) {
        final AlbumTypeBean item = mTypes.get(position);
        TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_album_type, parent, false);
        view.setText(item.getName());
        view.setSelected(position == mSelectedPosition);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTypeSelected(item, position);
                }
            }
        });
        return view;
    }
}

/*
 * Feeds a RecyclerView with up to five photo thumbnails taken from a list of CheckPhotoBean.
 * setData records the full list size and passes on only the first five items. onCreateViewHolder
 * inflates each row, and its holder binds its views through ButterKnife. onBindViewHolder loads
 * the picture and, on the fifth row only, writes the total count into the label. pictureCount is
 * state shared between setData and binding, so setData must run before rows bind for the label to
 * be right.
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
import cn.ralvitor.ecalendar.bean.net.album.CheckPhotoBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import java.util.List;

public class AddNewPicAdapter extends BaseRecyclerAdapter<CheckPhotoBean> {
    /**
     * Size of the last non-empty list given to setData, counted before trimming; read only when
     * binding the row at position 4.
     */
    private int pictureCount;
    public AddNewPicAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Unlike HotModuleAdapter, this adapter hands the holder no card listener.
        return new AddNewPicHolder(mInflater.inflate(R.layout.item_add_new_pic, parent, false), null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPicture((AddNewPicHolder) holder, getData().get(position), position);
    }

    // Shows at most five pictures; the fifth one carries the total count.
    @Override
    public void setData(List<? extends CheckPhotoBean> list) {
        // A null or empty list returns at once without touching the data or pictureCount, so
        // whatever was shown before stays.
        if (list !=null && !list.isEmpty()){
            pictureCount=list.size();
            if (list.size()>5){
                // Example: 12 beans set pictureCount to 12, and items 0 to 4 are kept. subList is
                // a view over the caller's list, not a copy.
                super.setData(list.subList(0,5));
            }else{
                super.setData(list);
            }
        }
    }

    private void bindPicture(AddNewPicHolder holder, CheckPhotoBean checkPhotoBean, int position) {
        if (holder != null && checkPhotoBean != null) {
            holder.mImageView.loadImage(checkPhotoBean.getPath(), R.drawable.shape_album_picture_add);
            // Rows 0 to 3 keep the label visible but empty, which also clears a count left by a
            // recycled holder.
            if (position < 4) {
                holder.mTextView.setVisibility(View.VISIBLE);
                holder.mTextView.setText("");
            } else {
                holder.mTextView.setVisibility(View.VISIBLE);
                // Counts above 99 are capped. With 150 pictures, the album_add_new_pic_title
                // format gets 99 followed by the album_more_title string. With 7 pictures it gets
                // "7".
                if (pictureCount>99){
                    holder.mTextView.setText(mContext.getString(R.string.album_add_new_pic_title, 99+mContext.getString(R.string.album_more_title)));
                }else{
                    holder.mTextView.setText(mContext.getString(R.string.album_add_new_pic_title, String.valueOf(pictureCount)));
                }
            }
        }
    }


    class AddNewPicHolder extends BaseViewHolder2 {
        @BindView(R.id.add_new_pic_img)
        ETNetworkImageView mImageView;
        @BindView(R.id.add_new_pic_txt)
        TextView mTextView;

        public AddNewPicHolder(View itemView, BaseCardListener baseCardListener) {
            super(itemView, baseCardListener);
            ButterKnife.bind(this, itemView);
        }
    }
}

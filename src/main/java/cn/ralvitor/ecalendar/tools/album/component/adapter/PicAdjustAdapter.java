/*
 * Binds the album's pictures to thumbnail rows. Each row loads the network address when the
 * picture came from there (from == 1) and the local file otherwise. A cover label appears on cover
 * pictures, and the row at mSelectedPosition is marked selected. Screens move the selection
 * through setSelectedPosition and call updatePicture when an upload state changes.
 */
package cn.ralvitor.ecalendar.tools.album.component.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * The album's pictures as a strip of thumbnails: the selected one is marked, the cover is labelled.
 */
public class PicAdjustAdapter extends BaseQuickAdapter<PictureBean, PicAdjustAdapter.PicHolder> {
    /**
     * Starts at 0, so the first row is selected until a screen sets another.
     */
    private int mSelectedPosition;

    public PicAdjustAdapter(List<PictureBean> data) {
        super(R.layout.item_album_pic_adjust, data);
    }

    @Override
    protected void convert(PicHolder holder, PictureBean picture) {
        holder.picImg.loadImage(picture.getFrom() == 1 ? picture.getNetPath() : picture.getLocalPath(), 0);
        holder.coverTxt.setVisibility(picture.isCover() ? View.VISIBLE : View.GONE);
        holder.itemView.setSelected(holder.getAdapterPosition() == mSelectedPosition);
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        // A full rebind is used because both the old and the new selected rows must repaint.
        notifyDataSetChanged();
    }

    /** The position of the cover picture, 0 when none is marked. */
    public int getCoverPosition() {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isCover()) {
                return i;
            }
        }
        // Falls back to 0, the same answer as when the first picture is the cover, so callers
        // cannot tell the two apart.
        return 0;
    }

    /** Shows the new upload state of the picture with the same local file. */
    public void updatePicture(PictureBean picture) {
        for (int i = 0; i < getData().size(); i++) {
            if (TextUtils.equals(getData().get(i).getLocalPath(), picture.getLocalPath())) {
                notifyItemChanged(i);
            }
        }
    }

    public static class PicHolder extends BaseViewHolder {
        final ETNetworkImageView picImg;
        final TextView coverTxt;

        public PicHolder(View view) {
            super(view);
            picImg = (ETNetworkImageView) view.findViewById(R.id.pic_item_img);
            coverTxt = (TextView) view.findViewById(R.id.pic_item_cover_txt);
        }
    }
}

/*
 * Binds pictures to rows with captions. Each row loads the network address for pictures that came
 * from the network (from == 1) and the local path otherwise. The caption view is hidden when the
 * subtitle is empty.
 */
package cn.ralvitor.ecalendar.tools.album.component.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.PictureBean;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * The album's pictures one under another, each with its caption when it has one.
 */
public class SubPicAdapter extends BaseQuickAdapter<PictureBean, SubPicAdapter.SubPicHolder> {

    public SubPicAdapter(List<PictureBean> data) {
        super(R.layout.item_album_sub_pic, data);
    }

    @Override
    protected void convert(SubPicHolder holder, PictureBean picture) {
        holder.picImg.loadImage(picture.getFrom() == 1 ? picture.getNetPath() : picture.getLocalPath(), 0);
        // Visibility is set on every bind because recycled holders may carry the previous row's
        // state.
        holder.subTitleTxt.setVisibility(StringUtils.isEmpty(picture.getSubTitle()) ? View.GONE : View.VISIBLE);
        // The text is set even when hidden, so a reused view never shows another picture's caption
        // once it becomes visible.
        holder.subTitleTxt.setText(picture.getSubTitle());
    }

    public static class SubPicHolder extends BaseViewHolder {
        final ETNetworkImageView picImg;
        final TextView subTitleTxt;

        public SubPicHolder(View view) {
            super(view);
            picImg = (ETNetworkImageView) view.findViewById(R.id.sub_pic_img);
            subTitleTxt = (TextView) view.findViewById(R.id.sub_pic_txt);
        }
    }
}

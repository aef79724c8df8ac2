/*
 * Shows MusicBean tracks in a BaseQuickAdapter list, each row with a play/stop icon, a name and a
 * use area whose text also serves as an upload control for some tracks. convert hands each row to
 * bindMusic. bindMusic sets the icons, picks a match row or a normal track row, sets the selection
 * state, and finally lets the upload status change the use text. Taps on the use area flow through
 * MusicClickListener to the one OnMusicSelectListener given to setListener, read when the tap
 * happens. Because holders are recycled, each bind sets every view it touches.
 */
package cn.ralvitor.ecalendar.tools.album.component.adapter;

import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.UiUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter<MusicBean, MusicListAdapter.MusicViewHolder> {
    /**
     * Stays null until setListener is called; while it is null, taps do nothing.
     */
    private OnMusicSelectListener listener;

    @Override
    protected void convert(MusicViewHolder baseViewHolder, MusicBean o) {
        bindMusic(baseViewHolder, o);
    }

    public MusicListAdapter(@Nullable List data) {
        super(R.layout.item_album_music_view, data);
    }

    protected void bindMusic(MusicViewHolder holder, MusicBean bean) {
        if (holder != null && bean != null) {
            // The play icon switches to publish_button_stop_music while isPlaying is true. It is
            // set only here, so a change in playback shows only after the row is bound again, for
            // example after notifyItemChanged. Both icons are decoded and tinted with the theme
            // color on every bind.
            holder.payImg.setImageBitmap(UiUtils.tintBitmap(BitmapFactory.decodeResource(mContext
                    .getResources(), bean.isPlaying() ? R.drawable.publish_button_stop_music :
                    R.drawable.publish_button_play_music), AppConstants.themeColor));
            holder.useImg.setImageBitmap(UiUtils.tintBitmap(BitmapFactory.decodeResource(mContext
                    .getResources(), R.drawable.publish_icon_choose), AppConstants.themeColor));
            // A match row hides the group letter and the play icon, shows a fixed title, and uses
            // common_len_30px top and common_len_20px bottom padding.
            if (bean.isMatch()) {
                holder.groupTxt.setVisibility(View.GONE);
                holder.payImg.setVisibility(View.GONE);
                holder.nameTxt.setText(R.string.album_music_match_title);
                holder.rootView.setPadding(0,mContext.getResources().getDimensionPixelSize(R.dimen.common_len_30px),0,mContext.getResources().
                        getDimensionPixelSize(R.dimen.common_len_20px));
            } else {
                holder.payImg.setVisibility(View.VISIBLE);
                holder.groupTxt.setVisibility(View.GONE);
                holder.groupTxt.setText(bean.getFirstChar());
                // Tracks with an id of -1 or above show the name and the singer joined by "-", for
                // example a name "Rain" with a singer "Lee" shows "Rain-Lee". Ids below -1 show
                // the name alone.
                if (bean.getId() >= -1) {
                    holder.nameTxt.setText(bean.getName() + "-" + bean.getSinger());
                } else {
                    holder.nameTxt.setText(bean.getName());
                }
                // Sets only top padding, which also clears the bottom padding a match row may have
                // left on this holder.
                holder.rootView.setPadding(0,mContext.getResources().getDimensionPixelSize(R.dimen.common_len_20px),0,0);
            }
            // Resets the spinner to hidden and the use text to visible before the checks below, so
            // a recycled row does not keep another row's upload state.
            holder.uploadImg.setVisibility(View.GONE);
            holder.useTxt.setVisibility(View.VISIBLE);
            // Selection runs before the upload checks. A selected track therefore keeps the use
            // text hidden even when the upload branch below changes its text.
            if (bean.isSelected()) {
                holder.useImg.setVisibility(View.VISIBLE);
                holder.useTxt.setVisibility(View.GONE);
            } else {
                holder.useImg.setVisibility(View.GONE);
                holder.useTxt.setVisibility(View.VISIBLE);
            }
            // Only tracks with an id below -1 and getFrom() equal to 0 reach the upload states.
            // Every other track gets bold color_222222 text reading more_skin_17.
            if (bean.getId() < -1 && bean.getFrom() == 0) {
                // upload status: 1 = uploading, 2 = uploaded
                if (bean.getUploadStatus() == 1) {
                    holder.uploadImg.setVisibility(View.VISIBLE);
                    // While an upload is in progress, the spinner rotates with loading_clock_min
                    // and the use text is hidden.
                    Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim
                            .loading_clock_min);
                    holder.uploadImg.startAnimation(rotateAnimation);
                    holder.useTxt.setVisibility(View.GONE);
                } else if (bean.getUploadStatus() == 2) {
                    holder.useTxt.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    holder.useTxt.setTextColor(mContext.getResources().getColor(R.color
                            .color_adadad));
                    holder.useTxt.setText(R.string.album_music_uploaded);
                } else {
                    holder.useTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    holder.useTxt.setTextColor(mContext.getResources().getColor(R.color
                            .color_222222));
                    holder.useTxt.setText(R.string.album_music_upload);
                }
            } else {
                holder.useTxt.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.useTxt.setTextColor(mContext.getResources().getColor(R.color
                        .color_222222));
                holder.useTxt.setText(R.string.more_skin_17);
            }
            // A new listener is attached on every bind and captures this row's bean.
            holder.useLayout.setOnClickListener(new MusicClickListener(bean));
        }
    }


    /**
     * rootView is the itemView itself, kept so bindMusic can change the row's padding.
     */
    class MusicViewHolder extends BaseViewHolder {
        TextView groupTxt;
        ImageView payImg;
        TextView nameTxt;
        TextView useTxt;
        ImageView uploadImg,useImg;
        RelativeLayout useLayout;
View rootView;
        public MusicViewHolder(View itemView) {
            super(itemView);
            rootView=itemView;
            groupTxt = (TextView) itemView.findViewById(R.id.music_group);
            payImg = (ImageView) itemView.findViewById(R.id.music_pay_img);
            nameTxt = (TextView) itemView.findViewById(R.id.music_name_txt);
            useTxt = (TextView) itemView.findViewById(R.id.music_use_txt);
            uploadImg = (ImageView) itemView.findViewById(R.id.music_upload_img);
            useImg = (ImageView) itemView.findViewById(R.id.music_use_img);
            useLayout = (RelativeLayout) itemView.findViewById(R.id.music_use_layout);
        }
    }

    public void setListener(OnMusicSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the bean of one row and calls the adapter's listener, read at tap time, with it.
     */
    public class MusicClickListener implements View.OnClickListener {
        private MusicBean bean;

        public MusicClickListener(MusicBean musicBean) {
            this.bean = musicBean;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onMusicSelected(bean);
            }
        }
    }

    public interface OnMusicSelectListener {
        void onMusicSelected(MusicBean bean);
    }
}

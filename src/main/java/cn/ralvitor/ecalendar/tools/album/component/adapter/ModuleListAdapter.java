package cn.ralvitor.ecalendar.tools.album.component.adapter;

import android.graphics.BitmapFactory;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Shows album templates (ModuleBean) in a BaseQuickAdapter list, each row with a cover, a title, a
 * description and a use control that reports taps. convert delegates to bindModule. bindModule
 * chooses between a match row and a normal template row, then shows either the tinted check icon
 * or the use text according to the bean's selected flag. Taps on the use area go through a per-row
 * ModuleClickListener to the one OnModuleSelectListener set with setListener. That listener is
 * read when the tap happens, so it may be set before or after rows bind.
 */
public class ModuleListAdapter extends BaseQuickAdapter<ModuleBean, ModuleListAdapter.ModuleViewHolder> {
    /**
     * Stays null until setListener is called; while it is null, taps on the use area do nothing.
     */
    private OnModuleSelectListener listener;

    @Override
    protected void convert(ModuleViewHolder baseViewHolder, ModuleBean o) {
        bindModule(baseViewHolder, o);
    }

    public ModuleListAdapter(@Nullable List data) {
        super(R.layout.item_album_module_view, data);
    }


    protected void bindModule(ModuleViewHolder holder, ModuleBean moduleBean) {
        if (holder != null && moduleBean != null) {
            // Decodes publish_icon_choose and tints it with AppConstants.themeColor on every bind,
            // so a change of theme color appears the next time each row binds.
            holder.useImg.setImageBitmap(UiUtils.tintBitmap(BitmapFactory.decodeResource(mContext.getResources(),
                    R.drawable.publish_icon_choose), AppConstants.themeColor));
            // A match row hides the image area and the play icon, shows fixed title and
            // description strings, and gets common_len_40px padding at top and bottom. The normal
            // branch undoes each of these, which matters because holders are reused across both
            // kinds of row.
            if (moduleBean.isMatch()) {
                holder.imgParentLayout.setVisibility(View.GONE);
                holder.playImg.setVisibility(View.GONE);
                holder.titleTxt.setText(R.string.album_module_match_title);
                holder.contentTxt.setText(R.string.album_module_match_desc_title);
                holder.itemView.setPadding(0,mContext.getResources().getDimensionPixelSize(R.dimen.common_len_40px)
                        ,0,mContext.getResources().getDimensionPixelSize(R.dimen.common_len_40px));
            } else {
                holder.itemView.setPadding(0,0
                        ,0,0);
                holder.imgParentLayout.setVisibility(View.VISIBLE);
                holder.playImg.setVisibility(View.VISIBLE);
                holder.titleTxt.setText(moduleBean.getName());
                holder.contentTxt.setText(moduleBean.getDesc());
                holder.moduleImg.loadImage(moduleBean.getCover(), R.drawable.shape_album_picture_add);
            }
            // Selected rows show the check image and hide the use text, and unselected rows do the
            // reverse. Both branches set both views, so a recycled holder never shows both.
            if (moduleBean.isSelected()) {
                holder.useImg.setVisibility(View.VISIBLE);
                holder.useTxt.setVisibility(View.GONE);
            } else {
                holder.useImg.setVisibility(View.GONE);
                holder.useTxt.setVisibility(View.VISIBLE);
            }
            // A new listener is attached on every bind and captures this bean, so a tap reports
            // the item the row currently shows.
            holder.useLayout.setOnClickListener(new ModuleClickListener(moduleBean));
        }
    }

    /**
     * The views are found by id in item_album_module_view; if an id is missing, the field stays
     * null and the first bind that touches it fails.
     */
    class ModuleViewHolder extends BaseViewHolder {
        RelativeLayout imgParentLayout;
        ETNetworkImageView moduleImg;
        TextView titleTxt;
        TextView contentTxt;
        RelativeLayout useLayout;
        TextView useTxt;
        ImageView useImg;
        ImageView playImg;

        public ModuleViewHolder(View itemView) {
            super(itemView);
            imgParentLayout = (RelativeLayout) itemView.findViewById(R.id.module_img_parent_layout);
            moduleImg = (ETNetworkImageView) itemView.findViewById(R.id.module_img);
            titleTxt = (TextView) itemView.findViewById(R.id.module_title_txt);
            contentTxt = (TextView) itemView.findViewById(R.id.module_content_txt);
            useLayout = (RelativeLayout) itemView.findViewById(R.id.module_use_layout);
            useTxt = (TextView) itemView.findViewById(R.id.module_use_txt);
            useImg = (ImageView) itemView.findViewById(R.id.module_use_img);
            playImg = (ImageView) itemView.findViewById(R.id.module_play_img);
        }
    }

    public void setListener(OnModuleSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the bean of one row and forwards taps to the adapter's listener field at click time.
     */
    public class ModuleClickListener implements View.OnClickListener {
        private ModuleBean bean;

        public ModuleClickListener(ModuleBean moduleBean) {
            this.bean = moduleBean;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onModuleSelected(bean);
            }
        }
    }

    public interface OnModuleSelectListener {
        void onModuleSelected(ModuleBean bean);
    }
}

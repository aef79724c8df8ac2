/*
 * Builds a popup dialog showing an image, a title, a subtitle and a themed action button. Tapping
 * anywhere on pop_layout opens the bean's action_url when it has one, records a click event and
 * dismisses the dialog. showPop fills the views and should be called before show; a null bean
 * leaves the views unchanged.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.MinePopBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;

public class MinePopDialog extends BaseDialog {
    @BindView(R.id.pop_layout)
    LinearLayout mPopLayout;
    @BindView(R.id.pop_img)
    ImageView mPopImg;
    @BindView(R.id.pop_title_txt)
    TextView mPopTitleTxt;
    @BindView(R.id.pop_desc_txt)
    TextView mPopDescTxt;
    @BindView(R.id.pop_go_txt)
    TextView mPopGoTxt;

    private Context context;

    public MinePopDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_mine_pop);
        // setContentView must come first, because binding a dialog looks up views in its window's
        // content.
        ButterKnife.bind(this);
        UiUtils.setRoundBackground(mPopGoTxt, this.context.getResources().getDimensionPixelSize(R.dimen.common_len_40px), AppConstants.themeColor, AppConstants.themeColorDark);
    }

    public void showPop(final MinePopBean.PopBean popBean) {
        if (popBean != null) {
            mPopTitleTxt.setText(popBean.title);
            mPopDescTxt.setText(popBean.sub_title);
            // Falls back to the see_details string when the bean's button text is null or empty.
            mPopGoTxt.setText(StringUtils.isEmpty(popBean.button) ? context.getString(R.string.see_details) : popBean.button);
            ImageLoader.getInstance().loadImage(context, mPopImg, popBean.image, new GlideOptions.PlaceholderOptions(ImageView.ScaleType.FIT_XY));
            // The listener captures this popBean, so calling showPop again replaces it and a tap
            // opens only the latest bean's URL.
            mPopLayout.setOnClickListener(v -> {
                // Without a URL, the tap still records the event and dismisses the dialog.
                if (!StringUtils.isEmpty(popBean.action_url)) {
                    UiUtils.openUrl(context, popBean.action_url);
                }
                StatisticsUtil.onEvent("click", -11L, 56, 0, "", "");
                dismiss();
            });
        }
    }
}

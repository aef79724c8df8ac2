/*
 * Shows one medal's name, icon and description in a dialog. Once the dialog's window is attached,
 * its width is set to 84% of the display width. The constructor inflates the layout and binds the
 * three views before calling setContentView, so showMedal can be called any time after
 * construction. The tv_i_konw view is wired to onViewClicked, which dismisses the dialog.
 */
package cn.ralvitor.ecalendar.module.mine.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.MedalBean;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;

public class MedalInfoDialog extends BaseDialog {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.img_medal) ImageView imgMedal;
    @BindView(R.id.tv_desc) TextView tvDesc;
    private View contentView;

    public MedalInfoDialog(@NonNull Context context) {
        super(context);
        // Inflated with a null parent, so the root's size comes from the dialog window's
        // attributes rather than from a container.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_medal_info, null);
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
    }

    /**
     * medalBean must not be null, since its fields are read directly; the icon loads
     * asynchronously through ImageLoader.
     */
    public void showMedal(MedalBean medalBean) {
        tvTitle.setText(medalBean.name);
        ImageLoader.getInstance().loadImage(getContext(),imgMedal,medalBean.icon);
        tvDesc.setText(medalBean.desc);
    }

    @Override
    public void onAttachedToWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow != null){
            Display d = dialogWindow.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = dialogWindow.getAttributes();
            p.width = (int) (d.getWidth() * 0.84);
            dialogWindow.setAttributes(p);
        }
    }

    @OnClick(R.id.tv_i_konw)
    public void onViewClicked() {
        dismiss();
    }
}

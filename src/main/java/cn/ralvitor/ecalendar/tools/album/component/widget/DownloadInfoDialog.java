/*
 * Shows a download progress bar in a dialog that the back key and outside taps can't close.
 * Callers update the public progress field. Tapping the cancel text tells the optional listener,
 * then dismisses. The window setup and the 84% width match the album confirm dialog.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;

/**
 * 自定义样式的下载相册数据对话框
 */
public class DownloadInfoDialog extends Dialog {

    @BindView(R.id.progress)
    public ProgressBar progress;

    DownloadListener2 listener;

    public DownloadInfoDialog(@NonNull Context context) {
        super(context);
        setupWindow();
        setContentView(R.layout.dialog_download_info);
        ButterKnife.bind(this);
    }

    public void setListener(DownloadListener2 listener) {
        this.listener = listener;
    }


    private void setupWindow() {
        Window window = getWindow();
        // Back presses and outside taps are ignored, so tv_cancel is the dialog's own way to close
        // it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        if (window != null) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            ColorDrawable drawable = new ColorDrawable();
            window.setBackgroundDrawable(drawable);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            WindowManager manager = window.getWindowManager();
            Display d = manager.getDefaultDisplay();  //为获取屏幕宽、高
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = (int) (d.getWidth() * 0.84F);
            window.setAttributes(attrs);
        }
    }

    @OnClick(R.id.tv_cancel)
    public void onViewClicked() {
        // The listener hears of the cancel before the dialog closes; with no listener set, the
        // dialog just dismisses.
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    public interface DownloadListener2 {
        void onCancel();
    }
}

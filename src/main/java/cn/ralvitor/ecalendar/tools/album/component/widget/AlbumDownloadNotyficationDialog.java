/*
 * Dialog that asks the user to confirm a download, with the same transparent, dimmed, 84%-wide
 * window as the other album dialogs. Cancel closes it. OK only calls
 * DownloadNotificationListener.onConfirm and leaves the dialog showing, so the listener decides
 * when to dismiss it. Without a listener, OK does nothing.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;

public class AlbumDownloadNotyficationDialog extends Dialog {
    DownloadNotificationListener listener;

    public void setListener(DownloadNotificationListener listener) {
        this.listener = listener;
    }

    public AlbumDownloadNotyficationDialog(@NonNull Context context) {
        super(context);
        setupWindow();
        setContentView(R.layout.dialog_album_download_notyfication);
        ButterKnife.bind(this);
    }

    /**
     * One handler for both buttons, told apart by view id.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if (listener != null) {
                    // No dismiss follows, unlike the delete dialog; the dialog remains open after
                    // confirmation.
                    listener.onConfirm();
                }
                break;
            default:
                break;
        }
    }

    private void setupWindow() {
        Window window = getWindow();
        if (window == null)
            return;
        // Must run before setContentView, which is why the constructor calls setupWindow first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window dialogWindow = getWindow();
        if (dialogWindow == null)
            return;
        int width = 0;
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // For example, a 1440 px display gives a 1209 px wide dialog.
        width = (int) (d.getWidth() * 0.84F);    //宽度设置

        p.width = width;

        dialogWindow.setAttributes(p);
    }

    public interface DownloadNotificationListener {
        void onConfirm();
    }
}

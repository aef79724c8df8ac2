/*
 * Dialog with cancel and OK buttons that report to ProductFailListener, 84% of the display wide.
 * Cancel notifies the listener and then closes the dialog. OK only notifies and leaves the dialog
 * open. With no listener, cancel still closes the dialog and OK does nothing. The constructor sets
 * no layout and binds no views, so the bound fields and click routing depend on the code that
 * creates the dialog.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calendar.cool.R;

public class AlbumProductFailDialog extends Dialog {
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    private ProductFailListener listener;

    /**
     * Ids other than the two buttons fall through the switch and are ignored.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // The listener hears about cancel before dismissal, while the dialog is still
                // showing.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            case R.id.btn_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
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
        width = (int) (d.getWidth() * 0.84F);    //宽度设置

        p.width = width;

        dialogWindow.setAttributes(p);
    }

    /**
     * Protected, so instances come from subclasses or classes in this package.
     */
    protected AlbumProductFailDialog(Context context) {
        super(context);
    }

    public interface ProductFailListener {
        public void onConfirm();

        public void onCancel();
    }
}

/*
 * Shows a bottom-anchored sheet of share targets and reports the tapped one as a string code
 * through a ShareListener. The constructor inflates the layout and lets ButterKnife wire six
 * tappable views to onViewClicked. The window is stretched to the full display width only after it
 * is attached. Every tap, including one on the cancel view, ends by dismissing the dialog.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;

public class CalendarShareDialog extends BaseDialog {

    /**
     * Optional; when it is null, taps still dismiss the dialog but report nothing.
     */
    private ShareListener listener;

    public CalendarShareDialog(@NonNull Context context) {
        super(context);
        View mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_calendar_card_share, null, false);
        // Binding attaches click handlers to the six ids listed on onViewClicked; if the layout
        // lacks any of them, this call throws.
        ButterKnife.bind(this, mContentView);
        setContentView(mContentView);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    /**
     * tv_cancel has no case in the switch, so it only reaches dismiss and the listener is not
     * called.
     */
    @OnClick({R.id.wx_txt, R.id.wx_pyq_txt, R.id.qq_txt, R.id.sina_txt, R.id.down_txt, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.wx_txt:
                if (listener != null) {
                    listener.onShareSelected("wx");
                }
                break;
            case R.id.wx_pyq_txt:
                if (listener != null) {
                    listener.onShareSelected("pyq");
                }
                break;
            case R.id.qq_txt:
                if (listener != null) {
                    listener.onShareSelected("qq");
                }
                break;
            case R.id.sina_txt:
                if (listener != null) {
                    listener.onShareSelected("weibo");
                }
                break;
            case R.id.down_txt:
                if (listener != null) {
                    // Reports the string "8" rather than a named code like the other cases.
                    listener.onShareSelected(String.valueOf(8));
                }
                break;
        }
        dismiss();
    }

    /**
     * Runs once the window exists: sets its width to the display width in pixels and pins it to
     * the bottom edge.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display display = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = display.getWidth();
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    public interface ShareListener {
        void onShareSelected(String type);
    }
}

/*
 * A dialog on the dialog_pub_notice layout with a login and a cancel button. Each click first
 * dismisses the dialog and then notifies listeners read at click time, so setters can be called
 * any time before the click. Login notifies both the PubNoticeListener and the
 * OnLoginClickListener, in that order, when both are set.
 */
package cn.ralvitor.ecalendar.tools.pubnotice;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import cn.calendar.cool.R;

/**
 * Tells that publishing needs a login: "login" hands on to the listener, "cancel" closes.
 */
public class PubNoticeDialog extends Dialog {
    private PubNoticeListener listener;
    private OnLoginClickListener loginClickListener;
    private OnCancelClickListener cancelClickListener;

    public interface PubNoticeListener {
        void onLogin();
    }

    public interface OnLoginClickListener {
        void onClick();
    }

    public interface OnCancelClickListener {
        void onClick();
    }

    public PubNoticeDialog(Activity activity) {
        super(activity);
        // Must run before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pub_notice);
        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own shape visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means a listener that opens another screen or dialog finds this
                // one already closed.
                dismiss();
                if (listener != null) {
                    listener.onLogin();
                }
                if (loginClickListener != null) {
                    loginClickListener.onClick();
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button reaches cancelClickListener; closing the dialog with the back
                // key does not call it.
                dismiss();
                if (cancelClickListener != null) {
                    cancelClickListener.onClick();
                }
            }
        });
    }

    public void setOnLoginClickListener(OnLoginClickListener l) {
        loginClickListener = l;
    }

    public void setOnCancelClickListener(OnCancelClickListener l) {
        cancelClickListener = l;
    }

    public void setListener(PubNoticeListener listener) {
        this.listener = listener;
    }
}

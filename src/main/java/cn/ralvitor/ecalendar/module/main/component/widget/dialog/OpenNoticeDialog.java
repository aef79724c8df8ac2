/*
 * Shows a non-cancelable prompt asking the user to turn on notifications. It logs a statistics
 * event each time it is shown and another when the open button is tapped. The open button
 * dismisses the dialog and opens the notification settings. The close button notifies an optional
 * OnCloseListener and then dismisses the dialog.
 */
package cn.ralvitor.ecalendar.module.main.component.widget.dialog;

import android.app.Activity;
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
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;
import cn.ralvitor.ecalendar.push.NotificationHelper;

public class OpenNoticeDialog extends BaseDialog {
    /**
     * Cast to Activity when opening settings, so the dialog must be built with an Activity
     * context.
     */
    private Context context;
    private OnCloseListener closeListener;

    public OpenNoticeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_open_notice, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Touches outside the dialog do not close it; only the two buttons in onViewClicked do.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.dialogCenterWindowAnim);
        }
    }

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void show() {
        super.show();
        // The event is logged after super.show on every call, so showing the dialog again logs it
        // again.
        StatisticsUtil.logEvent("view", -201L, 13, 0, "", "");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        if (window != null) {
            Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 78.6% of the display width, truncated to an int; for example, a 1080 px
            // display gives 848 px.
            params.width = (int) (defaultDisplay.getWidth() * 0.786);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    @OnClick({R.id.dailog_open_notice_tv, R.id.dailog_open_notice_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dailog_open_notice_close:
                if (closeListener != null) {
                    // The listener runs before dismiss, and only for the close button.
                    closeListener.onClose();
                }
                dismiss();
                break;
            case R.id.dailog_open_notice_tv:
                StatisticsUtil.logEvent("click", -202L, 13, 0, "", "");
                dismiss();
                // Settings are opened after dismiss. This line throws ClassCastException if the
                // context is not an Activity.
                NotificationHelper.openNotificationSettings((Activity) context);
                break;
        }
    }

    public interface OnCloseListener {
        void onClose();
    }
}

package cn.ralvitor.ecalendar.common.component.widget;

import android.app.Dialog;
import android.content.Context;

import cn.calendar.cool.R;

/**
 * Base of the app's dialogs: no title, a clear window for the dialog's own layout.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.no_background_dialog);
    }
}

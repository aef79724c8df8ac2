package cn.ralvitor.ecalendar.common.component.widget;

import android.app.Dialog;
import android.content.Context;

import cn.calendar.cool.R;

/**
 * Base of the app's own dialogs: a borderless window without a title, on which each dialog sets
 * its own content view, gravity and size.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.no_background_dialog);
    }
}

package cn.ralvitor.ecalendar.common.component.widget;

import android.app.Dialog;
import android.content.Context;

import cn.calendar.cool.R;

/**
 * Dialog of the app's own look: no title and a clear window, so that the content layout draws its
 * own background.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.no_background_dialog);
    }
}

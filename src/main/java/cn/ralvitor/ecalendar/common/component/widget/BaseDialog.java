package cn.ralvitor.ecalendar.common.component.widget;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.calendar.cool.R;

/**
 * Dialog with no title and no window background of its own, so the layout draws all of it.
 */
public class BaseDialog extends android.app.Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.no_background_dialog);
    }
}

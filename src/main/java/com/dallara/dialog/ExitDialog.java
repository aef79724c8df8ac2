/*
 * Builds a confirmation dialog for leaving a task. The negative button runs the caller's click
 * listener. The positive button has no listener, so pressing it only lets the dialog close.
 */
package com.dallara.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.sylavex.cooperativestorelib.R;

/**
 * Asks before leaving an unfinished task: "leave" runs the given listener, "continue" only closes
 * the dialog.
 */
public class ExitDialog extends AlertDialog {

    public ExitDialog(Activity activity, final View.OnClickListener leaveListener) {
        super(activity);
        setMessage(activity.getString(R.string.task_exit_message));
        setButton(BUTTON_NEGATIVE, activity.getString(R.string.task_exit_leave), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener receives null as its view, because the click comes from a dialog
                // button and not a View. A listener that reads its view argument must allow for
                // null.
                leaveListener.onClick(null);
            }
        });
        setButton(BUTTON_POSITIVE, activity.getString(R.string.task_exit_continue), (OnClickListener) null);
    }
}

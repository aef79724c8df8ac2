/*
 * Inflates R.layout.dialog_action, docks it at the bottom of the screen and sends all four action
 * views to one click handler, which turns the tapped view into the number passed to the listener.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;

/**
 * Bottom sheet of the actions on one list row. The listener gets 1 share, 2 edit, 3 multi-select
 * or 4 open; share and edit can be hidden.
 */
public class ActionDialog extends BaseDialog implements View.OnClickListener {
    private final View shareView;
    private final View editView;
    private ActionListener listener;

    public ActionDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action, null);
        setContentView(view);
        shareView = view.findViewById(R.id.tv_action_share);
        editView = view.findViewById(R.id.tv_action_edit);
        shareView.setOnClickListener(this);
        editView.setOnClickListener(this);
        view.findViewById(R.id.tv_action_select).setOnClickListener(this);
        view.findViewById(R.id.tv_action_open).setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * GONE takes the row out of the layout, so the rows left close up.
     */
    public void setShareAndEditVisible(boolean share, boolean edit) {
        shareView.setVisibility(share ? View.VISIBLE : View.GONE);
        editView.setVisibility(edit ? View.VISIBLE : View.GONE);
    }

    public void setOnActionListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a tap only cancels the dialog. With one, the dialog is not closed
        // here.
        if (listener == null) {
            cancel();
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_action_share) {
            listener.onAction(1);
        } else if (id == R.id.tv_action_edit) {
            listener.onAction(2);
        } else if (id == R.id.tv_action_select) {
            listener.onAction(3);
        } else {
            // Any clicked view other than the first three ids, including tv_action_open, reports
            // 4.
            listener.onAction(4);
        }
    }

    public interface ActionListener {
        void onAction(int type);
    }
}

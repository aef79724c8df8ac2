/*
 * Builds a dialog with no title bar whose OK button validates the typed text before anything is
 * reported, while Cancel just closes it.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * Asks for a nickname; OK with a non-blank name hands it, trimmed, to the listener.
 */
public class NicknameDialog extends Dialog {
    /**
     * Null until setListener is called; OK still closes the dialog then, but reports nothing.
     */
    private NicknameListener listener;

    public interface NicknameListener {
        void onConfirm(String inputNick);
    }

    public NicknameDialog(final Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_nickname);
        if (getWindow() != null) {
            // Colour 0 is transparent, so the window's default background is replaced by nothing
            // and only the layout shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        final EditText nickEdit = (EditText) findViewById(R.id.et_nick);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nick = nickEdit.getText().toString().trim();
                // Whitespace-only input such as "   " trims to empty, so a toast appears and the
                // dialog stays open.
                if (TextUtils.isEmpty(nick)) {
                    UiUtils.showToast(activity, R.string.nick_empty);
                    return;
                }
                // Dismissed before the callback, so the dialog is already closing when the
                // listener runs.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(nick);
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(NicknameListener listener) {
        this.listener = listener;
    }
}

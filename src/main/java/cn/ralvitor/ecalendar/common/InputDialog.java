/*
 * Builds the dialog's whole layout in code: a title, the text field, a hidden red error line and a
 * row with cancel and OK. Cancel closes the dialog before the listener's onCancel runs. OK clears
 * keepShowing before calling onConfirm, so the dialog stays up only when the listener sets the
 * flag again during that call.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;

/**
 * A dialog with one text field. OK hands the text to the listener's onConfirm, which sets
 * keepShowing to keep the dialog open (after showErrorTip) or let it close.
 */
public class InputDialog extends Dialog {
    /**
     * Static, so one flag serves every InputDialog; it is reset on each OK tap and read right
     * after onConfirm returns, so it must be set inside onConfirm itself, not later.
     */
    public static boolean keepShowing;
    private final TextView mTitleView;
    private final EditText mEdit;
    private final TextView mErrorView;
    private InputListener mListener;

    public interface InputListener {
        void onConfirm(String text);

        void onCancel();
    }

    public InputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels, truncated; e.g. density 3 gives 48 px, and the buttons get half of that
        // above and below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(18);
        root.addView(mTitleView);
        mEdit = new EditText(context);
        mEdit.setId(R.id.input_dialog_edit);
        root.addView(mEdit);
        mErrorView = new TextView(context);
        mErrorView.setTextColor(0xFFE04D31);
        mErrorView.setVisibility(View.GONE);
        root.addView(mErrorView);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        TextView cancel = new TextView(context);
        cancel.setId(R.id.input_dialog_cancel);
        cancel.setText(R.string.btn_cancel);
        cancel.setPadding(padding, padding / 2, padding, padding / 2);
        cancel.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        buttons.addView(cancel);
        TextView ok = new TextView(context);
        ok.setId(R.id.input_dialog_ok);
        ok.setText(R.string.btn_ok);
        ok.setPadding(padding, padding / 2, padding, padding / 2);
        ok.setOnClickListener(v -> {
            keepShowing = false;
            if (mListener != null) {
                // The text is trimmed before it reaches the listener, so input of only spaces
                // arrives as an empty string.
                mListener.onConfirm(mEdit.getText().toString().trim());
            }
            if (!keepShowing) {
                dismiss();
            }
        });
        buttons.addView(ok);
        setContentView(root);
    }

    /** 0 plain text, 1 a number. */
    public void setInputMode(int mode) {
        // Any mode other than 1 gives plain text.
        mEdit.setInputType(mode == 1 ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    public void setInputText(String text) {
        mEdit.setText(text);
        // New text hides an error tip left from an earlier attempt.
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void setTitle(int resId) {
        mTitleView.setText(resId);
    }

    public void setInputListener(InputListener listener) {
        mListener = listener;
    }

    public void showErrorTip(String tip) {
        mErrorView.setText(tip);
        mErrorView.setVisibility(View.VISIBLE);
    }
}

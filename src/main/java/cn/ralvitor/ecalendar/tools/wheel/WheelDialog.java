package cn.ralvitor.ecalendar.tools.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Base of the wheel pickers: the row of negative and positive buttons under the wheels, each
 * hidden until its text and listener are set.
 */
abstract class WheelDialog extends Dialog {
    private Button mPositiveButton;
    private Button mNegativeButton;

    WheelDialog(Context context) {
        super(context);
    }

    /**
     * The button row, with the given ids (0 for none) on the negative and positive buttons.
     */
    LinearLayout buildButtons(int negativeId, int positiveId) {
        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        mNegativeButton = new Button(getContext());
        mNegativeButton.setVisibility(View.GONE);
        buttons.addView(mNegativeButton);
        mPositiveButton = new Button(getContext());
        mPositiveButton.setVisibility(View.GONE);
        buttons.addView(mPositiveButton);
        if (negativeId != 0) {
            mNegativeButton.setId(negativeId);
            mPositiveButton.setId(positiveId);
        }
        return buttons;
    }

    /**
     * A null listener just closes the dialog.
     */
    public void setPositiveButton(String text, final View.OnClickListener listener) {
        mPositiveButton.setText(text);
        mPositiveButton.setVisibility(View.VISIBLE);
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                } else {
                    cancel();
                }
            }
        });
    }

    /**
     * A null listener just closes the dialog.
     */
    public void setNegativeButton(String text, final View.OnClickListener listener) {
        mNegativeButton.setText(text);
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }
}

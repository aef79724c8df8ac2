/*
 * Bottom-sheet dialog with three choices: device pictures, pictures uploaded before, or cancel.
 * The first two pass the dialog itself to the listener, so the listener decides whether and when
 * to dismiss it. Cancel dismisses the dialog here. Taps on the first two are dropped while no
 * listener is set.
 */
package cn.ralvitor.ecalendar.tools.album.component.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.widget.BaseDialog;

/**
 * Where to add pictures from: the phone's pictures or the ones uploaded before.
 */
public class AddPictureDialog extends BaseDialog {
    private OnAddPictureListener mListener;

    public interface OnAddPictureListener {
        void onLocalClick(Dialog dialog);

        void onHistoryClick(Dialog dialog);
    }

    public AddPictureDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_add_picture);
        // The window may be missing, so gravity and size are applied only when it exists. The
        // dialog then spans the full width at the bottom and is as tall as its content.
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.add_pic_local_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLocalClick(AddPictureDialog.this);
                }
            }
        });
        findViewById(R.id.add_pic_history_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onHistoryClick(AddPictureDialog.this);
                }
            }
        });
        findViewById(R.id.add_pic_cancel_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Can be set or replaced at any time, because each click reads the field when it happens.
     */
    public void setOnAddPictureListener(OnAddPictureListener listener) {
        mListener = listener;
    }
}

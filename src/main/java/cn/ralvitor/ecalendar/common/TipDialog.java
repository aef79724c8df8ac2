/*
 * Wraps a CommonDialog and keeps the tip and sub-tip in fields, so either may be set first: each
 * setter rebuilds the whole dialog message from both. Title, buttons and show pass straight
 * through to the wrapped dialog.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

/**
 * A CommonDialog whose message is a tip with a smaller sub-tip under it.
 */
public class TipDialog {
    private final CommonDialog mDialog;
    private String mTip = "";
    private String mSubTip = "";

    public TipDialog(Context context) {
        mDialog = new CommonDialog(context);
    }

    public void setTitle(int resId) {
        mDialog.setTitle(resId);
    }

    public void setTip(String tip) {
        mTip = tip;
        showMessage();
    }

    public void setSubTip(String subTip) {
        mSubTip = subTip;
        showMessage();
    }

    /**
     * An empty sub-tip leaves the tip alone; otherwise it goes on a new line, e.g. tip "A" and
     * sub-tip "B" give "A\nB".
     */
    private void showMessage() {
        mDialog.setMessage(TextUtils.isEmpty(mSubTip) ? mTip : mTip + "\n" + mSubTip);
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        mDialog.setPositiveButton(resId, listener);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        mDialog.setNegativeButton(resId, listener);
    }

    public void show() {
        mDialog.show();
    }
}

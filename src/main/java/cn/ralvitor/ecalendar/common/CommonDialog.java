/*
 * Builds a rounded white card in code once, in the constructor: a hidden title, a hidden message
 * and a right-aligned row of two hidden buttons, inside a title-less Dialog sized to 85% of the
 * screen width. Each setter changes one of these final views. A text setter also shows its view
 * when the text is non-empty and hides it otherwise, so only the parts that were given text
 * appear. The dialog is set up through the chained setters and then shown with show(); setters
 * called while it is showing change the visible views directly.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;

/**
 * Confirmation dialog: a title, a message and up to two buttons. Its setters return the dialog so
 * that calls can be chained, which is why it holds an android.app.Dialog instead of extending it
 * (Dialog.setTitle returns void). A button runs its listener, if any, and then closes the dialog.
 * Views are built in code.
 */
public class CommonDialog {
    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mTitleView;
    private final TextView mMessageView;
    private final TextView mNegativeButton;
    private final TextView mPositiveButton;

    public CommonDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        // The window feature has to be requested before setContentView below, because Android
        // rejects feature requests once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // At density 2.0, dp(20) gives 40 pixels; the bottom padding is smaller because the
        // buttons carry their own padding.
        int padding = dp(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, dp(8));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setTextColor(0xFF333333);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        // Title and message start hidden, so a dialog given only a message shows no empty title
        // line.
        mTitleView.setVisibility(View.GONE);
        root.addView(mTitleView);

        mMessageView = new TextView(context);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mMessageView.setTextColor(0xFF4D4D4D);
        mMessageView.setPadding(0, dp(12), 0, dp(12));
        mMessageView.setVisibility(View.GONE);
        root.addView(mMessageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.END);
        mNegativeButton = newButton(context, 0xFF9A9A9A);
        mNegativeButton.setId(R.id.common_dialog_negative);
        mPositiveButton = newButton(context, AppConstants.themeColor);
        mPositiveButton.setId(R.id.common_dialog_positive);
        // Negative is added before positive, so with Gravity.END the positive button sits at the
        // right edge and the negative one to its left.
        buttons.addView(mNegativeButton);
        buttons.addView(mPositiveButton);
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded GradientDrawable show its corners
            // instead of the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // A screenWidth of 1080, for example, gives a width of 918 pixels; the height follows
            // the content.
            window.setLayout((int) (AppConstants.screenWidth * 0.85f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private TextView newButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setPadding(dp(16), dp(12), dp(16), dp(12));
        // Buttons stay hidden until bindButton gives them text, so a button that is never set
        // takes no room.
        button.setVisibility(View.GONE);
        return button;
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 at density 1.5 is 22.5, plus
        // 0.5 is 23.0, which becomes 23.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The look of the app's confirmation dialogs, which is the one this dialog has.
     */
    public CommonDialog useDefaultStyle() {
        return this;
    }

    public CommonDialog setDialogCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setTitleColor(int color) {
        mTitleView.setTextColor(color);
        return this;
    }

    public CommonDialog setContentColor(int color) {
        mMessageView.setTextColor(color);
        return this;
    }

    public CommonDialog hideTitle() {
        mTitleView.setVisibility(View.GONE);
        return this;
    }

    public CommonDialog setTitle(int resId) {
        return setTitleText(mContext.getString(resId));
    }

    public CommonDialog setTitleText(String title) {
        mTitleView.setText(title);
        // Null or empty text hides the title again, since TextUtils.isEmpty is true for both.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessage(int resId) {
        return setMessage(mContext.getString(resId));
    }

    public CommonDialog setMessage(CharSequence message) {
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public CommonDialog setMessageText(String message) {
        return setMessage(message);
    }

    public CommonDialog setPositiveButton(int resId, View.OnClickListener listener) {
        return setPositiveButton(mContext.getString(resId), listener);
    }

    public CommonDialog setPositiveButton(String text, View.OnClickListener listener) {
        bindButton(mPositiveButton, text, listener);
        return this;
    }

    public CommonDialog setPositiveButtonText(String text, View.OnClickListener listener) {
        return setPositiveButton(text, listener);
    }

    public CommonDialog setNegativeButton(int resId, View.OnClickListener listener) {
        return setNegativeButton(mContext.getString(resId), listener);
    }

    public CommonDialog setNegativeButton(String text, View.OnClickListener listener) {
        bindButton(mNegativeButton, text, listener);
        return this;
    }

    public CommonDialog setNegativeButtonText(String text, View.OnClickListener listener) {
        return setNegativeButton(text, listener);
    }

    /**
     * Each call replaces the button's click listener, so when the same button is set twice only
     * the last listener runs.
     */
    private void bindButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still closes the dialog; a given listener runs first, while the
                // dialog is still showing.
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
    }

    /** With a single button only the positive one shows. */
    public void setSingleButton(boolean single) {
        // Passing false leaves the negative button as it is; it does not show it again.
        if (single) {
            mNegativeButton.setVisibility(View.GONE);
        }
    }

    /** The dialog is built without a close button, so there is none to show or hide. */
    public void setCloseVisible(boolean visible) {
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}

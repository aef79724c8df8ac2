/*
 * A dialog built in code: a vertical box with a spinner over a white tip line, on a rounded,
 * mostly opaque black background. The window's own background is made transparent, so only the box
 * is visible. setTipText changes the line at any time.
 */
package cn.ralvitor.ecalendar.common.libs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small centred box with a spinner and a tip line, shown while something runs.
 */
public class LoadingProgressDialog extends Dialog {
    private final TextView mTipView;

    public LoadingProgressDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp converted to pixels. At density 2 that is 32 px around the box and 16 px above the
        // tip.
        int padding = (int) (16 * density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80% opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * density);
        box.setBackground(bg);
        box.addView(new ProgressBar(context));
        mTipView = new TextView(context);
        mTipView.setTextColor(Color.WHITE);
        mTipView.setGravity(Gravity.CENTER);
        mTipView.setPadding(0, padding / 2, 0, 0);
        box.addView(mTipView);
        setContentView(box);
        if (getWindow() != null) {
            // Clears the default dialog frame so the rounded corners of the box show against the
            // page.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setTipText(String text) {
        mTipView.setText(text);
    }
}

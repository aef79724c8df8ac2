package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The plain page of a screen: a title over the text of what the screen was opened with.
 */
public class PlainPage {

    public static LinearLayout build(Context context, CharSequence title, CharSequence text) {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setText(title);
        root.addView(titleView);

        TextView textView = new TextView(context);
        textView.setText(text);
        root.addView(textView);
        return root;
    }
}

package cn.ralvitor.ecalendar.tools.life.message.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * The spinner at the top of a chat while an older page loads.
 */
public class HeadLoadingView extends LinearLayout {

    public HeadLoadingView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
    }
}

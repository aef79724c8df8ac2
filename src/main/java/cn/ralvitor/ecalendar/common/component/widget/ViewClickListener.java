package cn.ralvitor.ecalendar.common.component.widget;

import android.view.View;

/**
 * Click listener that lets one click through per interval, so a double tap opens a page once.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    private long mLastClickTime;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < MIN_INTERVAL_MS) {
            return;
        }
        mLastClickTime = now;
        onViewClick(v);
    }

    protected abstract void onViewClick(View v);
}

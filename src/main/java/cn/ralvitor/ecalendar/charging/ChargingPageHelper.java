/*
 * Builds the page in code as one vertical column of three centred white texts and keeps it current
 * through one broadcast receiver and one main-thread handler. The owning activity must forward
 * onResume, onPause and onDestroy, and call resetIdleTimer on each touch. onResume registers the
 * receiver and starts the dim countdown; onPause undoes both and restores the brightness.
 */
package cn.ralvitor.ecalendar.charging;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Page 0 of the charging screen: the time, the date and the battery level and state. The texts
 * follow the clock and the battery while the page is resumed. After IDLE_MILLIS without a touch
 * the screen is dimmed; resetIdleTimer brings it back and starts the wait again.
 */
public class ChargingPageHelper {
    /**
     * 30 seconds.
     */
    private static final long IDLE_MILLIS = 30 * 1000;
    /**
     * A window brightness of 0.1 on the 0 to 1 scale.
     */
    private static final float DIM_BRIGHTNESS = 0.1f;

    private final Activity mActivity;
    private final LinearLayout mRootView;
    private final TextView mTimeView;
    private final TextView mDateView;
    private final TextView mBatteryView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guards registration so that repeated onResume calls register only once and onPause never
     * unregisters a receiver that is not registered, which unregisterReceiver rejects.
     */
    private boolean mRegistered;

    private final Runnable mDimRunnable = new Runnable() {
        @Override
        public void run() {
            setBrightness(DIM_BRIGHTNESS);
        }
    };

    /**
     * Battery intents update the battery text; the other registered actions (minute tick, time
     * set, time zone change) redraw the time and date.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                showBattery(intent);
            } else {
                showTime();
            }
        }
    };

    /**
     * The time is shown at once, but the battery text stays empty until onResume registers the
     * receiver.
     */
    public ChargingPageHelper(Activity activity) {
        mActivity = activity;
        mRootView = new LinearLayout(activity);
        mRootView.setOrientation(LinearLayout.VERTICAL);
        mRootView.setGravity(Gravity.CENTER);
        mTimeView = addText(56);
        mDateView = addText(16);
        mBatteryView = addText(18);
        showTime();
    }

    private TextView addText(int sizeSp) {
        TextView textView = new TextView(mActivity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(sizeSp);
        textView.setGravity(Gravity.CENTER);
        mRootView.addView(textView);
        return textView;
    }

    public View getView() {
        return mRootView;
    }

    /**
     * Removing the pending dim first keeps only one countdown queued. BRIGHTNESS_OVERRIDE_NONE
     * hands the brightness back to the system setting.
     */
    public void resetIdleTimer() {
        mHandler.removeCallbacks(mDimRunnable);
        setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        mHandler.postDelayed(mDimRunnable, IDLE_MILLIS);
    }

    public void onResume() {
        if (!mRegistered) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            // The battery broadcast is sticky, so the current level arrives at once.
            Intent battery = mActivity.registerReceiver(mReceiver, filter);
            mRegistered = true;
            if (battery != null) {
                showBattery(battery);
            }
        }
        // The minute tick only arrives at the next minute change, so the clock is redrawn here to
        // cover the time spent paused.
        showTime();
        resetIdleTimer();
    }

    public void onPause() {
        mHandler.removeCallbacks(mDimRunnable);
        // Restores the brightness so the window does not stay dimmed after the page is left.
        setBrightness(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
        if (mRegistered) {
            mActivity.unregisterReceiver(mReceiver);
            mRegistered = false;
        }
    }

    public void onDestroy() {
        onPause();
        // Passing null clears every callback and message still queued on this handler.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void showTime() {
        Date now = new Date();
        mTimeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
        // Locale.CHINA makes EEEE a Chinese weekday name.
        mDateView.setText(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now));
    }

    private void showBattery(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        // A missing level defaults to -1 and a scale of 0 would divide by zero; both clear the
        // text.
        if (level < 0 || scale <= 0) {
            mBatteryView.setText("");
            return;
        }
        // Integer division truncates: level 45 with scale 50 gives 90, and 199 of 200 gives 99.
        int percent = level * 100 / scale;
        // Full takes precedence over charging; every other status, including unknown, shows the
        // not-charging text.
        String state = status == BatteryManager.BATTERY_STATUS_FULL ? "已充满"
                : status == BatteryManager.BATTERY_STATUS_CHARGING ? "充电中" : "未充电";
        mBatteryView.setText(state + " " + percent + "%");
    }

    private void setBrightness(float brightness) {
        // screenBrightness overrides the system brightness for this window only.
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        mActivity.getWindow().setAttributes(params);
    }
}

package cn.ralvitor.ecalendar.common.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A splash with a skip button that counts down the seconds left. Subclasses call initSkipView in
 * their constructor, start the countdown once the ad is on screen and stop it when they close
 * early. The listener hears onCountDownFinish when the time is up and onSkip on a tap.
 */
public abstract class SkipSplashBase extends BaseSplash {

    /**
     * The same two events under the names some splashes implement (onCountdownEnd, onSkipClick).
     * Implement either pair.
     */
    public interface SkipListener extends cn.ralvitor.ecalendar.common.splash.SkipListener {

        @Override
        default void onCountDownFinish() {
            onCountdownEnd();
        }

        @Override
        default void onSkip() {
            onSkipClick();
        }

        default void onCountdownEnd() {
        }

        default void onSkipClick() {
        }
    }

    protected final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The skip layout given to initSkipView.
     */
    protected View skipView;
    private TextView mSkipTextView;
    private boolean mCustomSkipText = false;
    private cn.ralvitor.ecalendar.common.splash.SkipListener mSkipListener;
    private long mRemainMillis;
    private boolean mCounting = false;

    public SkipSplashBase(Activity activity, ViewGroup adContainer, SplashAdListener listener) {
        super(activity, adContainer, listener);
    }

    /**
     * The countdown text goes into the first TextView found in skipLayout. A tap anywhere on the
     * layout skips. The layout stays hidden until the countdown starts.
     */
    protected void initSkipView(RelativeLayout skipLayout, long durationMillis,
                                cn.ralvitor.ecalendar.common.splash.SkipListener listener) {
        skipView = skipLayout;
        mRemainMillis = durationMillis;
        mSkipListener = listener;
        if (skipLayout != null) {
            mSkipTextView = findTextView(skipLayout);
            skipLayout.setOnClickListener(skipClickListener);
            skipLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the countdown in this view instead (the video splash has its own skip text). The
     * skip layout is then left hidden.
     */
    protected void setSkipTextView(TextView textView) {
        mSkipTextView = textView;
        mCustomSkipText = true;
        if (textView != null) {
            textView.setOnClickListener(skipClickListener);
        }
    }

    protected void startCountDown() {
        if (mCounting) {
            return;
        }
        mCounting = true;
        if (skipView != null && !mCustomSkipText) {
            skipView.setVisibility(View.VISIBLE);
        }
        handler.post(tick);
    }

    protected void startCountdown() {
        startCountDown();
    }

    protected void stopCountDown() {
        mCounting = false;
        handler.removeCallbacks(tick);
    }

    protected void cancelCountdown() {
        stopCountDown();
    }

    /**
     * Hook for freeing images once the splash has been shown; runs from onShowComplete.
     */
    public void scheduleRecycle() {
    }

    @Override
    public void onShowComplete() {
        stopCountDown();
        scheduleRecycle();
    }

    /**
     * Shows the seconds left rounded up (4200 ms shows 5), then ticks once a second. At zero the
     * listener hears onCountDownFinish.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!mCounting) {
                return;
            }
            if (mRemainMillis <= 0) {
                mCounting = false;
                if (mSkipListener != null) {
                    mSkipListener.onCountDownFinish();
                }
                return;
            }
            if (mSkipTextView != null) {
                mSkipTextView.setText("跳过 " + ((mRemainMillis + 999) / 1000));
            }
            mRemainMillis -= 1000;
            handler.postDelayed(this, 1000);
        }
    };

    private final View.OnClickListener skipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSkipListener != null) {
                mSkipListener.onSkip();
            }
        }
    };

    private static TextView findTextView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                return (TextView) child;
            }
            if (child instanceof ViewGroup) {
                TextView found = findTextView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

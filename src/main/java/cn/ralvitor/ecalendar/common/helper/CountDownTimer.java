package cn.ralvitor.ecalendar.common.helper;

/**
 * A countdown of a given length that ticks at a given interval and tells its listener; it can be
 * started again after it finished or was cancelled.
 */
public class CountDownTimer {
    private final long mMillisInFuture;
    private final long mInterval;
    private CountDownListener mListener;
    private android.os.CountDownTimer mTimer;

    public interface CountDownListener {
        void onFinish();

        void onTick(long millisUntilFinished);
    }

    public CountDownTimer(long millisInFuture, long interval) {
        mMillisInFuture = millisInFuture;
        mInterval = interval;
    }

    public void setListener(CountDownListener listener) {
        mListener = listener;
    }

    public void start() {
        cancel();
        mTimer = new android.os.CountDownTimer(mMillisInFuture, mInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        };
        mTimer.start();
    }

    public void cancel() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}

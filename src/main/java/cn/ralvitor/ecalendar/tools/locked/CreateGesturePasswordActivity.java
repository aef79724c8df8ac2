/*
 * Drives the two-step creation of the notebook lock's gesture from LockPatternView's callbacks.
 * mFirstPattern holds the first drawing between the two steps. A second drawing that matches it is
 * saved through GestureLock, and a mismatch starts over from the first step.
 */
package cn.ralvitor.ecalendar.tools.locked;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * Creates the gesture password of the notebook lock: the gesture (4 dots or more) is drawn twice;
 * when both agree it is stored in GestureLock and the page returns RESULT_OK.
 */
public class CreateGesturePasswordActivity extends EFragmentActivity implements LockPatternView.OnPatternListener {
    private static final int MIN_DOTS = 4;
    private TextView mTipText;
    private LockPatternView mPatternView;
    /** The first drawing, null until it is drawn. */
    private String mFirstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        setTheme(findViewById(R.id.ll_title));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.gesture_create_title);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mTipText = (TextView) findViewById(R.id.tv_gesture_tip);
        mPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        mPatternView.setOnPatternListener(this);
    }

    @Override
    public void onPatternDetected(String pattern) {
        // A gesture string holds one digit per dot, so its length is the dot count. A drawing that
        // is too short leaves mFirstPattern as it was, so during the second step the user simply
        // draws again.
        if (pattern.length() < MIN_DOTS) {
            mPatternView.setError();
            mTipText.setText(R.string.gesture_too_short);
        } else if (mFirstPattern == null) {
            mFirstPattern = pattern;
            mPatternView.clearPattern();
            mTipText.setText(R.string.gesture_draw_again);
        } else if (!mFirstPattern.equals(pattern)) {
            // A mismatch drops the first drawing: drawing 1235 then 1236 returns to the first step
            // instead of asking for another try against 1235.
            mFirstPattern = null;
            mPatternView.setError();
            mTipText.setText(R.string.gesture_not_same);
        } else {
            appManager.getGestureLock().setPassword(pattern);
            UiUtils.showToast(this, R.string.gesture_saved);
            setResult(RESULT_OK);
            close();
        }
    }
}

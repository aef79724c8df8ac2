package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity;
import cn.ralvitor.ecalendar.tools.locked.GestureLock;
import cn.ralvitor.ecalendar.tools.locked.LockPatternView;

/**
 * The notebook lock of a user with a gesture password. The right gesture opens the notebook
 * (NoteBookState.unlocked); opened from account and data, the page then offers to change the
 * gesture or to turn the lock off. With the extra EXTRA_CHECK_ONLY (a locked note asks) it closes
 * as soon as the gesture is right.
 */
public class NoteBookLockedActivity extends EFragmentActivity implements LockPatternView.OnPatternListener,
        View.OnClickListener {
    public static final String EXTRA_CHECK_ONLY = "checkOnly";
    private GestureLock mGestureLock;
    private TextView mTipText;
    private LockPatternView mPatternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_lock);
        setTheme(findViewById(R.id.ll_title));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.gesture_lock_title);
        mGestureLock = appManager.getGestureLock();
        mTipText = (TextView) findViewById(R.id.tv_gesture_tip);
        mPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        mPatternView.setOnPatternListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_change_gesture).setOnClickListener(this);
        findViewById(R.id.tv_close_lock).setOnClickListener(this);
    }

    @Override
    public void onPatternDetected(String pattern) {
        if (!mGestureLock.checkPassword(pattern)) {
            mPatternView.setError();
            mTipText.setText(R.string.gesture_wrong);
            return;
        }
        NoteBookState.unlocked = true;
        if (getIntent().getBooleanExtra(EXTRA_CHECK_ONLY, false)) {
            close();
            return;
        }
        mTipText.setVisibility(View.GONE);
        mPatternView.setVisibility(View.GONE);
        findViewById(R.id.ll_lock_actions).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_change_gesture) {
            // the old gesture stays until the new one is saved
            startActivity(new Intent(this, CreateGesturePasswordActivity.class));
            close();
        } else if (id == R.id.tv_close_lock) {
            mGestureLock.resetPassword();
            UiUtils.showToast(this, R.string.gesture_closed);
            close();
        } else {
            close();
        }
    }
}

package cn.ralvitor.ecalendar.common;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.settings.NoteBookLockedActivity;
import cn.ralvitor.ecalendar.settings.NoteBookState;

/**
 * Base of the app's screens. It hands subclasses the shared managers and settings, keeps the
 * resumed state, makes the status bar transparent when isUseTransparentStatus() says so, puts
 * the content in a MyGestureView (swipe from the left edge to close) when isUseGestureView() says
 * so, and closes through close(), which runs beforeFinish() and onFinishWithResult() before
 * finish().
 */
public class EFragmentActivity extends FragmentActivity {
    /** The running application; it tracks the live activities and runs background work. */
    protected ApplicationManager activityStack;
    protected ApplicationManager activityRecorder;
    protected ApplicationManager activityManager;
    protected ApplicationManager appManager;
    protected ApplicationManager applicationManager;

    protected SettingsManager2 prefs;
    protected SettingsManager2 preferences;
    protected SettingsManager2 pushPrefs;
    protected SettingsManager locationPrefs;
    protected SettingsManager reminderPrefs;
    protected SettingsManager2 mPreferences;
    protected SettingsManager2 settings;
    protected SettingsManager2 settingsManager;

    /** True between onResume and onPause. */
    protected boolean isResumed;
    protected boolean isActivityActive;
    protected boolean isActive;
    protected boolean isActivityVisible;
    protected boolean mIsActive;
    /** True when the page was opened from a tapped push (its intent carries the push type). */
    protected boolean isIntentFromPush;
    /** The application's background executor. */
    protected java.util.concurrent.ExecutorService executor;

    /** True when the content is laid out under a transparent status bar. */
    protected boolean isTranslucentStatusBar;
    protected boolean isImmersiveStatusBar;
    protected boolean translucentStatusBar;
    protected boolean hasStatusBar;
    protected boolean adjustFullScreen;
    /** Whether the device shows a navigation bar at the bottom. */
    protected boolean hasNavigationBar;

    private MyGestureView mGestureView;
    private String mExitEvent;
    private int mExitId;
    private int mExitModule;
    private int mExitType;
    private String mExitPosition;
    private String mExitArgs;
    private MyGestureView.OnGestureChangedListener mGestureListener;
    /** The notebook's gesture was asked for once (see isNeedUserInputPsw). */
    private boolean mAskedPsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack = ApplicationManager.getInstance();
        activityRecorder = activityStack;
        activityManager = activityStack;
        appManager = activityStack;
        applicationManager = activityStack;
        isIntentFromPush = getIntent().hasExtra(cn.ralvitor.ecalendar.push.PushConstants.EXTRA_PUSH_TYPE);
        executor = appManager.executor;
        prefs = SettingsManager2.getInstance(this);
        preferences = prefs;
        mPreferences = prefs;
        settings = prefs;
        settingsManager = prefs;
        pushPrefs = prefs;
        locationPrefs = SettingsManager.getInstance(this);
        reminderPrefs = locationPrefs;

        isTranslucentStatusBar = isUseTransparentStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        hasStatusBar = isTranslucentStatusBar;
        isImmersiveStatusBar = isTranslucentStatusBar;
        translucentStatusBar = isTranslucentStatusBar;
        adjustFullScreen = isTranslucentStatusBar;
        int navId = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        hasNavigationBar = navId > 0 && getResources().getBoolean(navId);
        if (isTranslucentStatusBar) {
            initStatusBar();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        if (isUseGestureView()) {
            MyGestureView gestureView = newGestureView();
            getLayoutInflater().inflate(layoutResID, gestureView, true);
            super.setContentView(gestureView);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (isUseGestureView()) {
            MyGestureView gestureView = newGestureView();
            gestureView.addView(view, params);
            super.setContentView(gestureView);
        } else {
            super.setContentView(view, params);
        }
    }

    private MyGestureView newGestureView() {
        mGestureView = new MyGestureView(this);
        mGestureView.setOnGestureChangedListener(mGestureListener);
        return mGestureView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        isActivityActive = true;
        isActive = true;
        isActivityVisible = true;
        mIsActive = true;
        if (isNeedUserInputPsw() && !NoteBookState.unlocked && appManager.getGestureLock().hasPassword()) {
            // back from the lock page without the right gesture: the page stays closed
            if (mAskedPsw) {
                finish();
                return;
            }
            mAskedPsw = true;
            startActivity(new Intent(this, NoteBookLockedActivity.class)
                    .putExtra(NoteBookLockedActivity.EXTRA_CHECK_ONLY, true));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        isActivityActive = false;
        isActive = false;
        isActivityVisible = false;
        mIsActive = false;
        if (mExitEvent != null) {
            StatisticsUtil.logEvent(mExitEvent, mExitId, mExitModule, mExitType, mExitPosition, mExitArgs);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        onLeavePage();
    }

    /**
     * Called when the page is no longer visible, e.g. to close the soft keyboard.
     */
    protected void onLeavePage() {
    }

    @Override
    protected void onDestroy() {
        onReleaseResources();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Whether the content goes under a transparent status bar.
     */
    protected boolean isUseTransparentStatus() {
        return true;
    }

    /**
     * Turns the swipe that closes the page on or off.
     */
    public void setIsGestureViewEnable(boolean enable) {
        if (mGestureView != null) {
            mGestureView.setEnabled(enable);
        }
    }

    /**
     * Whether the page can be closed with a swipe.
     */
    protected boolean isUseGestureView() {
        return true;
    }

    /** Scale of the swipe distance that closes the page (not used by MyGestureView). */
    public int getAsGestureViewScale() {
        return 1;
    }

    public boolean isNeedCheckLocation() {
        return false;
    }

    /**
     * Whether the page is locked behind the notebook's gesture: while the lock is set and the
     * notebook not yet opened, onResume asks for the gesture first.
     */
    public boolean isNeedUserInputPsw() {
        return false;
    }

    /** Whether the page takes part in the swipe-back guide; pages that only pass a result on do not. */
    public boolean isGotoSlideGuide() {
        return true;
    }

    /** Whether the share menu shares a screenshot of the page. */
    public boolean isScreenshotShare() {
        return false;
    }

    /** Listener of the swipe-to-close gesture (when the page uses it). */
    public void setMyGestureViewChanged(MyGestureView.OnGestureChangedListener listener) {
        mGestureListener = listener;
        if (mGestureView != null) {
            mGestureView.setOnGestureChangedListener(listener);
        }
    }

    /**
     * Makes the status bar transparent, with the content laid out under it.
     */
    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected void setupStatusBar() {
        if (isTranslucentStatusBar) {
            initStatusBar();
        }
    }

    /**
     * Theme background of a title bar; with a transparent status bar its top padding grows by the
     * status bar height so its content stays below the bar.
     */
    public void setTheme(View view) {
        setThemeOnly(view);
        if (isTranslucentStatusBar) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getStatusBarHeight(),
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Every clickable view under the root dims while it is pressed.
     */
    public void setViewSelector(View root) {
        if (root.isClickable()) {
            UiUtils.setPressEffect(root, this);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setViewSelector(group.getChildAt(i));
            }
        }
    }

    /**
     * Theme background of the view, its padding left as it is.
     */
    public void setThemeOnly(View view) {
        if (view != null) {
            view.setBackgroundColor(AppConstants.themeColor);
        }
    }

    /**
     * The content layer over a themed page: under a picture skin it gets a light veil so the text
     * stays readable; under a colour theme it is left as it is.
     */
    public void setThemeAttr(View view) {
        if (view != null && getBackgoundImage() == 1) {
            view.setBackgroundColor(0xCCFFFFFF);
        }
    }

    /**
     * 1 when the theme is a picture skin ("bg_skin_..."), 0 for a colour theme.
     */
    public int getBackgoundImage() {
        return SettingsManager.getInstance(this).getBackground().startsWith("bg_skin_") ? 1 : 0;
    }

    public void close() {
        hideKeyboard();
        beforeFinish();
        onFinishWithResult();
        finish();
    }

    public void goBack() {
        close();
    }

    protected void handleBackKey() {
        close();
    }

    /** Runs at the end of onCreate of a page that has more to set up once it is created. */
    protected void afterCreate() {
    }

    /** Hides the soft keyboard of the page's text field, if it has one; runs when the page closes. */
    protected void hideKeyboard() {
    }

    /** Whether a swipe from the left edge closes the page (see isUseGestureView). */
    protected boolean isSwipeBackEnabled() {
        return isUseGestureView();
    }

    /**
     * The statistics event logged when the page is left (event, content id, module, position
     * type, position, args, extra); logged in onPause.
     */
    public void setExitStatistics(String event, int id, int module, int type, String position, String args,
                                  String extra) {
        mExitEvent = event;
        mExitId = id;
        mExitModule = module;
        mExitType = type;
        mExitPosition = position;
        mExitArgs = args;
    }

    /** The swipe-back gesture moved (left edge, its state); the base does nothing. */
    public void onSlideStateChanged(boolean left, int state) {
    }

    /** A page's own action hook; the base does nothing. */
    protected void onBaseAction() {
    }

    /** Runs first when the page closes through close(). */
    protected void beforeFinish() {
    }

    /** Sets the page's result, if it has one, just before it finishes. */
    protected void onFinishWithResult() {
    }

    /** Frees what the page holds; called from onDestroy. */
    protected void onReleaseResources() {
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }
}

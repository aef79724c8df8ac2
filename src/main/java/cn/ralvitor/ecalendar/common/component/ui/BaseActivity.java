package cn.ralvitor.ecalendar.common.component.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;

/**
 * Screen with a presenter. The presenter is made in onCreate from getPresenterClass(), through
 * its constructor that takes getViewClass() (this activity is the view), and cleared in onDestroy.
 * Also offers the view side that presenters use: toasts and a loading dialog.
 */
public abstract class BaseActivity<P extends BasePresenter, V> extends EFragmentActivity {
    protected P presenter;
    /** This screen, for the calls that take an activity. */
    protected final BaseActivity<P, V> mActivity = this;
    /** The content of the screen, once set. */
    protected ViewGroup mRootView;
    private ProgressDialog mLoadingDialog;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mShowLoading = new Runnable() {
        @Override
        public void run() {
            if (mLoadingDialog != null && !isFinishing()) {
                mLoadingDialog.show();
            }
        }
    };

    protected abstract Class<P> getPresenterClass();

    protected abstract Class<V> getViewClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            presenter = getPresenterClass().getConstructor(getViewClass()).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the presenter of " + getClass().getName(), e);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mRootView = (ViewGroup) findViewById(android.R.id.content);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        hideLoading();
        if (presenter != null) {
            presenter.clear();
        }
        super.onDestroy();
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the title into the tool bar's title text of the layout.
     */
    public void setTitleText(int resId) {
        android.widget.TextView title = (android.widget.TextView) findViewById(R.id.tool_bar_title_txt);
        if (title != null) {
            title.setText(resId);
        }
    }

    public void setTitleText(String text) {
        android.widget.TextView title = (android.widget.TextView) findViewById(R.id.tool_bar_title_txt);
        if (title != null) {
            title.setText(text);
        }
    }

    /**
     * Shows the icon at the left of the tool bar; tapping it goes back.
     */
    public void setLeftIcon(int resId) {
        android.widget.ImageView left = (android.widget.ImageView) findViewById(R.id.tool_bar_left_img);
        if (left != null) {
            left.setImageResource(resId);
            left.setVisibility(android.view.View.VISIBLE);
            left.setOnClickListener(v -> onBackPressed());
        }
    }

    /**
     * Shows the text at the right of the tool bar; tapping it ends the page's work (finishPage).
     */
    public void setRightText(int resId) {
        android.widget.TextView right = (android.widget.TextView) findViewById(R.id.tool_bar_right_txt);
        if (right != null) {
            right.setText(resId);
            right.setVisibility(android.view.View.VISIBLE);
            right.setOnClickListener(v -> finishPage());
        }
    }

    /**
     * Shows a loading dialog with the text after the delay in ms (so that quick work shows none).
     */
    public void showLoading(int delayMs, String text) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(text);
        mHandler.removeCallbacks(mShowLoading);
        mHandler.postDelayed(mShowLoading, delayMs);
    }

    public void showLoading() {
        showLoading(0, "");
    }

    public void showLoading(int textResId) {
        showLoading(0, getString(textResId));
    }

    public void hideLoading() {
        mHandler.removeCallbacks(mShowLoading);
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void dismissLoading() {
        hideLoading();
    }

    /** Closes the page that shows an ad. */
    public void closeAd() {
        close();
    }

    public void showLoadingDialog() {
        showLoading(0, "");
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void showNetworkError() {
        showToast(R.string.connectServerFailed);
    }

    /**
     * Runs the task on the main thread after the delay in ms; dropped when the screen goes away.
     */
    public void runDelayed(Runnable task, long delayMs) {
        mHandler.postDelayed(task, delayMs);
    }

    /**
     * Puts the cursor in the field and shows the keyboard for it.
     */
    public void showSoftInputFromWindow(android.widget.EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * The tag under which a FragmentPagerAdapter keeps the page of the given id in the pager.
     */
    protected String getFragmentTag(int viewPagerId, long id) {
        return "android:switcher:" + viewPagerId + ":" + id;
    }

    public void showSpecialError() {
        showNetworkError();
    }

    /** Closes the screen (see EFragmentActivity.close()). */
    public void finishPage() {
        close();
    }
}

package cn.ralvitor.ecalendar.common.component.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;

/**
 * Fragment with a presenter. The presenter is made in onCreate from getPresenterClass(), through
 * its constructor that takes getViewClass() (this fragment is the view), and cleared in onDestroy.
 * Also offers the view side that presenters use (see BaseActivity).
 */
public abstract class BaseMvpFragment<P extends BasePresenter, V> extends Fragment {
    protected P mPresenter;

    protected abstract Class<P> getPresenterClass();

    protected abstract Class<V> getViewClass();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            mPresenter = getPresenterClass().getConstructor(getViewClass()).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the presenter of " + getClass().getName(), e);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    /**
     * Fills the page once its views exist.
     */
    public void initData() {
    }

    /**
     * Runs the task on the main thread after the delay.
     */
    protected void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /**
     * Lays the view out and draws it again.
     */
    protected void refreshView(View view) {
        if (view != null) {
            view.requestLayout();
            view.invalidate();
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.clear();
        }
        super.onDestroy();
    }

    public void showToast(String text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void showToast(int resId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    public void showLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    public void hideLoadingDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoadingDialog();
        }
    }

    public void showLoadingView() {
        showLoadingDialog();
    }

    public void hideLoadingView() {
        hideLoadingDialog();
    }

    /**
     * The page became visible, or hidden, to the user; the page itself tells when.
     */
    public void onFragmentShow() {
    }

    public void onFragmentHide() {
    }

    public void showNetworkError() {
        showToast(R.string.connectServerFailed);
    }

    /** Closes the screen that hosts the fragment. */
    public void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}

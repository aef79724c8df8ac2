package cn.ralvitor.ecalendar.common.component.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

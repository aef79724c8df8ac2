/*
 * Hosts the cache-clearing flow inside the fl_content container. On creation it shows the scan
 * fragment, reusing one the fragment manager restored by tag before it creates a new one. As the
 * ClearCallback, the activity reacts to onCleared by hiding or removing the success fragment,
 * showing or adding the scan fragment, and starting a new scan. The back key goes to the scan
 * fragment first, so the scan fragment can consume it.
 */
package cn.ralvitor.ecalendar.module.clearcache.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.module.clearcache.widget.callback.ClearCallback;

public class ClearCacheActivity extends BaseActivity<ActivityPresenter, BaseView> implements BaseView, ClearCallback {
    ClearCacheFragment clearCacheFragment;
    ClearCacheSuccessFragment clearCacheSuccessFragment;
    /**
     * Tag used to find the scan fragment again after the activity is recreated. It must match the
     * literal passed to add in showClearCacheFragment.
     */
    private final String clearCacheTag = "clearCache";
    private final String clearCacheSuccessTag = "clearCacheSuccess";

    public ClearCacheActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache);
        ButterKnife.bind(this);
        setIsGestureViewEnable(false);
        showClearCacheFragment();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scan fragment may consume the back key by returning true;
        // otherwise, or when no scan fragment exists yet, default handling applies.
        if (keyCode != KeyEvent.KEYCODE_BACK || clearCacheFragment == null || !clearCacheFragment.handleBackPressed()) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCleared() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ClearCacheSuccessFragment clearCacheSuccessFragment = this.clearCacheSuccessFragment;
        if (clearCacheSuccessFragment != null) {
            transaction.hide(clearCacheSuccessFragment);
        } else {
            this.clearCacheSuccessFragment = (ClearCacheSuccessFragment) getSupportFragmentManager().findFragmentByTag(this.clearCacheSuccessTag);
            ClearCacheSuccessFragment clearCacheSuccessFragment2 = this.clearCacheSuccessFragment;
            if (clearCacheSuccessFragment2 != null) {
                transaction.remove(clearCacheSuccessFragment2);
                this.clearCacheSuccessFragment = null;
            }
        }
        ClearCacheFragment clearCacheFragment = this.clearCacheFragment;
        if (clearCacheFragment == null) {
            this.clearCacheFragment = ClearCacheFragment.newInstance();
            // On this path the new scan fragment is tagged with the activity's simple class name,
            // not with clearCacheTag.
            transaction.add(R.id.fl_content, this.clearCacheFragment, getClass().getSimpleName());
        } else {
            transaction.show(clearCacheFragment);
        }
        // Allowing state loss lets the commit go ahead even after state has been saved. The cost
        // is that the change may not survive a restore.
        transaction.commitAllowingStateLoss();
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), false);
        // startScan is called straight on the cached instance, while the transaction above has
        // only been scheduled by commit.
        this.clearCacheFragment.startScan();
    }

    private void showClearCacheFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // After a configuration change the fragment manager restores the old fragment. Looking it
        // up first keeps a second copy from being stacked in fl_content.
        if (this.clearCacheFragment == null) {
            this.clearCacheFragment = (ClearCacheFragment) getSupportFragmentManager().findFragmentByTag(this.clearCacheTag);
        }
        if (this.clearCacheFragment == null) {
            this.clearCacheFragment = ClearCacheFragment.newInstance();
            transaction.add(R.id.fl_content, this.clearCacheFragment, "clearCache");
        } else {
            transaction.show(this.clearCacheFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected Class<ActivityPresenter> getPresenterClass() {
        return ActivityPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }
}

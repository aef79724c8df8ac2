/*
 * Shows the tools page as a full-screen activity by placing a ToolsFragment into the
 * tools_parent_layout container. The status bar is made transparent and the container takes the
 * app theme colour. The fragment is created with from_tab set to false, which tells it to set up
 * the buttons for a standalone page rather than a tab. Gesture view support is turned off, and the
 * presenter and view classes are handed to BaseActivity.
 */
package cn.ralvitor.ecalendar.module.main.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;

public class ToolsActivity extends BaseActivity<ActivityPresenter, BaseView> implements BaseView {
    @BindView(R.id.tools_parent_layout)
    FrameLayout mToolsParentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_page);
        // Binding must follow setContentView, because it looks up tools_parent_layout in the
        // layout that was just inflated.
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews() {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans),
                false);
        mToolsParentLayout.setBackgroundColor(AppConstants.themeColor);
        // The lookup by tag lets a fragment that the FragmentManager restored after recreation be
        // reused instead of stacking a duplicate; only a new fragment gets arguments.
        ToolsFragment mToolsFragment = (ToolsFragment) getSupportFragmentManager().findFragmentByTag("tools_page");
        if (mToolsFragment == null) {
            Bundle bundle = new Bundle();
            // With false, ToolsFragment.setupButtons sets the left button to type 2 (which
            // finishes the activity) and the right one to type 26, and gives the list no bottom
            // margin.
            bundle.putBoolean("from_tab", false);
            mToolsFragment = ToolsFragment.newInstance(bundle);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.tools_parent_layout, mToolsFragment, "tools_page");
        // commitAllowingStateLoss lets the replace go ahead even after state was saved, at the
        // cost of the transaction not being kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean isUseGestureView() {
        return false;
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

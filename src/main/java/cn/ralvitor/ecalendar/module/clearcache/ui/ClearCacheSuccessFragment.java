/*
 * Shows the result after a cache clean: the page title and the freed size, which is read from the
 * "size" argument and formatted by FileSizeUtil. The host activity is captured as a ClearCallback
 * in onAttach. Pressing "scan again" calls its onCleared so the host can switch back to scanning.
 * Exit and back both finish the activity, but only exit and scan again log a click event. A
 * page-view event is logged each time the fragment resumes.
 */
package cn.ralvitor.ecalendar.module.clearcache.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.module.clearcache.widget.callback.ClearCallback;
import cn.ralvitor.ecalendar.module.clearcache.widget.util.FileSizeUtil;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

public class ClearCacheSuccessFragment extends BaseMvpFragment<ActivityPresenter, BaseView> implements BaseView {
    /**
     * Freed byte count, reset to 0 and then reloaded from the arguments on every refresh, so it
     * always mirrors the current "size" argument.
     */
    private long cacheSize;
    private ClearCallback activityListener;
    @BindView(R.id.calendar_clear_success_size)
    TextView mCalendarClearSuccessSize;
    @BindView(R.id.tool_bar_title_txt)
    TextView mToolBarTitleTxt;

    public ClearCacheSuccessFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clear_cache_success, container, false);
        // Binding has to happen before setupTitle, because setupTitle and refreshSizeText use the
        // bound TextViews.
        ButterKnife.bind(this, view);
        setupTitle();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("page_view", -2L, 58, 0, "", "");
    }

    @OnClick({R.id.clear_cache_scan_again_tv, R.id.clear_cache_success_exit_tv, R.id.tool_bar_back_img})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Back and exit both finish the activity, but only exit logs an event. Scan again only
        // notifies the host and leaves the fragment in place, because the activity decides what to
        // show next.
        if (id == R.id.clear_cache_scan_again_tv) {
            ClearCallback clearCallback = this.activityListener;
            if (clearCallback != null) {
                clearCallback.onCleared();
            }
            StatisticsUtil.logEvent("click", -201L, 58, 0, "", "");
        } else if (id != R.id.clear_cache_success_exit_tv) {
            if (id == R.id.tool_bar_back_img) {
                finishActivity();
            }
        } else {
            StatisticsUtil.logEvent("click", -202L, 58, 0, "", "");
            finishActivity();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ClearCallback. If it does not, this cast throws
        // ClassCastException during attach.
        this.activityListener = (ClearCallback) context;
    }

    private void setupTitle() {
        this.mToolBarTitleTxt.setText(getString(R.string.calendar_clear_cache_title));
        refreshSizeText();
    }

    public void refreshSizeText() {
        // The field is null before binding and after unbind, so a call made outside that window
        // does nothing.
        if (this.mCalendarClearSuccessSize == null) {
            return;
        }
        // The work is posted to the view's message queue, so the text is set on the UI thread
        // after the current layout pass. Because the arguments are read when the posted code runs,
        // any arguments set before then are used.
        this.mCalendarClearSuccessSize.post(() -> {
            Bundle bundle = getArguments();
            this.cacheSize = 0L;
            // Without arguments or a "size" key the size stays 0, so formatSize(0) is shown.
            if (bundle != null) {
                this.cacheSize = getArguments().getLong("size", 0L);
            }
            this.mCalendarClearSuccessSize.setText(FileSizeUtil.formatSize(this.cacheSize));
        });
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

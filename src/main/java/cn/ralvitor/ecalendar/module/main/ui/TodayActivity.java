/*
 * Full-screen "today" page that hosts MainTodayLayout together with an UnLockView and closes when
 * the user unlocks or taps back. It registers with the default EventBus in onCreate and
 * unregisters in onDestroy. Between those two calls it forwards sync events and some calendar
 * events to the layout on the main thread. A result for request code 257 also refreshes the
 * layout, and onDestroy releases the layout.
 */
package cn.ralvitor.ecalendar.module.main.ui;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.module.main.presenter.TodayPresenter;
import cn.ralvitor.ecalendar.module.main.view.ToolView;
import cn.ralvitor.ecalendar.module.main.component.widget.MainTodayLayout;
import cn.ralvitor.ecalendar.remind.UnLockView;
import cn.ralvitor.ecalendar.sync.event.SyncEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayActivity extends BaseActivity<TodayPresenter, ToolView>
        implements ToolView, MainTodayLayout.TodayLayoutListener {

    @BindView(R.id.unlock_layout)
    UnLockView mUnLockView;
    @BindView(R.id.today_layout)
    MainTodayLayout mTodayLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_show);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; the two @Subscribe methods below are what
        // EventBus registers.
        EventBus.getDefault().register(this);
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, including a return from another screen, not only on
        // creation.
        StatisticsUtil.onEvent("page_view", -1, 53, 0, "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mTodayLayout != null) {
            mTodayLayout.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 257 refreshes the layout; the result code and data are not read.
        if (requestCode == 257 && mTodayLayout != null) {
            mTodayLayout.refreshAfterResult();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncEvent event) {
        if (mTodayLayout != null) {
            mTodayLayout.onSyncChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarEvent2 event) {
        // Only calendar event types 1 and 11 reload the calendar data; other types are ignored.
        if (event.type == 1 || event.type == 11) {
            if (mTodayLayout != null) {
                mTodayLayout.refreshCalendarData();
            }
        }
    }

    /**
     * Back from the layout closes with an exit animation, while an unlock closes without one.
     */
    @Override
    public void onBackClick() {
        close();
        overridePendingTransition(0, R.anim.life_time_gallery_exit);
    }

    /**
     * Runs after ButterKnife.bind, since both bound views are used here without null checks; a
     * scroll reset needs no action.
     */
    private void initListeners() {
        mUnLockView.setScrollOnListener(new UnLockView.UnLockListener() {
            @Override
            public void onUnlock() {
                close();
            }

            @Override
            public void onScrollReset() {

            }
        });
        mTodayLayout.setBackListener(this);
    }

    @Override
    protected Class<TodayPresenter> getPresenterClass() {
        return TodayPresenter.class;
    }

    @Override
    protected Class<ToolView> getViewClass() {
        return ToolView.class;
    }
}

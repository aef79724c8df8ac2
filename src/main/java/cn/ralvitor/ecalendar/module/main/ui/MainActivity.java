package cn.ralvitor.ecalendar.module.main.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import cn.calendar.cool.R;
import cn.psea.sdk.PeacockManager;
import cn.ralvitor.ecalendar.CalendarFragment;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bus.event.HolidayRefreshEvent;
import cn.ralvitor.ecalendar.bus.event.MainTabEvent;
import cn.ralvitor.ecalendar.common.DataChangeNotifier;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.bean.MainTabBean;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.component.promotion.MainTabConfigLoader;
import cn.ralvitor.ecalendar.module.main.component.widget.dialog.OpenNoticeDialog;
import cn.ralvitor.ecalendar.module.main.component.widget.dialog.OpenNoticeHintDialog;
import cn.ralvitor.ecalendar.push.NotificationHelper;
import cn.ralvitor.ecalendar.module.main.component.widget.dialog.ExitAppDialog;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.component.widget.MainSlideOutAdView;
import cn.ralvitor.ecalendar.module.main.component.widget.dialog.TodayFirstLaunchDialog;
import cn.ralvitor.ecalendar.tools.life.ad.FeedAdLoader;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.module.weather.ui.WeatherMainFragment;
import cn.ralvitor.ecalendar.module.video.ui.VideoTabFragment;
import cn.ralvitor.ecalendar.module.mine.ui.MineFragment;
import cn.ralvitor.ecalendar.sync.SynService;

/**
 * The tab host of the app. Each tab is a fragment with a title in the bottom bar; the tab named by
 * KEY_TAB_INDEX is shown first. Back asks whether to leave the app.
 */
public class MainActivity extends EFragmentActivity {
    public static final String KEY_TAB_INDEX = "tab_index";

    private LinearLayout mTabBar;
    private final List<Fragment> mTabs = new ArrayList<>();
    private int mCurrentTab = -1;
    private final CalendarFragment mCalendar = new CalendarFragment();
    /** The splash config's ad (position 9) and the feed ad loaded for it, or null. */
    private AdItem mMainAdItem;
    private AdBean mMainAd;
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 4008) {
                applyTabConfig((MainTabBean) msg.obj);
            }
        }
    };

    /**
     * Pull and date-selection gestures of the calendar page that the host follows.
     */
    public interface PageListener {
        void a(int h);

        void b(int h);

        void a(long time, float translationY, float slop);

        void c(int h);

        void d();

        void e();

        void f();

        void onDateSelecting(boolean selecting);

        void showCalendarTab();
    }

    public interface MainListener {
        void onRequestRefresh();
    }

    /**
     * The bottom bar follows the calendar page: it moves out by the page's pull and back when the
     * pull ends, hides while a date is being picked, and the main page event shows the calendar.
     */
    private final PageListener mPageListener = new PageListener() {
        @Override
        public void a(int h) {
            mTabBar.setTranslationY(h);
        }

        @Override
        public void b(int h) {
            mTabBar.setTranslationY(h);
        }

        @Override
        public void a(long time, float translationY, float slop) {
            mTabBar.setTranslationY(translationY);
        }

        @Override
        public void c(int h) {
            mTabBar.setTranslationY(h);
        }

        @Override
        public void d() {
            mTabBar.setTranslationY(0);
        }

        @Override
        public void e() {
            mTabBar.setTranslationY(0);
        }

        @Override
        public void f() {
            mTabBar.setTranslationY(0);
        }

        @Override
        public void onDateSelecting(boolean selecting) {
            mTabBar.setVisibility(selecting ? View.GONE : View.VISIBLE);
        }

        @Override
        public void showCalendarTab() {
            showTab(0);
        }
    };

    /** A sync brought records, or the account's data was cleared: the open pages reload theirs. */
    private final BroadcastReceiver mDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DataChangeNotifier.notifyDataChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabBar = (LinearLayout) findViewById(R.id.main_tab_bar);
        mCalendar.setPageListener(mPageListener);
        addTab(getString(R.string.tab_calendar), mCalendar);
        // Index 1: the weather notification opens the app at currentTabPosition 1.
        addTab(getString(R.string.weather_tab_title), new WeatherMainFragment());
        Bundle toolsArgs = new Bundle();
        toolsArgs.putBoolean("from_tab", true);
        addTab(getString(R.string.tools_tab_title), ToolsFragment.newInstance(toolsArgs));
        addTab(getString(R.string.video_tab_title), VideoTabFragment.newInstance());
        // Index 4: DailyRemind's "more notices" opens the app at currentTabPosition 4.
        MineFragment mine = new MineFragment();
        // Pulling the signed-in user's list down syncs the account.
        mine.setListener(new MainListener() {
            @Override
            public void onRequestRefresh() {
                SynService.startSync(MainActivity.this);
            }
        });
        addTab(getString(R.string.mine_tab_title), mine);
        selectTab(getIntent());
        showOpenNoticeIfNeeded();
        new MainTabConfigLoader(this).loadTabConfig(this, mHandler);
        IntentFilter dataChanged = new IntentFilter(SynService.ACTION_DATA_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // the app's own broadcast (BroadcastHelper), which a receiver must say from API 34 on
            registerReceiver(mDataReceiver, dataChanged, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mDataReceiver, dataChanged, BroadcastHelper.PERMISSION, null);
        }
        EventBus.getDefault().register(this);
        loadMainAd();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mDataReceiver);
        super.onDestroy();
    }

    /** The tab config that the start fetched (sticky, so one fetched before this page counts). */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MainTabEvent event) {
        applyTabConfig(event.bean);
    }

    /** The holidays changed: the calendar draws its days again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HolidayRefreshEvent event) {
        if (mCalendar.isAdded()) {
            mCalendar.refreshAll();
        }
    }

    /**
     * Loads the feed ad of the splash's ad config (position 9) for the main screen: the day's first
     * start shows it in TodayFirstLaunchDialog, a later one slides it in at the top, and the exit
     * dialog shows it. Without a config or an ad nothing shows; members get none.
     */
    private void loadMainAd() {
        if (AppInfoManager.getInstance().isSyncActive()) {
            return;
        }
        AdList list = AdList.parse(PeacockManager.getInstance(this, AppConstants.peacockAppKey)
                .getCommonADJSONData(this, 9, ""), SettingsManager2.getInstance(this));
        if (list == null || list.adList.isEmpty()) {
            return;
        }
        mMainAdItem = list.adList.get(0);
        FeedAdLoader loader = new FeedAdLoader(this);
        loader.setListener(new FeedAdLoader.FeedAdListener2() {
            @Override
            public void onFeedAdLoaded(AdBean adBean) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mMainAd = adBean;
                if (SettingsManager2.getInstance(MainActivity.this).getDailyLaunchCount() == 1) {
                    TodayFirstLaunchDialog dialog = new TodayFirstLaunchDialog(MainActivity.this);
                    dialog.bindAd(adBean, mMainAdItem);
                    dialog.show();
                } else {
                    MainSlideOutAdView slideOut = new MainSlideOutAdView(MainActivity.this);
                    addContentView(slideOut, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    slideOut.bindAd(adBean, mMainAdItem);
                    slideOut.show();
                }
            }

            @Override
            public void onAdFailed(String adType, String message) {
            }
        });
        loader.loadAd(mMainAdItem);
    }

    /**
     * Names the tabs of the bar as the cached tab config lists them, in order.
     */
    private void applyTabConfig(MainTabBean bean) {
        for (int i = 0; i < bean.tabs.size() && i < mTabBar.getChildCount(); i++) {
            String name = bean.tabs.get(i).name;
            if (name.length() > 0) {
                ((TextView) mTabBar.getChildAt(i)).setText(name);
            }
        }
    }

    /**
     * On the first run of a version, with the app's notifications off, asks to turn them on; closing
     * that tells where to do it later.
     */
    private void showOpenNoticeIfNeeded() {
        SettingsManager2 prefs = SettingsManager2.getInstance(this);
        if (!prefs.isFirstLaunch()) {
            return;
        }
        prefs.setFirstLaunch(false);
        if (NotificationHelper.isNotificationEnabled(this)) {
            return;
        }
        OpenNoticeDialog dialog = new OpenNoticeDialog(this);
        dialog.setCloseListener(new OpenNoticeDialog.OnCloseListener() {
            @Override
            public void onClose() {
                new OpenNoticeHintDialog(MainActivity.this).show();
            }
        });
        dialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        selectTab(intent);
        // The calendar page reads its date and page when it is made: a running one is told.
        if (mCalendar.isAdded() && intent.hasExtra("bootInterfaceFromWidget")) {
            mCalendar.setSelectedDate(intent.getIntExtra("yearFromWidget", 0),
                    intent.getIntExtra("monthFromWidget", 0), intent.getIntExtra("dateFromWidget", 0));
            mCalendar.refreshByTrigger(4);
        }
        if (mCalendar.isAdded() && intent.hasExtra("tab_id")) {
            mCalendar.showDayScreen(0);
        }
    }

    /**
     * The tab that the sender names: KEY_TAB_INDEX or currentTabPosition; else the weather tab for
     * the weather notification and widget (LoadingView2 codes 1 and 2), and the calendar for the
     * life page (tab_id), the lock screen (isFromHome) and a widget's date (extra_data, yyyyMMdd,
     * which the calendar reads as its widget date).
     */
    private void selectTab(Intent intent) {
        int[] date = UiUtils.parseDate(intent.getStringExtra(ECalendar.EXTRA_DATA));
        if (date != null) {
            intent.putExtra("bootInterfaceFromWidget", 1);
            intent.putExtra("yearFromWidget", date[0]);
            intent.putExtra("monthFromWidget", date[1]);
            intent.putExtra("dateFromWidget", date[2]);
        }
        int index = intent.getIntExtra(KEY_TAB_INDEX, -1);
        if (index < 0) {
            index = intent.getIntExtra("currentTabPosition", -1);
        }
        if (index < 0 && (intent.getBooleanExtra("notification", false) || intent.hasExtra("fromWhichWidget"))) {
            index = 1;
        }
        if (index < 0 && (intent.hasExtra("tab_id") || intent.getBooleanExtra("isFromHome", false)
                || intent.hasExtra("bootInterfaceFromWidget"))) {
            index = 0;
        }
        if (index < 0 || index >= mTabs.size()) {
            index = mCurrentTab < 0 ? 0 : mCurrentTab;
        }
        showTab(index);
    }

    /**
     * Adds a tab with its title to the bottom bar.
     */
    void addTab(String title, Fragment fragment) {
        final int index = mTabs.size();
        mTabs.add(fragment);
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(android.view.Gravity.CENTER);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(index);
            }
        });
        mTabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
    }

    private void showTab(int index) {
        if (index < 0 || index >= mTabs.size()) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mTabs.size(); i++) {
            Fragment fragment = mTabs.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_content, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
            mTabBar.getChildAt(i).setSelected(i == index);
        }
        transaction.commitAllowingStateLoss();
        mCurrentTab = index;
    }

    /**
     * Shows the current tab again after the calendar page changed its date.
     */
    public void refreshCurrentTab() {
        showTab(mCurrentTab);
    }

    @Override
    public void onBackPressed() {
        // The calendar page first pulls its scrolled day card back.
        Fragment current = mCurrentTab < 0 ? null : mTabs.get(mCurrentTab);
        if (current instanceof CalendarFragment && ((CalendarFragment) current).handleBackPressed()) {
            return;
        }
        ExitAppDialog dialog = new ExitAppDialog(this);
        if (mMainAd != null) {
            dialog.bindAd(mMainAd, mMainAdItem);
        } else {
            dialog.findViewById(R.id.etAdLayout).setVisibility(View.GONE);
        }
        dialog.setExitListener(new ExitAppDialog.OnExitListener() {
            @Override
            public void onExit() {
                close();
            }
        });
        dialog.show();
    }
}

/*
 * Launch activity whose whole content is a LoadingView2. While it is created, it records which
 * entry point opened the app to two sinks: the PeacockManager "app-start" event and
 * AnalyticsUtils. The launcher is identified by the FROM_CLASS_NAME extra, which is matched
 * against widget, notification, reminder, push, shortcut and charging names. An int extra picks
 * the weather, UGC or calendar wording for widget launches. Later lifecycle callbacks (resume,
 * restart, focus, back key, destroy) are forwarded to the loading view, which holds the
 * permission, ad and exit state that this activity only reads.
 */
package cn.ralvitor.ecalendar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.ralvitor.ecalendar.charging.ChargingActivity;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.component.notification.WeatherNotification;
import cn.ralvitor.ecalendar.push.PushConstants;
import cn.ralvitor.ecalendar.push.PushNotifier;
import cn.ralvitor.ecalendar.remind.AlarmRemindActivity;
import cn.ralvitor.ecalendar.remind.DailyRemindActivity;
import cn.ralvitor.ecalendar.tools.statusbar.WindowUtils;
import cn.ralvitor.ecalendar.tools.life.ShortcutActivity;
import cn.ralvitor.ecalendar.widget.NewWidget_Month;
import cn.ralvitor.ecalendar.widget.WeatherTrendWidget4x4;
import cn.ralvitor.ecalendar.widget.myWidget;
import cn.ralvitor.ecalendar.widget.myWidget1x1;
import cn.ralvitor.ecalendar.widget.myWidget_Month;
import cn.ralvitor.ecalendar.widget.myWidget_weather;
import cn.ralvitor.ecalendar.widget.myWidget_weather2;
import cn.ralvitor.ecalendar.widget.myWidget_weather4x1;
import cn.psea.sdk.PeacockManager;

public class ECalendar extends EFragmentActivity {
    /**
     * The only content view. The lifecycle and key callbacks below delegate to it.
     */
    private LoadingView2 loadingView;

    /**
     * Name of the launching component, taken from the intent extras. It stays empty when the
     * intent carries no extras, which sends onCreate to the app_icon branch.
     */
    private String className = "";
    /**
     * Extra key under which launchers put their class name or a notification tag.
     * FROM_CLASS_NAME_EXTRA copies this value when the class initializes, so reassigning this
     * non-final field later would not change the copy.
     */
    public static String FROM_CLASS_NAME = "from_class_name";
    public static final String FROM_CLASS_NAME_EXTRA = FROM_CLASS_NAME;
    public static final String EXTRA_DATA = "extra_data";
    /**
     * Guards ApplicationManager.onFirstResume so it runs once per instance of this activity, on
     * the first onResume.
     */
    public boolean hasStartedApp;

    @Override
    protected void onCreate(Bundle bundle) {
        // Before KitKat the full-screen flag is cleared ahead of super.onCreate. From KitKat on,
        // transparent bars are applied after it instead.
        boolean transparent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (!transparent) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(bundle);
        if (transparent) {
            WindowUtils.applyTransparentBar(getWindow());
            applyStatusBarStyle();
        }

        loadingView = new LoadingView2(null, this);
        setContentView(loadingView);
        UiUtils.setStatusBarStyle(this, 0);

        try {
            Bundle extra = getIntent().getExtras();
            if (extra != null) {
                // getString returns null when extras exist but lack this key. className then
                // becomes null, the first equals below throws, and the outer catch records the
                // launch as app_icon.
                className = extra.getString(FROM_CLASS_NAME);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PeacockManager peacockManager = PeacockManager.getInstance(ApplicationManager.context, AppConstants.PEACOCK_APP_ID);
        try {
            String _source;
            String _tab;

            // Defaults to 0 when the extra is absent. Values 2 and 3 select the weather wording,
            // 100 selects the UGC source with an empty tab, and anything else selects calendar.
            // For example, type 3 from myWidget_weather gives the label plugin_weather_widget_4
            // and the start source weather_widget_4.
            int type = getIntent().getIntExtra(LoadingView2.startActivityWhenFinishKey, 0);
            if (type == 2 || type == 3) {
                _tab = "weather";
                _source = "plugin_weather";
            } else if (type == 100) {
                _tab = "";
                _source = "plugin_ugc";
            } else {
                _tab = "calendar";
                _source = "plugin_calendar";
            }

            // Each widget class maps to a fixed suffix from _widget_1 to _widget_8, joined to the
            // source and tab chosen above.
            if (className.equals(myWidget.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel(_source + "_widget_1"));
                AnalyticsUtils.recordStartSource(ApplicationManager.context, _tab + "_widget_1");
            } else if (className.equals(myWidget1x1.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel(_source + "_widget_2"));
                AnalyticsUtils.recordStartSource(ApplicationManager.context, _tab + "_widget_2");
            } else if (className.equals(myWidget_Month.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel(_source + "_widget_3"));
                AnalyticsUtils.recordStartSource(ApplicationManager.context, _tab + "_widget_3");
            } else if (className.equals(myWidget_weather.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel(_source + "_widget_4"));
                AnalyticsUtils.recordStartSource(ApplicationManager.context, _tab + "_widget_4");
            } else if (className.equals(myWidget_weather2.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel(_source + "_widget_5"));
                AnalyticsUtils.recordStartSource(ApplicationManager.context, _tab + "_widget_5");
            } else if (className.equals(myWidget_weather4x1.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel(_source + "_widget_6"));
                AnalyticsUtils.recordStartSource(ApplicationManager.context, _tab + "_widget_6");
            } else if (className.equals(NewWidget_Month.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel(_source + "_widget_7"));
                AnalyticsUtils.recordStartSource(ApplicationManager.context, _tab + "_widget_7");
            } else if (className.equals(WeatherTrendWidget4x4.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel(_source + "_widget_8"));
                AnalyticsUtils.recordStartSource(ApplicationManager.context, _tab + "_widget_8");
            } else if (className.equals("weather_notification_name")) {
                // One notification tag covers two cases, told apart by this boolean extra. A
                // missing extra defaults to false, which records a status-bar launch.
                boolean isWeatherNotice = getIntent().getBooleanExtra(WeatherNotification.KEY_IS_WEATHER_NOTICE,
                        false);
                if (isWeatherNotice) {
                    peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel("push_weather"));
                    AnalyticsUtils.recordEntry(ApplicationManager.context, "notification", "weather");
                } else {
                    peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel("statusbar_weather"));
                    AnalyticsUtils.recordEntry(ApplicationManager.context, "statusbar", "weather");
                }
            } else if (className.equals("calendar_notification_name")) {
                // Notification, reminder, shortcut and charging launches use fixed labels and
                // ignore the type-derived source and tab.
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel("statusbar_week"));
                AnalyticsUtils.recordEntry(ApplicationManager.context, "statusbar", "");
            } else if (className.equals(DailyRemindActivity.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel("reminder_lock"));
                AnalyticsUtils.recordEntry(ApplicationManager.context, "reminder", "lock");
            } else if (className.equals(AlarmRemindActivity.class.getName() + "")) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel("reminder_ugc"));
                AnalyticsUtils.recordEntry(ApplicationManager.context, "reminder", "");
            } else if (className.equals(AlarmRemindActivity.class.getName() + "_festival")) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel
                        ("reminder_festival"));
                AnalyticsUtils.recordEntry(ApplicationManager.context, "reminder", "festival");
            } else if (className.equals(PushNotifier.class.getName())) {
                // A missing push type (-1) falls to the generic push_post label. Types 1 and 8
                // share push_interaction and 4 is push_weather. All three branches record the same
                // notification/post entry.
                int pushType = getIntent().getIntExtra(PushConstants.EXTRA_PUSH_TYPE, -1);
                if (pushType == 1 || pushType == 8) {
                    peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel
                            ("push_interaction"));
                    AnalyticsUtils.recordEntry(ApplicationManager.context, "notification", "post");
                } else if (pushType == 4) {
                    peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel
                            ("push_weather"));
                    AnalyticsUtils.recordEntry(ApplicationManager.context, "notification", "post");
                } else {
                    peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel("push_post"));
                    AnalyticsUtils.recordEntry(ApplicationManager.context, "notification", "post");
                }
            } else if (className.equals("almanac_notification_name")) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel("statusbar_almanac"));
                AnalyticsUtils.recordEntry(ApplicationManager.context, "statusbar", "almanac");
            } else if (className.equals(ShortcutActivity.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel(""));
                AnalyticsUtils.recordEntry(ApplicationManager.context, "app", "");
            } else if (className.equals(ChargingActivity.class.getName())) {
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel("battery"));
                AnalyticsUtils.recordEntry(ApplicationManager.context, "app", "battery");
            } else if (!className.equals(DealIntentActivity.class.getName())) {
                // 从桌面列表程序图标进入
                peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel("app_icon"));
                // Reached for any unmatched name, including the empty default. Launches naming
                // DealIntentActivity skip recording altogether.
                AnalyticsUtils.recordEntry(ApplicationManager.context, "app", "shortcut");
            }
        } catch (Exception e) {
            // Any exception while matching, such as a null className, falls back to recording an
            // app-icon launch.
            peacockManager.onEvent(ApplicationManager.context, "app-start", AnalyticsUtils.buildLabel("app_icon"));
            AnalyticsUtils.recordEntry(ApplicationManager.context, "app", "shortcut");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest launch. The analytics
        // in onCreate are not repeated for it.
        setIntent(intent);
    }

    /**
     * Called only from KitKat on. On Lollipop and later it lays content out under the status bar,
     * hides the bar and makes its background transparent. On KitKat it can only set the
     * translucent-status flag.
     */
    private void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // clear translucent status and navigation flags
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // setStatusBarColor has no effect while translucent status is set or system bar
            // backgrounds are not drawn, hence the clear above and this flag before the colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

        } else {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // A back press is always consumed here, so the default back handling never runs for this
        // key. The loading view handles exiting through setIsExit.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN) {
            loadingView.cancelTimeout();
            // While a permission request is pending, back does nothing beyond cancelling the
            // timeout.
            if (loadingView.isPermissionPending()) {
                return true;
            }
            // An exit is recorded only when the ad was cancelled, tagged "content" for content
            // ads.
            if (loadingView.adCancelled) {
                if (loadingView.isContentAd)
                    AnalyticsUtils.recordExit(this, "content");
                else
                    AnalyticsUtils.recordExit(this, "");
            }
            loadingView.onWindowFocusChanged();
            loadingView.setIsExit(true);
            return true;
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingView != null) {
            // Called on every resume, not only the first, so it runs again each time the activity
            // returns to the foreground.
            loadingView.requestPermissionsAndStart();
        }
        if (!hasStartedApp){
            hasStartedApp = true;
            ApplicationManager.getInstance().onFirstResume();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Forwarded only when the loading view has flagged that it is waiting for focus. Both a
        // restart and a regained focus can deliver it.
        if (loadingView != null && loadingView.pendingFocus) {
            loadingView.onWindowFocusChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && loadingView != null && loadingView.pendingFocus) {
            loadingView.onWindowFocusChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingView != null) {
            // Lets the loading view free its ad when the activity is destroyed.
            loadingView.releaseAd();
        }
    }

    /**
     * Base-class hooks switched off for this screen: the base transparent-status handling,
     * location checking and the gesture view.
     */
    @Override
    protected boolean isUseTransparentStatus() {
        return false;
    }

    @Override
    public boolean isNeedCheckLocation() {
        return false;
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }
}

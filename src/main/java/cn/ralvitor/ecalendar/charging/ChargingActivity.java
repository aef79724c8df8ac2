/*
 * Full-screen charging screen shown as a two-page pager over the wallpaper, normally on top of the
 * keyguard. Page 0 is the view from ChargingPageHelper and page 1 is the root view of a
 * TodayListView. The page listener and onResume decide which helper gets resumed, while onPause
 * pauses both. Vertical scrolling of the surrounding UnLockView fades the overlay controls through
 * setViewAlpha. Its close callback and the home/recents receiver both end in close(), while the
 * Back key is ignored. onDestroy unregisters the receiver and releases both helpers. If the screen
 * dies within two seconds of a lock-screen launch the user didn't close, it starts again without
 * the lock-screen flag.
 */
package cn.ralvitor.ecalendar.charging;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.SimpleOnPageChangeListener;
import android.util.Log;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CustomCircleView;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.remind.UnLockView;
import cn.ralvitor.ecalendar.tools.life.TodayListView;

public class ChargingActivity extends EFragmentActivity implements OnClickListener {
    private ImageView backgroundView;
    private View settingTipView;
    private View settingView;
    private View translucentView;
    private View bottomGradientView;
    private ViewPager viewPager;
    private LinearLayout pagerIndicator;
    private TextView slideUpEntryView;
    private UnLockView unlockView;

    private TodayListView lockScreenHelper;
    private ChargingPageHelper chargingPageHelper;

    private boolean resumed = false;

    /**
     * Adds NEW_TASK so that a non-activity context can start it, and keeps it out of recents; any
     * start failure is printed and otherwise ignored.
     */
    public static void start(Context context) {
        try {
            context.startActivity(new Intent(context, ChargingActivity.class).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed two-page adapter that hands out views owned by the two helpers instead of inflating
     * new ones. instantiateItem returns the view itself, which is why isViewFromObject compares by
     * identity.
     */
    class ChargingPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createPage(container, position);
        }

        public View createPage(ViewGroup container, int position) {
            View v;
            // Position 0 is the charging page; any other position, which with a count of 2 can
            // only be 1, is the lock-screen list.
            if (position == 0) {
                v = chargingPageHelper.getView();
            } else {
                v = lockScreenHelper.getRootView();
            }
            container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaching the view lets the same helper view be attached again if the pager
            // recreates that page, since a view can have only one parent.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    /**
     * Last alpha applied to each view, keyed by view id, so that setViewAlpha can skip calls that
     * would change nothing.
     */
    private SparseArray<Float> viewAlphas = new SparseArray<>();

    /**
     * Creation time in milliseconds and whether this instance was shown over the keyguard; both
     * feed the relaunch check in onDestroy.
     */
    private long startTime = 0;
    private boolean showWhenLocked = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ChargingActivity1","onCreate");
        setContentView(R.layout.activity_charging);
        startTime = System.currentTimeMillis();
        // Defaults to true, so a launch through start() shows over the lock screen; only the
        // relaunch from onDestroy passes false.
        showWhenLocked = getIntent().getBooleanExtra("isActivityShowWhenLocked", true);
        Window window = getWindow();
        if (showWhenLocked) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // Keyguard dismissal and lock-while-screen-on are requested whatever the extra says.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        WindowManager.LayoutParams params = window.getAttributes();
        // From KitKat on, the immersive flag keeps the hidden navigation bar hidden during
        // interaction; older versions get only the plain hide flag, which the system clears on the
        // next touch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        } else {
            params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        window.setAttributes(params);

        unlockView = (UnLockView) findViewById(R.id.daily_remind_container);
        backgroundView = (ImageView) findViewById(R.id.bg_view);
        settingTipView = findViewById(R.id.settingTipView);
        settingView = findViewById(R.id.setting_view);
        translucentView = findViewById(R.id.translucent_view);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        bottomGradientView = findViewById(R.id.bottom_gradient_view);
        pagerIndicator = (LinearLayout) findViewById(R.id.ll_pager_indicator);
        slideUpEntryView = (TextView) findViewById(R.id.slide_up_entry_view);
        // One dot per page; createIndicator makes dot 0 opaque to match the page shown first.
        pagerIndicator.addView(createIndicator(0));
        pagerIndicator.addView(createIndicator(1));

        chargingPageHelper = new ChargingPageHelper(this);

        lockScreenHelper = new TodayListView(this, 34, false);
        lockScreenHelper.hideEnterAppButton();
        lockScreenHelper.setGalleryVisible(true);
        lockScreenHelper.setWeatherVisible(false);
        // Clicks forwarded by the lock-screen list take the user back to the charging page with a
        // smooth scroll.
        lockScreenHelper.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0, true);
            }
        });
        // If the list reports it isn't initialized yet, a message is posted to its own handler
        // half a second later.
        if (!lockScreenHelper.isInitialized) {
            lockScreenHelper.getHandler().sendEmptyMessageDelayed(1007, 500);
        }
        lockScreenHelper.setBackgroundImage(null);

        viewPager.setAdapter(new ChargingPagerAdapter());
        viewPager.addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Shows the selected page's dot at full alpha and dims every other dot to half,
                // the same look createIndicator gives at start.
                for (int i = 0; i < pagerIndicator.getChildCount(); i++) {
                    CustomCircleView indicator = (CustomCircleView) pagerIndicator.getChildAt(i);
                    indicator.setAlpha(i == position ? 1f : 0.5f);
                }
                // Switching to the list page changes the unlock view's touch-intercept settings
                // and resumes the list here, because onResume resumes only the page visible at
                // that moment.
                if (position == 1) {
                    unlockView.setDisallowInterceptTouchEvent(false);
                    unlockView.setDisAllowInterceptTouchEventArea(UiUtils.dp2px(ChargingActivity.this, 50));
                    if (lockScreenHelper != null) {
                        lockScreenHelper.onResume();
                        lockScreenHelper.postExposureCheck();
                    }
                    StatisticsUtil.trackEvent("click", -104, 34, 1, "", "");
                } else {
                    unlockView.setDisallowInterceptTouchEvent(true);
                }
            }
        });
        viewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN counts as user activity; returning false lets the pager still
                // handle the swipe.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideSettingTip();
                    chargingPageHelper.resetIdleTimer();
                }
                return false;
            }
        });
        settingView.setOnClickListener(this);
        unlockView.setScrollOnListener(new UnLockView.UnLockListener() {
            @Override
            public void onClose() {
                close();
            }

            @Override
            public void onScroll(int scrollY) {
                // Fades from 1 at scrollY 0 to 0 at a full screen height. With a screen height of
                // 2000 px, scrollY 500 gives 1 - 0.25 = 0.75; setViewAlpha clamps values outside
                // 0..1.
                float alpha = 1 - (scrollY / (float) AppConstants.screenHeight);
                setViewAlpha(unlockView, alpha);
                setViewAlpha(translucentView, alpha);
                setViewAlpha(pagerIndicator, alpha);
                setViewAlpha(slideUpEntryView, alpha);
                setViewAlpha(settingView, alpha);
                setViewAlpha(bottomGradientView, alpha);
            }
        });
        unlockView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSettingTip();
                // Unlike the pager listener, this reacts to every touch event, not only
                // ACTION_DOWN. It also returns false so the unlock view's own touch handling still
                // runs.
                chargingPageHelper.resetIdleTimer();
                return false;
            }
        });

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        // The cast assumes a BitmapDrawable; another drawable type or any other failure is caught
        // and leaves the background image unset.
        try {
            Drawable drawable = wallpaperManager.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                backgroundView.setImageBitmap(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showSettingTipIfNeeded();
        // Registered once here and unregistered in onDestroy.
        registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        Log.i("ChargingActivity1","onCreate finish");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i("ChargingActivity1","onNewIntent");
    }

    private void hideSettingTip() {
        if (settingTipView.getVisibility() == View.VISIBLE) {
            settingTipView.setVisibility(View.GONE);
        }
    }

    private View createIndicator(int index) {
        int indicatorSize = UiUtils.dp2px(this, 5);
        CustomCircleView indicator = new CustomCircleView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
        lp.leftMargin = UiUtils.dp2px(this, 5);
        indicator.setLayoutParams(lp);
        indicator.setRoundColor(getResources().getColor(R.color.color_9a9a9a));
        indicator.setAlpha(index == 0 ? 1f : 0.5f);
        return indicator;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("ChargingActivity1","onResume");
        resumed = true;
        // Only the helper of the visible page is resumed; the list helper is otherwise resumed by
        // onPageSelected when the user swipes to page 1.
        if (viewPager.getCurrentItem() == 0) {
            chargingPageHelper.onResume();
        } else if (viewPager.getCurrentItem() == 1) {
            lockScreenHelper.onResume();
        }
        Log.i("ChargingActivity1","onResume finish");
    }

    private void showSettingTipIfNeeded() {
        // Shows the tip when preferences ask for it, then passes false to setSettingTipShown right
        // after making it visible.
        boolean shouldTip = preferences.shouldShowSettingTip();
        if (!shouldTip) {
            return;
        }
        settingTipView.setVisibility(View.VISIBLE);
        preferences.setSettingTipShown(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("ChargingActivity1","onPause");
        resumed = false;
        // Pauses both helpers whatever page is current, unlike onResume, which resumes one.
        chargingPageHelper.onPause();
        if (lockScreenHelper != null) {
            lockScreenHelper.onPause();
        }
    }

    /**
     * Back does nothing, so the Back key can't dismiss this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    /**
     * Set by close() so that onDestroy can tell a user exit from the screen being destroyed right
     * after a lock-screen launch.
     */
    private boolean closedByUser = false;
    @Override
    public void close(){
        // Set before super.close() so it is already true if that call leads to onDestroy.
        closedByUser = true;
        super.close();
        overridePendingTransition(R.anim.alpha_show, R.anim.alpha_gone);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("ChargingActivity1","onDestroy");
        unregisterReceiver(homeKeyReceiver);
        // Example: an instance started at t=0 and destroyed at t=1500 ms without close() while
        // showWhenLocked is true is relaunched. At t=2500 ms, or after close(), there is no
        // relaunch. The relaunched instance reads false, so it can't trigger another relaunch.
        if (!closedByUser && showWhenLocked && (System.currentTimeMillis() - startTime) < 2000) {
            // Destroyed right after being shown on the lock screen: relaunch without the show-when-locked flag
            startActivity(new Intent(getApplicationContext(), ChargingActivity.class)
                    .putExtra("isActivityShowWhenLocked", false).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (lockScreenHelper != null) {
            lockScreenHelper.destroy();
        }
        if (chargingPageHelper != null) {
            chargingPageHelper.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_view:
                close();
                break;
            case R.id.setting_view:
                StatisticsUtil.trackEvent("click", -103, 34, 1, "", "");
                // Opens the settings screen over the lock screen as well, and drops the tip since
                // the user has reached the setting.
                ChargeSettingActivity.start(this, true);
                hideSettingTip();
                break;
            default:
                break;
        }
    }

    private void setViewAlpha(View view, float alpha) {
        // Clamps to the 0..1 range of setAlpha; for example -0.2 becomes 0 and 1.3 becomes 1.
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1) {
            alpha = 1;
        }
        // Skips setAlpha when the cached value equals the new one; because the cache is keyed by
        // id, views sharing an id would share one entry.
        Float viewAlpha = viewAlphas.get(view.getId());
        if (viewAlpha != null && viewAlpha == alpha) {
            return;
        }
        viewAlphas.put(view.getId(), alpha);
        view.setAlpha(alpha);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                return;
            }
            String reason = intent.getStringExtra("reason");
            if (reason == null) {
                return;
            }
            // Home and recent apps both close the screen, whether or not it was launched over the
            // lock screen; a missing reason or any other reason is ignored.
            switch (reason) {
                case "homekey":
                case "recentapps":
                    close();
                    break;
                default:
                    break;
            }
        }
    };
}

package cn.ralvitor.ecalendar.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.settings.RemindSettingActivity;
import cn.ralvitor.log.Logger;

/**
 * Static helpers shared by the screens: unit conversion, toasts, date text, almanac lookups
 * (festivals, zodiac, signs), in-app links and navigation to the main page.
 */
public class UiUtils {

    /**
     * Pixel widths the image cache stores pictures at, smallest first.
     */
    public static final int[] imageSizeSuffixes = {100, 200, 320, 480, 720, 1080, 1440};

    private static final String SCHEME = "zhwnl://";

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Built-in festivals: the id of entry i is FESTIVAL_ID_BASE - i; dates are {1 for Gregorian
     * or 0 for lunar, month, day}. The first eight ids (-100 to -107) are the public holidays.
     */
    static final int FESTIVAL_ID_BASE = -100;
    static final String[] FESTIVAL_NAMES = {"元旦", "春节", "元宵节", "劳动节", "端午节", "七夕节", "中秋节",
            "国庆节", "情人节", "妇女节", "植树节", "青年节", "儿童节", "建党节", "建军节", "教师节", "重阳节",
            "腊八节", "小年", "平安夜", "圣诞节", "龙抬头", "中元节"};
    static final int[][] FESTIVAL_DATES = {{1, 1, 1}, {0, 1, 1}, {0, 1, 15}, {1, 5, 1}, {0, 5, 5},
            {0, 7, 7}, {0, 8, 15}, {1, 10, 1}, {1, 2, 14}, {1, 3, 8}, {1, 3, 12}, {1, 5, 4}, {1, 6, 1},
            {1, 7, 1}, {1, 8, 1}, {1, 9, 10}, {0, 9, 9}, {0, 12, 8}, {0, 12, 23}, {1, 12, 24},
            {1, 12, 25}, {0, 2, 2}, {0, 7, 15}};

    // ---- display ----

    public static void initDisplay(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        AppConstants.screenWidth = dm.widthPixels;
        AppConstants.screenHeight = dm.heightPixels;
    }

    /**
     * Draws the activity under a transparent status bar. Style 1 asks for dark status-bar icons,
     * any other value keeps them light.
     */
    public static void setStatusBarStyle(Activity activity, int style) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (style == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the navigation bar, 0 when the system reports none.
     */
    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Which of the maker's app variants this build is (each has its own share keys): 0, the
     * calendar app.
     */
    public static int getAppType(Context context) {
        return 0;
    }

    /**
     * The signed-in user's access token, sent as "auth_token"; "" when nobody is signed in.
     */
    public static String getAuthToken() {
        return SyncManager.getInstance(ApplicationManager.appContext).getAccessToken();
    }

    /**
     * The string under key in the bundle, "" when it is missing.
     */
    public static String getBundleString(Bundle bundle, String key) {
        String value = bundle.getString(key);
        return value == null ? "" : value;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ---- drawing ----

    /**
     * Theme-coloured rounded background.
     */
    public static void applyRoundBackground(View view, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppConstants.themeColor);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /** The theme-coloured rounded background of a button. */
    public static void setRoundCorner(View view, int radius) {
        applyRoundBackground(view, radius);
    }

    /**
     * A fill of the theme colour with corners of radius px (a card's title mark).
     */
    public static void setRoundedBackground(View view, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(AppConstants.themeColor);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    public static void setRoundBackground(View view, int radius, int strokeColor, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(1, strokeColor);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * Rounded background of one colour (pressedColor while pressed), corners of radius px.
     */
    public static void setShapeBackground(View view, int radius, int color, int pressedColor) {
        setBackgroundShape(view, 0, color, pressedColor, color, pressedColor, radius);
    }

    /**
     * The text of a title bar over the theme colour: white.
     */
    public static void applyTitleTheme(TextView view, Activity activity) {
        view.setTextColor(Color.WHITE);
    }

    /**
     * A button drawn as a rounded border in the theme colour.
     */
    public static void applyThemeBorder(TextView view) {
        setRoundBackground(view, dip2px(view.getContext(), 15), AppConstants.themeColor, Color.TRANSPARENT);
    }

    /**
     * Opens a URL of an app scheme (not http or https) in the app that handles it. Tells whether
     * one did.
     */
    public static boolean openSchemeUrl(Context context, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Rounded background with a normal and a pressed state.
     */
    public static void setBackgroundShape(View view, int strokeWidth, int strokeColor, int pressedStrokeColor,
                                          int fillColor, int pressedFillColor, int radius) {
        setShapeBackground(view, strokeWidth, strokeColor, pressedStrokeColor, fillColor, pressedFillColor,
                radius, radius, radius, radius);
    }

    /**
     * As setBackgroundShape, with the top-left, top-right, bottom-right and bottom-left radius.
     */
    public static void setShapeBackground(View view, int strokeWidth, int strokeColor, int pressedStrokeColor,
                                          int fillColor, int pressedFillColor, int topLeft, int topRight,
                                          int bottomRight, int bottomLeft) {
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        GradientDrawable normal = new GradientDrawable();
        normal.setStroke(strokeWidth, strokeColor);
        normal.setColor(fillColor);
        normal.setCornerRadii(radii);
        GradientDrawable pressed = new GradientDrawable();
        pressed.setStroke(strokeWidth, pressedStrokeColor);
        pressed.setColor(pressedFillColor);
        pressed.setCornerRadii(radii);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{}, normal);
        view.setBackground(states);
    }

    /**
     * Outlined button in the theme colour: a stroke of strokeDp and corners of radiusDp.
     */
    public static void applyButtonStyle(TextView view, int strokeDp, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(dip2px(view.getContext(), strokeDp) / 2, AppConstants.themeColor);
        drawable.setCornerRadius(dip2px(view.getContext(), radiusDp));
        view.setBackground(drawable);
    }

    /**
     * Background with its own top and bottom corner radius, plus padding.
     */
    public static void setRoundBackground(View view, int strokeWidth, int strokeColor, int fillColor,
                                          int topRadius, int bottomRadius, int left, int top, int right, int bottom) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        drawable.setCornerRadii(new float[]{topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius});
        view.setBackground(drawable);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Dims the view while it is pressed.
     */
    public static void setPressEffect(View view, Context context) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setAlpha(1f);
                }
                return false;
            }
        });
    }

    /**
     * Title-bar views are white over the theme colour of the bar.
     */
    public static void applyTheme(View view, Activity activity) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(Color.WHITE);
        }
    }

    public static void applyThemeColor(View view, Activity activity) {
        applyTheme(view, activity);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Copy of the bitmap with every opaque pixel painted in the given colour.
     */
    public static Bitmap tintBitmap(Bitmap source, int color) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, 0, 0, paint);
        return bitmap;
    }

    /**
     * "FFFFFF" with alpha "FF" gives 0xFFFFFFFF. A leading '#' on the colour is ignored.
     */
    public static int parseColor(String color, String alpha) {
        String c = color.startsWith("#") ? color.substring(1) : color;
        if (c.length() == 8) {
            c = c.substring(2);
        }
        return Color.parseColor("#" + alpha + c);
    }

    /**
     * Text colour for notifications: light on a dark system theme, dark otherwise.
     */
    public static int getNotificationTextColor() {
        int night = ApplicationManager.context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? Color.WHITE : 0xFF333333;
    }

    /**
     * Text colour of the notifications for the colour setting: 1 dark, 2 light, otherwise -100
     * (the layout's own colours).
     */
    public static int getNotificationTextColor(int position) {
        if (position == 1) {
            return 0xFF333333;
        } else if (position == 2) {
            return Color.WHITE;
        }
        return -100;
    }

    public static int getNotificationIcon() {
        return R.drawable.icon;
    }

    // ---- toasts, dialogs and logs ----

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastText(Context context, String text) {
        showToast(context, text);
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Closes the soft keyboard that the view is typing into.
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog createLoadingDialog(Activity activity,
                                                                                           String text, boolean cancelable) {
        cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog dialog = new cn.ralvitor.ecalendar.common.libs.LoadingProgressDialog(activity);
        dialog.setTipText(text);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog showLoadingDialog(Activity activity, String message, boolean cancelable) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dip2px(activity, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(activity));
        TextView textView = new TextView(activity);
        textView.setText(message);
        textView.setPadding(padding, 0, 0, 0);
        layout.addView(textView);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Tells the user that reminders ring only once ringing is on, and opens the remind settings.
     */
    public static void showRingSettingTip(Activity activity, int subCatId) {
        showToast(activity, "提醒铃声已关闭，请在提醒设置中打开");
        activity.startActivity(new Intent(activity, RemindSettingActivity.class));
    }

    public static void log(String msg) {
        Logger.d(msg);
    }

    public static void logDebug(String msg) {
        Logger.d(msg);
    }

    public static void debugLog(String msg) {
        Logger.d(msg);
    }

    public static void printLog(String msg) {
        Logger.d(msg);
    }

    public static void logError(String msg) {
        Logger.error(msg);
    }

    // ---- network ----

    /**
     * Whether the app's service with this class name is running.
     */
    public static boolean isServiceRunning(Context context, String className) {
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (android.app.ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Whether the screen point (x, y) lies on the view.
     */
    public static boolean isPointInView(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return x >= location[0] && x < location[0] + view.getWidth()
                && y >= location[1] && y < location[1] + view.getHeight();
    }

    // ---- ads and features ----

    /**
     * Ads are free only for a signed-in member whose paid (sync/VIP) period has not run out.
     */
    public static boolean isAdFree() {
        return AppInfoManager.getInstance().isSyncActive();
    }

    /**
     * Ads stay hidden for an ad-free member and while the server has switched ads off.
     */
    public static boolean shouldHideAds() {
        return isAdFree() || !SettingsManager2.getInstance(ApplicationManager.context).isAdEnabled();
    }

    /**
     * Gives the view a rounded background of the colour with a border of the same colour; sizes in dp.
     */
    public static void setBorderBackground(View view, int color, int strokeDp, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setStroke(dip2px(view.getContext(), strokeDp), color);
        drawable.setCornerRadius(dip2px(view.getContext(), radiusDp));
        view.setBackground(drawable);
    }

    public static boolean canLoadAds() {
        return !isAdFree();
    }

    public static boolean isFeatureEnabled() {
        return true;
    }

    public static boolean isFortuneDefaultOpen() {
        return true;
    }

    // ---- dates and numbers ----

    public static String formatTwoDigits(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    public static String formatNumber(int value) {
        return formatTwoDigits(value);
    }

    /**
     * Statistics arguments (a JSON object, or empty) with the ad's sdk type added as "ad_type";
     * arguments that are not a JSON object are returned unchanged.
     */
    public static String appendAdType(String args, String adType) {
        try {
            org.json.JSONObject obj = TextUtils.isEmpty(args) ? new org.json.JSONObject() : new org.json.JSONObject(args);
            obj.put("ad_type", adType);
            return obj.toString();
        } catch (org.json.JSONException e) {
            return args;
        }
    }

    /**
     * A count as shown under feed items: as is below 10000, else in 万 with one decimal
     * (12345 gives "1.2万").
     */
    public static String formatCount(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        return String.format(java.util.Locale.US, "%.1f万", count / 10000.0);
    }

    /**
     * Days in a month: a Gregorian one when isSolar, else a lunar one (its leap month when leap
     * is 1).
     */
    public static int getDaysOfMonth(boolean isSolar, int year, int month, int leap) {
        if (isSolar) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(year, month - 1, 1);
            return c.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        return leap == 1 ? CnNongLiManager.leapDays(year) : CnNongLiManager.monthDays(year, month);
    }

    /** A date's month and day as one number, month * 100 + day. */
    public static int getMonthDayValue(int month, int day) {
        return month * 100 + day;
    }

    public static String padZero(int value) {
        return formatTwoDigits(value);
    }

    public static String twoDigits(int value) {
        return formatTwoDigits(value);
    }

    public static String toTwoDigits(int value) {
        return formatTwoDigits(value);
    }

    public static String formatTime(int hour, int minute) {
        return formatTwoDigits(hour) + ":" + formatTwoDigits(minute);
    }

    /**
     * A message time: "HH:mm" today, "yyyy-MM-dd HH:mm" before.
     */
    public static String formatTime(long time) {
        return new SimpleDateFormat(isToday(time) ? "HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(time);
    }

    /**
     * " HH:mm", appended after a date.
     */
    public static String getTimeSuffix(int hour, int minute) {
        return " " + formatTime(hour, minute);
    }

    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return now.get(Calendar.YEAR) == c.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == c.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * True when the time lies before the start of today.
     */
    public static boolean isBeforeToday(long time) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return time < c.getTimeInMillis();
    }

    /**
     * A stored time is outdated once its day is over.
     */
    public static boolean isOutdated(long time) {
        return isBeforeToday(time);
    }

    /**
     * Milliseconds from a decimal millisecond string or a "yyyy-MM-dd HH:mm:ss" text; 0 when it
     * is neither.
     */
    public static long parseTime(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
            } catch (Exception e1) {
                return 0;
            }
        }
    }

    /**
     * "yyyyMMdd" (or "yyyy-MM-dd") to {year, month, day}; null when it cannot be read.
     */
    public static int[] parseDate(String text) {
        try {
            String digits = text.replace("-", "");
            return new int[]{Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)),
                    Integer.parseInt(digits.substring(6, 8))};
        } catch (Exception e) {
            return null;
        }
    }

    /** Today as year, month (1-based), day. */
    public static int[] getCurrentDate() {
        Calendar c = Calendar.getInstance();
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    public static int[] getTomorrowDate() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** The years the calendar covers (those of its lunar table). */
    public static final int minYear = 1900;
    public static final int maxYear = 2100;

    public static boolean isYearInRange(int year) {
        return year >= minYear && year <= maxYear;
    }

    /**
     * Weekday of a Gregorian date: style 0 gives "星期一", any other style "周一".
     */
    public static String getWeekdayText(int year, int month, int day, int style) {
        Calendar c = Calendar.getInstance();
        c.set(year, month - 1, day);
        String name = WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
        return (style == 0 ? "星期" : "周") + name;
    }

    /**
     * Weekday ("星期一") of a date given in its own calendar; a lunar date is converted first.
     */
    public static String getWeekText(Context context, int year, int month, int day, boolean isSolar) {
        if (!isSolar) {
            long[] solar = new CnNongLiManager().nongliToGongli(year, month, day, false);
            year = (int) solar[0];
            month = (int) solar[1];
            day = (int) solar[2];
        }
        return getWeekdayText(year, month, day, 0);
    }

    /**
     * The count shown by a birthday ("N岁") or an anniversary ("N周年"), n years on.
     */
    public static String getAgeText(int years, int subCatId) {
        return years + (subCatId == 1003 ? "岁" : "周年");
    }

    /**
     * Widens the tapped area of a small view by dp on every side, through its parent.
     */
    public static void expandTouchArea(final View view, final int dp) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                android.graphics.Rect rect = new android.graphics.Rect();
                view.getHitRect(rect);
                int px = dip2px(view.getContext(), dp);
                rect.inset(-px, -px);
                parent.setTouchDelegate(new android.view.TouchDelegate(rect, view));
            }
        });
    }

    /**
     * Day and night follow the day's sunrise and sunset ("HH:mm"); without them 06:00 to 18:00
     * counts as day.
     */
    public static boolean isDaytime(DailyWeather weather) {
        int rise = 6 * 60;
        int set = 18 * 60;
        try {
            String[] r = weather.sunrise.split(":");
            String[] s = weather.sunset.split(":");
            rise = Integer.parseInt(r[0].trim()) * 60 + Integer.parseInt(r[1].trim());
            set = Integer.parseInt(s[0].trim()) * 60 + Integer.parseInt(s[1].trim());
        } catch (Exception e) {
            // keep the defaults
        }
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return now >= rise && now < set;
    }

    public static boolean useDayIcon(DailyWeather weather) {
        return isDaytime(weather);
    }

    // ---- almanac ----

    /**
     * Opens the almanac screen with the intent's extras (year, month, date ...).
     */
    public static void startAlmanacActivity(Context context, Intent intent) {
        intent.setClass(context, cn.ralvitor.ecalendar.tools.almanac.AlmanacActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sign index, Aries (from 3-21) first, as in R.array.astro_name.
     */
    public static int getAstroIndex(int month, int day) {
        int[] startDays = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
        // index of the sign that starts in this month: Aries starts in March (index 0)
        int index = (month + 9) % 12;
        if (day < startDays[month - 1]) {
            index = (index + 11) % 12;
        }
        return index;
    }

    /**
     * Zodiac animal of the lunar year of a date. With type 1 the date is Gregorian, otherwise it
     * is taken as a lunar date.
     */
    public static String getZodiacName(int year, int month, int day, int type) {
        String[] animals = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
        int lunarYear = year;
        if (type == 1) {
            lunarYear = (int) new CnNongLiManager().calGongliToNongli(year, month, day)[0];
        }
        return animals[((lunarYear - 4) % 12 + 12) % 12];
    }

    public static String getZodiacAnimal(int year, int month, int day, int type) {
        return getZodiacName(year, month, day, type);
    }

    /**
     * Names of the built-in festivals and the solar term on a Gregorian date, separated by
     * spaces; "" when there are none. Type 1 leaves the solar term out.
     */
    public static String getFestivalDesc(int year, int month, int day, int type) {
        long[] lunar = new CnNongLiManager().calGongliToNongli(year, month, day);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < FESTIVAL_DATES.length; i++) {
            int[] date = FESTIVAL_DATES[i];
            boolean match = date[0] == 1 ? (date[1] == month && date[2] == day)
                    : (lunar[6] == 0 && date[1] == lunar[1] && date[2] == lunar[2]);
            if (match) {
                if (sb.length() > 0) sb.append(" ");
                sb.append(FESTIVAL_NAMES[i]);
            }
        }
        if (type != 1) {
            for (int n = (month - 1) * 2; n <= (month - 1) * 2 + 1; n++) {
                if (CnNongLiManager.getJieqi(year, n) == day) {
                    if (sb.length() > 0) sb.append(" ");
                    sb.append(CnNongLiManager.jieqi[n]);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Id of a built-in festival by name, or -1.
     */
    public static int getFestivalId(Context context, String name) {
        for (int i = 0; i < FESTIVAL_NAMES.length; i++) {
            if (TextUtils.equals(FESTIVAL_NAMES[i], name)) {
                return FESTIVAL_ID_BASE - i;
            }
        }
        return -1;
    }

    public static int getFestivalIdByName(Context context, String name) {
        return getFestivalId(context, name);
    }

    /**
     * Notification code of a festival push: -91000 for an unknown festival, otherwise a code
     * derived from the festival id and the push type.
     */
    public static int getFestivalErrorCode(Context context, int festivalId, int type) {
        if (festivalId == -1) {
            return -91000;
        }
        return -92000 - Math.abs(festivalId) * 10 - type;
    }

    /**
     * Relation n of R.array.bir_remind_relation_array is item n - 1; "" when out of range.
     */
    public static String getRelationName(Context context, int relationType) {
        String[] names = context.getResources().getStringArray(R.array.bir_remind_relation_array);
        if (relationType >= 1 && relationType <= names.length) {
            return names[relationType - 1];
        }
        return "";
    }

    /**
     * Default title of an entry by its sub category.
     */
    public static String getSubCatName(Context context, int subCatId) {
        switch (subCatId) {
            case 998:
            case 999:
                return "节日";
            case 1003:
                return "生日";
            case 1004:
                return "纪念日";
            case 1005:
                return "倒数日";
            case 5001:
            case 5019:
                return "提醒";
            case 8001:
            case 8002:
                return "记事";
            default:
                return "日程";
        }
    }

    public static String getNameBySubCatId(Context context, int subCatId) {
        return getSubCatName(context, subCatId);
    }

    public static String getEventTypeName(Context context, int eventType) {
        return getSubCatName(context, eventType);
    }

    /**
     * Repeat description of a record, e.g. "每周一三五" or "不重复".
     */
    public static String getCycleDescription(EcalendarTableDataRecordBean record) {
        String lunar = record.isSolar == 1 ? "" : "农历";
        switch (record.cycle) {
            case 1:
                return lunar + "每年";
            case 2:
                return lunar + "每月";
            case 3:
                StringBuilder sb = new StringBuilder("每周");
                for (int i = 0; i < 7; i++) {
                    if ((record.cycleWeek & (1 << i)) != 0) {
                        sb.append(WEEK_NAMES[i]);
                    }
                }
                return sb.toString();
            case 4:
                return "每天";
            case 5:
                return "工作日";
            case 6:
                return "每天多次";
            default:
                return "不重复";
        }
    }

    /**
     * How the pay screen takes a payment: 0 through the Ping++ SDK in the app, else the H5 page.
     */
    public static int getPayType(Activity activity) {
        return 0;
    }

    // ---- hashing and images ----

    public static String toMd5(byte[] data) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Address of a picture for sharing: network addresses stay as they are, a local picture
     * gets its cached copy when there is one, else its file address.
     */
    public static String getImageUrl(Context context, String path, String defaultUrl, boolean thumbnail) {
        if (TextUtils.isEmpty(path)) {
            return defaultUrl;
        }
        if (path.startsWith("http") || path.startsWith("file:")) {
            return path;
        }
        return "file://" + path;
    }

    // ---- links and navigation ----

    /**
     * Points the intent at the in-app screen that handles an app link ("zhwnl://...") and hands
     * the link's parameters on as string extras (festival/detail?type=1&name=...).
     * Returns false for other addresses or when no screen of this app handles it.
     */
    public static boolean resolveActionUrl(Context context, String url, Intent intent) {
        if (TextUtils.isEmpty(url) || !url.startsWith(SCHEME)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        for (String name : uri.getQueryParameterNames()) {
            intent.putExtra(name, uri.getQueryParameter(name));
        }
        intent.setPackage(context.getPackageName());
        ComponentName component = intent.resolveActivity(context.getPackageManager());
        if (component == null) {
            return false;
        }
        intent.setComponent(component);
        return true;
    }

    public static boolean resolveIntent(Context context, String url, Intent intent) {
        return resolveActionUrl(context, url, intent);
    }

    /**
     * Opens an app link; false when the address is not one.
     */
    public static boolean handleSchemeUrl(Context context, String url) {
        Intent intent = new Intent();
        if (!resolveActionUrl(context, url, intent)) {
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNumber(String number) {
        return number != null && number.matches("1\\d{10}");
    }

    /**
     * Opens an address: an app link in its screen, any other in the in-app browser.
     */
    public static void openUrl(Context context, String url) {
        if (!handleSchemeUrl(context, url)) {
            WebViewActivity.openWebView(context, url);
        }
    }

    public static boolean handleSpecialUrl(Context context, String url) {
        return handleSchemeUrl(context, url);
    }

    public static boolean handleInnerUrl(Context context, String url) {
        return handleSchemeUrl(context, url);
    }

    /**
     * Album links can be opened when some screen of the app handles them.
     */
    public static boolean canOpenAlbum(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(SCHEME + "album/detail"));
        intent.setPackage(context.getPackageName());
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static String getPrivacyPolicyUrl(Context context) {
        return ApiUrls.BASE_URL + "/privacy.html";
    }

    public static void openMainPage(Activity activity, Intent intent) {
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Main page on the weather tab, with the intent's extras.
     */
    public static void openWeather(Context context, Intent intent) {
        intent.setClass(context, MainActivity.class);
        intent.putExtra(MainActivity.KEY_TAB_INDEX, 1);
        context.startActivity(intent);
    }

    /**
     * Main page on the life tab.
     */
    public static void openLifeTab(Activity activity, Intent intent) {
        Intent start = new Intent(intent);
        start.setComponent(null);
        start.putExtra("tab_id", "life");
        openMainPage(activity, start);
    }

    /**
     * Main page on its default tab.
     */
    public static void openDefaultTab(Activity activity, Intent intent) {
        Intent start = new Intent(intent);
        start.setComponent(null);
        start.removeExtra("tab_id");
        openMainPage(activity, start);
    }

    /**
     * Start data is an app link or a web address. The main page opens first and the target on
     * top of it. Returns false when the data names neither.
     */
    public static boolean handleStartData(Activity activity, String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        Intent target = new Intent();
        if (data.startsWith("http")) {
            target = new Intent(activity, WebViewActivity.class);
            target.putExtra("webUrl", data);
        } else if (!resolveActionUrl(activity, data, target)) {
            return false;
        }
        activity.startActivities(new Intent[]{new Intent(activity, MainActivity.class), target});
        return true;
    }

    /**
     * Starts the intent when a screen handles it; an intent that names none starts nothing.
     */
    public static void startIntent(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startNewTask(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Starts without the window animation.
     */
    public static void startActivityQuick(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * With clearTop, an instance already in the task is brought back instead of a new one.
     */
    public static void startActivityWithFlag(Activity activity, Intent intent, boolean clearTop) {
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
    }

    /**
     * Writes the picture as a JPEG named after the time into the folder; gives its path, or null
     * when there is no picture or it can't be written.
     */
    public static String saveBitmapToDir(String dir, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        java.io.File file = new java.io.File(dir, System.currentTimeMillis() + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

package cn.ralvitor.ecalendar.common;

import cn.calendar.cool.R;

/**
 * App-wide values. The constants are fixed; the other fields are filled by ApplicationManager
 * when the process starts (screen size, theme, folders) and refreshed when the theme changes.
 */
public class AppConstants {
    /** Key of the app for the PeacockManager SDK; the other names are the same key. */
    public static final String PEACOCK_KEY = "ecalendar_peacock";
    public static final String PEACOCK_APP_KEY = PEACOCK_KEY;
    public static final String PEACOCK_APP_ID = PEACOCK_KEY;
    public static final String peacockKey = PEACOCK_KEY;
    public static final String peacockAppKey = PEACOCK_KEY;
    public static final String appKey = PEACOCK_KEY;

    /** Default theme colour: the first theme of R.array.themes_text. */
    private static final int DEFAULT_THEME_COLOR = 0xFFE04D31;

    /** Drawable shared as the picture of a share when the content has none. */
    public static final int shareIcon = R.drawable.icon;

    /** Colour of the weather pages when no background picture is set. */
    public static final int WEATHER_BG_COLOR = 0xFF3A7BD5;

    /** The Android version the app runs on. */
    public static final int sdkVersion = android.os.Build.VERSION.SDK_INT;

    // Screen, set from the display metrics.
    public static int screenWidth = 720;
    public static int screenHeight = 1280;
    /** Widest image the app loads, in pixels. */
    public static int imageMaxWidth = 720;
    /** Space kept free at the bottom of the screen (navigation bar), in px. */
    public static int bottomPadding = 0;

    // Theme.
    public static int themeColor = DEFAULT_THEME_COLOR;
    /** The theme colour darkened, for pressed buttons. */
    public static int themeColorDark = DEFAULT_THEME_COLOR;
    public static int accentColor = DEFAULT_THEME_COLOR;
    public static int accentTextColor = DEFAULT_THEME_COLOR;
    public static int themeTextColor = DEFAULT_THEME_COLOR;
    public static int themeBgColor = DEFAULT_THEME_COLOR;
    public static String themeText = "";
    public static String themeIcon = "";

    // Folders, each ending with "/".
    public static String appDir = "";
    public static String cacheDir = "";
    public static String imageCachePath = "";
    public static String IMAGE_CACHE_DIR = "";
    /** File of the app icon, shared as the picture of a share that has none. */
    public static String shareIconPath = "";

    /** Longest side, in px, of a picture loaded to be shared. */
    public static int imageSize = 720;

    /** Pictures the app makes, such as page screenshots to share. */
    public static String pictureDir = "";
    /** Folders that "clear cache" empties; USER_DIR holds the signed-in user's files. */
    public static String CACHE_DIR = "";
    public static String IMAGE_DIR = "";
    public static String DOWNLOAD_DIR = "";
    public static String USER_DIR = "";
    /** Where the camera saves a photo for the picture picker, and the folder used when it can't be made. */
    public static String CAMERA_DIR = "";
    public static String FALLBACK_DIR = "";
    /** Files made for one use, such as the picture of a share. */
    public static String TEMP_DIR = "";
    /** The dream interpretation package that the dream tool downloads (DreamDatabase). */
    public static String dreamDataPath = "";

    public static final int SDK_VERSION = android.os.Build.VERSION.SDK_INT;
}

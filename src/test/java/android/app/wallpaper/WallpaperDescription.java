// Stand-in for the host: Robolectric 4.18.1's wallpaper shadow names this class of Android 16 in
// its methods, and the Android 15 it runs lacks it, so WallpaperManager could not load at all.
package android.app.wallpaper;

public final class WallpaperDescription {
}

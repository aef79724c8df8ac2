// Stand-in for the movieous video player SDK: its scale-type enum, under the shrunk name the callers use (values they name only).
package video.movieous.droid.player.core.video.a;

public enum a_2 {
    CENTER_CROP,
    FIT_CENTER
}

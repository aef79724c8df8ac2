package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.view.ViewGroup;

/**
 * Exposure checks for the ad slots ({@link ETADLayout}) inside a list.
 */
public class AdLayoutHelper {

    /**
     * Reports the slots lying between the screen rows top and bottom (absolute y).
     */
    public static void setListOffset(ViewGroup list, int top, int bottom) {
        int screenHeight = list.getResources().getDisplayMetrics().heightPixels;
        report(list, top, screenHeight - bottom);
    }

    /**
     * Reports the slots below a title bar of titleHeight and above a bottom bar of bottomPadding.
     */
    public static void adjustListPadding(ViewGroup list, int titleHeight, int bottomPadding) {
        report(list, titleHeight, bottomPadding);
    }

    /**
     * Reports one slot if it lies between the screen rows top and bottom (absolute y).
     */
    /**
     * Checks the exposure of every ad row now shown in the list between top and bottom.
     */
    public static void checkVisibleItems(ViewGroup list, int top, int bottom) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof ETADLayout) {
                checkAdExposure((ETADLayout) list.getChildAt(i), top, bottom);
            }
        }
    }

    public static void checkAdExposure(ETADLayout layout, int top, int bottom) {
        int screenHeight = layout.getResources().getDisplayMetrics().heightPixels;
        layout.reportExposure(top, screenHeight - bottom);
    }

    /**
     * Reports the slots of a page's head view lying below the top bar (top) and above the bottom
     * edge (absolute y).
     */
    public static void adjustHeadView(View headView, int top, int bottom) {
        if (headView instanceof ViewGroup) {
            setListOffset((ViewGroup) headView, top, bottom);
        }
    }

    /**
     * Sends the feed's exposure counts to the analytics service; no such service is in the build,
     * so nothing is sent.
     */
    public static void reportStat() {
    }

    private static void report(ViewGroup group, int top, int bottomPadding) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ETADLayout) {
                ((ETADLayout) child).reportExposure(top, bottomPadding);
            }
            if (child instanceof ViewGroup) {
                report((ViewGroup) child, top, bottomPadding);
            }
        }
    }
}

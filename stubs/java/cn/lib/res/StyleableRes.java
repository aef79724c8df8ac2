package cn.lib.res;

import cn.calendar.cool.R;

/**
 * Stand-in for the maker's resource library: the attribute sets of its views, here the app's own
 * declare-styleable arrays.
 */
public class StyleableRes {

    public static class WifiInfoStyleable {
        /** 0 clickable, 1 image margin, 2 image size. */
        public static final int[] MedalView = R.styleable.MedalView;
    }
}

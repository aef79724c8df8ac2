/*
 * Pager title for the video tab's channels: after the base class applies its own selected or
 * deselected state, it switches to a bold typeface when selected and back to the default typeface
 * when deselected.
 */
package cn.ralvitor.ecalendar.module.video.component.widget;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Channel title of the video tab: the selected channel is written in bold.
 */
public class VideoTabTitleView extends SimplePagerTitleView {
    public VideoTabTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        setTypeface(Typeface.DEFAULT_BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        setTypeface(Typeface.DEFAULT);
    }
}

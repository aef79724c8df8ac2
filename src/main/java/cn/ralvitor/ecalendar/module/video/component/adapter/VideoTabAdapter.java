/*
 * Supplies titles and a line indicator for a MagicIndicator CommonNavigator tied to a ViewPager:
 * one title for each VideoTabBean, and tapping a title moves the pager to that page. Sizes and
 * colors come from the resources of the constructor's context, not the context passed into each
 * callback.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.video.VideoTabBean;
import cn.ralvitor.ecalendar.module.video.component.widget.VideoTabTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class VideoTabAdapter extends CommonNavigatorAdapter {
    private List<VideoTabBean> tabs;
    private Context context;
    private ViewPager viewPager;

    public VideoTabAdapter(Context context, List<VideoTabBean> tabs, ViewPager viewPager) {
        this.context = context;
        this.tabs = tabs;
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        // A null list counts as zero tabs.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int position) {
        SimplePagerTitleView titleView = new VideoTabTitleView(context);
        int padding = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_24px);
        titleView.setPadding(padding, 0, padding, 0);
        titleView.setText(tabs.get(position).name);
        // The dimension's pixel size is used unscaled.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.context.getResources().getDimensionPixelSize(R.dimen.common_text_size_36px));
        // Normal and selected colors are both white, so the selected tab is not marked by text
        // color here.
        titleView.setNormalColor(ContextCompat.getColor(this.context, R.color.white));
        titleView.setSelectedColor(ContextCompat.getColor(this.context, R.color.white));
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured per title view, so each title moves the pager to the
                // page at its own index.
                viewPager.setCurrentItem(position);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY draws the line at the fixed lineWidth rather than matching the title's
        // width.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        int lineWidth = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
        int lineHeight = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);
        int roundRadius = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_2px);
        indicator.setLineWidth(lineWidth);
        indicator.setLineHeight(lineHeight);
        indicator.setRoundRadius(roundRadius);
        indicator.setColors(ContextCompat.getColor(this.context, R.color.white));
        return indicator;
    }

    @Override
    public float getTitleWeight(Context context, int index) {
        // Every tab has the same weight, so when the navigator spreads titles by weight they share
        // the width evenly.
        return 1.0f;
    }
}

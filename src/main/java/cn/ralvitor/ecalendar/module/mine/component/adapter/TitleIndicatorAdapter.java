/*
 * Supplies the tab titles and underline for a MagicIndicator CommonNavigator tied to a ViewPager.
 * The navigator asks getCount for the number of tabs, then calls getTitleView for each index and
 * getIndicator for the line. A click on a title moves the pager to that index. Each title view
 * created is also kept in titleViews, so callers can reach them through getTitleViews.
 */
package cn.ralvitor.ecalendar.module.mine.component.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import cn.calendar.cool.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TitleIndicatorAdapter extends CommonNavigatorAdapter {

    private List<String> titles;

    private Context context;

    /**
     * Every view built by getTitleView is appended here in creation order. Nothing in this class
     * removes entries.
     */
    private List<SimplePagerTitleView> titleViews;

    private ViewPager viewPager;

    public TitleIndicatorAdapter(Context context, List<String> titles, ViewPager viewPager){
        this.context = context;
        this.titles = titles;
        this.viewPager = viewPager;
        this.titleViews = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null title list yields zero tabs instead of failing.
        return titles == null ? 0 : titles.size();
    }

    public List<SimplePagerTitleView> getTitleViews() {
        return titleViews;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The navigator's context builds the view, while sizes and colours come from the context
        // given to the constructor.
        SimplePagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setPadding(0, this.context.getResources().getDimensionPixelSize(R.dimen.common_len_10px), 0,0);
        titleView.setText(titles.get(index));
        titleView.setTextSize(16);
        titleView.setNormalColor(ContextCompat.getColor(this.context,R.color.color_333333));
        titleView.setSelectedColor(ContextCompat.getColor(this.context,R.color.color_d03d3d));
        // The index is captured per view, so a tap on the third title calls setCurrentItem(2).
        titleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
        titleViews.add(titleView);
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // MODE_EXACTLY makes the line use the fixed width set below instead of a width taken from
        // the title.
        indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        int width = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_30px);
        int height = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_4px);
        int roundRadius = this.context.getResources().getDimensionPixelSize(R.dimen.common_len_2px);
        indicator.setLineWidth(width);
        indicator.setLineHeight(height);
        indicator.setRoundRadius(roundRadius);
        indicator.setColors(ContextCompat.getColor(this.context,R.color.color_d03d3d));
        return indicator;
    }
}

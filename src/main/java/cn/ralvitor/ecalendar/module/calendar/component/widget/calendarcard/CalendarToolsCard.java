/*
 * Fills the list card's rows from a CalendarCardToolsItemBean: an optional banner image 80dp high,
 * then a four-column grid of tools fed by one adapter. The banner, grid and adapter are created
 * once in the constructor and added to mRows by each bind that has data for them.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardToolsItemBean;
import cn.ralvitor.ecalendar.common.customviews.GridViewInScrollView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.calendar.component.adapter.CalendarToolsAdapter;

/**
 * A tools slot: its banner, opening the banner's target, over a grid of tool entries, each opening
 * its tool.
 */
public class CalendarToolsCard extends CalendarListCard {
    /**
     * Reused across binds; its click listener is replaced with the current banner each time.
     */
    private final ETNetworkImageView mBannerImg;
    private final GridViewInScrollView mToolsGrid;
    private final CalendarToolsAdapter mToolsAdapter;

    public CalendarToolsCard(Context context) {
        super(context, "工具");
        mBannerImg = new ETNetworkImageView(context);
        mBannerImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Built with null attributes; the column count is set in code below.
        mToolsGrid = new GridViewInScrollView(context, null);
        mToolsGrid.setNumColumns(4);
        mToolsAdapter = new CalendarToolsAdapter(context);
        mToolsGrid.setAdapter(mToolsAdapter);
    }

    @Override
    protected void bindRows(Object data) {
        if (!(data instanceof CalendarCardToolsItemBean)) {
            return;
        }
        final CalendarCardToolsItemBean tools = (CalendarCardToolsItemBean) data;
        // The banner row appears only when a banner exists and has a non-empty image URL.
        if (tools.banner != null && !StringUtils.isEmpty(tools.banner.imageUrl)) {
            mBannerImg.setImageUrl(tools.banner.imageUrl, -1);
            mBannerImg.setOnClickListener(v -> openAd(tools.banner));
            mRows.addView(mBannerImg, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, UiUtils.dip2px(context, 80)));
        }
        // A null or empty item list adds no grid, so a bean with neither banner nor items leaves
        // the rows empty.
        if (tools.items != null && !tools.items.isEmpty()) {
            mToolsAdapter.setAdItems(tools.items);
            mToolsAdapter.notifyDataSetChanged();
            mRows.addView(mToolsGrid);
        }
    }
}

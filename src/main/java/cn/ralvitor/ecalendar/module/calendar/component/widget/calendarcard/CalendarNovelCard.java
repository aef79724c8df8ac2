/*
 * Inflates its layout, binds the views with ButterKnife, and shows the ranking lists through a
 * CalendarCardNovelAdapter in a vertical RecyclerView. setBindData hands the bean's lists to the
 * adapter and keeps the bean for the more click. That click logs an event and opens the bean's
 * action_url.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardNovelBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.calendar.component.adapter.CalendarCardNovelAdapter;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

/**
 * Novel card: the ranking lists of books, each list with its books; "more" opens the card's link.
 * It hides when no list comes.
 */
public class CalendarNovelCard extends ETADLayout {
    /**
     * initStyle gives this title mark its rounded background.
     */
    @BindView(R.id.calendar_novel_title_img)
    View calendarNewsTitleImg;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.calendar_more_tv)
    TextView mcalendarMoreTv;
    @BindView(R.id.calendar_novel_parent)
    ConstraintLayout mcalendarNovelParent;
    @BindView(R.id.calendar_news_title_tv)
    TextView mcalendarNewsTitleTv;

    private Context context;
    private CalendarCardBean cardBean;
    /**
     * Created once in the constructor; each setBindData replaces its data.
     */
    private CalendarCardNovelAdapter mAdapter;

    public CalendarNovelCard(Context context) {
        super(context);
        this.context = context;
        // Binding must come before the lines below, which use the bound RecyclerView.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_calendar_novel_card, this, true));
        mAdapter = new CalendarCardNovelAdapter(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling off, the list takes no part in a scrolling parent's nested scroll.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);
        initStyle();
    }

    public void setBindData(CalendarCardBean bean) {
        // A null bean, data of another type or a null list hides the card and keeps any earlier
        // bean.
        if (bean == null || !(bean.data instanceof CalendarCardNovelBean)
                || ((CalendarCardNovelBean) bean.data).getBangs() == null) {
            setVisibility(GONE);
            return;
        }
        cardBean = bean;
        setVisibility(VISIBLE);
        // An empty name or action keeps the text already shown, whether it comes from the layout
        // or an earlier bean.
        if (!StringUtils.isEmpty(bean.module_name)) {
            mcalendarNewsTitleTv.setText(bean.module_name);
        }
        if (!StringUtils.isEmpty(bean.action_name)) {
            mcalendarMoreTv.setText(bean.action_name);
        }
        mAdapter.setData(((CalendarCardNovelBean) bean.data).getBangs());
        // Unlike the list cards, no module type is sent with the event data.
        setAdEventData(-1L, 88, 0);
    }

    public void initStyle() {
        UiUtils.setRoundedBackground(calendarNewsTitleImg, context.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
    }

    @OnClick(R.id.calendar_more_tv)
    public void onViewClicked() {
        if (cardBean != null) {
            StatisticsUtil.onEvent("click", -111L, 88, 0, "", "");
            UiUtils.openUrl(context, cardBean.action_url);
        }
    }
}

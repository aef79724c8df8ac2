package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

/**
 * Frame of the calendar cards that show rows of text: a title row (the theme mark, the card's
 * name and its action, which opens the card's link) over the rows that each card builds from its
 * data. A card whose data gives no row hides.
 */
public class CalendarListCard extends ETADLayout {
    protected Context context;
    protected CalendarCardBean cardBean;
    private final String defaultTitle;
    private final View mTitleMark;
    protected final TextView mTitleTxt;
    protected final TextView mMoreTxt;
    protected final LinearLayout mRows;

    public CalendarListCard(Context context, String defaultTitle) {
        super(context);
        this.context = context;
        this.defaultTitle = defaultTitle;
        int pad = UiUtils.dip2px(context, 12);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(Color.WHITE);
        body.setPadding(pad, pad, pad, pad);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(android.view.Gravity.CENTER_VERTICAL);
        mTitleMark = new View(context);
        titleRow.addView(mTitleMark, new LinearLayout.LayoutParams(UiUtils.dip2px(context, 4), UiUtils.dip2px(context, 16)));
        mTitleTxt = new TextView(context);
        mTitleTxt.setTextSize(16);
        mTitleTxt.setTextColor(context.getResources().getColor(R.color.color_333333));
        mTitleTxt.setPadding(pad / 2, 0, 0, 0);
        titleRow.addView(mTitleTxt, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mMoreTxt = new TextView(context);
        mMoreTxt.setTextSize(13);
        mMoreTxt.setOnClickListener(v -> {
            if (cardBean != null) {
                StatisticsUtil.onEvent("click", -111L, 88, 0, "", "");
                UiUtils.openUrl(this.context, cardBean.action_url);
            }
        });
        titleRow.addView(mMoreTxt);
        body.addView(titleRow);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        body.addView(mRows);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = UiUtils.dip2px(context, 8);
        addView(body, params);
        mTitleTxt.setText(defaultTitle);
        initStyle();
    }

    /**
     * Title and action from the bean, then the rows of its data; the card's view is counted with
     * its module type.
     */
    public void setBindData(CalendarCardBean bean) {
        if (bean == null) {
            setVisibility(GONE);
            return;
        }
        cardBean = bean;
        mTitleTxt.setText(StringUtils.isEmpty(bean.module_name) ? defaultTitle : bean.module_name);
        mMoreTxt.setText(bean.action_name);
        mMoreTxt.setVisibility(StringUtils.isEmpty(bean.action_name) || StringUtils.isEmpty(bean.action_url) ? GONE : VISIBLE);
        mRows.removeAllViews();
        bindRows(bean.data);
        setVisibility(mRows.getChildCount() > 0 ? VISIBLE : GONE);
        try {
            setAdEventData(-1L, 88, 0, new JSONObject().put("task", bean.module_type).toString());
        } catch (JSONException e) {
            setAdEventData(-1L, 88, 0);
        }
    }

    /**
     * Adds the rows of the card's data; data of another type adds none.
     */
    protected void bindRows(Object data) {
    }

    /**
     * A row of text; a tap opens the url, when there is one.
     */
    protected TextView addRow(CharSequence text, final String url) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextSize(15);
        row.setTextColor(context.getResources().getColor(R.color.color_333333));
        int pad = UiUtils.dip2px(context, 6);
        row.setPadding(0, pad, 0, pad);
        if (!StringUtils.isEmpty(url)) {
            row.setOnClickListener(v -> {
                StatisticsUtil.onEvent("click", -112L, 88, 0, "", "");
                UiUtils.openUrl(context, url);
            });
        }
        mRows.addView(row);
        return row;
    }

    public void initStyle() {
        UiUtils.setRoundedBackground(mTitleMark, context.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
        mMoreTxt.setTextColor(AppConstants.themeColor);
    }

    /**
     * Counts the card's view once it shows on screen.
     */
    public void checkExposure() {
        reportExposure(0, 0);
    }
}

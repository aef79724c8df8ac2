/*
 * Shows a daily fortune-slip card built from a CalendarCardBean whose data is a DailyContentBean.
 * setBindData sets the titles and collapses the card when data is missing or has the wrong type.
 * Otherwise it fills the views once per bean, guarded by the bean's hasBindData flag. setViewData
 * splits the content into four verse lines and either expands the card to show them or collapses
 * it. collapseLayout and expandLayout share the collapsed flag and the saved size fields.
 * onSignEvent refills the card directly, bypassing that flag. Clicks open WongTaiSinActivity and
 * log a statistics event.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.data.bean.GodLotBean;
import cn.ralvitor.ecalendar.bean.DailyContentBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.wongtaisin.WongTaiSinActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签纸
 *
 */

public class CalendarSignCard extends ETADLayout {
    /**
     * Used to start activities on click and to read dimension resources.
     */
    private Context context;
    @BindView(R.id.calendar_sign_title_img)
    View calendarSignTitleImg;
    @BindView(R.id.calendar_more_tv)
    TextView calendarMoreTv;
    @BindView(R.id.tv_qianci_1)
    TextView tvQianci1;
    @BindView(R.id.tv_qianci_2)
    TextView tvQianci2;
    @BindView(R.id.tv_qianci_3)
    TextView tvQianci3;
    @BindView(R.id.tv_qianci_4)
    TextView tvQianci4;
    @BindView(R.id.tv_qianci_5)
    TextView tvQianci5;
    @BindView(R.id.tv_sign_type)
    TextView tvSignType;
    @BindView(R.id.calendar_news_title_tv)
    TextView calendarNewsTitleTv;
    @BindView(R.id.cl_sign_parent)
    ConstraintLayout clSignParent;
    /**
     * The most recently accepted bean; reportTask reads its module_type for the event payload.
     */
    CalendarCardBean cardBean;
    /**
     * True while the saved* fields hold the layout values from before collapsing; expandLayout
     * restores them only in that state.
     */
    private boolean collapsed;
    private int savedWidth;
    private int savedHeight;
    private int savedTopMargin;

    public CalendarSignCard(Context context) {
        this(context, null);
    }

    public CalendarSignCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarSignCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflates into this view with attachToRoot set and binds the fields. This must run before
        // initStyle, which uses the bound title image and sign-type view.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_calendar_sign_card, this, true));
        initStyle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Both targets open the same screen. A body tap passes fromType 0 and logs event id -114,
     * while the "more" text passes -1 and logs -113.
     */
    @OnClick({R.id.calendar_sign_body, R.id.calendar_more_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.calendar_sign_body:
                Intent intent = new Intent(context, WongTaiSinActivity.class);
                intent.putExtra("fromType", 0);
                context.startActivity(intent);
                StatisticsUtil.onEvent("click", -114L, 88, 0, "", "");
                break;
            case R.id.calendar_more_tv:
                intent = new Intent(context, WongTaiSinActivity.class);
                intent.putExtra("fromType", -1);
                context.startActivity(intent);
                StatisticsUtil.onEvent("click", -113L, 88, 0, "", "");
                break;
            default:
                break;
        }
    }

    /**
     * Sends a payload of {"task": module_type} when a bean is set, and the variant without a
     * payload otherwise. Only the put call can throw JSONException, in which case no event data is
     * set at all.
     */
    private void reportTask() {
        JSONObject taskJo = null;
        try {
            if (cardBean != null) {
                taskJo = new JSONObject();
                taskJo.put("task", cardBean.module_type);
            }

            if (taskJo != null) {
                setAdEventData(-1, 88, 0,
                        taskJo.toString());
            } else {
                setAdEventData(-1, 88, 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null bean or null data collapses the card and keeps the previously stored cardBean
     * unchanged.
     */
    public void setBindData(CalendarCardBean cardBean) {
        if (cardBean == null || cardBean.data == null) {
            collapseLayout();
            return;
        }
        this.cardBean = cardBean;
        // Titles are applied before the type check, so they update even when the card then
        // collapses for holding the wrong data type.
        if (!StringUtils.isEmpty(cardBean.module_name)) {
            calendarNewsTitleTv.setText(cardBean.module_name);
        }

        if (!StringUtils.isEmpty(cardBean.action_name)) {
            calendarMoreTv.setText(cardBean.action_name);
        }

        if (!(cardBean.data instanceof DailyContentBean)) {
            collapseLayout();
            return;
        }
        DailyContentBean dailyContentBean = (DailyContentBean) cardBean.data;
        // hasBindData is set even when setViewData returns early or collapses, so rebinding the
        // same bean never retries filling the views.
        if (!cardBean.hasBindData) {
            setViewData(dailyContentBean);
            cardBean.hasBindData = true;
        }
    }

    private void setViewData(DailyContentBean dailyContentBean) {
        // Empty content returns before reportTask, and the layout is left as it was.
        if (dailyContentBean == null || StringUtils.isEmpty(dailyContentBean.content)) {
            return;
        }
        reportTask();
        // This rewrites the bean's content in place. For example, "a、b、c、d。" becomes "a、b、c、d",
        // which then splits into 4 parts.
        dailyContentBean.content = dailyContentBean.content.replaceAll("。", "");
        String[] split_bsLeft = dailyContentBean.content.split("、");
        String signStr = "︻" + dailyContentBean.level + "签︼";
        // Only exactly four parts are shown; three or five parts collapse the card. The parts are
        // written in reverse, so the first part goes to tvQianci4 and the last to tvQianci1.
        if (split_bsLeft.length == 4) {
            expandLayout();
            tvQianci4.setText(split_bsLeft[0]);
            tvQianci3.setText(split_bsLeft[1]);
            tvQianci2.setText(split_bsLeft[2]);
            tvQianci1.setText(split_bsLeft[3]);
            tvQianci5.setText(dailyContentBean.summary);
            tvSignType.setText(signStr);
        } else {
            collapseLayout();
        }
    }

    private void collapseLayout() {
        // This assumes the sign parent sits in a RelativeLayout; any other parameter type fails
        // the cast.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clSignParent.getLayoutParams();
        // Original values are saved only on the first collapse. A second collapse would otherwise
        // store the zeroed height and margin, and expand could then never restore them.
        if (!collapsed) {
            savedWidth = lp.width;
            savedHeight = lp.height;
            savedTopMargin = lp.topMargin;
            collapsed = true;
        }
        lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        // A zero height plus GONE removes the card from layout entirely.
        lp.height = 0;
        lp.topMargin = 0;
        clSignParent.setLayoutParams(lp);
        setVisibility(View.GONE);
    }

    private void expandLayout() {
        // On a card that was never collapsed, expand does nothing and leaves the inflated layout
        // values alone.
        if (!collapsed) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) clSignParent.getLayoutParams();
        lp.width = savedWidth;
        lp.height = savedHeight;
        lp.topMargin = savedTopMargin;
        clSignParent.setLayoutParams(lp);
        setVisibility(View.VISIBLE);
        collapsed = false;
    }

    public void initStyle() {
        // Rounds the title image with a 3px-dimension radius and tints the sign type text with the
        // app theme color.
        UiUtils.setRoundedBackground(calendarSignTitleImg, context.getResources().getDimensionPixelSize(R.dimen.common_len_3px));
        tvSignType.setTextColor(AppConstants.themeColor);
    }

    /**
     * Calls setViewData directly, so new slip content replaces the shown verse regardless of
     * hasBindData.
     */
    public void onSignEvent(GodLotBean godLotBean) {
        if (godLotBean != null && godLotBean.content != null) {
            setViewData(godLotBean.content);
        }
    }
}

/*
 * Renders a shareable card listing up to four dated entries, plus a header line with today's
 * Gregorian and lunar dates. setBindData keeps the card and passes its raw data to setViewData.
 * When that data is a non-empty ArrayList, each element becomes a row inflated from an item
 * layout. EcalendarTableDataBean and NationalHolidayBean elements are filled with their day,
 * month, name, a detail line and a label counting days from today; taps open EventDetailOpener or
 * UGCDataListActivity. findFestivalText supplies an extra per-date text from a JSON array in
 * SettingsManager2.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard.calendarsharecard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.common.DayDiffCalculator;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.EventDetailOpener;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.gson.bean.NationalHolidayBean;
import cn.ralvitor.ecalendar.tools.notebook.LunarFormatter;
import cn.ralvitor.ecalendar.tools.record.UGCDataListActivity;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarFestivalShareView extends LinearLayout {
    @BindView(R.id.calendar_festival_parent)
    LinearLayout calendarFestivalParent;
    /**
     * The header date text; inside the row loop a local of the same name shadows it.
     */
    @BindView(R.id.tv_date)
    TextView mTvDate;
    private Context context;
    private CalendarCardBean cardBean;

    public CalendarFestivalShareView(Context context) {
        this(context, null);
    }

    public CalendarFestivalShareView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarFestivalShareView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View mainView = LayoutInflater.from(this.context).inflate(R.layout.layout_calendar_festival_share, this, true);
        ButterKnife.bind(this, mainView);
    }

    public void setBindData(CalendarCardBean cardBean) {
        this.cardBean = cardBean;
        // The data is passed without a cast; setViewData checks its type itself.
        setViewData(cardBean.data);
    }

    public String getCardModuleName() {
        if (cardBean != null) {
            return cardBean.module_name;
        }
        return "";
    }

    private void setViewData(Object o) {
        // Data that is not an ArrayList skips the rows but still gets the header date below.
        if (o instanceof ArrayList) {
            ArrayList dataList = (ArrayList) o;
            // A null context or an empty list returns before the header is written, so the header
            // keeps its previous text.
            if (context == null || dataList.size() == 0) {
                return;
            }
            Calendar calendar = Calendar.getInstance();
            int festivalYear = calendar.get(Calendar.YEAR);
            int festivalMonth = calendar.get(Calendar.MONTH) + 1;
            int festivalDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Caps the rows at four: six elements give four rows, two give two.
            int infoSize = dataList.size() < 4 ? dataList.size() : 4;
            // Clears rows from any earlier binding so repeated calls do not stack rows.
            calendarFestivalParent.removeAllViews();
            setVisibility(VISIBLE);
            for (int i = 0; i < infoSize; i++) {
                // Inflated with attachToRoot set to false so the parent's layout params apply; the
                // row is added explicitly at the end of the loop body.
                final View festivalView = LayoutInflater.from(context).inflate(R.layout.layout_calendar_card_festival_item, calendarFestivalParent, false);
                // This local shadows the header field; it is the row's day-number text.
                TextView mTvDate = festivalView.findViewById(R.id.tv_date);
                TextView mTvMonth = festivalView.findViewById(R.id.tv_month);
                TextView mTvName = festivalView.findViewById(R.id.tv_name);
                TextView mTvFlag = festivalView.findViewById(R.id.tv_flag);
                TextView mTvSolar = festivalView.findViewById(R.id.tv_detail_date);
                TextView mTvTime = festivalView.findViewById(R.id.tv_next_time);
                View mLineView = festivalView.findViewById(R.id.image_line);
                mLineView.setVisibility(GONE);
                Object object = dataList.get(i);
                if (object instanceof EcalendarTableDataBean) {
                    final EcalendarTableDataBean dataBean = (EcalendarTableDataBean) object;
                    // days[0] counts days from today to the entry: 0 shows today and 1 shows
                    // tomorrow, both in the highlight colour. Any other value, negative ones
                    // included, is shown as the number followed by R.string.day.
                    int[] days = DayDiffCalculator.calculate(true, festivalYear, festivalMonth, festivalDay, false, dataBean.year, dataBean.month, dataBean.day, 0, 0);
                    if (days[0] == 0) {
                        mTvTime.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                        mTvTime.setText(R.string.today);
                    } else if (days[0] == 1) {
                        mTvTime.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                        mTvTime.setText(R.string.tomorrow);
                    } else {
                        mTvTime.setTextColor(context.getResources().getColor(R.color.color_333333));
                        mTvTime.setText(days[0] + context.getString(R.string.day));
                    }
                    mTvDate.setText(dataBean.day + "");
                    mTvMonth.setText(dataBean.month + "月");
                    mTvFlag.setVisibility(GONE);
                    mTvName.setText(dataBean.title);
                    // Returns "" when no stored text matches, leaving a trailing space at the end
                    // of the detail line.
                    String festivalName = findFestivalText(dataBean.year, dataBean.month, dataBean.day);
                    mTvSolar.setText(dataBean.year + "年" + dataBean.month + "月" + dataBean.day + "日" + " " + festivalName);
                    festivalView.setOnClickListener(v -> {
                        // EventDetailOpener needs an Activity, so the tap does nothing when the
                        // view's context is some other kind of Context.
                        if (context != null && context instanceof Activity) {
                            new EventDetailOpener((Activity) context).open(dataBean);
                        }
                    });

                } else if (object instanceof NationalHolidayBean) {
                    final NationalHolidayBean dataBean = (NationalHolidayBean) object;
                    mTvDate.setText(dataBean.d + "");
                    mTvMonth.setText(dataBean.m + "月");
                    mTvName.setText(dataBean.name + "");
                    // The flag shows totalDays followed by "天假", is made visible, and is styled
                    // below with padding, a rounded background, a left margin and a pixel text
                    // size.
                    mTvFlag.setText((dataBean.totalDays) + "天假");
                    mTvSolar.setText(dataBean.y + "年" + dataBean.dateStr);
                    mTvFlag.setVisibility(VISIBLE);
                    mTvFlag.setTextColor(context.getResources().getColor(R.color.white));
                    // The cast assumes the flag sits inside a LinearLayout in the item layout; the
                    // margin change takes effect only after setLayoutParams below.
                    LinearLayout.LayoutParams params = (LayoutParams) mTvFlag.getLayoutParams();
                    mTvFlag.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.common_len_5px), 0, context.getResources().getDimensionPixelOffset(R.dimen.common_len_5px), 0);
                    UiUtils.setRoundedBackground(mTvFlag, (float) context.getResources().getDimensionPixelSize(R.dimen.common_len_6px));
                    params.leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_len_10px);
                    mTvFlag.setLayoutParams(params);
                    // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns
                    // pixels, so no second scaling is applied.
                    mTvFlag.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.common_text_size_20px));

                    int[] days = DayDiffCalculator.calculate(true, festivalYear, festivalMonth, festivalDay, false, dataBean.y, dataBean.m, dataBean.d, 0, 0);
                    if (days[0] == 0) {
                        mTvTime.setText(R.string.today);
                        mTvTime.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                    } else if (days[0] == 1) {
                        mTvTime.setText(R.string.tomorrow);
                        mTvTime.setTextColor(context.getResources().getColor(R.color.color_ff8600));
                    } else {
                        mTvTime.setTextColor(context.getResources().getColor(R.color.color_333333));
                        // Unlike the other row type, past dates are handled separately: -3 is
                        // shown as 3 followed by R.string.tianqian.
                        if (days[0] > 0) {
                            mTvTime.setText(days[0] + context.getString(R.string.day));
                        } else if (days[0] < 0) {
                            mTvTime.setText(Math.abs(days[0]) + context.getString(R.string.tianqian));
                        }
                    }
                    festivalView.setOnClickListener(v -> {
                        // Tapping starts UGCDataListActivity with the fixed extras intent_pos and
                        // curPos.
                        Intent mIntent = new Intent(context, UGCDataListActivity.class);
                        mIntent.putExtra("intent_pos", 3);
                        mIntent.putExtra("curPos", 2);
                        context.startActivity(mIntent);
                    });
                } else {
                    // An element of any other type hides the whole card, yet its empty row is
                    // still added and the loop goes on.
                    setVisibility(GONE);
                }
                calendarFestivalParent.addView(festivalView);
            }
        }
        // This header logic mirrors CalendarAstroShareView: the Gregorian date, then
        // LunarFormatter's date text, the cyclical year, and the lunar month and day.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append(context.getString(R.string.str_year));
        sb.append(month);
        sb.append(context.getString(R.string.str_month));
        sb.append(day);
        sb.append(context.getString(R.string.str_day));
        String cn_date = LunarFormatter.formatDate(year, month, day, true);
        CnNongLiManager mCnNongLiManager = new CnNongLiManager();
        long lDatas[] = mCnNongLiManager.calGongliToNongli(year, month, day);
        String nong_date = mCnNongLiManager.cyclicalm((int) lDatas[3]) + "年";
        sb.append(" ");
        sb.append(cn_date);
        sb.append(" ");
        sb.append(nong_date);
        sb.append(" ");
        // When position 6 is 1, R.string.run is put in front of the lunar month-day text.
        if (lDatas[6] == 1) {
            sb.append(context.getString(R.string.run));
        }
        sb.append(LunarFormatter.formatDate(0, (int) lDatas[1], (int) lDatas[2], false, true, (int) lDatas[6]));
        // This is the header field, not the last row's local date text.
        mTvDate.setText(sb.toString());
    }

    //根据日期查找对应的文本
    private String findFestivalText(int year, int month, int day) {
        // Stays "" when no JSON is stored, no entry matches, or parsing fails.
        String rStr = "";
        String dateStr = "";
        // Expected to be a JSON array of objects whose "d" holds a date key and whose "t" holds
        // the text to return.
        String dataJson = SettingsManager2.getInstance(context).getDateTextJson();
        if (!TextUtils.isEmpty(dataJson)) {
            try {
                JSONArray jsonArray = new JSONArray(dataJson);
                for (int i = 0, count = jsonArray.length(); i < count; i++) {
                    JSONObject itemObj = jsonArray.optJSONObject(i);
                    if (itemObj != null) {
                        dateStr = itemObj.optString("d", "");
                        // The key is the year followed by UiUtils.toTwoDigits of the month and of
                        // the day; the first entry whose "d" equals that key wins.
                        if (TextUtils.equals(dateStr, year + UiUtils.toTwoDigits(month) + UiUtils.toTwoDigits(day))) {
                            rStr = itemObj.optString("t", "");
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                // Only the JSONArray constructor can throw here, before any match is found, so the
                // method then returns "".
                e.printStackTrace();
            }
        }
        return rStr;
    }
}

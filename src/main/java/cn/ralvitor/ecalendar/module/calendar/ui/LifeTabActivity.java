package cn.ralvitor.ecalendar.module.calendar.ui;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import butterknife.ButterKnife;
import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * The news tab that the calendar page's headline icon opens, titled with today's date and its
 * lunar date.
 */
public class LifeTabActivity extends EFragmentActivity {
    FrameLayout mLifeContent;
    TextView mGlTitleTxt;
    TextView mNlTitleTxt;
    LinearLayout mLifeTabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_tab);
        ButterKnife.bind(this);
        Calendar c = Calendar.getInstance();
        CalendarDayBean today = new CalendarDayBean(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
        mGlTitleTxt.setText(today.month + "月" + today.day + "日 "
                + UiUtils.getWeekdayText(today.year, today.month, today.day, 0));
        mNlTitleTxt.setText(today.lunarMonthName + today.lunarDayName);
    }

    void onViewClicked() {
        close();
    }
}

package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Calendar;

import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;

/**
 * Base of the almanac's detail screens: a scrolling column of text rows for the day in the
 * extras "year", "month" and "date" (today when missing), titled by that day.
 */
abstract class AlmanacPage extends Activity {
    protected int year, month, date;
    /** {lunar year, month, day, year, month and day cyclical, leap} of the day. */
    protected long[] lunar;
    protected final CnNongLiManager nongLiManager = new CnNongLiManager();
    protected LinearLayout content;
    protected ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar c = Calendar.getInstance();
        year = getIntent().getIntExtra("year", c.get(Calendar.YEAR));
        month = getIntent().getIntExtra("month", c.get(Calendar.MONTH) + 1);
        date = getIntent().getIntExtra("date", c.get(Calendar.DATE));
        lunar = nongLiManager.calGongliToNongli(year, month, date);
        scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(0xffffffff);
        content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = UiUtils.dip2px(this, 16);
        content.setPadding(pad, pad, pad, pad);
        scrollView.addView(content);
        setContentView(scrollView);
        addRow(year + "年" + month + "月" + date + "日 " + nongLiManager.cyclicalm((int) lunar[4]) + "月 "
                + nongLiManager.cyclicalm((int) lunar[5]) + "日", 18);
        fill();
    }

    /** Adds the screen's rows. */
    protected abstract void fill();

    protected TextView addRow(String text, int sizeSp) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextSize(sizeSp);
        row.setTextColor(0xff333333);
        row.setPadding(0, UiUtils.dip2px(this, 6), 0, UiUtils.dip2px(this, 6));
        content.addView(row);
        return row;
    }
}

/*
 * Builds an input field and a result column under the page header. Every text change trims the
 * input and reruns the search from the page's day. The search walks 60 consecutive solar days,
 * turns each into its lunar month and day cyclical values, and lists the days whose good-for text
 * contains the typed word.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.ralvitor.ecalendar.bean.AlmanacInfo;
import cn.ralvitor.ecalendar.manager.AlmanacManager;

/**
 * Looks up the days of the next 60 that are good (宜) for the typed matter.
 */
public class QueryYiJiActivity extends AlmanacPage {
    private LinearLayout mResults;

    @Override
    protected void fill() {
        EditText input = new EditText(this);
        input.setId(cn.calendar.cool.R.id.et_query_yiji);
        input.setHint("嫁娶");
        content.addView(input);
        mResults = new LinearLayout(this);
        mResults.setOrientation(LinearLayout.VERTICAL);
        content.addView(mResults);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                query(s.toString().trim());
            }
        });
    }

    private void query(String word) {
        mResults.removeAllViews();
        // Whitespace-only input just leaves the results cleared.
        if (word.isEmpty()) {
            return;
        }
        Calendar c = Calendar.getInstance();
        // Calendar months are zero-based, so the page's 1-based month is shifted down; the page's
        // own day is the first one checked.
        c.set(year, month - 1, date);
        for (int i = 0; i < 60; i++) {
            int y = c.get(Calendar.YEAR), m = c.get(Calendar.MONTH) + 1, d = c.get(Calendar.DATE);
            long[] l = nongLiManager.calGongliToNongli(y, m, d);
            AlmanacInfo info = AlmanacManager.getInstance(this).getAlmanacInfo((int) l[4], (int) l[5], this);
            if (info.yi.contains(word)) {
                TextView row = new TextView(this);
                row.setText(y + "年" + m + "月" + d + "日 " + nongLiManager.cyclicalm((int) l[5]) + "日");
                mResults.addView(row);
            }
            // add rolls over month and year ends, e.g. 2024-01-31 becomes 2024-02-01.
            c.add(Calendar.DATE, 1);
        }
    }
}

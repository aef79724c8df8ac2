package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.os.Bundle;

import java.util.Calendar;

/**
 * The almanac screen: the AlmanacView of the day in the extras "year", "month" and "date"
 * (today when they are missing), started through UiUtils.startAlmanacActivity.
 */
public class AlmanacActivity extends Activity {
    private AlmanacView mAlmanacView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar c = Calendar.getInstance();
        mAlmanacView = new AlmanacView(this);
        setContentView(mAlmanacView);
        mAlmanacView.setDate(getIntent().getIntExtra("year", c.get(Calendar.YEAR)),
                getIntent().getIntExtra("month", c.get(Calendar.MONTH) + 1),
                getIntent().getIntExtra("date", c.get(Calendar.DATE)));
        mAlmanacView.getPoffAdShow();
    }
}

package cn.ralvitor.ecalendar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows nothing: hands the intent it was started with (action, data and extras) on to ECalendar,
 * marked as coming from this class, and closes.
 */
public class DealIntentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(getIntent());
        intent.setClass(this, ECalendar.class);
        intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, DealIntentActivity.class.getName());
        startActivity(intent);
        finish();
    }
}

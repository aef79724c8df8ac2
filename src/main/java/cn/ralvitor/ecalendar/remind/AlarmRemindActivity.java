package cn.ralvitor.ecalendar.remind;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Shows a due reminder over the lock screen: the "title" and "content" extras. A tap opens the app
 * through ECalendar, marked as coming from this class ("_festival" added for festival reminders,
 * extra "isFestival"), and closes the reminder.
 */
public class AlarmRemindActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(20);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        textView.setText((title == null ? "" : title) + (content == null ? "" : "\n" + content));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openApp();
            }
        });
        setContentView(textView);
    }

    private void openApp() {
        String from = AlarmRemindActivity.class.getName();
        if (getIntent().getBooleanExtra("isFestival", false)) {
            from += "_festival";
        }
        Intent intent = new Intent(this, ECalendar.class);
        intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, from);
        startActivity(intent);
        finish();
    }
}

/*
 * Shows a story's title and discussion topic, taken from the extras that start puts on the intent;
 * the back button closes the screen.
 */
package cn.ralvitor.ecalendar.night;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.night.bean.RadioItemBean;

/**
 * Tonight's topic of a story, to talk about: the story's title and its topic.
 */
public class NightDiscussActivity extends EFragmentActivity {

    public static void start(Context context, RadioItemBean radio) {
        Intent intent = new Intent(context, NightDiscussActivity.class);
        // The keys title and topic must match the ones onCreate reads back.
        intent.putExtra("title", radio.title);
        intent.putExtra("topic", radio.topic);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_night_discuss);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_night_topic)).setText(getIntent().getStringExtra("topic"));
        // Back leaves through close from EFragmentActivity.
        findViewById(R.id.btn_back).setOnClickListener(v -> close());
    }
}

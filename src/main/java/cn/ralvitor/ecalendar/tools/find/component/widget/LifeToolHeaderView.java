/*
 * A header with three tappable areas. Each area opens the same UGC data list screen with a
 * different "intent_pos" extra and logs a click event. trackExposure logs a view event for each of
 * the same three event ids, and the caller decides when to call it. Only the three layouts in
 * initViews are given this class as their click listener.
 */
package cn.ralvitor.ecalendar.tools.find.component.widget;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.tools.record.UGCDataListActivity;

public class LifeToolHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Kept so onClick can build and start the intent.
     */
    private Context context;

    public LifeToolHeaderView(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Attached to this view, so the returned view is this header and the lookups below search
        // its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_life_tool_header, this, true);
        LinearLayout alarmLayout = view.findViewById(R.id.alarm_layout);
        LinearLayout todoLayout = view.findViewById(R.id.todo_layout);
        LinearLayout festivalLayout = view.findViewById(R.id.fes_layout);
        alarmLayout.setOnClickListener(this);
        todoLayout.setOnClickListener(this);
        festivalLayout.setOnClickListener(this);
    }

    /**
     * The ids pair with the areas in onClick: -2061 alarm, -2062 to-do, -2063 festival.
     */
    public void trackExposure() {
        StatisticsUtil.logEvent("view", -2061L, 2, 0, "", "");
        StatisticsUtil.logEvent("view", -2062L, 2, 0, "", "");
        StatisticsUtil.logEvent("view", -2063L, 2, 0, "", "");
    }

    @Override
    public void onClick(View v) {
        // Only the three registered layouts call this, so every tap reaches one branch and sends a
        // position: 4 for alarm, 0 for to-do, 3 for festival.
        Intent intent = new Intent(context, UGCDataListActivity.class);
        if (v.getId() == R.id.alarm_layout) {
            intent.putExtra("intent_pos", 4);
            StatisticsUtil.logEvent("click", -2061L, 2, 0, "", "");
        } else if (v.getId() == R.id.todo_layout) {
            intent.putExtra("intent_pos", 0);
            StatisticsUtil.logEvent("click", -2062L, 2, 0, "", "");
        } else if (v.getId() == R.id.fes_layout) {
            intent.putExtra("intent_pos", 3);
            StatisticsUtil.logEvent("click", -2063L, 2, 0, "", "");
        }
        context.startActivity(intent);
    }
}

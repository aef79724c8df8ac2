package cn.ralvitor.ecalendar.module.calendar.component.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The moon's arc: as the sun's, from its rise to its set.
 */
public class CalendarMoonView extends CalendarSunView {

    public CalendarMoonView(Context context) {
        this(context, null);
    }

    public CalendarMoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The flags only say on which day the time falls; the arc runs from rise to set either way.
     */
    public void setMoonTime(String riseTime, int riseFlag, String fallTime, int fallFlag) {
        setSunTime(riseTime, fallTime);
    }
}

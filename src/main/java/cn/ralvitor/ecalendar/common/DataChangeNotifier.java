package cn.ralvitor.ecalendar.common;

import org.greenrobot.eventbus.EventBus;

import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;

/**
 * Tells the open screens that the user's calendar data changed, so they reload it.
 */
public class DataChangeNotifier {

    /**
     * Event type 1: calendar data changed (screens reload their items).
     */
    private static final int TYPE_DATA_CHANGED = 1;

    public static void notifyDataChanged() {
        // The days cached by ApplicationManager are read again, so pages opened later see it too.
        ApplicationManager.getInstance().onDateChanged();
        EventBus.getDefault().post(new CalendarEvent2(TYPE_DATA_CHANGED));
    }
}

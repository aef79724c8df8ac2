package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEventBean;

/**
 * Process-wide hand-over slots for screens that pass objects too large for an intent.
 */
public class CommonStatics {

    /**
     * The system calendar event the record details screen shows.
     */
    public static SystemEventBean currentSystemEvent;
}

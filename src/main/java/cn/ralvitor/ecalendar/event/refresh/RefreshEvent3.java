package cn.ralvitor.ecalendar.event.refresh;

/**
 * Sticky event: new main background pictures were cached.
 */
public class RefreshEvent3 {
}

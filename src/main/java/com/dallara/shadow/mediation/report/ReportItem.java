/*
 * One report's event name, request id and parameter map, read when the report is sent.
 */
package com.dallara.shadow.mediation.report;

import java.util.Map;

/**
 * 一条上报：事件名、请求号与参数
 */
public interface ReportItem {

    String getEventName();

    String getRequestId();

    Map<String, String> getParams();

}

package com.dallara.shadow.mediation.report;

/**
 * 广告展示、点击的上报监听
 */
public class ReportListener {
}

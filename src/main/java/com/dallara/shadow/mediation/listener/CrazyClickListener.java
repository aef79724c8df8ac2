package com.dallara.shadow.mediation.listener;

/**
 * 异常点击的监听，由上报监听实现
 */
public interface CrazyClickListener {
}

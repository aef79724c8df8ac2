package com.dallara.shadow.mediation.listener;

/**
 * 宿主在初始化配置里交给 SDK 的回调，由 MediationManager 保存
 */
public interface AdCallback {
}

package com.dallara.shadow.mediation.model;

/**
 * 一次广告加载的请求信息，由加载器交给各平台的 Loader
 */
public class AdInfo {
}

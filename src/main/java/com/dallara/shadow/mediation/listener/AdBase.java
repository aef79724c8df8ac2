package com.dallara.shadow.mediation.listener;

/**
 * 广告对象的公共类型：原生、插屏、激励广告以及缓存池都以它为界
 */
public interface AdBase {
}

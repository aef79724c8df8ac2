/*
 * Splash slot contract: one factory method producing an AdPresenter.
 */
package com.dallara.shadow.mediation.listener;

/**
 * 开屏广告位：为每次展示创建一个 presenter
 */
public interface AdSlot2 {

    AdPresenter createPresenter();

}

package com.dallara.shadow.mediation.strategy;

/**
 * 默认加载策略：广告源按配置的顺序与层级加载
 */
public class StrategyHelper implements StrategyProvider {
}

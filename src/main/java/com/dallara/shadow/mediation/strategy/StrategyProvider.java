package com.dallara.shadow.mediation.strategy;

/**
 * 加载策略
 */
public interface StrategyProvider {
}

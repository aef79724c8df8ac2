package com.dallara.shadow.mediation.api;

import com.dallara.shadow.mediation.listener.AdBase;
import com.dallara.shadow.mediation.listener.AdContent;

/**
 * 聚合广告：既是缓存池里的广告，也提供素材内容
 */
public interface MediationAd extends AdBase, AdContent {
}

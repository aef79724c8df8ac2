package com.dallara.shadow.mediation.model;

/**
 * 广告的一条素材
 */
public class AdItem {
}

package com.obvadex.zkad.bean;

/**
 * The banner template (6): its picture, logo and texts.
 */
public class ZKBannerBean extends ZKCommonBean {
}

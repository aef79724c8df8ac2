package com.obvadex.zkad.bean;

/**
 * The open-screen template (7): its picture, logo and texts.
 */
public class ZKSplashBean extends ZKCommonBean {
}

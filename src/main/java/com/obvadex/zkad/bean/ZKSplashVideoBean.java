package com.obvadex.zkad.bean;

/**
 * The open-screen video template (12): the video with the logo and texts.
 */
public class ZKSplashVideoBean extends ZKCommonBean {
    public ZkVideoInfo video;

    public void setVideo(ZkVideoInfo video) {
        this.video = video;
    }
}

package com.obvadex.zkad.bean;

/**
 * The reward video template (4): the video, its cover, icon and button text.
 */
public class ZKRewardBean extends ZKBannerIconBean {
    public String button_text;
    public ZkVideoInfo videoInfo;

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setVideoInfo(ZkVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public String getButton_text() {
        return button_text;
    }

    public ZkVideoInfo getVideoInfo() {
        return videoInfo;
    }
}

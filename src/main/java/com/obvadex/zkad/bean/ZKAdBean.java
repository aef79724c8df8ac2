/*
 * Holds one ad as public fields with setters and getters, although some fields have only a setter.
 * Besides its flat fields it carries one nested bean per template. Callers choose the bean they
 * need with a null check, as the splash loader does with zkSplashBean. Because every field is
 * public, code can bypass the accessors entirely.
 */
package com.obvadex.zkad.bean;

import java.util.List;

/**
 * One ad of the ad server's answer: what a click does (action 1 opens target_url, 2 downloads the
 * app, with a confirm dialog first when download_tip is 1), its trackers and the bean of its
 * template (direct_template_id).
 */
public class ZKAdBean {
    public String aid;
    public String positionId;
    public int refresh_interval;
    public int action;
    public int h;
    public int w;
    public int download_tip;
    public String download_file_name;
    public int download_file_size;
    public String download_app_bundle;
    public String download_app_ver;
    public int ad_from;
    public String target_url;
    public String deeplink_url;
    /**
     * Exposure URLs; the splash loader casts this list to ArrayList, so it must be an ArrayList or
     * null.
     */
    public List<String> imp_trackers;
    /**
     * Click URLs, sent on a splash click with the same ArrayList cast.
     */
    public List<String> click_trackers;
    public List<String> download_start_trackers;
    public List<String> download_end_trackers;
    public String video_tracker;
    public int place_attribute;
    /**
     * The numbers match the template beans' own notes, for example 7 for ZKSplashBean and 12 for
     * ZKSplashVideoBean.
     */
    public int direct_template_id;
    /**
     * ZKCommonBean is the base class of every other template bean, so an instance of any of those
     * can also be stored here.
     */
    public ZKCommonBean zkCommonBean;
    public ZKInformationGBean zkInformationGBean;
    public ZKRewardBean zkRewardBean;
    public ZKBannerIconBean zkBannerIconBean;
    public ZKBannerBean zkBannerBean;
    /**
     * The only bean the splash loader checks; null means this ad is not an open-screen picture ad.
     */
    public ZKSplashBean zkSplashBean;
    /**
     * Has a setter but no getter, so it is read only through the public field.
     */
    public ZKSplashVideoBean open_screen_video;

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setRefresh_interval(int refresh_interval) {
        this.refresh_interval = refresh_interval;
    }

    /**
     * The number is returned as stored; no range is checked here.
     */
    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setW(int w) {
        this.w = w;
    }

    /**
     * Returned as stored; no value is checked here.
     */
    public int getDownload_tip() {
        return download_tip;
    }

    public void setDownload_tip(int download_tip) {
        this.download_tip = download_tip;
    }

    public String getDownload_file_name() {
        return download_file_name;
    }

    public void setDownload_file_name(String download_file_name) {
        this.download_file_name = download_file_name;
    }

    public void setDownload_file_size(int download_file_size) {
        this.download_file_size = download_file_size;
    }

    public void setDownload_app_bundle(String download_app_bundle) {
        this.download_app_bundle = download_app_bundle;
    }

    public void setDownload_app_ver(String download_app_ver) {
        this.download_app_ver = download_app_ver;
    }

    public void setAd_from(int ad_from) {
        this.ad_from = ad_from;
    }

    /**
     * May be null when the answer had none; nothing here checks it.
     */
    public String getTarget_url() {
        return target_url;
    }

    public void setTarget_url(String target_url) {
        this.target_url = target_url;
    }

    public String getDeeplink_url() {
        return deeplink_url;
    }

    public void setDeeplink_url(String deeplink_url) {
        this.deeplink_url = deeplink_url;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean.
     */
    public List<String> getImp_trackers() {
        return imp_trackers;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show up here.
     */
    public void setImp_trackers(List<String> imp_trackers) {
        this.imp_trackers = imp_trackers;
    }

    public List<String> getClick_trackers() {
        return click_trackers;
    }

    /**
     * Same as the exposure list: the list is kept by reference and must be an ArrayList for the
     * splash click cast.
     */
    public void setClick_trackers(List<String> click_trackers) {
        this.click_trackers = click_trackers;
    }

    public List<String> getDownload_start_trackers() {
        return download_start_trackers;
    }

    public void setDownload_start_trackers(List<String> download_start_trackers) {
        this.download_start_trackers = download_start_trackers;
    }

    public List<String> getDownload_end_trackers() {
        return download_end_trackers;
    }

    public void setDownload_end_trackers(List<String> download_end_trackers) {
        this.download_end_trackers = download_end_trackers;
    }

    public void setVideo_tracker(String video_tracker) {
        this.video_tracker = video_tracker;
    }

    public void setPlace_attribute(int place_attribute) {
        this.place_attribute = place_attribute;
    }

    public int getDirect_template_id() {
        return direct_template_id;
    }

    public void setDirect_template_id(int direct_template_id) {
        this.direct_template_id = direct_template_id;
    }

    /**
     * Any template bean may sit here, since each one extends ZKCommonBean.
     */
    public ZKCommonBean getZkCommonBean() {
        return zkCommonBean;
    }

    public void setZkCommonBean(ZKCommonBean zkCommonBean) {
        this.zkCommonBean = zkCommonBean;
    }

    public ZKInformationGBean getZkInformationGBean() {
        return zkInformationGBean;
    }

    public void setZkInformationGBean(ZKInformationGBean zkInformationGBean) {
        this.zkInformationGBean = zkInformationGBean;
    }

    public ZKRewardBean getZkRewardBean() {
        return zkRewardBean;
    }

    public void setZkRewardBean(ZKRewardBean zkRewardBean) {
        this.zkRewardBean = zkRewardBean;
    }

    public void setZkBannerIconBean(ZKBannerIconBean zkBannerIconBean) {
        this.zkBannerIconBean = zkBannerIconBean;
    }

    public ZKBannerBean getZkBannerBean() {
        return zkBannerBean;
    }

    public void setZkBannerBean(ZKBannerBean zkBannerBean) {
        this.zkBannerBean = zkBannerBean;
    }

    /**
     * May be null; check it before reading the picture URL, as the splash loader does.
     */
    public ZKSplashBean getZkSplashBean() {
        return zkSplashBean;
    }

    /**
     * A non-null value makes this ad eligible for the splash loader.
     */
    public void setZkSplashBean(ZKSplashBean zkSplashBean) {
        this.zkSplashBean = zkSplashBean;
    }

    public void setOpen_screen_video(ZKSplashVideoBean open_screen_video) {
        this.open_screen_video = open_screen_video;
    }
}

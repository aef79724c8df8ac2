package cn.ralvitor.ecalendar.bean.net.video;

import cn.ralvitor.ecalendar.custom.ad.CustomAdData;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;

import java.util.List;

/**
 * One item of a video list: a post (action_type "post") or an ad slot (gdt_sdk names the ad
 * network, ad_id the slot). play_url may be empty; it is then asked for by post_id. direction "V"
 * marks a vertical video.
 */
public class VideoBean {
    public String action_type;
    public long post_id;
    public long item_id;
    public String title;
    public String img_url;
    public String play_url;
    public Stats stats;
    public String content_model;
    public String gdt_sdk;
    public String ad_id;
    public String sdk_type;
    public String direction;

    /** Ads loaded for this slot, and the hot comments shown over the video; not from the server. */
    public transient CustomAdData mETKuaiMaAdData;
    public transient ToutiaoAdBean mTiaoAdsBean;
    public transient List<VideoHotCommentBean> mHotCommentList;

    public static class Stats {
        public long click;
        public long praise;
        public long comment;
        /** 1 when the user has praised the video. */
        public int has_praised;
    }
}

package cn.ralvitor.ecalendar.bean;

import cn.ralvitor.ecalendar.bean.net.AdDexIconBean;

/**
 * One operations or third-party ad entry. AdList.parse fills most fields from the ad JSON;
 * the splash and card code set the rest (showInterval, showTimes, hasLoadBottomAdSdk ...) directly.
 */
public class AdItem {

    public long id;
    public String dexId = "";
    public String key = "";
    public String keyName = "";
    public String title = "";
    public String subtitle = "";
    public String desc = "";
    public String actionUrl = "";
    public String actionTitle = "";
    public String actionType = "";
    public String iconUrl = "";
    public String icon = "";
    public String imageUrl = "";
    public String appImageUrl = "";
    public String coverImageUrl = "";
    public String bgUrl = "";
    public String bannerCArc = "";
    public String bannerCBut = "";
    public String images = "";
    public String npath = "";
    public String returnType = "";
    public String innerType = "";
    public String category = "";
    public String shape = "";
    public String shapeJson = "";
    public String domain = "";
    public String advertiser = "";
    public String postShare = "";
    public String callbackData = "";
    public String extJson = "";
    public String viewOther = "";
    public String clickOther = "";
    public String dspDownload = "";
    public int postId;
    public int requireUserId;
    public int inbox = 1;
    public int isHot;
    public int isAnchor;
    public int fixOrder;
    public int totalPage;
    public int pageSize;
    public int order;
    public int flag = 1;
    public int adFlag;
    public int statFlag;
    public boolean isRedRemind;
    public long redRemindTime;

    // 音乐
    public String music = "";
    public String musicName = "";
    public String musicSinger = "";
    public String musicUrlAction = "";
    public String musicFrom = "";
    public String musicSourceUrl = "";

    // 展示时间与频次
    public long startTime;
    public long endTime;
    public long limitTime;
    public int limitView;
    public long delayTime;
    public int duration;
    public int showDuration;
    public long showInterval;
    public int showTimes;
    public int priority;

    // 第三方广告
    public String sdk = "";
    public String sourceType = "";
    public String adId = "";
    public String backupAdId = "";
    public String backupSdk = "";
    public String thirdPartyId = "";
    public String hasLoadBottomAdSdk = "";
    public String positionId = "";
    public long posId;
    public String adText = "";
    public int shieldVip;

    // 统计
    public String eventArgs = "";
    public String reportArgs = "";
    public String trackParams = "";
    public int trackingData;
    public int trackUrls;
    public int statsTag;
    public String tongjiUrl = "";
    public String clickStatUrl = "";

    // 唤起
    public String pkg = "";
    public String packageName = "";
    public String wakeUpLink = "";
    public AdDexIconBean multIcons;

    /**
     * Ads flagged with shieldVip 1 may be hidden for members with active sync.
     */
    public boolean canHide() {
        return shieldVip == 1;
    }

    /**
     * An ad that brings its own icons for given days ("mult_icons").
     */
    public boolean isIconAd() {
        return multIcons != null && !multIcons.list.isEmpty();
    }

    /**
     * flag 0 marks an entry switched off on the server.
     */
    public boolean isClosed() {
        return flag == 0;
    }

    /**
     * True once a set stop time has passed. 0 means no stop time.
     */
    public boolean isExpired() {
        return endTime > 0 && System.currentTimeMillis() > endTime;
    }
}

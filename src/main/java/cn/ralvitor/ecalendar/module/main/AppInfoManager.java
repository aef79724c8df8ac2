/*
 * Process-wide singleton holding app runtime state: the channel, ad and permission flags, a cached
 * copy of the user's sync settings, the calendar card list and a JSON config. init reads the
 * channel first and then loads the rest. loadPermissionChannel compares against the channel, so it
 * must run after init or setChannel; otherwise it compares against null. Sync queries combine the
 * login state from AccountManager2 with either the cached settings bean or fresh reads from
 * SyncManager.
 */
package cn.ralvitor.ecalendar.module.main;

import android.content.Context;

import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.SyncSettingsBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardBean;
import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardListBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.calendar.data.CalendarCardRepository;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>Description: 维护App运行时所需信息的类 </p>
 */
public class AppInfoManager {

    private static AppInfoManager instance;

    private String channel;
    // 是否屏蔽加载广告
    private boolean blockLoadAds;
    // 是否是有权限的渠道
    private boolean hasPermissionChannel;
    // 是否允许加载广告的标记
    private boolean syncFlag;

    /**
     * Created eagerly so loadSyncSettings can write into it; refreshSyncSettings replaces it with
     * a new bean after logout.
     */
    private SyncSettingsBean syncSettings = new SyncSettingsBean();

    private List<CalendarCardBean> cardList;
    private JSONObject jsonConfig;


    public static AppInfoManager getInstance() {
        if (instance == null) {
            synchronized (AppInfoManager.class) {
                if (instance == null) {
                    instance = new AppInfoManager();
                }
            }
        }
        return instance;
    }

    private AppInfoManager() {
    }

    public void init() {
        channel = ChannelHelper.getChannel(ApplicationManager.context);
        // True only when the ad-block setting is on and the channel appears in the
        // BLOCK_AD_CHANNELS metadata; with the setting off it is false for any channel. This reads
        // channel, so the assignment above must come first.
        blockLoadAds = SettingsManager2.getInstance(ApplicationManager.context).isAdBlockEnabled()
                && StringUtils.contains(ChannelHelper.getMetaData(ApplicationManager.context, "BLOCK_AD_CHANNELS"), channel);
        loadSyncSettings();
        loadCalendarCards();
        loadJsonConfig();

        String info = "init app info:" +
                "\n" + "channel=" + channel +
                "\n" + "isBlockLoadAds=" + blockLoadAds;

        Logger.d(info);
    }

    public void setChannel(String channel) {
        // An empty value never replaces the current channel.
        if (!StringUtils.isEmpty(channel)) {
            this.channel = channel;
        }
    }

    public String getChannel() {
        // Before init, or when the stored channel is empty, the helper is asked again on each
        // call; the result is not cached.
        if (StringUtils.isEmpty(channel)) {
            return ChannelHelper.getChannel(ApplicationManager.context);
        } else {
            return channel;
        }
    }

    public void loadPermissionChannel(Context context) {
        if (context != null) {
            hasPermissionChannel = StringUtils.contains(ChannelHelper.getMetaData(context, "PERMISSION_CHANNEL"), channel);
        }
    }

    public boolean hasPermission() {
        return hasPermissionChannel;
    }

    /**
     * 是否允许加载广告
     */
    public boolean isAdAllowed() {
        // Both the sync flag and the ad setting must be on. The flag starts false, so ads stay off
        // until setSyncFlag(true) is called.
        return syncFlag && SettingsManager2.getInstance(ApplicationManager.context).isAdEnabled();
    }

    public void setSyncFlag(boolean syncFlag) {
        this.syncFlag = syncFlag;
    }

    // 刷新同步状态
    public void refreshSyncSettings() {
        boolean isLogined = AccountManager2.isLoggedIn(ApplicationManager.context);
        // When logged in, only the switch and recovery time are refreshed, and the profile fields
        // from loadSyncSettings stay. When logged out, the whole bean is replaced, which drops
        // those fields.
        if (isLogined) {
            if (syncSettings != null) {
                syncSettings.syncSwitch = SyncManager.getInstance(ApplicationManager.context).getSyncSwitch();
                syncSettings.autoRecoveryTime = SyncManager.getInstance(ApplicationManager.context).getAutoRecoveryTime();
            }
        } else {
            syncSettings = new SyncSettingsBean();
        }
    }

    // 更新同步状态
    public void updateSyncSettings(int syncSwitcher, long autoRecoverySeconds) {
        boolean isLogined = AccountManager2.isLoggedIn(ApplicationManager.context);
        if (isLogined) {
            SyncManager.getInstance(ApplicationManager.context).setSyncSwitch(syncSwitcher);
            SyncManager.getInstance(ApplicationManager.context).setAutoRecoveryTime(autoRecoverySeconds);
            // Re-reading keeps the cached bean in step with what was just written, so isSyncActive
            // sees the new values. When logged out, nothing is written.
            refreshSyncSettings();
        }
    }

    public boolean isSyncActive() {
        boolean isLogined = AccountManager2.isLoggedIn(ApplicationManager.context);
        if (!isLogined) {
            return false;
        }
        if (syncSettings != null) {
            // autoRecoveryTime is compared with the wall clock in milliseconds. With the switch at
            // 1 and a time an hour ahead, this is true; it turns false once that time passes,
            // without any further call.
            return syncSettings.syncSwitch == 1 && System.currentTimeMillis() < syncSettings.autoRecoveryTime;
        }
        return SyncManager.getInstance(ApplicationManager.context).getSyncSwitch() == 1 && System.currentTimeMillis() < SyncManager.getInstance(ApplicationManager.context).getAutoRecoveryTime();
    }

    // 直接读取最新的同步状态
    public boolean isSyncActiveFresh() {
        boolean isLogined = AccountManager2.isLoggedIn(ApplicationManager.context);
        if (!isLogined) {
            return false;
        }
        // Skips the cached bean and asks SyncManager on every call, so it reflects changes made
        // without updateSyncSettings.
        return SyncManager.getInstance(ApplicationManager.context).getSyncSwitch() == 1 && System.currentTimeMillis() < SyncManager.getInstance(ApplicationManager.context).getAutoRecoveryTime();
    }

    /**
     * Copies the full account profile and sync state from SyncManager into the existing bean. Only
     * init calls it, so later changes reach the bean only through refreshSyncSettings, which
     * updates just the switch and recovery time.
     */
    private void loadSyncSettings() {
        SyncManager syncManager = SyncManager.getInstance(ApplicationManager.context);
        syncSettings.uid = syncManager.getUid();
        syncSettings.userKey = syncManager.getUserKey();
        syncSettings.userName = syncManager.getUserName();
        syncSettings.nickName = syncManager.getNickName();
        syncSettings.avatar = syncManager.getAvatar();
        syncSettings.phone = syncManager.getPhone();
        syncSettings.email = syncManager.getEmail();
        syncSettings.gender = syncManager.getGender();
        syncSettings.birthday = syncManager.getBirthday();
        syncSettings.signature = syncManager.getSignature();
        syncSettings.province = syncManager.getProvince();
        syncSettings.city = syncManager.getCity();
        syncSettings.district = syncManager.getDistrict();
        syncSettings.occupation = syncManager.getOccupation();
        syncSettings.level = syncManager.getLevel();
        syncSettings.points = syncManager.getPoints();
        syncSettings.loginType = syncManager.getLoginType();
        syncSettings.openId = syncManager.getOpenId();
        syncSettings.unionId = syncManager.getUnionId();
        syncSettings.accessToken = syncManager.getAccessToken();
        syncSettings.bindPhone = syncManager.getBindPhone();
        syncSettings.registerTime = syncManager.getRegisterTime();
        syncSettings.passwordSet = syncManager.isPasswordSet() ? 1 : 0;
        syncSettings.lastLoginTime = syncManager.getLastLoginTime();
        syncSettings.deviceId = syncManager.getDeviceId();
        syncSettings.syncSwitch = syncManager.getSyncSwitch();
        syncSettings.autoRecoveryTime = syncManager.getAutoRecoveryTime();
    }

    public void loadCalendarCards() {
        String json = SettingsManager2.getInstance(ApplicationManager.context).getCalendarCardsJson();
        // An empty stored string or a null parse result leaves cardList as it was.
        if (!StringUtils.isEmpty(json)) {
            CalendarCardListBean bean = new CalendarCardRepository().parseCardList(json);
            if (bean != null) {
                cardList = bean.data;
                if (cardList != null && !cardList.isEmpty()) {
                    // 去掉广告卡片，并在末尾追加编辑卡片
                    List<CalendarCardBean> localAdList = new ArrayList<>();
                    // Ad cards are collected first and removed afterwards, because removing from
                    // the list inside the for-each loop would throw
                    // ConcurrentModificationException.
                    for (CalendarCardBean cardBean : cardList) {
                        if (StringUtils.equals(cardBean.module_type, "dt_ad")) {
                            localAdList.add(cardBean);
                        }
                    }
                    if (!localAdList.isEmpty()) {
                        cardList.removeAll(localAdList);
                    }
                    // For example, cards A, dt_ad, B become A, B, local_edit. An empty card list
                    // gets no edit card.
                    CalendarCardBean addCardBean = new CalendarCardBean();
                    addCardBean.module_type = "local_edit";
                    cardList.add(addCardBean);
                }
            }
        }
    }

    private void loadJsonConfig() {
        jsonConfig = CalendarCardRepository.readJsonConfig();
    }

    public List<CalendarCardBean> getCardList() {
        // Returns the shared list itself, so a caller's changes are seen by every other user of
        // the manager.
        return cardList;
    }

    public void setCardList(List<CalendarCardBean> cardList) {
        this.cardList = cardList;
    }

    public JSONObject getJsonConfig() {
        return jsonConfig;
    }

    /**
     * Simple mode comes from the json config, which init loads; before that it is off.
     */
    public boolean isSimpleMode() {
        // optInt yields 0 when simple_mode is missing or not numeric, so only a value of 1 turns
        // the mode on.
        return jsonConfig != null && jsonConfig.optInt("simple_mode") == 1;
    }

    /**
     * One-key login is offered while the server's sy_login switch is on.
     */
    public boolean isShanyanAvailable() {
        return SettingsManager2.getInstance(ApplicationManager.context).isSyLoginOpen();
    }

}

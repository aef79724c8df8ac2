package cn.ralvitor.ecalendar.bean;

/**
 * Snapshot of the signed-in user's account and sync settings. Sync is on while syncSwitch is 1
 * and the clock is before autoRecoveryTime (ms).
 */
public class SyncSettingsBean {
    public String uid = "";
    public String userKey = "";
    public String userName = "";
    public String nickName = "";
    /** Set when nickName is a new name to send to the server. */
    public boolean nickChanged;
    public String avatar = "";
    public String phone = "";
    public String email = "";
    public int gender;
    public String birthday = "";
    public String signature = "";
    public String province = "";
    public String city = "";
    public String district = "";
    public String occupation = "";
    public int level;
    public int points;
    public int loginType;
    public String openId = "";
    public String unionId = "";
    public String accessToken = "";
    public String bindPhone = "";
    public long registerTime;
    public int passwordSet;
    public long lastLoginTime;
    public String deviceId = "";
    public int syncSwitch;
    public long autoRecoveryTime;
}

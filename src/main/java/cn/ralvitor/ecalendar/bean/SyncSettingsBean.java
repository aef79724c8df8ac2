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

    // The profile as the profile page edits it.
    public String location = "";
    public String address = "";
    /** 1 solar birthday, 0 lunar. */
    public int calendarType = 1;
    public int phoneBound;
    /** 0 no password set yet. */
    public int passwordState;
    public String realName = "";
    /** HHmm, or "-1" when unknown. */
    public String birthTime = "";
    public String birthAddress = "";
    public int syncCount;
    public long syncTime;
    /** The new avatar picture, before it is uploaded. */
    public android.graphics.Bitmap avatarBitmap;

    // Which fields the user changed since the last save.
    public boolean avatarChanged;
    public boolean sexChanged;
    public boolean birthdayChanged;
    public boolean addressChanged;
    public boolean realNameChanged;
    public boolean signatureChanged;

    public void resetChangeFlags() {
        nickChanged = false;
        avatarChanged = false;
        sexChanged = false;
        birthdayChanged = false;
        addressChanged = false;
        realNameChanged = false;
        signatureChanged = false;
    }
}

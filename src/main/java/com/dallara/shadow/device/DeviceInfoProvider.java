/*
 * Supplies the device, OS, screen, telephony, location and region values of the AdInfo contract by
 * delegating to helper utilities, Build constants and shared singletons. Most string getters pass
 * their result through the shared SdkContext's emptyToNullText, so callers get that normalised
 * form rather than raw helper text. Those getters call SdkContext.getInstance(), so they need
 * SdkContext.create to have run first. The class itself caches only the unique id, which it
 * computes once and keeps in a static field. The location getters fall back to 0 when no GeoPoint
 * is available.
 */
package com.dallara.shadow.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dallara.shadow.api.AdInfo;
import com.dallara.shadow.params.LocationHelper;
import com.dallara.shadow.params.VtaHelper;
import com.dallara.shadow.util.CellInfoUtil;
import com.dallara.shadow.util.DeviceUtil;
import com.dallara.shadow.util.GeoPoint;
import com.dallara.shadow.util.IdentityUtil;
import com.dallara.shadow.util.LocationProvider;

import java.security.MessageDigest;
import java.util.TimeZone;

/**
 * 设备信息较多，这里合理分类和封装
 */
public class DeviceInfoProvider implements AdInfo {

    public Context context;

    public DeviceInfoProvider(Context context) {
        // Storing the application context rather than the caller's context keeps this long-lived
        // provider from holding an Activity; a null argument throws here.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getSerial() {
        // Like every emptyToNullText wrapper in this class, this throws NullPointerException if
        // SdkContext.getInstance() is still null.
        return SdkContext.getInstance().emptyToNullText(CellInfoUtil.getSerial(context));
    }

    @Override
    public String getMacAddress() {
        return SdkContext.getInstance().emptyToNullText(IdentityUtil.getMacAddress(context));
    }

    @Override
    public String getAndroidId() {
        return SdkContext.getInstance().emptyToNullText(IdentityUtil.getAndroidId(context));
    }

    @Override
    public String getOsName() {
        return "Android";
    }

    @Override
    public String getOsVersionName() {
        // The release is prefixed, so a release of "13" gives "Android 13"; getOsRelease returns
        // the bare release.
        return "Android " + Build.VERSION.RELEASE;
    }

    @Override
    public String getHostName() {
        // A dot is prepended and then every dot becomes '0', so the result always starts with '0'.
        // Unlike getMacAddress, the value is not normalised, and a null address gives "0null".
        return ("." + IdentityUtil.getMacAddress(context)).replace(".", "0");
    }

    @Override
    public String getSdkId() {
        return "1";
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * Static, so the id is shared by every provider instance and lasts for the process; nothing
     * here resets it.
     */
    public static String cachedId;

    @Override
    public String getUniqueId() {
        // isEmpty is also true for null, so the first call, or any call after hashing returned
        // null, builds the id.
        if (TextUtils.isEmpty(cachedId)) {
            // The current time makes the id differ on every process start, even on the same
            // device. A null boot time or IMEI is appended as the text "null".
            long ts = System.currentTimeMillis();
            StringBuilder builder = new StringBuilder();
            builder.append(ts)
                   .append(getBootTime())
                   .append(getImei());
            // Keeps only the middle 16 hex digits of the MD5, as md5Short describes.
            cachedId = md5Short(builder.toString());
        }
        return cachedId;
    }

    /**
     * Returns characters 8 through 23 of the 32-digit MD5 hex, which is 16 hex digits. Returns
     * null if hashing failed.
     */
    public static String md5Short(String message) {
        String enc = null;
        try {
            enc = md5Hex(message);
            if (enc != null) {
                // substring(8, 24) on a 32-character string drops 8 characters at each end,
                // leaving 16.
                enc = enc.substring(8, 24);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enc;
    }

    /**
     * Produces the lowercase hex of the 16-byte MD5 digest, which is 32 characters. getBytes uses
     * the platform default charset. A null message throws inside the try block, so the result is
     * null.
     */
    public static String md5Hex(String message) {
        String ret = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bt = md5.digest(message.getBytes());
            String strHex;
            StringBuffer sb = new StringBuffer();
            for (byte b : bt) {
                // Masking with 0xFF turns the signed byte into 0..255, so byte -1 prints as "ff"
                // and not "ffffffff".
                strHex = Integer.toHexString(0xFF & b);
                // Values below 16 give one hex digit, so a 0 is prepended (0x0a becomes "0a") to
                // keep two characters per byte.
                if (strHex.length() < 2) {
                    sb.append(0);
                }
                sb.append(strHex);
            }
            ret = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public int getScreenWidth() {
        return CellInfoUtil.getScreenWidth(context);
    }

    @Override
    public int getScreenHeight() {
        return CellInfoUtil.getScreenHeight(context);
    }

    @Override
    public float getFontScale() {
        return CellInfoUtil.getFontScale(context);
    }

    @Override
    public int getRotation() {
        return CellInfoUtil.getRotation(context);
    }

    @Override
    public int getDeviceType() {
        return 0;
    }

    @Override
    public String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getBuildSerial() {
        return SdkContext.getInstance().emptyToNullText(CellInfoUtil.getBuildSerial(context));
    }

    @Override
    public int getDensityDpi() {
        return DeviceUtil.getDensityDpi(context);
    }

    @Override
    public int getDensity() {
        return DeviceUtil.getDensity(context);
    }

    @Override
    public String getImei() {
        return SdkContext.getInstance().emptyToNullText(CellInfoUtil.getImei(context));
    }

    @Override
    public String getImsi() {
        return SdkContext.getInstance().emptyToNullText(CellInfoUtil.getImsi(context));
    }

    @Override
    public float getLatitude() {
        GeoPoint location = LocationProvider.getLocation(context);
        // A missing location gives 0, the same value as a real coordinate of 0.
        return location == null ? 0 : location.latitude;
    }

    @Override
    public float getLongitude() {
        GeoPoint location = LocationProvider.getLocation(context);
        return location == null ? 0 : location.longitude;
    }

    @Override
    public long getUptime() {
        // Returns the time that LocationProvider reports for its location, not a device uptime.
        return LocationProvider.getLocationTime(context);
    }

    @Override
    public String getCarrier() {
        return SdkContext.getInstance().emptyToNullText(CellInfoUtil.getCarrier(context));
    }

    @Override
    public String getBootTime() {
        return SdkContext.getInstance().emptyToNullText(CellInfoUtil.getBootTime(context));
    }

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public boolean isRooted() {
        return CellInfoUtil.isRooted(context);
    }

    @Override
    public String getScreenSize() {
        // Width and height are joined with '*', so 1080 and 2340 give "1080*2340"; this value
        // skips emptyToNullText.
        return CellInfoUtil.getScreenWidth(context) + "*" + CellInfoUtil.getScreenHeight(context);
    }

    @Override
    public String getDisplayInfo() {
        return SdkContext.getInstance().emptyToNullText(DeviceUtil.getDisplayInfo(context));
    }

    @Override
    public String getPackageName() {
        // The package name comes from the SdkContext's application, not from this provider's
        // stored context.
        return SdkContext.getInstance().emptyToNullText(SdkContext.getInstance().getContext().getPackageName());
    }

    @Override
    public String getTimeZone() {
        // Asks for the short, standard-time name, so the result does not change when daylight time
        // is in effect.
        return SdkContext.getInstance().emptyToNullText(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
    }

    @Override
    public String getCountry() {
        // The region values come from the LocationHelper singleton, not from this provider's
        // context.
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getCountry());
    }

    @Override
    public String getProvince() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getProvince());
    }

    @Override
    public String getCity() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getCity());
    }

    @Override
    public String getPosition() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getPosition());
    }

    @Override
    public String getPlat() {
        // The plat and qid values come from the VtaHelper singleton.
        return SdkContext.getInstance().emptyToNullText(VtaHelper.getInstance().getPlat());
    }

    @Override
    public String getQid() {
        return SdkContext.getInstance().emptyToNullText(VtaHelper.getInstance().getQid());
    }

    @Override
    public String getCountryName() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getCountryName());
    }

    @Override
    public String getProvinceName() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getProvinceName());
    }

    @Override
    public String getPositionName() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getPositionName());
    }

    @Override
    public String getCityName() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getCityName());
    }

    @Override
    public String getClientStation() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getClientStation());
    }

    @Override
    public String getHispidc() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getHispidc());
    }

    @Override
    public String getHispid() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getHispid());
    }

    @Override
    public String getHiscidc() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getHiscidc());
    }

    @Override
    public String getHiscid() {
        return SdkContext.getInstance().emptyToNullText(LocationHelper.getInstance().getHiscid());
    }

}

/*
 * Collects the reported user id, a reason value of 6, the app's version code and a zh_CN locale,
 * adds the common parameters, and returns what NetworkManager.request yields.
 */
package cn.ralvitor.ecalendar.tools.life.net;

import android.content.Context;

import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import java.util.Hashtable;
import java.util.Map;

/**
 * Sends a user report through a synchronous request and returns its result to the caller.
 */
public class ReportSender {
    /**
     * Any exception, including a failed package lookup, is printed and leaves the empty string as
     * the result.
     */
    public String sendReport(Context context, String userId) {
        Hashtable<String, String> hashtable = new Hashtable<>();
        String result ="";
        try {
            // Hashtable rejects null values, so a null userId throws here and the method returns
            // an empty string.
            hashtable.put("illegal_uid", userId);
            hashtable.put("report_reason", String.valueOf(6));
            hashtable.put("local_svc_version", "" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            hashtable.put("locale", "zh_CN");
            NetworkManager.addCommonParams(context, (Map) hashtable);
            result = NetworkManager.getInstance().request(ApiUrls.REPORT_USER_URL, hashtable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}

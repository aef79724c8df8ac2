package cn.ralvitor.ecalendar.tools.share;

import android.content.Context;
import android.content.Intent;

import cn.ralvitor.ecalendar.common.BroadcastHelper;

/**
 * The outcome of the last share to WeChat, as WXEntryActivity receives it: the flags, and a
 * broadcast ACTION_SHARE_RESULT with the int extra "result" (0 shared, 1 cancelled, 2 failed).
 */
public class ShareUtils {
    public static final String ACTION_SHARE_RESULT = "cn.ralvitor.ecalendar_ACTION_SHARE_RESULT";
    public static boolean isShareSuccess;
    public static boolean isShareCancel;
    public static boolean isShareFail;

    public static void notifyShareResult(Context context, int result) {
        BroadcastHelper.sendBroadcast(context, new Intent(ACTION_SHARE_RESULT).putExtra("result", result));
    }
}

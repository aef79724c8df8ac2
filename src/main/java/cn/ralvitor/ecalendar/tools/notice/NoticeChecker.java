package cn.ralvitor.ecalendar.tools.notice;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataFestivalBean;

/**
 * Checks on birthday and festival records.
 */
public class NoticeChecker {

    /**
     * Whether the record has a web page on the server (its blessing page), which is the case once
     * it has been synced and got a server id.
     */
    public static boolean hasWebPage(Context context, EcalendarTableDataFestivalBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.serverId);
    }
}

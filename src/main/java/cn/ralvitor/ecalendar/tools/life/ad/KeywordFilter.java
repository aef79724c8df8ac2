/*
 * Checks a string against the blocked keywords stored in settings as one '#'-separated string. It
 * returns true as soon as any keyword is found as a substring.
 */
package cn.ralvitor.ecalendar.tools.life.ad;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.common.SettingsManager2;

public class KeywordFilter {

    /**
     * 判断字符串是否包含屏蔽关键词
     *
     * @param str     字符串
     * @param context 上下文对象
     * @return true：包含；false：不包含
     */
    public static boolean containsBlockedWord(String str, Context context) {
        SettingsManager2 settings = SettingsManager2.getInstance(context);
        String keywords = settings.getBlockedKeywords();
        // No stored keywords means nothing is blocked.
        if (TextUtils.isEmpty(keywords)) {
            return false;
        }
        String[] words = keywords.split("#");
        if (words.length == 0) {
            return false;
        }
        for (String word : words) {
            // The match is case-sensitive: with keywords "loan#bet", "Bet now" is not blocked but
            // "best loan" is.
            if (str.contains(word)) {
                return true;
            }
        }
        return false;
    }
}

package cn.ralvitor.ecalendar.tools.notice;

import java.util.HashMap;
import java.util.Map;

/**
 * Short names of festivals whose full names are too long for a small cell.
 */
public class NoticeTextMapper {
    public static final Map<String, String> shortNames = new HashMap<>();

    static {
        shortNames.put("国际劳动妇女节", "妇女节");
        shortNames.put("国际劳动节", "劳动节");
        shortNames.put("国际儿童节", "儿童节");
        shortNames.put("中国共产党建党节", "建党节");
        shortNames.put("中国人民解放军建军节", "建军节");
        shortNames.put("中华人民共和国国庆节", "国庆节");
    }
}

package cn.ralvitor.ecalendar.tools.life.message;

import cn.ralvitor.ecalendar.bean.net.PrivateMessageItemBean;

/**
 * A row of a private chat: type 0 a time label, 1 a tip line (tipText), 2 a message of this
 * account, 3 a message of the other user (bean).
 */
public class ChatItem {
    public int type;
    public PrivateMessageItemBean bean;
    public long time;
    public String tipText;
}

package cn.ralvitor.ecalendar.bean.net;

/**
 * One private message, as the backend lists and pushes it, parsed with Gson. type 1 is text, 2
 * a picture (content is its URL, or the local path until it is sent); status 1 sent, 100 sending,
 * 101 failed, 2 to 4 refused by the backend.
 */
public class PrivateMessageItemBean {
    public long messageId;
    public String localMsgId;
    public int type;
    public int status;
    public long sendTime;
    public UserInfo userInfo;
    public Message message;

    public static class UserInfo {
        /**
         * Id of the sending user.
         */
        public long sender;
        public String name;
        public String avatar;
    }

    public static class Message {
        public String content;
        public String width;
        public String height;
    }
}

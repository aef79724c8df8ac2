package cn.ralvitor.ecalendar.bean.net;

/**
 * Private message pushed to the user, parsed with Gson.
 */
public class PrivateMessageItemBean {
    public UserInfo userInfo;

    public static class UserInfo {
        /**
         * Id of the sending user.
         */
        public long sender;
    }
}

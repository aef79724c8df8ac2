package cn.ralvitor.ecalendar.bean.net.mine;

/**
 * A pop-up of the mine page: picture, title, subtitle, button text and the address it opens.
 */
public class MinePopBean {

    public static class PopBean {
        public String title;
        public String sub_title;
        public String button;
        public String image;
        public String action_url;
    }
}

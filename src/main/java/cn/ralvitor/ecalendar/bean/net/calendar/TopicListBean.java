/*
 * Holds one topic of the topic card. title and summary start null.
 */
package cn.ralvitor.ecalendar.bean.net.calendar;

import java.util.ArrayList;
import java.util.List;

/**
 * A topic of the topic card: title, summary, pictures and its comment count.
 */
public class TopicListBean {
    private String title;
    private String summary;
    /**
     * Starts as an empty list and getImgs returns this same list, so a caller's changes alter the
     * bean.
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Starts non-null, so getStats().getComment() gives 0 rather than failing when nothing is
     * filled.
     */
    private Stats stats = new Stats();

    public static class Stats {
        private int comment;

        public int getComment() {
            return comment;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public Stats getStats() {
        return stats;
    }
}

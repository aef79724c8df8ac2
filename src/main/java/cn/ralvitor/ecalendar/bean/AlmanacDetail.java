package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * Personal almanac (fortune) result. code 1000 means success.
 */
public class AlmanacDetail {
    public int code;
    public int status;
    public FortuneScore score;
    public TodayInfo todayInfo;
    /** Week trends of the scores, 7 points each: 0 overall, 1 love, 2 wealth, 3 career. */
    public ArrayList<Trend> trends;
    public TaoHua taohua;
    public Fortune fortune;
    public Analysis analysis;
    /** Today's fortune of the person in the backend's answer. */
    public Fortune data;

    /**
     * Today's fortune of the person: overall score and the love, work and money parts.
     */
    public static class Fortune {
        public String name;
        public int score;
        public Part love;
        public Part work;
        public Part money;
    }

    public static class Part {
        public int score;
    }

    public static class Analysis {
        public Summary summary;
    }

    public static class Summary {
        public String love;
        public String work;
        public String money;
    }

    public static class FortuneScore {
        public int total;
        public Score love = new Score();
        public Score career = new Score();
        public Score wealth = new Score();
    }

    public static class Score {
        public int value;
    }

    /** The day's texts and lucky things of the person. */
    public static class TodayInfo {
        public Descriptions descriptions;
        public String wealthDirection;
        public ArrayList<String> luckyNumbers = new ArrayList<>();
        public String colorImageUrl;
        public String luckyColor;
        public String luckyFoods;
        public String todayDesc;
        public String comment;
        public Product product;
    }

    public static class Descriptions {
        public String summary;
        public String love;
        public String career;
        public String wealth;
    }

    public static class Product {
        public String imageUrl;
        public String title;
        public String desc;
        public String linkUrl;
    }

    public static class Trend {
        public ArrayList<Integer> points;
    }

    /** Peach-blossom (romance) luck; shown for state 0. level 0..2 picks the heart. */
    public static class TaoHua {
        public int state;
        public int score;
        public int level;
        public String tempDesc;
        public String description;
    }
}

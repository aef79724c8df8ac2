package cn.ralvitor.ecalendar.bean;

/**
 * Personal almanac (fortune) result. code 1000 means success.
 */
public class AlmanacDetail {
    public int code;
    public FortuneScore fortuneScore;

    public static class FortuneScore {
        public int total;
        public Score loveScore = new Score();
        public Score careerScore = new Score();
        public Score wealthScore = new Score();
    }

    public static class Score {
        public int value;
    }
}

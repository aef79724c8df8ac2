package cn.ralvitor.ecalendar.bean;

/**
 * Personal almanac (fortune) result. code 1000 means success.
 */
public class AlmanacDetail {
    public int code;
    public int status;
    public FortuneScore fortuneScore;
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
        public Score loveScore = new Score();
        public Score careerScore = new Score();
        public Score wealthScore = new Score();
    }

    public static class Score {
        public int value;
    }
}

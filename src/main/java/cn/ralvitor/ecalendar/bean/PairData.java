package cn.ralvitor.ecalendar.bean;

import org.json.JSONObject;

/**
 * The backend's pairing of two signs: four scores from 0 to 10 (love, friendship, marriage,
 * family), the texts about the pair and the picture to share.
 */
public class PairData {
    public Scores scores;
    public String starText = "";
    public String loveYuanfenText = "";
    public String zhenyanText = "";
    public String shareImage = "";

    public static class Scores {
        public String love = "";
        public String auo = "";
        public String wed = "";
        public String kinship = "";
    }

    /**
     * Reads the "data" object of the reply; a missing scores object leaves scores null.
     */
    public void parse(JSONObject data) {
        JSONObject s = data.optJSONObject("scores");
        if (s != null) {
            scores = new Scores();
            scores.love = s.optString("love");
            scores.auo = s.optString("auo");
            scores.wed = s.optString("wed");
            scores.kinship = s.optString("kinship");
        }
        starText = data.optString("starText");
        loveYuanfenText = data.optString("loveYuanfenText");
        zhenyanText = data.optString("zhenyanText");
        shareImage = data.optString("shareImage");
    }
}

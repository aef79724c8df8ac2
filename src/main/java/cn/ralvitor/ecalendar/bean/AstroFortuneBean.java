/*
 * Holds one horoscope record. toJson and parseJson use the same 21 keys, named exactly as the
 * fields, so a cached string read back restores every field. getCacheKey joins astroKey and date
 * into the key under which that string is stored. Adding a field needs a matching put in toJson
 * and a matching opt in parseJson. Otherwise it is lost on the round trip.
 */
package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Horoscope of one sign for one date and period. status 1 means the data is valid. Scores run
 * from 0 to 5. toJson and parseJson round-trip the bean for the cache.
 */
public class AstroFortuneBean {
    public int status;
    public String date = "";
    public String astroKey = "";
    public String sourceName = "";
    public String sourceUrl = "";
    public int overallScore;
    public int loveScore;
    public int workScore;
    public int wealthScore;
    public String healthIndex = "";
    public String matchSign = "";
    public String luckyColor = "";
    public String luckyNumber = "";
    public String luckyOrientation = "";
    public String luckyMonth = "";
    public String fortuneText = "";
    public String loveText = "";
    public String careerText = "";
    public String wealthText = "";
    public String monthAdvantage = "";
    public String monthDisadvantage = "";

    /**
     * Cache key of this sign and date.
     */
    public String getCacheKey() {
        // For astroKey "k" and date "d" this gives "AstroFortune_k_d". With an empty date it gives
        // "AstroFortune_k_", so both fields should be set before the key is used.
        return "AstroFortune_" + astroKey + "_" + date;
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("status", status);
            // In org.json, putting a null value removes the key. parseJson then reads that missing
            // key back as "", so a null string field returns as "".
            obj.put("date", date);
            obj.put("astroKey", astroKey);
            obj.put("sourceName", sourceName);
            obj.put("sourceUrl", sourceUrl);
            obj.put("overallScore", overallScore);
            obj.put("loveScore", loveScore);
            obj.put("workScore", workScore);
            obj.put("wealthScore", wealthScore);
            obj.put("healthIndex", healthIndex);
            obj.put("matchSign", matchSign);
            obj.put("luckyColor", luckyColor);
            obj.put("luckyNumber", luckyNumber);
            obj.put("luckyOrientation", luckyOrientation);
            obj.put("luckyMonth", luckyMonth);
            obj.put("fortuneText", fortuneText);
            obj.put("loveText", loveText);
            obj.put("careerText", careerText);
            obj.put("wealthText", wealthText);
            obj.put("monthAdvantage", monthAdvantage);
            obj.put("monthDisadvantage", monthDisadvantage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * Null, empty or malformed input leaves the bean unchanged; missing keys become 0 or "".
     */
    public void parseJson(String str) {
        if (str == null || str.length() == 0) {
            return;
        }
        try {
            // Only this constructor can throw here, since the opt calls never do. So either every
            // field is replaced or, on malformed text, none is.
            JSONObject obj = new JSONObject(str);
            // optInt also converts numeric strings, so "3" gives 3. Missing or non-numeric values
            // give 0.
            status = obj.optInt("status");
            date = obj.optString("date");
            astroKey = obj.optString("astroKey");
            sourceName = obj.optString("sourceName");
            sourceUrl = obj.optString("sourceUrl");
            // Scores are stored as read. Nothing here keeps them within 0 to 5.
            overallScore = obj.optInt("overallScore");
            loveScore = obj.optInt("loveScore");
            workScore = obj.optInt("workScore");
            wealthScore = obj.optInt("wealthScore");
            healthIndex = obj.optString("healthIndex");
            matchSign = obj.optString("matchSign");
            luckyColor = obj.optString("luckyColor");
            luckyNumber = obj.optString("luckyNumber");
            luckyOrientation = obj.optString("luckyOrientation");
            luckyMonth = obj.optString("luckyMonth");
            fortuneText = obj.optString("fortuneText");
            loveText = obj.optString("loveText");
            careerText = obj.optString("careerText");
            wealthText = obj.optString("wealthText");
            monthAdvantage = obj.optString("monthAdvantage");
            monthDisadvantage = obj.optString("monthDisadvantage");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

package cn.ralvitor.ecalendar.bean.net.weather;

import com.google.gson.JsonElement;

import java.util.ArrayList;

/**
 * Response of the minute precipitation API. data is kept as sent; RainInfo is what it holds.
 */
public class WeatherRainBean {
    public int status;
    public JsonElement data;

    /**
     * The rain of the next two hours: the text, a short text for the weather header, the
     * precipitation of each step (mm/h) and a tip.
     */
    public static class RainInfo {
        public String desc = "";
        public String short_desc = "";
        public ArrayList<Float> datas = new ArrayList<>();
        public Tip tip;
    }

    public static class Tip {
        public String title = "";
        public String content = "";
    }
}

/*
 * Parses one task's configuration JSON into progress targets, end state, the default flow and
 * video ad page types, and the shared ad config. comStatus, dfPageTypeFlow, dfPageTypeVideo and
 * taskTitle are read with strict getters, while the other keys fall back to defaults.
 */
package com.sylavex.cooperativestorelib.main.entity;

import com.sylavex.cooperativestorelib.main.AdConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskConfig {

    public int comStatus;
    public float timeMin;
    public int numNews;
    public int numAdvert;
    public String topDes;
    public int endId;
    public String endStatus;
    public String endTime;
    public String dfPageTypeFlow;
    public String dfPageTypeVideo;
    public String taskTitle;

    /**
     * Not read from JSON; they start at 0 and are left for callers to track.
     */
    public int currentNewsCount;
    public int currentAdCount;
    public AdConfig adConfig;

    public static TaskConfig transEntity(String json){
        TaskConfig entity = new TaskConfig();
        try {
            JSONObject root = new JSONObject(json);
            // A missing comStatus throws at once, so the caught exception leaves every field at
            // its default, adConfig included.
            entity.comStatus = root.getInt("comStatus");
            // Read as a double and narrowed to float, so a timeMin of 1.5 is stored as 1.5.
            entity.timeMin = (float) root.optDouble("timeMin", 0);
            entity.numNews = root.optInt("numNews");
            entity.numAdvert = root.optInt("numAdvert");
            entity.topDes = root.optString("topDes");

            entity.endId = root.optInt("endId");
            entity.endTime = root.optString("endTime");
            entity.endStatus = root.optString("endStatus");

            // Parsing stops at the first missing strict key. If dfPageTypeFlow is absent, that
            // key, dfPageTypeVideo, taskTitle and adConfig stay null, while the lenient fields
            // above are already set.
            entity.dfPageTypeFlow = root.getString("dfPageTypeFlow");
            entity.dfPageTypeVideo = root.getString("dfPageTypeVideo");
            entity.taskTitle = root.getString("taskTitle");

            entity.adConfig = AdConfig.transEntity(root.optJSONObject("advertConfigAll"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}

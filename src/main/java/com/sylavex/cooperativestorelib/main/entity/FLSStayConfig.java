/*
 * Parses the stay-dialog configuration JSON into image URLs, the current config, a list of tasks
 * and the shared ad config. Each task is kept both as a parsed Task and as its raw JSON string,
 * and both lists are read from the same "tasks" array. Parsing never throws: failures are caught
 * and logged, and whatever was filled in so far is returned.
 */
package com.sylavex.cooperativestorelib.main.entity;

import com.sylavex.cooperativestorelib.main.AdConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FLSStayConfig {

    public String imgTop;
    public String imgBtnGoLeave;
    public String imgBtnGoContinue;
    public String configNow;
    public List<Task> tasks;
    public List<String> taskJson;

    public AdConfig advertConfigAll;

    /**
     * If json is not a valid object, every field stays null. Missing string keys become "", and a
     * missing "tasks" array gives two empty lists.
     */
    public static FLSStayConfig transJson(String json){
        FLSStayConfig config = new FLSStayConfig();
        try {
            JSONObject object = new JSONObject(json);

            config.imgTop = object.optString("imgTop");
            config.imgBtnGoLeave  = object.optString("imgBtnGoLeave");
            config.imgBtnGoContinue  = object.optString("imgBtnGoContinue");
            config.configNow  = object.optString("configNow");
            // Both lists come from the same array, so tasks.get(i) and taskJson.get(i) describe
            // the same entry as long as every element is an object.
            config.tasks = transJSONArray(object.optJSONArray("tasks"));
            config.taskJson = transJSONArrayString(object.optJSONArray("tasks"));
            config.advertConfigAll = AdConfig.transEntity(object.optJSONObject("advertConfigAll"));

        }catch (JSONException e){
            e.printStackTrace();
        }

        return config;
    }

    /**
     * An element that is not a JSON object makes getJSONObject throw, which ends the loop, so the
     * list keeps only the tasks before that element.
     */
    public static List<Task> transJSONArray(JSONArray array){
        List<Task> list = new ArrayList<>();
        if(array == null){
            return list;
        }

        try {

            for (int i = 0; i < array.length(); i++) {
                JSONObject jObj = array.getJSONObject(i);
                if (jObj != null) {
                    list.add(Task.transJSONObject(jObj));
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Stores each task object in its compact org.json string form, without mapping it to fields,
     * so keys that Task does not model are kept.
     */
    public static List<String> transJSONArrayString(JSONArray array){
        List<String> list = new ArrayList<>();
        if(array == null){
            return list;
        }

        try {

            for (int i = 0; i < array.length(); i++) {
                JSONObject jObj = array.getJSONObject(i);
                if (jObj != null) {
                    list.add(jObj.toString());
                }
            }

        }catch (JSONException e){
            e.printStackTrace();
        }

        return list;
    }

    public static class Task{
        public String id;
        public String sourceType;
        public String title;
        public String subTitle;
        public int comStatus;

        public String imgRightBtn;

        public String wordFuhao;
        public String wordLeft;
        public String wordRight;
        public String wordMiddle;

        /**
         * Writes the same ten keys that transJSONObject reads. org.json's put removes a key when
         * its value is null, so null fields are left out instead of being written as null.
         */
        public static String transToJson(Task entity){
            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("id",entity.id);
                jsonObject.put("sourceType",entity.sourceType);
                jsonObject.put("title",entity.title);
                jsonObject.put("subTitle",entity.subTitle);
                jsonObject.put("comStatus",entity.comStatus);

                jsonObject.put("imgRightBtn",entity.imgRightBtn);
                jsonObject.put("wordFuhao",entity.wordFuhao);
                jsonObject.put("wordLeft",entity.wordLeft);
                jsonObject.put("wordRight",entity.wordRight);
                jsonObject.put("wordMiddle",entity.wordMiddle);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject.toString();
        }

        /**
         * Missing keys never fail: optString gives "" and optInt gives 0, so an empty object
         * yields a Task with empty strings and comStatus 0.
         */
        public static Task transJSONObject(JSONObject taskObject){

            Task task = new Task();
            task.id =  taskObject.optString("id");
            task.sourceType =  taskObject.optString("sourceType");
            task.title =  taskObject.optString("title");
            task.subTitle =  taskObject.optString("subTitle");
            task.comStatus =  taskObject.optInt("comStatus");

            task.imgRightBtn =  (taskObject.optString("imgRightBtn"));

            task.wordFuhao =  (taskObject.optString("wordFuhao"));
            task.wordLeft =  (taskObject.optString("wordLeft"));
            task.wordRight =  (taskObject.optString("wordRight"));
            task.wordMiddle =  (taskObject.optString("wordMiddle"));

            return task;
        }

    }
}

/*
 * Maps one task-list item from the page's JSON into display fields and a list of image URLs. Items
 * whose type is "advert" always get an empty image list, and every other item copies the images
 * array as strings.
 */
package com.sylavex.cooperativestorelib.main.entity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskEntity {

    public String title;
    public String pageType;
    public String type;
    public int imgCount;
    public String leftBottom;
    public String rightBottom;
    public String url;
    public List<String> images;

    /**
     * Lenient getters fill the plain fields, so missing keys give "" or 0. imgCount is read
     * independently and is not checked against the size of the images list.
     */
    public static TaskEntity transEntity(JSONObject object){
        TaskEntity entity = new TaskEntity();
        try {
            entity.title = object.optString("title");
            entity.pageType = object.optString("pageType");
            entity.type = object.optString("type");
            entity.imgCount = object.optInt("imgCount");
            entity.leftBottom = object.optString("leftBottom");
            entity.rightBottom = object.optString("rightBottom");
            entity.url = object.optString("url");

            JSONArray array = object.optJSONArray("images");
            List<String> is = new ArrayList<>();
            // Advert items keep an empty list even when an images array is present. Because type
            // is never null after optString, this comparison cannot throw.
            if(!entity.type.equals("advert")){
                if(array!=null && array.length() > 0){
                    for (int i = 0; i < array.length(); i++) {
                        Log.d("TASK","-------解析数据 images ="+array.getString(i));
                        is.add(array.getString(i));
                    }
                }
            }
            // images is always non-null when parsing completes; if getString fails partway
            // through, the exception is caught and images stays null.
            entity.images = is;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return entity;
    }
}

package cn.ralvitor.ecalendar.common.text;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import cn.ralvitor.log.Logger;

/**
 * JSON text to bean with Gson. parse and parseObject are the same as fromJson under the names
 * some callers use. Bad or empty JSON gives null.
 */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            Logger.error("JsonUtils parse failed: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }
}

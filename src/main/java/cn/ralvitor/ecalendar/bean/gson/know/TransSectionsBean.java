package cn.ralvitor.ecalendar.bean.gson.know;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The sections of a course and the one opened, handed to the section page as JSON
 * (extra "str_content").
 */
public class TransSectionsBean {
    public int current_position;
    public ArrayList<TransSectionsDataBean> dataList = new ArrayList<>();

    public static String toJson(TransSectionsBean bean) {
        return new Gson().toJson(bean);
    }

    /** null when the text is no such JSON. */
    public static TransSectionsBean fromJson(String json) {
        try {
            return new Gson().fromJson(json, TransSectionsBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}

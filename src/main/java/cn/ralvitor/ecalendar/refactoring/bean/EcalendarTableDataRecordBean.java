package cn.ralvitor.ecalendar.refactoring.bean;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.refactoring.bean.data.Peoples;
import cn.ralvitor.ecalendar.refactoring.bean.data.PlaceItem;
import cn.ralvitor.ecalendar.refactoring.bean.data.ReferItem;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEventBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A note or schedule record. The data column holds JSON with the keys of DataRecordBean
 * (medias, peoples, place, refer, end_date, stop_date, is_allday); repeating records also keep a
 * comma-separated "times" list of minutes of the day.
 */
public class EcalendarTableDataRecordBean extends EcalendarTableDataBean {

    public DataRecordBean recordData;
    public RepeatInfo repeatInfo;
    /**
     * The whole data JSON, read by the detail title of special records.
     */
    public JSONObject detailInfo;
    public String ring = "";
    /**
     * The title as loaded, before any display change.
     */
    public String originalTitle = "";
    /**
     * Set for rows that come from the system calendar.
     */
    public SystemEventBean sysCalendarData;
    /**
     * When the reminder rings: the start less the advance.
     */
    public int remindYear;
    public int remindMonth;
    public int remindDate;
    public int remindHour;
    public int remindMinute;

    public static class RepeatInfo {
        /**
         * Minutes of the day, comma-separated, e.g. "480,1290".
         */
        public String times = "";
    }

    /**
     * Fills recordData, repeatInfo and detailInfo from the data JSON. Empty or malformed JSON
     * leaves all three null.
     */
    public void parseData(String data) {
        recordData = null;
        repeatInfo = null;
        detailInfo = null;
        if (data == null || data.length() == 0) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(data);
            detailInfo = obj;
            DataRecordBean bean = new DataRecordBean();
            bean.end_date = obj.optLong("end_date");
            bean.stop_date = obj.optLong("stop_date");
            bean.is_allday = obj.optInt("is_allday");
            JSONArray medias = obj.optJSONArray("medias");
            for (int i = 0; medias != null && i < medias.length(); i++) {
                JSONObject m = medias.optJSONObject(i);
                if (m != null) {
                    MediaItem item = new MediaItem();
                    item.path = m.optString("path");
                    item.type = m.optInt("type");
                    bean.medias.add(item);
                }
            }
            JSONArray peoples = obj.optJSONArray("peoples");
            for (int i = 0; peoples != null && i < peoples.length(); i++) {
                JSONObject p = peoples.optJSONObject(i);
                if (p != null) {
                    Peoples people = new Peoples();
                    people.name = p.optString("name");
                    people.phone = p.optString("phone");
                    people.icon = p.optString("icon");
                    people.type = p.optInt("type");
                    bean.peoples.add(people);
                }
            }
            JSONObject place = obj.optJSONObject("place");
            if (place != null) {
                bean.place.name = place.optString("name");
                bean.place.address = place.optString("address");
                bean.place.x = place.optString("x");
                bean.place.y = place.optString("y");
            }
            JSONObject refer = obj.optJSONObject("refer");
            if (refer != null) {
                bean.refer = new ReferItem();
                bean.refer.name = refer.optString("name");
                bean.refer.url = refer.optString("url");
                bean.refer.postid = refer.optString("postid");
                bean.refer.picurl = refer.optString("picurl");
            }
            recordData = bean;
            if (obj.has("times")) {
                repeatInfo = new RepeatInfo();
                repeatInfo.times = obj.optString("times");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The data JSON for the current recordData, keeping other keys of the current data. Without
     * recordData the current data is returned unchanged.
     */
    public String buildDataJson() {
        if (recordData == null) {
            return data;
        }
        JSONObject obj;
        try {
            obj = new JSONObject(data == null || data.length() == 0 ? "{}" : data);
        } catch (JSONException e) {
            obj = new JSONObject();
        }
        try {
            obj.put("end_date", recordData.end_date);
            obj.put("stop_date", recordData.stop_date);
            obj.put("is_allday", recordData.is_allday);
            JSONArray medias = new JSONArray();
            if (recordData.medias != null) {
                for (MediaItem item : recordData.medias) {
                    JSONObject m = new JSONObject();
                    m.put("path", item.path);
                    m.put("type", item.type);
                    medias.put(m);
                }
            }
            obj.put("medias", medias);
            JSONArray peoples = new JSONArray();
            if (recordData.peoples != null) {
                for (Peoples people : recordData.peoples) {
                    JSONObject p = new JSONObject();
                    p.put("name", people.name);
                    p.put("phone", people.phone);
                    p.put("icon", people.icon);
                    p.put("type", people.type);
                    peoples.put(p);
                }
            }
            obj.put("peoples", peoples);
            PlaceItem place = recordData.place;
            if (place != null) {
                JSONObject placeObj = new JSONObject();
                placeObj.put("name", place.name);
                placeObj.put("address", place.address);
                placeObj.put("x", place.x);
                placeObj.put("y", place.y);
                obj.put("place", placeObj);
            }
            if (recordData.refer != null) {
                JSONObject refer = new JSONObject();
                refer.put("name", recordData.refer.name);
                refer.put("url", recordData.refer.url);
                refer.put("postid", recordData.refer.postid);
                refer.put("picurl", recordData.refer.picurl);
                obj.put("refer", refer);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * A record without a server id has never been uploaded, so unless it is deleted (flag 7) it
     * still counts as added (flag 5).
     */
    public void initSyncStatus() {
        if ((sid == null || sid.length() == 0) && flag != 7) {
            flag = 5;
        }
    }

    /**
     * Rich notes keep markup in the title. Unless keepMarkup is set, the title becomes its plain
     * text; an empty result falls back to the first line of the note.
     */
    public void updateTitle(boolean keepMarkup) {
        if (keepMarkup) {
            return;
        }
        String text = title == null ? "" : title.replaceAll("<[^>]*>", "").trim();
        if (text.length() == 0 && note != null) {
            text = note.replaceAll("<[^>]*>", "").trim();
            int end = text.indexOf('\n');
            if (end > 0) {
                text = text.substring(0, end);
            }
        }
        title = text;
    }
}

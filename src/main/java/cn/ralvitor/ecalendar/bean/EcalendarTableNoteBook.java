package cn.ralvitor.ecalendar.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A note as a page writes it: the date and time it is for (year ... minute, endYear ...
 * endMinute), its text, where it comes from (sourceType, tag) and whether it rings (alarmFlag).
 */
public class EcalendarTableNoteBook extends EcalendarTableDataBean {
    public int endDate;
    public int sourceType;
    public int status;
    public int alarmFlag;
    public int subType;
    /** The sync state of the row (flag): 5 for a new row that is not synced yet. */
    public int syncFlag = 5;
    public String tag = "";

    /**
     * The note's extra data, kept in the data column: where it comes from.
     */
    public String buildData() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("source_type", sourceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}

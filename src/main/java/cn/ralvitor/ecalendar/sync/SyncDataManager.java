/*
 * Turns local calendar rows that are waiting to sync into JSON for upload, working through
 * CalendarDbManager cursors. buildUploadArray handles category rows and uploads their local images
 * first. collectPendingItems splits data rows into ready JSON objects and record beans that still
 * have local media, and getItemJson builds the JSON for one record. All of them share one
 * singleton holding the application context and a GUID prefix read once at construction, which
 * becomes the prefix of every "uuid" value. cursorToJson depends on queryUnsyncedData and
 * queryRecord returning columns in the same fixed order.
 */
package cn.ralvitor.ecalendar.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.CalendarItemBean;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ImageUploader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;

import java.util.ArrayList;
import java.util.Observable;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncDataManager extends Observable {
    private static SyncDataManager instance;
    private Context mContext;
    private String mUUID = "";

    private SyncDataManager(Context context){
        mContext = context;

        // The GUID is read only once, so every uuid this instance builds uses the value that was
        // stored when getInstance was first called.
        mUUID = SettingsManager.getInstance(context).getPostGuid();
    }

    public static SyncDataManager getInstance(Context context){
        if(instance == null){
            // Keeping the application context rather than the caller's stops the long-lived
            // singleton from holding on to an Activity.
            instance = new SyncDataManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Builds one JSON entry per unsynced category row, based on its flag; local images are
     * uploaded and written back before the entry is built, and some rows are deleted locally
     * instead of being sent.
     */
    public JSONArray buildUploadArray(){
        CalendarDbManager dbManager = CalendarDbManager.getInstance(mContext);

        //get data from calendar db
        Cursor c = dbManager.queryUnsyncedCategories();
        ArrayList<CalendarItemBean> data = new ArrayList<CalendarItemBean>();
        if(c != null && c.moveToFirst()){
            do{
                CalendarItemBean item = new CalendarItemBean();
                // Columns 7 and 8 of the category cursor are not read; the indexes here must match
                // the column order of queryUnsyncedCategories.
                item.id = c.getInt(0);
                item.serverId = c.getString(1);
                item.flag = c.getInt(2);
                item.syncStatus = c.getInt(3);
                item.name = c.getString(4);
                item.image = c.getString(5);
                item.time = c.getLong(6);
                item.sortOrder = c.getInt(9);
                item.status = c.getInt(10);
                data.add(item);
            }while (c.moveToNext());
        }

        // The cursor is closed before any network upload, so no cursor stays open while the
        // uploads run.
        if(c != null) c.close();

        //build json array
        JSONArray jArr = new JSONArray();
        ImageUploader imgUploader = null;
        for(CalendarItemBean item: data){

            try{
                // Only a non-empty path that does not start with "http:" counts as a local image
                // still to upload; rows with flag 7 are skipped because they never send catimage.
                if(!TextUtils.isEmpty(item.image) && !item.image.startsWith("http:") && item.flag != 7){
                    // The uploader is created lazily and reused, so no uploader is built when no
                    // row has a local image.
                    if(imgUploader == null){
                        imgUploader = new ImageUploader(mContext);
                    }

                    JSONObject uploadJson = imgUploader.upload(item.image);

                    // Only a status string of "1000" replaces the local path with the returned url
                    // and saves it through updateGroup, so a later run skips that image; otherwise
                    // the entry is still sent with the local path.
                    if(uploadJson.has("status") && uploadJson.getString("status").equals("1000")){
                        item.image = uploadJson.getString("url");
                        dbManager.updateGroup(item);
                    }
                }
            }catch (Exception e1){
                e1.printStackTrace();
            }

            try{
                if(item.flag == 5){
                    JSONObject jObj = new JSONObject();
                    // The uuid is the GUID followed by the local id, e.g. GUID "abc" and id 12
                    // give "abc12".
                    jObj.put("action", "A");
                    jObj.put("catname", item.name);
                    jObj.put("ctype", "NOTE");
                    jObj.put("catimage", item.image);
                    jObj.put("uuid", mUUID + item.id);

                    jArr.put(jObj);
                }else if(item.flag == 6){
                    JSONObject jObj = new JSONObject();
                    // A row that already has a server id is sent as "E" with catid; with an empty
                    // server id it falls back to an "A" entry keyed by uuid. A null serverId is
                    // not equal to "" and so also takes the "E" branch.
                    if (!"".equals(item.serverId)) {
                        jObj.put("action", "E");
                        jObj.put("catid", item.serverId);
                    } else {
                        jObj.put("action", "A");
                        jObj.put("uuid", mUUID + item.id);
                    }
                    jObj.put("catname", item.name);
                    jObj.put("ctype", "NOTE");
                    jObj.put("catimage", item.image);

                    jArr.put(jObj);
                }else if(item.flag == 7){
                    // A flag-7 row that never got a server id is only deleted locally and adds
                    // nothing to the array; rows with flags other than 5, 6 and 7 are skipped
                    // silently.
                    if(!"".equals(item.serverId)){
                        JSONObject jObj = new JSONObject();
                        jObj.put("action", "D");
                        jObj.put("ctype", "NOTE");
                        jObj.put("catid", item.serverId);

                        jArr.put(jObj);
                    }else{
                        dbManager.deleteGroup(item.id);
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        data.clear();

        return jArr;
    }

    /**
     * Fills the two caller-supplied lists from unsynced data rows and returns the totals of local
     * media still to upload as {images, videos, audio}.
     */
    public int[] collectPendingItems(ArrayList<JSONObject> jsonData, ArrayList<EcalendarTableDataBean> prepareData) {
        int img_num = 0;
        int video_num = 0;
        int audio_num = 0;

        CalendarDbManager dbManager = CalendarDbManager.getInstance(mContext);
        Cursor c = dbManager.queryUnsyncedData();
        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    int albumId = c.getInt(0);
                    String contentId = c.getString(1);
                    int catType = c.getInt(2);
                    int catContentType = c.getInt(5);

                    // A catType-7 row with no content id is deleted locally and never sent.
                    if (catType == 7 && TextUtils.isEmpty(contentId)) {
                        dbManager.deleteData(albumId);
                    } else {
                        String preLoadData = c.getString(26);
                        // preloaded items are skipped
                        if (TextUtils.isEmpty(preLoadData) || !preLoadData.contains("preLoadData_")) {
                            boolean hasImgs = false;
                            // Only these content types are scanned for media; rows of any other
                            // type always go straight to jsonData.
                            if (catContentType == 1 || catContentType == 3 || catContentType == 8
                                    || catContentType == 2 || catContentType == 5 || catContentType == 10) {
                                int[] imgNum = countMediaFiles(c.getString(25));
                                // Any local image, video or audio sends the row to prepareData
                                // instead of jsonData and adds its counts to the totals; e.g.
                                // counts {2,1,0} add 2 to img_num and 1 to video_num.
                                if (imgNum[0] + imgNum[1] + imgNum[2] > 0) {
                                    img_num += imgNum[0];
                                    video_num += imgNum[1];
                                    audio_num += imgNum[2];
                                    hasImgs = true;
                                }
                            }

                            if (!hasImgs) {
                                JSONObject item = cursorToJson(c);
                                if (item != null) {
                                    jsonData.add(item);
                                }
                            } else {
                                EcalendarTableDataRecordBean newBean = new EcalendarTableDataRecordBean();
                                newBean.id = c.getInt(0);
                                newBean.sid = c.getString(1);
                                newBean.flag = c.getInt(2);
                                newBean.syncStatus = c.getInt(3);
                                newBean.timestamp = c.getLong(4);
                                newBean.lineType = c.getInt(5);
                                newBean.subCatId = c.getInt(28);
                                newBean.title = c.getString(6);
                                newBean.note = c.getString(7);
                                newBean.data = c.getString(25);
                                newBean.otherData = c.getString(26);
                                newBean.time = c.getLong(27);

                                newBean.parseData(newBean.data);

                                prepareData.add(newBean);
                            }
                        }
                    }
                } while (c.moveToNext());
            }
            c.close();
        }

        return new int[]{img_num, video_num, audio_num};
    }

    /**
     * Returns the upload JSON for one record, or null when the cursor is null, the record is
     * missing, or the row is deleted locally instead.
     */
    public JSONObject getItemJson(int calId){
        CalendarDbManager dbManager = CalendarDbManager.getInstance(mContext);
        Cursor cursor = dbManager.queryRecord(calId);

        JSONObject json = null;
        if(cursor != null){
            if(cursor.moveToFirst()){
                String contentId = cursor.getString(1);
                int catType = cursor.getInt(2);
                //a deleted item that never reached the server is only removed locally
                if(catType == 7 && TextUtils.isEmpty(contentId)){
                    dbManager.deleteData(calId);
                }else{
                    json = cursorToJson(cursor);
                }
            }

            cursor.close();
        }

        return json;
    }

    /**
     * Maps the current cursor row to an upload object with action, category ids, uuid or
     * contentId/tx, contentType and, unless the action is "D", a nested content object.
     */
    private JSONObject cursorToJson(Cursor c){
        JSONObject item = new JSONObject();
        JSONObject content = new JSONObject();
        try {
            int albumId = c.getInt(0);
            String contentId = c.getString(1);
            int catType = c.getInt(2);
            long create = c.getLong(4);
            int catContentType = c.getInt(5);

            String action;
            // catType 6 becomes "E" only with a content id, and without one it falls to "A";
            // catType 7 is always "D".
            if(catType == 6 && !TextUtils.isEmpty(contentId)){
                action = "E";
            }else if(catType == 7){
                action = "D";
            }else{
                action = "A";
            }

            item.put("action", action);

            int categoryId = c.getInt(8);
            String catId = "";
            // A negative category id leaves catid empty; otherwise the category's column-1 value
            // is looked up through getCatId.
            if(categoryId >= 0){
                catId = getCatId(categoryId);
            }

            String subCatId = String.valueOf(c.getInt(28));
            // A stored sub category of 0 gets a fixed default per content type, e.g. content type
            // 2 with 0 becomes "1003"; other types keep "0".
            if(catContentType == 8 && subCatId.equals("0")) subCatId = "8001";
            else if(catContentType == 2 && subCatId.equals("0")) subCatId = "1003";
            else if(catContentType == 4 && subCatId.equals("0")) subCatId = "4001";
            else if(catContentType == 5 && subCatId.equals("0")) subCatId = "5014";
            else if(catContentType == 3 && subCatId.equals("0")) subCatId = "1000";

            item.put("catid", catId);
            item.put("sub_catid", subCatId);

            // Entries with action "A" are keyed by uuid; "E" and "D" entries send the server
            // contentId and column 4 as tx.
            if("A".equals(action)){
                item.put("uuid", mUUID + albumId);
            }else{
                item.put("contentId", contentId);
                item.put("tx", create);
            }

            switch (catContentType){
                case 1:
                    item.put("contentType", "NOTE");
                    break;
                case 2:
                    item.put("contentType", "FESTIVAL");
                    break;
                case 3:
                    item.put("contentType", "EVENT");
                    break;
                case 4:
                    item.put("contentType", "TODO");
                    break;
                case 5:
                    item.put("contentType", "ALERT");
                    break;
                case 8:
                    item.put("contentType", "REC");
                    break;
                case 10:
                    item.put("contentType", "ARTICLE");
                    break;
                // Any content type not listed, including 0 and 6, is sent as NOTE.
                default:
                    item.put("contentType", "NOTE");
                    break;
            }

            // "D" entries carry no content object, only the header fields.
            if(!action.equals("D")){
                content.put("title", c.getString(6));
                content.put("note", c.getString(7));
                content.put("catId", catId);
                content.put("isRing", c.getInt(9));
                content.put("ring", c.getString(10));
                content.put("isNormal", c.getInt(11));
                content.put("syear", c.getInt(12));
                content.put("smonth", c.getInt(13));
                content.put("sdate", c.getInt(14));
                content.put("shour", c.getInt(15));
                content.put("sminute", c.getInt(16));
                content.put("nyear", c.getInt(17));
                content.put("nmonth", c.getInt(18));
                content.put("ndate", c.getInt(19));
                content.put("nhour", c.getInt(20));
                content.put("nminute", c.getInt(21));
                content.put("advance", c.getLong(22));
                content.put("cycle", c.getInt(23));
                content.put("cycleWeek", c.getInt(24));
                // A null data column sends no "data" key; the rest of the content is still attached.
                String data = c.getString(25);
                if(data != null) content.put("data", data.trim());
                content.put("update_time", c.getLong(30));
				content.put("otherData", c.getString(26));
				content.put("time", c.getLong(27));
				content.put("sub_catid", c.getInt(28));
				content.put("format_versioncode", c.getLong(29));
				content.put("star", c.getInt(31));

                item.put("content", content);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        UiUtils.logDebug("SynService--->upload item:" + item);

        return item;
    }

    /**
     * Counts local media referenced by a record's data JSON as {images, videos, audio}; e.g.
     * {"medias":[{"path":"/a.jpg","type":1},{"path":"http:x"}],"cover":"/c.jpg"} gives {2,0,0}.
     */
    public static int[] countMediaFiles(String str) {
        JSONObject json;
        JSONArray jArr;
        int i;
        int[] counts = new int[3];
        String path;
        String action;
        int type;
        String cover;
        JSONObject content;
        try {
            json = new JSONObject(str);
            if (json.has("medias")) {
                JSONArray medias = json.getJSONArray("medias");
                int length = medias.length();
                for (i = 0; i < length; i++) {
                    JSONObject media = medias.getJSONObject(i);
                    if (media.has("path")) {
                        path = media.getString("path");
                    } else {
                        path = "";
                    }
                    if (media.has("action")) {
                        action = media.getString("action");
                    } else {
                        action = "";
                    }
                    // Media with an empty path, an "http:" path or action "D" are not counted.
                    if (!(TextUtils.isEmpty(path) || path.startsWith("http:") || action.equals("D"))) {
                        if (media.has("type")) {
                            type = media.getInt("type");
                        } else {
                            // A media entry without a type is counted as a video.
                            type = 2;
                        }
                        if (type == 1) {
                            counts[0] = counts[0] + 1;
                        } else if (type == 2) {
                            counts[1] = counts[1] + 1;
                        } else if (type == 3) {
                            counts[2] = counts[2] + 1;
                        }
                    }
                }
            }
            // The "image" and "cover" strings each add one image when they hold a local path.
            if (json.has("image")) {
                String img = json.getString("image");
                if (!(TextUtils.isEmpty(img) || img.startsWith("http:"))) {
                    counts[0] = counts[0] + 1;
                }
            }
            if (json.has("cover")) {
                cover = json.getString("cover");
                if (!(TextUtils.isEmpty(cover) || cover.startsWith("http:"))) {
                    counts[0] = counts[0] + 1;
                }
            }
            if (json.has("content")) {
                // optJSONArray ignores a "content" value that is not an array, and optString
                // returns "" for a missing "data" key, so such entries are not counted.
                jArr = json.optJSONArray("content");
                if (jArr != null && jArr.length() > 0) {
                    for (i = 0; i < jArr.length(); i++) {
                        content = jArr.optJSONObject(i);
                        if (content != null && TextUtils.equals("img", content.optString("type"))) {
                            cover = content.optString("data");
                            if (!(TextUtils.isEmpty(cover) || cover.startsWith("http:"))) {
                                counts[0] = counts[0] + 1;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return counts;
    }

    /**
     * Returns column 1 of the group row with this local id, or "" when the cursor is null or has
     * no row.
     */
    private String getCatId(int categoryId){
        String catId = "";
        CalendarDbManager dbManager = CalendarDbManager.getInstance(mContext);
        Cursor c = dbManager.queryGroup(categoryId);
        if(c != null && c.moveToFirst()){
            catId = c.getString(1);
        }

        if(c != null) c.close();

        return catId;
    }
}

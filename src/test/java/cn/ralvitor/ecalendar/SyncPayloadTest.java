/*
 * Checks what SyncDataManager gathers for upload from records and groups put straight into the
 * local database, with no server. Each record is inserted with a flag for its pending change.
 * collectPendingItems fills the given list with one JSON item per record to send and returns an
 * int array, and buildUploadArray returns the groups to send.
 */
package cn.ralvitor.ecalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.sync.SyncDataManager;

/**
 * The upload of unsynced records and groups.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPayloadTest {
    private final AppDriver driver = new AppDriver();

    /**
     * Inserts a record with line type 2 and sub-category 1003, and returns its local row id cast
     * to int.
     */
    private int insert(String title, String sid, int flag) {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = title;
        bean.sid = sid;
        bean.flag = flag;
        bean.lineType = 2;
        bean.subCatId = 1003;
        return (int) CalendarDbManager.getInstance(driver.app()).insert(bean);
    }

    @Test
    public void newChangedAndDeletedRecordsAndGroupsAreSentAsTheirActions() throws Exception {
        CalendarDbManager db = CalendarDbManager.getInstance(driver.app());
        // The three flags each lead to a different outcome. Flag 5 with no sid goes as action A,
        // and flag 6 with sid s-2 goes as E with contentId s-2. Flag 7 with no sid is removed
        // locally and sent nowhere, so only two items come out.
        int added = insert("新的", "", 5);
        insert("改过的", "s-2", 6);
        int localOnly = insert("没上传就删了", "", 7);
        db.insertGroup("工作");

        ArrayList<JSONObject> payload = new ArrayList<>();
        int[] media = SyncDataManager.getInstance(driver.app()).collectPendingItems(payload, new ArrayList<>());
        // For these records, the first entry of the returned array is 0.
        assertEquals(0, media[0]);
        assertEquals(2, payload.size());
        assertEquals("A", payload.get(0).getString("action"));
        // The new record's uuid ends with its local row id.
        assertTrue(payload.get(0).getString("uuid").endsWith(String.valueOf(added)));
        assertEquals("E", payload.get(1).getString("action"));
        assertEquals("s-2", payload.get(1).getString("contentId"));
        Cursor gone = db.queryRecord(localOnly);
        assertFalse(gone.moveToFirst());
        gone.close();

        // The group added by insertGroup goes out once, as action A with its name in catname.
        JSONArray groups = SyncDataManager.getInstance(driver.app()).buildUploadArray();
        assertEquals(1, groups.length());
        assertEquals("A", groups.getJSONObject(0).getString("action"));
        assertEquals("工作", groups.getJSONObject(0).getString("catname"));
    }

    @Test
    public void aNewRecordWithoutDataIsSentWithItsContent() throws Exception {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = "买菜";
        bean.sid = "";
        bean.flag = 5;
        bean.lineType = 4;
        bean.subCatId = 1003;
        // Even with data null, the item must carry a content object holding the title.
        bean.data = null;
        CalendarDbManager.getInstance(driver.app()).insert(bean);

        ArrayList<JSONObject> payload = new ArrayList<>();
        SyncDataManager.getInstance(driver.app()).collectPendingItems(payload, new ArrayList<>());
        assertEquals(1, payload.size());
        assertEquals("买菜", payload.get(0).getJSONObject("content").getString("title"));
    }
}

package cn.ralvitor.ecalendar.refactoring.bean.data;

import java.util.ArrayList;

/**
 * Content of a record's data JSON. Times are in milliseconds, 0 for none.
 */
public class DataRecordBean {
    public long end_date;
    public long stop_date;
    public int is_allday;
    public ArrayList<MediaItem> medias = new ArrayList<>();
    public ArrayList<Peoples> peoples = new ArrayList<>();
    public PlaceItem place = new PlaceItem();
    public ReferItem refer;
    /**
     * Time (ms) of the last occurrence before stop_date.
     */
    public long last_happen_date;
    public String advances;
}

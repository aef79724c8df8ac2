package cn.ralvitor.ecalendar.bus.event;

/**
 * Posted when the user's albums changed; type 0 and 3 change the list of albums.
 */
public class AlbumChangeEvent {
    public int type;
}

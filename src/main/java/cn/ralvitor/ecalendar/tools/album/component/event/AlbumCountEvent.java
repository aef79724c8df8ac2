package cn.ralvitor.ecalendar.tools.album.component.event;

/**
 * Posted with the number of the user's albums.
 */
public class AlbumCountEvent {
    public int count;

    public AlbumCountEvent(int count) {
        this.count = count;
    }
}

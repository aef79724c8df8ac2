package cn.ralvitor.ecalendar.tools.album.component.event;

/**
 * Posted by the album editor's screen once it shows the album page, so the page can point at the
 * screen's confirm button.
 */
public class AlbumEvent {
}

package cn.ralvitor.ecalendar.tools.album.component.event;

/**
 * Posted when the pictures of the album being made changed (order, cover, captions, added or
 * deleted).
 */
public class AlbumPictureChangedEvent {
}

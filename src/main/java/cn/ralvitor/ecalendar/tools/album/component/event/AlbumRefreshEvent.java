package cn.ralvitor.ecalendar.tools.album.component.event;

/**
 * Posted when the album being made was edited (template, music, title, story or author).
 */
public class AlbumRefreshEvent {
}

package cn.ralvitor.ecalendar.tools.album.component.event;

/**
 * Posted when a local track has been uploaded, so the music lists load it.
 */
public class MusicUploadedEvent {
}

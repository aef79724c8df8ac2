package cn.ralvitor.ecalendar.tools.album.component.event;

import cn.ralvitor.ecalendar.bean.net.album.MusicBean;

/**
 * Posted when the user chose a music for the album; from is the "extra_music_from" of the picker.
 */
public class MusicSelectEvent {
    private final int from;
    private final MusicBean music;

    public MusicSelectEvent(int from, MusicBean music) {
        this.from = from;
        this.music = music;
    }

    public int getFrom() {
        return from;
    }

    public MusicBean getMusic() {
        return music;
    }
}

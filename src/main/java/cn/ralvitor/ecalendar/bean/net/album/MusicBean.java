/*
 * Joins a track's data (name, singer, firstChar) with its local source, its upload progress and
 * the row's flags for match, selection and playback. Every field but from has a setter and no
 * setter checks its input, so the flags may be set in any order.
 */
package cn.ralvitor.ecalendar.bean.net.album;

/**
 * A music track of an album. Local tracks (from 0) have ids below -1 and can be uploaded
 * (uploadStatus 0 not yet, 1 uploading, 2 uploaded); a match row stands for "match the music to the
 * album".
 */
public class MusicBean {
    private long id;
    private String name;
    private String singer;
    /**
     * Set by callers as given; nothing here derives it from name.
     */
    private String firstChar;
    /**
     * Has no setter; if nothing fills it, it stays 0, which the class comment reads as a local
     * track.
     */
    private int from;
    private String localPath;
    /**
     * Starts at 0, the not-yet-uploaded state, until setUploadStatus moves it on.
     */
    private int uploadStatus;
    private boolean match;
    /**
     * selected and playing are two independent flags on this one track; nothing here keeps other
     * tracks in step when one is set.
     */
    private boolean selected;
    private boolean playing;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getFirstChar() {
        return firstChar;
    }

    public void setFirstChar(String firstChar) {
        this.firstChar = firstChar;
    }

    public int getFrom() {
        return from;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean isMatch() {
        return match;
    }

    public void setMatch(boolean match) {
        this.match = match;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

package cn.ralvitor.ecalendar.bean.net.album;

/**
 * An album being made: the names of its template and music.
 */
public class AlbumBean {
    private String tplName;
    private String musicName;

    public AlbumBean(String tplName, String musicName) {
        this.tplName = tplName;
        this.musicName = musicName;
    }

    public String getTplName() {
        return tplName;
    }

    public String getMusicName() {
        return musicName;
    }
}

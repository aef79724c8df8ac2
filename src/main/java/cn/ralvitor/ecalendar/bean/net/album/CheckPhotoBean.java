package cn.ralvitor.ecalendar.bean.net.album;

/**
 * A photo of the phone offered for a new album.
 */
public class CheckPhotoBean {
    private String path;

    public CheckPhotoBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}

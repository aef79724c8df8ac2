package cn.ralvitor.ecalendar.bean.net.album;

/**
 * A picture of an album: from the phone (from 0, localPath; localOrg is its rotation in degrees)
 * or already on the server (from 1, netPath). A phone picture is uploaded: status 0 waiting,
 * 1 uploading, 2 uploaded, 3 failed; sdPath keeps the original file when a compressed copy is sent.
 */
public class PictureBean {
    private int from;
    private String netPath;
    private String localPath;
    private int localOrg;
    private String sdPath;
    private int status;
    private boolean cover;
    private String subTitle;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getLocalOrg() {
        return localOrg;
    }

    public void setLocalOrg(int localOrg) {
        this.localOrg = localOrg;
    }

    public void setSdPath(String sdPath) {
        this.sdPath = sdPath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isCover() {
        return cover;
    }

    public void setCover(boolean cover) {
        this.cover = cover;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}

// Stand-in for the maker's download library (suishen.mobi.market.download): how far a download is.
package suishen.mobi.market.download;

public class DownloadProgress {
    public final String url;
    public final long downloaded;
    public final long total;

    public DownloadProgress(String url, long downloaded, long total) {
        this.url = url;
        this.downloaded = downloaded;
        this.total = total;
    }
}

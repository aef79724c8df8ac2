/*
 * Downloads a video from the URL given as the first execute argument into
 * DCIM/Camera/<fileName>.mp4 on external storage. Byte progress and the final result are reported
 * to VideoDownloadListener on the UI thread. An existing file with that name counts as already
 * downloaded. A file whose length differs from the server's Content-Length is deleted, and so is a
 * file left by an exception or a cancel. After a successful result, a media-scanner broadcast
 * makes the file visible to other apps. The listener must be set before execute, because
 * notifyProgress and notifyFinished call it without a null check.
 */
package cn.ralvitor.ecalendar.tools.album.component.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import cn.ralvitor.ecalendar.manager.StorageUtils;

import com.dallara.shadow.util.IoUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloadTask extends AsyncTask<String, Double, Boolean> {

    String fileName = "";
    private Context context;
    private File videoFile;
    private long contentLength;

    public VideoDownloadTask(String fileName, Context context) {
        this.fileName = fileName;
        this.context = context;
    }

    public void setListener(VideoDownloadListener listener) {
        this.listener = listener;
    }

    VideoDownloadListener listener;

    /**
     * Resolved once when the class loads, not per download.
     */
    public static final String externalStorageDir = Environment.getExternalStorageDirectory().toString();

    @Override
    protected Boolean doInBackground(String... strings) {
        return downloadVideo(strings);
    }

    protected Boolean downloadVideo(String... strings) {
        boolean success = false;
        HttpURLConnection con = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            con = (HttpURLConnection) new URL(strings[0]).openConnection();
            con.setConnectTimeout(5 * 1000);
            con.setReadTimeout(10 * 1000);
            con.setRequestProperty("Connection", "Keep-Alive");
            // getContentLength returns -1 when the server sends no length, and that value is then
            // passed to the listener as the progress maximum.
            contentLength = con.getContentLength();
            // Without an available SD card the task fails before creating any directory or file.
            if (!StorageUtils.isSdCardAvailable()) {
                return false;
            }
            File videoPath = new File(externalStorageDir + "/DCIM/Camera");
            long sdCardSize = videoPath.getFreeSpace();
            if (!videoPath.exists())
                videoPath.mkdirs();
            videoFile = new File(videoPath.getPath(), fileName + ".mp4");
            // An existing file ends the task as a success without reading the response, so a file
            // with the same name from elsewhere is kept as is.
            if (videoFile.exists()) {
                return true;
            } else
                videoFile.createNewFile();
            is = con.getInputStream();
            long size = con.getContentLength();
            if (is == null) {
                return false;
            }
            fos = new FileOutputStream(videoFile, false);
            byte[] buffer = new byte[1024];
            int len = 0;
            int total = 0;
            while ((len = is.read(buffer)) != -1) {
                total += len;
                // Each chunk reports (bytes so far, total); for example, after three full
                // 1024-byte reads the listener sees 3072 against the Content-Length.
                publishProgress((double) total, (double) contentLength);
                fos.write(buffer, 0, len);
            }
            fos.close();
            is.close();
            // An unknown length (-1) accepts whatever arrived; otherwise the file must match
            // exactly, so a 4,999,000-byte file against a 5,000,000 header fails and is removed.
            success = contentLength < 0 || videoFile.length() == contentLength || !videoFile.exists();
            if (!success) {
                videoFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The file made for a download that broke off would count as saved on the next try.
            if (videoFile != null) {
                videoFile.delete();
            }
        } finally {
            // closeQuietly tolerates streams that were already closed above or never opened.
            IoUtil.closeQuietly(fos);
            IoUtil.closeQuietly(is);
            if (con != null) {
                con.disconnect();
            }
        }
        return success;
    }

    @Override
    protected void onProgressUpdate(Double... values) {
        notifyProgress(values);
    }

    @Override
    protected void onCancelled() {
        // Removes the partial file when the task is cancelled, because a leftover file would be
        // taken as a finished download next time.
        if (videoFile != null && videoFile.exists()) {
            videoFile.delete();
        }
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        notifyFinished(aBoolean);
    }

    protected void notifyProgress(Double... values) {
        // values[0] is the byte count so far and values[1] the expected total, in the order
        // publishProgress sent them.
        listener.onProgress(values[0], values[1]);
    }

    protected void notifyFinished(Boolean finished) {
        // This also runs for the existing-file shortcut, so a file that was already there is
        // scanned again.
        if (finished && videoFile != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + videoFile)));
        }
        listener.onFinished(finished);
    }

    public interface VideoDownloadListener {
        void onProgress(Double progress, Double max);

        void onFinished(boolean isSuccess);
    }
}

/*
 * Prefetches a video into the global video cache folder as fileId.mp4 on an AsyncTask, resuming a
 * partial file when one exists. download runs on the worker thread: it keeps the path inside the
 * cache folder, asks getContentLength for the full size, then requests the remaining bytes and
 * writes them after the existing ones. Unlike DownloadTask, it accepts an unknown size by asking
 * for an open-ended range, and it reports no percentages. The outcome reaches the PreLoadCallback
 * through handleResult on the UI thread, with errorMessage filled in by download on failure.
 */
package com.obvadex.zkad.download;

import android.os.AsyncTask;

import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.net.ServerDataParser;
import com.obvadex.zkad.net.ZkLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class PreLoadTask extends AsyncTask<String, Integer, Integer> {
    public String url;
    public String fileName;
    /**
     * Set by download only on a failure path and read by handleResult, which AsyncTask runs after
     * the background work returns; it stays null on success.
     */
    public String errorMessage;

    public PreLoadCallback callback;


    public static final int DOWNLOAD_SUCCESS=0;
    public static final int DOWNLOAD_FAILED=1;

    public static final String TAG="PreLoaTask";


    public PreLoadTask(String url, String fileId, PreLoadCallback callback){
        this.url=url;
        // The extension is fixed, so getFileNameWithoutExtension returns fileId unchanged; e.g.
        // "42" becomes "42.mp4" and then "42" again.
        fileName=fileId+".mp4";
        this.callback=callback;

        ZkLog.logDebug(TAG+": fileName:"+fileName);

    }



    @Override
    public Integer doInBackground(String... params) {
        return download(params);
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }


    @Override
    public void onPostExecute(Integer integer) {
        handleResult(integer);
    }


    public Integer download(String... params) {
        long startLength;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        RandomAccessFile fileOutputStream = null;

        try {
            File parentFile = new File(ZkGlobal.getInstance().videCachePath);
            if (!parentFile.exists())
                parentFile.mkdirs();

            File file = new File(ZkGlobal.getInstance().videCachePath,fileName);
            if (!isInsideFolder(ZkGlobal.getInstance().videCachePath, file)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            if (!file.exists()) {
                file.createNewFile();
                startLength = 0;
                ZkLog.logDebug("download file no exist!:");
            } else {
                startLength = file.length();
                ZkLog.logDebug("startLength:"+startLength);
            }
            ZkLog.logDebug("download path:"+file.getPath());
            //获得原始文件长度
            long contentLength=getContentLength(url);

            ZkLog.logDebug("contentLength:"+contentLength);


            // Only a known length (above 0) that equals startLength counts as an already
            // complete file.
            if (contentLength > 0 && contentLength == startLength) {
                return DOWNLOAD_SUCCESS;
            }

            // An unknown length (0 or -1) does not stop the download: the range then reads
            // "bytes=startLength-", which asks for everything from the offset to the end.
            URL target = new URL(url);
            connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            //设置获取实体数据的范围
            connection.setRequestProperty("Range", "bytes=" + startLength + "-" + (contentLength > 0 ? String.valueOf(contentLength) : ""));



            connection.connect();
            ZkLog.logDebug("downloadtask length:"+connection.getContentLength());

            fileOutputStream = new RandomAccessFile(file, "rwd");
            fileOutputStream.seek(startLength);

            int length;
            byte[] buf = new byte[1024 * 4];
            int responeCode=connection.getResponseCode();
            ZkLog.logDebug("download task responeCode:"+responeCode);
            if(responeCode== HttpURLConnection.HTTP_PARTIAL
                    || responeCode == HttpURLConnection.HTTP_OK){
                // A 200 response carries the whole file rather than the requested range, so the
                // file is cut to zero and rewritten from the start, even when startLength was
                // already 0.
                if (responeCode == HttpURLConnection.HTTP_OK) {
                    fileOutputStream.setLength(0);
                    fileOutputStream.seek(0);
                }
                inputStream = connection.getInputStream();
                // The loop only copies bytes, with no publishProgress call, and the total is not
                // checked against contentLength.
                while ((length = inputStream.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, length);
                }
                return DOWNLOAD_SUCCESS;

            }else{

                ZkLog.logDebug("download task fail:"+responeCode);
                errorMessage="暂无需要的资源类型,请稍后再试!";
                return DOWNLOAD_FAILED;
            }


        } catch (Throwable e) {
            e.printStackTrace();
            // The full stack trace text becomes the message passed to onFailed.
            errorMessage =ServerDataParser.stackTraceToString(e);
            ZkLog.logDebug("DownLoad Exception:"+errorMessage);

            return DOWNLOAD_FAILED;
        } finally {
            // Runs after every return, including the early success taken before any connection
            // exists.
            if (connection != null) {
                connection.disconnect();
            }

            try{
                if (inputStream != null)
                    inputStream.close();

                if (fileOutputStream != null)
                    fileOutputStream.close();

                ZkLog.logDebug("download task finally step");



            }catch (Exception e){
                e.printStackTrace();

            }

        }
    }
    /**
     * Only logs the value; no progress reaches the callback.
     */
    public void  updateProgress(Integer... values){
        ZkLog.logDebug("preload progress:"+values[0]);
    }

    /**
     * download returns only 0 or 1, and both are distinct cases here, so each outcome reaches
     * exactly one callback method.
     */
    public void  handleResult(Integer result){
        switch (result){
            case DOWNLOAD_SUCCESS:
                ZkLog.logDebug("onPostExecute DOWNLOAD_SUCCESS");
                callback.onSuccess();

                break;
            case DOWNLOAD_FAILED:
                ZkLog.logDebug("onPostExecute DOWNLOAD_FAILED");
                callback.onFailed(errorMessage);
                break;

            default:
                break;
        }
    }


    public String getFileNameWithoutExtension(){
        return  fileName.substring(0,fileName.lastIndexOf("."));
    }

    /**
     * Same canonical path check as in DownloadTask: a fileId containing "../" that leaves the
     * cache folder makes download throw and report DOWNLOAD_FAILED.
     */
    private static boolean isInsideFolder(String folder, File file) throws IOException {
        String base = new File(folder, ".").getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }


    /**
     * Reads only the headers of a full GET. It returns the length for a 200 response, 0 for
     * another status or a missing length, and -1 if the request throws; download treats 0 and -1
     * alike as an unknown size.
     */
    private long getContentLength(String url){

        HttpURLConnection connection = null;
        try{
            long contentLength=-1;

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            int responseCode=connection.getResponseCode();
            if(responseCode==HttpURLConnection.HTTP_OK)
                contentLength=connection.getContentLength();

            if(contentLength<=0){
                return 0;
            }else{
                return contentLength;
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(connection!=null){
                try{
                    connection.disconnect();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }

        return -1;
    }

    public interface PreLoadCallback{
        void onSuccess();
        void onFailed(String errorMessage);
    }
}

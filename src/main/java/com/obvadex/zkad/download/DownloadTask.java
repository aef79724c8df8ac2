/*
 * Downloads one URL into a named file under the global download folder on an AsyncTask, resuming
 * from the bytes already on disk. doDownload runs on the worker thread: it checks that the target
 * stays inside the folder, asks getContentLength for the full size, then requests the missing byte
 * range and appends it to the file while publishing percentages. updateProgress and handleResult
 * run on the UI thread through the AsyncTask callbacks. They forward throttled progress and the
 * final result to the listener, both using the same folder plus fileName path. The progress field
 * links these steps, so a failure reports the last percentage reached.
 */
package com.obvadex.zkad.download;

import android.os.AsyncTask;

import com.obvadex.zkad.global.ZkGlobal;
import com.obvadex.zkad.listener.DownloadListener;
import com.obvadex.zkad.net.ZkLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<String, Integer, Integer> {



    public String fileName;

    public String url;

    /**
     * Last percentage passed to the listener; updateProgress compares against it to drop repeats,
     * and handleResult hands it to onFailed.
     */
    public int progress=0;



    public DownloadListener listener;


    public static final int DOWNLOAD_SUCCESS=0;
    public static final int DOWNLOAD_FAILED=1;

    public static boolean sRunning=false;

    /**
     * Shares the value 1 with DOWNLOAD_FAILED, so the DOWNLOAD_ERROR case in handleResult also
     * matches every DOWNLOAD_FAILED result, and both reach onFailed.
     */
    public static final int DOWNLOAD_ERROR=1;

    public DownloadTask(String url,String fileName,DownloadListener listener){
        this.url=url;
        this.fileName=fileName;
        this.listener=listener;
        ZkLog.logDebug("DownloadTask: fileName:"+fileName);



    }




    @Override
    public Integer doInBackground(String... params) {
        return doDownload(params);
    }




    @Override
    public void onProgressUpdate(Integer... values) {
        updateProgress(values);
    }


    @Override
    public void onPostExecute(Integer integer) {
        handleResult(integer);

    }






    //后台运行的方法，可以运行非UI线程，不能设置UI线程的显示，如果要刷新UI就需要
    //调用publishProgress刷新，这里会回调到updateProgress
    public Integer doDownload(String... params){
        long startLength;
        long contentLength;
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        RandomAccessFile fileOutputStream = null;

        try {
            File parentFile = new File(ZkGlobal.getInstance().downLoadPath);
            if (!parentFile.exists())
                parentFile.mkdirs();

            File file = new File(ZkGlobal.getInstance().downLoadPath,fileName);
            if (!isInsideFolder(ZkGlobal.getInstance().downLoadPath, file)) {
                throw new IOException("Invalid file name: " + fileName);
            }
            // A missing file is created empty and the download starts at byte 0; an existing file
            // is treated as a partial download, and its length becomes the resume offset.
            if (!file.exists()) {
                file.createNewFile();

                startLength = 0;
                ZkLog.printDebug(true,"download file no exist!:");
            } else {
                startLength = file.length();
                ZkLog.printDebug(true,"startLength:"+startLength);
            }
            //获得原始文件长度
            contentLength=getContentLength(url);
            ZkLog.printDebug(true,"contentLength:"+contentLength);

            // getContentLength returns 0 when the length is unknown, and the range and progress
            // below need the length, so that case is reported as failure.
            if (contentLength <= 0) {
                return DOWNLOAD_FAILED;
            }
            // A file already as long as the remote size is taken as complete, and no range is
            // requested.
            if (contentLength == startLength) {
                return DOWNLOAD_SUCCESS;
            }

            URL target = new URL(url);
            connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("GET");
            // Asks for an uncompressed body so the streamed bytes match the size from
            // getContentLength that file.length() is compared against.
            connection.setRequestProperty("Accept-Encoding","identity");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            //设置获取实体数据的范围
            connection.setRequestProperty("Range", "bytes=" + startLength + "-" + contentLength);
            connection.connect();
            ZkLog.logDebug("downloadtask length:"+connection.getContentLength());

            // Mode rwd writes each chunk through to storage, and seeking to startLength appends
            // after the bytes kept from an earlier run.
            fileOutputStream = new RandomAccessFile(file, "rwd");
            fileOutputStream.seek(startLength);

            int length;
            byte[] buf = new byte[1024 * 4];
            int readTotal=0;
            int responeCode=connection.getResponseCode();
            ZkLog.printDebug(true,"download task responeCode:"+responeCode);
            if(responeCode == HttpURLConnection.HTTP_PARTIAL
            || responeCode == HttpURLConnection.HTTP_OK){
                if (responeCode == HttpURLConnection.HTTP_OK && startLength > 0) {
                    // The server sent the whole body, so it is written from the start.
                    startLength = 0;
                    fileOutputStream.setLength(0);
                    fileOutputStream.seek(0);
                }
                inputStream = connection.getInputStream();
                while ((length = inputStream.read(buf)) != -1) {
                    readTotal+=length;
                    fileOutputStream.write(buf, 0, length);
                    // Percentage of the whole file, counting the bytes already on disk; e.g.
                    // contentLength 1000, startLength 200 and readTotal 300 give (500*100)/1000 =
                    // 50.
                    int currentProcess = (int) ((readTotal + startLength) * 100 / contentLength);
                    publishProgress(currentProcess);
                }
                return DOWNLOAD_SUCCESS;
            }else{
                ZkLog.printDebug(true,"download task fail:"+responeCode);

                return DOWNLOAD_FAILED;
            }


        } catch (Throwable e) {
            // Any exception, including the IOException for a name that escapes the folder, ends as
            // DOWNLOAD_ERROR.
            e.printStackTrace();
            ZkLog.logError("DownLoad Exception:"+e.getMessage());
            return DOWNLOAD_ERROR;
        } finally {
            // Cleanup runs on every return path, including the early ones taken before the
            // connection or file is opened, hence the null checks.
            if (connection != null) {
                connection.disconnect();
            }

            try {
                if (inputStream != null)
                    inputStream.close();

                if (fileOutputStream != null)
                    fileOutputStream.close();

                ZkLog.printDebug(true,"download task finally step");

            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     *UI线程更新UI
     */
    public void  updateProgress(Integer... values){
        if(listener==null)
            return;


        // 0 (DOWNLOAD_SUCCESS) and 100 are always forwarded; other values go out only when they
        // are at least one point above the last reported value, so repeated percentages from small
        // chunks are dropped.
        if(values[0]!=DOWNLOAD_SUCCESS && values[0]!=100){
           if(values[0]-progress<1)
               return;


            progress=values[0];
            listener.onUpdate(values[0],ZkGlobal.getInstance().downLoadPath+"/"+fileName);

            ZkLog.printDebug(true,"download task currentProgress："+progress);

        }else
            listener.onUpdate(values[0],ZkGlobal.getInstance().downLoadPath+"/"+fileName);
    }


    public void  handleResult(Integer result){
        switch (result){
            case DOWNLOAD_SUCCESS:

                ZkLog.printDebug(true,"onPostExecute DOWNLOAD_SUCCESS");

                listener.onSuccess(ZkGlobal.getInstance().downLoadPath+"/"+fileName);

                break;
            case DOWNLOAD_ERROR:
                ZkLog.printDebug(true,"onPostExecute DOWNLOAD_FAILED");
                listener.onFailed(progress,ZkGlobal.getInstance().downLoadPath+"/"+fileName);

                break;

            default:
                break;
        }
    }



    public String getFileNameWithoutExtension(){
        // Cuts at the last dot, so "a.b.apk" gives "a.b"; a name without a dot makes lastIndexOf
        // return -1, and substring then throws.
        return  fileName.substring(0,fileName.lastIndexOf("."));
    }

    /**
     * Compares canonical paths, which resolve ".." and links; appending the separator keeps a
     * sibling such as /dl2/x from passing as inside /dl. For example, folder /dl with name ../x
     * resolves to /x and is rejected.
     */
    private static boolean isInsideFolder(String folder, File file) throws IOException {
        String base = new File(folder, ".").getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }


    /**
     * Makes a separate GET only to read the response headers. It returns the length for a 200
     * response, 0 when the status isn't 200 or no length is given, and -1 when the request throws.
     */
    private long getContentLength(String url){
        long contentLength=-1;
        HttpURLConnection connection = null;
        try{


            URL target = new URL(url);
            connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Accept-Encoding","identity");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            int responseCode=connection.getResponseCode();
            if(responseCode==HttpURLConnection.HTTP_OK)
                contentLength=connection.getContentLength();


        }catch (Throwable e){
            e.printStackTrace();
            return contentLength;
        }finally {
            if(connection!=null){
                try {
                    connection.disconnect();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }


        if(contentLength<=0){
            return 0;
        }else{
            return contentLength;
        }
    }


}

/*
 * Builds a small share thumbnail from a remote image. It downloads the URL given as the first
 * execute argument, scales the image to 88x88 and centres a 40x40 rendering of img_share on it.
 * The result is written as JPEG to temp.jpg under AppConstants.TEMP_DIR, and the file path is
 * handed to ShareImageCallback on the UI thread. doInBackground delegates to createSharePath, and
 * onPostExecute delegates to notifyCallback. Any failure along the download, decode or save chain
 * delivers "" instead of a path. Every run overwrites the same temp.jpg.
 */
package cn.ralvitor.ecalendar.tools.album.component.download;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareImageTask extends AsyncTask<String, Void, String> {
    /**
     * Holds the directory at first and is replaced by the saved file's path at the end;
     * saveBitmapToFile reads it as a directory, so it must run before that replacement.
     */
    private String savePath;

    public ShareImageTask(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ShareImageCallback callback) {
        this.callback = callback;
    }

    Activity activity;

    ShareImageCallback callback;

    @Override
    protected String doInBackground(String... strings) {
        return createSharePath(strings);
    }

    @Override
    protected void onPostExecute(String s) {
        notifyCallback(s);
    }

    protected String createSharePath(String... strings) {
        savePath = AppConstants.TEMP_DIR;
        try {
            // Only strings[0] is used; calling execute with no arguments throws here and ends in
            // the "" result.
            HttpURLConnection connection = (HttpURLConnection) new URL(strings[0]).openConnection();
            Bitmap bm;
            try {
                connection.setDoInput(true);
                connection.connect();
                InputStream input = connection.getInputStream();
                try {
                    // decodeStream returns null for data it cannot decode, and the following
                    // getWidth then throws, which the outer catch turns into "".
                    bm = BitmapFactory.decodeStream(input);
                } finally {
                    input.close();
                }
            } finally {
                connection.disconnect();
            }
            int bmWidth = bm.getWidth();
            int bmHeight = bm.getHeight();
            int newWidth = 88;
            int newHeight = 88;
            // Width and height are scaled separately, so the aspect ratio is not kept; for
            // example, 440x220 gives factors 0.2 and 0.4, both ending at 88.
            float scaleWidth = ((float) newWidth) / bmWidth;
            float scaleHeight = ((float) newHeight) / bmHeight;
            Matrix m = new Matrix();
            m.postScale(scaleWidth, scaleHeight);
            bm = Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight, m, true);
            // If overlaying or saving fails, saveBitmapToFile returns null and getPath throws, so
            // that case also yields "".
            savePath = saveBitmapToFile(overlayBitmap(bm, drawableToBitmap(activity.getResources().getDrawable(R.drawable.img_share)))).getPath();
        } catch (Exception e) {
            return "";
        }
        return savePath;
    }

    /**
     * A missing callback is allowed; an empty path tells the listener the image could not be
     * produced.
     */
    protected void notifyCallback(String path) {
        if (callback != null) {
            callback.onPathReady(path);
        }
        super.onPostExecute(path);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        try {
            // Renders at a fixed 40x40 whatever the drawable's intrinsic size; ARGB_8888 keeps
            // transparency for non-opaque drawables, while RGB_565 is used for opaque ones.
            bitmap = Bitmap.createBitmap(40, 40, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, 40, 40);
            drawable.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 把前景图居中叠加到背景图上
     */
    private Bitmap overlayBitmap(Bitmap background, Bitmap foreground) {
        Bitmap bitmap = null;
        try {
            //创建一张指定宽高的空白图片
            bitmap = Bitmap.createBitmap(background.getWidth(), background.getHeight(), background.getConfig());
            //创建一个可以在bitmap(空白)上执行绘制任务的画布
            Canvas canvas = new Canvas(bitmap);
            //在canvas上绘制背景(底层)图
            canvas.drawBitmap(background, new Matrix(), null);
            //再在canvas上绘制前景(上层)图
            //x y为背景图左上角为原点，前景图显示的左上角坐标点
            int x = background.getWidth() / 2 - foreground.getWidth() / 2;
            // With an 88 background and a 40 foreground, x = 44 - 20 = 24 and y = 24, which
            // centres the icon.
            int y = background.getHeight() / 2 - foreground.getHeight() / 2;
            canvas.drawBitmap(foreground, x, y, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public File saveBitmapToFile(Bitmap bm) {
        File sdCardDir = null;
        File file = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG at quality 50 is encoded fully into memory first; JPEG carries no alpha
            // channel.
            bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            sdCardDir = new File(savePath);
            long sdCardSize = sdCardDir.getFreeSpace();
            if (!sdCardDir.exists())
                sdCardDir.mkdirs();
            // A fixed name means each share replaces the previous file; createNewFile does nothing
            // if it exists, and opening with append=false truncates it.
            file = new File(sdCardDir.getPath(), "temp.jpg");
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file, false);
            try {
                // Copies the encoded bytes to the file in 1024-byte chunks.
                InputStream is = new ByteArrayInputStream(baos.toByteArray());
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public interface ShareImageCallback {
        void onPathReady(String path);
    }
}

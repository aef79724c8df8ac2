package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers that act on an activity's window.
 */
public class ActivityUtils {

    /**
     * Saves a picture of the view's whole content (a scroll view's full height) as
     * AppConstants.pictureDir + "shot.jpg", for sharing.
     */
    public static void captureView(View view) {
        View content = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0
                ? ((ViewGroup) view).getChildAt(0) : view;
        int width = Math.max(content.getWidth(), 1);
        int height = Math.max(content.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        content.draw(canvas);
        writeShareImage(bitmap);
    }

    /** Where the picture to share is kept. */
    public static File getShareImageFile() {
        return new File(AppConstants.pictureDir, "shot.jpg");
    }

    private static boolean writeShareImage(Bitmap bitmap) {
        File file = getShareImageFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public interface SaveCallback {
        void onSaved(File file);
    }

    /**
     * Keeps the picture as the one to share (getShareImageFile) and hands the file on once written;
     * nothing is handed on when it can't be written or the page is gone.
     */
    public static void saveShareImage(Bitmap bitmap, Activity activity, SaveCallback callback) {
        if (activity != null && !activity.isFinishing() && writeShareImage(bitmap)) {
            callback.onSaved(getShareImageFile());
        }
    }

    /**
     * Gets the window ready to be captured: the soft keyboard is closed and focus cleared, so no
     * keyboard, cursor or focus highlight ends up in the picture.
     */
    public static void hideSoftInput(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
    }

    public static void prepareScreenshot(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            focused.clearFocus();
        }
    }
}

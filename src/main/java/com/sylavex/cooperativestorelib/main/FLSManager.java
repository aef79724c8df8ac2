package com.sylavex.cooperativestorelib.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dallara.shadow.api.ImageLoader;

import cn.ralvitor.ecalendar.common.api.ApiUrls;

/**
 * The cooperative store (task centre): the app hands it its Application, image loader and device
 * id when it starts, and opens the store's page through launchFLS.
 */
public class FLSManager {

    private static FLSManager sInstance;

    public Application application;
    public ImageLoader imageLoader;
    public String deviceId;
    public boolean debug;

    public static synchronized FLSManager getInstance() {
        if (sInstance == null) {
            sInstance = new FLSManager();
        }
        return sInstance;
    }

    public void init(Application application, ImageLoader imageLoader, String deviceId, boolean debug) {
        this.application = application;
        this.imageLoader = imageLoader;
        this.deviceId = deviceId;
        this.debug = debug;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Opens the store's page (WebviewActivity with extras "url" and "title") for the given device
     * id; url and title may be null, then the store's own page and title are shown.
     */
    public void launchFLS(Activity activity, String url, String title, String userId, String token,
            String deviceId, String extra) {
        if (deviceId != null) {
            this.deviceId = deviceId;
        }
        Intent intent = new Intent(activity, WebviewActivity.class);
        // The store's page is on the app's backend (the ecalendar.api setting).
        intent.putExtra("url", url != null ? url : ApiUrls.BASE_URL + "/h5.store.example/index.html?deviceId=" + this.deviceId);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}

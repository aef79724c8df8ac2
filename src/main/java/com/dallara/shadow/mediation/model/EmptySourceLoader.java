/*
 * Fallback loader that never loads anything: load posts to the SDK's main handler, so the
 * callback's onError3 fires later on the main thread with code 7 and message "empty source", never
 * inside the load call itself.
 */
package com.dallara.shadow.mediation.model;

import android.content.Context;

import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.mediation.listener.Loader;
import com.dallara.shadow.mediation.listener.ResultCallback;

public class EmptySourceLoader implements Loader {

    @Override
    public void load(Context context, AdInfo adInfo, final ResultCallback callback) {
        SdkContext.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                AdException error = new AdException(7,
                        "empty source");
                callback.onError3(error);
            }
        });
    }

}

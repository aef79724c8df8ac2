package com.dallara.shadow.params;

import com.dallara.request.StringRequest;
import com.dallara.shadow.device.SdkContext;

import org.json.JSONObject;

/**
 * Values that one address of the ad service answers as a JSON object; empty until it answered.
 */
public abstract class RemoteValues {

    public volatile JSONObject values = new JSONObject();

    protected void request(String url) {
        SdkContext.getInstance().addRequest(new StringRequest(url, null, new StringRequest.Listener() {
            @Override
            public void onResponse(String response) {
                try {
                    values = new JSONObject(response);
                } catch (Exception e) {
                    // keeps the earlier values
                }
            }

            @Override
            public void onError(Exception error) {
            }
        }));
    }

    protected String get(String key) {
        return values.optString(key, "");
    }

}

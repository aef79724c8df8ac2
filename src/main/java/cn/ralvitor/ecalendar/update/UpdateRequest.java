package cn.ralvitor.ecalendar.update;

import android.content.Context;

import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import java.util.Hashtable;

/**
 * Asks the app's server for the newest version of the channel. Runs on the calling thread.
 */
public class UpdateRequest {
    private static final String UPDATE_URL = ApiUrls.BASE_URL + "/update/check";
    private UpdateResponse mResponse = new UpdateResponse();

    public void request(Context context, String channel) {
        Hashtable<String, String> params = new Hashtable<>();
        NetworkManager.addCommonParams(context, params);
        params.put("channel", channel);
        mResponse = UpdateResponse.parse(NetworkManager.getInstance().request(UPDATE_URL, params));
    }

    public UpdateResponse getResponse() {
        return mResponse;
    }

    /**
     * The newer version to offer, or null when the server named none.
     */
    public UpdateResponse getVersionInfo() {
        return mResponse.versionCode == 0 ? null : mResponse;
    }
}

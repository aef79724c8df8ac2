/*
 * Keeps one shared find list: the constructor loads the list last saved in the settings, and every
 * getInstance call starts a backend request. Only the onSaveCache callback uses the answer. An
 * accepted answer replaces items, is saved again and is announced with a RefreshEvent2 on the
 * default EventBus.
 */
package cn.ralvitor.ecalendar.tools.find;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.ralvitor.ecalendar.bean.AdList;

import java.util.ArrayList;
import java.util.HashMap;

import cn.ralvitor.ecalendar.bus.event.RefreshEvent2;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;

/**
 * The find list (the life tools in groups) that the backend serves at /find/list. items holds the
 * last list received, kept in the settings, and each getInstance asks the backend for a newer one.
 */
public class LifeDataModel {
    private static final String KEY_FIND_LIST = "find_list";
    private static LifeDataModel instance;

    public ArrayList<FindItem> items = new ArrayList<>();
    /**
     * The last ad list of the mine page.
     */
    public AdList adList;
    private final SettingsManager2 mSettings;
    private final Context mContext;

    private LifeDataModel(Context context) {
        // The application context is kept, so the singleton holds no activity.
        mContext = context.getApplicationContext();
        mSettings = SettingsManager2.getInstance(mContext);
        String json = mSettings.getString(KEY_FIND_LIST, "");
        if (!json.isEmpty()) {
            items = new Gson().fromJson(json, new TypeToken<ArrayList<FindItem>>() {
            }.getType());
        }
    }

    /**
     * Creates the model once; each call, the first one too, starts a refresh, so callers get the
     * cached items at once and newer ones later.
     */
    public static synchronized LifeDataModel getInstance(Context context) {
        if (instance == null) {
            instance = new LifeDataModel(context);
        }
        instance.refresh();
        return instance;
    }

    private void refresh() {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(mContext, params);
        NetRequest.request("find_list", mContext, ApiUrls.BASE_URL + "/find/list", params, new NetRequest.RequestCallback() {
            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSaveCache(String result) {
                // Parsing errors are caught below, so a malformed answer leaves items and the
                // saved list unchanged.
                try {
                    FindListBean bean = new Gson().fromJson(result, FindListBean.class);
                    // Status 1000 with a non-null list is the only accepted case; e.g. status 1000
                    // with data [] empties items and saves [], while any other status keeps the
                    // cached list.
                    if (bean != null && bean.status == 1000 && bean.data != null) {
                        items = bean.data;
                        mSettings.putString(KEY_FIND_LIST, new Gson().toJson(bean.data));
                        EventBus.getDefault().post(new RefreshEvent2());
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void saveAdList(AdList adList) {
        this.adList = adList;
    }

    private static class FindListBean {
        int status;
        ArrayList<FindItem> data;
    }
}

package cn.ralvitor.ecalendar.module.main.model;

import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import cn.ralvitor.ecalendar.bean.net.main.AlmanacListBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.NetworkManager;

/**
 * What the calendar page shows: the mode of its day card (the calendar settings' mode), the yi
 * item that the luck card puts first, and the star-sign fortunes of the chosen sign
 * (ApplicationManager.getAlmanacMap, by yyyyMMdd).
 */
public class MainActivityState {
    private static String sYiFilter = "";

    public interface StateCallback {
        void onSuccess(AlmanacListBean bean);

        void onFail();
    }

    public static int getCalendarMode() {
        return SettingsManager.getInstance(ApplicationManager.appContext).getCalendarMode();
    }

    public static String getYiFilter() {
        return sYiFilter;
    }

    /**
     * Loads the fortunes of the sign (its index as text) into the almanac map; refresh drops the
     * fortunes held before.
     */
    public static void loadAlmanacList(String index, final StateCallback callback, final boolean refresh) {
        Map<String, String> params = new HashMap<>();
        params.put("star_sign", index);
        NetworkManager.addCommonParams(ApplicationManager.appContext, params);
        NetRequest.get("MainActivityState", ApplicationManager.appContext, ApiUrls.ALMANAC_LIST_URL, params,
                AlmanacListBean.class, new NetRequest.NetCallback<AlmanacListBean>() {
                    @Override
                    public void onSuccess(AlmanacListBean bean) {
                        if (bean == null || bean.status != 1000) {
                            callback.onFail();
                            return;
                        }
                        Map<String, AlmanacListBean.AlmanacBean> map = ApplicationManager.getInstance().getAlmanacMap();
                        if (refresh) {
                            map.clear();
                        }
                        for (AlmanacListBean.AlmanacBean item : bean.data) {
                            map.put(item.date, item);
                        }
                        callback.onSuccess(bean);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        callback.onFail();
                    }
                });
    }
}

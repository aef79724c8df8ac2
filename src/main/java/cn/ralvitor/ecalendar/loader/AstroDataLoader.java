package cn.ralvitor.ecalendar.loader;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.AstroFortuneBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import java.util.Hashtable;

/**
 * Fetches a sign's horoscope for a date and period from the server.
 */
public class AstroDataLoader {
    private static final String ASTRO_URL = ApiUrls.BASE_URL + "/astro/fortune";

    /**
     * date as the caller formats it, sign key, period ("today", "tomorrow", "week", "month",
     * "year"). The bean stays empty when nothing came back.
     */
    public AstroFortuneBean load(Context context, String date, String signKey, String period) {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("date", date);
        params.put("astro", signKey);
        params.put("period", period);
        NetworkManager.addCommonParams(context, params);
        String json = NetworkManager.getInstance().request(ASTRO_URL, params);
        AstroFortuneBean bean = new AstroFortuneBean();
        if (!TextUtils.isEmpty(json)) {
            bean.parseJson(json);
        }
        return bean;
    }
}

/*
 * Submits a relation record with city, phone and send time, loads short message data, and queries
 * a message status. submitRelation sends its fields as a JSON body, while the other two methods
 * send only the common parameters. Each method turns the response into NetUnit.DataListener calls,
 * with status 1000 as success. Otherwise desc or the VolleyError is passed to onFail. The class
 * holds no fields, so its methods share no state and can be called in any order.
 */
package cn.ralvitor.ecalendar.module.mine.model;

import cn.ralvitor.ecalendar.bean.net.mine.ShortMessageBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.log.Logger;

import com.android.volley.VolleyError;

import java.util.HashMap;

import org.json.JSONObject;

public class ShortMessageRequester {

    /**
     * Sends the contact details as a JSON body, while the common parameters still go in the params
     * map rather than the body. Success calls onSuccess with null, so the listener learns only
     * that the status was 1000.
     */
    public void submitRelation(String cityKey, String cityName, String phone, String relation, String sendTime, String name, final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        JSONObject object = new JSONObject();
        // The keys are fixed literals, and the catch only logs. The request is sent anyway, with
        // whatever was put before any failure.
        try {
            object.put("city_key", cityKey);
            object.put("city_name", cityName);
            object.put("phone", phone);
            object.put("relation", relation);
            object.put("send_time", sendTime);
            object.put("user_name", name);
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
        NetRequest.requestWithBody("", ApplicationManager.context, 1, ApiUrls.SUBMIT_RELATION_URL, params, object.toString(), false, BaseNetBean.class, new NetRequest.NetCallback<BaseNetBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart(null);
                }
            }

            @Override
            public void onResponse(BaseNetBean result) {
                // Status 1000 is the only success value. Any other status hands desc, a String, to
                // onFail, while onError hands it a VolleyError, so onFail receives two different
                // argument types.
                if (listener != null && result != null) {
                    if (result.status == 1000) {
                        listener.onSuccess(null);
                    } else {
                        listener.onFail(result.desc);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * Success passes data; failure passes desc or the network error.
     */
    public void getShortMessage(final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.request("", ApplicationManager.context, ApiUrls.SHORT_MESSAGE_URL, params, ShortMessageBean.class, new NetRequest.NetCallback<ShortMessageBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart(null);
                }
            }

            @Override
            public void onResponse(ShortMessageBean result) {
                if (listener != null && result != null) {
                    if (result.status == 1000) {
                        listener.onSuccess(result.data);
                    } else {
                        listener.onFail(result.desc);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }

    /**
     * Sends only the common parameters through postRequest and reports success with null, so only
     * the response status reaches the caller.
     */
    public void getMessageStatus(final NetUnit.DataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.postRequest("", ApplicationManager.context, ApiUrls.MESSAGE_STATUS_URL, params, BaseNetBean.class, new NetRequest.NetCallback<BaseNetBean>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart(null);
                }
            }

            @Override
            public void onResponse(BaseNetBean result) {
                if (listener != null && result != null) {
                    if (result.status == 1000) {
                        listener.onSuccess(null);
                    } else {
                        listener.onFail(result.desc);
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (listener != null) {
                    listener.onFail(error);
                }
            }
        });
    }
}

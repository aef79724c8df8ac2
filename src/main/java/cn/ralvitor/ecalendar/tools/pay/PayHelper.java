/*
 * Sends payment requests through NetRequest: a POST that places an order and a GET that asks for
 * an order's result. Each builds its own fields (item or order id and pay method), adds the common
 * fields from NetworkManager, and wraps the caller's listener in Callback, which turns answers
 * into success or failure. The helper keeps only the application context, so it holds no screen.
 */
package cn.ralvitor.ecalendar.tools.pay;

import android.content.Context;

import com.android.volley.VolleyError;

import java.util.HashMap;

import cn.ralvitor.ecalendar.bean.net.PayOrderBean;
import cn.ralvitor.ecalendar.bean.net.PayResultBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;

/**
 * Orders an item from the backend and asks whether an order was paid. The listener gets the bean
 * of a status 1000 answer, else the desc text (or the VolleyError of a failed request).
 */
public class PayHelper {
    private final Context mContext;

    public PayHelper(Context context) {
        // The application context lets requests outlive the screen that started them.
        mContext = context.getApplicationContext();
    }

    public void createOrder(long itemId, String payMethod, NetUnit.RequestListener2 listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("item_id", String.valueOf(itemId));
        params.put("pay_method", payMethod);
        // The common fields are added last, after the request's own fields.
        NetworkManager.addCommonParams(mContext, params);
        NetRequest.postRequest("pay_order", mContext, ApiUrls.BASE_URL + "/trade/order", params,
                PayOrderBean.class, new Callback<PayOrderBean>(listener));
    }

    public void checkPayResult(long orderId, String payMethod, NetUnit.RequestListener2 listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", String.valueOf(orderId));
        params.put("pay_method", payMethod);
        NetworkManager.addCommonParams(mContext, params);
        NetRequest.get("pay_result", mContext, ApiUrls.BASE_URL + "/trade/order/result", params,
                PayResultBean.class, new Callback<PayResultBean>(listener));
    }

    /**
     * Adapts NetRequest's callback to RequestListener2 for one bean type, which is why it is
     * generic over BaseNetBean.
     */
    private static class Callback<T extends BaseNetBean> extends NetRequest.NetCallback<T> {
        private final NetUnit.RequestListener2 mListener;

        Callback(NetUnit.RequestListener2 listener) {
            mListener = listener;
        }

        @Override
        public void onStart() {
            // The start notice carries no data, so the listener gets null.
            mListener.onStart(null);
        }

        @Override
        public void onSuccess(T result) {
            // A missing bean counts as a failure with empty text.
            if (result == null) {
                mListener.onFail("");
            } else if (result.status == 1000) {
                mListener.onSuccess(result);
            } else {
                mListener.onFail(result.desc);
            }
        }

        @Override
        public void onFail(VolleyError error) {
            // String.valueOf turns a null error message into the text "null", so the listener
            // never gets null here.
            mListener.onFail(String.valueOf(error.getMessage()));
        }
    }
}

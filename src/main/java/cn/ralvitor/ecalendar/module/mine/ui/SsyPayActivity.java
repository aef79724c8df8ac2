/*
 * Runs one purchase of an item as an overlay screen and returns a payStatus/payDesc result to the
 * caller that started it. startPay creates an order through PayHelper, and the order's response
 * picks the route. A "ssyw" order is settled at once. Otherwise the code opens the ext_url page
 * found in payment_info, or calls payByPingpp, which uses either the Ping++ SDK or a signed server
 * payment page. Payment outcomes come back in onActivityResult, which either confirms them with
 * queryPayResult or reports an error. Screen changes all go through handler messages 0, 1 and 2,
 * and the shared isPaying flag blocks new orders, the back key and outer taps while a payment is
 * in progress.
 */
package cn.ralvitor.ecalendar.module.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bus.event.BuySuccessEvent;
import cn.ralvitor.ecalendar.bean.TongjiData;
import cn.ralvitor.ecalendar.bean.net.PayOrderBean;
import cn.ralvitor.ecalendar.bean.net.PayResultBean;
import cn.ralvitor.ecalendar.bean.net.mine.SsyPayResult;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.tools.pay.PayHelper;

import com.pingplusplus.android.Pingpp;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SsyPayActivity extends EFragmentActivity implements View.OnClickListener, AdManager.HandlerCallback {
    private RelativeLayout rootLayout;//最外层容器
    private LinearLayout contentLayout;//内容框容器
    private TextView contentText;//提示文字
    private TextView actionTv;  //按钮（重新支付）
    private ImageView typeImage;    //显示支付成功的图标
    private ImageView pointImage;   //三点逐渐出现的动画
    private GifImageView payingGif; //支付中转圈的图标
    /**
     * Set on each startPay. It is used to keep the loading state visible for at least one second,
     * and on retry to decide whether the order is too old to reuse.
     */
    private long startTime;//开始支付的时间
    private PayHelper payHelper;
    private long itemId;
    private String payMethod;
    private Activity hostActivity;
    /**
     * The order from the last successful createOrder. It is set back to null when a "ssyw" order
     * fails, so the next retry creates a new one.
     */
    private PayOrderBean payOrder;
    private TongjiData tongjiData;

    private boolean isPaying = false;
    /**
     * Once true, the retry button only queries the result again instead of starting another
     * payment.
     */
    private boolean isPaymentConfirmed = false;// 是否已经返回支付成功，但是还需要再次查询确认
    private boolean isPostEvent = false;// 是否需要在整个支付成功之后发出一个bus event

    /**
     * handlerMessage switches on the literals 0, 1 and 2, so these values must stay in step with
     * its cases.
     */
    private final int whatLoading = 0, whatSuccess = 1, whatError = 2;

    private AdManager.WeakHandler handler = new AdManager.WeakHandler(this);

    /**
     * Tells the two WebViewActivity launches apart in onActivityResult. Ping++ results arrive
     * under Pingpp.REQUEST_CODE_PAYMENT instead.
     */
    private final int requestWebUrl = 2000, requestSsyWeb = 2001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssy_pay_activity2);
        hostActivity = this;
        // Missing extras give itemId 0, which stops showSuccess from posting BuySuccessEvent. An
        // empty pay method falls back to "wx".
        itemId = getIntent().getLongExtra("item_id", 0);
        payMethod = getIntent().getStringExtra("pay_method");
        tongjiData = getIntent().getParcelableExtra("KEY_PAY_SUCCESS_TONGJI_DATA");
        if (TextUtils.isEmpty(payMethod)) {
            payMethod = "wx";
        }
        isPostEvent = getIntent().getBooleanExtra("isPostEvent", false);
        payHelper = new PayHelper(this);
        initViews();
        // The loading message is queued before the order request starts, so the waiting state
        // shows while createOrder runs.
        handler.sendEmptyMessage(whatLoading);
        startPay();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        setThemeAttr(rootLayout);
        rootLayout.setOnClickListener(this);
        setViewSelector(getWindow().getDecorView().getRootView());

        contentLayout = (LinearLayout) findViewById(R.id.ll_root);
        contentLayout.setOnClickListener(this);

        typeImage = (ImageView) findViewById(R.id.iv_type);
        payingGif = (GifImageView) findViewById(R.id.iv_paying);
        contentText = (TextView) findViewById(R.id.tv_content);
        pointImage = (ImageView) findViewById(R.id.iv_point);
        actionTv = (TextView) findViewById(R.id.tv_btn);
        actionTv.setOnClickListener(this);
    }

    /**
     * 发起购买
     */
    private void startPay() {
        // Ignores repeat calls while a payment is in flight. isPaying is reset only on failure or
        // once the result query finishes.
        if (isPaying) {
            return;
        }
        isPaying = true;
        startTime = System.currentTimeMillis();
        payHelper.createOrder(itemId, payMethod, new NetUnit.RequestListener2() {
            @Override
            public void onStart(Object o) {
            }

            @Override
            public void onSuccess(Object o) {
                payOrder = (PayOrderBean) o;
                if ("ssyw".equals(payMethod)) {
                    // "ssyw" has no external payment step. Order status 4 goes straight to success
                    // and marks the payment confirmed; any other status is reported as an order
                    // failure.
                    if (payOrder.data.order.status == 4) {
                        isPaymentConfirmed = true;
                        handler.sendEmptyMessage(whatSuccess);
                    } else {
                        payOrder = null;
                        isPaying = false;
                        handler.obtainMessage(whatError, new SsyPayResult("orderError", "下单失败")).sendToTarget();
                    }
                } else {
                    String payUrl = "";
                    // payment_info is parsed as JSON only if its text contains ext_url. A parse
                    // error leaves payUrl empty, which sends the flow on to payByPingpp.
                    if (!TextUtils.isEmpty(payOrder.data.payment_info) && payOrder.data.payment_info.contains("ext_url")) {
                        try {
                            payUrl = new JSONObject(payOrder.data.payment_info).optString("ext_url", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(payUrl)) {
                        openPayUrl(payUrl);
                    } else {
                        payByPingpp();
                    }
                }
            }

            @Override
            public void onTaskCancel() {
            }

            @Override
            public void onFail(Object o) {
                try {
                    String str = (String) o;
                    isPaying = false;
                    // The failure payload, expected as a String, becomes the payDesc of the error
                    // result returned to the caller.
                    handler.obtainMessage(whatError, new SsyPayResult("orderError", str)).sendToTarget();
                } catch (Exception e) {
                    Logger.logError(e.getMessage());
                }
            }
        });
    }

    /**
     * 调用ping++或H5页面进行支付，包括微信、支付宝等
     */
    private void payByPingpp() {
        contentLayout.setVisibility(View.GONE);
        try {
            // A pay type of 0 hands the raw payment_info to the Ping++ SDK. Any other value opens
            // the server's payment page inside WebViewActivity.
            if (UiUtils.getPayType(hostActivity) == 0) {
                if (TextUtils.isEmpty(payOrder.data.payment_info)) {
                    MLog.e("Ping++ 支付异常 payment_info 为空");
                    isPaying = false;
                    handler.obtainMessage(whatError, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                } else {
                    Pingpp.createPayment(hostActivity, payOrder.data.payment_info);
                }
            } else { //打开H5支付页面
                // Without an order, or with a negative order_id, no page URL can be built, so the
                // generic error is shown instead.
                if (payOrder.data.order == null || payOrder.data.order.order_id < 0) {
                    isPaying = false;
                    handler.obtainMessage(whatError, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                    return;
                }
                // The sign is the MD5 of "get&/payment&" plus the current millis. For example,
                // timestamp 12345 hashes "get&/payment&12345", and the same timestamp is sent in
                // the URL beside it.
                String timestamp = System.currentTimeMillis() + "";
                String sign_str = "get&" + "/payment&" + timestamp;
                String sign = UiUtils.toMd5(sign_str.getBytes());
                contentLayout.setVisibility(View.GONE);
                String URL = ApiUrls.BASE_URL + "/payment?sign=" + sign + "&order_no=" + payOrder.data.order.order_id + "&timestamp=" + timestamp + "&pay_method=" + payMethod;
                MLog.d("pay_url--->" + URL);
                Intent intent = new Intent(hostActivity, WebViewActivity.class);
                intent.putExtra("webUrl", URL);
                intent.putExtra("isSSYWebPay", true);
                hostActivity.startActivityForResult(intent, requestSsyWeb);
            }
        } catch (Exception e) {
            MLog.e("Ping++ 支付异常 " + e.toString());
            isPaying = false;
            handler.obtainMessage(whatError, new SsyPayResult("unknown", "支付异常")).sendToTarget();
        }
    }

    /**
     * 调用支付链接（支持各种支付方式的链接）
     */
    private void openPayUrl(String url) {
        contentLayout.setVisibility(View.GONE);
        Intent intent = new Intent(hostActivity, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("isSSYWebPay", true);
        hostActivity.startActivityForResult(intent, requestWebUrl);
    }

    /**
     * 支付完成之后，查询确认支付结果
     */
    private void queryPayResult() {
        if (payHelper == null) {
            payHelper = new PayHelper(hostActivity);
        }
        // Prefers the pay method recorded on the order and falls back to the activity's own. This
        // local variable hides the field of the same name.
        String payMethod = payOrder.data.order.pay_method;
        if (TextUtils.isEmpty(payMethod)) {
            payMethod = this.payMethod;
        }
        payHelper.checkPayResult(payOrder.data.order.order_id, payMethod, new NetUnit.RequestListener2() {
            @Override
            public void onStart(Object o) {

            }

            @Override
            public void onSuccess(Object o) {
                PayResultBean bean = (PayResultBean) o;
                MLog.e("检查支付结果->" + bean.data.pay_status);
                // Only pay_status 1 counts as success. Every other status, and a request failure,
                // produce the generic error. isPaying is cleared in both cases so the user can
                // retry or leave.
                if (bean.data.pay_status == 1) {
                    handler.sendEmptyMessage(whatSuccess);
                } else {
                    handler.obtainMessage(whatError, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                }
                isPaying = false;
            }

            @Override
            public void onTaskCancel() {

            }

            @Override
            public void onFail(Object o) {
                handler.obtainMessage(whatError, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                isPaying = false;
            }
        });
    }


    @Override
    public void handlerMessage(Message msg) {
        // Delayed messages do nothing once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:// loading
                contentText.setText(R.string.ssy_pay_loading);
                pointImage.setVisibility(View.VISIBLE);
                // If the background is not an AnimationDrawable, the cast throws and a static dot
                // image is shown instead.
                try {
                    AnimationDrawable animationDrawable = (AnimationDrawable) pointImage.getBackground();
                    animationDrawable.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    pointImage.setBackgroundResource(R.drawable.ssy_ic_dot_3);
                }
                typeImage.setVisibility(View.GONE);
                payingGif.setVisibility(View.VISIBLE);//支付中
                actionTv.setVisibility(View.GONE);
                break;
            case 1:// success
                if (null != tongjiData) {
                    reportPayData();
                }
                // Keeps the loading state on screen for at least one second from startTime. If
                // success arrives after 300 ms, showSuccess runs 700 ms later; after 1000 ms or
                // more, it runs with no delay.
                long duration = System.currentTimeMillis() - startTime;
                long delta = 0;
                if (duration <= 1000) {
                    delta = 1000 - duration;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showSuccess();
                    }
                }, delta);
                break;
            case 2:// error
                // Errors follow the same one-second minimum, then the result is returned to the
                // caller and the screen closes.
                long du = System.currentTimeMillis() - startTime;
                long delt = 0;
                if (du <= 1000) {
                    delt = 1000 - du;
                }
                final SsyPayResult result = (SsyPayResult) msg.obj;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishWithResult(result);
                    }
                }, delt);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == actionTv) {
            handler.sendEmptyMessage(whatLoading);
            // A new order is created when none exists or when 15 minutes (900000 ms) have passed
            // since startTime. Otherwise the existing order is reused with the same route choice
            // as startPay, except that a confirmed payment only re-queries its result.
            if (payOrder == null || (System.currentTimeMillis() - startTime) >= 15 * 60 * 1000) {
                startPay();
            } else {
                isPaying = true;
                String payUrl = "";
                if (!TextUtils.isEmpty(payOrder.data.payment_info) && payOrder.data.payment_info.contains("ext_url")) {
                    try {
                        payUrl = new JSONObject(payOrder.data.payment_info).optString("ext_url", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(payUrl)) {
                    openPayUrl(payUrl);
                } else {
                    if (isPaymentConfirmed) {
                        queryPayResult();
                    } else {
                        payByPingpp();
                    }
                }
            }
        } else if (v == rootLayout) {
            // Tapping the outer layout closes the screen only when no payment is in progress.
            if (!isPaying) {
                close();
            }
        } else if (v == contentLayout) {
            return;
        }
    }

    /**
     * 数据统计上报
     */
    private void reportPayData() {
        JSONObject jsObj;
        try {
            // Starts from the JSON in tongjiData.args. If that fails to parse, a fresh empty
            // object is used, so the event is still reported with its channel.
            jsObj = new JSONObject(tongjiData.args);
        } catch (JSONException e) {
            e.printStackTrace();
            jsObj = new JSONObject();
        }
        try {
            // Maps the method to a channel: "ssyw" is 0, "wx" is 1, "alipay" is 2, and anything
            // else is -1.
            switch (payMethod) {
                case "ssyw":
                    jsObj.put("channel", 0);
                    break;
                case "wx":
                    jsObj.put("channel", 1);
                    break;
                case "alipay":
                    jsObj.put("channel", 2);
                    break;
                default:
                    jsObj.put("channel", -1);
                    break;
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        StatisticsUtil.onEvent(tongjiData.event, tongjiData.contentId, tongjiData.module, tongjiData.contentModel, tongjiData.position, jsObj.toString());
    }


    /**
     * Switches to the success state, then after 500 ms returns payStatus "success" with RESULT_OK
     * and closes.
     */
    private void showSuccess() {
        contentLayout.setVisibility(View.VISIBLE);
        payingGif.setVisibility(View.GONE);
        typeImage.setVisibility(View.VISIBLE);
        typeImage.setImageResource(R.drawable.icon_pay_success);
        contentText.setText(R.string.ssy_pay_success);
        pointImage.clearAnimation();
        pointImage.setVisibility(View.GONE);
        // The purchase event is posted only when the caller asked for it through isPostEvent and
        // the item id is positive.
        if (isPostEvent && itemId > 0) {
            EventBus.getDefault().post(new BuySuccessEvent(itemId));
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.putExtra("payStatus", "success");
                intent.putExtra("payDesc", "支付成功");
                setResult(Activity.RESULT_OK, intent);
                close();
            }
        }, 500);
    }

    /**
     * A null result leaves the screen open. Errors are also returned with RESULT_OK, so callers
     * must read payStatus to tell the outcomes apart.
     */
    private void finishWithResult(SsyPayResult result) {
        if (result == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("payStatus", result.payStatus);
        intent.putExtra("payDesc", result.payDesc);
        setResult(RESULT_OK, intent);
        close();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the ext_url page returns, the screen closes with RESULT_OK and no payStatus extras,
        // whatever the page's resultCode, and without a result query.
        if (requestCode == requestWebUrl) {
            setResult(RESULT_OK);
            close();
        } else if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {// ping++的回调
            if (resultCode == Activity.RESULT_OK) {
                contentLayout.setVisibility(View.VISIBLE);
                String result = "";
                if (data != null && data.getExtras() != null) {
                    result = data.getExtras().getString("pay_result");
                }
                // Even when Ping++ reports "success", the server is queried before success is
                // shown. Other results map to payStatus "cancel", "invalid" or "unknown".
                if (TextUtils.equals(result, "success")) {
                    isPaymentConfirmed = true;
                    queryPayResult();
                } else {
                    if (TextUtils.equals(result, "cancel")) {
                        handler.obtainMessage(whatError, new SsyPayResult("cancel", "支付取消")).sendToTarget();
                    } else if (TextUtils.equals(result, "invalid")) {
                        handler.obtainMessage(whatError, new SsyPayResult("invalid", "未安装客户端")).sendToTarget();
                    } else if (TextUtils.equals(result, "unknown")) {
                        handler.obtainMessage(whatError, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                    } else {
                        handler.obtainMessage(whatError, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                    }
                    isPaying = false;
                }
            } else {
                handler.obtainMessage(whatError, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                isPaying = false;
            }
        } else if (requestCode == requestSsyWeb) {// 网页支付的回调
            // RESULT_OK from the server payment page triggers a server query. Any other result
            // code gives the generic error.
            if (resultCode == Activity.RESULT_OK) {
                // 网页支付成功只需要查询获取支付结果
                contentLayout.setVisibility(View.VISIBLE);
                isPaymentConfirmed = true;
                queryPayResult();
            } else {
                handler.obtainMessage(whatError, new SsyPayResult("unknown", "支付异常")).sendToTarget();
                isPaying = false;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Consumes the back key while a payment is in progress, so the screen cannot be left
            // mid-payment.
            if (isPaying) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(-1, -1);
    }
}

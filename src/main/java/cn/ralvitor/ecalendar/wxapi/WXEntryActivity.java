/*
 * Receives the WeChat SDK's callbacks: requests that come from WeChat, and responses to the login,
 * share and mini program launches this app started. onCreate and onNewIntent pass each incoming
 * intent to the IWXAPI handle, which calls back onReq or onResp. A successful login response hands
 * its code to requestAccessToken. Its worker thread exchanges the code over the network and
 * reports the outcome to the main-thread handler as message code 1000, 1001 or 1003, and the
 * handler shows feedback and finishes. Share results go out through static flags and a notify call
 * on ShareUtils, and an incoming message request leaves its transaction in a static field on
 * ShareDialog.
 */
package cn.ralvitor.ecalendar.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.sync.event.CalendarSyncEvent;
import cn.ralvitor.ecalendar.sync.manager.BirthdaySyncManager;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.share.ShareUtils;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信API(WeChat API)使用中WXEntryActivity
 *
 * 1、WXEntryActivity主要用于处理微信客户端发过来的消息（包括请求、命令或通知）
 * 
 * 2、处理发往微信的请求并返回处理结果
 */
public class WXEntryActivity extends EFragmentActivity implements IWXAPIEventHandler {

    // 微信开放平台申请到的APP_ID
    public String APP_ID;
    /**
     * Read by onResp when a login succeeds and sent as the "secret" parameter of the token
     * request; assigned in onCreate together with APP_ID.
     */
    public String APP_SECRET;
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are assigned before createWXAPI below, which builds the SDK handle with this
        // id; onResp reads them again later for the token exchange.
        APP_ID = "YOUR_WECHAT_APP_ID";
        APP_SECRET = "YOUR_WECHAT_APP_SECRET";

        // The false argument turns off the SDK's signature check; handleIntent parses the
        // launching intent and calls onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, APP_ID, false);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because onReq reads getIntent().getExtras(); without it getIntent
        // would still return the first launch intent, and the transaction would come from stale
        // extras.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法
    @Override
    public void onReq(BaseReq req) {
        // Only COMMAND_GETMESSAGE_FROM_WX is acted on; for any other request type the activity is
        // neither redirected nor finished.
        switch (req.getType()) {
            case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                Intent intent0 = new Intent(this, ECalendar.class);
                intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The request's transaction id is kept in a static field so code outside this
                // short-lived activity can still read it after finish.
                ShareDialog.transaction = new GetMessageFromWX.Req(getIntent().getExtras()).transaction;
                startActivity(intent0);
                finish();
                break;
            default:
                break;
        }
    }

    // 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
    // app发送消息给微信，处理返回消息的回调
    @Override
    public void onResp(BaseResp resp) {
        // A null response returns early without calling finish.
        if (null == resp) return;
        
        // For login responses only ERR_OK leaves the activity open, because the handler finishes
        // it once the token exchange ends; every other code shows a toast and finishes at once.
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp send = (SendAuth.Resp) resp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    requestAccessToken(APP_ID, APP_SECRET, send.code, "authorization_code");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    UiUtils.showToast(this, "取消微信登录");
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    UiUtils.showToast(this, getResources().getString(R.string.errcode_deny));
                    finish();
                    break;
                default:
                    UiUtils.showToast(this, getResources().getString(R.string.errcode_unknown));
                    finish();
                    break;
            }
        } else if (!(resp instanceof WXLaunchMiniProgram.Resp)) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    ShareUtils.isShareSuccess = true;
                    ShareUtils.notifyShareResult(this, 0);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    ShareUtils.isShareCancel = true;
                    ShareUtils.notifyShareResult(this, 1);
                    UiUtils.showToast(this, R.string.errcode_cancel);
                    finish();
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    ShareUtils.isShareFail = true;
                    ShareUtils.notifyShareResult(this, 2);
                    UiUtils.showToast(this, R.string.errcode_deny);
                    finish();
                    break;
                default:
                    ShareUtils.isShareFail = true;
                    ShareUtils.notifyShareResult(this, 2);
                    UiUtils.showToast(this, R.string.errcode_unknown);
                    finish();
                    break;
            }
        }
        // Runs only for mini program launches, which the chain above skips, so each response
        // reaches exactly one branch; the activity finishes whether or not the type is
        // COMMAND_LAUNCH_WX_MINIPROGRAM.
        if (resp instanceof WXLaunchMiniProgram.Resp) {
            if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                WXLaunchMiniProgram.Resp launchMiniProgramResp = (WXLaunchMiniProgram.Resp) resp;
                String extraData = launchMiniProgramResp.extMsg;
            }
            finish();
        }
    }

    /**
     * 请求调用中的回调信息,主要用于获取openId， access_token： 接口调用凭证 openid： 授权用户唯一标识
     *
     * @param appId        APP_ID
     * @param appSecret    APP_SECRET
     * @param code        code:  用户换取access_token的code，仅在ErrCode为0时有效
     * @param grant_type  authorization_code
     */
    private void requestAccessToken(final String appId, final String appSecret, final String code, final String grant_type) {

        // The exchange runs on a new thread because Android forbids network calls on the main
        // thread; results reach the UI only through handler messages.
        new Thread() {
            @Override
            public void run() {
                super.run();

                // Hashtable rejects null values, so each argument must be non-null, or put throws
                // NullPointerException on this thread and no message is sent.
                Hashtable<String, String> ht = new Hashtable<>();
                ht.put("appid", appId);
                ht.put("secret", appSecret);
                ht.put("code", code);
                ht.put("grant_type", grant_type);

                String jsonStr = NetworkManager.getInstance().request(ApiUrls.WX_ACCESS_TOKEN_URL, ht);
                UiUtils.log(jsonStr);

                // A null or empty body is reported as 1001 (network toast); a body that is not
                // valid JSON, or lacks either field, gives 1003.
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        // The raw body is stored before it is parsed, so it is saved even when it
                        // carries no token.
                        BirthdaySyncManager.getInstance(WXEntryActivity.this).saveWxAuthInfo(jsonStr);
                        JSONObject jo = new JSONObject(jsonStr);
                        String access_token = jo.optString("access_token"); // 接口调用凭证
                        String openid = jo.optString("openid"); // 授权用户唯一标识

                        // optString returns an empty string for a missing key, so a body such as
                        // {"errcode":40029} leaves both values empty and sends 1003.
                        if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(openid)) {
                            handler.sendEmptyMessage(1000);
                        } else {
                            handler.sendEmptyMessage(1003);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(1003);
                    }
                } else {
                    handler.sendEmptyMessage(1001);
                }
            }
        }.start();

    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it runs on the main looper and toasts and finish happen on the UI thread; unlisted
     * message codes are ignored and leave the activity open.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    // Posted on the default EventBus so subscribers can start a calendar sync once
                    // the login has produced a token.
                    EventBus.getDefault().post(new CalendarSyncEvent());
                    finish();
                    break;
                case 1001:
                    UiUtils.showToast(WXEntryActivity.this, getString(R.string.checknet));
                    finish();
                    break;
                case 1003:
                    UiUtils.showToast(WXEntryActivity.this, "服务器请求错误");
                    finish();
                    break;
            }
        }
    };

    /**
     * Answers false to the base class's isGotoSlideGuide hook for this entry screen.
     */
    @Override
    public boolean isGotoSlideGuide() {
        return false;
    }
}

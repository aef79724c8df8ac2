/*
 * Fetches membership data from the membership-center and trade item list endpoints and hands it to
 * callers. Each request adds the shared common parameters to a fresh map, issues a GET through
 * NetRequest under a tag, and maps the outcome onto a NetUnit.DataListener: status 1000 goes to
 * onSuccess with the payload, any other status goes to onError, a transport failure goes to
 * onFail, and onFinish follows each of these. The instance methods tag their requests with
 * per-instance strings so that cancelRequests can drop them. The static syncVipInfo takes no
 * listener, runs only for a logged-in user, and writes VIP state and card text into stored
 * settings.
 */
package cn.ralvitor.ecalendar.module.mine.model;

import cn.ralvitor.ecalendar.bean.net.mine.VipGoodsResultBean;
import cn.ralvitor.ecalendar.bean.net.mine.VipInfoResultBean;
import cn.ralvitor.ecalendar.bean.net.mine.VipPrivilegeBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;

import com.android.volley.VolleyError;

import java.util.HashMap;

/**
 * 类描述:vip相关的model
 */
public class VipModel {
    /**
     * Object.toString() includes the identity hash, so each VipModel instance gets its own tag,
     * and cancelling one instance leaves another instance's requests running.
     */
    private final String vipInfoTag = "vip_info" + toString();
    private final String vipGoodsTag = "vip_goods" + toString();

    public VipModel() {
    }

    /**
     * The listener may be null; the request is still sent, but no callback reaches anyone. onStart
     * is always given null.
     */
    public void getVipInfo(NetUnit.DataListener listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        NetworkManager.addCommonParams(ApplicationManager.appContext, paramMap);

        NetRequest.get(vipInfoTag, ApplicationManager.appContext,
                ApiUrls.BASE_URL + "/membership/center",
                paramMap, VipInfoResultBean.class, new NetRequest.NetCallback<VipInfoResultBean>() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onStart(null);
                        }
                    }

                    @Override
                    public void onSuccess(VipInfoResultBean result) {
                        // A null result reaches no listener callback at all, not even onFinish.
                        if (listener != null && result != null) {
                            if (result.status == 1000) {
                                // Privilege filtering runs only when the privilege-hidden setting
                                // is off. In that case the first entry with priv_type 3 is removed
                                // before the data is delivered; later entries of that type stay.
                                if (!SettingsManager2.getInstance(ApplicationManager.appContext).isPrivilegeHidden()) {
                                    if (result.data != null && result.data.privilege != null
                                            && !result.data.privilege.isEmpty()) {
                                        // The match is removed after the loop instead of inside
                                        // it, because removing from the list during the for-each
                                        // would throw ConcurrentModificationException for standard
                                        // lists.
                                        VipPrivilegeBean removePB = null;
                                        for (VipPrivilegeBean pb : result.data.privilege) {
                                            if (pb.priv_type == 3) {
                                                removePB = pb;
                                                break;
                                            }
                                        }
                                        if (removePB != null) {
                                            result.data.privilege.remove(removePB);
                                        }
                                    }
                                }
                                // The listener gets the data, which may be null, before the card
                                // texts are saved, so it cannot yet read the new contents back
                                // from settings.
                                listener.onSuccess(result.data);
                                if (result.data != null && result.data.card_info != null) {
                                    SettingsManager2.getInstance(ApplicationManager.appContext).saveCommonContent(result.data.card_info.common_content);
                                    SettingsManager2.getInstance(ApplicationManager.appContext).saveVipContent(result.data.card_info.vip_content);
                                }
                            } else {
                                // A non-1000 status passes the server's desc and status code on
                                // unchanged.
                                listener.onError(result.desc,result.status);
                            }
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        // A transport failure is reported and then closed with onFinish, so the
                        // listener sees the same start/finish pairing as on success.
                        if (listener != null) {
                            listener.onFail(error);
                            listener.onFinish();
                        }
                    }
                });
    }

    /**
     * Static and listener-free, this returns at once when no user is logged in. Its fixed tag
     * "query_vip_info" is not one of the tags cancelRequests cancels.
     */
    public static void syncVipInfo() {
        if (!AccountManager2.isLogin(ApplicationManager.appContext)) {
            return;
        }
        HashMap<String, String> paramMap = new HashMap<>();
        NetworkManager.addCommonParams(ApplicationManager.appContext, paramMap);

        NetRequest.get("query_vip_info", ApplicationManager.appContext,
                ApiUrls.BASE_URL + "/membership/center",
                paramMap, VipInfoResultBean.class, new NetRequest.NetCallback<VipInfoResultBean>() {

                    @Override
                    public void onSuccess(VipInfoResultBean result) {
                        // A null result, a status other than 1000, or missing data is dropped
                        // silently.
                        if (result == null || result.status != 1000 || result.data == null) {
                            return;
                        }
                        if (result.data.user != null) {
                            // The user's VIP status and expiry date are pushed into the app-level
                            // sync settings.
                            AppInfoManager.getInstance().updateSyncSettings(result.data.user.vip_status, result.data.user.vip_expire_date);
                        }
                        if (result.data.card_info != null) {
                            SettingsManager2.getInstance(ApplicationManager.appContext).saveCommonContent(result.data.card_info.common_content);
                            SettingsManager2.getInstance(ApplicationManager.appContext).saveVipContent(result.data.card_info.vip_content);
                        }
                    }
                });
    }

    /**
     * This request is sent under vipInfoTag, the same tag as getVipInfo, so one cancel call on
     * that tag covers both requests.
     */
    public void getVipGoods(NetUnit.DataListener listener) {
        HashMap<String, String> paramMap = new HashMap<>();
        NetworkManager.addCommonParams(ApplicationManager.appContext, paramMap);

        NetRequest.get(vipInfoTag, ApplicationManager.appContext,
                ApiUrls.BASE_URL + "/trade/item/list",
                paramMap, VipGoodsResultBean.class, new NetRequest.NetCallback<VipGoodsResultBean>() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onStart(null);
                        }
                    }

                    @Override
                    public void onSuccess(VipGoodsResultBean result) {
                        // Unlike getVipInfo, the payload is passed on without privilege filtering
                        // or settings writes.
                        if (listener != null && result != null) {
                            if (result.status == 1000) {
                                listener.onSuccess(result.data);
                            } else {
                                listener.onError(result.desc,result.status);
                            }
                            listener.onFinish();
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        if (listener != null) {
                            listener.onFail(error);
                            listener.onFinish();
                        }
                    }
                });
    }

    /**
     * Only requests under this instance's two tags are cancelled; a pending syncVipInfo request
     * keeps running.
     */
    public void cancelRequests() {
        NetRequest.cancel(vipInfoTag, ApplicationManager.appContext);
        NetRequest.cancel(vipGoodsTag, ApplicationManager.appContext);
    }

}

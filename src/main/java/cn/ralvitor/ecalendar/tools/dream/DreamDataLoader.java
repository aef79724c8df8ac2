/*
 * Makes one GET request through NetRequest for the dream package's location. On a valid answer it
 * copies the status and data into the bean passed to the constructor, then hands that same bean to
 * the callback. setCallback must come before request, since every result is forwarded to the
 * callback without a null check.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.content.Context;

import com.android.volley.VolleyError;

import java.util.HashMap;

import cn.ralvitor.ecalendar.bean.net.DreamDownLoadInfoBean;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.NetworkManager;

/**
 * Asks the backend where the dream package is and which version it has, and writes the answer
 * into the bean it was given. An answer without status 1000 or without a URL is a failure.
 */
public class DreamDataLoader extends NetUnit {
    private final DreamDownLoadInfoBean mInfo;
    private NetUnit.ArticleRequestCallback mCallback;

    public DreamDataLoader(DreamDownLoadInfoBean info) {
        mInfo = info;
        // The hash code makes the tag differ between instances, so one loader's requests can be
        // told apart from another's.
        tag = "DreamDataLoader" + hashCode();
    }

    public void setCallback(NetUnit.ArticleRequestCallback callback) {
        mCallback = callback;
    }

    public void request(Context context) {
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(context, params);
        NetRequest.get(tag, context, ApiUrls.DREAM_DATA_URL, params, DreamDownLoadInfoBean.class,
                new NetRequest.NetCallback<DreamDownLoadInfoBean>() {
                    @Override
                    public void onStart() {
                        mCallback.onStart();
                    }

                    @Override
                    public void onSuccess(DreamDownLoadInfoBean result) {
                        // Valid means status 1000, data present and a non-empty url. For example,
                        // status 1000 with an empty url is passed on as a failure carrying the
                        // answer's desc.
                        if (result != null && result.status == 1000 && result.data != null
                                && result.data.url != null && !result.data.url.isEmpty()) {
                            mInfo.status = result.status;
                            mInfo.data = result.data;
                            mCallback.onSuccess(mInfo);
                        } else {
                            mCallback.onFail(result == null ? null : result.desc);
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        mCallback.onFail(error);
                    }
                });
    }
}

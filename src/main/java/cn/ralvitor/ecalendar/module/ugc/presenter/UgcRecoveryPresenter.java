/*
 * Presenter for the recycle bin. getRecycleData fetches pages of deleted records, remembers the
 * last page loaded and caches each item by id. recoveryOneData and deleteOneData post one id; on
 * status 1000 they drop the cached item, and a restore also inserts a local copy and sets
 * needSync. Every result is reported back through UgcRecoveryView. All requests carry one tag, so
 * clear cancels any that are still pending.
 */
package cn.ralvitor.ecalendar.module.ugc.presenter;

import com.android.volley.VolleyError;

import java.util.HashMap;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.net.ugc.RecoveryUgcDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.DataChangeNotifier;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.module.ugc.view.UgcRecoveryView;

/**
 * The recycle bin: pages of deleted records from the backend, restoring one (it comes back into
 * the local records, already synced) or deleting it for good. After a restore the caller is told
 * to sync.
 */
public class UgcRecoveryPresenter implements BasePresenter {
    /**
     * Adding this instance's toString to the tag keeps each presenter's requests separate when
     * they are cancelled.
     */
    private final String tag = "ugc_recovery" + this;
    private final UgcRecoveryView mView;
    /**
     * Loaded items keyed by id; a restore needs the full item to rebuild the local record.
     */
    private final HashMap<Long, RecoveryUgcDataBean.RecoveryUgcItemData> items = new HashMap<>();
    /**
     * Last page loaded successfully; it advances only when a response returns a non-empty list.
     */
    private int page = 1;
    private boolean needSync;

    public UgcRecoveryPresenter(UgcRecoveryView view) {
        mView = view;
    }

    /**
     * A refresh asks for the first page again; showLoading shows the loading view meanwhile.
     */
    public void getRecycleData(final boolean isRefresh, boolean showLoading) {
        if (showLoading) {
            mView.onLoadStart();
        }
        HashMap<String, String> params = new HashMap<>();
        // With page 2 loaded, a load-more asks for page 3, and a refresh always asks for page 1.
        params.put("page", String.valueOf(isRefresh ? 1 : page + 1));
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        NetRequest.get(tag, ApplicationManager.context, ApiUrls.UGC_RECYCLE_URL, params, RecoveryUgcDataBean.class,
                new NetRequest.NetCallback<RecoveryUgcDataBean>() {
                    @Override
                    public void onResponse(RecoveryUgcDataBean result) {
                        // A missing body or any status other than 1000 counts as a network error.
                        if (result == null || result.status != 1000) {
                            mView.showNetError();
                        } else if (result.data == null || result.data.list == null || result.data.list.isEmpty()) {
                            // An empty page leaves page unchanged, so the next load-more asks for
                            // the same page again.
                            mView.onNoData(isRefresh);
                        } else {
                            // A refresh resets the page count but not the items map, so ids from
                            // earlier pages stay cached.
                            page = isRefresh ? 1 : page + 1;
                            for (RecoveryUgcDataBean.RecoveryUgcItemData item : result.data.list) {
                                items.put(item.getId(), item);
                            }
                            mView.onDataLoaded(isRefresh, result.data.list);
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        mView.showNetError();
                    }
                });
    }

    public void recoveryOneData(final long id, final int position) {
        send(ApiUrls.UGC_RECOVER_URL, id, new NetRequest.NetCallback<BaseNetBean>() {
            @Override
            public void onResponse(BaseNetBean result) {
                if (result == null || result.status != 1000) {
                    mView.onRecoveryFailed();
                    return;
                }
                // remove returns null for an id that was never loaded here; the server-side
                // restore still counts as a success, but no local copy is inserted.
                RecoveryUgcDataBean.RecoveryUgcItemData item = items.remove(id);
                if (item != null) {
                    EcalendarTableDataBean bean = item.getEcalendarTableDataBean();
                    // updateTime is set to now before the insert, which marks the local copy as
                    // changed at restore time.
                    bean.updateTime = System.currentTimeMillis();
                    CalendarDbManager.getInstance(ApplicationManager.context).insert(bean);
                    DataChangeNotifier.notifyDataChanged();
                }
                // Set even when no local copy was inserted, so the caller syncs after any
                // successful restore.
                needSync = true;
                mView.onRecoverySuccess(position);
            }

            @Override
            public void onError(VolleyError error) {
                mView.onRecoveryFailed();
            }
        });
    }

    public void deleteOneData(final long id, final int position) {
        send(ApiUrls.UGC_RECYCLE_DELETE_URL, id, new NetRequest.NetCallback<BaseNetBean>() {
            @Override
            public void onResponse(BaseNetBean result) {
                if (result == null || result.status != 1000) {
                    mView.onDeleteFailed();
                    return;
                }
                // A permanent delete only needs the cached entry dropped; nothing is written
                // locally.
                items.remove(id);
                mView.onDeleteSuccess(position);
            }

            @Override
            public void onError(VolleyError error) {
                mView.onDeleteFailed();
            }
        });
    }

    private void send(String url, long id, NetRequest.NetCallback<BaseNetBean> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        NetworkManager.addCommonParams(ApplicationManager.context, params);
        // Sent as a POST with the id and the common parameters, under the presenter's tag so clear
        // can cancel it.
        NetRequest.postRequest(tag, ApplicationManager.context, url, params, BaseNetBean.class, callback);
    }

    /**
     * True once a record was restored, so the local records should be synced.
     */
    public boolean isNeedSync() {
        return needSync;
    }

    @Override
    public void clear() {
        // Cancels this presenter's pending requests through the shared tag.
        NetRequest.cancel(tag, ApplicationManager.context);
    }
}

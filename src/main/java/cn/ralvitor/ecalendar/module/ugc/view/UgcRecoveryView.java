/*
 * Callbacks a recycle-bin presenter calls on its screen: load start, loaded or empty results with
 * their isRefresh flag, and the list position of each successful delete or recovery.
 */
package cn.ralvitor.ecalendar.module.ugc.view;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.net.ugc.RecoveryUgcDataBean;

/**
 * The recycle bin screen as its presenter drives it.
 */
public interface UgcRecoveryView {
    void onLoadStart();

    void onDataLoaded(boolean isRefresh, ArrayList<RecoveryUgcDataBean.RecoveryUgcItemData> datas);

    void onNoData(boolean isRefresh);

    void onDeleteSuccess(int position);

    void onDeleteFailed();

    void onRecoveryFailed();

    void onRecoverySuccess(int position);

    void showNetError();
}

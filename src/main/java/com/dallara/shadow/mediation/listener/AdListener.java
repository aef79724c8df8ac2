/*
 * Receives one ad's lifecycle events. A single onError covers failures during loading as well as
 * during display.
 */
package com.dallara.shadow.mediation.listener;

import com.dallara.shadow.mediation.model.AdLoadException;
import com.dallara.shadow.mediation.model.AdStatus;

public interface AdListener {

    /**
     * 完成时触发回调.
     *
     */
    void onComplete(AdStatus status);

    /**
     * 当广告展示时触发回调.
     *
     */
    void onAdShow();

    /**
     * 当广告点击时触发回调.
     *
     */
    void onAdClick();

    /**
     * 当广告加载或展示失败时触发回调.
     *
     */
    void onError(AdLoadException e);

}

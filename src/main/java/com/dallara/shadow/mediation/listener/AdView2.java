/*
 * Receives a shown ad's events: display, click, close, reward, destroy and coded errors. showIn
 * places an item in a container and returns a boolean.
 */
package com.dallara.shadow.mediation.listener;

import android.view.ViewGroup;

import com.dallara.shadow.mediation.model.BaseAdItem;

public interface AdView2 {

    void onShow();

    void onClick();

    void onClose();

    void onError2(int code, String message);

    void onReward();

    void onDestroy();

    boolean showIn(ViewGroup container, BaseAdItem item);

}

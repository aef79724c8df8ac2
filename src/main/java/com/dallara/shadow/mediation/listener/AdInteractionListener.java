/*
 * Callbacks for an ad being shown, clicked, dismissed or closed.
 */
package com.dallara.shadow.mediation.listener;

/**
 * 广告展示、消失与关闭事件
 */
public interface AdInteractionListener {

    void onShow();

    void onClick();

    void onDismiss();

    void onClose();

}

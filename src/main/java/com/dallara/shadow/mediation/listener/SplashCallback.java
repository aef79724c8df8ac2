/*
 * Notified when a splash is shown and again when it is dismissed.
 */
package com.dallara.shadow.mediation.listener;

public interface SplashCallback {

    void onShow();

    void onDismiss();

}

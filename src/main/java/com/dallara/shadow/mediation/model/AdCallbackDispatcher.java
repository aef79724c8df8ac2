/*
 * Sits between an ad item and the app's interaction listener: each event is first reported to
 * ReportManager for the item, then forwarded to the delegate if one is set. Show is reported only
 * once per dispatcher, clicks and dismisses every time, and close is forwarded without a report.
 */
package com.dallara.shadow.mediation.model;

import com.dallara.shadow.mediation.listener.AdInteractionListener;
import com.dallara.shadow.mediation.report.ReportManager;

public class AdCallbackDispatcher implements AdInteractionListener {

    public AdItem2 item;
    public boolean reported = false;
    public AdInteractionListener delegate;

    public AdCallbackDispatcher(AdItem2 item) {
        this.item = item;
    }

    @Override
    public void onShow() {
        // report only the first show
        if (!reported) {
            reported = true;
            ReportManager.reportShow(item);
        }
        if (delegate != null) {
            delegate.onShow();
        }
    }

    @Override
    public void onClick() {
        ReportManager.reportClick(item);
        if (delegate != null) {
            delegate.onClick();
        }
    }

    /**
     * BaseAdItem.setInteractionListener lands here; a later call replaces the earlier delegate.
     */
    public void setDelegate(AdInteractionListener listener) {
        delegate = listener;
    }

    @Override
    public void onDismiss() {
        ReportManager.reportDismiss(item);
        if (delegate != null) {
            delegate.onDismiss();
        }
    }

    @Override
    public void onClose() {
        if (delegate != null) {
            delegate.onClose();
        }
    }

}

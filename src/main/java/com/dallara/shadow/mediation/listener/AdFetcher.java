/*
 * Requests ads of type T for a request and reports the outcome to a LoadCallback.
 */
package com.dallara.shadow.mediation.listener;

public interface AdFetcher<T extends AdBase> {

    void request(boolean needInfo, boolean strict, com.dallara.shadow.mediation.model.AdRequest request, LoadCallback<T> listener);

}

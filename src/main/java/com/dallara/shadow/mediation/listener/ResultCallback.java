/*
 * Receives either a batch of loaded results as a list or the failure.
 */
package com.dallara.shadow.mediation.listener;

import java.util.List;

import com.dallara.shadow.mediation.model.AdException;

public interface ResultCallback<T> {

    void onSuccess(List<T> list);

    void onError3(AdException e);

}

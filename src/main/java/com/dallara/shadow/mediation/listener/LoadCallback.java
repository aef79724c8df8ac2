/*
 * Receives either a loaded ad or the failure; onLoad returns a boolean to its caller.
 */
package com.dallara.shadow.mediation.listener;

import com.dallara.shadow.mediation.model.AdException;

public interface LoadCallback<T> {

    boolean onLoad(T ad);

    void onError(AdException e);

}

/*
 * Loads ads of type T for a context and an AdInfo, delivering them through a ResultCallback.
 */
package com.dallara.shadow.mediation.listener;

import android.content.Context;

import com.dallara.shadow.mediation.model.AdInfo;

public interface Loader<T> {

    void load(Context context, AdInfo info, ResultCallback<T> callback);

}

/*
 * Holds the inputs AdDialog reads. activity must be non-null because it is the dialog's context,
 * and a null entity makes ViewHolder.bind skip all filling.
 */
package com.dallara.dialog;

import android.app.Activity;

import com.dallara.shadow.mediation.display.AdViewConfig;
import com.sylavex.cooperativestorelib.main.CallbackEntity;

public class DialogParams {
    public Activity activity;
    public AdViewConfig mediaConfig;
    public String subTitle;
    public String sceneKey;
    public CallbackEntity entity;
    public DialogEventListener listener;
    public int showType;
    public boolean showDetail;
}

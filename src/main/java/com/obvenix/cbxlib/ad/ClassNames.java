package com.obvenix.cbxlib.ad;

/**
 * Names of ad SDK classes that are only reached by reflection.
 */
public class ClassNames {
    public static final String OPPO_INIT_MANAGER = "com.oppo.mobad.api.MobAdManager";
    public static final String OPPO_INIT_LISTENER = "com.oppo.mobad.api.listener.IInitListener";
}

package com.obvenix.cbxlib.ad.config;

import android.content.Context;

import com.obvenix.cbxlib.ad.base.BaseAD;
import com.obvenix.cbxlib.ad.model.AdInfo;
import com.obvenix.cbxlib.ad.model.AdRation;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The ad configuration per placement key (ad id plus a type suffix such as "_native"): the first
 * entry of each placement that BaseAD keeps.
 */
public class AdRationLoader {

    public static HashMap<String, AdRation> loadAdRations(Context context) {
        HashMap<String, AdRation> rations = new HashMap<>();
        for (Map.Entry<String, LinkedList<AdInfo>> entry : BaseAD.getAdRations().entrySet()) {
            if (!entry.getValue().isEmpty()) {
                rations.put(entry.getKey(), new AdRation(entry.getValue().getFirst()));
            }
        }
        return rations;
    }
}

package com.obvadex.zkad.listener;

import com.obvadex.zkad.bean.NativeInformationAd;

import java.util.List;

/**
 * The feed ads made from an answer, and their clicks and exposures.
 */
public interface FeedAdListener {
    void onNativeLoad(List<NativeInformationAd> ads);

    void onAdClicked();

    void onAdExposed();
}

/*
 * Adds AdMetaProvider to AdViewWrapper and keeps the SdkContext singleton in a public field as its
 * SdkApi service; all other behavior is inherited.
 */
package com.dallara.fs.ad;

import com.dallara.fs.AdMetaProvider;
import com.dallara.fs.core.AdItem;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.api.SdkApi;

public class MetaAdViewWrapper extends AdViewWrapper implements AdMetaProvider {
  public SdkApi adService;

  public MetaAdViewWrapper(AdItem adItem) {
    super(adItem);
    adService = SdkContext.getInstance();
  }
}

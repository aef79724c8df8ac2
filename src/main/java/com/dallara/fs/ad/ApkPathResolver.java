/*
 * Builds an APK file path for a download URL by appending ".apk" to HashUtils.hash(url) and
 * placing the result under the SDK download directory.
 */
package com.dallara.fs.ad;

import com.dallara.fs.interfaces.PathBuilder;
import com.dallara.fs.util.HashUtils;
import com.dallara.shadow.device.SdkContext;

public class ApkPathResolver implements PathBuilder {
  @Override
  public String resolvePath(String url) {
    String md5 = HashUtils.hash(url) + ".apk";
    return SdkContext.getInstance().getDownloadDir() + "/" + md5;
  }
}

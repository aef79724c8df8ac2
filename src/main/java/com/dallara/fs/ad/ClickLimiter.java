/*
 * Counts clicks on non-download DspAdItem ads per calendar day and reports when that count exceeds
 * a configured limit. The date and count are persisted together as one "date,count" string, so
 * they survive restarts. A single instance held in InstanceHolder is shared by all callers.
 */
package com.dallara.fs.ad;

import android.content.Context;
import android.text.TextUtils;

import com.dallara.fs.core.AdItem;
import com.dallara.fs.core.DspAdItem;
import com.dallara.shadow.device.SdkContext;

import java.util.Calendar;

public class ClickLimiter {

  public String lastDate;

  public int clickCount;

  /**
   * Restores state from the stored string. A missing value, or one that does not split into
   * exactly two parts, leaves lastDate null and clickCount 0, and resetIfNewDay then starts a
   * fresh day.
   */
  public ClickLimiter() {
    Context context = SdkContext.getInstance().getContext();
    String timeStr =
        SdkContext.getInstance().getString(context, "key_dsp_click_time", null);
    if (TextUtils.isEmpty(timeStr)) {
      return;
    }
    String[] array = timeStr.split(",");
    if (array.length != 2) {
      return;
    }
    lastDate = array[0];
    clickCount = SdkContext.getInstance().parseInt(array[1]);
  }

  public static ClickLimiter getInstance() {
    return InstanceHolder.getInstance();
  }

  private void resetIfNewDay() {
    Calendar calendar = Calendar.getInstance();
    // Calendar months are zero-based, hence the +1. The fields are not zero-padded, so the string
    // only has to match itself from one call to the next.
    String dateStr =
        calendar.get(Calendar.YEAR)
            + "-"
            + (calendar.get(Calendar.MONTH) + 1)
            + "-"
            + calendar.get(Calendar.DAY_OF_MONTH);
    if (!dateStr.equals(lastDate)) {
      lastDate = dateStr;
      clickCount = 0;
    }
  }

  public boolean recordClick(AdItem item) {
    // Other item types and download ads are never counted and never blocked.
    if (!(item instanceof DspAdItem)) {
      return false;
    }
    if (item.isDownloadApp()) {
      return false;
    }
    resetIfNewDay();
    clickCount++;
    Context context = SdkContext.getInstance().getContext();
    int limit = SdkContext.getInstance().getInt(context, "key_dsp_click_limit", Integer.MAX_VALUE);
    // A stored limit can raise the threshold but never bring it below 15, and with no stored value
    // it stays Integer.MAX_VALUE. For example, a stored 10 becomes 15, so the 16th counted click
    // of the day returns true.
    limit = Math.max(limit, 15);
    // The incremented count is saved even when it is over the limit, so blocked clicks keep
    // counting.
    SdkContext.getInstance().putString(
        context, "key_dsp_click_time", lastDate + "," + clickCount);
    return clickCount > limit;
  }

  public static class InstanceHolder {
    public static ClickLimiter instance = new ClickLimiter();

    public static ClickLimiter getInstance() {
      return instance;
    }
  }
}

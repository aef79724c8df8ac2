/*
 * Adapts an AdItem to the AdView2 interface: most getters simply delegate to the item, while
 * bindView attaches a ClickOverlayView to the host container, records touch-down coordinates into
 * the item's AdClickInfo and routes clicks through ClickLimiter before notifying the listener and
 * the item. The overlay's onShow reports exposure to the listener and then reads the container
 * size later through container.post rather than inside the callback. wrapAll sets the config on
 * each item before wrapping it, so the item already carries its config by the time a view is
 * bound.
 */
package com.dallara.fs.ad;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dallara.fs.AdClickInfo;
import com.dallara.fs.AdConfig2;
import com.dallara.fs.AdMaterial;
import com.dallara.fs.AdView2;
import com.dallara.fs.core.AdItem;
import com.dallara.fs.interfaces.AdEvent;
import com.dallara.fs.view.ClickOverlayView;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.widget.XMContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdViewWrapper implements AdView2 {
  public AdItem adItem;

  public AdViewWrapper(AdItem adItem) {
    this.adItem = adItem;
  }

  public static AdItem getAdItem(AdViewWrapper wrapper) {
    return wrapper.adItem;
  }

  @Override
  public String getTitle() {
    return adItem.getTitle();
  }

  @Override
  public void bindView(
      final ViewGroup container,
      final List<View> clickViews,
      List<View> extraViews,
      final AdView2.AdViewListener listener) {
    // Looks for an overlay left by an earlier bind, so repeated binds on the same container reuse
    // one overlay instead of stacking several.
    ClickOverlayView view = findOverlayView(container);
    if (view == null) {
      view = new ClickOverlayView(container.getContext(), container);
    } else {
      // view 的重复使用需要从父布局中移除
      container.removeView(view);
    }
    view.setCallback(
        new ClickOverlayView.Callback() {
          @Override
          public void onStateChanged(boolean fast) {}

          @Override
          public void onShow() {
            if (null != listener) {
              listener.onAdShow(AdViewWrapper.this);
            }
            // 获取 view 的size，保存至 AdItem
            container.post(
                new Runnable() {
                  @Override
                  public void run() {
                    int width = container.getWidth();
                    int height = container.getHeight();
                    // The measured size is stored on the AdItem through setViewSize.
                    notifySize(width, height);
                  }
                });
          }

          @Override
          public void onDetach() {}
        });
    // addView appends, so the overlay becomes the container's last child on every bind; render and
    // the click view list are applied only after it is attached.
    container.addView(view);
    view.render();
    view.setClickViewList(clickViews);
    // XMContainer gets its own touch hook, and other containers get a plain OnTouchListener; both
    // record data only on ACTION_DOWN.
    if (container instanceof XMContainer) {
      ((XMContainer) container).setXMOnTouchListener(
          new XMContainer.XMTouchListener() {
            @Override
            public void onTouch(View view, MotionEvent event) {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Click info is created lazily on the first touch and reused afterwards, so later
                // touches overwrite the same object.
                AdClickInfo info = getAdItem(AdViewWrapper.this).getClickInfo();
                if (info == null) {
                  info = new AdClickInfo();
                  getAdItem(AdViewWrapper.this).setClickInfo(info);
                }
                int downX = (int) event.getX();
                int downY = (int) event.getY();
                int width = container.getWidth();
                int height = container.getHeight();
                info.setDownX(downX);
                info.setDownY(downY);
                // Up coordinates are set equal to the down point, so the click info holds a single
                // point; width and height record the container frame those coordinates are
                // measured in.
                info.setUpX(downX);
                info.setUpY(downY);
                info.setWidth(width);
                info.setHeight(height);
              }
            }
          });
    } else {
      container.setOnTouchListener(
          new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
              if (event.getAction() == MotionEvent.ACTION_DOWN) {
                AdClickInfo info = getAdItem(AdViewWrapper.this).getClickInfo();
                if (info == null) {
                  info = new AdClickInfo();
                  getAdItem(AdViewWrapper.this).setClickInfo(info);
                }
                int downX = (int) event.getX();
                int downY = (int) event.getY();
                int width = container.getWidth();
                int height = container.getHeight();
                info.setDownX(downX);
                info.setDownY(downY);
                info.setUpX(downX);
                info.setUpY(downY);
                info.setWidth(width);
                info.setHeight(height);
              }
              // Returning false leaves the event unconsumed, so the container's normal click
              // handling still runs after the coordinates are recorded.
              return false;
            }
          });
    }
    View.OnClickListener listenerProxy =
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // recordClick returns true once today's count exceeds the limit; the click is then
            // swallowed with a toast, and neither the listener nor the item hears of it.
            if (ClickLimiter.getInstance().recordClick(getAdItem())) {
              Context context = SdkContext.getInstance().getContext();
              SdkContext.getInstance().showToast(context, "你今天已经看了太多这类广告啦，请明天再来吧。", Toast.LENGTH_SHORT);
              return;
            }
            if (null != listener) {
              listener.onAdClick(v, AdViewWrapper.this);
            }
            // Clicks on clickViews report mute=false to the item; the extraViews handler below
            // reports true. Both go through the same limiter, so either kind counts toward the
            // daily total.
            notifyMuted(AdViewWrapper.this, false);
          }
        };
    for (View vw : clickViews) {
      vw.setOnClickListener(listenerProxy);
    }
    // extraViews may be null or empty; in that case no muted handler is installed.
    if (null != extraViews && !extraViews.isEmpty()) {
      View.OnClickListener mutedProxy =
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              if (ClickLimiter.getInstance().recordClick(getAdItem())) {
                Context context = SdkContext.getInstance().getContext();
                SdkContext.getInstance().showToast(context, "你今天已经看了太多这类广告啦，请明天再来吧。", Toast.LENGTH_SHORT);
                return;
              }
              if (null != listener) {
                listener.onAdClick(v, AdViewWrapper.this);
              }
              notifyMuted(AdViewWrapper.this, true);
            }
          };
      for (View vw : extraViews) {
        vw.setOnClickListener(mutedProxy);
      }
    }
  }

  /**
   * Returns the first direct child that is a ClickOverlayView, or null; nested descendants are not
   * searched.
   */
  private ClickOverlayView findOverlayView(ViewGroup container) {
    int len = container.getChildCount();
    for (int i = 0; i < len; i++) {
      View child = container.getChildAt(i);
      if (child instanceof ClickOverlayView) {
        return (ClickOverlayView) child;
      }
    }
    return null;
  }

  @Override
  public void setEventListener(AdEvent adEvent) {
    adItem.setEventListener(adEvent);
  }

  @Override
  public String getDescription() {
    return adItem.getDescription();
  }

  @Override
  public String getButtonText() {
    return adItem.getButtonText();
  }

  @Override
  public int getInteractionType() {
    return adItem.getInteractionType();
  }

  @Override
  public List<AdMaterial> getImages() {
    return adItem.getImages();
  }

  @Override
  public boolean isVideo() {
    return adItem.isVideo();
  }

  @Override
  public boolean isDownloadApp() {
    return adItem.isDownloadApp();
  }

  @Override
  public String getSource() {
    return adItem.getSource();
  }

  @Override
  public boolean isExpired() {
    return adItem.isExpired();
  }

  public AdItem getAdItem() {
    return adItem;
  }

  public String getAppPackage() {
    return adItem.getAppPackage();
  }

  /**
   * A null list gives null and an empty list gives the shared immutable empty list, so callers
   * must handle both. Otherwise each item has its config set in place and gets exactly one
   * wrapper, in input order.
   */
  public static List<AdView2> wrapAll(List<? extends AdItem> items, AdConfig2 config) {
    if (null == items) {
      return null;
    }
    if (items.isEmpty()) {
      return Collections.emptyList();
    }
    List<AdView2> wrappers = new ArrayList<AdView2>(items.size());
    for (AdItem item : items) {
      item.setConfig(config);
      wrappers.add(new AdViewWrapper(item));
    }
    return wrappers;
  }

  /**
   * 传递视图尺寸
   *
   * @param w 宽度
   * @param h 高度
   */
  private void notifySize(int w, int h) {
    adItem.setViewSize(w, h);
  }

  public static void notifySize(AdViewWrapper wrapper, int w, int h) {
    wrapper.notifySize(w, h);
  }

  /**
   * onClicked receives the flag chosen by the click path: false for clickViews, true for
   * extraViews.
   */
  private void setMuted(boolean mute) {
    adItem.onClicked(mute);
  }

  public static void notifyMuted(AdViewWrapper wrapper, boolean mute) {
    wrapper.setMuted(mute);
  }
}

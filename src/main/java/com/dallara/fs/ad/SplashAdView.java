/*
 * Builds a splash ad on a SkipButtonView with a click overlay and runs a countdown of one to five
 * seconds on a main-looper handler. When the overlay reports onShow, the listener is told, the
 * view size is saved to the item, and message 1 is scheduled; each tick in handleMessage
 * decrements the countdown, and onReward fires when it reaches zero. A click on the ad or on skip
 * clears all pending handler work and zeroes the countdown. Ad clicks notify the item and send
 * onReward 500 ms later, while skip sends onClose. The listener may be set after construction and
 * is checked for null at each use.
 */
package com.dallara.fs.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.dallara.fs.AdClickInfo;
import com.dallara.fs.AdConfig2;
import com.dallara.fs.SplashView2;
import com.dallara.fs.core.AdItem;
import com.dallara.fs.interfaces.AdEvent;
import com.dallara.fs.view.ClickOverlayView;
import com.dallara.fs.view.SkipButtonView;
import com.dallara.shadow.device.SdkContext;
import com.dallara.shadow.api.CallbackHandler;

public class SplashAdView implements SplashView2, CallbackHandler.Callback {
  public Context context;
  public SkipButtonView skipButton;
  public SplashView2.SplashListener listener;
  public AdItem adItem;
  /**
   * Bound to the main looper, so countdown ticks and the delayed onReward run on the UI thread.
   */
  public CallbackHandler handler;
  /**
   * Seconds remaining. It starts in the range 1..5, and handleMessage counts it down.
   */
  public int countdown;

  public SplashAdView(Context context, AdItem adItem) {
    this.handler = new CallbackHandler(Looper.getMainLooper(), this);
    this.context = context;
    this.adItem = adItem;
    initViews();
  }

  public static SplashAdView create(Context context, AdItem adItem, AdConfig2 config) {
    adItem.setConfig(config);
    return new SplashAdView(context, adItem);
  }

  public static SplashView2.SplashListener getListener(SplashAdView splashAdView) {
    return splashAdView.listener;
  }

  /**
   * With a countdown of 3, the button text reads 跳过广告(3).
   */
  private void updateSkipText(int countdown) {
    String textFormat = "跳过广告(%s)";
    String text = String.format(textFormat, countdown);
    skipButton.setSkipText(text);
  }

  public static SkipButtonView getSkipView(SplashAdView splashAdView) {
    return splashAdView.skipButton;
  }

  public static AdItem getAdItem(SplashAdView splashAdView) {
    return splashAdView.adItem;
  }

  private void initViews() {
    skipButton = new SkipButtonView(context);
    // Clamps the display seconds into 1..5: zero or a negative value becomes 1, and 8 becomes 5.
    countdown = Math.max(1, Math.min(adItem.getDisplaySeconds(), 5));
    // 跳过按钮
    updateSkipText(countdown);
    // 绑定 view
    bindViews();
  }

  public static CallbackHandler getHandler(SplashAdView splashAdView) {
    return splashAdView.handler;
  }

  public static int setCountdown(SplashAdView splashAdView, int countdown) {
    return splashAdView.countdown = countdown;
  }

  private void bindViews() {
    // The overlay lives inside the skip button view, so the countdown starts from the overlay's
    // onShow rather than from construction.
    ClickOverlayView coView = new ClickOverlayView(context, skipButton);
    skipButton.addView(coView);
    skipButton.setFullScreen(adItem.isFullScreen());
    coView.setCallback(
        new ClickOverlayView.Callback() {
          @Override
          public void onShow() {
            if (null != getListener(SplashAdView.this)) {
              getListener(SplashAdView.this).onViewDisplay(getSkipView(SplashAdView.this));
            }
            getSkipView(SplashAdView.this)
                .post(
                    new Runnable() {
                      @Override
                      public void run() {
                        int width = getSkipView(SplashAdView.this).getWidth();
                        int height = getSkipView(SplashAdView.this).getHeight();
                        getAdItem(SplashAdView.this).setViewSize(width, height);
                      }
                    });
            // The first tick is queued here; each later tick is queued by handleMessage for as
            // long as the countdown stays positive.
            getHandler(SplashAdView.this).sendEmptyMessageDelayed(1, 1000);
          }

          @Override
          public void onStateChanged(boolean fast) {}

          @Override
          public void onDetach() {}
        });
    skipButton.setOnTouchListener(
        new View.OnTouchListener() {
          public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
              AdClickInfo info = getAdItem(SplashAdView.this).getClickInfo();
              if (info == null) {
                info = new AdClickInfo();
                getAdItem(SplashAdView.this).setClickInfo(info);
              }
              int downX = (int) motionEvent.getX();
              int downY = (int) motionEvent.getY();
              int width = getSkipView(SplashAdView.this).getWidth();
              int height = getSkipView(SplashAdView.this).getHeight();
              info.setDownX(downX);
              info.setDownY(downY);
              info.setUpX(downX);
              info.setUpY(downY);
              info.setWidth(width);
              info.setHeight(height);
            }
            // Returning false lets the event continue to the click listener set below.
            return false;
          }
        });
    skipButton.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // canClick gates both the ad click and the skip; when it returns false, the tap does
            // nothing.
            if (SdkContext.getInstance().canClick()) {
              if (null != getListener(SplashAdView.this)) {
                getListener(SplashAdView.this).onClick(view);
              }
              // 移除之前的消息
              getHandler(SplashAdView.this).removeCallbacksAndMessages(null);
              // The countdown is zeroed after the messages are cleared, so no further tick remains
              // queued and the visible timer stops.
              setCountdown(SplashAdView.this, 0);
              // Splash clicks always report mute=false to the item, and onReward follows 500 ms
              // later on the same handler.
              getAdItem(SplashAdView.this).onClicked(false);
              getHandler(SplashAdView.this)
                  .postDelayed(
                      new Runnable() {
                        @Override
                        public void run() {
                          if (null != getListener(SplashAdView.this)) {
                            getListener(SplashAdView.this).onReward();
                          }
                        }
                      },
                      500);
            }
          }
        });
    skipButton.setSkipListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (SdkContext.getInstance().canClick()) {
              // Skip only takes effect when a listener is set; without one, the countdown keeps
              // running.
              if (null != getListener(SplashAdView.this)) {
                // 移除之前的消息
                getHandler(SplashAdView.this).removeCallbacksAndMessages(null);
                setCountdown(SplashAdView.this, 0);
                getListener(SplashAdView.this).onClose();
              }
            }
          }
        });
  }

  public void setImage(Drawable drawable) {
    skipButton.setDrawable(drawable);
  }

  @Override
  public View getView() {
    return skipButton;
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == 1) {
      // Starting from 3, the first two ticks give 2 and 1 with text updates. The third tick
      // reaches 0, fires onReward and clears the handler, which is about three seconds after
      // onShow.
      countdown--;
      // 倒计时结束
      if (countdown == 0) {
        if (null != listener) {
          listener.onReward();
        }
        handler.removeCallbacksAndMessages(null);
        return;
      }
      // A tick that arrives with the countdown already at 0 drops it to -1, and neither branch
      // acts on it.
      if (countdown > 0) {
        updateSkipText(countdown);
        handler.sendEmptyMessageDelayed(1, 1000);
      }
    }
  }

  @Override
  public void handleEvent(AdEvent adEvent) {
    adItem.setEventListener(adEvent);
  }

  @Override
  public void setListener(SplashView2.SplashListener listener) {
    this.listener = listener;
  }

  public AdItem getAdItem() {
    return adItem;
  }
}

/*
 * Routes each ad request to a task object and starts it at once, keeping no state between calls;
 * the config's ad type decides which task runs for preload and full-screen requests.
 */
package com.dallara.fs.ad;

import com.dallara.fs.AdConfig2;
import com.dallara.fs.AdTaskListener;
import com.dallara.fs.task.BannerTask;
import com.dallara.fs.task.ClickTask;
import com.dallara.fs.task.FeedTask;
import com.dallara.fs.task.FullScreenTask;
import com.dallara.fs.task.InstallTask;
import com.dallara.fs.task.SplashTask;

/**
 * 广告任务分发
 */
public class AdTaskDispatcher implements AdTaskListener {
  @Override
  public void runTask(AdConfig2 config, AdTaskListener.ClickTaskCallback callback) {
    new ClickTask(config, callback).start();
  }

  @Override
  public void preload(AdConfig2 config, AdTaskListener.ShowTaskCallback callback) {
    // Ad type 4 selects BannerTask; every other value, including unknown ones, falls through to
    // FeedTask.
    if (config.getAdType() == 4) {
      new BannerTask(config, callback).start();
    } else {
      new FeedTask(config, callback).start();
    }
  }

  @Override
  public void showFullScreen(AdConfig2 config, AdTaskListener.FullScreenCallback callback) {
    // Ad type 4 starts FullScreenTask; any other value starts InstallTask with the same callback.
    if (config.getAdType() == 4) {
      new FullScreenTask(config, callback).start();
    } else {
      new InstallTask(config, callback).start();
    }
  }

  @Override
  public void showSplash(AdConfig2 config, AdTaskListener.SplashCallback callback) {
    SplashTask task;
    if (config.getAdType() == 4) {
      task = new SplashTask(config, callback);
    } else {
      task = new SplashTask(config, callback);
    }
    task.start();
  }
}

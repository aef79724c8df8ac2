/*
 * Holds the screenshot file path, which is shot.jpg appended to AppConstants.appDir with no
 * separator added.
 */
package cn.ralvitor.ecalendar.module.main.view;

import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

public interface ScreenshotConfig extends BaseView {
    public static final String screenshotPath = AppConstants.appDir + "shot.jpg";
}

/*
 * Shows the system settings screen, where each row opens a settings screen or a dialog, and most
 * rows log a StatisticsUtil click event. Version handling has two parts. onCreate calls
 * presenter.checkVersion, and showVersionInfo fills the version text and the new-version icon. A
 * click on the update row, when the network is available, calls presenter.checkUpdate, and
 * showCheckUpdateResult chooses a dialog by the returned status. Update dialogs are shown only
 * while mIsActive is true.
 */
package cn.ralvitor.ecalendar.module.system.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.mine.CheckUpdateBean;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.dialog.UpdateDialog;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.system.presenter.SystemSettingPresenter;
import cn.ralvitor.ecalendar.module.system.view.SystemSettingView;
import cn.ralvitor.ecalendar.settings.CalendarSettingActivity;
import cn.ralvitor.ecalendar.settings.PrivateSettingActivity;
import cn.ralvitor.ecalendar.settings.RemindSettingActivity;
import cn.ralvitor.ecalendar.settings.WeatherNotificationSettingActivity;
import cn.ralvitor.ecalendar.settings.WeatherSettingActivity;
import cn.ralvitor.ecalendar.settings.skin.DiySkinActivity;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;

/**
 * 系统设置
 */
public class SystemSettingActivity extends BaseActivity<SystemSettingPresenter, SystemSettingView>
    implements SystemSettingView {
  @BindView(R.id.button_back)
  ETIconButtonTextView mButtonBack;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.LinearLayout01)
  LinearLayout mLinearLayout01;
  /**
   * Holds the version text passed to showVersionInfo.
   */
  @BindView(R.id.tv_more_isnewversion_code)
  TextView mTvMoreIsnewversionCode;
  /**
   * Made visible only when showVersionInfo reports a new version, and set to GONE otherwise.
   */
  @BindView(R.id.system_check_update_more_view)
  ImageView mSystemCheckUpdateMoreView;
  /**
   * The update row; initCheckUpdate gives it its event data, and each click calls its recordClick.
   */
  @BindView(R.id.et_checkUpdate)
  ETADLayout mEtCheckUpdate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_system_setting);
    // Must come after setContentView and before initCheckUpdate, which uses mEtCheckUpdate.
    ButterKnife.bind(this);
    initCheckUpdate();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Logged on every resume, so each return to this screen counts as another page view.
    StatisticsUtil.onEvent("page_view", -8871L, 15, 0, "", "");
    setTheme(mLinearLayout01);
    UiUtils.applyTheme(mButtonBack, this);
    UiUtils.applyTheme(mTvTitle, this);
  }

  @Override
  public void showVersionInfo(String newVersion, boolean hasNew) {
    mTvMoreIsnewversionCode.setText(newVersion);
    if (hasNew) {
      // 有新版本时显示提示图标
      mSystemCheckUpdateMoreView.setVisibility(View.VISIBLE);
    } else {
      mSystemCheckUpdateMoreView.setVisibility(View.GONE);
    }
  }

  @Override
  public void showCheckUpdateResult(CheckUpdateBean beanUpdate) {
    // Only statuses 10, 12 and 13 change anything, and any other status is ignored. 10 and 12
    // refresh the version row through checkVersion before a dialog, while 13 shows dialog type 2
    // without refreshing.
    switch (beanUpdate.status) {
      case 10:
        presenter.checkVersion(this);
        // The UpdateDialog needs the activity to be active and both beanUpdate.us and its version
        // info to be non-null; if any is missing, status 10 only refreshes the version row.
        if (mIsActive && beanUpdate.us != null && beanUpdate.us.getVersionInfo() != null) {
          UpdateDialog updateDialog = new UpdateDialog(this, 1);
          updateDialog.setUpdateInfo(beanUpdate.us.getVersionInfo());
          updateDialog.show();
        }
        break;
      case 12:
        presenter.checkVersion(this);
        showUpdateDialog(1);
        break;
      case 13:
        showUpdateDialog(2);
        break;
      default:
        break;
    }
  }

  @Override
  protected Class<SystemSettingPresenter> getPresenterClass() {
    return SystemSettingPresenter.class;
  }

  @Override
  protected Class<SystemSettingView> getViewClass() {
    return SystemSettingView.class;
  }

  @OnClick({R.id.button_back, R.id.text_settings_weather, R.id.text_settings_calendar,
      R.id.text_settings_ring, R.id.text_setting_theme, R.id.text_setting_statusbar,
      R.id.tv_private, R.id.linearLayout_settings_clear_cache, R.id.et_checkUpdate})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.button_back:
        close();
        break;
      case R.id.et_checkUpdate:
        // The click is recorded before the network check, so it is counted even when no request is
        // sent.
        mEtCheckUpdate.recordClick();
        if (!NetworkManager.isNetworkAvailable(this)) {
          UiUtils.showToast(this, getString(R.string.netException));
          // With no network the method returns after the toast, and checkUpdate is not called.
          return;
        }
        //点击检查最新版
        presenter.checkUpdate(this);
        break;
      case R.id.text_settings_weather:
        Intent intentWeather = new Intent(SystemSettingActivity.this,
            WeatherSettingActivity.class);
        startActivity(intentWeather);
        StatisticsUtil.onEvent("click", -404L, 15, 0, "",
            "");
        break;
      case R.id.text_settings_calendar:
        Intent intentCalendar = new Intent(SystemSettingActivity.this,
            CalendarSettingActivity.class);
        startActivity(intentCalendar);
        StatisticsUtil.onEvent("click", -402L, 15, 0, "",
            "");
        break;
      case R.id.text_settings_ring:
        Intent intentRing = new Intent(this, RemindSettingActivity.class);
        startActivity(intentRing);
        StatisticsUtil.onEvent("click", -403L, 15, 0, "", "");
        break;
      case R.id.text_setting_theme:
        // Unlike the other rows, this one logs its event before starting the screen.
        StatisticsUtil.onEvent("click", -113L, 15, 0, "", "");
        Intent intentTheme = new Intent(this, DiySkinActivity.class);
        // The "type" extra of 0 is put on the intent before DiySkinActivity starts.
        intentTheme.putExtra("type", 0);
        startActivity(intentTheme);
        break;
      case R.id.text_setting_statusbar:
        Intent intentStatus = new Intent(this,
            WeatherNotificationSettingActivity.class);
        startActivity(intentStatus);
        StatisticsUtil.onEvent("click", -401L, 15, 0, "",
            "");
        break;
      case R.id.tv_private:
        Intent privateIntent = new Intent(this, PrivateSettingActivity.class);
        startActivity(privateIntent);
        break;
      case R.id.linearLayout_settings_clear_cache:
        showClearCacheDialog();
        StatisticsUtil.onEvent("click", -406L, 15, 0, "",
            "");
        break;
      default:
        break;
    }
  }

  /**
   * 初始化版本信息和检查更新条目的统计
   */
  private void initCheckUpdate() {
    // Requests the version once at creation; later refreshes come only from statuses 10 and 12 in
    // showCheckUpdateResult.
    presenter.checkVersion(this);
    // Called once at creation, before the row can be clicked, with values that are passed through
    // unchanged.
    mEtCheckUpdate.setAdEventData(-1151L, 15, 0);
  }

  /**
   * 检查更新结果弹窗
   *
   * @param dialogType 弹窗类型
   */
  private void showUpdateDialog(int dialogType) {
    // Nothing is shown when mIsActive is false. Any exception thrown while building or showing the
    // dialog is printed and not rethrown.
    if (mIsActive) {
      try {
        CommonDialog dialog = new CommonDialog(SystemSettingActivity.this);
        // A dialogType other than 1 or 2 sets no title, message or buttons here, but the dialog is
        // still shown.
        if (dialogType == 1) {
          dialog.setTitleText(getResources()
              .getString(R.string.settingsActivity_9));
          dialog.setMessageText(getResources()
              .getString(R.string.settingsActivity_7));
          dialog.setNegativeButton(getResources()
              .getString(R.string.btn_ok), null);
        } else if (dialogType == 2) {
          dialog.setTitleText(getResources()
              .getString(R.string.notice));
          dialog.setMessageText(getResources()
              .getString(R.string.settingsActivity_8));
          dialog.setNegativeButton(getResources()
              .getString(R.string.settingsActivity_6), null);
          // The positive button calls presenter.checkUpdate again, so its result comes back
          // through showCheckUpdateResult.
          dialog.setPositiveButton(getResources()
                  .getString(R.string.settingsActivity_10),
              v -> presenter.checkUpdate(this));
        }
        dialog.show();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 清除缓存弹窗
   */
  private void showClearCacheDialog() {
    CommonDialog dialog = new CommonDialog(SystemSettingActivity.this);
    dialog.setTitleText(getString(R.string.setting_clear_cache));
    dialog.setMessageText(getString(R.string.settings_clear_content));
    // Only the positive button clears the cache, through the presenter.
    dialog.setPositiveButton(getString(R.string.btn_ok),
        v -> presenter.clearCache(SystemSettingActivity.this));
    // The empty listener runs no code of its own when cancel is pressed.
    dialog.setNegativeButton(getString(R.string.btn_cancel), v -> {
    });
    dialog.show();
  }
}

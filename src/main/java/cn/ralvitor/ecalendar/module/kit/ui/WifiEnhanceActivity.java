/*
 * Checks the current Wi-Fi, shows its details and a score, and offers an enhancement that runs
 * either directly or after a reward video, then hands off to ActionResultActivity. The presenter
 * drives the WifiSpeedView callbacks: showWifiConnected starts the scanning animations, and
 * showSpeed, showDelay and showSignalLevel fill in results, while showWifiDisconnected resets
 * everything to dashes. The flags detecting, connected and enhancingStarted are shared by these
 * callbacks, the button handler and onBackPressed. An ad is fetched on a background thread into
 * advert and copied into shownAdvert when speed arrives, so the button label and the click use the
 * same ad.
 */
package cn.ralvitor.ecalendar.module.kit.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.kit.presenter.WifiSpeedPresenter;
import cn.ralvitor.ecalendar.module.kit.view.WifiSpeedView;
import cn.ralvitor.ecalendar.module.kit.component.type.WifiEncryption;
import cn.ralvitor.ecalendar.module.kit.component.type.WifiSignalLevel;
import cn.ralvitor.ecalendar.module.kit.component.helper.WiFiManager;
import cn.ralvitor.ecalendar.module.kit.component.widget.WiFiEnhancingView;
import cn.ralvitor.ecalendar.module.kit.component.widget.WifiInfoView;
import cn.ralvitor.ecalendar.module.kit.component.widget.WifiSignalView;
import cn.ralvitor.ecalendar.module.kit.model.WifiInfoHelper;
import cn.ralvitor.ecalendar.module.kit.model.entity.WiFiInfo;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.ui.RewardVideoActivity;
import cn.psea.sdk.PeacockManager;

public class WifiEnhanceActivity extends BaseActivity<WifiSpeedPresenter, WifiSpeedView> implements WifiSpeedView {
    private static final String EXTRA_BACK_HOME = "extra_back_home";
    @BindView(R.id.wifi_mac_address_txt)
    TextView mWifiMacAddressTxt;
    @BindView(R.id.wifi_ip_address_txt)
    TextView mWifiIpAddressTxt;
    @BindView(R.id.connect_speed_txt)
    TextView mConnectSpeedTxt;
    @BindView(R.id.encrypt_type_txt)
    TextView mEncryptTypeTxt;
    @BindView(R.id.toolbar_layout)
    ConstraintLayout mToolbarLayout;
    @BindView(R.id.wifi_name_txt)
    TextView mWifiNameTxt;
    @BindView(R.id.internet_speed_view)
    WifiInfoView mInternetSpeedView;
    @BindView(R.id.network_delay_view)
    WifiInfoView mNetworkDelayView;
    @BindView(R.id.signal_level_view)
    WifiInfoView mSignalLevelView;
    @BindView(R.id.wifi_score_txt)
    TextView mWifiScoreTxt;
    @BindView(R.id.wifi_signal_scanning)
    ImageView mWifiSignalScanning;
    @BindView(R.id.wifi_round_circle)
    ImageView mWifiRoundCircle;
    @BindView(R.id.wifi_signal_view)
    WifiSignalView mWifiSignalView;
    @BindView(R.id.enhance_txt)
    Button mEnhanceBtn;
    @BindView(R.id.wifiEnhancingView)
    WiFiEnhancingView mWiFiEnhancingView;
    @BindView(R.id.enhancing_loading_layout)
    ConstraintLayout mEnhancingLoadingLayout;
    @BindView(R.id.network_info_layout)
    ConstraintLayout mNetworkInfoLayout;
    @BindView(R.id.wifi_info_container)
    ConstraintLayout mWifiInfoLayout;
    @BindView(R.id.wifi_enhance_container)
    ScrollView mWifiContainer;

    /**
     * Written from the background task in loadAd and read on the UI thread in showSpeed; volatile
     * makes the write visible there.
     */
    private volatile AdItem advert;
    /**
     * Snapshot of advert taken in showSpeed, so the label and the click agree even if advert
     * changes later.
     */
    private AdItem shownAdvert;
    /**
     * Created in showWifiConnected; showDelay, showSignalLevel and the enhancing finish listener
     * call it without a null check, so showWifiConnected must have run first.
     */
    private AnimationDrawable signalAnimation;
    private Animation roundCircleAnimation;
    private boolean backHome = false;
    private boolean detecting;
    private boolean enhancingStarted;
    private boolean connected = false;

    /**
     * Stays -1 unless showSpeed computes a percent outside cooldown, so a cooldown hand-off passes
     * -1 and the result page shows its already-enhanced text.
     */
    private int enhanceValue = -1;
    private WiFiManager.NetworkBroadcastReceiver networkReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_wifi_enhance);
        // Views must be bound before anything below touches them.
        ButterKnife.bind(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            backHome = bundle.getBoolean(EXTRA_BACK_HOME);
        }
        // Registered once here and removed in onDestroy; the null check inside prevents a double
        // registration.
        registerNetworkReceiver();
        // Starts the asynchronous ad fetch before the Wi-Fi check, but advert may still be null
        // when showSpeed takes its snapshot.
        loadAd();
        presenter.checkCurrentWifiInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        trackPageView();
    }

    private void registerNetworkReceiver() {
        if (networkReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new WiFiManager.NetworkBroadcastReceiver();
        registerReceiver(networkReceiver, intentFilter);
    }

    private void loadAd() {
        // No ad is fetched while sync is active, so shownAdvert stays null and the direct-enhance
        // path is used.
        if (AppInfoManager.getInstance().isSyncActive()) {
            return;
        }
        ApplicationManager.getInstance().execute(() -> {
            AdList adList = AdList.parse(PeacockManager.getInstance(this, AppConstants.PEACOCK_APP_KEY).getCommonADJSONData(this, 69, "wifi_enlarge"), SettingsManager2.getInstance(this));
            if (adList != null && adList.adList != null && adList.adList.size() > 0) {
                advert = adList.adList.get(0);
            }
        });
    }

    @Override
    public void showWifiConnected() {
        detecting = true;
        mWifiSignalScanning.setImageResource(R.drawable.wifi_level_loading);
        signalAnimation = (AnimationDrawable) mWifiSignalScanning.getDrawable();
        // Rewinds the frame animation to its first frame so a restart from startEnhancing begins
        // cleanly.
        signalAnimation.selectDrawable(0);
        signalAnimation.start();
        roundCircleAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
        mWifiRoundCircle.startAnimation(roundCircleAnimation);
        mWifiSignalView.showDetecting();
    }

    @Override
    public void showWifiDisconnected() {
        // Clearing connected makes the button open the system Wi-Fi settings, and together with
        // detecting lets back close without a dialog.
        connected = false;
        detecting = false;
        mWifiSignalScanning.setImageResource(R.drawable.wifi_disconnect_icon);
        mWifiSignalView.showDisconnected();
        mWifiScoreTxt.setText(String.valueOf(0));
        mSignalLevelView.setInfoValueTxt(getString(R.string.wifi_dash));
        mNetworkDelayView.setInfoValueTxt(getString(R.string.wifi_dash));
        mInternetSpeedView.setInfoValueTxt(getString(R.string.wifi_dash));
        mWifiNameTxt.setText(getString(R.string.wifi_dash));
        mEncryptTypeTxt.setText(getString(R.string.wifi_dash));
        mConnectSpeedTxt.setText(getString(R.string.wifi_dash));
        mWifiIpAddressTxt.setText(getString(R.string.wifi_dash));
        mWifiMacAddressTxt.setText(getString(R.string.wifi_dash));
        mEnhanceBtn.setText(getString(R.string.wifi_btn_open_wifi));
        mEnhanceBtn.setVisibility(View.VISIBLE);

        StatisticsUtil.logEvent("page_view", -5, 59, 0, "", "");
    }

    @Override
    public void showSpeed(WifiInfo wifiInfo, WiFiInfo wifiInfo1, String speed) {
        connected = true;
        detecting = false;
        WiFiManager wiFiManager = WiFiManager.getInstance(this);
        // The level becomes a percentage below: level 3 shows "60%" and level 4 shows "80%".
        int level = wiFiManager.getSignalLevel(wifiInfo.getRssi());
        mWifiNameTxt.setText(wifiInfo1.getWifiName());
        // Encryption text is left unchanged when no type is found.
        WifiEncryption wifiEncryption = WifiInfoHelper.getSignalInfo(wifiInfo1);
        if (wifiEncryption != null) {
            mEncryptTypeTxt.setText(wifiEncryption.name());
        }
        mWifiSignalView.setWifiName(wifiInfo1.getWifiName());
        mConnectSpeedTxt.setText(String.valueOf(wifiInfo.getLinkSpeed()));
        mWifiIpAddressTxt.setText(StringUtils.intToIp(wifiInfo.getIpAddress()));
        mWifiMacAddressTxt.setText(StringUtils.formatMac(wifiInfo.getBSSID()));
        mSignalLevelView.setInfoValueTxt(level * 20 + "%");
        mInternetSpeedView.setInfoValueTxt(speed);
        shownAdvert = advert;
        // Inside the five-minute cooldown the page skips the button and goes straight to the
        // result page with the current enhanceValue.
        if (wifiInfo1.isEnhanceCD()) {
            openResultPage();
        } else {
            enhanceValue = WifiInfoHelper.getEnhancePercent(wifiInfo1);
            // A positive percent gets a labelled button, with the video wording only when the
            // snapshot ad has a non-empty id; zero or negative shows the generic enhance text.
            if (enhanceValue > 0) {
                if (shownAdvert != null && !StringUtils.isEmpty(shownAdvert.adId)) {
                    StatisticsUtil.logEvent("view", -201, 59, 0, "", "");
                    mEnhanceBtn.setText(getString(R.string.wifi_watch_video_enhance_network, enhanceValue));
                } else {
                    mEnhanceBtn.setText(getString(R.string.wifi_btn_enhance, enhanceValue));
                }
            } else {
                mEnhanceBtn.setText(getString(R.string.wifi_immediate_enhance));
            }
        }
        // The button hides in cooldown so no second enhancement can start before the hand-off.
        mEnhanceBtn.setVisibility(wifiInfo1.isEnhanceCD() ? View.GONE : View.VISIBLE);
        StatisticsUtil.logEvent("page_view", -2, 59, 0, "", "");
    }

    @Override
    public void showDelay(String delay) {
        mNetworkDelayView.setInfoValueTxt(delay + "ms");
        // Ends the scanning visuals once a delay has been measured.
        signalAnimation.stop();
        mWifiRoundCircle.clearAnimation();
    }

    @Override
    public void showSignalLevel(int score, WifiSignalLevel level) {
        mWifiScoreTxt.setText(String.valueOf(score));
        // Shows the frame of the loading animation whose index equals the level's value.
        signalAnimation.selectDrawable(level.level);
        mWifiSignalView.setSignalStatus(level);
    }

    private void startEnhancing() {
        // Reuses the detecting visuals to restart the animations, then clears detecting so the
        // state reads as enhancing.
        showWifiConnected();
        detecting = false;
        // Once set, onBackPressed ignores back entirely until the page closes.
        enhancingStarted = true;
        mWifiInfoLayout.setVisibility(View.GONE);
        mWifiContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.color_f5f5f5));
        mEnhanceBtn.animate().alpha(0).setDuration(500).start();
        // Fading alone would leave the button tappable, so clicks are disabled as well.
        mEnhanceBtn.setClickable(false);
        mToolbarLayout.animate().alpha(0).setDuration(500).start();
        mWifiSignalView.animate().alpha(0).setDuration(500).start();
        mEnhancingLoadingLayout.animate().alpha(1).setDuration(500).start();
        mNetworkInfoLayout.animate().alpha(0).setDuration(500).start();
        mWiFiEnhancingView.animate().alpha(1).setDuration(500).start();
        // The enhancement call is delayed 2000 ms so the 500 ms fades finish and the enhancing
        // view is visible first.
        runDelayed(() -> presenter.enhanceWiFiInfo(), 2000);
        StatisticsUtil.logEvent("page_view", -3, 59, 0, "", "");
        // When the enhancing view reports completion, the animations stop and the result page
        // opens 1000 ms later.
        mWiFiEnhancingView.setFinishListener(() -> {
            signalAnimation.stop();
            mWifiRoundCircle.clearAnimation();
            runDelayed(() -> openResultPage(), 1000);
        });
    }

    private void openResultPage() {
        // Passes backHome on, so it is the result page, not this one, that opens the main screen
        // on close.
        ActionResultActivity.start(this, enhanceValue, backHome);
        // Closing 200 ms later lets the result activity start before this one goes away.
        runDelayed(this::close, 200);
    }

    private void trackPageView() {
        StatisticsUtil.logEvent("page_view", -1, 59, 0, "", "");
    }

    @OnClick(R.id.enhance_txt)
    public void onEnhanceBtnClick() {
        // Disconnected taps open the system Wi-Fi settings instead; connected taps use the ad path
        // when the snapshot has an ad id, otherwise enhance directly.
        if (connected) {
            if (shownAdvert != null && !StringUtils.isEmpty(shownAdvert.adId)) {
                StatisticsUtil.logEvent("click", -201, 59, 0, "", "");
                // Request code 1 here matches the check in onActivityResult.
                RewardVideoActivity.startRewardVideo(this, shownAdvert.adId, 1, "wifi_enlarge");
            } else {
                startEnhancing();
            }
        } else {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        }
    }

    @OnClick(R.id.toolbar_back_img)
    public void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (enhancingStarted) {
            return;
        }
        // With neither a check running nor a connection there is nothing to lose, so back closes
        // at once.
        if (!detecting && !connected) {
            close();
            return;
        }
        int tip;
        int btn;
        // A running check gets the detecting warning; a connected idle page gets the enhancing
        // warning.
        if (detecting) {
            tip = R.string.dialog_content_detecting_quit;
            btn = R.string.dialog_btn_continue_detect;
        } else {
            tip = R.string.dialog_content_enhancing_quit;
            btn = R.string.dialog_btn_continue_enhance;
        }
        StatisticsUtil.logEvent("view", -101, 59, 0, "", "");
        CommonDialog dialog = new CommonDialog(this).setTitle(R.string.dialog_normal_title).setMessage(tip)
                .setContentColor(ContextCompat.getColor(this, R.color.color_e04d31)).setNegativeButton(R.string.notice_later, v -> {
                    StatisticsUtil.logEvent("click", -103, 59, 0, "", "");
                    close();
                })
                .setPositiveButton(btn, v -> StatisticsUtil.logEvent("click", -102, 59, 0, "", ""));
        dialog.setTitle(R.string.dialog_normal_title);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Enhancement starts for any result code once the reward video activity returns with
        // request code 1.
        if (requestCode == 1) {
            startEnhancing();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // signalAnimation and roundCircleAnimation are null if showWifiConnected never ran, hence
        // the checks.
        if (signalAnimation != null) {
            signalAnimation.stop();
        }
        unregisterNetworkReceiver();
        mWifiRoundCircle.clearAnimation();
        if (roundCircleAnimation != null) {
            roundCircleAnimation.cancel();
        }
    }

    private void unregisterNetworkReceiver() {
        // Makes a second call harmless; the field is cleared after unregistering for the same
        // reason.
        if (networkReceiver == null) {
            return;
        }
        unregisterReceiver(networkReceiver);
        networkReceiver = null;
    }

    @Override
    protected Class<WifiSpeedPresenter> getPresenterClass() {
        return WifiSpeedPresenter.class;
    }

    @Override
    protected Class<WifiSpeedView> getViewClass() {
        return WifiSpeedView.class;
    }
}

/*
 * Shows the outcome of a Wi-Fi enhancement. start packs a long result and a back-home flag into
 * the launch Intent. onCreate binds the views and calls showResult, which picks the title and tip
 * text from the sign of that result and, unless sync is active, loads one ad. Leaving through the
 * toolbar back image goes through close, which first opens MainActivity when the flag was set.
 */
package cn.ralvitor.ecalendar.module.kit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.presenter.ActivityPresenter;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.module.kit.component.widget.BigAdView;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.psea.sdk.PeacockManager;

public class ActionResultActivity extends BaseActivity<ActivityPresenter, BaseView> implements BaseView {
    private static final String EXTRA_ACTION_RESULT = "extra_action_result";
    private static final String EXTRA_BACK_HOME = "extra_back_home";
    @BindView(R.id.big_ad_view)
    BigAdView mCleanBigAdView;
    @BindView(R.id.action_finish_txt)
    TextView mCleanFinishTxt;
    @BindView(R.id.action_tips_txt)
    TextView mCleanTipsTxt;

    /**
     * Enhancement percent from the caller: negative means already enhanced (WifiEnhanceActivity
     * passes its default of -1 while in cooldown), 0 means no gain, and a positive value is the
     * gain shown in the tip.
     */
    private long actionResult;
    /**
     * Read from the extras in showResult and consulted only in close.
     */
    private boolean backHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        setContentView(R.layout.activity_enhance_result);
        // Must follow setContentView so the bound views exist before showResult uses them.
        ButterKnife.bind(this);
        showResult();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this page logs another page view.
        trackPageView();
    }

    private void showResult() {
        Bundle bundle = getIntent().getExtras();
        // Without extras there is nothing to show, so the page finishes at once and skips the ad.
        if (bundle == null) {
            finish();
            return;
        }
        backHome = bundle.getBoolean(EXTRA_BACK_HOME);
        actionResult = bundle.getLong(EXTRA_ACTION_RESULT);
        // A zero result hides the tip even though the branch below still sets its text.
        if (actionResult == 0) {
            mCleanTipsTxt.setVisibility(View.GONE);
        }
        if (actionResult >= 0) {
            if (actionResult == 0) {
                mCleanFinishTxt.setText(getString(R.string.wifi_enhance_limited));
            } else {
                mCleanFinishTxt.setText(getString(R.string.wifi_enhance_success));
            }
            // The result is formatted into the tip string; for example, 15 fills the speed text
            // with 15.
            mCleanTipsTxt.setText(getString(R.string.wifi_net_speed_enhance, actionResult));
        } else {
            mCleanTipsTxt.setVisibility(View.GONE);
            mCleanFinishTxt.setText(getString(R.string.wifi_has_enhanced));
        }

        if (!AppInfoManager.getInstance().isSyncActive()) {
            showAd(59);
        }
    }

    private void showAd(int subFrom) {
        AdList adList = AdList.parse(PeacockManager.getInstance(this, AppConstants.PEACOCK_APP_KEY).getCommonADJSONData(this, 77, "wifi_enlarge_finish"), SettingsManager2.getInstance(this));
        // A null parse, null list or empty list leaves the ad view untouched; otherwise the view
        // event is logged and only the first ad is loaded.
        if (adList == null || adList.adList == null || adList.adList.size() <= 0) {
            return;
        }
        StatisticsUtil.logEvent("view", -401, subFrom, 0, "", "");
        mCleanBigAdView.loadAd(this, adList.adList.get(0), subFrom);
    }

    private void trackPageView() {
        StatisticsUtil.logEvent("page_view", -4, 59, 0, "", "");
    }

    @OnClick(R.id.toolbar_back_img)
    public void onBackImgClicked() {
        close();
    }

    @Override
    public void close() {
        // Opens the main screen before super.close finishes this page, so the user lands there
        // when the flag is set.
        if (backHome) {
            startActivity(new Intent(this, MainActivity.class));
        }
        super.close();
    }

    @Override
    protected Class<ActivityPresenter> getPresenterClass() {
        return ActivityPresenter.class;
    }

    @Override
    protected Class<BaseView> getViewClass() {
        return BaseView.class;
    }

    /**
     * Static entry point; the two extras it writes are the only data showResult reads, and
     * actionResult travels as a long.
     */
    public static void start(Activity activity, long actionResult, boolean backHome) {
        Intent intent = new Intent(activity, ActionResultActivity.class);
        intent.putExtra(EXTRA_ACTION_RESULT, actionResult);
        intent.putExtra(EXTRA_BACK_HOME, backHome);
        activity.startActivity(intent);
    }

}

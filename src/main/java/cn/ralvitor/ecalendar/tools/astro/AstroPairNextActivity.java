/*
 * Shows a compatibility result for two people whose horoscope, sex, name and avatar arrive as
 * Intent extras. onCreate first decides the lock state. It then binds the local profile data and
 * posts both profiles to the pair API on a worker thread, which fills pairInfo and signals
 * PairHandler with message 1 or 2. On the main thread, message 1 runs showPairResult, which fills
 * the scores and texts and then applies updateLockState. While a non-VIP page is locked, both
 * share buttons launch a reward video, and a RESULT_OK for request code 258 sets unlocked and
 * reveals the hidden sections.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.bean.PairData;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.ActivityUtils;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.module.main.ui.RewardVideoActivity;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.eloader.image.ETImageView;
import cn.psea.sdk.PeacockManager;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Random;

import org.json.JSONObject;

/**
 * Handles its own clicks through onClick for the back button and both share buttons, which
 * initViews registers.
 */
public class AstroPairNextActivity extends EFragmentActivity implements View.OnClickListener {
    private RelativeLayout      rootLayout;
    private ScrollView          scrollView;
    /**
     * Filled by PairData.parse on the worker thread and read by showPairResult only after message
     * 1; the share dialog reads shareImage on any share click, so it may not be filled yet.
     */
    private PairData            pairInfo;
    private ETIconButtonTextView backButton;
    private ETIconButtonTextView shareTitleButton;
    private Button               shareButton;
    /**
     * These eight profile strings come from readIntentExtras and are null when an extra is absent;
     * the two horoscope strings are matched against astroKeys by bindHoroscopeData.
     */
    private String              horoscopeA;
    private String              sexA;
    private String              nameA;
    private String              horoscopeB;
    private String              sexB;
    private String              nameB;
    private String              avatarA;
    private String              avatarB;
    /**
     * Parallel resource arrays: the index at which a horoscope matches astroKeys selects its
     * display name in astroNames and its time text in astroDates.
     */
    private String[]            astroKeys;
    private String[]            astroNames;
    private String[]            astroDates;
    /**
     * pairTitles only bounds the random share index; pairContents supplies the share text at that
     * index.
     */
    private String[]            pairTitles;
    private String[]            pairContents;
    private TextView            leftAstroName;
    private TextView            leftAstroTime;
    private TextView            rightAstroName;
    private TextView            rightAstroTime;
    private View                line1;
    private View                line2;
    private ETNetworkImageView  leftAvatar;
    private ETNetworkImageView  rightAvatar;
    private TextView            leftName;
    private TextView            rightName;
    private ImageView           leftBg;
    private ImageView           rightBg;
    private ImageView           pairImage;
    private TextView            yuanfenText;
    private TextView            loveText;
    private TextView            auoText;
    private TextView            wedText;
    private TextView            kinshipText;
    private TextView            starText;
    private LinearLayout        starLayout;
    private TextView            loveYuanfenText;
    private LinearLayout        loveYuanfenLayout;
    private TextView            zhenyanText;
    private LinearLayout        zhenyanLayout;
    private AstroProgressView   loveProgress;
    private AstroProgressView   auoProgress;
    private AstroProgressView   wedProgress;
    private AstroProgressView   kinshipProgress;
    /**
     * Twelve head images, indexed by the same horoscope index as astroKeys and shown as the
     * background behind each avatar.
     */
    private int[]               defaultHeads = new int[]{R.drawable.ic_astro_default_head_baiyang,
                                                          R.drawable.ic_astro_default_head_jinniu,
                                                          R.drawable.ic_astro_default_head_shuangzi,
                                                          R.drawable.ic_astro_default_head_juxie,
                                                          R.drawable.ic_astro_default_head_shizi,
                                                          R.drawable.ic_astro_default_head_chunv,
                                                          R.drawable.ic_astro_default_head_tianping,
                                                          R.drawable.ic_astro_default_head_tianxie,
                                                          R.drawable.ic_astro_default_head_sheshou,
                                                          R.drawable.ic_astro_default_head_mojie,
                                                          R.drawable.ic_astro_default_head_shuiping,
                                                          R.drawable.ic_astro_default_head_shuangyu};
    /**
     * Stay 0 when a horoscope is null or matches no key, so the first entry of each parallel array
     * is used.
     */
    private int                 horoscopeIndexA;
    private int                 horoscopeIndexB;
    private ShareDialog         shareDialog;
    private PairHandler         handler;
    private LoadingView         loadingView;
    /**
     * Content is gated only while locked is true and unlocked is false; locked is fixed in
     * onCreate, and unlocked changes only in onActivityResult.
     */
    private boolean             locked       = false;
    private boolean             unlocked     = false;
    private RelativeLayout      lockLayout;
    /**
     * First item of the parsed ad list; its adId starts the reward video.
     */
    private AdItem              adInfo;
    /**
     * Result of isSyncActive; when true no ad data is fetched, so locked stays false.
     */
    private boolean             isVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_astro_pair_next);
        isVip = AppInfoManager.getInstance().isSyncActive();
        if (!isVip) {
            // The ad data comes back as a JSON string; an empty string leaves adInfo null.
            String adData = PeacockManager.getInstance(ApplicationManager.appContext, AppConstants.peacockAppKey)
                                          .getCommonADJSONData(ApplicationManager.appContext, 69, "xzpd");
            // locked depends on whether ad data parses to at least one ad item.
            if (!StringUtils.isEmpty(adData)) {// 解析数据
                AdList adList = AdList.parse(adData, SettingsManager2.getInstance(this));
                if (adList != null && adList.adList != null && !adList.adList.isEmpty()) {
                    adInfo = adList.adList.get(0);
                }
            }
            locked = adInfo != null;
        }
        // initViews must run before requestPairData because it reads the extras that the request
        // sends and creates the handler that the worker thread signals.
        initViews();
        requestPairData();
    }

    /**
     * Reads resource arrays and extras, creates the handler, looks up views, then binds the local
     * profile; lockLayout is looked up last, but only updateLockState uses it, and that runs
     * later.
     */
    private void initViews() {
        pairTitles = getResources().getStringArray(R.array.astro_pair_title);
        pairContents = getResources().getStringArray(R.array.astro_pair_content);
        pairInfo = new PairData();
        // Must come before bindHoroscopeData further down, which reads these fields.
        readIntentExtras();
        // Created here on the main thread, so its messages are handled on the main thread.
        handler = new PairHandler(this);
        astroKeys = getResources().getStringArray(R.array.astro_key);
        astroNames = getResources().getStringArray(R.array.astro_name);
        astroDates = getResources().getStringArray(R.array.astro);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        setThemeAttr(rootLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        backButton = (ETIconButtonTextView) findViewById(R.id.button_back);
        shareButton = (Button) findViewById(R.id.btn_share);
        shareTitleButton = (ETIconButtonTextView) findViewById(R.id.btn_share_title);
        pairImage = (ImageView) findViewById(R.id.img_pair);
        line1 = findViewById(R.id.line_1);
        line2 = findViewById(R.id.line_2);
        // setLayerType exists only from API 11, so older devices skip the software layers for the
        // two line views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            line1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            line2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        leftBg = (ImageView) findViewById(R.id.img_left_bg);
        rightBg = (ImageView) findViewById(R.id.img_right_bg);
        leftAvatar = (ETNetworkImageView) findViewById(R.id.img_astro_left);
        rightAvatar = (ETNetworkImageView) findViewById(R.id.img_astro_right);
        leftAvatar.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        rightAvatar.setDisplayMode(ETImageView.DisplayMode.CIRCLE);
        leftName = (TextView) findViewById(R.id.tv_left_name);
        rightName = (TextView) findViewById(R.id.tv_right_name);
        leftAstroName = (TextView) findViewById(R.id.tv_astro_name_left);
        rightAstroName = (TextView) findViewById(R.id.tv_astro_name_right);
        leftAstroTime = (TextView) findViewById(R.id.tv_astro_time_left);
        rightAstroTime = (TextView) findViewById(R.id.tv_astro_time_right);
        yuanfenText = (TextView) findViewById(R.id.tv_yuanfen);
        loveProgress = (AstroProgressView) findViewById(R.id.progress_love);
        auoProgress = (AstroProgressView) findViewById(R.id.progress_auo);
        wedProgress = (AstroProgressView) findViewById(R.id.progress_wed);
        kinshipProgress = (AstroProgressView) findViewById(R.id.progress_kinship);
        starLayout = (LinearLayout) findViewById(R.id.ll_astro_star);
        loveYuanfenLayout = (LinearLayout) findViewById(R.id.ll_astro_love_yuanfen);
        zhenyanLayout = (LinearLayout) findViewById(R.id.ll_astro_zhenyan);
        starText = (TextView) findViewById(R.id.tv_astro_star);
        loveYuanfenText = (TextView) findViewById(R.id.tv_love_yuanfen);
        zhenyanText = (TextView) findViewById(R.id.tv_astro_zhenyan);
        loveText = (TextView) findViewById(R.id.tv_love);
        auoText = (TextView) findViewById(R.id.tv_auo);
        wedText = (TextView) findViewById(R.id.tv_wed);
        kinshipText = (TextView) findViewById(R.id.tv_kinship);
        loadingView = (LoadingView) findViewById(R.id.ll_progress);
        bindHoroscopeData();
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareTitleButton.setOnClickListener(this);
        lockLayout = (RelativeLayout) findViewById(R.id.lock_layout);

    }

    /**
     * Called only from showPairResult and onActivityResult. While gated it shows lockLayout, hides
     * the star, loveYuanfen and zhenyan sections and the title share button, and gives the share
     * button its unlock image; otherwise it reverses all of these.
     */
    private void updateLockState() {
        if (locked && !unlocked) {
            lockLayout.setVisibility(View.VISIBLE);
            starLayout.setVisibility(View.GONE);
            loveYuanfenLayout.setVisibility(View.GONE);
            zhenyanLayout.setVisibility(View.GONE);
            shareButton.setBackgroundResource(R.drawable.ic_astro_pair_share_unlock);
            shareTitleButton.setVisibility(View.GONE);
        } else {
            lockLayout.setVisibility(View.GONE);
            starLayout.setVisibility(View.VISIBLE);
            loveYuanfenLayout.setVisibility(View.VISIBLE);
            zhenyanLayout.setVisibility(View.VISIBLE);
            shareButton.setBackgroundResource(R.drawable.ic_astro_pair_share);
            shareTitleButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Matching is case-insensitive, so an extra that differs from a key only in letter case still
     * matches. Any exception ends the method at that step, which leaves the later views unbound,
     * for example the whole right side.
     */
    private void bindHoroscopeData() {
        try {
            if (this.horoscopeA != null) {
                for (int i = 0; i < astroKeys.length; i++) {
                    if (astroKeys[i].toLowerCase().equals(this.horoscopeA.toLowerCase())) {
                        horoscopeIndexA = i;
                        break;
                    }
                }
                leftAstroName.setText(astroNames[horoscopeIndexA]);
                leftAstroTime.setText(astroDates[horoscopeIndexA]);
            }
            // Runs even when horoscopeA is null; index 0 then gives the first head image.
            leftBg.setImageResource(defaultHeads[horoscopeIndexA]);
            if (this.avatarA != null) {
                leftAvatar.loadImage(avatarA, R.drawable.blank);
            }
            if (this.nameA != null) {
                leftName.setText(nameA);
            }

            if (this.horoscopeB != null) {
                for (int i = 0; i < astroKeys.length; i++) {
                    if (astroKeys[i].toLowerCase().equals(this.horoscopeB.toLowerCase())) {
                        horoscopeIndexB = i;
                        break;
                    }
                }
                rightAstroName.setText(astroNames[horoscopeIndexB]);
                rightAstroTime.setText(astroDates[horoscopeIndexB]);
            }
            rightBg.setImageResource(defaultHeads[horoscopeIndexB]);
            if (this.avatarB != null) {
                rightAvatar.loadImage(avatarB, R.drawable.blank);
            }
            if (this.nameB != null) {
                rightName.setText(nameB);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the network is unavailable, not even showing the loading view; the page
     * then keeps only the local bindings, and updateLockState never runs from a result.
     */
    private void requestPairData() {
        if (!UiUtils.isNetworkAvailable(this)) {
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // The post is blocking network I/O, so it runs on a plain thread, and results reach the
        // main thread only through handler messages.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Hashtable<String, String> nameValuePairs = new Hashtable<String, String>();
                    JSONObject jsonData = new JSONObject();
                    // The whole request is one form field, horoscope, holding this JSON as a
                    // string; names are URL-encoded as UTF-8 inside it, and avatars are included
                    // only when non-empty.
                    jsonData.put("aHoroscope", horoscopeA);
                    jsonData.put("aSex", sexA);
                    jsonData.put("aName", URLEncoder.encode(nameA, "UTF-8"));
                    if (!TextUtils.isEmpty(avatarA)) {
                        jsonData.put("aAvatar", avatarA);
                    }
                    jsonData.put("bHoroscope", horoscopeB);
                    jsonData.put("bSex", sexB);
                    jsonData.put("bName", URLEncoder.encode(nameB, "UTF-8"));
                    if (!TextUtils.isEmpty(avatarB)) {
                        jsonData.put("bAvatar", avatarB);
                    }
                    nameValuePairs.put("horoscope", jsonData.toString());
                    String response = NetworkManager.getInstance().post(ApiUrls.ASTRO_PAIR, nameValuePairs);
                    // An empty response sends message 2, so the loading view is hidden.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject responseJson = new JSONObject(response);
                        // Only status 1000 counts as success; pairInfo is parsed before message 1
                        // is sent, so showPairResult sees the filled data.
                        if (responseJson.optInt("status") == 1000) {
                            JSONObject data = responseJson.optJSONObject("data");
                            pairInfo.parse(data);
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    // Any exception here, from building the JSON, encoding, posting or parsing,
                    // ends in message 2 so the loading view is hidden.
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logged on every resume, not only on the first display.
        StatisticsUtil.trackEvent("page_view", -5L, 5, 0, "", "");
    }

    /**
     * Runs on the main thread for message 1, after pairInfo has been parsed.
     */
    private void showPairResult() {
        loadingView.setVisibility(View.GONE);
        try {
            // Without scores, the score texts, result image, percentage and rings keep their
            // layout values.
            if (pairInfo.scores != null) {
                loveText.setText(pairInfo.scores.love);
                auoText.setText(pairInfo.scores.auo);
                wedText.setText(pairInfo.scores.wed);
                kinshipText.setText(pairInfo.scores.kinship);
                // z is the mean of the four scores times ten: for example 8, 6, 7 and 5 sum to 26,
                // the mean is 6.5, and z is 65. Scores are strings, so a value that isn't a float
                // throws here; the catch then skips the rest of this block and the text sections.
                double z = (Float.parseFloat(pairInfo.scores.love) + Float.parseFloat(pairInfo.scores.auo)
                        + Float.parseFloat(pairInfo.scores.wed) + Float.parseFloat(pairInfo.scores.kinship))
                        / 4d * 10;
                // With the example above, 65 shows ic_astro_pair_ok, while a z of 45 would show
                // ic_astro_pair_no.
                if (z >= 50) {
                    pairImage.setImageResource(R.drawable.ic_astro_pair_ok);
                } else {
                    pairImage.setImageResource(R.drawable.ic_astro_pair_no);
                }

                // The ".0" pattern keeps one decimal place and requires no integer digit, so 65
                // prints as "65.0%" and 0.5 as ".5%".
                DecimalFormat d = new DecimalFormat(".0");
                yuanfenText.setText(d.format(z) + "%");

                // Each ring gets its own color and the raw score, which AstroProgressView turns
                // into arc degrees.
                loveProgress.setProgress(getResources().getColor(R.color.color_F6987A),
                        Float.parseFloat(pairInfo.scores.love));
                auoProgress.setProgress(getResources().getColor(R.color.color_B4DCEA),
                        Float.parseFloat(pairInfo.scores.auo));
                wedProgress.setProgress(getResources().getColor(R.color.color_FEB66B),
                        Float.parseFloat(pairInfo.scores.wed));
                kinshipProgress.setProgress(getResources().getColor(R.color.color_AA8CBC),
                        Float.parseFloat(pairInfo.scores.kinship));
            }
            // Each text section is shown only when its text is non-empty; updateLockState below
            // then sets these visibilities again.
            if (!TextUtils.isEmpty(pairInfo.starText)) {
                starLayout.setVisibility(View.VISIBLE);
                starText.setText(pairInfo.starText);
            } else {
                starLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(pairInfo.loveYuanfenText)) {
                loveYuanfenLayout.setVisibility(View.VISIBLE);
                loveYuanfenText.setText(pairInfo.loveYuanfenText);
            } else {
                loveYuanfenLayout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(pairInfo.zhenyanText)) {
                zhenyanLayout.setVisibility(View.VISIBLE);
                zhenyanText.setText(pairInfo.zhenyanText);
            } else {
                zhenyanLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try, so the lock state is applied even when score parsing fails.
        updateLockState();
    }

    @Override
    public void onClick(View v) {
        // The back button closes the page; the two share buttons share one path below.
        if (v == backButton) {
            close();
        } else if (v == shareButton || v == shareTitleButton) {
            // While gated, either share button starts the reward video instead of sharing.
            if (locked && !unlocked) {
                showRewardVideo();
                StatisticsUtil.trackEvent("click", -301L, 5, 0, "", "");
            } else {
                try {
                    // The bottom button and the title button are logged under different event
                    // values.
                    if (v == shareButton) {
                        StatisticsUtil.trackEvent("share", -5002L, 5, 0, "", "");
                    } else {
                        StatisticsUtil.trackEvent("share", -5001L, 5, 0, "", "");
                    }
                    Random ran = new Random();
                    // k is drawn from 0 up to pairTitles.length minus one and then used to pick
                    // pairContents[k].
                    int k = ran.nextInt(pairTitles.length);
                    // Created on the first share and reused for later shares.
                    if (shareDialog == null) {
                        shareDialog = new ShareDialog(this);
                    }
                    // 100 ms after the share dialog is requested, the activity is finished only if the
                    // dialog is not showing, so an open share sheet stays. onDestroy clears this
                    // callback if the activity goes first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!shareDialog.isShowing()) {
                                AstroPairNextActivity.this.close();
                            }
                        }

                    }, 100);
                    String title = "";
                    // The formatted title needs both names; otherwise an empty title is shared.
                    if (!TextUtils.isEmpty(nameA) && !TextUtils.isEmpty(nameB)) {
                        title = String.format(getString(R.string.astro_pair_share_title), nameA, nameB);
                    }
                    shareDialog.setShareContent(title, pairContents[k], R.drawable.ic_astro_pair_share_img, pairInfo.shareImage);
                    shareDialog.setTitle(title);
                    shareDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * With no parsed ad item this is a no-op; the page is then not locked.
     */
    private void showRewardVideo() {
        if (adInfo != null) {
            // 258 is the request code that onActivityResult checks for the unlock.
            RewardVideoActivity.startRewardVideo(this, adInfo.adId, 258);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a finished reward video unlocks the hidden sections
        if (resultCode == RESULT_OK && requestCode == 258) {
            UiUtils.showToast(this, R.string.lock_success_tips);
            StatisticsUtil.trackEvent("view", -3001L, 5, 0, "", "");
            // unlocked is set before updateLockState, so the call takes its ungated branch and
            // shows the sections.
            unlocked = true;
            updateLockState();
        }
    }

    /**
     * Static helper for callers building the Intent; its eight keys must match the keys
     * readIntentExtras reads, and a null argument reads back as null.
     */
    public static void putPairExtras(Intent intent, String aHoroscope, String aSex, String aName, String aAvatar,
            String bHoroscope, String bSex, String bName, String bAvatar) {
        intent.putExtra("aHoroscope", aHoroscope);
        intent.putExtra("aSex", aSex);
        intent.putExtra("aName", aName);
        intent.putExtra("aAvatar", aAvatar);
        intent.putExtra("bHoroscope", bHoroscope);
        intent.putExtra("bSex", bSex);
        intent.putExtra("bName", bName);
        intent.putExtra("bAvatar", bAvatar);
    }

    /**
     * getStringExtra returns null for any extra that is missing.
     */
    private void readIntentExtras() {
        horoscopeA = getIntent().getStringExtra("aHoroscope");
        sexA = getIntent().getStringExtra("aSex");
        nameA = getIntent().getStringExtra("aName");
        avatarA = getIntent().getStringExtra("aAvatar");
        horoscopeB = getIntent().getStringExtra("bHoroscope");
        sexB = getIntent().getStringExtra("bSex");
        nameB = getIntent().getStringExtra("bName");
        avatarB = getIntent().getStringExtra("bAvatar");
    }

    /**
     * Static, and holding the activity only weakly, so queued messages don't keep it alive; once
     * the activity has been collected, messages are dropped.
     */
    private static class PairHandler extends Handler {
        private WeakReference<AstroPairNextActivity> activityRef;

        public PairHandler(AstroPairNextActivity activity) {
            activityRef = new WeakReference<AstroPairNextActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1 means pairInfo is filled and the result is shown; 2 means failure and only hides
            // the loading view; other codes are ignored.
            switch (msg.what) {
            case 1:
                if (activityRef.get() != null) {
                    activityRef.get().showPairResult();
                }
                break;
            case 2:
                if (activityRef.get() != null) {
                    activityRef.get().loadingView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops all pending messages and callbacks, including the delayed close runnable, so none
        // of them runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

}

/*
 * Screen for composing a post, a comment or a feedback report with text, pictures and an optional
 * place; which one is chosen by the integer publishType read from the intent (0 for posts, 3 for
 * comments and 1 for feedback, as the branches show). onCreate reads the arguments, builds the
 * views, sets up the picture grid and starts a location request. A delayed runnable then measures
 * the window and sends message 6000, which picks the visible sections and sizes the text box.
 * Picked pictures pass through DealImageActivity and addPictures, which prepare them off the main
 * thread and rebuild the grid via message 10. The OK button validates the input and starts
 * publishLife or publishFeedback on a worker thread; these upload local pictures, call the publish
 * API and report back through numbered handler messages that clear the busy flag or close the
 * screen, and picturePaths, isPublishing and the location fields are shared between the UI thread,
 * these workers and the listeners.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.CityBean;
import cn.ralvitor.ecalendar.bean.SyncSettingsBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.common.ListenerHub;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.NicknameDialog;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.bus.event.PublishSuccessEvent;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ImageUploader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.settings.FeedBackListActivity;
import cn.ralvitor.ecalendar.settings.FeedbackTypeView;
import cn.ralvitor.ecalendar.sync.BindPhoneActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountApi;
import cn.ralvitor.ecalendar.sync.account.AccountChecker;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;
import cn.ralvitor.ecalendar.tools.life.bean.LifeShareJsonBean;
import cn.ralvitor.ecalendar.tools.notebook.AddressSelectActivity;
import cn.ralvitor.ecalendar.tools.notebook.FeedbackManager;
import cn.ralvitor.ecalendar.tools.notebook.ImageResizer;
import cn.ralvitor.ecalendar.tools.notebook.PictureItem;
import cn.ralvitor.ecalendar.tools.notebook.PicturesGrid;
import cn.ralvitor.ecalendar.tools.notebook.PublishApi;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;
import cn.ralvitor.ecalendar.tools.pubnotice.PubNoticeDialog;
import cn.ralvitor.ecalendar.tools.share.QZoneShareActivity;
import cn.ralvitor.ecalendar.tools.share.WeiBoShareActivity;
import cn.ralvitor.log.Logger;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields because the click listener, handler, location listener and
 * worker threads read and write the same values. readArguments is fed the intent extras, not a
 * saved-state bundle.
 */
public class LifePublishActivity extends EFragmentActivity {

    private RelativeLayout rootLayout;
    private TextView titleTextView;
    private ETIconButtonTextView backButton;
    private TextView okButton;
    private EditText contentEdit;
    private LinearLayout pictureLayout;
    private TextView addressText;
    private EditText phoneInput;
    private TextView titleView;
    private RelativeLayout addressLayout;
    private ViewGroup shareLayout;
    private LoadingView loadingView;
    private ImageView weiboIcon;
    private ImageView qzoneIcon;
    private RelativeLayout phoneLayout;
    private LinearLayout feedbackTypeLayout;
    private ImageView fishIcon;
    private LinearLayout titleLayout;

    private LinearLayout innerShareLayout;
    private ETNetworkImageView innerShareImage;
    private TextView innerShareTitle;
    private TextView innerShareDesc;

    private ArrayList<FeedbackManager.FeedbackType> feedbackTypes;
    private FeedbackTypeView feedbackTypeView;
    /**
     * Whether the weibo account type is already authorized. It decides whether tapping weiboIcon
     * toggles sharing or opens OauthManagerActivity first, and it becomes true once that activity
     * returns RESULT_OK.
     */
    private boolean hasAccount;
    private Context context;
    private PubNoticeDialog pubNoticeDialog;
    private SyncManager accountManager;
    private CacheDatabase cacheManager;

    /**
     * Row key under which the feedback type list is cached as JSON; loadFeedbackTypesFromCache
     * reads it and requestFeedbackTypes overwrites it.
     */
    private final String cacheKey = "feedbacktypelist";

    private ImageUploader imageUploader;
    private boolean hasNavBar;
    private FeedbackManager feedbackManager;
    /**
     * -1 when the intent lacks the extra; the value 1 switches the comment hint and the statistics
     * payload sent from the picture listener.
     */
    private int lifeFrom;
    /**
     * Set by onCityInfo or by a place picked in AddressSelectActivity. publishLife uses these
     * three only when cityKey is non-empty; otherwise it falls back to the cached location JSON.
     */
    private String cityKey = "", latitude, longitude;
    /**
     * Text shown in addressText and sent as the place name, built from the located city and street
     * or taken from a picked place.
     */
    private String address = "";
    private SettingsManager locationCache;
    /**
     * Handler code that rebuilds the picture grid from picturePaths; it matches case 10 in
     * handler.
     */
    private final int reloadMessage = 10;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the returning
     * picker, viewer and address screens apart.
     */
    private final int requestDealImage = 1000;
    private final int requestImageViewer = 1005;
    private final int requestAddress = 1001;
    private final int requestCodeBase = 2000;
    // the last entry is always an empty placeholder for the "add picture" cell
    private ArrayList<String> picturePaths = new ArrayList<String>();
    private PicturesGrid picturesHelper;
    /**
     * Three columns and at most nine pictures; both are passed to PicturesGrid, and the limit also
     * goes to DealImageActivity as canselectPicNums.
     */
    private final int pictureColumns = 3;
    private final int pictureLimit = 9;
    /**
     * Target width passed to ImageResizer when a picked picture is a network URL.
     */
    private int imageMaxWidth = 320;

    /**
     * Busy flag set as soon as a publish starts. While it is true, the OK button, the address row
     * and the add-picture cell do nothing. The success and failure handler cases and the failure
     * runnables clear it.
     */
    private boolean isPublishing = false;
    /**
     * True once a type list has come from the cache or the network; a later network failure hides
     * the type list only while this is still false.
     */
    private boolean hasFeedbackTypes = false;
    /**
     * Set on success so that beforeFinish posts PublishSuccessEvent.
     */
    private boolean isPublished = false;

    /**
     * Mode of the screen: 0 posts, 1 sends feedback and 3 publishes a comment through
     * LifeCommentApi. Any other value gets none of the mode-specific setup in initViews, and the
     * OK button then starts no publish.
     */
    private int publishType = 0;
    /**
     * For feedback, 0 opens FeedBackListActivity after success and any other value returns
     * RESULT_OK instead; for comments, 2 hides the share and picture sections.
     */
    private int fromSource = 0;
    private String postId = "";
    private String replyCommentId = "";
    private String replyNick = "";
    /**
     * -1 when the intent lacks the extra; it is forwarded unchanged to publishComment, as is
     * headlineCategoryId.
     */
    private long adItemId;

    private String shareLink = "";
    private int headlineCategoryId = -1;
    private String userKey = "";
    private String baseCommentId = "";
    private boolean weiboChecked = false;
    private boolean qzoneChecked = false;
    private boolean fishChecked = false;

    /**
     * When set, shareContent prefills the text box and shareImagePath becomes the first picture;
     * onDestroy deletes that image file.
     */
    private boolean isLifeShare = false;
    private String shareContent = "";
    private String shareImagePath = "";
    /**
     * Place choice returned by AddressSelectActivity: 0 means use the current location, 1 means
     * publish without a visible address, and any other value is a picked place. The current value
     * is passed back to that activity each time it opens.
     */
    private int addressFlag = 0;

    /**
     * A value above 0 enables the inner share card: defaultShareContent prefills the text, and
     * shareJson is shown in place of the picture grid and sent with the post.
     */
    private int innerShareType = 0;
    private String defaultShareContent;
    private LifeShareJsonBean shareJson;

    /**
     * True while addPictures prepares pictures on its worker thread; the add-picture cell is
     * ignored until reload message 10 clears it.
     */
    private boolean isUploading = false;
    /**
     * Preselected feedback type handed to FeedbackTypeView when the screen runs in feedback mode.
     */
    private int feedbackSelectId = -1;

    /**
     * Decides the initial fishChecked value together with the stored fish-share preference.
     */
    private boolean showFishPool = false;

    /**
     * Copies launch options into fields. onCreate calls it before any view is built, because
     * initViews and initPictures branch on publishType, isLifeShare and innerShareType. Some
     * values are read from getIntent() directly rather than from the passed bundle.
     */
    public void readArguments(Bundle savedInstanceState) {
        showFishPool = savedInstanceState.getBoolean("Show_Fishpool", false);
        publishType = savedInstanceState.getInt("flag", 0);
        fromSource = savedInstanceState.getInt("from", 0);
        postId = UiUtils.getBundleString(savedInstanceState, "post_id");
        adItemId = getIntent().getLongExtra("ad_item_id", -1);
        userKey = UiUtils.getBundleString(savedInstanceState, "userKey");
        replyCommentId = UiUtils.getBundleString(savedInstanceState, "reply_to_comment_id");
        replyNick = UiUtils.getBundleString(savedInstanceState, "reply_to_nick");
        shareLink = UiUtils.getBundleString(savedInstanceState, "share_link");
        headlineCategoryId = getIntent().getIntExtra("headline_category_id", -1);
        baseCommentId = UiUtils.getBundleString(savedInstanceState, "base_comment_id");
        isLifeShare = savedInstanceState.getBoolean("isLifeShare", false);
        if (isLifeShare) {
            shareContent = UiUtils.getBundleString(savedInstanceState, "shareContent");
            shareImagePath = UiUtils.getBundleString(savedInstanceState, "shareImgPath");
        }
        // Bundle.getInt without a default returns 0 when the key is absent, so the field's -1
        // becomes 0 whenever an extras bundle exists.
        feedbackSelectId = savedInstanceState.getInt("feedBackSelectId");
        lifeFrom = getIntent().getIntExtra("extra_life_from", -1);

        innerShareType = getIntent().getIntExtra("innerShareType", 0);
        if (innerShareType > 0) {
            defaultShareContent = getIntent().getStringExtra("defaultShareContent");
            String shareJsonStr = getIntent().getStringExtra("shareJson");
            if (!TextUtils.isEmpty(shareJsonStr)) {
                // shareJson is assigned before parse runs. A JSONException therefore still leaves
                // a non-null bean, and later checks for shareJson != null still pass.
                try {
                    shareJson = new LifeShareJsonBean();
                    shareJson.parse(new JSONObject(shareJsonStr));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when the intent carries extras; otherwise every field keeps its
        // initial value, so publishType stays 0.
        Intent localIntent = getIntent();
        if (localIntent != null) {
            Bundle bundle = localIntent.getExtras();
            if (bundle != null) {
                readArguments(bundle);
            }
        }
        // Checked once here; a successful OAuth return in onActivityResult sets it to true later.
        hasAccount = new AccountChecker(LifePublishActivity.this).isAuthorized(AccountChecker.TYPE_SINA);
        setContentView(R.layout.life_publish_activity);
        ButterKnife.bind(this);
        // Application context used for toasts, managers and dp conversions here, on worker threads
        // and in callbacks.
        context = getApplicationContext();
        locationCache = SettingsManager.getInstance(context);
        imageUploader = new ImageUploader(context);
        accountManager = SyncManager.getInstance(LifePublishActivity.this);
        cacheManager = CacheDatabase.getInstance(context);

        // initViews must run before initPictures, because initPictures uses pictureLayout,
        // fishIcon and okButton, which are looked up there.
        initViews();
        initPictures();

        // Delayed half a second through the text box's message queue, so the nickname check runs
        // after the screen is showing.
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkRenameNeeded();
            }
        }, 500);

    }

    /**
     * Seeds picturePaths with the shared image (if any) and then the placeholder, builds the grid,
     * restores the fish toggle and starts the location request. Handler case 10 rebuilds the grid
     * the same way.
     */
    private void initPictures() {
        if (isLifeShare) {
            picturePaths.add(shareImagePath);
        }
        picturePaths.add("");
        pictureLayout.removeAllViews();

        // fishIcon stays hidden, but fishChecked is still computed here; it decides whether
        // publishLife sends shareLink with a comment.
        fishIcon.setVisibility(View.GONE);
        if (preferences.isFishShareOn() && showFishPool) {
            fishChecked = true;
            fishIcon.setImageResource(R.drawable.fish_icon_share_enable);
        } else {
            fishChecked = false;
            fishIcon.setImageResource(R.drawable.fish_icon_share_disable);
        }

        picturesHelper = new PicturesGrid(this);
        pictureLayout.addView(picturesHelper.getRecordsPicturesView());
        picturesHelper.setData(pictureColumns, picturePaths, pictureLimit, true);
        picturesHelper.setRecordsPicturesListener(pictureListener);
        // Registered under this class's name. The listener's callbacks fill address and the
        // location fields that publishLife later reads.
        ListenerHub.getInstance(context).requestLocation(getClass().getName(), locationListener);
        // With a shared image present, this already enables the OK button before any typing.
        updateSubmitButton();
    }

    private void initViews() {
        // hasNavigationBar comes from the superclass; it is copied for the delayed height
        // calculation below.
        hasNavBar = hasNavigationBar;
        rootLayout = findViewById(R.id.ll_root);
        titleTextView = findViewById(R.id.life_title_txt);
        backButton = findViewById(R.id.btn_back);
        UiUtils.setPressEffect(backButton, context);
        backButton.setOnClickListener(clickListener);
        okButton = findViewById(R.id.btn_ok);
        UiUtils.setPressEffect(okButton, context);
        okButton.setOnClickListener(clickListener);
        contentEdit = findViewById(R.id.editText_content);
        pictureLayout = findViewById(R.id.ll_detials_picture);
        // Both sections start hidden; handler case 6000 decides which ones to show once the window
        // has been measured.
        pictureLayout.setVisibility(View.GONE);
        addressText = findViewById(R.id.text_address);
        addressText.setText(R.string.findLocing);
        titleView = findViewById(R.id.tv_title);
        UiUtils.setPressEffect(titleView, context);
        addressLayout = findViewById(R.id.ll_address);
        addressLayout.setVisibility(View.GONE);
        addressLayout.setOnClickListener(clickListener);
        shareLayout = findViewById(R.id.vg_share);
        loadingView = findViewById(R.id.loadingView);
        // Setting even a null click listener makes the view clickable, so taps on the loading
        // overlay do not reach the views under it.
        loadingView.setOnClickListener(null);
        weiboIcon = findViewById(R.id.iv_weibo);
        qzoneIcon = findViewById(R.id.iv_qzone);
        weiboIcon.setOnClickListener(clickListener);
        qzoneIcon.setOnClickListener(clickListener);
        phoneLayout = findViewById(R.id.rl_feed_phone);
        feedbackTypeLayout = findViewById(R.id.ll_feed_type);
        phoneInput = findViewById(R.id.et_feed_phone);
        fishIcon = findViewById(R.id.iv_fish);
        fishIcon.setOnClickListener(clickListener);

        innerShareLayout = findViewById(R.id.ll_inner_share);
        innerShareImage = findViewById(R.id.iv_inner_share_img);
        innerShareTitle = findViewById(R.id.tv_inner_share_title);
        innerShareDesc = findViewById(R.id.tv_inner_share_desc);

        initPublishStatusBar();

        // Type 0 shows the "publish to" header and a random hint; type 1 adds the feedback type
        // picker; type 3 shows a reply or comment hint.
        if (publishType == 0) {
            if (isLifeShare) {
                contentEdit.setText(shareContent);
                // The cursor goes to the trimmed length, so for "hi  " it lands at 2, before the
                // trailing spaces.
                contentEdit.setSelection(shareContent.trim().length());
            }
            titleLayout = findViewById(R.id.ll_title);
            TextView tv_publish_to = findViewById(R.id.tv_publish_to);
            UiUtils.setPressEffect(tv_publish_to, context);
            ETIconButtonTextView tv_arrow_down = findViewById(R.id.tv_arrow_down);
            UiUtils.setPressEffect(tv_arrow_down, context);
            titleLayout.setOnClickListener(clickListener);
            tv_publish_to.setVisibility(View.VISIBLE);
            tv_arrow_down.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.GONE);
            setRandomHint();
        } else if (publishType == 1) {
            feedbackManager = FeedbackManager.getInstance();
            titleView.setText(R.string.settings_feedback_title);
            okButton.setText(getResources().getString(R.string.finish));
            contentEdit.setHint(R.string.settings_feedback_edit_hint);
            titleTextView.setVisibility(View.GONE);
            // The cached list is shown first and the network request replaces it when it answers,
            // so the picker has content even offline.
            feedbackTypeView = new FeedbackTypeView(context, feedbackSelectId);
            loadFeedbackTypesFromCache();
            requestFeedbackTypes();
            feedbackTypeLayout.addView(feedbackTypeView.getRoot());
        } else if (publishType == 3) {
            titleView.setText(R.string.comment);
            // A reply names the target nick in the hint; otherwise lifeFrom 1 selects a different
            // comment hint.
            if (!TextUtils.isEmpty(replyNick)) {
                contentEdit.setHint(getString(R.string.life_msg_reply) + replyNick);
            } else {
                if (lifeFrom == 1) {
                    contentEdit.setHint(getString(R.string.life_comment_pic_hint));
                } else {
                    contentEdit.setHint(getString(R.string.life_comment_hint));
                }
            }
            titleTextView.setVisibility(View.VISIBLE);
        }

        // Runs after the mode setup, so for an inner share this text replaces any life-share text
        // set above.
        if (innerShareType > 0 && !TextUtils.isEmpty(defaultShareContent)) {
            contentEdit.setText(defaultShareContent);
            contentEdit.setSelection(defaultShareContent.length());
        }

        // Only onTextChanged is used: every edit re-evaluates whether the OK button is enabled.
        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                if (s != null) {
                    updateSubmitButton();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

            }
        });

        // After 100 ms the window's visible frame is measured. Its bottom edge, minus 46 dp and
        // minus the navigation bar when present, is sent as message 6000; if bottom is 0 or less,
        // the screen width is used instead. Example: bottom 1920 px, density 3 and a 144 px bar
        // give 1920 − 138 − 144 = 1638.
        contentEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect rectgle = new Rect();
                Window window = getWindow();
                window.getDecorView().getWindowVisibleDisplayFrame(rectgle);

                int displayHeight = rectgle.bottom;
                if (displayHeight <= 0) {
                    displayHeight = AppConstants.screenWidth;
                }

                handler.obtainMessage(6000, Integer.valueOf(displayHeight - UiUtils.dip2px(context, 46)
                        - (hasNavBar ? UiUtils.getNavigationBarHeight(context) : 0))).sendToTarget();
            }
        }, 100);


    }

    /**
     * Applies the white window background, the theme attributes and a transparent status bar, and
     * gives okButton a background shape in the theme colors.
     */
    private void initPublishStatusBar() {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.white);
        }
        setThemeAttr(rootLayout);

        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);

        UiUtils.setBackgroundShape(okButton, 0, AppConstants.themeColor, AppConstants.themeColorDark, AppConstants.themeColor, AppConstants.themeColorDark, UiUtils.dip2px(this, 50));
    }

    private void setRandomHint() {
        String[] arr = getResources().getStringArray(R.array.life_publish_arr);
        // Math.random() is in [0, 1), so the product truncates to an index from 0 to length − 1;
        // with five hints, 0.93 × 5 = 4.65 gives index 4.
        int random = (int) (Math.random() * arr.length);
        contentEdit.setHint(arr[random]);
    }

    /**
     * Redraws all three share toggles from their flags; call it after any flag changes.
     */
    private void refreshShareIcons() {
        if (weiboChecked) {
            weiboIcon.setImageResource(R.drawable.iv_weibo_sel);
        } else {
            weiboIcon.setImageResource(R.drawable.iv_weibo);
        }

        if (qzoneChecked) {
            qzoneIcon.setImageResource(R.drawable.iv_qzone_sel);
        } else {
            qzoneIcon.setImageResource(R.drawable.iv_qzone);
        }

        if (fishChecked) {
            fishIcon.setImageResource(R.drawable.fish_icon_share_enable);
        } else {
            fishIcon.setImageResource(R.drawable.fish_icon_share_disable);
        }
    }

    /**
     * Runs after a comment is published when either share flag is on; both targets may be started
     * one after the other. It returns false on every path, and the caller ignores the result.
     */
    private boolean shareToWeiboAndQzone() {

        String picPath = AppConstants.shareIconPath;
        String shareContent = getString(R.string.city_share_title);
        // The shared text starts with the city share title, followed by the comment as typed.
        shareContent += contentEdit.getText().toString();

        if (weiboChecked) {
            shareContent += "\n" + getString(R.string.comment_share_desc) + shareLink + " @ExampleApp";
            WeiBoShareActivity.start(this, shareContent, picPath);
        }

        if (qzoneChecked) {
            // A size above 1 means at least one real picture besides the placeholder; the first
            // one then replaces the default share icon.
            if (picturePaths != null && picturePaths.size() > 1) {
                picPath = picturePaths.get(0);
            }

            Intent mIntent = new Intent();
            mIntent.putExtra("share", true);
            mIntent.putExtra("share_content", shareContent);
            mIntent.putExtra("share_des", getString(R.string.comment_share_desc) + shareLink);
            mIntent.putExtra("share_drawable_id", R.drawable.share_comment);
            mIntent.putExtra("share_pic", picPath);
            mIntent.putExtra("share_link", shareLink);
            QZoneShareActivity.startShare(this, mIntent);
            // The same intent is also set as the activity result, so the share extras go back to
            // the caller.
            this.setResult(RESULT_OK, mIntent);
            return false;
        }
        return false;

    }

    /**
     * Uploads pictures and publishes a post (type 0) or a comment (type 3) on a new thread; all UI
     * effects go through handler messages or runOnUiThread. Codes sent: 1004 shows the loader,
     * 1000 means success, 1001 a JSON error, 1002 an upload rejection, 1003 an empty response and
     * 6001 earned credits.
     */
    public void publishLife() {
        isPublishing = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    handler.sendEmptyMessage(1004);
                    JSONObject json;
                    isPublishing = true;
                    // Excludes the trailing placeholder, so 0 means a text-only publish.
                    int size = picturePaths.size() - 1;
                    String photoList = "";
                    String firstUrl = "";
                    String firstImgWidth = "";
                    String firstImgHeight = "";
                    if (size > 0) {
                        try {
                            JSONArray imgs = new JSONArray();
                            for (int i = 0; i < size; i++) {
                                if (picturePaths.get(i).startsWith("http://")) {
                                    imgs.put(picturePaths.get(i));
                                } else {
                                    json = imageUploader.upload(picturePaths.get(i));
                                    if (json.has("status") && json.getInt("status") == 1000) {
                                        if (json.has("url") && !TextUtils.isEmpty(json.getString("url"))) {
                                            // URL, width and height are taken only when index 0 is
                                            // uploaded here, so a first picture that is already
                                            // remote leaves them empty.
                                            if (i == 0) {
                                                firstUrl = json.getString("url");
                                                firstImgWidth = json.optString("width");
                                                firstImgHeight = json.optString("height");
                                            }
                                            imgs.put(json.getString("url"));
                                            // Replacing the local path with the URL means a retry
                                            // after a later failure sends this picture without
                                            // uploading it again.
                                            picturePaths.set(i, json.getString("url"));
                                        } else {
                                            // An upload reply with status 1000 but no url, or with
                                            // any other status, aborts the whole publish with
                                            // message 1002.
                                            handler.sendEmptyMessage(1002);
                                            return;
                                        }

                                    } else {
                                        handler.sendEmptyMessage(1002);
                                        return;
                                    }
                                }

                            }
                            // Comments send the bare array and posts wrap it: two uploads give
                            // ["u1","u2"] versus {"img":["u1","u2"]}.
                            if (publishType == 3) {
                                photoList = imgs.toString();
                            } else {
                                JSONObject photos = new JSONObject();
                                photos.put("img", imgs);
                                photoList = photos.toString();
                            }
                        } catch (Exception e) {
                            handler.sendEmptyMessage(1001);
                            e.printStackTrace();
                            return;
                        }
                    }
                    String locationAddress = "";
                    String addressName = "";
                    String localCityKey = "";
                    String localLat = "";
                    String localLon = "";
                    // An empty cityKey means no onCityInfo arrived and no place was picked. Posts
                    // and feedback then use the cached location JSON, while comments send empty
                    // location strings.
                    if (TextUtils.isEmpty(cityKey)) {
                        if (publishType == 0 || publishType == 1) {
                            JSONObject jsonLocation = locationCache.getLocationJson();
                            // addressFlag 1 blanks only the displayed address that is sent;
                            // addressName, the city key and the coordinates are still sent.
                            locationAddress = addressFlag != 1 ? jsonLocation.optString("address") : locationAddress;
                            addressName = jsonLocation.optString("address");
                            localCityKey = jsonLocation.optString("cityKey2");
                            localLat = jsonLocation.optString("lat");
                            localLon = jsonLocation.optString("lon");
                        }
                    } else {
                        locationAddress = addressFlag != 1 ? address : locationAddress;
                        addressName = address;
                        localCityKey = cityKey;
                        localLat = latitude;
                        localLon = longitude;
                    }

                    String result = "";
                    if (publishType == 3) {
                        // The trimmed text is read from the EditText on this worker thread.
                        // replyCommentId is passed as an empty string when unset, and shareLink is
                        // sent only when fishChecked is true.
                        result = LifeCommentApi.getInstance().publishComment(context, contentEdit.getText().toString().trim(), postId,
                                (TextUtils.isEmpty(replyCommentId) ? "" : replyCommentId), photoList, localLat,
                                localLon, addressName, locationAddress, localCityKey, baseCommentId, adItemId, (fishChecked ? shareLink : ""), headlineCategoryId, userKey);
                    } else {

                        String innerShareJson = "";
                        // The inner share card is serialized only when the screen was opened with
                        // innerShareType above 0 and a bean exists.
                        if (innerShareType > 0 && shareJson != null) {
                            innerShareJson += shareJson.toJsonString();
                        }
                        result = PublishApi.getInstance().publishLife(LifePublishActivity.this, photoList, firstUrl, firstImgWidth, firstImgHeight, contentEdit.getText()
                                .toString().trim(), localLat, localLon, addressName, locationAddress, localCityKey, "", "", "", innerShareJson);
                    }
                    if (!TextUtils.isEmpty(result)) {
                        json = new JSONObject(result);
                        final String desc = json.optString("desc");
                        int status = 0;
                        if (json.has("status")) {
                            status = json.getInt("status");
                            // Status 1000 is the only success status. Credits above zero trigger a
                            // second toast through message 6001, which carries the task name in
                            // obj and the amount in arg1.
                            if (status == 1000) {
                                handler.sendEmptyMessage(1000);
                                JSONObject obj = json.optJSONObject("data");
                                if (obj != null) {
                                    String taskName = obj.optString("task_name");
                                    int changeCoin = obj.optInt("credits");
                                    if (changeCoin > 0) {
                                        handler.obtainMessage(6001, changeCoin, changeCoin, taskName).sendToTarget();
                                    }
                                }
                            } else if (status == 1204) {// 未绑定手机号
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isPublishing = false;
                                        loadingView.setVisibility(View.GONE);
                                        if (!StringUtils.isEmpty(desc)) {
                                            UiUtils.showToast(context, desc);
                                        } else {
                                            UiUtils.showToast(context, getResources().getString(R.string.life_publish_fail));
                                        }
                                    }
                                });
                                // BindPhoneActivity is started from this worker thread with
                                // fromBind set; this screen stays open with its text intact.
                                Intent toBindPhone = new Intent(LifePublishActivity.this, BindPhoneActivity.class);
                                toBindPhone.putExtra("fromBind", true);
                                startActivity(toBindPhone);
                            } else {
                                // Any other status shows the server's desc, or a generic failure
                                // text when desc is empty, and clears the busy flag.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isPublishing = false;
                                        loadingView.setVisibility(View.GONE);
                                        if (!StringUtils.isEmpty(desc)) {
                                            UiUtils.showToast(context, desc);
                                        } else {
                                            UiUtils.showToast(context, getResources().getString(R.string.life_publish_fail));
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // An empty response is reported as a network problem through message 1003.
                        handler.sendEmptyMessage(1003);
                    }
                } catch (JSONException e) {
                    // A malformed publish response ends in message 1001, the same as a JSON error
                    // during the uploads.
                    e.printStackTrace();
                    handler.sendEmptyMessage(1001);
                }
            }
        }.start();
    }

    /**
     * 从本地缓存中加载反馈类型列表
     */
    private void loadFeedbackTypesFromCache() {
        Cursor cursor = null;
        try {
            cursor = cacheManager.queryCache(cacheKey);
            if (cursor != null && cursor.moveToNext()) {
                // Column 2 of the cache row holds the JSON list saved by requestFeedbackTypes.
                String jsonData = cursor.getString(2);
                if (!TextUtils.isEmpty(jsonData)) {
                    // The anonymous TypeToken keeps the element type, so Gson builds FeedbackType
                    // objects rather than generic maps.
                    feedbackTypes = new Gson().fromJson(jsonData,
                            new TypeToken<ArrayList<FeedbackManager.FeedbackType>>() {
                            }.getType());
                    feedbackTypeView.setType(feedbackTypes);
                    hasFeedbackTypes = true;
                    feedbackTypeLayout.setVisibility(View.VISIBLE);
                } else {
                    hasFeedbackTypes = false;
                    feedbackTypeLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            // Cache and parse errors are only logged; the network request issued right after can
            // still fill the picker.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Asks FeedbackManager for the current list. Success replaces the picker content and rewrites
     * the cache with the current time; failure shows a network toast and keeps any cached list
     * visible.
     */
    private void requestFeedbackTypes() {
        feedbackManager.loadFeedbackTypes(new FeedbackManager.FeedbackTypeListener() {
            @Override
            public void onSuccess(ArrayList<FeedbackManager.FeedbackType> types) {
                if (!hasFeedbackTypes) {
                    hasFeedbackTypes = true;
                }
                feedbackTypeLayout.setVisibility(View.VISIBLE);
                feedbackTypes = types;
                feedbackTypeView.setType(feedbackTypes);
                String jsonStr = new Gson().toJson(feedbackTypes);
                cacheManager.saveCache(cacheKey, jsonStr, System.currentTimeMillis());
            }

            @Override
            public void onFailed() {
                if (!hasFeedbackTypes) {
                    feedbackTypeLayout.setVisibility(View.GONE);
                }

                UiUtils.showToast(context, getString(R.string.net_error));
            }
        });
    }

    /**
     * Feedback counterpart of publishLife, on its own thread: it requires a selected type, uploads
     * pictures, then calls submitFeedback with the phone field. The type check runs before message
     * 1004, so a missing type produces only the 4004 toast, without the loader.
     */
    private void publishFeedback() {
        isPublishing = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    int type = feedbackTypeView.getSelect();
                    if (type == -1) {
                        handler.sendEmptyMessage(4004);
                    } else {
                        handler.sendEmptyMessage(1004);
                        JSONObject json;
                        isPublishing = true;
                        int size = picturePaths.size() - 1;
                        String photoList = "";
                        String firstUrl = "";
                        String firstImgWidth = "";
                        String firstImgHeight = "";
                        if (size > 0) {
                            try {
                                JSONArray imgs = new JSONArray();
                                for (int i = 0; i < size; i++) {
                                    if (!picturePaths.get(i).startsWith("http://")) {
                                        json = imageUploader.upload(picturePaths.get(i));
                                        if (json.has("status") && json.getInt("status") == 1000) {
                                            if (json.has("url") && !TextUtils.isEmpty(json.getString("url"))) {
                                                if (i == 0) {
                                                    firstUrl = json.getString("url");
                                                    firstImgWidth = json.optString("width");
                                                    firstImgHeight = json.optString("height");
                                                }
                                                imgs.put(json.getString("url"));
                                                picturePaths.set(i, json.getString("url"));
                                            } else {
                                                handler.sendEmptyMessage(1002);
                                                return;
                                            }

                                        } else {
                                            handler.sendEmptyMessage(1002);
                                            return;
                                        }
                                    }

                                }
                                // Always wrapped as {"img": [...]}, even when every entry was
                                // skipped and the array is empty.
                                JSONObject photos = new JSONObject();
                                photos.put("img", imgs);
                                photoList = photos.toString();
                            } catch (Exception e) {
                                handler.sendEmptyMessage(1001);
                                e.printStackTrace();
                                return;
                            }
                        }
                        // The phone is optional; it is read trimmed on this worker thread and
                        // passed as is.
                        String phone = phoneInput.getText().toString().trim();

                        // Built only for the log line below; submitFeedback receives the text and
                        // the photo list separately.
                        String content = photoList + " " + contentEdit.getText().toString().trim();
                        UiUtils.log(content);
                        String result = feedbackManager.submitFeedback(context, contentEdit.getText().toString().trim(), firstUrl, firstImgWidth, firstImgHeight, photoList, "", type, phone);

                        if (!TextUtils.isEmpty(result)) {
                            json = new JSONObject(result);
                            final String desc = json.optString("desc");
                            int status = 0;
                            if (json.has("status")) {
                                status = json.getInt("status");
                                // Status 1000 ends in handler case 1000, which opens the feedback
                                // list or returns RESULT_OK, depending on fromSource.
                                if (status == 1000) {
                                    handler.sendEmptyMessage(1000);
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            isPublishing = false;
                                            loadingView.setVisibility(View.GONE);
                                            if (!StringUtils.isEmpty(desc)) {
                                                UiUtils.showToast(context, desc);
                                            } else {
                                                UiUtils.showToast(context, getResources().getString(R.string.life_publish_fail));
                                            }
                                        }
                                    });
                                }
                            }
                        } else {
                            handler.sendEmptyMessage(1003);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(1001);
                }
            }
        }.start();
    }

    /**
     * Single listener for back, OK, the address row and the three share toggles; the views are
     * told apart by reference.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == backButton) {
                UiUtils.hideKeyboard(contentEdit);
                confirmExit();
            } else if (v == okButton) {
                // isPublishing is set when a publish starts. The failure messages
                // handled by the handler clear it again.
                if (isPublishing) {
                    return;
                }
                StatisticsUtil.onEvent("click", -10321L, 7, 0, "", "");
                // Posts and comments need a logged-in account, while feedback can be sent without
                // one. The notice dialog is created once and reused on later taps.
                if (!AccountManager2.isLoggedIn(getApplicationContext()) && publishType != 1) {
                    if (pubNoticeDialog == null) {
                        pubNoticeDialog = new PubNoticeDialog(LifePublishActivity.this);
                        pubNoticeDialog.setListener(new PubNoticeDialog.PubNoticeListener() {
                            @Override
                            public void onLogin() {
                                startActivity(new Intent(getApplicationContext(), LoginTransActivity.class));
                            }
                        });
                    }

                    pubNoticeDialog.show();
                } else {
                    String content = contentEdit.getText().toString().trim();

                    // Validation per mode, on trimmed text: feedback needs at least 10 characters;
                    // a comment needs text or a picture; a post with a picture passes; a post
                    // without one needs at least 10 characters. Example: a post of "hello" with no
                    // picture fails with life_publish_error, while the same text with one picture
                    // is published.
                    if (publishType == 1 && content.length() < 10) {

                        UiUtils.showToast(context, getResources().getString(R.string.feed_back_error));
                        return;
                    } else if (publishType == 3 && TextUtils.isEmpty(content) &&
                            picturePaths.size() <= 1) {
                        UiUtils.showToast(context, getString(R.string.canNotNull));
                        return;
                    } else if (picturePaths.size() > 1 || publishType == 3) {

                    } else {
                        if (TextUtils.isEmpty(content)) {

                            UiUtils.showToast(context, getResources().getString(R.string.canNotNull));
                            return;
                        } else {
                            if (content.length() < 10 && publishType == 0) {

                                UiUtils.showToast(context, getResources().getString(R.string.life_publish_error));
                                return;
                            }
                        }

                    }
                    // Offline is reported through message 1003 without starting a thread;
                    // isPublishing has not been set at this point.
                    if (!UiUtils.isNetworkAvailable(context)) {
                        handler.sendEmptyMessage(1003);
                    } else {
                        UiUtils.hideKeyboard(contentEdit);
                        if (publishType == 0 || publishType == 3) {
                            publishLife();
                        } else if (publishType == 1) {
                            publishFeedback();
                        }
                    }

                }

            } else if (v == addressLayout) {
                if (isPublishing) {
                    return;
                }
                UiUtils.hideKeyboard(contentEdit);
                // The current addressFlag goes along, and the result returns to onActivityResult
                // under requestAddress.
                Intent address = new Intent(getApplicationContext(), AddressSelectActivity.class);
                address.putExtra("life_flag", 1); // 生活
                address.putExtra("address_flag", addressFlag);
                startActivityForResult(address, requestAddress);
            } else if (v == weiboIcon) {

                // Without an authorized account, the first tap opens OauthManagerActivity under
                // request code 1002; a successful return turns weibo sharing on.
                if (hasAccount) {
                    weiboChecked = !weiboChecked;
                    refreshShareIcons();
                } else {
                    UiUtils.hideKeyboard(contentEdit);
                    Intent mIntent = new Intent(LifePublishActivity.this, OauthManagerActivity.class);
                    mIntent.putExtra("oauthType", 1);
                    startActivityForResult(mIntent, 1002);
                }

            } else if (v == qzoneIcon) {
                qzoneChecked = !qzoneChecked;
                refreshShareIcons();
            } else if (v == fishIcon) {
                // The choice is stored in preferences, so initPictures restores it next time when
                // showFishPool is set.
                fishChecked = !fishChecked;
                preferences.setFishShareOn(fishChecked);
                refreshShareIcons();
            }
        }
    };

    final private int msgTaskComplete = 6001;
    final private int msgSelectFeedbackType = 4004;

    /**
     * Created on the main thread with its default looper, so every case runs there; worker threads
     * only post codes to it.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Case 10 rebuilds the grid with a fresh PicturesGrid after pictures are added or
                // removed in the viewer, and ends the uploading state.
                case 10:
                    isUploading = false;
                    pictureLayout.setVisibility(View.VISIBLE);
                    pictureLayout.removeAllViews();
                    picturesHelper = new PicturesGrid(LifePublishActivity.this);
                    pictureLayout.addView(picturesHelper.getRecordsPicturesView());
                    picturesHelper.setData(pictureColumns, picturePaths, pictureLimit, true);
                    picturesHelper.setRecordsPicturesListener(pictureListener);
                    updateSubmitButton();
                    break;
                // Case 2 shows the located or picked address with the active location icon; case 3
                // shows the retry text with the plain icon.
                case 2:
                    addressText.setText(address);
                    setLocationIcon(true);
                    break;
                case 3:
                    addressText.setText(R.string.findLocretry);
                    setLocationIcon(false);
                    break;
                // Success clears the busy flag, reports per mode and closes the screen. For
                // comments, the share targets start before close.
                case 1000:
                    isPublished = true;
                    isPublishing = false;
                    loadingView.setVisibility(View.GONE);
                    if (publishType == 0) {
                        setResult(RESULT_OK);
                        UiUtils.showToast(context, getResources().getString(R.string.life_publish_success));
                    } else if (publishType == 1) {
                        if (fromSource == 0) {
                            Intent feedbackList = new Intent(context, FeedBackListActivity.class);
                            startActivity(feedbackList);
                        } else {
                            setResult(RESULT_OK);
                        }
                        UiUtils.showToast(context, getResources().getString(R.string.feed_back_success));
                    } else if (publishType == 3) {
                        UiUtils.showToast(context, getResources().getString(R.string.life_msg_reply_success));
                        setResult(RESULT_OK);
                        if (weiboChecked || qzoneChecked) {
                            shareToWeiboAndQzone();
                        }
                        StatisticsUtil.onEvent("view", -30304L, 7, 0, "", "");
                    }
                    close();
                    break;
                // Cases 1001 to 1003 share the same reset: clear the busy flag, hide the loader
                // and show a failure, server-error or check-network toast.
                case 1001:
                    isPublishing = false;
                    loadingView.setVisibility(View.GONE);
                    UiUtils.showToast(context, getResources().getString(R.string.life_publish_fail));
                    break;
                case 1002:
                    isPublishing = false;
                    loadingView.setVisibility(View.GONE);
                    UiUtils.showToast(context, getResources().getString(R.string.server_error));
                    break;
                case 1003:
                    isPublishing = false;
                    loadingView.setVisibility(View.GONE);
                    UiUtils.showToast(context, getResources().getString(R.string.checknet));
                    break;
                // Sent from the worker threads before any upload; it only starts the loader with
                // text for the current mode.
                case 1004:
                    if (publishType == 0 || publishType == 3) {
                        loadingView.setText(R.string.life_publish_loading);
                    } else if (publishType == 1) {
                        loadingView.setText(R.string.feed_back_loading);
                    }
                    loadingView.startLoading();
                    break;
                case msgTaskComplete:
                    // The toast reads task name, fixed text, credit count, fixed text; arg1 and
                    // arg2 both carry the credit count.
                    UiUtils.showToast(context, msg.obj + getString(R.string.sign_task_complete) + msg.arg1 + getString(R.string.sign_coins));
                    break;
                // Sizes the text box from the height sent by initViews and chooses the visible
                // sections per mode. Posts subtract the picture row, (screenWidth − 32 dp) / 3 +
                // 8, plus 53 dp, or only 68 dp when an inner share card is shown. Comments use a
                // fixed dimension, and feedback uses 80 dp.
                case 6000:
                    int usableScreen = (int) msg.obj;
                    pictureLayout.setVisibility(View.VISIBLE);
                    int pictureHeight = (AppConstants.screenWidth - UiUtils.dip2px(context, 32)) / 3 + 8;
                    if (publishType == 3) {
                        if (fromSource == 2) {
                            shareLayout.setVisibility(View.GONE);
                            pictureLayout.setVisibility(View.GONE);
                        } else {
                            shareLayout.setVisibility(View.VISIBLE);
                            pictureLayout.setVisibility(View.VISIBLE);
                        }
                        usableScreen = getResources().getDimensionPixelSize(R.dimen.common_len_184px);
                        addressLayout.setVisibility(View.VISIBLE);
                    } else if (publishType == 1) {
                        addressLayout.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.GONE);
                        usableScreen = UiUtils.dip2px(context, 80);
                        phoneLayout.setVisibility(View.VISIBLE);
                    } else {
                        addressLayout.setVisibility(View.VISIBLE);
                        shareLayout.setVisibility(View.GONE);
                        if (innerShareType > 0 && shareJson != null) {
                            usableScreen = usableScreen - UiUtils.dip2px(context, 68);
                            pictureLayout.setVisibility(View.GONE);
                            innerShareLayout.setVisibility(View.VISIBLE);

                            innerShareTitle.setText(shareJson.title);
                            innerShareDesc.setText(shareJson.description);
                            if (!TextUtils.isEmpty(shareJson.imageUrl)) {
                                innerShareImage.loadImage(shareJson.imageUrl, R.drawable.icon);
                            } else {
                                innerShareImage.setImageResource(R.drawable.icon);
                            }

                        } else {
                            // Example at 1080 px wide and density 3: the picture row is (1080 −
                            // 96) / 3 + 8 = 336, so 1638 − 336 − 159 = 1143 px, which the clamp
                            // below cuts to 200 dp = 600 px.
                            usableScreen = usableScreen - pictureHeight - UiUtils.dip2px(context, 53);
                            pictureLayout.setVisibility(View.VISIBLE);
                            innerShareLayout.setVisibility(View.GONE);
                        }
                    }
                    // The clamp keeps the minimum height between 80 dp and 200 dp whatever the
                    // mode produced.
                    if (usableScreen < UiUtils.dip2px(context, 80)) {
                        usableScreen = UiUtils.dip2px(context, 80);
                    } else if (usableScreen > UiUtils.dip2px(context, 200)) {
                        usableScreen = UiUtils.dip2px(context, 200);
                    }

                    contentEdit.setMinHeight(usableScreen);
                    break;
                case msgSelectFeedbackType:
                    // Sent when no feedback type is selected; the loader was never shown, so only
                    // the flag is reset.
                    isPublishing = false;
                    UiUtils.showToast(context, getString(R.string.feed_choose_toast));
                    break;
                case 4000:
                    isPublishing = false;
                    loadingView.setVisibility(View.GONE);
                    if (publishType == 0) {
                        UiUtils.showToast(context, getResources().getString(R.string.life_publish_error_1));
                    } else if (publishType == 1) {
                        UiUtils.showToast(context, getResources().getString(R.string.feed_back_error_1));
                    } else if (publishType == 3) {
                        UiUtils.showToast(context, getResources().getString(R.string.city_life_publish_error_1));
                    }
                    break;
            }
        }
    };


    /**
     * Receives results for the requests made in initPictures and onActivityResult; a null location
     * is ignored.
     */
    ListenerHub.HubListener locationListener = new ListenerHub.HubListener() {

        @Override
        public void onLocation(CityBean location) {
            if (location != null) {
                // address is set in every mode, but the address row is updated only for posts and
                // comments.
                address = location.cityName + location.street;
                if (publishType == 0 || publishType == 3) {
                    if (!TextUtils.isEmpty(address)) {
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(3);
                    }
                }

            }
        }

        @Override
        public void onCityInfo(String name, String province, String cityName, String cityKey, String lat, String lon,
                      String districtName) {

            // A non-empty cityKey makes publishLife use these values instead of the cached
            // location JSON.
            LifePublishActivity.this.cityKey = cityKey;
            LifePublishActivity.this.latitude = lat;
            LifePublishActivity.this.longitude = lon;

        }

        @Override
        public void onFail() {
            if (publishType == 0 || publishType == 3) {
                handler.sendEmptyMessage(3);
            }
        }
    };

    @Override
    protected void beforeFinish() {
        // Only a successful publish notifies subscribers with PublishSuccessEvent.
        if (isPublished) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new PublishSuccessEvent());
        }
        UiUtils.hideKeyboard(contentEdit);
        super.beforeFinish();
    }

    private void confirmExit() {
        // Closes at once when the trimmed text is empty and no real picture remains; otherwise it
        // asks first. Both the back button and the hardware back key come here.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim()) && picturePaths.size() - 1 <= 0) {
            close();
        } else {
            CommonDialog dialog = new CommonDialog(LifePublishActivity.this);
            dialog.setTitleText(getResources().getString(R.string.wenxintishi));
            dialog.setMessageText(getResources().getString(R.string.is_exit_edit));
            dialog.setPositiveButton(getResources().getString(R.string.menu_exit), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    close();
                }
            });
            dialog.setNegativeButton(getResources().getString(R.string.manager_continue), null);
            dialog.show();
        }
    }

    @Override
    protected boolean isUseTransparentStatus() {
        return true;
    }

    private void checkRenameNeeded() {
        // Skipped when no user key is stored. The flag is cleared before the dialog appears, so
        // the prompt shows at most once, even if it is cancelled; feedback mode never prompts.
        if (TextUtils.isEmpty(accountManager.getUserKey())) {
            return;
        }
        boolean needRename = preferences.isNeedRenameNick();
        boolean isLogin = AccountManager2.isLoggedIn(context);
        if (needRename && isLogin && publishType != 1) {
            preferences.setNeedRenameNick(false);
            showRenameDialog();
        }
    }

    public void showRenameDialog() {
        final String oldNick = accountManager.getNickName();
        NicknameDialog dialog = new NicknameDialog(LifePublishActivity.this);
        dialog.setListener(new NicknameDialog.NicknameListener() {
            @Override
            public void onConfirm(String inputNick) {
                // oldNick is captured when the dialog opens; only a different nickname is sent,
                // together with the stored user key and access token.
                if (!inputNick.equals(oldNick)) {
                    SyncSettingsBean syncSettingsBean = new SyncSettingsBean();
                    syncSettingsBean.nickChanged = true;
                    syncSettingsBean.nickName = inputNick;
                    syncSettingsBean.userKey = accountManager.getUserKey();
                    syncSettingsBean.accessToken = accountManager.getAccessToken();
                    submitRename(syncSettingsBean);
                }
            }
        });
        dialog.show();
    }

    /**
     * Runs modifyUserInfo on a new thread. Both callbacks switch to the UI thread for their toast,
     * and the local nickname changes only on success.
     */
    private void submitRename(final SyncSettingsBean syncSettingsBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccountApi.modifyUserInfo(syncSettingsBean, new AccountApi.AccountApiCallback() {
                    @Override
                    public void onSuccess() {
                        accountManager.setNickName(syncSettingsBean.nickName);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.showToast(context, getString(R.string.rename_nice_success));
                            }
                        });
                    }

                    @Override
                    public void onFail(final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.showToast(context, getString(R.string.net_error));
                            }
                        });
                    }
                }, context);
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns are ignored entirely.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestDealImage) {
                // The pictures and orientation lists are index-aligned; each orientation is the
                // rotation applied to the matching picture during compression.
                ArrayList<String> selectedDirs = data.getStringArrayListExtra("pictures");
                ArrayList<Integer> orientationArra = data.getIntegerArrayListExtra("orientation");
                addPictures(selectedDirs, orientationArra, data.getIntExtra("actionType", 0));

            } else if (requestCode == requestImageViewer) {

                ArrayList<Integer> delPosition = data.getIntegerArrayListExtra("DelPositionArray");

                // Removes the deleted entries from picturePaths and rebuilds the grid via message
                // 10; nothing happens when the viewer deleted none.
                if (delPosition != null && delPosition.size() > 0) {
                    int len = delPosition.size();
                    for (int i = 0; i < len; i++) {
                        picturePaths.remove(delPosition.get(i).intValue());
                    }
                    handler.sendEmptyMessage(reloadMessage);
                }
            } else if (requestCode == requestAddress) {
                addressFlag = data.getIntExtra("address_flag", 0);
                // 0 returns to the current location, showing it if already known or requesting it
                // again; 1 means no address; other values are a picked place whose name, city key
                // and coordinates replace the located ones.
                if (addressFlag == 0) {
                    if (!TextUtils.isEmpty(address)) {
                        handler.sendEmptyMessage(2);
                    } else {
                        addressText.setText(R.string.findLocing);
                        setLocationIcon(false);
                        ListenerHub.getInstance(context).requestLocation(getClass().getName(), locationListener);
                    }
                } else if (addressFlag == 1) {
                    addressText.setText(R.string.city_no_address);
                    setLocationIcon(false);
                } else {
                    address = data.getStringExtra("name");
                    cityKey = data.getStringExtra("cityKey");
                    latitude = data.getStringExtra("lat");
                    longitude = data.getStringExtra("lon");
                    handler.sendEmptyMessage(2);
                }
            } else if (requestCode == 1002) {
                // Return from OauthManagerActivity: sharing is switched on and later taps toggle
                // it directly.
                weiboChecked = true;
                hasAccount = true;
                refreshShareIcons();
            }

        }
    }

    /**
     * Prepares the picked paths for upload on a worker thread, then appends them on the UI thread
     * before the placeholder and rebuilds the grid via message 10. Empty paths and failed
     * compressions are dropped.
     */
    private void addPictures(final ArrayList<String> pathArray, final ArrayList<Integer> orientationArra, int picker) {
        if (pathArray != null && pathArray.size() > 0) {
            new Thread() {
                @Override
                public void run() {
                    isUploading = true;
                    ImageCompressor compressor = new ImageCompressor();

                    final ArrayList<String> addedPaths = new ArrayList<String>();
                    String imagePath = null;
                    int degree = 0;
                    for (int i = 0; i < pathArray.size(); i++) {
                        // When orientationArra has no entry for an index, degree keeps the last
                        // value read, or 0 if none was read.
                        if (orientationArra != null && i < orientationArra.size()) {
                            degree = orientationArra.get(i);
                        }
                        imagePath = pathArray.get(i);
                        if (TextUtils.isEmpty(imagePath)) {
                            continue;
                        }

                        // 网络图片
                        if (imagePath.startsWith("http")) {
                            // Remote pictures are downscaled to imageMaxWidth into the image
                            // cache; if the resizer returns no path, the URL itself is kept.
                            String[] arrayPath = ImageResizer.getInstance().resize(imagePath, AppConstants.imageCachePath, imageMaxWidth);
                            addedPaths.add(TextUtils.isEmpty(arrayPath[0]) ? imagePath : arrayPath[0]);
                        } else if (imagePath.endsWith("gif")) {
                            // GIF files are kept untouched; every other local file is compressed
                            // with the rotation in degree.
                            addedPaths.add(imagePath);
                        } else {
                            String path = compressor.compress(imagePath, degree, false);
                            if (!TextUtils.isEmpty(path)) {
                                addedPaths.add(path);
                            }
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The placeholder is popped, the new paths are appended and a fresh
                            // placeholder is pushed, so the add cell stays last: [a, ""] plus [b,
                            // c] becomes [a, b, c, ""].
                            if (picturePaths.size() > 0)
                                picturePaths.remove(picturePaths.size() - 1);
                            picturePaths.addAll(addedPaths);
                            picturePaths.add("");
                            handler.sendEmptyMessage(reloadMessage);
                        }
                    });
                }

            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared image file is removed whenever the screen is destroyed, whether or not it was
        // published.
        if (isLifeShare && !TextUtils.isEmpty(shareImagePath)) {
            File file = new File(shareImagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    PicturesGrid.PicturesListener pictureListener = new PicturesGrid.PicturesListener() {

        @Override
        public void onItemClick(String human, PictureItem item) {
            // An empty human identifies the placeholder cell, which opens the picker; any other
            // value opens the viewer.
            if (TextUtils.isEmpty(human)) {
                if (isPublishing || isUploading)
                    return;
                UiUtils.hideKeyboard(contentEdit);
                // The current count of real pictures goes as imagesNum, and pictureLimit goes as
                // canselectPicNums.
                int canselectPicNums = picturePaths.size() - 1;

                Intent localIntent = new Intent(LifePublishActivity.this, DealImageActivity.class);
                localIntent.putExtra("actionType", 2);
                boolean needNumHint = false;

                // Only comments request the number hint from DealImageActivity.
                if (publishType == 3) {
                    needNumHint = true;
                }
                localIntent.putExtra("needNumHint", needNumHint);

                localIntent.putExtra("imagesNum", canselectPicNums);
                localIntent.putExtra("canselectPicNums", pictureLimit);

                LifePublishActivity.this.startActivityForResult(localIntent, requestDealImage);
                try {
                    JSONObject obj = new JSONObject();
                    // In the statistics payload, from is 1 when lifeFrom is 1 and 2 otherwise.
                    if (lifeFrom == 1) {
                        obj.put("from", lifeFrom);
                    } else {
                        obj.put("from", 2);
                    }
                    StatisticsUtil.onEvent("click", -30303L, 7, 0, "", obj.toString());
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }

            } else {
                if (picturePaths == null)
                    return;

                // The viewer receives every real path. The last path containing human becomes the
                // start position, and a click that matches no path is ignored.
                int size = picturePaths.size() - 1;
                String[] imgUrls = new String[size];
                int viewPosition = -1;
                for (int i = 0; i < size; i++) {
                    imgUrls[i] = picturePaths.get(i);
                    if (imgUrls[i].contains(human)) {
                        viewPosition = i;
                    }
                }
                if (viewPosition == -1)
                    return;
                UiUtils.hideKeyboard(contentEdit);
                Intent i = new Intent(LifePublishActivity.this, ImageViewer.class);
                i.putExtra("pic_paths", imgUrls);
                i.putExtra("isAddData", true);
                i.putExtra("position", viewPosition);
                LifePublishActivity.this.startActivityForResult(i, requestImageViewer);

            }
        }

        @Override
        public void onItemDelete(String human, PictureItem item, int position) {
            if (picturePaths != null) {
                // Removes the entry at the grid's position and re-evaluates the OK button; the
                // grid view is not rebuilt here.
                picturePaths.remove(position);
                updateSubmitButton();
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-view events are logged on every resume, with one more in feedback mode.
        StatisticsUtil.onEvent("page_view", -1032L, 7, 0, "", "");
        StatisticsUtil.onEvent("view", -10321L, 7, 0, "", "");
        if (publishType == 1) {
            StatisticsUtil.onEvent("page_view", -3052L, 15, 0, "", "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so a draft with text or pictures triggers the confirmation
        // dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setLocationIcon(boolean hasLoc) {
        Drawable drawable = ContextCompat.getDrawable(this, hasLoc ? R.drawable.publish_icon_location_selected : R.drawable.publish_icon_location);
        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they are first set to its
            // minimum size; without this the bounds would be empty.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            addressText.setCompoundDrawables(drawable, null, null, null);
            addressText.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.common_len_10px));
        }
    }

    private void updateSubmitButton() {
        String content = contentEdit.getText().toString();
        boolean picNotNull = false;
        // Pictures count only for posts and comments, and the empty placeholder never counts. Text
        // is checked untrimmed, so spaces alone enable the button, and the click validation
        // rejects them later.
        if ((publishType == 0 || publishType == 3) &&
                picturePaths != null && !picturePaths.isEmpty()) {
            for (String picPath : picturePaths) {
                if (!StringUtils.isEmpty(picPath)) {
                    picNotNull = true;
                    break;
                }
            }
        }

        boolean enable = !StringUtils.isEmpty(content) || picNotNull;
        okButton.setEnabled(enable);
        // The disabled state is shown at 20 percent opacity.
        okButton.setAlpha(enable ? 1f : 0.2f);
    }

    @Retention(RetentionPolicy.SOURCE)
    @interface PublishType {

    }
}

/*
 * Displays one lesson item: its body in a web view inside a list header, a media header that
 * drives the static KnowMediaService player, buy, share and trial controls, and a paged comment
 * list below. An id or a playlist JSON from the intent goes to loadArticle; the loader's success
 * is republished as an ArticleLoadedEvent, and the main-thread subscriber binds it only if its id
 * still equals itemId, then loads comment page 1. Loader callbacks and timers reach the UI as
 * handler message codes dispatched in handlerMessage, while player changes arrive as
 * PlayerStateEvents and VideoPlayerListener callbacks. The player and the playlist index are
 * static state of KnowMediaService, so prev/next update that index before loading. EventBus is
 * registered in initViews and unregistered in onDestroy, and fullscreen moves the video container
 * between its saved parent and an overlay.
 */
package cn.ralvitor.ecalendar.know.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bus.event.ArticleLoadedEvent;
import cn.ralvitor.ecalendar.bus.event.BuySuccessEvent;
import cn.ralvitor.ecalendar.bus.event.CommentRefreshEvent;
import cn.ralvitor.ecalendar.bus.event.PlayerStateEvent;
import cn.ralvitor.ecalendar.bean.TongjiData;
import cn.ralvitor.ecalendar.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.bean.gson.know.KnowCommentItemBean;
import cn.ralvitor.ecalendar.bean.gson.know.KnowCommentResultBean;
import cn.ralvitor.ecalendar.bean.gson.know.TransSectionsBean;
import cn.ralvitor.ecalendar.bean.gson.know.TransSectionsDataBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.customviews.ETWebView;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.know.adapter.KnowCommentAdapter;
import cn.ralvitor.ecalendar.know.data.KnowArtsDetailsUnit;
import cn.ralvitor.ecalendar.know.data.KnowCommentUnit;
import cn.ralvitor.ecalendar.life.video.VideoPlayEvent;
import cn.ralvitor.ecalendar.life.video.VideoPlayerCallback;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.HandlerHelper;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.sync.event.SyncEvent;
import cn.ralvitor.ecalendar.tools.astro.ObservableScrollView;
import cn.ralvitor.ecalendar.tools.life.MyListView;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.wallet.PayDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the controls wired in initViews, its own handler
 * callback for the message codes below, and its own listener for the header scroll view's scroll
 * events.
 */
public class KnowClassDetailActivity extends EFragmentActivity implements View.OnClickListener,
        HandlerHelper.HandlerCallback, ObservableScrollView.ScrollViewListener {
    /**
     * Holds this same instance so anonymous listeners and inner classes can pass it as the
     * Context.
     */
    private Activity activity;
    private HandlerHelper.WeakHandler handler;
    private ETWebView webView;
    private ObservableScrollView headerScrollView;
    private LoadingView loadingView;
    private RelativeLayout titleBarLayout;
    private ETIconButtonTextView backButton;
    private ETIconButtonTextView shareButton;
    private RelativeLayout fullScreenLayout;
    private LinearLayout fullTitleLayout;
    private ETIconButtonTextView fullBackButton;
    private RelativeLayout fullControlLayout;
    private TextView fullTitleText;
    private TextView fullCurrentText;
    private TextView fullTotalText;
    private ImageView fullPlayImage;
    private SeekBar fullProgressBar;
    private ImageView fullSmallImage;
    private FrameLayout fullScreenContainer;
    private View headerView;
    private FrameLayout videoContainer;
    private ProgressBar loadingProgress;
    private ProgressBar loadingFullProgress;
    private ETNetworkImageView mediaBgView;
    private TextView mediaTryText;
    private RelativeLayout videoFullscreenLayout;
    private TextView nowProgressText;
    private TextView totalProgressText;
    private ImageView playImage;
    private ImageView prevButton;
    private ImageView nextButton;
    private SeekBar mediaProgressBar;
    private TextureView textureView;
    private LinearLayout noDataLayout;
    private ImageView noDataImage;
    private TextView noDataText;
    private LinearLayout buyLayout;
    private TextView priceText;
    private TextView fromText;
    private TextView originPriceText;
    private FrameLayout buyFrame;
    private View mediaHeaderRootView;

    /**
     * -1 means no item. loadArticle overwrites it with each requested section id, so an
     * ArticleLoadedEvent for any other id is ignored when it arrives.
     */
    private long itemId = -1;
    private long topicId = -1;
    private long catId = -1;
    /**
     * Serialized TransSectionsBean from the intent; when non-empty, the sections list and
     * KnowMediaService's current index decide which item is shown and which id the statistics
     * report.
     */
    private String contentJson = "";
    private String mediaUrl = "";
    /**
     * Length in milliseconds, from media_time seconds times 1000; the seek bar percentage and both
     * total-time labels are derived from it.
     */
    private int mediaDuration;
    private String mediaBannerUrl;
    /**
     * Type 0 gets no media header and an opaque title bar; type 2 is the only type handed the
     * TextureView surface and the fullscreen path; type 1 plays without a surface.
     */
    private int sectionType;
    /**
     * Playlist from the intent JSON; prev/next move through it by KnowMediaService's current index
     * and only onto neighbours with the same section_type.
     */
    private ArrayList<TransSectionsDataBean> sections = new ArrayList<>();
    private boolean hasPrevSection;
    private boolean hasNextSection;
    /**
     * True only for section type 2 when the item is unbought and can_try is 1; gates showing and
     * auto-hiding the trial hint.
     */
    private boolean tryVisible = false;
    /**
     * Tracks whether the fullscreen title and control bars are showing, so taps toggle them and
     * msgHideControls hides them only once.
     */
    private boolean controlsVisible = true;
    private View videoView;
    private Surface surface;
    /**
     * Position in ms captured in onPause for section type 2; onPrepared seeks back to it and then
     * zeroes it, and bindArticle zeroes it for each newly bound article.
     */
    private int savedPosition;
    /**
     * Start of the current play span used by reportPlayTime; set whenever the player reports state
     * 2 or 3.
     */
    private int savedPlayPosition;
    /**
     * Set in onResume and cleared in onPause for section type 2; VideoPlayEvents are ignored while
     * it is false, so view moves happen only while the activity is resumed.
     */
    private boolean resumed;
    private String shareLink = "";
    private String shareTitle = "";
    private String shareSubtitle = "";
    private String shareCover = "";
    /**
     * Where the video view sat before fullscreen: its parent, child index and layout params are
     * saved on entry and used to put it back into the same slot on exit.
     */
    private ViewGroup fullContainerParent;
    private int fullChildIndex;
    private ViewGroup.LayoutParams fullLayoutParams;
    private boolean textureSupported;
    /**
     * Last pixel height reported below webMinHeight, or -1 when no such report is pending; drives
     * the two-step sizing in shouldOverrideUrlLoading.
     */
    private int webHeight = -1;
    /**
     * Two thirds of the screen height, for example 1280 px on a 1920 px screen.
     */
    private int webMinHeight;
    public KnowCommentAdapter commentAdapter;
    private MyListView listView;
    private LoadingViewBottom bottomLoadingView;
    private View commentDivView;
    private LinearLayout commentNumLayout;
    /**
     * Set before each comment request and cleared by the callbacks that end it; the scroll
     * listener won't start another page while it is true.
     */
    private boolean commentLoading = false;
    /**
     * Paging state copied from each comment response; more pages are requested only while
     * totalPage is greater than pageIndex.
     */
    private int pageIndex = 1;
    private int totalPage;
    private int currentPosition;
    private ArrayList<KnowCommentItemBean> commentList = new ArrayList<>();
    /**
     * Updated on every list scroll; lastVisibleItem is one past the last visible position.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private LinearLayout noCommentLayout;
    /**
     * What-codes for handlerMessage: the 100s come from the web view client and player UI, 1 to 5
     * from the article and comment loaders. One switch dispatches them all, so the values must
     * stay distinct.
     */
    private final int msgLoadWeb = 100;
    private final int msgProgress = 101;
    private final int msgHideTry = 102;
    private final int msgHideControls = 103;
    private final int msgLoadingHide = 1;
    private final int msgEmptyState = 2;
    /**
     * Details of the article currently bound; null until the first load succeeds, which is how
     * msgEmptyState decides whether to show the no-data layout.
     */
    private KnowArtsItemDetailsBean articleData;
    private KnowArtsDetailsUnit articleLoader;
    private KnowCommentUnit commentLoader;
    private static final int msgCommentsReady = 3;
    private static final int msgCommentsFailed = 4;
    private static final int msgMoreComments = 5;
    /**
     * Both dialogs are created on first use and reused; buyDialog is the continue/stop
     * confirmation shown before playing when not on Wi-Fi.
     */
    private PayDialog walletDialog;
    private CommonDialog buyDialog;
    private RelativeLayout contentLayout;
    /**
     * Pixel thresholds for the title bar fade, set from 60 dp and 120 dp in initViews.
     */
    private int topBarHeight;
    private int scrollRange;

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Missing extras default to -1, the same sentinel the rest of the class tests against.
        itemId = getIntent().getLongExtra("item_id", -1);
        topicId = getIntent().getLongExtra("topic_id", -1);
        catId = getIntent().getLongExtra("cat_id", -1);
        contentJson = getIntent().getStringExtra("str_content");
        // Nothing to show when there is neither an item id nor section JSON.
        if (itemId == -1 && TextUtils.isEmpty(contentJson)) {
            close();
        }

        // The layout must be set before initViews looks up views, and setupArticleLoader must run
        // before loadArticle, which calls articleLoader.
        setContentView(R.layout.layout_learn_class_detail);
        // The static player and playlist index read throughout this class are fields of
        // KnowMediaService.
        startMediaService();
        initViews();
        commentLoader = new KnowCommentUnit();
        setupArticleLoader();

        if (!TextUtils.isEmpty(contentJson)) {
            // A null parse skips loading; otherwise the section at current_position picks the
            // item, and an out-of-range position is caught and logged, leaving no article
            // requested.
            TransSectionsBean data = TransSectionsBean.fromJson(contentJson);
            if (data != null) {
                int position = data.current_position;
                sections.addAll(data.dataList);
                try {
                    TransSectionsDataBean sec = sections.get(position);
                    itemId = sec.id;
                    loadArticle(sec.id, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The playlist is handed to the service even when parsing produced null; in this path
            // the item id argument is -1.
            KnowMediaService.initPlayList(data, -1, topicId);
        } else if (itemId != -1) {
            loadArticle(itemId, false);
            KnowMediaService.initPlayList(null, itemId, topicId);
        }
        // Cleared again in onDestroy.
        KnowMediaService.isDetailShowing = true;
    }

    private void startMediaService() {
        Intent intent = new Intent(activity, KnowMediaService.class);
        startService(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        // Thresholds used by both the list scroll listener and onScrollChanged.
        topBarHeight = UiUtils.dip2px(this, 60);
        scrollRange = UiUtils.dip2px(this, 120);
        // Starts in portrait; only a VideoPlayEvent with action 1 switches to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Paired with the unregister in onDestroy; the @Subscribe methods below receive article,
        // player, purchase, sync, comment and video events from here on.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // TextureView exists from API 14, so older devices never get a video surface and have
        // section type 2 downgraded to 1 when an article arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textureSupported = true;
        } else {
            textureSupported = false;
        }

        webMinHeight = AppConstants.screenHeight * 2 / 3;
        handler = new HandlerHelper.WeakHandler(this);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
        listView = (MyListView) findViewById(R.id.listView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops with the list end in view. Example: one
                // header and 20 comments put the footer at position 21; with firstVisible 15 and 7
                // visible, lastVisibleItem is 22, which is at least 21, so with totalPage 3 and
                // pageIndex 1 page 2 is requested.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (!commentLoading && commentAdapter != null
                            && lastVisibleItem >= commentAdapter.getCount() + listView.getHeaderViewsCount()
                            && totalPage > pageIndex) {
                        // 0 is the same value as View.VISIBLE, which other calls pass to this
                        // footer.
                        bottomLoadingView.setState(0);
                        loadComments(pageIndex + 1);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItemIn, int visibleItemCount, int totalItemCount) {
                firstVisibleItem = firstVisibleItemIn;
                lastVisibleItem = firstVisibleItem + visibleItemCount;

                if (titleBarLayout == null) {
                    return;
                }

                if (headerView == null) {
                    return;
                }

                // The absolute window y of the list header serves as the scroll distance for the
                // fade.
                int[] loc = new int[2];
                headerView.getLocationInWindow(loc);
                float topHeight = Math.abs(loc[1]);

                // Title bar fades in as the header scrolls away
                if (KnowMediaService.player != null && KnowMediaService.player.getScreenMode() == 1) {
                    // Fullscreen (screen mode 1) keeps the bar transparent; type 0 keeps it opaque
                    // because its content is laid out below the bar.
                    titleBarLayout.getBackground().setAlpha(0);
                } else if (sectionType == 0) {
                    titleBarLayout.getBackground().setAlpha(255);
                } else if (topHeight <= topBarHeight) {
                    titleBarLayout.getBackground().setAlpha(0);
                } else {
                    // Alpha starts at 50 just past topBarHeight, rises linearly and is capped at
                    // 255. Example: with topBarHeight 180 px and scrollRange 360 px, a distance of
                    // 360 gives 255/360*180 = 127 plus 50 = 177, and 540 gives 305, capped to 255.
                    int temp = (int) ((float) 255 / scrollRange * (topHeight - topBarHeight)) + 50;
                    if (temp > 255) temp = 255;
                    titleBarLayout.getBackground().setAlpha(temp);
                }
            }
        });
        // The article header, holding the web view, media header and comment heading, is a list
        // header, so it scrolls together with the comments.
        headerView = LayoutInflater.from(activity).inflate(R.layout.view_know_class_detail_head, null);
        headerScrollView = (ObservableScrollView) headerView.findViewById(R.id.scrollView);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        webView = (ETWebView) headerView.findViewById(R.id.webView);
        mediaHeaderRootView = headerView.findViewById(R.id.media_header_root_view);
        commentDivView = headerView.findViewById(R.id.video_div_view);
        commentNumLayout = (LinearLayout) headerView.findViewById(R.id.ll_comment_num);
        noCommentLayout = (LinearLayout) headerView.findViewById(R.id.ll_no_comment);
        // On older API levels ListView needs headers and footers added before setAdapter, which
        // refreshCommentAdapter calls at the end of this method.
        listView.addHeaderView(headerView);
        bottomLoadingView = new LoadingViewBottom(activity);
        bottomLoadingView.setState(View.GONE);
        listView.addFooterView(bottomLoadingView);
        titleBarLayout = (RelativeLayout) findViewById(R.id.rl_1);
        backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
        buyFrame = (FrameLayout) findViewById(R.id.fl_buy);
        buyLayout = (LinearLayout) findViewById(R.id.ll_buy);
        priceText = (TextView) findViewById(R.id.tv_price);
        fromText = (TextView) findViewById(R.id.tv_from);
        originPriceText = (TextView) findViewById(R.id.text_prise_origin);
        // Strikes through the original price shown beside a discounted one.
        originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        fullScreenLayout = (RelativeLayout) findViewById(R.id.rl_full_screen);
        fullTitleLayout = (LinearLayout) findViewById(R.id.ll_full_title);
        fullControlLayout = (RelativeLayout) findViewById(R.id.rl_full_control);
        fullScreenContainer = (FrameLayout) findViewById(R.id.fl_full_screen);
        fullBackButton = (ETIconButtonTextView) findViewById(R.id.btn_full_back);
        fullTitleText = (TextView) findViewById(R.id.tv_full_title);
        fullCurrentText = (TextView) findViewById(R.id.tv_full_current);
        fullTotalText = (TextView) findViewById(R.id.tv_full_total);
        fullPlayImage = (ImageView) findViewById(R.id.img_full_play);
        fullProgressBar = (SeekBar) findViewById(R.id.media_full_progress);
        fullSmallImage = (ImageView) findViewById(R.id.img_full_small);

        noDataLayout = (LinearLayout) findViewById(R.id.rl_no_data);
        noDataImage = (ImageView) findViewById(R.id.iv_nodata);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        initMediaViews();
        // With a translucent status bar the title bar grows by the status bar height, and the
        // fullscreen overlay is pushed below it.
        if (translucentStatusBar) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(AppConstants.screenWidth,
                            UiUtils.getStatusBarHeight(activity) + UiUtils.dip2px(activity, 46));
            titleBarLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams2.topMargin = UiUtils.getStatusBarHeight(activity);
            fullScreenLayout.setLayoutParams(layoutParams2);
        }

        // Theme image or plain theme color; either way the scroll listeners later change only this
        // background's alpha.
        if (getBackgoundImage() == 1) {
            setThemeOnly(titleBarLayout);
        } else {
            titleBarLayout.setBackgroundColor(AppConstants.themeColor);
        }

        setupWebView();

        // Feeds onScrollChanged, which applies the same fade rule as the list listener but from
        // the scroll offset.
        headerScrollView.setScrollViewListener(this);

        prevButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        fullBackButton.setOnClickListener(this);
        fullPlayImage.setOnClickListener(this);
        fullSmallImage.setOnClickListener(this);
        noDataImage.setOnClickListener(this);
        noDataText.setOnClickListener(this);
        mediaBgView.setOnClickListener(this);

        // Both seek bars use the same listener classes, so seeking and the purchase gate behave
        // the same inline and in fullscreen.
        fullProgressBar.setOnSeekBarChangeListener(new ProgressChangeListener());
        fullProgressBar.setOnTouchListener(new ProgressTouchListener());
        // The overlay stays hidden until a VideoPlayEvent with action 1.
        fullScreenLayout.setVisibility(View.GONE);

        shareButton = (ETIconButtonTextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(this);
        // Creates the adapter over the still-empty commentList and attaches it to the list.
        refreshCommentAdapter();
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void initMediaViews() {
        videoContainer = (FrameLayout) findViewById(R.id.fl_media);
        // Without TextureView support textureView stays null and no surface is ever created.
        if (textureSupported) {
            textureView = (TextureView) findViewById(R.id.textureView);
            textureView.setOnClickListener(this);
            textureView.setSurfaceTextureListener(new SurfaceListener());
        }
        loadingProgress = (ProgressBar) findViewById(R.id.loading);
        loadingFullProgress = (ProgressBar) findViewById(R.id.loading_full);
        mediaBgView = (ETNetworkImageView) findViewById(R.id.img_media_bg);
        mediaTryText = (TextView) findViewById(R.id.tv_media_try);
        videoFullscreenLayout = (RelativeLayout) findViewById(R.id.rl_video_fullscreen);
        nowProgressText = (TextView) findViewById(R.id.tv_now_progress);
        totalProgressText = (TextView) findViewById(R.id.tv_total_progress);
        playImage = (ImageView) findViewById(R.id.img_play);
        prevButton = (ImageView) findViewById(R.id.btn_pre);
        nextButton = (ImageView) findViewById(R.id.btn_next);
        RelativeLayout seekbarLayout = (RelativeLayout) findViewById(R.id.rl_seekbar);
        mediaProgressBar = (SeekBar) findViewById(R.id.media_progress);
        int margin = UiUtils.dip2px(activity, 2);
        mediaProgressBar.setPadding(-margin, 0, -margin, 0);
        // The media container is sized to 16:9 of the screen width, for example 607 px tall for
        // 1080 px wide; the seek bar row is then padded down to 11 dp above that bottom edge.
        int h = AppConstants.screenWidth * 9 / 16;
        RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        containerLp.height = h;
        seekbarLayout.setPadding(0, h - UiUtils.dip2px(activity, 11), 0, 0);
        playImage.setOnClickListener(this);
        videoFullscreenLayout.setOnClickListener(this);
        mediaProgressBar.setOnSeekBarChangeListener(new ProgressChangeListener());
        mediaProgressBar.setOnTouchListener(new ProgressTouchListener());
    }

    /**
     * The first call builds the adapter and attaches it; later calls push commentList again and
     * notify, which is how each comment message refreshes the list.
     */
    private void refreshCommentAdapter() {
        if (commentAdapter == null) {
            commentAdapter = new KnowCommentAdapter(activity, 0);
            commentAdapter.setListener(new KnowCommentAdapter.CommentAdapterListener() {
                @Override
                public void onDataChanged() {
                    updateCommentEmptyState();
                }

                @Override
                public void onItemAction(int position, int flag) {

                }
            });
            commentAdapter.setData(commentList);
            listView.setAdapter(commentAdapter);
        } else {
            commentAdapter.setData(commentList);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shared by the inline and fullscreen seek bars; progress is a 0 to 100 percentage of
     * mediaDuration.
     */
    private class ProgressChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // For an unbought item without a trial, any progress change, by the user or by code,
            // snaps both bars back to zero.
            if (articleData != null && articleData.data.trade.buy_status == 0) {
                if (articleData.data.can_try != 1) {
                    setProgressValues(0, 0);
                    return;
                }
            }
            if (fromUser && KnowMediaService.player != null) {
                // Maps the percentage to milliseconds: progress 40 of a 300000 ms item is 120000
                // ms. A target beyond the player's reported duration isn't sought; inline with a
                // trial, the trial hint is shown for 5 s instead.
                int position = progress * mediaDuration / 100;
                if (position < 0 || position > KnowMediaService.player.getDuration()) {
                    if (KnowMediaService.player.getScreenMode() == 0 && tryVisible) {
                        if (mediaTryText.getVisibility() == View.GONE) {
                            mediaTryText.setVisibility(View.VISIBLE);
                            videoFullscreenLayout.setVisibility(View.VISIBLE);
                            handler.removeMessages(msgHideTry);
                            handler.sendEmptyMessageDelayed(msgHideTry, 5 * 1000);
                        }
                    }
                } else {
                    KnowMediaService.player.seekTo(position);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    private class ProgressTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch, so neither bar can be dragged until the player
            // reports it is prepared.
            if (KnowMediaService.player != null) {
                return !KnowMediaService.player.isPrepared();
            }
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private class SurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // A new Surface wraps each texture. Only type 2 hands it to the player and recomputes
            // the fitting matrix; other types pass null so the player has nothing to draw on.
            surface = new Surface(surfaceTexture);
            if (KnowMediaService.player != null) {
                if (sectionType == 2) {
                    KnowMediaService.player.setSurface(surface);
                    updateVideoTransform();
                } else {
                    KnowMediaService.player.setSurface((Surface) null);
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // The Surface made from this texture is released here, and returning true lets the
            // view release the SurfaceTexture.
            if (surface != null) {
                surface.release();
                surface = null;
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    }

    /**
     * Returns the player widgets to their idle look: pending progress, control-hide and trial-hide
     * messages are cancelled, the background shown, times and bars zeroed, play icons reset, the
     * trial hint shown if tryVisible, and fullscreen controls restored.
     */
    private void resetPlayerUi() {
        try {
            // Removing msgProgress ends the 200 ms update loop driven by updateProgress.
            handler.removeMessages(msgProgress);
            handler.removeMessages(msgHideControls);
            handler.removeMessages(msgHideTry);
            mediaBgView.setVisibility(View.VISIBLE);
            nowProgressText.setText(formatTime(0));
            fullCurrentText.setText(formatTime(0));
            loadingProgress.setVisibility(View.GONE);
            loadingFullProgress.setVisibility(View.GONE);
            setProgressValues(0, 0);
            playImage.setImageResource(R.drawable.icon_player_suspend);
            fullPlayImage.setImageResource(R.drawable.icon_playquanping_broadcast_1);
            if (tryVisible) {
                mediaTryText.setVisibility(View.VISIBLE);
                videoFullscreenLayout.setVisibility(View.VISIBLE);
            }

            if (!controlsVisible) {
                controlsVisible = true;
                fullControlLayout.setVisibility(View.VISIBLE);
                fullTitleLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The client intercepts webh: links produced by jsRefreshScript to size the web view, and
     * decides whether other links open in WebViewActivity or in place.
     */
    private void setupWebView() {
        try {
            webView.init(this, true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                    if (!TextUtils.isEmpty(urlString)) {
                        // The page reports its content height through a "webh:" link
                        if (urlString.startsWith("webh:")) {
                            try {
                                if (webView != null) {
                                    int mWebHeight = Integer
                                            .valueOf(urlString.trim().replace("webh:", ""));
                                    // The reported number is treated as dp and converted to pixels
                                    // before comparing with webMinHeight.
                                    int webViewHeight = UiUtils.dip2px(activity, mWebHeight);
                                    // Two-step sizing for short pages: the first short report only
                                    // schedules another measurement 500 ms later; a second one
                                    // fixes the height, raising anything under 150 px to
                                    // webMinHeight. Example: with webMinHeight 1280, reports of
                                    // 900 then 900 set a fixed 900 px height.
                                    if (webViewHeight < webMinHeight) {
                                        if (webHeight == -1) {
                                            if (handler.hasMessages(msgLoadWeb)) {
                                                handler.removeMessages(msgLoadWeb);
                                            }
                                            handler.sendEmptyMessageDelayed(msgLoadWeb, 500);
                                        } else {
                                            if (webViewHeight < 150) {
                                                webViewHeight = webMinHeight;
                                            }
                                            LinearLayout.LayoutParams layoutParams =
                                                    (LinearLayout.LayoutParams) webView.getLayoutParams();
                                            layoutParams.height = webViewHeight;
                                            webView.setLayoutParams(layoutParams);
                                            webView.requestLayout();
                                        }
                                        webHeight = webViewHeight;
                                    } else {
                                        // A tall report clears the pending state; wrap_content is
                                        // restored only when a short report came before and the
                                        // page grew by more than 30 px, for example 900 then 1400.
                                        if (webHeight == -1) {
                                        } else {
                                            if (webViewHeight > webHeight + 30) {
                                                LinearLayout.LayoutParams layoutParams =
                                                        (LinearLayout.LayoutParams) webView.getLayoutParams();
                                                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                                webView.setLayoutParams(layoutParams);
                                                webView.requestLayout();
                                            }
                                        }
                                        webHeight = -1;
                                    }
                                }
                            } catch (Exception e) {
                            }
                            // Consumed so the webh: link never navigates.
                            return true;
                        }
                        // With openLinkInNewPage, links go first to the app's scheme handler and
                        // otherwise to WebViewActivity; without it they load in this view.
                        if (webView.openLinkInNewPage) {
                            if (!UiUtils.handleSchemeUrl(activity, urlString)) {
                                Intent webIntent = new Intent(activity, WebViewActivity.class);
                                webIntent.putExtra("webUrl", urlString);
                                activity.startActivity(webIntent);
                            }
                            return true;
                        } else {
                            view.loadUrl(urlString);
                        }
                    }
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Each finished page triggers an immediate height measurement through
                    // msgLoadWeb, replacing any delayed one.
                    if (webView != null) {
                        if (handler.hasMessages(msgLoadWeb)) {
                            handler.removeMessages(msgLoadWeb);
                        }
                        handler.sendEmptyMessage(msgLoadWeb);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The loader callbacks bind nothing themselves: success is republished as an
     * ArticleLoadedEvent handled on the main thread, and failures become handler messages.
     */
    private void setupArticleLoader() {
        articleLoader = new KnowArtsDetailsUnit();
        articleLoader.setListener(new NetUnit.ArticleRequestCallback() {
            @Override
            public void onStart(Object response) {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(Object response) {
                BroadcastHelper.sendBroadcast(activity, "cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
                handler.obtainMessage(msgLoadingHide, Integer.valueOf(0)).sendToTarget();
                KnowArtsItemDetailsBean data = (KnowArtsItemDetailsBean) response;
                if (data != null) {
                    // Posting instead of binding here lets the ArticleLoadedEvent subscriber drop
                    // responses whose id no longer matches itemId.
                    ArticleLoadedEvent event = new ArticleLoadedEvent();
                    event.details = data;
                    org.greenrobot.eventbus.EventBus.getDefault().post(event);
                }
            }

            @Override
            public void onFail(Object response) {
                // Failure (0) and empty (1) both reach msgEmptyState, which shows the no-data
                // layout only if no article has been bound yet.
                handler.obtainMessage(msgEmptyState, Integer.valueOf(0)).sendToTarget();
            }

            @Override
            public void onEmpty(Object response) {
                handler.obtainMessage(msgEmptyState, Integer.valueOf(1)).sendToTarget();
            }

            @Override
            public void onCacheResult(Object response) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Bind the loaded article data to UI widgets.
     */
    public void bindArticle() {
        try {
            // Per-article state is reset first so the previous section's trial flag and resume
            // position don't carry over.
            tryVisible = false;
            int tryTime = 0;
            savedPosition = 0;
            ArticleBean data = articleData.data;
            JSONObject tongji = new JSONObject();
            try {
                tongji.put("item_id", data.id);
                if (topicId != -1) {
                    tongji.put("topic_id", topicId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            fullTitleText.setText(data.content.title);
            webView.loadUrl(data.content.detail_url);
            // sectionType must be set before the layout branches below and before the playback
            // decision at the end.
            sectionType = data.section_type;

            int comVisible = View.VISIBLE;
            // The comment heading is hidden only for type 0 items that disallow comments; media
            // types always show it.
            if (data.can_comment == 0 && sectionType == 0) {
                comVisible = View.GONE;
            }
            commentDivView.setVisibility(comVisible);

            // Media fields are refreshed only for non-zero types, so a type 0 article keeps the
            // previous mediaUrl.
            if (sectionType != 0) {
                mediaUrl = data.content.media_url;
                mediaBannerUrl = data.content.detail_banner_url;
                // Seconds to milliseconds, for example 300 becomes 300000.
                mediaDuration = data.content.media_time * 1000;
                tryTime = data.content.media_try_time;
            }

            // Type 0 content starts below the title bar, 46 dp plus the status bar when
            // translucent; media types start at the top so the header sits under a transparent bar
            // that fades in on scroll.
            if (sectionType == 0) {
                RelativeLayout.LayoutParams contentlayoutParams =
                        (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                contentlayoutParams.topMargin = translucentStatusBar
                        ? UiUtils.getStatusBarHeight(activity) + UiUtils.dip2px(activity, 46)
                        : UiUtils.dip2px(activity, 46);
                contentLayout.setLayoutParams(contentlayoutParams);
                titleBarLayout.getBackground().setAlpha(255);
            } else {
                RelativeLayout.LayoutParams contentlayoutParams =
                        (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                contentlayoutParams.topMargin = translucentStatusBar ? UiUtils.getStatusBarHeight(activity) : 0;
                contentLayout.setLayoutParams(contentlayoutParams);
                titleBarLayout.getBackground().setAlpha(0);
            }
            mediaHeaderRootView.setVisibility(sectionType == 0 ? View.GONE : View.VISIBLE);
            videoFullscreenLayout.setVisibility(sectionType == 2 ? View.VISIBLE : View.GONE);

            // The share title is the content title, with a bar and the author's nick appended when
            // a nick exists.
            if (!TextUtils.isEmpty(data.sharelink)) {
                shareButton.setVisibility(View.VISIBLE);
                shareLink = data.sharelink;
                shareTitle = "";
                if (data.content != null) {
                    shareTitle = shareTitle + data.content.title;
                    shareCover = data.content.cover;
                    shareSubtitle = data.content.subtitle;
                }
                if (data.author != null && !TextUtils.isEmpty(data.author.nick)) {
                    shareTitle = shareTitle + "|" + data.author.nick;
                }
                StatisticsUtil.logEvent("view", -305, 27, 0, "", tongji.toString());
            } else {
                shareButton.setVisibility(View.GONE);
            }

            // Unbought items show price and trial text; bought ones hide both.
            if (data.trade != null && data.trade.buy_status == 0) {
                if (data.trade.price > 0) {
                    buyFrame.setVisibility(View.VISIBLE);
                    fromText.setText(topicId != -1 ? R.string.str_from_topic : R.string.str_from_class);
                    priceText.setText("¥" + data.trade.price);
                    originPriceText.setVisibility(View.GONE);
                    if (data.trade.trade_status == 2 && data.trade.origin_price > 0) {
                        originPriceText.setVisibility(View.VISIBLE);
                        originPriceText.setText("原价：¥" + data.trade.origin_price);
                    }
                    StatisticsUtil.logEvent("view", -301, 27, 0, "", buildStatsJson());
                } else {
                    buyFrame.setVisibility(View.GONE);
                }
                if (sectionType == 1) {
                    if (data.can_try == 1) {
                        // Trials under 120 s are shown in seconds, longer ones in minutes rounded
                        // up only past 30 s: 150 s shows 2, 151 s shows 3.
                        if (tryTime < 120) {
                            mediaTryText.setText(getString(R.string.str_know_music_try, tryTime));
                        } else {
                            int minutes = tryTime / 60;
                            int seconds = tryTime - minutes * 60;
                            if (seconds > 30) {
                                minutes++;
                            }
                            mediaTryText.setText(getString(R.string.str_know_music_try_fen, minutes));
                        }
                    } else {
                        mediaTryText.setText(R.string.str_know_none_music_try);
                    }
                } else if (sectionType == 2) {
                    if (data.can_try == 1) {
                        tryVisible = true;
                        if (tryTime < 120) {
                            mediaTryText.setText(getString(R.string.str_know_video_try, tryTime));
                        } else {
                            int minutes = tryTime / 60;
                            int seconds = tryTime - minutes * 60;
                            if (seconds > 30) {
                                minutes++;
                            }
                            mediaTryText.setText(getString(R.string.str_know_video_try_fen, minutes));
                        }
                    } else {
                        mediaTryText.setText(R.string.str_know_none_video_try);
                    }
                }
            } else {
                mediaTryText.setVisibility(View.GONE);
                buyFrame.setVisibility(View.GONE);
            }

            // Prev/next are enabled only for an in-range neighbour of the same section_type; at
            // index 0 of three same-type sections, only next is enabled.
            if (sections.size() <= 0) {
                hasPrevSection = false;
                hasNextSection = false;
                prevButton.setImageResource(R.drawable.icon_play_front_2);
                nextButton.setImageResource(R.drawable.icon_play_next_2);
            } else {
                int prevPosition = KnowMediaService.getCurrentIndex() - 1;
                if (prevPosition >= sections.size() || prevPosition < 0) {
                    hasPrevSection = false;
                    prevButton.setImageResource(R.drawable.icon_play_front_2);
                } else {
                    TransSectionsDataBean sec = sections.get(prevPosition);
                    if (sec.section_type == sectionType) {
                        hasPrevSection = true;
                        prevButton.setImageResource(R.drawable.icon_play_front_1);
                    } else {
                        hasPrevSection = false;
                        prevButton.setImageResource(R.drawable.icon_play_front_2);
                    }
                }
                int nextPosition = KnowMediaService.getCurrentIndex() + 1;
                if (nextPosition >= sections.size() || nextPosition < 0) {
                    hasNextSection = false;
                    nextButton.setImageResource(R.drawable.icon_play_next_2);
                } else {
                    TransSectionsDataBean sec = sections.get(nextPosition);
                    if (sec.section_type == sectionType) {
                        hasNextSection = true;
                        nextButton.setImageResource(R.drawable.icon_play_next_1);
                    } else {
                        hasNextSection = false;
                        nextButton.setImageResource(R.drawable.icon_play_next_2);
                    }
                }
            }
            // Totals, banner and the idle player UI are set before the playback decision, so they
            // are in place even when that part returns early.
            totalProgressText.setText(formatTime(mediaDuration));
            fullTotalText.setText(formatTime(mediaDuration));
            mediaBgView.loadImage(mediaBannerUrl, -1);

            resetPlayerUi();
            // Same URL already loaded: for type 1 only the callback, progress loop and icons are
            // reattached to the running playback. Different URL: non-zero types start on Wi-Fi if
            // bought or trialable.
            if (KnowMediaService.player != null) {
                if (KnowMediaService.player.getUrl().equals(mediaUrl)) {
                    if (sectionType == 1) {
                        int state = KnowMediaService.player.getState();
                        // State 3 gets the icons set on play, state 4 the icons set after a stop,
                        // and state 5 only the spinners.
                        if (state == 3) {
                            handler.removeMessages(msgProgress);
                            handler.sendEmptyMessage(msgProgress);
                            VideoPlayerListener listener = new VideoPlayerListener();
                            KnowMediaService.player.setCallback(listener);
                            KnowMediaService.player.setPlayType(0);
                            playImage.setImageResource(R.drawable.icon_player_broadcast);
                            fullPlayImage.setImageResource(R.drawable.icon_playquanping_broadcast);
                        } else if (state == 4) {
                            handler.removeMessages(msgProgress);
                            handler.sendEmptyMessage(msgProgress);
                            VideoPlayerListener listener = new VideoPlayerListener();
                            KnowMediaService.player.setCallback(listener);
                            KnowMediaService.player.setPlayType(0);
                            playImage.setImageResource(R.drawable.icon_player_suspend);
                            fullPlayImage.setImageResource(R.drawable.icon_playquanping_broadcast_1);
                        } else if (state == 5) {
                            loadingProgress.setVisibility(View.VISIBLE);
                            loadingFullProgress.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (sectionType != 0) {
                        if (NetworkManager.isWifi(activity)) {
                            if (data.trade.buy_status == 0) {    //用户未购买
                                if (data.can_try != 1) {    //不能试听
                                    // Returning here leaves the player untouched until the item is
                                    // bought.
                                    return;
                                }
                            }
                            VideoPlayerListener listener = new VideoPlayerListener();
                            KnowMediaService.player.setCallback(listener);
                            KnowMediaService.player.setAutoPlay(true);
                            KnowMediaService.player.setPlayType(0);
                            Surface s = null;
                            // Only type 2 passes the texture surface; if it is still null,
                            // onSurfaceTextureAvailable attaches it later.
                            if (sectionType == 2) {
                                s = surface;
                            }
                            KnowMediaService.player.play(mediaUrl, s);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats milliseconds as mm:ss in UTC so the device zone can't shift it; 75000 gives 01:15,
     * and hours are dropped, so 3661000 gives 01:01.
     */
    private String formatTime(long timeOrg) {
        Date date = new Date(timeOrg);
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * Clamps both values to 0 to 100 and writes them to the inline and fullscreen bars alike, so
     * 130 becomes 100 and -5 becomes 0.
     */
    public void setProgressValues(int progress, int secProgress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }
        if (secProgress < 0) {
            secProgress = 0;
        }
        if (secProgress > 100) {
            secProgress = 100;
        }
        mediaProgressBar.setProgress(progress);
        mediaProgressBar.setSecondaryProgress(secProgress);
        fullProgressBar.setProgress(progress);
        fullProgressBar.setSecondaryProgress(secProgress);
    }

    /**
     * Central dispatcher for the message codes declared in the fields.
     */
    @Override
    public void handlerMessage(Message msg) {
        KnowCommentResultBean result;
        switch (msg.what) {
            case msgLoadWeb:
                if (webView != null) {
                    // Runs jsRefreshScript, making the page report its height through a webh:
                    // link.
                    webView.loadUrl(jsRefreshScript);
                }
                break;
            case msgProgress:
                updateProgress();
                break;
            case msgHideTry:
                if (mediaTryText.getVisibility() == View.VISIBLE) {
                    mediaTryText.setVisibility(View.GONE);
                    videoFullscreenLayout.setVisibility(View.GONE);
                }
                break;
            case msgHideControls:
                if (controlsVisible) {
                    controlsVisible = false;
                    fullControlLayout.setVisibility(View.GONE);
                    fullTitleLayout.setVisibility(View.GONE);
                }
                break;
            case msgLoadingHide:
                break;
            case msgEmptyState:
                loadingView.setVisibility(View.GONE);
                if (articleData == null) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
            // The first page replaces the list; paging counters come from the response, and the
            // footer shows only while more pages remain.
            case msgCommentsReady:
                commentNumLayout.setVisibility(View.VISIBLE);
                loadingView.hideLoading();
                commentList.clear();
                result = (KnowCommentResultBean) msg.obj;
                if (result != null && result.data != null) {
                    totalPage = result.data.total_page;
                    pageIndex = result.data.page_index;
                    bottomLoadingView.setState(totalPage > pageIndex ? View.VISIBLE : View.GONE);
                    if (result.data != null && result.data.content.size() > 0) {
                        commentList.addAll(result.data.content);
                    }
                }
                updateCommentEmptyState();
                refreshCommentAdapter();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
                break;
            // obj 1 (empty) clears the list and counters; obj 0 (failure) keeps the comments
            // already shown.
            case msgCommentsFailed:
                commentNumLayout.setVisibility(View.VISIBLE);
                loadingView.hideLoading();
                int type = (int) msg.obj;
                if (type == 1) {
                    commentList.clear();
                    pageIndex = 0;
                    totalPage = 0;
                    refreshCommentAdapter();
                }
                updateCommentEmptyState();
                bottomLoadingView.setState(View.GONE);
                break;
            // Later pages are appended instead of replacing the list.
            case msgMoreComments:
                result = (KnowCommentResultBean) msg.obj;
                if (result != null) {
                    totalPage = result.data.total_page;
                    pageIndex = result.data.page_index;
                    bottomLoadingView.setState(totalPage > pageIndex ? View.VISIBLE : View.GONE);
                    if (result.data != null && result.data.content.size() > 0) {
                        commentList.addAll(result.data.content);
                    }
                }
                updateCommentEmptyState();
                refreshCommentAdapter();
                break;
        }
    }

    /**
     * Updates times and bars from the player position, then reschedules itself every 200 ms until
     * resetPlayerUi removes msgProgress. Example: 45000 of 180000 ms gives 25 percent, and the
     * buffer percent goes to the secondary bar.
     */
    private void updateProgress() {
        try {
            if (KnowMediaService.player == null) {
                return;
            }
            int position = KnowMediaService.player.getCurrentPosition();
            nowProgressText.setText(formatTime(position));
            fullCurrentText.setText(formatTime(position));
            // Skipped for a zero duration to avoid dividing by zero; position*100 fits an int for
            // positions below about 21,474,836 ms.
            if (mediaDuration != 0) {
                setProgressValues(position * 100 / mediaDuration, KnowMediaService.player.getBufferPercent());
            }
            handler.sendEmptyMessageDelayed(msgProgress, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each view wired with this listener lands here and is matched by identity.
        if (v == backButton) {
            close();
        } else if (v == buyLayout) {
            try {
                if (articleData.data.trade.price > 0) {
                    StatisticsUtil.logEvent("click", -301, 27, 0, "", buildStatsJson());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Purchase needs a logged-in user; otherwise the login flow starts instead.
            if (AccountManager2.isLogin(activity)) {
                if (articleData != null && articleData.data.trade != null && articleData.data.content != null) {
                    if (articleData.data.trade.price > 0) {
                        if (walletDialog == null) {
                            walletDialog = new PayDialog(activity);
                        }
                        JSONObject tongji = new JSONObject();
                        try {
                            if (topicId != -1) {
                                tongji.put("topic_id", topicId);
                            }
                            tongji.put("item_id", articleData.data.id);
                            tongji.put("price", articleData.data.trade.price);
                        } catch (JSONException | NullPointerException e) {
                            e.printStackTrace();
                        }
                        // Statistics to send once the payment succeeds, handed to the dialog with
                        // the purchase info.
                        TongjiData tongjiData = new TongjiData();
                        tongjiData.event = "pay_success";
                        tongjiData.contentId = -303;
                        tongjiData.module = 27;
                        tongjiData.args = tongji.toString();
                        walletDialog.setPayInfo(articleData.data.content.title, articleData.data.trade.trade_id,
                                "" + articleData.data.trade.price);
                        walletDialog.setStatisticsParams(27, -302, buildStatsJson());
                        walletDialog.setSuccessStatistics(tongjiData);
                        walletDialog.show();
                    }
                }
            } else {
                LoginTransActivity.startRegistAndLogin(activity, getResources().getString(R.string.please_login));
            }
        } else if (v == playImage || v == fullPlayImage) {
            if (KnowMediaService.player == null) {
                return;
            }
            int state = KnowMediaService.player.getState();
            // A different URL in the player means this item hasn't started: it is gated by
            // purchase or trial, then played directly on Wi-Fi or after confirmation otherwise.
            // The same URL means the click drives the existing playback by state.
            if (!KnowMediaService.player.getUrl().equals(mediaUrl)) {
                if (articleData != null) {
                    if (articleData.data.trade.buy_status == 0) {
                        if (articleData.data.can_try != 1) {
                            return;
                        }
                    }
                }
                if (NetworkManager.isWifi(activity)) {
                    VideoPlayerListener listener = new VideoPlayerListener();
                    KnowMediaService.player.setCallback(listener);
                    KnowMediaService.player.setPlayType(0);
                    Surface s = null;
                    if (sectionType == 2) {
                        s = surface;
                    }
                    KnowMediaService.player.play(mediaUrl, s);
                } else {
                    showPlayConfirmDialog();
                }
            } else {
                // States 2 and 5 only show spinners; 3 pauses; 4 starts again, hiding the
                // background image for type 2 so the video shows.
                if (state == 2) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    loadingFullProgress.setVisibility(View.VISIBLE);
                } else if (state == 3) {
                    KnowMediaService.player.pause();
                } else if (state == 4) {
                    if (sectionType == 2) {
                        mediaBgView.setVisibility(View.GONE);
                    }
                    KnowMediaService.player.start();
                } else if (state == 5) {
                    loadingProgress.setVisibility(View.VISIBLE);
                    loadingFullProgress.setVisibility(View.VISIBLE);
                }
            }
        } else if (v == videoFullscreenLayout) {
            // Fullscreen needs TextureView support and a prepared player; the posted event is
            // handled by onEvent(VideoPlayEvent), which moves the video container.
            if (!textureSupported) {
                return;
            }
            if (KnowMediaService.player == null) {
                return;
            }
            if (!KnowMediaService.player.isPrepared()) {
                return;
            }
            VideoPlayEvent event = new VideoPlayEvent();
            event.view = videoContainer;
            if (KnowMediaService.player.getScreenMode() == 0) {
                event.action = 1;
                KnowMediaService.player.setScreenMode(1);
            } else if (KnowMediaService.player.getScreenMode() == 1) {
                event.action = 0;
                KnowMediaService.player.setScreenMode(0);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
            // The fullscreen controls hide 5 s after toggling.
            handler.sendEmptyMessageDelayed(msgHideControls, 5 * 1000);
        } else if (v == nextButton) {
            // The current span is reported and playback stopped before switching, and the service
            // index is advanced before loadArticle so bindArticle computes the new neighbours.
            if (!hasNextSection) {
                return;
            }
            if (KnowMediaService.player != null) {
                reportPlayTime(false);
                KnowMediaService.player.stop();
            }
            int position = KnowMediaService.getCurrentIndex() + 1;
            KnowMediaService.setCurrentIndex(position);
            try {
                TransSectionsDataBean sec = sections.get(position);
                loadArticle(sec.id, false);
                StatisticsUtil.logEvent("page_view", -3, 27, 0, "", buildStatsJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == prevButton) {
            // Mirror of the next button, moving the index down by one.
            if (!hasPrevSection) {
                return;
            }
            if (KnowMediaService.player != null) {
                reportPlayTime(false);
                KnowMediaService.player.stop();
            }
            int position = KnowMediaService.getCurrentIndex() - 1;
            KnowMediaService.setCurrentIndex(position);
            try {
                TransSectionsDataBean sec = sections.get(position);
                loadArticle(sec.id, false);
                StatisticsUtil.logEvent("page_view", -3, 27, 0, "", buildStatsJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (v == fullBackButton || v == fullSmallImage) {
            // The back arrow and shrink icon toggle the screen mode like the fullscreen button,
            // but without the prepared check or the auto-hide.
            if (KnowMediaService.player == null) {
                return;
            }
            VideoPlayEvent event = new VideoPlayEvent();
            event.view = videoContainer;
            if (KnowMediaService.player.getScreenMode() == 0) {
                event.action = 1;
                KnowMediaService.player.setScreenMode(1);
            } else if (KnowMediaService.player.getScreenMode() == 1) {
                event.action = 0;
                KnowMediaService.player.setScreenMode(0);
            }
            org.greenrobot.eventbus.EventBus.getDefault().post(event);
        } else if (v == noDataImage || v == noDataText) {
            // Retry reloads the current playlist section, or itemId when there is no playlist.
            if (sections.size() > 0) {
                loadArticle(sections.get(KnowMediaService.getCurrentIndex()).id, false);
            } else {
                loadArticle(itemId, false);
            }
        } else if (v == mediaBgView) {
            if (KnowMediaService.player == null) {
                return;
            }
            // In fullscreen a tap on the background toggles the control bars; showing them re-arms
            // the 5 s auto-hide.
            if (KnowMediaService.player.getScreenMode() == 1) {
                if (controlsVisible) {
                    handler.removeMessages(msgHideControls);
                    controlsVisible = false;
                    fullControlLayout.setVisibility(View.GONE);
                    fullTitleLayout.setVisibility(View.GONE);
                } else {
                    controlsVisible = true;
                    fullControlLayout.setVisibility(View.VISIBLE);
                    fullTitleLayout.setVisibility(View.VISIBLE);
                    handler.removeMessages(msgHideControls);
                    handler.sendEmptyMessageDelayed(msgHideControls, 5 * 1000);
                }
            }
        } else if (v == textureView) {
            if (KnowMediaService.player == null) {
                return;
            }
            // Inline taps toggle the trial hint for trialable type 2 items with a 5 s auto-hide;
            // fullscreen taps toggle the control bars like the background does.
            if (KnowMediaService.player.getScreenMode() == 0) {
                if (tryVisible) {
                    if (mediaTryText.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(msgHideTry);
                        mediaTryText.setVisibility(View.GONE);
                        videoFullscreenLayout.setVisibility(View.GONE);
                    } else {
                        mediaTryText.setVisibility(View.VISIBLE);
                        videoFullscreenLayout.setVisibility(View.VISIBLE);
                        handler.removeMessages(msgHideTry);
                        handler.sendEmptyMessageDelayed(msgHideTry, 5 * 1000);
                    }
                }
            } else if (KnowMediaService.player.getScreenMode() == 1) {
                if (controlsVisible) {
                    handler.removeMessages(msgHideControls);
                    controlsVisible = false;
                    fullControlLayout.setVisibility(View.GONE);
                    fullTitleLayout.setVisibility(View.GONE);
                } else {
                    controlsVisible = true;
                    fullControlLayout.setVisibility(View.VISIBLE);
                    fullTitleLayout.setVisibility(View.VISIBLE);
                    handler.removeMessages(msgHideControls);
                    handler.sendEmptyMessageDelayed(msgHideControls, 5 * 1000);
                }
            }
        } else if (v == shareButton) {
            // An empty share link means bindArticle hid the button.
            if (TextUtils.isEmpty(shareLink)) {
                return;
            }
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.setShareContentWithImage(shareTitle, shareSubtitle, shareCover, shareLink);
            shareDialog.show();
            StatisticsUtil.logEvent("click", -305, 27, 0, "", buildStatsJson());
        }
    }

    /**
     * Built once and reused; the continue action reads mediaUrl and sectionType when clicked, so
     * it plays whatever item is bound at that moment.
     */
    private void showPlayConfirmDialog() {
        if (buyDialog == null) {
            buyDialog = new CommonDialog(activity);
            buyDialog.setTitle(R.string.notice2);
            buyDialog.setMessage(R.string.str_play_dialog_msg);
            buyDialog.setPositiveButton(activity.getString(R.string.manager_continue), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (KnowMediaService.player == null) {
                        return;
                    }
                    VideoPlayerListener listener = new VideoPlayerListener();
                    KnowMediaService.player.setCallback(listener);
                    KnowMediaService.player.setPlayType(0);
                    Surface s = null;
                    if (sectionType == 2) {
                        s = surface;
                    }
                    KnowMediaService.player.play(mediaUrl, s);
                }
            });
            buyDialog.setNegativeButton(activity.getString(R.string.stop), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyDialog.dismiss();
                }
            });
        }
        buyDialog.show();
    }

    /**
     * Setting itemId first makes any response still in flight for another id be ignored when it
     * arrives.
     */
    private void loadArticle(long id, boolean isLocalCache) {
        itemId = id;
        articleLoader.loadDetailsWithTopic(activity, id, topicId, isLocalCache);
    }

    @Override
    public void onSlideStateChanged(boolean left, int state) {

    }

    /**
     * Same fade rule as the list listener, driven by the header scroll view's y offset instead of
     * the header's window position.
     */
    @Override
    public void onScrollChanged(View scrollView, int x, int y, int oldx, int oldy) {
        if (KnowMediaService.player.getScreenMode() == 1) {
            titleBarLayout.getBackground().setAlpha(0);
        } else if (sectionType == 0) {
            titleBarLayout.getBackground().setAlpha(255);
        } else if (y <= topBarHeight) {
            titleBarLayout.getBackground().setAlpha(0);
        } else {
            int temp = (int) ((float) 255 / scrollRange * (y - topBarHeight)) + 50;
            if (temp > 255) temp = 255;
            titleBarLayout.getBackground().setAlpha(temp);
        }

    }

    /**
     * Fits the video centered in the view with its aspect ratio kept. Example: a 1080x607 view and
     * 640x480 video give a translate of (220, 63); the pre-scale maps the view back to video size,
     * then both axes scale by min(1.6875, 1.2646) about the center, so the picture spans x 135 to
     * 945 at full height.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void updateVideoTransform() {
        try {
            int videoWidth = KnowMediaService.player.getVideoWidth();
            int videoHeight = KnowMediaService.player.getVideoHeight();
            int viewWidth;
            int viewHeight;
            if (KnowMediaService.player.getScreenMode() == 0) {
                viewWidth = AppConstants.screenWidth;
                viewHeight = AppConstants.screenWidth * 9 / 16;
            } else {
                // Fullscreen is landscape, so the screen's height and width swap roles.
                viewWidth = AppConstants.screenHeight;
                viewHeight = AppConstants.screenWidth;
            }
            float sx = (float) viewWidth / videoWidth;
            float sy = (float) viewHeight / videoHeight;
            int tx = (viewWidth - videoWidth) / 2;
            int ty = (viewHeight - videoHeight) / 2;
            // Fit the video into the view while keeping its aspect ratio
            Matrix matrix = new Matrix();
            matrix.preTranslate(tx, ty);
            matrix.preScale((float) videoWidth / viewWidth, (float) videoHeight / viewHeight);
            if (sx >= sy) {
                matrix.postScale(sy, sy, (int) viewWidth / 2, (int) viewHeight / 2);
            } else {
                matrix.postScale(sx, sx, (int) viewWidth / 2, (int) viewHeight / 2);
            }
            textureView.setTransform(matrix);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only type 2 is stopped on pause; other types are left playing in the service.
        if (sectionType != 2) {
            return;
        }

        resumed = false;

        if (KnowMediaService.player == null) return;

        reportPlayTime(false);

        // The position is saved before stopping so onPrepared can seek back on the next play.
        savedPosition = KnowMediaService.player.getCurrentPosition();
        KnowMediaService.player.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables VideoPlayEvent handling, then logs the page view.
        resumed = true;
        StatisticsUtil.logEvent("page_view", -3, 27, 0, "", buildStatsJson());
        setExitStatistics("exit", -3, 27, 0, "", buildStatsJson(), "");
    }

    /**
     * The item id comes from the playlist at the service's current index when the intent had
     * section JSON, else from itemId; an exception, such as an index outside sections, leaves only
     * what was put before it.
     */
    private String buildStatsJson() {
        JSONObject tongji = new JSONObject();
        try {
            if (topicId != -1) {
                tongji.put("topic_id", topicId);
            }
            if (!TextUtils.isEmpty(contentJson)) {
                int position = KnowMediaService.getCurrentIndex();
                tongji.put("item_id", sections.get(position).id);
            } else if (itemId != -1) {
                tongji.put("item_id", itemId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tongji.toString();
    }

    @Override
    protected void onDestroy() {
        // Teardown order: service flag, EventBus, keep-screen-on flag, then the web view.
        KnowMediaService.isDetailShowing = false;
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            // The web view is detached from its parent before being stopped, stripped of its
            // clients and destroyed.
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }


    /**
     * With no thread mode given, EventBus delivers on the posting thread; this activity posts
     * these from its click and key handlers.
     */
    @org.greenrobot.eventbus.Subscribe
    public void onEvent(VideoPlayEvent event) {
        try {
            if (sectionType != 2) {
                return;
            }
            videoView = event.view;
            if (videoView == null) {
                return;
            }

            if (!resumed) {
                return;
            }

            // Action 0 puts the video view back into its saved parent and slot in portrait and
            // scrolls the header to the top after 800 ms; action 1 saves parent, index and params,
            // then moves it full-size into fullScreenContainer in landscape.
            if (event.action == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                setIsGestureViewEnable(true);
                fullScreenContainer.removeView(videoView);
                fullScreenLayout.setVisibility(View.GONE);
                fullContainerParent.addView(videoView, fullChildIndex, fullLayoutParams);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        headerScrollView.scrollTo(0, 0);
                    }
                }, 800);
                controlsVisible = true;
                fullControlLayout.setVisibility(View.VISIBLE);
                fullTitleLayout.setVisibility(View.VISIBLE);
                handler.removeMessages(msgHideControls);
            } else if (event.action == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The base class's gesture view is disabled while fullscreen and re-enabled on
                // exit.
                setIsGestureViewEnable(false);
                fullContainerParent = (ViewGroup) videoView.getParent();
                fullLayoutParams = videoView.getLayoutParams();
                fullChildIndex = fullContainerParent.indexOfChild(videoView);
                fullContainerParent.removeView(videoView);
                fullScreenLayout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams fullLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fullScreenContainer.addView(videoView, 0, fullLayoutParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @org.greenrobot.eventbus.Subscribe
    public void onEvent(BuySuccessEvent event) {
        // After purchase the current section is reloaded so its new trade state is bound.
        if (event != null) {
            buyFrame.setVisibility(View.GONE);
            UiUtils.showToast(activity, activity.getResources().getString(R.string.know_buy_success));
            try {
                if (sections.size() > 0) {
                    loadArticle(sections.get(KnowMediaService.getCurrentIndex()).id, false);
                } else {
                    loadArticle(itemId, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(SyncEvent event) {
        // State 0 is handled like a purchase: the buy bar hides and the current section reloads.
        if (event.state == 0) {
            buyFrame.setVisibility(View.GONE);
            try {
                if (sections.size() > 0) {
                    loadArticle(sections.get(KnowMediaService.getCurrentIndex()).id, false);
                } else {
                    loadArticle(itemId, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen when a type 2 video is fullscreen and has been moved;
        // otherwise it closes the screen. Every path consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (sectionType != 2) {
                    close();
                    return true;
                }
                if (KnowMediaService.player == null) {
                    close();
                    return true;
                }
                if (KnowMediaService.player.getScreenMode() == 1) {
                    if (videoView == null) {
                        close();
                        return true;
                    }
                    VideoPlayEvent videoEvent = new VideoPlayEvent();
                    videoEvent.view = videoContainer;
                    videoEvent.action = 0;
                    KnowMediaService.player.setScreenMode(0);
                    org.greenrobot.eventbus.EventBus.getDefault().post(videoEvent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(ArticleLoadedEvent event) {
        if (event != null) {
            if (event.details != null) {
                // Responses for ids other than the one last requested are dropped, so rapid
                // prev/next can't bind a stale article.
                if (event.details.data.id == itemId) {
                    articleData = event.details;
                    // Without TextureView, video items are treated as type 1 so no surface or
                    // fullscreen path is used.
                    if (!textureSupported) {
                        if (articleData.data.section_type == 2) {
                            articleData.data.section_type = 1;
                        }
                    }
                    loadingView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    bindArticle();
                    // Comments are reloaded from page 1 for the newly bound item.
                    loadComments(1);
                }
            }
        }
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(PlayerStateEvent event) {
        if (KnowMediaService.player == null) {
            return;
        }
        // Only events of type 0 are handled.
        if (event.type != 0) {
            return;
        }
        int state = KnowMediaService.player.getState();
        // States 2 and 3 keep the screen on and set the start of the play span: type 1 uses the
        // current position, others prefer the position saved in onPause so a resumed span starts
        // where it left off.
        if (state == 2 || state == 3) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (sectionType == 1) {
                savedPlayPosition = KnowMediaService.player.getCurrentPosition();
            } else {
                if (savedPosition == 0) {
                    savedPlayPosition = KnowMediaService.player.getCurrentPosition();
                } else {
                    savedPlayPosition = savedPosition;
                }
            }
            playImage.setImageResource(R.drawable.icon_player_broadcast);
            fullPlayImage.setImageResource(R.drawable.icon_playquanping_broadcast);
            if (state == 2) {
                loadingProgress.setVisibility(View.VISIBLE);
                loadingFullProgress.setVisibility(View.VISIBLE);
                if (tryVisible) {
                    if (KnowMediaService.player.getScreenMode() == 0) {
                        handler.sendEmptyMessageDelayed(msgHideTry, 5 * 1000);
                    }
                }
            }
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // Any other state lets the screen sleep; state 1 resets the UI, and the rest report
            // the span just played and switch the icons.
            if (state == 1) {
                resetPlayerUi();
            } else {
                reportPlayTime(true);
                playImage.setImageResource(R.drawable.icon_player_suspend);
                fullPlayImage.setImageResource(R.drawable.icon_playquanping_broadcast_1);
            }
        }
    }

    /**
     * Logs one play span in whole seconds. Example: start 30500 ms and current 95200 ms give s_t
     * 30, e_t 95 and p_t 65; a 300000 ms duration gives t_t 300. Nothing is logged for a
     * non-positive span or duration, and with ps false states 1 and 4 are skipped.
     */
    private void reportPlayTime(boolean ps) {
        try {
            int state = KnowMediaService.player.getState();
            if (!ps) {
                if (state == 1 || state == 4) {
                    return;
                }
            }
            currentPosition = KnowMediaService.player.getCurrentPosition();
            JSONObject tongji = new JSONObject();
            if (topicId != -1) {
                tongji.put("topic_id", topicId);
            }
            int startTime = savedPlayPosition / 1000;
            int endTime = currentPosition / 1000;
            int playTime = endTime - startTime;
            if (playTime <= 0) return;
            int totalTime = KnowMediaService.player.getDuration() / 1000;
            if (totalTime <= 0) return;
            tongji.put("p_t", "" + playTime);
            tongji.put("s_t", "" + startTime);
            tongji.put("e_t", "" + endTime);
            tongji.put("t_t", "" + totalTime);
            // try is 1 while the item is unbought.
            if (articleData.data.trade != null && articleData.data.trade.buy_status == 0) {
                tongji.put("try", "1");
            } else {
                tongji.put("try", "0");
            }
            // The event id is the current playlist section's id, or itemId without a playlist,
            // narrowed to int.
            StatisticsUtil.logEvent("play", sections.size() > 0
                    ? (int) sections.get(KnowMediaService.getCurrentIndex()).id : (int) itemId,
                    27, 0, "", tongji.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(CommentRefreshEvent event) {
        if (event != null) {
            // For type 0 articles the comment divider is hidden on refresh.
            if (sectionType == 0) {
                commentDivView.setVisibility(View.GONE);
            }
            loadComments(1);
        }
    }

    /**
     * The request uses itemId at call time; first-page results return through msgCommentsReady or
     * msgCommentsFailed and later pages through msgMoreComments, all handled in handlerMessage.
     */
    private void loadComments(int page) {
        commentLoading = true;
        commentLoader.loadComments(activity, page, itemId, new NetUnit.CommentRequestCallback() {
            @Override
            public void onStart(Object response) {

            }

            @Override
            public void onSuccess(Object response) {
                commentLoading = false;
                KnowCommentResultBean result = (KnowCommentResultBean) response;
                handler.obtainMessage(msgCommentsReady, result).sendToTarget();
            }

            @Override
            public void onFail(Object response) {
                commentLoading = false;
                handler.obtainMessage(msgCommentsFailed, Integer.valueOf(0)).sendToTarget();
            }

            @Override
            public void onEmpty(Object response) {
                commentLoading = false;
                handler.obtainMessage(msgCommentsFailed, Integer.valueOf(1)).sendToTarget();
            }

            @Override
            public void onCacheResult(Object response) {
                // Cached results only update the paging counters and footer; the list itself waits
                // for the network result.
                commentLoading = false;
                KnowCommentResultBean result = (KnowCommentResultBean) response;
                if (result != null) {
                    totalPage = result.data.total_page;
                    pageIndex = result.data.page_index;
                    bottomLoadingView.setState(totalPage > pageIndex ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onLoadMoreSuccess(Object response) {
                commentLoading = false;
                KnowCommentResultBean result = (KnowCommentResultBean) response;
                handler.obtainMessage(msgMoreComments, result).sendToTarget();
            }

            @Override
            public void onLoadMoreFail(Object response) {
                commentLoading = false;
                bottomLoadingView.setState(View.GONE);
            }

            @Override
            public void onCancel() {
                commentLoading = false;
            }

            @Override
            public void onLoadMoreEmpty(Object response) {

            }
        });
    }

    /**
     * The placeholder depends only on whether commentList is empty.
     */
    private void updateCommentEmptyState() {
        if (commentList.size() <= 0) {
            noCommentLayout.setVisibility(View.VISIBLE);
        } else {
            noCommentLayout.setVisibility(View.GONE);
        }
    }

    // Makes the page report its content height back through a "webh:" link
    private final String jsRefreshScript = "javascript:"
            + "var a=document.createElement('a');"
            + "a.href='webh:'+document.body.scrollHeight;"
            + "setTimeout(function() {var e = document.createEvent('MouseEvents');e.initEvent('click', true, true);a.dispatchEvent(e);}, 100);";

    /**
     * Player callbacks for this screen, attached before each play or reattach; onPrepared starts
     * playback, applies the saved resume position and starts the progress loop.
     */
    private class VideoPlayerListener implements VideoPlayerCallback {
        @Override
        public void onPrepared() {
            if (KnowMediaService.player != null) {
                KnowMediaService.player.start();
                // The seek runs after start, and the saved position is consumed so a later prepare
                // starts from the beginning.
                if (savedPosition != 0) {
                    KnowMediaService.player.seekTo(savedPosition);
                    savedPosition = 0;
                }
                handler.removeMessages(msgProgress);
                handler.sendEmptyMessage(msgProgress);
                loadingProgress.setVisibility(View.GONE);
                loadingFullProgress.setVisibility(View.GONE);
                if (sectionType == 2) {
                    mediaBgView.setVisibility(View.GONE);
                    updateVideoTransform();
                }
            }
        }

        @Override
        public void onCompletion() {
            // End of media reports the full span and stops; for type 1 with no next section it
            // also sends the cancel broadcast.
            if (KnowMediaService.player != null) {
                reportPlayTime(true);
                KnowMediaService.player.stop();
                if (sectionType == 1 && !hasNextSection) { // 如果是音频文件并且没有下一段数据了
                    BroadcastHelper.sendBroadcast(getApplicationContext(),
                            "cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.KNOWMEDIA.CANCLE");
                }
            }
        }

        @Override
        public void onBufferingStart() {
            loadingProgress.setVisibility(View.VISIBLE);
            loadingFullProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingEnd() {
            loadingProgress.setVisibility(View.GONE);
            loadingFullProgress.setVisibility(View.GONE);
        }

        @Override
        public void onError() {
            // An error reports the partial span and stops the player.
            if (KnowMediaService.player != null) {
                reportPlayTime(false);
                KnowMediaService.player.stop();
            }
        }

        @Override
        public void onInfo() {

        }
    }
}

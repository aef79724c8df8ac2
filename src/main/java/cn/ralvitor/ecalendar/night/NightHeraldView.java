/*
 * Renders a screen with a header describing the current night radio item and a list of past items,
 * and ties them to playback broadcasts and a per-second countdown. The constructor inflates the
 * layout, binds the list header's views, wires the back, share and item-click listeners, and
 * registers a broadcast receiver. Callers then push data through setRadioItem and setListData.
 * Playback broadcasts flip a shared playing flag that is passed to the history adapter. The
 * countdown runnable reposts itself on mHandler until it reaches zero. The receiver and pending
 * ticks are released in onDetachedFromWindow and the receiver is re-registered on reattach.
 */
package cn.ralvitor.ecalendar.night;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.night.bean.RadioItemBean;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ImageBlurUtil;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.eloader.image.ETImageView;
import cn.ralvitor.eloader.image.ETNetImageView;

import java.util.ArrayList;

public class NightHeraldView extends FrameLayout implements AbsListView.OnScrollListener {
    @BindView(R.id.tv_banner)
    TextView mTvBanner;
    @BindView(R.id.img_author)
    ETNetworkImageView mImgAuthor;
    @BindView(R.id.tv_author)
    TextView mTvAuthor;
    @BindView(R.id.tv_author_decs)
    TextView mTvAuthorDecs;
    @BindView(R.id.tv_subject)
    TextView mTvSubject;
    @BindView(R.id.tv_subject_decs)
    TextView mTvSubjectDecs;
    @BindView(R.id.ll_author)
    LinearLayout mLlAuthor;
    @BindView(R.id.layout)
    LinearLayout mLayout;
    @BindView(R.id.tv_night_topic)
    TextView mTvNightTopic;
    @BindView(R.id.rl_night_topic)
    RelativeLayout mRlNightTopic;
    @BindView(R.id.tv_hour_1)
    TextView mTvHour1;
    @BindView(R.id.tv_hour_2)
    TextView mTvHour2;
    @BindView(R.id.tv_min_1)
    TextView mTvMin1;
    @BindView(R.id.tv_min_2)
    TextView mTvMin2;
    @BindView(R.id.tv_second_1)
    TextView mTvSecond1;
    @BindView(R.id.tv_second_2)
    TextView mTvSecond2;
    @BindView(R.id.ll_time)
    LinearLayout mLlTime;
    @BindView(R.id.tv_space)
    TextView mTvSpace;
    @BindView(R.id.tv_past)
    TextView mTvPast;
    @BindView(R.id.view_line)
    View mViewLine;
    @BindView(R.id.ll_head)
    LinearLayout mLlHead;

    /**
     * Seconds left on the countdown; each tick decrements it before displaying, so it is the value
     * currently shown.
     */
    private long mCountdownSeconds;
    private Handler mHandler;
    private Context mContext;
    private RadioItemBean mRadioItem;
    private HeraldActionListener mActionListener;
    private HeraldHistoryAdapter mAdapter;
    private ListView mListView;
    private ImageView mBlurBackground;
    /**
     * Last known playback state, kept even before the adapter exists so a new adapter can be
     * seeded with it.
     */
    private boolean mPlaying = false;
    private IntentFilter mReceiverFilter;
    /**
     * Guards against registering or unregistering the receiver twice, since registration happens
     * both in the constructor and on reattach.
     */
    private boolean mReceiverRegistered = false;

    /**
     * Maps playback broadcasts onto setPlaying; any exception while reading the intent is printed
     * rather than thrown from the receiver.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if(action == null){
                    return;
                }
                switch (action) {
                    case "android.media.AUDIO_BECOMING_NOISY":
                        setPlaying(false);
                        // falls through to read the status extra as well
                    case "cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS":
                        // A missing extra defaults to 1, so a status broadcast without one is
                        // treated as not playing; states 1 and 4 clear the playing flag and every
                        // other value sets it.
                        int mState = intent.getIntExtra("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS", 1);
                        boolean mPlay = mState == 1 || mState == 4;
                        setPlaying(!mPlay);
                        break;
                    case "cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI":
                        setPlaying(true);
                        break;
                    case "cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE":
                        setPlaying(false);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Ticks once per second on mHandler; the first call is made directly by setRadioItem, and
     * every later call comes from the postDelayed below.
     */
    private Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // At zero the listener is told once, the time row is hidden and any queued tick is
                // dropped, so no further reposting happens.
                if (mCountdownSeconds <= 0) {
                    if (mActionListener != null) {
                        mActionListener.onCountdownEnd();
                    }
                    if (mLlTime != null) {
                        mLlTime.setVisibility(GONE);
                    }
                    mHandler.removeCallbacks(mCountdownRunnable);
                } else {
                    // The decrement and repost come before the digit updates, so an exception in
                    // the text updates is caught without stopping the countdown.
                    mCountdownSeconds--;
                    mHandler.postDelayed(mCountdownRunnable, 1000);

                    // Splits the remaining seconds into h/m/s, e.g. 3724 gives hour 1, min
                    // (3724-3600)/60 = 2, second 3724-3600-120 = 4.
                    int hour = (int) (mCountdownSeconds / 3600);
                    int min = (int) (mCountdownSeconds - hour * 3600) / 60;
                    int second = (int) (mCountdownSeconds - hour * 3600 - min * 60);

                    // Each two-digit string is split so its first character and remainder go into
                    // separate tiles.
                    String hourStr = UiUtils.formatTwoDigits(hour);
                    mTvHour1.setText(hourStr.substring(0, 1));
                    mTvHour2.setText(hourStr.substring(1));
                    String minStr = UiUtils.formatTwoDigits(min);
                    mTvMin1.setText(minStr.substring(0, 1));
                    mTvMin2.setText(minStr.substring(1));
                    String secStr = UiUtils.formatTwoDigits(second);
                    mTvSecond1.setText(secStr.substring(0, 1));
                    mTvSecond2.setText(secStr.substring(1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Updates the flag and, when the list exists, redraws its rows so they reflect the new state.
     */
    private void setPlaying(boolean playing) {
        mPlaying = playing;
        if (mAdapter != null) {
            mAdapter.setPlaying(mPlaying);
            mAdapter.notifyDataSetChanged();
        }
    }

    public NightHeraldView(@NonNull Context context) {
        this(context, null);
    }

    public NightHeraldView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both three- and four-argument constructors end in initView, so every construction path
     * inflates, binds and registers the receiver.
     */
    public NightHeraldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NightHeraldView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public void setOnActionListener(HeraldActionListener onActionListener) {
        mActionListener = onActionListener;
    }

    /**
     * Sets up all views and listeners once; ButterKnife binding must finish before the header
     * fields such as mImgAuthor are used further down.
     */
    private void initView() {
        mContext = getContext();
        // Inflates the body directly into this FrameLayout; the list header is inflated separately
        // below.
        inflate(getContext(), R.layout.include_night_herald, this);
        mListView = (ListView) findViewById(R.id.ls_history);
        mBlurBackground = (ImageView) findViewById(R.id.iv_blur_bg);
        // On KitKat and later the content is pushed down by the status bar height so it is not
        // drawn under it.
        ViewGroup layout = (ViewGroup) findViewById(R.id.ll_content);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layout.setPadding(0, UiUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        View btnBack = findViewById(R.id.btn_back);
        View btnShare = findViewById(R.id.btn_right);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so subtracting the header count turns them
                // into indexes into the history data; a tap on the header gives a negative index
                // and is ignored.
                int index = position - mListView.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                if (mActionListener != null) {
                    mActionListener.onHistoryItemClick(index);
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onBackClick();
                }
            }
        });
        btnShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a loaded item and a FragmentActivity context for the dialog;
                // otherwise the tap does nothing, not even notifying the listener.
                if (mRadioItem == null || !(mContext instanceof FragmentActivity)) {
                    return;
                }
                if (mActionListener != null) {
                    mActionListener.onShareClick();
                }
                StatisticsUtil.onEvent("click",-4011L,10,0,"","");
                try {
                    ShareDialog dialog = new ShareDialog((FragmentActivity) mContext);
                    dialog.setShareContentWithImage(mRadioItem.title, mRadioItem.author, mRadioItem.authorImage, mRadioItem.shareUrl);
                    dialog.setShareText(mRadioItem.title + "—" + mRadioItem.author);
                    dialog.show();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
        // Inflated without a parent and bound with ButterKnife, so every @BindView field points
        // into this header view, which then becomes the list's first row.
        View headView = inflate(getContext(), R.layout.layout_night_talk_forecast_head, null);
        ButterKnife.bind(this, headView);
        mListView.addHeaderView(headView);
        mImgAuthor.setDisplayMode(ETImageView.DisplayMode.ROUNDED);
        mImgAuthor.setImageRoundedPixel(UiUtils.dip2px(getContext(), 4.0F));
        UiUtils.setRoundBackground(mTvHour1, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        UiUtils.setRoundBackground(mTvHour2, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        UiUtils.setRoundBackground(mTvMin1, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        UiUtils.setRoundBackground(mTvMin2, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        UiUtils.setRoundBackground(mTvSecond1, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));
        UiUtils.setRoundBackground(mTvSecond2, 4, getResources().getColor(R.color.color_d03d3d), getResources().getColor(R.color.color_d03d3d));

        // getHandler returns null until the view is attached, so a new Handler is created on the
        // constructing thread's looper in that case.
        mHandler = getHandler();
        if (mHandler == null) {
            mHandler = new Handler();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.NOTIFY.STATUS");
        filter.addAction("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.NEX_UI");
        filter.addAction("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.CANCLE");
        filter.addAction("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.COUNTDOWN");
        filter.addAction("android.media.AUDIO_BECOMING_NOISY");
        // Registered on construction and again on each reattach, unregistered in onDetachedFromWindow.
        mContext.registerReceiver(mReceiver, filter);
        mReceiverFilter = filter;
        mReceiverRegistered = true;
    }

    /**
     * Re-registers only after a detach has cleared the flag, so the first attach after
     * construction does not register a second time.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mReceiverRegistered && mReceiverFilter != null) {
            mContext.registerReceiver(mReceiver, mReceiverFilter);
            mReceiverRegistered = true;
        }
    }

    /**
     * Unregisters the receiver and drops pending ticks so nothing keeps running after the view
     * leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
        if(mHandler != null){
            mHandler.removeCallbacks(mCountdownRunnable);
        }
    }

    /**
     * Fills the header from one item; a null item hides the author, time and topic sections and
     * leaves mRadioItem null, which makes the share and topic clicks return early.
     */
    public void setRadioItem(RadioItemBean item) {
        this.mRadioItem = item;
        boolean isShow = item != null;
        mLlAuthor.setVisibility(isShow ? VISIBLE : GONE);
        mLlTime.setVisibility(isShow ? VISIBLE : GONE);
        mRlNightTopic.setVisibility(isShow ? VISIBLE : GONE);
        if (!isShow) {
            return;
        }
        // An empty banner leaves the previous text in place; setSelected(true) lets a
        // marquee-style TextView scroll.
        if (!TextUtils.isEmpty(item.banner)) {
            mTvBanner.setText(item.banner);
            mTvBanner.setSelected(true);
        }
        // Once the author image loads, the blurred background is built from it; a failed load
        // leaves the background unchanged.
        mImgAuthor.loadImage(item.authorImage, -1, new ETNetImageView.ImageLoadCallback() {
            @Override
            public void onSuccess(ETNetImageView view) {
                try {
                    Bitmap rawBitmap = view.getImageBitmap();
                    // Crops the lower two thirds of the image, e.g. 300x300 gives y from 100 with
                    // height 200, before scaling down and blurring.
                    Bitmap blur = Bitmap.createBitmap(rawBitmap, 0, rawBitmap.getHeight() / 3, rawBitmap.getWidth(), rawBitmap.getHeight() * 2 / 3);
                    blur = ImageBlurUtil.scaleDown(blur, 10);
                    blur = ImageBlurUtil.blur(blur, 8, true);
                    mBlurBackground.setImageBitmap(blur);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(ETNetImageView view, String imageUrl) {

            }
        });
        mTvAuthor.setText("本期主播： " + item.author.trim());
        mTvAuthorDecs.setText(item.authorDesc.trim());
        mTvSubject.setText(item.subject.trim());
        mTvSubjectDecs.setText(item.subjectDesc.trim());
        mTvNightTopic.setText(item.topic);
        // Any running countdown is cancelled before starting the new one so two tick chains never
        // run together.
        mCountdownSeconds = item.countdown;
        mHandler.removeCallbacks(mCountdownRunnable);
        // Running the runnable directly shows the first value at once, already one second below
        // item.countdown.
        if (mCountdownSeconds > 0) {
            mCountdownRunnable.run();
        } else {
            mLlTime.setVisibility(GONE);
        }
    }

    public void setHasHistory(boolean hasHistory) {
        mTvSpace.setVisibility(hasHistory ? VISIBLE : GONE);
        mTvPast.setVisibility(hasHistory ? VISIBLE : GONE);
        mViewLine.setVisibility(hasHistory ? VISIBLE : GONE);
    }

    /**
     * Null or empty data only hides the past-items section; an existing adapter keeps its previous
     * rows.
     */
    public void setListData(ArrayList<RadioItemBean> mDataList) {
        if (mDataList != null && mDataList.size() > 0) {
            // The adapter is created once and seeded with the current playing state, since
            // broadcasts may have arrived before any data.
            if (mAdapter == null) {
                mAdapter = new HeraldHistoryAdapter();
                mAdapter.setPlaying(mPlaying);
                mListView.setAdapter(mAdapter);
            }
            setHasHistory(true);
            mAdapter.setData(mDataList);
        } else {
            setHasHistory(false);
        }
    }

    @OnClick(R.id.rl_night_topic)
    void clickNightTopic() {
        if (mRadioItem == null) {
            return;
        }
        StatisticsUtil.onEvent("click",-4012L,10,0,"","");
        NightDiscussActivity.start(getContext(), mRadioItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int newState) {
        // Visibility of list items is only rechecked when scrolling stops, not on every scroll
        // callback.
        if (newState == SCROLL_STATE_IDLE) {
            adjustListPosition();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {

    }

    /**
     * The top margin is the status bar plus the 46dp title bar, e.g. 72px + 46dp at density 3
     * (138px) = 210px; the bottom bound is the full screen height.
     */
    public void adjustListPosition() {
        try {
            // visible area: below the status bar and the 46dp title bar
            int topMargin = UiUtils.getStatusBarHeight(getContext()) + UiUtils.dip2px(getContext(), 46.0F);
            int bottomMargin = AppConstants.screenHeight;
            AdLayoutHelper.checkVisibleItems(mListView, topMargin, bottomMargin);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

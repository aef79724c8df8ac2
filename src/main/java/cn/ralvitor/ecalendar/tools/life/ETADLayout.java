package cn.ralvitor.ecalendar.tools.life;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

import com.bumptech.glide.Glide;

/**
 * Container of one ad or operations slot. It remembers the slot's statistics data (content id,
 * page type "md", flag and position arguments) and logs a "view" event the first time it is
 * seen on screen and a "click" event when it is opened.
 */
public class ETADLayout extends FrameLayout {
    /** Adds the page's own extras to each intent that an ad opens. */
    public interface IntentCallback {
        void applyExtras(Intent intent);
    }

    /**
     * A loaded feed ad shown by {@link #bindAd(int, int, boolean)}.
     */
    public AdBean adBean;

    private boolean mBound;
    private long mAdId;
    private int mMd;
    private int mFlag;
    private String mContent = "";
    private String mPosition = "";
    private String mArgs = "";
    private boolean mExposed;
    private boolean mNeedStats = true;
    private int mPvAddType;
    private String mPvUrl = "";
    private String mClickUrl = "";

    public ETADLayout(Context context) {
        super(context);
    }

    public ETADLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ETADLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the statistics data: content id, page type and flag. Exposure may be logged again
     * afterwards.
     */
    public void bindAd(long adId, int md, int flag) {
        mBound = true;
        mAdId = adId;
        mMd = md;
        mFlag = flag;
        mExposed = false;
    }

    /**
     * Same with the id as text; a non-numeric id is logged as -1.
     */
    public void bindAd(String adId, int md, int flag) {
        long id = -1;
        try {
            id = Long.parseLong(adId);
        } catch (NumberFormatException e) {
            // not a numeric id
        }
        bindAd(id, md, flag);
    }

    public void setAdEventData(long adId, int md, int flag) {
        bindAd(adId, md, flag);
    }

    public void setAdEventData(String adId, int md, int flag) {
        bindAd(adId, md, flag);
    }

    /**
     * As setAdEventData, with extra arguments logged with the events.
     */
    public void setAdEventData(long adId, int md, int flag, String args) {
        bindAd(adId, md, flag);
        mArgs = args == null ? "" : args;
    }

    /**
     * Position arguments logged with the events: content, position path (e.g. "-1.1.3") and
     * extra arguments.
     */
    public void setAdPosition(String content, String position, String args) {
        mContent = content == null ? "" : content;
        mPosition = position == null ? "" : position;
        mArgs = args == null ? "" : args;
    }

    public void setEventArgs(String content, String position, String args) {
        setAdPosition(content, position, args);
    }

    public void setStatsArgs(String content, String position, String args) {
        setAdPosition(content, position, args);
    }

    /**
     * The position path logged with the events.
     */
    public String getPos() {
        return mPosition;
    }

    /**
     * Whether the slot logs its events at all (on by default).
     */
    public void setIsNeedTongji(boolean needStats) {
        mNeedStats = needStats;
    }

    /**
     * How views are counted: 0 logs the "view" event once per bind, any other value on each
     * exposure check that finds the slot on screen.
     */
    public void setItemPvAddType(int pvAddType) {
        mPvAddType = pvAddType;
    }

    /**
     * The item's own tracking addresses, requested with its "view" and "click" events.
     */
    public void setTrackUrls(String pvUrl, String clickUrl) {
        mPvUrl = pvUrl;
        mClickUrl = clickUrl;
    }

    private void requestTrackUrl(final String url) {
        if (!TextUtils.isEmpty(url)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NetworkManager.getInstance().request(url, null);
                }
            }).start();
        }
    }

    /**
     * The page type, which the opened page gets as its source.
     */
    public int getMd() {
        return mMd;
    }

    /**
     * Shows {@link #adBean}: its picture at width × height and its title below. With
     * reportNow the ad's exposure is reported at once.
     */
    public void bindAd(int width, int height, boolean reportNow) {
        removeAllViews();
        if (adBean == null) {
            return;
        }
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        content.addView(imageView, new LinearLayout.LayoutParams(width, height));
        if (!TextUtils.isEmpty(adBean.getImgUrl())) {
            Glide.with(getContext()).load(adBean.getImgUrl()).into(imageView);
        }
        String title = !TextUtils.isEmpty(adBean.getTitle()) ? adBean.getTitle() : adBean.getDesc();
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(getContext());
            titleView.setText(title);
            content.addView(titleView, new LinearLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        addView(content);
        if (reportNow) {
            adBean.onExposured(this);
        }
    }

    /**
     * Logs a click on this slot.
     */
    public void recordClick() {
        if (mBound && mNeedStats) {
            StatisticsUtil.logEvent("click", mAdId, mMd, mFlag, mPosition, mArgs);
            requestTrackUrl(mClickUrl);
        }
    }

    public void reportClick() {
        recordClick();
    }

    /**
     * The shown feed ad was clicked (the ad itself handles the click).
     */
    public void onAdClicked() {
        recordClick();
    }

    /**
     * Logs the click and opens the item's target page or app.
     */
    public void openAd(AdItem item) {
        recordClick();
        AdList.open(getContext(), item, mMd);
    }

    /**
     * The card this slot belongs to, logged as the content of its events.
     */
    public void setCardId(int cardId, String args) {
        setAdPosition(String.valueOf(cardId), mPosition, args);
    }

    /**
     * Logs the click and lets the feed item's ad open itself.
     */
    public void openAd(Life_ItemBean item) {
        recordClick();
        if (item.adBean != null) {
            item.adBean.onClicked(this);
        }
    }

    public void onAdClick(AdItem item) {
        openAd(item);
    }

    public void handleAd(AdItem item) {
        openAd(item);
    }

    /**
     * The item's row came into view: logs the "view" event once if the slot is on screen.
     */
    public void onAdShown(AdItem item) {
        reportExposure(0, 0);
    }

    /**
     * Logs the "view" event once, when at least half of the slot lies within the top width x
     * height of the screen.
     */
    public void checkExposure(int width, int height) {
        Rect rect = new Rect();
        if (getGlobalVisibleRect(rect) && rect.left < width) {
            reportExposure(0, getResources().getDisplayMetrics().heightPixels - height);
        }
    }

    /**
     * Logs the "view" event once, when at least half of the slot lies on screen between top and
     * (screen height - bottomPadding).
     */
    public void reportExposure(int top, int bottomPadding) {
        if (!mBound || !mNeedStats || (mExposed && mPvAddType == 0)) {
            return;
        }
        if (isInVisibleArea(top, getResources().getDisplayMetrics().heightPixels - bottomPadding)) {
            mExposed = true;
            StatisticsUtil.logEvent("view", mAdId, mMd, mFlag, mPosition, mArgs);
            requestTrackUrl(mPvUrl);
        }
    }

    /**
     * Whether at least half of the slot lies on screen between the rows top and bottom (absolute y).
     */
    public boolean isInVisibleArea(int top, int bottom) {
        Rect rect = new Rect();
        if (!isShown() || getHeight() == 0 || !getGlobalVisibleRect(rect)) {
            return false;
        }
        return (Math.min(rect.bottom, bottom) - Math.max(rect.top, top)) * 2 >= getHeight();
    }
}

/*
 * Builds the festival page's list header in code: a see-through tap area half the screen width
 * tall, over a white body of text views and a row of icon ads. getRoot gives the view to attach,
 * and the setters fill its parts afterwards in any order. The tip text is kept in mTip, so
 * getDescInfo returns whatever setTip last stored. Taps on the cover area go to the AdListener
 * when one is set, and each icon ad opens itself through AdList.
 */
package cn.ralvitor.ecalendar.tools.notice.festival;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * List header of the festival detail page. Its top part is see-through over the page's cover
 * picture; a tap there is reported as an ad event (the cover may be a banner ad). Below come the
 * festival's name, date, tip, its first detail section (or the description) and icon ads.
 */
public class FestivalHeaderView {

    /**
     * Called for taps on the see-through cover area.
     */
    public interface AdListener {
        void onAdEvent();
    }

    private final Activity mActivity;
    private final LinearLayout mRoot;
    private final TextView mTitleView;
    private final TextView mDateView;
    private final TextView mTipView;
    private final TextView mSectionTitleView;
    private final ImageView mSectionImageView;
    private final TextView mDescriptionView;
    private final LinearLayout mIconAdRow;
    private AdListener mAdListener;
    /**
     * Starts as "" so getDescInfo returns "" before setTip is ever called.
     */
    private String mTip = "";

    public FestivalHeaderView(Activity activity) {
        mActivity = activity;
        int padding = dp(16);
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);

        // Has no background, so the page's cover picture behind the list shows through. A tap when
        // no listener is set does nothing.
        View coverArea = new View(activity);
        coverArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdListener != null) {
                    mAdListener.onAdEvent();
                }
            }
        });
        // Height is half the screen width, giving a 2:1 area; a 1080 px wide screen gets 540 px.
        mRoot.addView(coverArea, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDisplayMetrics().widthPixels / 2));

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        // Opaque white so that the body hides the cover picture once the list scrolls it up over
        // the cover.
        body.setBackgroundColor(0xFFFFFFFF);
        body.setPadding(padding, padding, padding, padding);
        mRoot.addView(body);

        mTitleView = new TextView(activity);
        mTitleView.setTextSize(22);
        body.addView(mTitleView);
        mDateView = new TextView(activity);
        body.addView(mDateView);
        mTipView = new TextView(activity);
        // Stays hidden until setTip gets non-empty text.
        mTipView.setVisibility(View.GONE);
        body.addView(mTipView);
        mSectionTitleView = new TextView(activity);
        mSectionTitleView.setTextSize(17);
        mSectionTitleView.setPadding(0, padding, 0, 0);
        // Section heading and picture stay hidden until setFirstItem supplies them.
        mSectionTitleView.setVisibility(View.GONE);
        body.addView(mSectionTitleView);
        mSectionImageView = new ImageView(activity);
        mSectionImageView.setAdjustViewBounds(true);
        mSectionImageView.setVisibility(View.GONE);
        body.addView(mSectionImageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mDescriptionView = new TextView(activity);
        body.addView(mDescriptionView);
        mIconAdRow = new LinearLayout(activity);
        mIconAdRow.setOrientation(LinearLayout.HORIZONTAL);
        // Stays hidden until setIconAds gets at least one ad.
        mIconAdRow.setVisibility(View.GONE);
        body.addView(mIconAdRow);
    }

    public View getRoot() {
        return mRoot;
    }

    public void setAdListener(AdListener listener) {
        mAdListener = listener;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setDateText(String text) {
        mDateView.setText(text);
    }

    /**
     * A short line under the date, e.g. a tip configured for this year's date.
     */
    public void setTip(String tip) {
        // Null becomes "" so getDescInfo never returns null and an empty tip hides the line.
        mTip = tip == null ? "" : tip;
        mTipView.setText(mTip);
        mTipView.setVisibility(TextUtils.isEmpty(mTip) ? View.GONE : View.VISIBLE);
    }

    /**
     * The extra date information shown under the date (the tip), "" when there is none.
     */
    public String getDescInfo() {
        return mTip;
    }

    public void setFirstItem(FestivalItem item) {
        // Heading and picture hide when empty. The section text goes into mDescriptionView, the
        // same view setDescription writes, so whichever of the two runs last decides the text.
        mSectionTitleView.setText(item.title);
        mSectionTitleView.setVisibility(TextUtils.isEmpty(item.title) ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(item.imageUrl)) {
            mSectionImageView.setVisibility(View.GONE);
        } else {
            mSectionImageView.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(item.imageUrl).into(mSectionImageView);
        }
        mDescriptionView.setText(item.content);
    }

    public void setDescription(String description) {
        mDescriptionView.setText(description);
    }

    /**
     * Shows the icon ads in a row; each opens its target. Without a banner above, the row gets
     * its own "推广" caption so the ads stay marked.
     */
    public void setIconAds(ArrayList<AdItem> ads, boolean hasBanner) {
        // Clearing first makes repeated calls replace the row instead of appending to it.
        mIconAdRow.removeAllViews();
        int iconSize = dp(45);
        if (!hasBanner) {
            TextView caption = new TextView(mActivity);
            caption.setText("推广");
            mIconAdRow.addView(caption);
        }
        // ads must not be null, since the loop reads it directly. With an empty list only the
        // caption is added, and the row is then hidden anyway.
        for (final AdItem ad : ads) {
            LinearLayout cell = new LinearLayout(mActivity);
            cell.setOrientation(LinearLayout.VERTICAL);
            ImageView icon = new ImageView(mActivity);
            // Falls back to the ad's main image when it has no icon URL.
            Glide.with(mActivity).load(!TextUtils.isEmpty(ad.iconUrl) ? ad.iconUrl : ad.imageUrl).into(icon);
            cell.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            TextView name = new TextView(mActivity);
            name.setText(ad.title);
            cell.addView(name);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdList.open(mActivity, ad, 0);
                }
            });
            // Width 0 with weight 1 makes the cells share the room left after the caption equally;
            // with four ads each gets a quarter of it.
            mIconAdRow.addView(cell, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // Hidden when there are no ads, even if a caption was added above.
        mIconAdRow.setVisibility(ads.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Converts dp to pixels, truncating; 45 dp at density 2.75 is 123.75, giving 123 px.
     */
    private int dp(int value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }
}

/*
 * Shows one ad picture in a code-built ImageView and turns it on a main-thread Handler. Three
 * inputs each store their state and then call updateTurning: the data, setShowing, and the page's
 * onResume and onPause. updateTurning cancels the pending turn and posts a new one only when all
 * three conditions hold. The turn Runnable advances the index and reposts itself, so one post
 * keeps the cycle going until updateTurning removes it.
 */
package cn.ralvitor.ecalendar.tools.record;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;

/**
 * A banner of ad items: one picture at a time, the next one every 3 s while the banner is shown
 * and its page resumed. A tap opens the item.
 */
public class RecordBannerView {
    private static final long TURN_MS = 3000;
    private final Context mContext;
    private final ImageView mImageView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ArrayList<AdItem> mItems = new ArrayList<>();
    private int mCurrent;
    private boolean mShowing;
    private boolean mResumed;
    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            show(mCurrent + 1);
            // Reposting itself keeps the cycle running; only removeCallbacks in updateTurning
            // stops it.
            mHandler.postDelayed(this, TURN_MS);
        }
    };

    public RecordBannerView(Context context) {
        mContext = context;
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mItems.isEmpty()) {
                    AdList.open(mContext, mItems.get(mCurrent), 2);
                }
            }
        });
    }

    public View getView() {
        return mImageView;
    }

    public void setData(ArrayList<AdItem> items) {
        mItems = items;
        show(0);
        updateTurning();
    }

    public void setShowing(boolean showing) {
        mShowing = showing;
        updateTurning();
    }

    public void onResume() {
        mResumed = true;
        updateTurning();
    }

    public void onPause() {
        mResumed = false;
        updateTurning();
    }

    private void show(int index) {
        if (mItems.isEmpty()) {
            return;
        }
        // Wraps past the end: with 3 items, turning from index 2 calls show(3), and 3 % 3 gives 0.
        mCurrent = index % mItems.size();
        Glide.with(mContext).load(mItems.get(mCurrent).imageUrl).into(mImageView);
    }

    private void updateTurning() {
        // Removing first means repeated calls never leave two turns pending, which would halve the
        // interval.
        mHandler.removeCallbacks(mTurn);
        if (mShowing && mResumed && mItems.size() > 1) {
            mHandler.postDelayed(mTurn, TURN_MS);
        }
    }
}

/*
 * Binds a list of WishItem objects to item_wish rows and reuses row views through a holder kept in
 * each view's tag. The constructor's isMine decides whether unfulfilled wishes offer a reward
 * video, which is reported to the ItemActionListener; from set to 1 makes each row open
 * WishingGardenMineActivity. Once the video has been watched, the owner calls onRewardVideoDone,
 * which blesses the wish on a background thread and announces the result over EventBus rather than
 * changing the row itself.
 */
package cn.ralvitor.ecalendar.tools.astro.wishing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import cn.calendar.cool.R;

/**
 * Rows of wishes: author, wish, day and blessings. In the user's own list a wish that has not
 * come true (status below 8) offers a reward video that blesses it. In the main garden (from 1) a
 * row opens its author's garden.
 */
public class WishAdapter extends BaseAdapter {
    public interface ItemActionListener {
        void onRewardVideoClick(WishAdapterItem item, WishItem wishItem);
    }

    public class WishAdapterItem {
        TextView nameText;
        TextView contentText;
        TextView timeText;
        TextView blessText;
    }

    private final Activity mActivity;
    private final boolean mIsMine;
    private final int mFrom;
    private ArrayList<WishItem> mData = new ArrayList<>();
    private ItemActionListener mListener;

    public WishAdapter(Activity activity, boolean isMine, int from) {
        mActivity = activity;
        mIsMine = isMine;
        mFrom = from;
    }

    public void setItemActionListener(ItemActionListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the list reference without notifying, so the caller must call notifyDataSetChanged.
     * The list must not be null, since getCount reads its size.
     */
    public void setData(ArrayList<WishItem> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WishAdapterItem item;
        // A recycled row already carries its holder in its tag, so the four text views are looked
        // up once per row view, not once per bind.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_wish, parent, false);
            item = new WishAdapterItem();
            item.nameText = (TextView) convertView.findViewById(R.id.tv_wish_name);
            item.contentText = (TextView) convertView.findViewById(R.id.tv_wish_content);
            item.timeText = (TextView) convertView.findViewById(R.id.tv_wish_time);
            item.blessText = (TextView) convertView.findViewById(R.id.tv_wish_bless);
            convertView.setTag(item);
        } else {
            item = (WishAdapterItem) convertView.getTag();
        }
        final WishItem wish = mData.get(position);
        item.nameText.setText(wish.userName);
        item.contentText.setText(wish.content);
        item.timeText.setText(wish.time);
        // There are three cases: status 8 or more shows the come-true text; the user's own wish
        // below 8 shows the video text; anything else shows the bless count. For example, a wish
        // of the user's own with status 3 and blessCount 5 gets the video text formatted with 5,
        // plus a click handler.
        boolean canBless = mIsMine && wish.status < 8;
        item.blessText.setText(wish.status >= 8 ? mActivity.getString(R.string.wish_come_true)
                : mActivity.getString(canBless ? R.string.wish_bless_video : R.string.wish_bless_count, wish.blessCount));
        // Click handlers are set to null when they are not wanted, because a recycled row may
        // still hold the handler of the wish it showed before.
        item.blessText.setOnClickListener(canBless ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRewardVideoClick(item, wish);
                }
            }
        } : null);
        convertView.setOnClickListener(mFrom == 1 ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WishingGardenMineActivity.class);
                // A wish of the user's own (mineFlag 1) gets no author extras, so it opens the
                // same way as the "my wishes" button.
                if (wish.mineFlag != 1) {
                    intent.putExtra("userKey", wish.userKey);
                    intent.putExtra("userName", wish.userName);
                }
                mActivity.startActivity(intent);
            }
        } : null);
        return convertView;
    }

    /**
     * The reward video of a wish ran to its end: the backend blesses the wish, and its new state
     * goes out as a WishEvent.TYPE_UPDATE.
     */
    public void onRewardVideoDone(WishAdapterItem item, final WishItem wish) {
        if (wish == null) {
            return;
        }
        final WishLoader loader = new WishLoader(mActivity);
        new Thread() {
            @Override
            public void run() {
                // blessWish blocks on the network, hence the thread. A null answer posts nothing;
                // a success is posted back on the main looper, so subscribers using the default
                // posting mode run on the main thread.
                final WishItem blessed = loader.blessWish(wish.id);
                if (blessed != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new WishEvent(WishEvent.TYPE_UPDATE, blessed));
                        }
                    });
                }
            }
        }.start();
    }
}

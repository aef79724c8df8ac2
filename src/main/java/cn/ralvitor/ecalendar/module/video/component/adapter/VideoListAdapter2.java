/*
 * Feeds a video RecyclerView with three row kinds, chosen for each VideoBean from action_type and
 * gdt_sdk. For each kind the most recently created holder is kept in a field, and bind calls go
 * through it with the holder to update passed in as an argument. Updates with payloads go to
 * onPartialBind for play and km rows. The adapter also holds plain state (type, position,
 * autoPlay, listener) with getters, and holders receive this adapter when they are built.
 * releaseAll stops and releases video views.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.net.CommentBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.video.component.widget.videoholder.VideoKmAdHolder;
import cn.ralvitor.ecalendar.module.video.component.widget.videoholder.VideoPlayHolder;
import cn.ralvitor.ecalendar.module.video.component.widget.videoholder.VideoTtAdHolder;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter2 extends BaseRecyclerAdapter<VideoBean> {
    /**
     * Last holder created for each view type; each new creation replaces it, and it serves only as
     * the receiver for bind calls.
     */
    private VideoPlayHolder playHolder;
    private VideoTtAdHolder ttAdHolder;
    private VideoKmAdHolder kmAdHolder;
    /**
     * The adapter itself never adds to these lists; the getters return them live, and releaseAll
     * walks them.
     */
    private List<VideoPlayHolder> playHolders = new ArrayList<>();
    private List<VideoKmAdHolder> kmHolders = new ArrayList<>();
    private VideoActionListener listener;
    private int position;
    private boolean autoPlay;
    /**
     * Compared with 272 by isPlayMode; stays 0 until setType is called.
     */
    private int type;

    public VideoListAdapter2(Context context) {
        super(context);
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPlayMode() {
        return type == 272;
    }

    @Override
    public int getItemViewType(int position) {
        // Precedence: action_type "post" wins even when gdt_sdk is set, then "toutiao" gives 257,
        // "kuaima" gives 258, and anything else falls back to 256 like a post.
        String action_type = getData().get(position).action_type;
        String gdt_sdk = getData().get(position).gdt_sdk;
        if (StringUtils.isEqual(action_type, "post")) {
            return 256;
        } else if (StringUtils.isEqual(gdt_sdk, "toutiao")) {
            return 257;
        } else if (StringUtils.isEqual(gdt_sdk, "kuaima")) {
            return 258;
        } else {
            return 256;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 257) {
            ttAdHolder = new VideoTtAdHolder(this, mInflater.inflate(R.layout.item_video_tt_ad_view,
                    parent, false), mListener);
            return ttAdHolder;
        } else if (viewType == 258) {
            kmAdHolder = new VideoKmAdHolder(this, mInflater.inflate(R.layout.item_video_km_ad_view,
                    parent, false), mListener);
            return kmAdHolder;
        } else {
            playHolder = new VideoPlayHolder(this, mInflater.inflate(R.layout.item_video_play_view,
                    parent, false), mListener);
            return playHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        int viewType = getItemViewType(position);
        // A non-empty payload list means a partial update; for km and play rows the first payload
        // must be an Integer or the cast throws, while tt rows ignore payloads and rebind fully.
        if (!payloads.isEmpty()) {
            if (viewType == 257) {
                if (ttAdHolder != null) {
                    // The stored holder only dispatches the call; the holder actually updated is
                    // the cast argument.
                    ttAdHolder.onBind((VideoTtAdHolder) holder, getData().get(position), position);
                }
            } else if (viewType == 258) {
                if (kmAdHolder != null) {
                    kmAdHolder.onPartialBind((VideoKmAdHolder) holder, getData().get(position), position, (Integer) payloads.get(0));
                }
            } else {
                if (playHolder != null) {
                    playHolder.onPartialBind((VideoPlayHolder) holder, getData().get(position), position, (Integer) payloads.get(0));
                }
            }
        } else {
            if (viewType == 257) {
                if (ttAdHolder != null) {
                    ttAdHolder.onBind((VideoTtAdHolder) holder, getData().get(position), position);
                }
            } else if (viewType == 258) {
                if (kmAdHolder != null) {
                    kmAdHolder.onBind((VideoKmAdHolder) holder, getData().get(position), position);
                }
            } else {
                if (playHolder != null) {
                    playHolder.onBind((VideoPlayHolder) holder, getData().get(position), position);
                }
            }
        }
    }

    public void releaseAll() {
        try {
            // Stops and releases every listed video view, then releases the last created play
            // holder; an exception from any holder ends the whole pass, leaving later holders
            // untouched, and is only logged.
            for (VideoPlayHolder holder : playHolders) {
                holder.mVideoView.stopPlayback();
                holder.mVideoView.release();
            }
            for (VideoKmAdHolder holder : kmHolders) {
                holder.mVideoView.stopPlayback();
                holder.mVideoView.release();
            }
            if (playHolder != null) {
                playHolder.releaseVideo();
            }
        } catch (Exception ex) {
            Logger.error(ex.getMessage());
        }
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    public VideoActionListener getListener() {
        return listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public int getPosition() {
        return position;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public List<VideoPlayHolder> getPlayHolders() {
        return playHolders;
    }

    public List<VideoKmAdHolder> getKmHolders() {
        return kmHolders;
    }

    public interface VideoActionListener {
        void onVideoClick(VideoBean videoBean);

        void onVideoCommentClick(VideoBean bean, CommentBean commentBean);

        void onCommentClick(CommentBean commentBean);

        void onVideoPlayEnd(VideoBean bean);

        void onVideoShare(VideoBean bean);

        void onRefresh();

        void onLoadMore();
    }
}

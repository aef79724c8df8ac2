/*
 * View holder for one full-screen video of the play list. Binding stores the VideoBean, fills
 * title, counts and hot comments, picks crop or fit from the video's direction, and starts
 * playback when the adapter plays by itself and this is its current position. Taps, completion,
 * comment and share go to the adapter's listener with the bound bean; the praise tap goes to the
 * card listener instead. play resolves the address, fetching it through VideoModel when play_url
 * is empty and caching it on the bean.
 */
package cn.ralvitor.ecalendar.module.video.component.widget.videoholder;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.CommentBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.bean.net.video.VideoPathBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.module.video.component.adapter.RollingCommentAdapter;
import cn.ralvitor.ecalendar.module.video.component.adapter.VideoListAdapter2;
import cn.ralvitor.ecalendar.module.video.component.widget.VideoPlayView;
import cn.ralvitor.ecalendar.module.video.model.VideoModel;

import video.movieous.droid.player.core.video.a.a_2;

/**
 * One full-screen video of the play list: the player with the cover, the title, the hot comments
 * and the praise, comment and share buttons. A tap on the video goes to the adapter's listener
 * (pause or play); praise goes to the card listener with the praise view; a video that reached its
 * end tells the listener. Each holder adds itself to the adapter's play holders, which the adapter
 * releases at the end.
 */
public class VideoPlayHolder extends BaseViewHolder2 {
    /** Payload of a partial bind that only changed the praise and comment counts. */
    public static final int PAYLOAD_COUNT = 1;
    /** Payload of a partial bind that only brought the hot comments. */
    public static final int PAYLOAD_HOT_COMMENTS = 2;

    public final VideoPlayView mVideoView;
    private final TextView mTitleTxt;
    private final TextView mPraiseTxt;
    private final TextView mCommentCountTxt;
    private final ListView mHotCommentList;
    private final VideoListAdapter2 mAdapter;
    private final BaseRecyclerAdapter.BaseCardListener mCardListener;
    private final VideoModel mModel = new VideoModel();
    private VideoBean mBean;

    public VideoPlayHolder(VideoListAdapter2 adapter, View view, BaseRecyclerAdapter.BaseCardListener listener) {
        // Passes null to the base holder; the card listener is kept here and used only for the
        // praise button.
        super(view, null);
        mAdapter = adapter;
        mCardListener = listener;
        // Registered once per holder, at creation, not on each bind.
        adapter.getPlayHolders().add(this);
        mVideoView = (VideoPlayView) view.findViewById(R.id.video_play_view);
        mTitleTxt = (TextView) view.findViewById(R.id.video_title_txt);
        mPraiseTxt = (TextView) view.findViewById(R.id.video_praise_txt);
        mCommentCountTxt = (TextView) view.findViewById(R.id.video_comment_count_txt);
        mHotCommentList = (ListView) view.findViewById(R.id.video_hot_comment_list);
        mVideoView.setClearMode(true);
        // Plays once, so the completion listener fires at the end of each video; a looping player
        // would never complete.
        mVideoView.setRepeatMode(0);
        mVideoView.setCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // mBean is null until the first bind, so events before that are dropped.
                if (mAdapter.getListener() != null && mBean != null) {
                    mAdapter.getListener().onVideoPlayEnd(mBean);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getListener() != null && mBean != null) {
                    mAdapter.getListener().onVideoClick(mBean);
                }
            }
        });
        mPraiseTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCardListener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is
                    // being changed or removed; the card listener gets it as it is.
                    mCardListener.onCardClick(v, getAdapterPosition());
                }
            }
        });
        mCommentCountTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getListener() != null && mBean != null) {
                    // Passes null as the comment, unlike a tap on a hot comment, which passes the
                    // tapped one.
                    mAdapter.getListener().onVideoCommentClick(mBean, null);
                }
            }
        });
        view.findViewById(R.id.video_share_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter.getListener() != null && mBean != null) {
                    mAdapter.getListener().onVideoShare(mBean);
                }
            }
        });
    }

    /**
     * Fills the holder with the video; the video at the adapter's position starts when the adapter
     * plays by itself.
     */
    public void onBind(VideoPlayHolder holder, VideoBean bean, int position) {
        holder.mBean = bean;
        holder.mTitleTxt.setText(bean.title);
        holder.bindCounts(bean);
        // Only "V" counts as vertical; any other value is treated as horizontal.
        boolean vertical = StringUtils.equals(bean.direction, "V");
        // Vertical videos fill the screen and are cut at the edges, horizontal ones fit inside;
        // the cover gets the same choice so it lines up with the video.
        holder.mVideoView.setScaleType(vertical ? a_2.CENTER_CROP : a_2.FIT_CENTER);
        holder.mVideoView.setCoverImage(bean.img_url,
                vertical ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER, false);
        holder.bindHotComments(bean);
        // Only the adapter's current position plays on bind; other bound pages wait until play is
        // called on them.
        if (mAdapter.isAutoPlay() && position == mAdapter.getPosition()) {
            holder.play();
        }
    }

    public void onPartialBind(VideoPlayHolder holder, VideoBean bean, int position, int payload) {
        if (payload == PAYLOAD_COUNT) {
            holder.bindCounts(bean);
        } else if (payload == PAYLOAD_HOT_COMMENTS) {
            holder.bindHotComments(bean);
        } else {
            // Any other payload falls back to a full bind.
            onBind(holder, bean, position);
        }
    }

    private void bindHotComments(final VideoBean bean) {
        // A new RollingCommentAdapter is made on each bind; a null or empty list hides the hot
        // comment row.
        if (bean.mHotCommentList != null && !bean.mHotCommentList.isEmpty()) {
            RollingCommentAdapter commentAdapter = new RollingCommentAdapter(itemView.getContext(), bean.mHotCommentList);
            commentAdapter.setOnCommentClickListener(new RollingCommentAdapter.OnCommentClickListener() {
                @Override
                public void onCommentClick(CommentBean comment) {
                    if (mAdapter.getListener() != null) {
                        mAdapter.getListener().onVideoCommentClick(bean, comment);
                    }
                }
            });
            mHotCommentList.setAdapter(commentAdapter);
            mHotCommentList.setVisibility(View.VISIBLE);
        } else {
            mHotCommentList.setVisibility(View.GONE);
        }
    }

    private void bindCounts(VideoBean bean) {
        VideoBean.Stats stats = bean.stats;
        // Missing stats show 0 for both counts and an unselected praise; has_praised of 1 marks
        // the praise as selected.
        mPraiseTxt.setText(String.valueOf(stats == null ? 0 : stats.praise));
        mPraiseTxt.setSelected(stats != null && stats.has_praised == 1);
        mCommentCountTxt.setText(String.valueOf(stats == null ? 0 : stats.comment));
    }

    /**
     * Plays the bound video; a video without its address asks for it first.
     */
    public void play() {
        // Captured so the async reply can check that the holder still shows the same video.
        final VideoBean bean = mBean;
        if (bean == null) {
            return;
        }
        if (!StringUtils.isEmpty(bean.play_url)) {
            // Setting the path again means each play of a known address starts from the beginning.
            mVideoView.setVideoPath(bean.play_url);
            mVideoView.start();
            return;
        }
        mModel.getVideoPath(bean.post_id, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object obj) {
                VideoPathBean path = (VideoPathBean) obj;
                // The address is used only when non-empty and the holder has not been rebound to
                // another video meanwhile; otherwise the reply is dropped.
                if (path.data != null && !StringUtils.isEmpty(path.data.url) && bean == mBean) {
                    // Cached on the bean so the next play of this video skips the request.
                    bean.play_url = path.data.url;
                    mVideoView.setVideoPath(bean.play_url);
                    mVideoView.start();
                }
            }
        });
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void pause() {
        mVideoView.pause();
    }

    public void releaseVideo() {
        // Stops playback but keeps the bound bean; a later play sets the path again.
        mVideoView.stopPlayback();
    }
}

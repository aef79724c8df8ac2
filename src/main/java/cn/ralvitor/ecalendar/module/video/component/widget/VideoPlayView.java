/*
 * Frame layout that stacks a VideoView under a full-size cover image. Volume, looping and scaling
 * are kept in fields and applied to the MediaPlayer when it is prepared; setters called afterwards
 * also apply them to the kept player at once. The cover hides at the first rendered frame unless
 * it was asked to stay. A new path drops the kept player until the next prepare.
 */
package cn.ralvitor.ecalendar.module.video.component.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

import video.movieous.droid.player.core.video.a.a_2;

/**
 * Video player with a cover image. The cover shows until the first frame is drawn. In clear mode
 * no playback controls are shown; repeat mode 0 plays once, any other mode loops. With
 * CENTER_CROP the video fills the view and is cut at the edges, otherwise it fits inside.
 */
public class VideoPlayView extends FrameLayout {
    private final VideoView mVideoView;
    private final ImageView mCoverView;
    private MediaPlayer mPlayer;
    private Uri mVideoUri;
    /**
     * Stored so a volume set before preparing still applies; 1f is full volume on both channels.
     */
    private float mVolume = 1f;
    private int mRepeatMode;
    private a_2 mScaleType;
    private boolean mKeepCover;
    private PreparedListener mPreparedListener;

    /**
     * Told when the video is ready to play.
     */
    public interface PreparedListener {
        void onPrepared();
    }

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mCoverView = new ImageView(context);
        // Added after the video view, so it draws on top of it.
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayer = mp;
                // Applied on every prepare because each new video gets a new player.
                mp.setLooping(mRepeatMode != 0);
                mp.setVolume(mVolume, mVolume);
                applyScale(mp.getVideoWidth(), mp.getVideoHeight());
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            }
        });
        mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Rendering start is the first frame on screen, so the cover goes away exactly
                // when a picture replaces it.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !mKeepCover) {
                    mCoverView.setVisibility(GONE);
                }
                // Returning false marks the event as not handled here.
                return false;
            }
        });
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mPlayer != null) {
            mPlayer.setVolume(volume, volume);
        }
    }

    public void setRepeatMode(int repeatMode) {
        mRepeatMode = repeatMode;
        if (mPlayer != null) {
            mPlayer.setLooping(repeatMode != 0);
        }
    }

    public void setClearMode(boolean clearMode) {
        // null removes the controller, so taps show no controls; otherwise a new MediaController
        // is attached on each call.
        mVideoView.setMediaController(clearMode ? null : new MediaController(getContext()));
    }

    public void setVideoPath(String path) {
        // The old player belongs to the previous video; clearing it keeps the setters away from it
        // until the new one is prepared.
        mPlayer = null;
        mVideoUri = Uri.parse(path);
        mVideoView.setVideoURI(mVideoUri);
    }

    public Uri getVideoUri() {
        return mVideoUri;
    }

    public void setScaleType(a_2 scaleType) {
        mScaleType = scaleType;
        if (mPlayer != null) {
            applyScale(mPlayer.getVideoWidth(), mPlayer.getVideoHeight());
        }
    }

    /**
     * keepCover leaves the cover over the video while it plays.
     */
    public void setCoverImage(String url, ImageView.ScaleType scaleType, boolean keepCover) {
        // Read at the first frame, so it must be set before playback reaches that frame.
        mKeepCover = keepCover;
        mCoverView.setScaleType(scaleType);
        mCoverView.setVisibility(VISIBLE);
        Glide.with(mCoverView).load(url).into(mCoverView);
    }

    public void setPreparedListener(PreparedListener listener) {
        mPreparedListener = listener;
    }

    /**
     * Told when a video that plays once has reached its end.
     */
    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mVideoView.setOnCompletionListener(listener);
    }

    public void start() {
        mVideoView.start();
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public void pause() {
        mVideoView.pause();
    }

    public void stopPlayback() {
        mVideoView.stopPlayback();
    }

    public void release() {
        // Dropping the player keeps later setter calls from reaching a stopped player.
        stopPlayback();
        mPlayer = null;
    }

    private void applyScale(int videoWidth, int videoHeight) {
        LayoutParams lp;
        // Crops only when the video size is known and the view is laid out; before layout, when
        // getWidth() is 0, it falls back to filling the view.
        if (mScaleType == a_2.CENTER_CROP && videoWidth > 0 && videoHeight > 0 && getWidth() > 0) {
            // The larger ratio makes the video cover the view in both directions: a 1280x720 video
            // in a 1080x1920 view gives max(0.84375, 2.667) = 2.667, so 3413x1920, centred, with
            // the sides cut off.
            float scale = Math.max(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
            lp = new LayoutParams((int) (videoWidth * scale), (int) (videoHeight * scale), Gravity.CENTER);
        } else {
            // With MATCH_PARENT the VideoView keeps the video's aspect ratio inside the view,
            // which gives the fit-inside result.
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        }
        mVideoView.setLayoutParams(lp);
    }
}

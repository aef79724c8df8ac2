/*
 * Shows the in-house reward video loaded by the VideoAd singleton, from which it takes the ad
 * entry and the callback. onCreate fills the app banner, wires the close, sound and banner clicks,
 * sends the exposure trackers and waits for the video surface. Each surfaceCreated builds a fresh
 * MediaPlayer on the cached file, starts it once prepared and updates the countdown every second.
 * Completion or an error shows the close button. surfaceDestroyed stops the countdown and releases
 * the player; the mute choice outlives the player.
 */
package com.obvenix.cbxlib.ad;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvadex.zkad.bean.ZKAdBean;
import com.obvadex.zkad.bean.ZKRewardBean;
import com.obvadex.zkad.listener.ClickAdDialogListener;
import com.obvadex.zkad.net.AdClickManager;
import com.obvadex.zkad.net.HttpClientUtils;
import com.obvadex.zkad.net.ZkLog;
import com.obvadex.zkad.nomixutils.ResUtils;

import java.util.ArrayList;

/**
 * The in-house reward video page: plays the cached video of {@link VideoAd}'s ad with the seconds
 * left, a sound switch and the ad's app below; the close button shows once the video has ended.
 */
public class VideoAdActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Created with the activity on the main thread, so tick runs there.
     */
    private final Handler handler = new Handler();
    /**
     * Null between surfaceDestroyed and the next surfaceCreated; every use checks for that.
     */
    private MediaPlayer player;
    private TextView countdownView;
    private View closeView;
    /**
     * Kept apart from the player so the choice carries over to a player built for a new surface.
     */
    private boolean muted;
    private VideoAdCallback callback;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (player != null && player.isPlaying()) {
                // Seconds left use integer division of ms: duration 30000 and position 12500 give
                // 17500 / 1000 = 17. Rescheduling stops once playback stops.
                countdownView.setText(String.valueOf((player.getDuration() - player.getCurrentPosition()) / 1000));
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayout("dn_ad_reward_video", this));
        final VideoAd videoAd = VideoAd.getInstance();
        // Read once; VideoAd must already hold a loaded ad, since adBean is used without a null
        // check.
        callback = videoAd.callback;
        final ZKAdBean adBean = videoAd.adBean;
        ZKRewardBean reward = adBean.getZkRewardBean();
        ((TextView) findViewById(ResUtils.getId("zk_rewardvideo_bannertitle_tv", this))).setText(reward.getTitle());
        ((TextView) findViewById(ResUtils.getId("zk_rewardvideo_bannerdes_tv", this))).setText(reward.getDescription());
        ((TextView) findViewById(ResUtils.getId("zk_rewardvideo_banner_destv", this))).setText(reward.getButton_text());
        // Glide ties the icon load to this activity's lifecycle.
        Glide.with(this).load(reward.getIcon_url()).into((ImageView) findViewById(ResUtils.getId("zk_rewardvideo_bannericon_iv", this)));
        countdownView = findViewById(ResUtils.getId("zk_rewardvideo_countdown_tv", this));
        // Made visible only on completion or a play error.
        closeView = findViewById(ResUtils.getId("zk_rewardvideo_close_ll", this));
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback hears the close before the page finishes.
                callback.onPageClose();
                finish();
            }
        });
        findViewById(ResUtils.getId("zk_rewardvide_openvoice_ll", this)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applied at once when a player exists, otherwise when the next player is built.
                muted = !muted;
                if (player != null) {
                    player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
                }
            }
        });
        findViewById(ResUtils.getId("zk_rewardvideo_banner_rl", this)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback hears the click before the click itself is handled.
                callback.onAdClick();
                AdClickManager.getInstance().handleClick(VideoAdActivity.this, adBean, new ClickAdDialogListener() {
                    @Override
                    public void sure() {
                        // Both dialog answers are only logged here.
                        ZkLog.printDebug(true, "激励视频下载类广告点击了确定");
                    }

                    @Override
                    public void cancel() {
                        ZkLog.printDebug(true, "激励视频下载类广告点击了取消");
                    }
                });
                // The cast requires the click tracker list to be an ArrayList, else a
                // ClassCastException is thrown.
                HttpClientUtils.sendTrackers("2", "RewardVideoClick", (ArrayList<String>) adBean.getClick_trackers());
            }
        });
        ((SurfaceView) findViewById(ResUtils.getId("zk_rewardvideo_surfaceview", this))).getHolder().addCallback(this);
        // Exposure trackers go out each time onCreate runs, before playback begins.
        HttpClientUtils.sendTrackers("1", "RewardVideoExposure", (ArrayList<String>) adBean.getImp_trackers());
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A fresh player starts from the beginning, so a surface that comes back restarts the
        // video and reports state 0 again.
        player = new MediaPlayer();
        // Applies a mute chosen before the surface existed.
        player.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                // State 0 with position 0 reports that playback has started.
                callback.onVideoStateChange(0, 0);
                // Starts the countdown, which keeps going only while the player is playing.
                handler.post(tick);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Set to 0 explicitly, since the last tick may have shown 1 before playback
                // stopped.
                countdownView.setText("0");
                closeView.setVisibility(View.VISIBLE);
                callback.onVideoPlayEnd();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                closeView.setVisibility(View.VISIBLE);
                callback.onVideoPlayError(what + ":" + extra);
                // Returning true marks the error handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            // A missing file or a bad state throws here; the catch shows the close button so the
            // page can still be left.
            player.setDataSource(VideoAd.getInstance().videoPath());
            player.setDisplay(holder);
            player.prepareAsync();
        } catch (Exception e) {
            closeView.setVisibility(View.VISIBLE);
            callback.onVideoPlayError(String.valueOf(e.getMessage()));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Ticks are removed before release so none touches a released player; nulling it makes the
        // mute switch and tick skip it.
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

/*
 * Plays one video: the views are bound with ButterKnife, the "cover" argument is loaded into
 * pre_img, and the "url" argument becomes the video path. The cover and spinner stay visible until
 * the player reports it is prepared; then both are hidden and playback starts. Both arguments come
 * from getArguments(), so they must be set before the view is created.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;

import video.movieous.droid.player.ui.widget.VideoView;

/**
 * Plays an album's video (arg "url"); its cover (arg "cover") and a spinner show until it starts.
 */
public class PlayVideoFragment extends Fragment {
    @BindView(R.id.video)
    VideoView mVideoView;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.cardview)
    CardView cardview;
    @BindView(R.id.pre_img)
    ETNetworkCustomView pre_img;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_video, container, false);
        ButterKnife.bind(this, view);
        pre_img.loadCustomImage(getArguments().getString("cover"), R.drawable.blank, null);
        // The listener is registered before setVideoPath, so the prepared callback is already in
        // place when preparation of that path completes.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loading.setVisibility(View.GONE);
                pre_img.setVisibility(View.GONE);
                mVideoView.start();
            }
        });
        mVideoView.setVideoPath(getArguments().getString("url"));
        return view;
    }
}

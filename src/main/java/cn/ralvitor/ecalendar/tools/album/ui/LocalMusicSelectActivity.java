/*
 * Lists local music tracks, plays a tapped track as a preview and uploads a chosen track in the
 * background. The presenter fills the list through showMusicList or showMusicLoading. Item taps go
 * to onItemClick, which keeps playingPosition and each bean's playing flag in step and hands the
 * file path to playMusic. A single MediaPlayer is created lazily, paused and resumed with the
 * activity, and released on destroy. onMusicSelected moves a bean's upload status from 0 to 1,
 * then to 2 on success or back to 0 on failure, with every UI update posted to the main thread.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.ImageUploader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.album.presenter.LocalMusicSelectPresenter;
import cn.ralvitor.ecalendar.tools.album.view.MusicListView;
import cn.ralvitor.ecalendar.tools.album.component.event.MusicUploadedEvent;
import cn.ralvitor.ecalendar.tools.album.component.adapter.MusicListAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class LocalMusicSelectActivity extends BaseActivity<LocalMusicSelectPresenter, MusicListView>
        implements MusicListView, MusicListAdapter.OnMusicSelectListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.music_recycler_view)
    RecyclerView mMusicRecyclerView;
    @BindView(R.id.music_error_view)
    LoadingView mLoadingView;

    /**
     * Adapter over the loaded MusicBean list; its data list is what positions in onItemClick and
     * playingPosition index into.
     */
    private MusicListAdapter musicAdapter;
    /**
     * Created on the first preview in playMusic and reused for every later track; null until then.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Index of the track last started, or -1 when none; reset by showMusicList because positions
     * from an old list no longer apply.
     */
    private int playingPosition = -1;
    /**
     * Set only when onPause stopped a track that was playing, so onResume restarts playback only
     * in that case and not for a track the user paused.
     */
    private boolean pausedWhilePlaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_music);
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only playback that onPause interrupted; clearing the flag keeps a later resume
        // from restarting it again.
        if (mediaPlayer != null && pausedWhilePlaying) {
            mediaPlayer.start();
            pausedWhilePlaying = false;
        }
        StatisticsUtil.logEvent("page_view", -20682L, 50, 1, "", "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a playing track and records that, so a track the user already paused stays
        // paused after the activity returns.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            pausedWhilePlaying = true;
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player exists only if a track was ever previewed, hence the null check.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    @Override
    public void showMusicList(List<MusicBean> musicBeans) {
        mLoadingView.hideLoading();
        mMusicRecyclerView.setVisibility(View.VISIBLE);
        // The new list replaces the old one, so the old playing index no longer applies.
        playingPosition = -1;
        musicAdapter.setNewData(musicBeans);
    }

    @Override
    public void showMusicLoading() {
        // Shows the empty-list text in the loading view and hides the list.
        mLoadingView.setEmptyText(getString(R.string.album_music_empty));
        mLoadingView.showEmptyView();
        mMusicRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Items reporting isMatch are ignored: they neither play nor toggle.
        if (musicAdapter.getData().get(position).isMatch()) return;

        // Clicking the current track toggles play / pause
        if (playingPosition == position) {
            // A matching position with no player yet, for example when playMusic returned early on
            // an empty path, has nothing to toggle.
            if (mediaPlayer == null) return;

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            // The bean's flag is flipped rather than read from the player, so it mirrors the pause
            // or start just issued.
            musicAdapter.getData().get(position).setPlaying(!musicAdapter.getData().get(position).isPlaying());
            musicAdapter.notifyDataSetChanged();
            return;
        }

        // For a new track, for example moving from item 2 to item 5, item 2's flag is cleared and
        // item 5's set before the redraw, so only one row shows as playing.
        if (playingPosition != -1) {
            musicAdapter.getData().get(playingPosition).setPlaying(false);
        }
        musicAdapter.getData().get(position).setPlaying(true);
        musicAdapter.notifyDataSetChanged();
        playingPosition = position;
        playMusic(musicAdapter.getData().get(position).getLocalPath());
    }

    private void setupViews() {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        setTitleText("");
        setRightText(R.string.finish);

        mMusicRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMusicRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mMusicRecyclerView.setItemAnimator(null);
        // Starts with an empty list; the presenter call at the end of this method supplies the
        // data.
        musicAdapter = new MusicListAdapter(new ArrayList<MusicBean>());
        // Registers this activity as the adapter's select listener, so onMusicSelected receives
        // upload requests.
        musicAdapter.setListener(this);
        mMusicRecyclerView.setAdapter(musicAdapter);
        musicAdapter.setOnItemClickListener(this);
        presenter.getLocalMusicList();
    }

    private void playMusic(String musicPath) {
        // An empty path leaves the player untouched, although onItemClick has already marked the
        // bean as playing.
        if (StringUtils.isEmpty(musicPath)) return;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Pause and reset return the shared player to the idle state, so a new data source can be
        // set while a previous track may still be playing.
        mediaPlayer.pause();
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(musicPath);
            // Preparation is asynchronous; playback starts only in onPrepared, so this method
            // returns before any sound begins.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    MLog.w("playMusic error");
                    return true;
                }
            });
        } catch (IOException e) {
            MLog.e("MediaPlayer play music error: " + e.getMessage());
        }
    }

    @Override
    protected Class<LocalMusicSelectPresenter> getPresenterClass() {
        return LocalMusicSelectPresenter.class;
    }

    @Override
    protected Class<MusicListView> getViewClass() {
        return MusicListView.class;
    }

    @Override
    public void onMusicSelected(final MusicBean music) {
        StatisticsUtil.logEvent("click", -20683L, 50, 0, "", "");
        // Only a track that is not uploaded yet may be uploaded
        if (music.getUploadStatus() != 0) return;

        // Status 1 marks the upload as in progress, so another tap on the same track returns at
        // the check above until the status drops back to 0.
        music.setUploadStatus(1);
        musicAdapter.notifyDataSetChanged();
        showLoadingDialog();
        // The upload runs on a pool thread, off the main thread.
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // Uploader callbacks and the catch blocks run off the main thread, so every UI and
                // bean update is posted to this main-looper handler.
                final Handler handler = new Handler(Looper.getMainLooper());
                ImageUploader imageUploader = new ImageUploader(getApplicationContext());
                try {
                    imageUploader.uploadMusic(music, new ImageUploader.UploadCallback() {
                        @Override
                        public void onFailed() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                    UiUtils.showToast(getApplicationContext(), R.string.album_music_upload_failed);
                                    // Failure puts the status back to 0, so the track can be
                                    // selected again.
                                    music.setUploadStatus(0);
                                    musicAdapter.notifyDataSetChanged();
                                }
                            });
                        }

                        @Override
                        public void onSuccess() {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    hideLoadingDialog();
                                    UiUtils.showToast(getApplicationContext(), R.string.album_music_upload_success);
                                    // Status 2 marks the track as uploaded; later selections
                                    // return early at the status check.
                                    music.setUploadStatus(2);
                                    musicAdapter.notifyDataSetChanged();

                                    // Posts a MusicUploadedEvent on the default EventBus for any
                                    // registered subscriber.
                                    EventBus.getDefault().post(new MusicUploadedEvent());
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    // JSON and IO errors thrown by uploadMusic take the same path as onFailed:
                    // hide the dialog, show the failure toast and reset the status to 0.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            UiUtils.showToast(getApplicationContext(), R.string.album_music_upload_failed);
                            music.setUploadStatus(0);
                            musicAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoadingDialog();
                            UiUtils.showToast(getApplicationContext(), R.string.album_music_upload_failed);
                            music.setUploadStatus(0);
                            musicAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}

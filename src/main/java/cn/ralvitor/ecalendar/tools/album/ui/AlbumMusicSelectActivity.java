/*
 * Loads the album music list from the backend and shows it under a synthetic "match" entry with id
 * -1. The track whose id equals the incoming id is marked as selected. Each load shows the loading
 * view first and ends in either the adapter's new data or the error view. A retry click or a
 * MusicUploadedEvent repeats the same load. Picking a track posts a MusicSelectEvent carrying the
 * caller's tag and closes the screen. The EventBus registration made in onCreate and the requests
 * sent under tag are both released in onDestroy.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.BaseNetBean;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.tools.album.component.adapter.MusicListAdapter;
import cn.ralvitor.ecalendar.tools.album.component.event.MusicSelectEvent;
import cn.ralvitor.ecalendar.tools.album.component.event.MusicUploadedEvent;

/**
 * The album's music: the match entry, then the backend's tracks (the user's uploaded ones among
 * them); the one in use ("extra_music_id") is marked. "Use" posts the track with the caller's
 * "extra_music_from" and closes; the bar's right text opens the phone's tracks for upload.
 */
public class AlbumMusicSelectActivity extends EFragmentActivity implements MusicListAdapter.OnMusicSelectListener, LoadingView.LoadingListener {
    /**
     * Joins a fixed prefix with this instance's string form, so that the cancel in onDestroy
     * targets the requests made by this screen.
     */
    private final String tag = "album_music" + toString();
    private MusicListAdapter mAdapter;
    private LoadingView mLoadingView;
    private long mMusicId;
    private int mFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_music);
        // Defaults to -1, the synthetic match entry's id, so with no extra the match entry is the
        // one marked selected.
        mMusicId = getIntent().getLongExtra("extra_music_id", -1);
        // Not read here; it is handed back unchanged in MusicSelectEvent so the receiver can tell
        // which caller asked, and it is -1 when absent.
        mFrom = getIntent().getIntExtra("extra_music_from", -1);
        findViewById(R.id.tool_bar_left_img).setOnClickListener(v -> close());
        TextView rightTxt = (TextView) findViewById(R.id.tool_bar_right_txt);
        rightTxt.setText(R.string.album_music_local);
        rightTxt.setVisibility(View.VISIBLE);
        // No result is awaited from the local picker; this list reloads only when a
        // MusicUploadedEvent arrives.
        rightTxt.setOnClickListener(v -> startActivity(new Intent(this, LocalMusicSelectActivity.class)));
        mLoadingView = (LoadingView) findViewById(R.id.music_error_view);
        mLoadingView.setClicklistener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.music_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MusicListAdapter(new ArrayList<MusicBean>());
        mAdapter.setListener(this);
        recyclerView.setAdapter(mAdapter);
        // Registered before the first load so that an upload event arriving during it still
        // triggers a reload; this must stay paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        requestMusic();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops pending requests so their callbacks do not reach the loading view or adapter after
        // the screen is gone.
        NetRequest.cancel(tag, this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MusicUploadedEvent event) {
        // Repeats the whole load, rebuilding the match entry and the selection marks rather than
        // patching the list.
        requestMusic();
    }

    @Override
    public void onMusicSelected(MusicBean bean) {
        // Posted before close, carrying the mFrom value received at start.
        EventBus.getDefault().post(new MusicSelectEvent(mFrom, bean));
        close();
    }

    @Override
    public void onRetryClick() {
        requestMusic();
    }

    private void requestMusic() {
        // Every load path (first load, retry, upload event) resets the screen to the loading state
        // before the request goes out.
        mLoadingView.showLoading();
        HashMap<String, String> params = new HashMap<>();
        NetworkManager.addCommonParams(this, params);
        NetRequest.get(tag, this, ApiUrls.ALBUM_MUSIC_LIST_URL, params, MusicListBean.class,
                new NetRequest.NetCallback<MusicListBean>() {
                    @Override
                    public void onSuccess(MusicListBean result) {
                        // A missing body, any status other than 1000, or a null track list all
                        // show the error view, and the adapter keeps its old data.
                        if (result == null || result.status != 1000 || result.data == null) {
                            mLoadingView.showError();
                            return;
                        }
                        List<MusicBean> list = new ArrayList<>();
                        // The match entry is always placed first, ahead of the backend's tracks.
                        MusicBean match = new MusicBean();
                        match.setId(-1);
                        match.setMatch(true);
                        list.add(match);
                        list.addAll(result.data);
                        // Selection is by id only. With mMusicId 7, only tracks with id 7 are
                        // marked. With an id that no track has, nothing is marked, and duplicate
                        // ids would be marked together.
                        for (MusicBean music : list) {
                            music.setSelected(music.getId() == mMusicId);
                        }
                        mLoadingView.hideLoading();
                        // Replaces the whole adapter list, so the match entry is never repeated
                        // across reloads.
                        mAdapter.setNewData(list);
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        mLoadingView.showError();
                    }
                });
    }

    /**
     * Passed as the parse target to NetRequest.get; its data field holds the backend's tracks.
     */
    private static class MusicListBean extends BaseNetBean {
        List<MusicBean> data;
    }
}

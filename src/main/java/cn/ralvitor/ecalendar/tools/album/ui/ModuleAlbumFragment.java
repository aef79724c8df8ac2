/*
 * Shows the template and music chosen for an album, plus a horizontal row of recommended
 * templates, as the view side of ModuleAlbumPresenter. Taps on the music or template rows go to
 * the presenter, which opens the select screens through openMusicSelect and openModuleSelect. The
 * choices come back as EventBus events that update the labels, pass the choice to the presenter
 * and post an AlbumRefreshEvent. A tapped recommended card opens AlbumPreviewActivity with request
 * code 257, and an OK result with that code goes to handleHotModuleSelect. The root view is
 * inflated once and reused when the view is recreated.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.bean.net.album.MusicBean;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.common.component.widget.decoration.SpaceItemDecoration;
import cn.ralvitor.ecalendar.tools.album.presenter.ModuleAlbumPresenter;
import cn.ralvitor.ecalendar.tools.album.view.ModuleAlbumView;
import cn.ralvitor.ecalendar.tools.album.component.event.MusicSelectEvent;
import cn.ralvitor.ecalendar.tools.album.component.event.ModuleSelectEvent;
import cn.ralvitor.ecalendar.tools.album.component.event.AlbumRefreshEvent;
import cn.ralvitor.ecalendar.tools.album.component.adapter.HotModuleAdapter;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModuleAlbumFragment extends BaseMvpFragment<ModuleAlbumPresenter, ModuleAlbumView>
        implements BaseRecyclerAdapter.BaseCardListener, ModuleAlbumView {

    @BindView(R.id.module_module_name_txt)
    TextView mModuleNameTxt;
    @BindView(R.id.module_music_name_txt)
    TextView mMusicNameTxt;
    @BindView(R.id.add_recommend_title_txt)
    TextView mRecommendTitleTxt;
    @BindView(R.id.add_recommend_recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Cached root view; the bindings, EventBus registration and recycler setup happen only on its
     * first inflate.
     */
    private View rootView;
    /**
     * Holds the recommended templates; its whole data list is sent to the preview screen.
     */
    private HotModuleAdapter hotModuleAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is built once and reused; detach it from its old parent before returning it again
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_album_module, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            setupRecyclerView();
        } else {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 257 is the request code openPreview uses, so only an OK result from the preview reaches
        // the presenter.
        if (Activity.RESULT_OK == resultCode && 257 == requestCode) {
            mPresenter.handleHotModuleSelect();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters once, matching the single registration made on the first inflate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MusicSelectEvent event) {
        // Only selections started from this fragment are taken: openMusicSelect sends 256 as the
        // from extra.
        if (event.getFrom() == 256) {
            showMusicName(event.getMusic());
            mPresenter.handleMusicSelect(event.getMusic());
            // Both music and template changes post AlbumRefreshEvent after the presenter has
            // received the new choice.
            EventBus.getDefault().post(new AlbumRefreshEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModuleSelectEvent event) {
        showModuleName(event.getModule());
        mPresenter.handleModuleSelect(event.getModule());
        EventBus.getDefault().post(new AlbumRefreshEvent());
    }

    @Override
    public void showRecommendModules(List<ModuleBean> recommendList) {
        mRecommendTitleTxt.setVisibility(View.VISIBLE);
        // The recommend title becomes visible together with the data.
        hotModuleAdapter.setData(recommendList);
    }

    @OnClick(R.id.module_music_click_layout)
    public void onMusicLayoutClick() {
        mPresenter.handleMusicClick();
    }

    @OnClick(R.id.module_select_click_layout)
    public void onModuleLayoutClick() {
        mPresenter.handleModuleClick();
    }

    @Override
    public void openMusicSelect(long id) {
        Intent intent = new Intent(getActivity(), AlbumMusicSelectActivity.class);
        intent.putExtra("extra_music_id", id);
        intent.putExtra("extra_music_from", 256);
        startActivity(intent);
    }

    @Override
    public void openModuleSelect(long id) {
        Intent intent = new Intent(getActivity(), AlbumModuleSelectActivity.class);
        intent.putExtra("extra_module_id", id);
        startActivity(intent);
    }

    @Override
    public void showModuleName(ModuleBean moduleBean) {
        // An id of -1 shows the fixed match title instead of a name; showMusicName applies the
        // same rule to music.
        if (moduleBean.getId() == -1) {
            mModuleNameTxt.setText(R.string.album_module_match_title);
        } else {
            mModuleNameTxt.setText(moduleBean.getName());
        }
    }

    @Override
    public void showMusicName(MusicBean musicBean) {
        if (musicBean.getId() == -1) {
            mMusicNameTxt.setText(R.string.album_music_match_title);
        } else {
            mMusicNameTxt.setText(musicBean.getName());
        }
    }

    @Override
    public void onCardClick(View view, int position) {
        openPreview(view, position);
    }

    @Override
    public void openPreview(View view, int clickPosition) {
        // Returns early when the fragment is not attached, since the intent needs the host
        // activity.
        if (!isAdded()) return;

        Intent intent = new Intent(getActivity(), AlbumPreviewActivity.class);
        Bundle bundle = new Bundle();
        // The adapter's list is passed as Serializable along with the tapped position, and the
        // from extra carries 257, the same value used as the request code.
        bundle.putSerializable("moduleList", (Serializable) hotModuleAdapter.getData());
        intent.putExtra("position", clickPosition);
        intent.putExtra("from", 257);
        intent.putExtras(bundle);
        startActivityForResult(intent, 257);
    }

    /**
     * Both getters return the presenter's current choice, so the host can read the selection.
     */
    public MusicBean getSelectedMusic() {
        return mPresenter.getCurrentMusicBean();
    }

    public ModuleBean getSelectedModule() {
        return mPresenter.getCurrentModuleBean();
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.common_len_15px),
                0
        ));
        hotModuleAdapter = new HotModuleAdapter(getActivity());
        hotModuleAdapter.setCardListener(this);
        mRecyclerView.setAdapter(hotModuleAdapter);

        // Both presenter calls come after the adapter is set, so callbacks such as
        // showRecommendModules find it in place; initHotModule runs before handleInit.
        mPresenter.initHotModule();
        mPresenter.handleInit();
    }

    @Override
    protected Class<ModuleAlbumPresenter> getPresenterClass() {
        return ModuleAlbumPresenter.class;
    }

    @Override
    protected Class<ModuleAlbumView> getViewClass() {
        return ModuleAlbumView.class;
    }
}

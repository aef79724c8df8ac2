/*
 * Hosts the album creation flow by swapping a new-album page and an edit-album page as child
 * fragments inside the content layout. onCreateView inflates and binds the root view once and
 * registers for bus events, then initPage picks the first page. That choice depends on whether
 * AlbumManager already holds pictures and on the showPicSelect argument. When an AlbumEvent
 * arrives and the stored setting still allows it, showGuide anchors a GuideLayout to the host
 * activity's confirm text, adds it over the activity content and turns the setting off so the
 * guide is not shown again.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.tools.album.AlbumManager;
import cn.ralvitor.ecalendar.tools.album.AlbumSession;
import cn.ralvitor.ecalendar.tools.album.presenter.AddAlbumPresenter;
import cn.ralvitor.ecalendar.tools.album.view.AddAlbumView;
import cn.ralvitor.ecalendar.tools.album.component.event.AlbumEvent;
import cn.ralvitor.ecalendar.tools.album.component.widget.guide.GuideItem;
import cn.ralvitor.ecalendar.tools.album.component.widget.guide.GuideLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddAlbumFragment extends BaseMvpFragment<AddAlbumPresenter, AddAlbumView> implements AddAlbumView, NewAlbumFragment.NewAlbumListener {
    @BindView(R.id.add_album_content_layout)
    LinearLayout mContentLayout;

    private NewAlbumFragment newAlbumFragment;
    private EditAlbumFragment editAlbumFragment;
    /**
     * 0 while the new-album page is current, 1 while the edit page is; initPage reads it before
     * either show method has run, so it is still 0 there.
     */
    private int mode;
    /**
     * Kept across view recreation so the page is inflated, bound and initialised once per fragment
     * instance.
     */
    private View rootView;
    private boolean adjustMode;
    private SettingsManager2 settings;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates, binds, registers with the bus and builds the page. Later calls
        // detach the cached view from its old parent first, because a view with a parent cannot be
        // added to the new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_add_album, container, false);
            ButterKnife.bind(this, rootView);
            EventBus.getDefault().register(this);
            initPage();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the single register call in onCreateView, so the fragment stops getting
        // AlbumEvents once it is destroyed.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AlbumEvent event) {
        // The confirm text lives in the host activity, not this fragment's view. The guide needs
        // that view, an attached fragment and the setting still on.
        TextView view = (TextView) getActivity().findViewById(R.id.ugc_add_ok_txt);
        if (view != null && isAdded() && settings.isShowAddAlbumGuide()) {
            showGuide(view);
        }
    }

    /**
     * Reuses one NewAlbumFragment and sets its listener only when creating it. The page is tagged
     * "0" and pushed on the back stack, and commitAllowingStateLoss avoids an exception when the
     * state is already saved.
     */
    public void showNewAlbumPage() {
        mode = 0;
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (newAlbumFragment == null) {
            newAlbumFragment = new NewAlbumFragment();
            newAlbumFragment.setListener(this);
        }
        transaction.replace(R.id.add_album_content_layout, newAlbumFragment, String.valueOf(0));
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }


    /**
     * Each call gives the reused edit fragment a fresh argument bundle with both flags before
     * replacing the content under tag "1".
     */
    public void showEditAlbumPage(boolean showPicSelect, boolean adjustMode) {
        mode = 1;

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (editAlbumFragment == null) {
            editAlbumFragment = new EditAlbumFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("showPicSelect", showPicSelect);
        bundle.putBoolean("isAdjustMode", adjustMode);
        editAlbumFragment.setArguments(bundle);
        transaction.replace(R.id.add_album_content_layout, editAlbumFragment, String.valueOf(1));
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onEditAlbum(boolean showPicSelect) {
        showEditAlbumPage(showPicSelect, false);
    }


    /**
     * Decides the first page. With pictures already in AlbumManager, it opens the edit page with
     * the given flags and restores the session. Otherwise, showPicSelect true resets AlbumManager
     * and opens the edit page with picture selection on. Otherwise it opens the page matching
     * mode, which is the new-album page on first run.
     */
    private void initPage() {
        settings = SettingsManager2.getInstance(getActivity());
        boolean showPicSelect = false;
        if (getArguments() != null) {
            showPicSelect = getArguments().getBoolean("showPicSelect");
            adjustMode = getArguments().getBoolean("isAdjustMode");
        }
        // Existing pictures take priority over the arguments; the session is restored after the
        // edit page transaction is committed.
        if (AlbumManager.getInstance().getPictures().size() > 0) {
            showEditAlbumPage(showPicSelect, adjustMode);
            AlbumSession.getInstance().restore();
            return;
        }
        if (showPicSelect) {
            AlbumManager.getInstance().reset();
            showEditAlbumPage(true, false);
        } else {
            if (mode == 0) {
                showNewAlbumPage();
            } else if (mode == 1) {
                showEditAlbumPage(false, false);
            }
        }
    }

    @Override
    protected Class<AddAlbumPresenter> getPresenterClass() {
        return AddAlbumPresenter.class;
    }

    @Override
    protected Class<AddAlbumView> getViewClass() {
        return AddAlbumView.class;
    }

    /**
     * The hand animation moves from -20,50 to 20,-20 pixels in 500 ms, then reverses without end.
     * The items are added in list order, so the submit view lies above the hand and the hand above
     * the dots. Only the hand has an animation, so it is the only guide step. The confirm text is
     * the anchor with pass-through on, so touching it hides the overlay without consuming the
     * touch.
     */
    private void showGuide(TextView rightTxt) {
        TranslateAnimation translateAnimation = new TranslateAnimation(-20, 20, 50, -20);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setDuration(500);

        List<GuideItem> items = new ArrayList<>();
        GuideItem item1 = new GuideItem(getActivity())
                .setDirection(GuideItem.GuideDirection.LEFT)
                .setLayout(R.layout.layout_guide_threedot_2)
                .setMargins(getResources().getDimension(R.dimen.common_len_26px), 0
                        , 0, getResources().getDimension(R.dimen.common_len_26px));
        GuideItem item = new GuideItem(getActivity())
                .setDirection(GuideItem.GuideDirection.LEFT)
                .setLayout(R.layout.layout_guide_hand3)
                .setAnimation(translateAnimation)
                .setMargins(0, 0, getResources().getDimension(R.dimen.common_len_58px), 0);
        GuideItem item2 = new GuideItem(getActivity())
                .setDirection(GuideItem.GuideDirection.BOTTOM)
                .setLayout(R.layout.layout_guide_submit)
                .setMargins(0, getResources().getDimension(R.dimen.common_len_170px)
                        , getResources().getDimension(R.dimen.common_len_130px), 0);
        items.add(item1);
        items.add(item);
        items.add(item2);
        GuideLayout guideLayout = new GuideLayout(getActivity(), items, rightTxt, true);
        guideLayout.setType(GuideLayout.HighlightShape.ROUNDRECTF);
        guideLayout.setConner((int) getResources().getDimension(R.dimen.common_len_30px));
        ViewGroup contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        // The overlay is new, so it has no parent on this path. Turning the setting off in the
        // same step means later AlbumEvents skip showGuide.
        if (guideLayout.getParent() == null) {
            contentView.addView(guideLayout);
            settings.setShowAddAlbumGuide(false);
        }
    }
}

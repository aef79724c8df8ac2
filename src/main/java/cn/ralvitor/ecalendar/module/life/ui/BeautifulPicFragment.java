/*
 * Shows a presenter-driven gallery in a ViewFlipper. initData asks the presenter to load, and the
 * presenter answers through showTimeGallery, appendTimeGallery or showLoadFailed. Each picture
 * becomes a full-size ETNetworkImageView child, and the empty layout follows whether the flipper
 * has any children. The host controls flipping with pausePics, resumePics and releasePics, and the
 * shown page with setCurrentScreen. Drags go to the MainBgViewContainer, not to the flipper.
 */
package cn.ralvitor.ecalendar.module.life.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import butterknife.ButterKnife;
import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.module.life.component.widget.MainBgViewContainer;
import cn.ralvitor.ecalendar.module.life.presenter.HomeTimeGalleryPresenter;
import cn.ralvitor.ecalendar.module.life.view.HomeTimeGalleryView;

/**
 * The pictures that drop down over the main page, one screen each, flipping by themselves.
 * Dragging them sideways moves the MainBgViewContainer; far enough opens BeautifulPicActivity.
 */
public class BeautifulPicFragment extends BaseMvpFragment<HomeTimeGalleryPresenter, HomeTimeGalleryView> implements HomeTimeGalleryView {
    ViewFlipper mViewFlipper;
    TextView mBackTxt;
    MainBgViewContainer mMainBgView;
    RelativeLayout mEmptyLayout;

    /**
     * Tells BaseMvpFragment which presenter class to create for this fragment.
     */
    @Override
    protected Class<HomeTimeGalleryPresenter> getPresenterClass() {
        return HomeTimeGalleryPresenter.class;
    }

    @Override
    protected Class<HomeTimeGalleryView> getViewClass() {
        return HomeTimeGalleryView.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beautiful_pic, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        mPresenter.initTimeGallery(getActivity());
    }

    @Override
    public void showTimeGallery(ArrayList<LifeTimeMainBgBean> beautifulPicBeans) {
        // Replaces rather than adds: old pictures are removed, then the new list goes through the
        // append path.
        mViewFlipper.removeAllViews();
        appendTimeGallery(beautifulPicBeans);
    }

    @Override
    public void appendTimeGallery(ArrayList<LifeTimeMainBgBean> beautifulPicBeans) {
        // An empty list adds nothing; the empty layout then shows only if no earlier pictures
        // remain.
        for (LifeTimeMainBgBean bean : beautifulPicBeans) {
            ETNetworkImageView image = new ETNetworkImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.loadImage(bean.imageUrl, R.drawable.blank);
            mViewFlipper.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Visible only when the flipper has no pictures at all, e.g. after showTimeGallery with an
        // empty list.
        mEmptyLayout.setVisibility(mViewFlipper.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showLoadFailed() {
        // A failure after pictures were shown keeps them and leaves the empty layout as it was.
        if (mViewFlipper.getChildCount() == 0) {
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void pausePics() {
        mViewFlipper.stopFlipping();
    }

    public void resumePics() {
        // With one picture, flipping would change nothing, so it starts only with two or more.
        if (mViewFlipper.getChildCount() > 1) {
            mViewFlipper.startFlipping();
        }
    }

    public void releasePics() {
        // Flipping stops first, then the children are removed, leaving the flipper empty and
        // still.
        mViewFlipper.stopFlipping();
        mViewFlipper.removeAllViews();
    }

    public void setCurrentScreen(int screenIndex) {
        scrollToPage(screenIndex);
    }

    /** alpha from 0 (clear) to 255 (opaque). */
    public void setBgAlpha(int alpha) {
        // Float division keeps fractions: 128 gives about 0.5, 255 gives 1.
        mViewFlipper.setAlpha(alpha / 255f);
    }

    /**
     * Moves the pictures sideways with a drag (x is the drag's distance); settles them back when
     * the drag ends (x 0). Always consumes the drag.
     */
    public boolean handleDrag(float x, float y) {
        // x is compared exactly with 0, so only a drag reported at exactly 0 settles; y is not
        // used.
        if (x == 0) {
            mMainBgView.settle();
        } else {
            // The cast truncates toward zero, so 12.7 becomes 12 and -3.9 becomes -3.
            mMainBgView.scrollToOffset((int) x, 0);
        }
        return true;
    }

    public boolean isAnimating() {
        // Reports whether automatic flipping is running, as started by resumePics.
        return mViewFlipper.isFlipping();
    }

    public void scrollToPage(int page) {
        // Out-of-range pages, including every page when the flipper is empty, are ignored.
        if (page >= 0 && page < mViewFlipper.getChildCount()) {
            mViewFlipper.setDisplayedChild(page);
        }
    }
}

/*
 * Shows the time gallery's pictures in a list backed by mPictures, which the presenter fills
 * through the view callbacks: initData asks for the first pictures, showTimeGallery replaces the
 * list and appendTimeGallery adds to it. When scrolling stops with the last row in view, the next
 * request goes to the presenter. The empty-text view appears when the list is empty after an
 * update, and shows the connection failure when a load fails with nothing shown.
 */
package cn.ralvitor.ecalendar.module.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.common.component.ui.BaseMvpFragment;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.module.life.presenter.HomeTimeGalleryPresenter;
import cn.ralvitor.ecalendar.module.life.view.HomeTimeGalleryView;

/**
 * The time gallery as a list of pictures: the cached page first, then the backend's pages, the
 * next one asked for when the list is scrolled to its end.
 */
public class PicFragment extends BaseMvpFragment<HomeTimeGalleryPresenter, HomeTimeGalleryView> implements HomeTimeGalleryView {
    private final ArrayList<LifeTimeMainBgBean> mPictures = new ArrayList<>();
    private PictureAdapter mAdapter;
    private TextView mEmptyText;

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
        View view = inflater.inflate(R.layout.fragment_pic_list, container, false);
        ListView listView = (ListView) view.findViewById(R.id.pic_list);
        mEmptyText = (TextView) view.findViewById(R.id.empty_txt);
        mAdapter = new PictureAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Asks for more only when scrolling has stopped and the last row is visible; with
                // 20 pictures, last visible position 19 triggers it and 18 does not. An empty list
                // never triggers, so the first pictures must come from initData.
                if (scrollState == SCROLL_STATE_IDLE && !mPictures.isEmpty()
                        && view.getLastVisiblePosition() == mPictures.size() - 1) {
                    mPresenter.requestTimeGallery(getActivity(), false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }

    @Override
    public void initData() {
        mPresenter.initTimeGallery(getActivity());
    }

    @Override
    public void showTimeGallery(ArrayList<LifeTimeMainBgBean> beautifulPicBeans) {
        // Clearing first and reusing appendTimeGallery keeps the empty-text and adapter update in
        // one place.
        mPictures.clear();
        appendTimeGallery(beautifulPicBeans);
    }

    @Override
    public void appendTimeGallery(ArrayList<LifeTimeMainBgBean> beautifulPicBeans) {
        mPictures.addAll(beautifulPicBeans);
        // Before onCreateView there is no adapter; the pictures are still kept, and the adapter
        // made later reads them from mPictures.
        if (mAdapter != null) {
            mEmptyText.setVisibility(mPictures.isEmpty() ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadFailed() {
        // Pictures already shown stay, and the failure text appears only when there is nothing to
        // show.
        if (mEmptyText != null && mPictures.isEmpty()) {
            mEmptyText.setText(R.string.connectServerFailed);
            mEmptyText.setVisibility(View.VISIBLE);
        }
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPictures.size();
        }

        @Override
        public Object getItem(int position) {
            return mPictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates only otherwise; the
            // image is loaded on every call, so a reused row gets this position's picture.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_list, parent, false);
            }
            ((ETNetworkImageView) convertView.findViewById(R.id.pic_img)).loadImage(mPictures.get(position).imageUrl, R.drawable.blank);
            return convertView;
        }
    }
}

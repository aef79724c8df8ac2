/*
 * Keeps one comment list that the adapter shares, so each load clears and refills it and then
 * notifies the adapter. The first onPageSelected starts a load, and refreshComments loads again at
 * any time. The loaded flag keeps later selections from reloading unless the last load failed.
 */
package cn.ralvitor.ecalendar.know.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.bean.gson.know.KnowCommentItemBean;
import cn.ralvitor.ecalendar.bean.gson.know.KnowCommentResultBean;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.know.data.KnowCommentUnit;

/**
 * The comments of a course, loaded when the tab is first shown and again on a CommentRefreshEvent.
 */
public class KnowCommentFragment extends Fragment {
    private long mItemId;
    private final ArrayList<KnowCommentItemBean> mComments = new ArrayList<>();
    private KnowCommentAdapter mAdapter;
    private TextView mEmptyText;
    private boolean mLoaded;
    private final KnowCommentUnit mLoader = new KnowCommentUnit();

    public static KnowCommentFragment newInstance(long itemId) {
        KnowCommentFragment fragment = new KnowCommentFragment();
        fragment.mItemId = itemId;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_know_comment, container, false);
        mEmptyText = (TextView) root.findViewById(R.id.tv_comment_empty);
        mAdapter = new KnowCommentAdapter(getActivity(), 1);
        // The adapter holds this same list, so the callbacks below only change it and notify.
        mAdapter.setData(mComments);
        ((ListView) root.findViewById(R.id.lv_know_comment)).setAdapter(mAdapter);
        return root;
    }

    public void setData(KnowArtsItemDetailsBean details) {
        if (details != null && details.data != null) {
            // Only the id changes; the comments are not reloaded here.
            mItemId = details.data.id;
        }
    }

    public void onPageSelected() {
        if (!mLoaded) {
            refreshComments();
        }
    }

    public void refreshComments() {
        // With no activity, nothing is requested and the loaded flag stays as it was.
        if (getActivity() == null) {
            return;
        }
        // Set before the answer arrives, so selecting the tab again in the meantime starts no
        // second request.
        mLoaded = true;
        mLoader.loadComments(getActivity(), 1, mItemId, new NetUnit.CommentRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                mComments.clear();
                mComments.addAll(((KnowCommentResultBean) result).data.content);
                showComments();
            }

            @Override
            public void onEmpty(Object result) {
                mComments.clear();
                showComments();
            }

            @Override
            public void onFail(Object result) {
                // On failure the flag is reset so the next onPageSelected retries, and whatever
                // comments were shown stay.
                mLoaded = false;
                showComments();
            }
        });
    }

    private void showComments() {
        // Before the view exists the list is still updated, and it is shown when onCreateView
        // attaches it.
        if (mAdapter == null) {
            return;
        }
        mAdapter.notifyDataSetChanged();
        mEmptyText.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.GONE);
    }
}

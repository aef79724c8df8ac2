/*
 * Lists a course's sections through SectionAdapter and opens the chosen one in
 * KnowClassDetailActivity. setData hands the course to the adapter, which decides whether the
 * course counts as bought and labels each section as try or lock. Opening a section that is not
 * open shows a toast. Otherwise the activity gets the section id, the topic id and the whole
 * section list as JSON with the chosen position.
 */
package cn.ralvitor.ecalendar.know.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.bean.gson.know.TransSectionsBean;
import cn.ralvitor.ecalendar.bean.gson.know.TransSectionsDataBean;
import cn.ralvitor.ecalendar.know.home.KnowClassDetailActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * The sections of a course. A bought course opens every section; an unbought one only those that
 * can be tried, the others are locked.
 */
public class KnowSectionFragment extends Fragment {
    /**
     * Created with the fragment, so setData may run before the view exists; the list view picks up
     * the adapter's data when it is created.
     */
    public SectionAdapter sectionAdapter = new SectionAdapter();
    private long mTopicId;

    public static KnowSectionFragment newInstance(long topicId) {
        KnowSectionFragment fragment = new KnowSectionFragment();
        fragment.mTopicId = topicId;
        Bundle args = new Bundle();
        args.putLong("topic_id", topicId);
        // The topic id is also put in the arguments, which onCreateView reads, so the id survives
        // the fragment being recreated.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) mTopicId = getArguments().getLong("topic_id");
        ListView listView = new ListView(getActivity());
        listView.setId(R.id.lv_know_section);
        listView.setAdapter(sectionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openSection(position);
            }
        });
        return listView;
    }

    public void setData(KnowArtsItemDetailsBean details) {
        // details must not be null; a null data field gives an empty list that is treated as
        // bought.
        sectionAdapter.setData(details.data);
    }

    public void onPageSelected() {
        sectionAdapter.notifyDataSetChanged();
    }

    private void openSection(int position) {
        Activity activity = getActivity();
        // The list has no header rows, so the clicked position is the section index.
        ArticleBean section = sectionAdapter.mSections.get(position);
        if (!sectionAdapter.isOpen(section)) {
            UiUtils.showToast(activity, R.string.know_section_locked);
            return;
        }
        Intent intent = new Intent(activity, KnowClassDetailActivity.class);
        intent.putExtra("item_id", section.id);
        intent.putExtra("topic_id", mTopicId);
        TransSectionsBean sections = sectionAdapter.getTransSectionsBean();
        // The chosen index travels with the whole list, so the detail page knows which section it
        // starts at.
        sections.current_position = position;
        intent.putExtra("str_content", TransSectionsBean.toJson(sections));
        activity.startActivity(intent);
    }

    public static class SectionAdapter extends BaseAdapter {
        private ArrayList<ArticleBean> mSections = new ArrayList<>();
        private boolean mBought;

        void setData(ArticleBean course) {
            // Uses the course's own list; a missing course or section list gives an empty one.
            mSections = course != null && course.arts != null ? course.arts.content : new ArrayList<ArticleBean>();
            // The course counts as bought when there is no course or trade info, when buy_status
            // is not 0, or when the price is not above 0. For example, buy_status 0 with a
            // positive price is unbought, so only sections with can_try 1 open, while buy_status 0
            // with price 0 opens all sections.
            mBought = course == null || course.trade == null || course.trade.buy_status != 0 || course.trade.price <= 0;
            notifyDataSetChanged();
        }

        boolean isOpen(ArticleBean section) {
            return mBought || section.can_try == 1;
        }

        /** The sections as the section page takes them. */
        public TransSectionsBean getTransSectionsBean() {
            TransSectionsBean bean = new TransSectionsBean();
            for (ArticleBean section : mSections) {
                TransSectionsDataBean item = new TransSectionsDataBean();
                item.id = section.id;
                item.section_type = section.section_type;
                // A section without content gets an empty title.
                item.title = section.content != null ? section.content.title : "";
                bean.dataList.add(item);
            }
            return bean;
        }

        @Override
        public int getCount() {
            return mSections.size();
        }

        @Override
        public Object getItem(int position) {
            return mSections.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_know_section, parent, false);
            }
            ArticleBean section = mSections.get(position);
            ((TextView) convertView.findViewById(R.id.tv_section_title))
                    .setText(section.content != null ? section.content.title : "");
            TextView state = (TextView) convertView.findViewById(R.id.tv_section_state);
            // A bought course shows no label; otherwise each row says try or lock.
            if (mBought) {
                state.setText("");
            } else {
                state.setText(section.can_try == 1 ? R.string.know_section_try : R.string.know_section_lock);
            }
            return convertView;
        }
    }
}

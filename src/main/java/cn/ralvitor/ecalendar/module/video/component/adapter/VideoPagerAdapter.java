/*
 * Backs a ViewPager with an in-memory list of VideoPlayFragment pages, kept in the order they were
 * added, and returns the list element for each page position.
 */
package cn.ralvitor.ecalendar.module.video.component.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.ralvitor.ecalendar.module.video.ui.VideoPlayFragment;

import java.util.ArrayList;

public class VideoPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<VideoPlayFragment> fragments = new ArrayList<>();

    public VideoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Does not call notifyDataSetChanged, which ViewPager requires after getCount changes, so
     * adding to an attached pager needs that call too.
     */
    public void addFragment(VideoPlayFragment fragment) {
        fragments.add(fragment);
    }

    public boolean hasFragments() {
        return fragments != null && !fragments.isEmpty();
    }

    public ArrayList<VideoPlayFragment> getFragments() {
        return fragments;
    }

    public VideoPlayFragment getFragment(int position) {
        // Throws IndexOutOfBoundsException outside 0 to getCount()-1.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }
}

/*
 * Pages a list of fragments with an array of tab titles, which are set separately. setFragments
 * replaces the list and notifies the pager, while titles are read only when a tab asks for one.
 */
package cn.ralvitor.ecalendar.tools.life.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a course (details, sections, comments) with their tab titles.
 */
public class KnowPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String[] mTitles = new String[0];

    public KnowPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
    }

    public void setFragments(ArrayList<Fragment> fragments) {
        mFragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of the titles get an empty title, so three fragments with two
        // titles leave the third tab blank.
        return position < mTitles.length ? mTitles[position] : "";
    }
}

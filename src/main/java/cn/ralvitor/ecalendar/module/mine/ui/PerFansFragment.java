package cn.ralvitor.ecalendar.module.mine.ui;

import android.support.v4.app.Fragment;

/**
 * The follows (page type 1) or fans (2) tab of the user homepage. Its list is not written yet;
 * the page is empty.
 */
public class PerFansFragment extends Fragment {
    private int pageType;

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}

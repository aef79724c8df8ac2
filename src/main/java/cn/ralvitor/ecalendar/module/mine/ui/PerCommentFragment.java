package cn.ralvitor.ecalendar.module.mine.ui;

import android.support.v4.app.Fragment;

/**
 * The comments tab of the user homepage (PerHomepageActivity's first page). Its list is not
 * written yet; the page is empty.
 */
public class PerCommentFragment extends Fragment {
}

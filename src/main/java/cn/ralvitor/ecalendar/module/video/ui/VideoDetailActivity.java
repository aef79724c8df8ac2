package cn.ralvitor.ecalendar.module.video.ui;

import android.os.Bundle;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * The play screen: the video channels (VideoTabFragment) over the whole screen, with a close button;
 * the recommended channel starts from the extras it was opened with (video_position, video_type and
 * video_from for a list handed over through the video cache, or video_id for one video).
 */
public class VideoDetailActivity extends EFragmentActivity {
    FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
        ButterKnife.bind(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.video_parent_layout, VideoTabFragment.newInstance()).commit();
        }
    }
}

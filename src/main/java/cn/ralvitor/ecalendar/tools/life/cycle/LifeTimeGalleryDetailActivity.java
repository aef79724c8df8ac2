package cn.ralvitor.ecalendar.tools.life.cycle;

import android.os.Bundle;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.module.main.fragment.PicFragment;

/**
 * The time gallery, opened from the gallery picture of a page (the int extra "from": 1 the today
 * list): the pictures of the gallery, page after page.
 */
public class LifeTimeGalleryDetailActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beautiful_pic_list);
        ((android.widget.TextView) findViewById(R.id.tool_bar_title_txt)).setText(R.string.time_gallery_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.pic_layout, new PicFragment()).commit();
        }
    }
}

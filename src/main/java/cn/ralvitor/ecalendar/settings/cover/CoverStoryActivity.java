package cn.ralvitor.ecalendar.settings.cover;

import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

/**
 * The cover stories, opened from the settings. For now the page only shows its title.
 */
public class CoverStoryActivity extends EFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PlainPage.build(this, "封面故事", ""));
    }
}

package cn.ralvitor.ecalendar.tools.album.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.tools.album.component.event.AlbumEvent;

/**
 * The album editor's screen: a bar with back and the confirm button ("ugc_add_ok_txt") over the
 * album page (AddAlbumFragment, which gets the intent's "showPicSelect" and "isAdjustMode").
 */
public class AddAlbumActivity extends EFragmentActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddAlbumActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_album);
        findViewById(R.id.tool_bar_back_img).setOnClickListener(v -> close());
        if (savedInstanceState == null) {
            AddAlbumFragment fragment = new AddAlbumFragment();
            Bundle args = new Bundle();
            args.putBoolean("showPicSelect", getIntent().getBooleanExtra("showPicSelect", false));
            args.putBoolean("isAdjustMode", getIntent().getBooleanExtra("isAdjustMode", false));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.add_album_container, fragment).commitNow();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The album page has its views (and listens) once the screen has started.
        if (savedInstanceState == null) {
            EventBus.getDefault().post(new AlbumEvent());
        }
    }
}

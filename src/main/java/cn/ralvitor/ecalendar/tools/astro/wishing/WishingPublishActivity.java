/*
 * Takes the typed wish, publishes it on a background thread and returns to the main thread with
 * the result. On success it records today as the last wish date, posts a TYPE_ADD event carrying
 * the backend's copy of the wish, and closes; on failure the user can try again.
 */
package cn.ralvitor.ecalendar.tools.astro.wishing;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * Writes the day's wish. An empty wish is refused; a published one is kept as the day's wish
 * (one a day) and handed to the garden as a WishEvent.TYPE_ADD.
 */
public class WishingPublishActivity extends EFragmentActivity implements View.OnClickListener {
    private EditText wishEdit;
    private View publishButton;
    private WishLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishing_publish);
        setThemeAttr(findViewById(R.id.rl_root));
        loader = new WishLoader(this);
        wishEdit = (EditText) findViewById(R.id.et_wish);
        findViewById(R.id.btn_back).setOnClickListener(this);
        publishButton = findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == publishButton) {
            // The text is trimmed, so a wish of only spaces counts as empty and is never sent.
            final String content = wishEdit.getText().toString().trim();
            if (content.length() == 0) {
                UiUtils.showToast(this, R.string.wish_empty);
                return;
            }
            // The button stays disabled until the answer arrives, so a second tap cannot publish
            // the same wish twice; onPublished enables it again only when publishing failed.
            publishButton.setEnabled(false);
            new Thread() {
                @Override
                public void run() {
                    final WishItem wish = loader.publishWish(content);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onPublished(wish);
                        }
                    });
                }
            }.start();
        } else {
            close();
        }
    }

    private void onPublished(WishItem wish) {
        if (wish == null) {
            publishButton.setEnabled(true);
            UiUtils.showToast(this, R.string.net_error);
            return;
        }
        // getToday gives an int built as year*10000 + month*100 + day. It is stored before the
        // event is posted and the screen closes.
        settings.setLastWishDate(loader.getToday());
        EventBus.getDefault().post(new WishEvent(WishEvent.TYPE_ADD, wish));
        close();
    }
}

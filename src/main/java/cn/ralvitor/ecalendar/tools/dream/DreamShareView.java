package cn.ralvitor.ecalendar.tools.dream;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.calendar.cool.R;

/**
 * The picture of the share button at the foot of a result page.
 */
public class DreamShareView {
    private final ImageView mView;

    public DreamShareView(Activity activity) {
        mView = new ImageView(activity);
        mView.setImageResource(R.drawable.share_icon_share);
    }

    public View getView() {
        return mView;
    }
}

package cn.ralvitor.ecalendar.tools.dream;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import cn.calendar.cool.R;

/**
 * The picture of the "one more" button at the foot of a result page.
 */
public class DreamOneMoreView {
    private final ImageView mView;

    public DreamOneMoreView(Activity activity) {
        mView = new ImageView(activity);
        mView.setImageResource(R.drawable.icon_one_more);
    }

    public View getView() {
        return mView;
    }
}

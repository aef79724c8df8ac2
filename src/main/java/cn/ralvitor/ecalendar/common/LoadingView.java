package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A full-area loading cover: a centred spinner over an area that swallows touches, shown while a
 * page's content loads.
 */
public class LoadingView extends FrameLayout {
    private final TextView mTextView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.addView(new ProgressBar(context));
        mTextView = new TextView(context);
        mTextView.setVisibility(GONE);
        content.addView(mTextView);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Taps while loading must not reach the views underneath.
        setClickable(true);
    }

    /** The text under the spinner, such as "publishing...". */
    public void setText(int resId) {
        mTextView.setText(resId);
        mTextView.setVisibility(VISIBLE);
    }

    /** Shows the cover. */
    public void startLoading() {
        setVisibility(VISIBLE);
    }
}

package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calendar.cool.R;

/**
 * A full-area loading cover: a centred spinner over an area that swallows touches, shown while a
 * page's content loads; or the page's empty text when there is nothing to show.
 */
public class LoadingView extends FrameLayout {
    private final TextView mTextView;
    private final ProgressBar mProgressBar;
    private String mEmptyText = "";
    private LoadingListener mListener;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgressBar = new ProgressBar(context);
        content.addView(mProgressBar);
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

    public void showLoading() {
        setVisibility(VISIBLE);
    }

    /** Shows the cover. */
    public void startLoading() {
        if (mProgressBar.getVisibility() != VISIBLE) {
            mTextView.setVisibility(GONE);
        }
        mProgressBar.setVisibility(VISIBLE);
        setOnClickListener(null);
        setVisibility(VISIBLE);
    }

    /** The listener told when the user taps the error state to try again. */
    public void setClicklistener(LoadingListener listener) {
        mListener = listener;
    }

    /** Shows the load failure; a tap on it asks the listener to retry. */
    public void showError() {
        mProgressBar.setVisibility(GONE);
        mTextView.setText(R.string.loading_error_retry);
        mTextView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
        setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRetryClick();
            }
        });
    }

    public interface LoadingListener {
        void onRetryClick();
    }

    public void hideLoading() {
        setVisibility(GONE);
    }

    /** The text that the empty state shows. */
    public void setEmptyText(String text) {
        mEmptyText = text;
    }

    /** Shows the empty text in place of the spinner. */
    public void showEmptyView() {
        mProgressBar.setVisibility(GONE);
        mTextView.setText(mEmptyText);
        mTextView.setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }
}

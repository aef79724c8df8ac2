package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.calendar.cool.R;

/**
 * "Loading more" footer for lists: a small spinner and a loading text in a row. setState takes a
 * View visibility (View.VISIBLE or View.GONE) for the row's content, so the footer can stay
 * attached to the list while hidden.
 */
public class LoadingViewBottom extends LinearLayout {
    private final LinearLayout mContent;

    public LoadingViewBottom(Context context) {
        this(context, null);
    }

    public LoadingViewBottom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mContent = new LinearLayout(context);
        mContent.setOrientation(HORIZONTAL);
        mContent.setGravity(Gravity.CENTER);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        mContent.setPadding(0, padding, 0, padding);
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mContent.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText(R.string.loading);
        textView.setPadding(padding / 2, 0, 0, 0);
        mContent.addView(textView);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBackground(int resId) {
        setBackgroundResource(resId);
    }

    public void setState(int visibility) {
        mContent.setVisibility(visibility);
    }
}

package cn.ralvitor.ecalendar.tools.life;

import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.ralvitor.ecalendar.WebViewActivity;

/**
 * Clickable part of a post or note text: a web link or a #topic#. A link opens in the in-app web
 * page; either kind first tells the custom click listener.
 */
public class TopicClickSpan extends ClickableSpan {

    public interface OnCustomClickListener {
        void onCustomClick();
    }

    private final String mUrl;
    private final int mColor;
    private final boolean mUseColor;
    private OnCustomClickListener mListener;

    /**
     * @param url   the page to open, or null/empty for a topic
     * @param color text colour of the span
     */
    public TopicClickSpan(String url, int color) {
        this.mUrl = url;
        this.mColor = color;
        this.mUseColor = true;
    }

    /**
     * A span in the TextView's own link colour.
     */
    public TopicClickSpan(String url) {
        this.mUrl = url;
        this.mColor = 0;
        this.mUseColor = false;
    }

    public void setCustomClickListener(OnCustomClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (mListener != null) {
            mListener.onCustomClick();
        }
        if (!TextUtils.isEmpty(mUrl)) {
            WebViewActivity.openWebView(widget.getContext(), mUrl);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        if (mUseColor) {
            ds.setColor(mColor);
        }
        ds.setUnderlineText(false);
    }
}

package cn.ralvitor.ecalendar.common.customviews;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The app's web view: scripts and DOM storage on; openLinkInNewPage tells its page to open a
 * followed link in a page of its own instead of in place.
 */
public class ETWebView extends WebView {
    public boolean openLinkInNewPage;

    public ETWebView(Context context) {
        super(context);
    }

    public ETWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity, boolean openLinkInNewPage) {
        this.openLinkInNewPage = openLinkInNewPage;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}

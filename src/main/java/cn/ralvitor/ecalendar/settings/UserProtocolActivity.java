/*
 * Loads the user protocol page, built on ApiUrls.BASE_URL, into a WebView that is the whole
 * content view, and destroys that WebView when the activity ends.
 */
package cn.ralvitor.ecalendar.settings;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.api.ApiUrls;

/**
 * Shows the user protocol, a page of the app's server, in a WebView.
 */
public class UserProtocolActivity extends EFragmentActivity {
    private static final String PROTOCOL_URL = ApiUrls.BASE_URL + "/protocol/user";
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        // With a WebViewClient set, followed links load in this WebView instead of leaving the
        // app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(PROTOCOL_URL);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and the field is dropped so nothing
        // reaches it afterwards.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}

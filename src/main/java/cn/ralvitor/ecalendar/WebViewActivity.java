/*
 * Hosts one full-screen WebView with JavaScript and DOM storage on, and loads the URL from the
 * "webUrl" extra. openWebView builds that intent but sets no "webTitle", so the title keeps its
 * default for it.
 */
package cn.ralvitor.ecalendar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Shows the web page given in the "webUrl" extra ("webTitle" names it). Links open in the same
 * view and back goes through the page history first.
 */
public class WebViewActivity extends EFragmentActivity {
    private WebView mWebView;

    public static void openWebView(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. Without it, Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view rather than handing URLs to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        String title = getIntent().getStringExtra("webTitle");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        String url = getIntent().getStringExtra("webUrl");
        // A missing or empty URL leaves the view blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            // Nulling the field makes onBackPressed skip the destroyed view if it is called later.
            mWebView = null;
        }
        super.onDestroy();
    }
}

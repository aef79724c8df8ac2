package com.obvenix.cbxlib.ad;

import android.content.Context;
import android.webkit.WebView;

/**
 * Web view for ads shown as a page.
 */
public class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
    }
}

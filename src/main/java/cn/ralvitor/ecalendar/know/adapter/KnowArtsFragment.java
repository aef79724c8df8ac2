/*
 * Shows a web page in a fragment. The address may arrive before or after the view exists, since
 * loadUrl remembers it and onCreateView loads it.
 */
package cn.ralvitor.ecalendar.know.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ralvitor.ecalendar.common.customviews.ETWebView;

/**
 * The details page of a course: its article, a web page.
 */
public class KnowArtsFragment extends Fragment {
    private ETWebView mWebView;
    private String mUrl;

    public static KnowArtsFragment newInstance() {
        return new KnowArtsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view made again for the same fragment destroys the previous web view first.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = new ETWebView(getActivity());
        mWebView.init(getActivity(), false);
        // Nothing loads until loadUrl has given an address.
        if (mUrl != null) {
            mWebView.loadUrl(mUrl);
        }
        return mWebView;
    }

    /** Loads the article now, or once the page is made. */
    public void loadUrl(String url) {
        mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
            // Cleared so that a later loadUrl only stores the address.
            mWebView = null;
        }
    }
}

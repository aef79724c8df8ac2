/*
 * Inflates the bar's layout into a vertical LinearLayout and passes its events to one
 * SearchBarCallback. The constructor only inflates and finds the box. setup adds the hint and
 * every listener, so the bar reports nothing until it has been called. Each listener reads
 * mCallback when its event fires, so the callback can be set before or after setup, and events
 * that arrive with no callback are dropped.
 */
package cn.ralvitor.ecalendar.search;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;

/**
 * The search bar of a search page: a box to type in, a search button and a close button. The page
 * hears of typing, searching (button or the keyboard's search key) and closing.
 */
public class SearchBarView extends LinearLayout {
    /**
     * Public, and the bar never reads its text itself; it only reports that the text changed.
     */
    public EditText searchBox;
    private SearchBarCallback mCallback;

    /**
     * None of the methods carries the query, so whoever handles them has to read it from
     * searchBox.
     */
    public interface SearchBarCallback {
        void onTextChanged();

        void onSearch();

        void onClose();
    }

    public SearchBarView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        LayoutInflater.from(activity).inflate(R.layout.view_search_bar, this, true);
        searchBox = (EditText) findViewById(R.id.search_box);
    }

    /**
     * Wires the bar for the page; type 2 is the search over all of the user's data.
     */
    public void setup(Activity activity, int type) {
        // Only type 2 gets the all-data hint; any other value gets the ordinary one.
        searchBox.setHint(type == 2 ? R.string.search_all_hint : R.string.search_hint);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change to the text, one character at a time while typing and also
                // when the text is set from code.
                if (mCallback != null) {
                    mCallback.onTextChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchBox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only when the search action was handed on; other actions, or no
                // callback, return false and are left to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && mCallback != null) {
                    mCallback.onSearch();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onSearch();
                }
            }
        });
        // Closing is only reported; the bar does not clear the box or hide itself.
        findViewById(R.id.search_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClose();
                }
            }
        });
    }

    /**
     * Can be replaced or set to null at any time, because the listeners look it up on each event.
     */
    public void setSearchBarCallBack(SearchBarCallback callback) {
        mCallback = callback;
    }
}

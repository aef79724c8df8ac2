/*
 * Shows a rounded white list in a window with a transparent background, sized from the screen
 * width that AppConstants holds. setItems swaps the array the inner adapter reads, redraws the
 * rows, and wraps the given listener so the dialog closes before that listener runs. The adapter
 * reuses TextView rows and colours the row at mCheckedIndex.
 */
package cn.ralvitor.ecalendar.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Dialog with a list of choices; a choice closes the dialog and goes to the listener. The checked
 * choice, if any, is shown in the theme colour. Views are built in code.
 */
public class ListDialog extends Dialog {
    private final ListView mListView;
    /**
     * Never null, because setItems turns null into an empty array, so the adapter can always read
     * its length.
     */
    private String[] mItems = new String[0];
    /**
     * -1 marks no checked row, since no position matches it.
     */
    private int mCheckedIndex = -1;

    public ListDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mListView = new ListView(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        mListView.setBackground(bg);
        mListView.setAdapter(new ItemAdapter());
        setContentView(mListView);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the rounded corners of the list's own
            // background show.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Width is 80% of the screen width, e.g. 1080 px gives an 864 px dialog; the height
            // follows the list.
            window.setLayout((int) (AppConstants.screenWidth * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public ListDialog(Context context, String[] items, AdapterView.OnItemClickListener listener) {
        this(context);
        setItems(items, listener, -1);
    }

    public void setItems(String[] items, final AdapterView.OnItemClickListener listener, int checkedIndex) {
        mItems = items == null ? new String[0] : items;
        // An index outside the items marks no row.
        mCheckedIndex = checkedIndex;
        ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wrapped listener receives the position in the items array after the dialog
                // is dismissed.
                dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    private int dp(int value) {
        // Rounds to the nearest pixel; e.g. 14 dp at density 2.75 is 38.5, and adding 0.5 before
        // truncating gives 39.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mItems.length;
        }

        @Override
        public Object getItem(int position) {
            return mItems[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            view.setPadding(dp(20), dp(14), dp(20), dp(14));
            view.setText(mItems[position]);
            // The colour is set on every bind because a recycled row keeps the colour of its last
            // position.
            view.setTextColor(position == mCheckedIndex ? AppConstants.themeColor : 0xFF333333);
            return view;
        }
    }
}

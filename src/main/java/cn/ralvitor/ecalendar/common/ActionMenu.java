package cn.ralvitor.ecalendar.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A small menu of entries that opens at the top right under the title bar; tapping an entry
 * closes it and hands the entry's position to the listener.
 */
public class ActionMenu extends Dialog {

    public ActionMenu(Activity activity, String[] items, final AdapterView.OnItemClickListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        setContentView(listView);
    }

    /** Opens the menu under the anchor, at the right edge of the screen. */
    public void show(View anchor) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            WindowManager.LayoutParams params = window.getAttributes();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            params.y = location[1] + anchor.getHeight();
            window.setAttributes(params);
        }
        show();
    }
}

/*
 * Builds a one-column dialog that lists the sign names from resources and hands the tapped row's
 * position to the listener after the dialog closes. setSelectedIndex can mark a sign before or
 * after the dialog is shown, so the list opens scrolled to the current sign.
 */
package cn.ralvitor.ecalendar.tools.astro;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.calendar.cool.R;

/**
 * Lists the twelve signs (R.array.astro_name, index 0-11) and reports the tapped index.
 */
public class AstroPickerDialog extends Dialog {

    public interface OnAstroSelectedListener {
        void onAstroSelected(int sign);
    }

    private ListView mListView;

    public AstroPickerDialog(Activity activity, final OnAstroSelectedListener listener) {
        super(activity);
        String[] names = activity.getResources().getStringArray(R.array.astro_name);
        mListView = new ListView(activity);
        // Single-choice mode makes setItemChecked clear any earlier mark, so only one sign is ever
        // shown as chosen.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(new ArrayAdapter<String>(activity,
                android.R.layout.simple_list_item_single_choice, names));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the callback, so the listener runs with the
                // picker already closed; with a null listener a tap just closes it.
                dismiss();
                if (listener != null) {
                    listener.onAstroSelected(position);
                }
            }
        });
        setContentView(mListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Marks the current sign; an index outside 0-11 marks none.
     */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < mListView.getCount()) {
            mListView.setItemChecked(index, true);
            mListView.setSelection(index);
        }
    }
}

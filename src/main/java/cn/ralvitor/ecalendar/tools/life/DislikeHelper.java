/*
 * Builds a multi-choice dialog from a list of tags and passes the ids of the ticked tags to a
 * listener. show builds a new dialog on each call. The checked array records the ticks and is read
 * when the positive button is pressed.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import org.json.JSONArray;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

/**
 * Asks why a feed item is not wanted: the item's tags to tick, then "不感兴趣". The listener gets
 * the item, hasRead 0, isHate 1, the item's title and the ticked tags' ids.
 */
public class DislikeHelper {
    private final Activity activity;
    /**
     * May stay null, and then pressing the button does nothing. It is read at click time, so it
     * can be set or replaced while a dialog is open.
     */
    private FeedbackListener listener;

    public interface FeedbackListener {
        void onFeedbackSubmitted(long id, int hasRead, int isHate, String dislikeTag, JSONArray selectedTags);
    }

    public DislikeHelper(Activity activity) {
        this.activity = activity;
    }

    public void setFeedbackListener(FeedbackListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, final long id, final String title, final ArrayList<Life_ItemBean.LifeItemTag> tags) {
        // With null tags the dialog lists no reasons, and the button reports an empty array.
        final ArrayList<Life_ItemBean.LifeItemTag> items = tags == null ? new ArrayList<Life_ItemBean.LifeItemTag>() : tags;
        String[] names = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            names[i] = items.get(i).name;
        }
        // Starts all false and is shared with the dialog; index i stands for items.get(i) and
        // names[i].
        final boolean[] checked = new boolean[items.size()];
        new AlertDialog.Builder(activity)
                .setTitle("选择不感兴趣的理由")
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Keeps the array in step with the dialog's ticks, because the button
                        // handler reads only this array.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton("不感兴趣", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Ids follow list order. For example, with tags of ids 5, 7 and 9, ticking
                        // the first and third gives [5, 9].
                        JSONArray selected = new JSONArray();
                        for (int i = 0; i < items.size(); i++) {
                            if (checked[i]) {
                                selected.put(items.get(i).id);
                            }
                        }
                        if (listener != null) {
                            listener.onFeedbackSubmitted(id, 0, 1, title, selected);
                        }
                    }
                })
                .show();
    }
}

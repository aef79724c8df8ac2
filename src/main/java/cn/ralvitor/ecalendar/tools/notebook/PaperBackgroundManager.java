/*
 * Lists the note paper drawables as key and resource pairs, handed out by a lazily created
 * singleton whose creation is synchronized on the class.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;

import cn.calendar.cool.R;

import java.util.ArrayList;

/**
 * The note papers a notebook page can use, each under its key "note_bg_N".
 */
public class PaperBackgroundManager {
    private static final int[] PAPERS = {R.drawable.note_bg_0, R.drawable.note_bg_1, R.drawable.note_bg_2,
            R.drawable.note_bg_3};
    private static PaperBackgroundManager instance;

    public static synchronized PaperBackgroundManager getInstance() {
        if (instance == null) {
            instance = new PaperBackgroundManager();
        }
        return instance;
    }

    /**
     * Builds a new list on each call, and keys follow array position, so PAPERS[2] becomes
     * "note_bg_2"; reordering the array changes which drawable each key maps to. The context
     * argument is not read.
     */
    public ArrayList<PaperItem> getPaperList(Context context) {
        ArrayList<PaperItem> list = new ArrayList<>();
        for (int i = 0; i < PAPERS.length; i++) {
            PaperItem item = new PaperItem();
            item.key = "note_bg_" + i;
            item.imageRes = PAPERS[i];
            list.add(item);
        }
        return list;
    }

    public static class PaperItem {
        public String key;
        public int imageRes;
    }
}

/*
 * Hosts a NoticeFragment and a plain ListView of notes in one screen, switching between them by
 * visibility rather than by fragment transactions. The activity is the fragment's NoticeCallback.
 * Selection and deletion callbacks show, refresh or hide the bottom select bar, while the bar's
 * own taps call back into the fragment. Notes are read from CalendarDbManager into a list of beans
 * kept in parallel with the adapter's titles, and are reloaded on every resume.
 */
package cn.ralvitor.ecalendar.tools.record;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.ecalendar.tools.notice.NoticeFragment;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;

/**
 * The user's records in two tabs: the notices (festivals, birthdays, anniversaries, countdowns
 * and reminders, hosted by NoticeFragment) and the notes. "intent_pos" picks the tab the callers
 * open: 0 to-dos, 1 schedules, 2 notes and 7 articles show the notes; 3 festivals, 4 reminders,
 * 5 all days and 6 anniversaries show the notices, 4 and 6 only of their kind. A long press on a
 * notice can start the multi-select mode, whose bar selects all and deletes.
 */
public class UGCDataListActivity extends EFragmentActivity implements View.OnClickListener,
        NoticeFragment.NoticeCallback {
    private NoticeFragment noticeFragment;
    private ListView notesList;
    private View noticeContainer;
    private View selectBar;
    private TextView selectCountView;
    private TextView selectAllView;
    private TextView deleteView;
    private CheckBox selectAllBox;
    private final ArrayList<EcalendarTableDataBean> notes = new ArrayList<>();
    private boolean showNotes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ugc_data_list);
        noticeContainer = findViewById(R.id.fl_content);
        notesList = (ListView) findViewById(R.id.lv_notes);
        selectBar = findViewById(R.id.ll_select);
        selectCountView = (TextView) findViewById(R.id.tv_select_count);
        selectAllView = (TextView) findViewById(R.id.tv_select_all);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        selectAllBox = (CheckBox) findViewById(R.id.cb_select_all);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_add).setOnClickListener(this);
        findViewById(R.id.tv_tab_notice).setOnClickListener(this);
        findViewById(R.id.tv_tab_note).setOnClickListener(this);
        selectAllView.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        // Without the extra the screen opens as position 5: the notices tab, with catId -2.
        int pos = getIntent().getIntExtra("intent_pos", 5);
        // Only positions 4 and 6 pick a category, 4 giving 5001 and 6 giving 1004; every other
        // position passes -2 to the fragment.
        int catId = pos == 4 ? 5001 : pos == 6 ? 1004 : -2;
        noticeFragment = NoticeFragment.newInstance(false, catId, this);
        // The fragment must exist before showTab below, which queries its select mode.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, noticeFragment).commit();
        notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes notes directly because loadNotes adds each bean and its
                // title in the same order.
                EcalendarTableDataBean bean = notes.get(position);
                Intent intent = new Intent(UGCDataListActivity.this, RecordsDetailsActivity.class);
                intent.putExtra("noteId", bean.id);
                intent.putExtra("sub_catid", bean.subCatId);
                intent.putExtra("line_type", bean.lineType);
                startActivity(intent);
            }
        });
        showTab(pos == 0 || pos == 1 || pos == 2 || pos == 7);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, including right after onCreate, lets records added or edited in the
        // detail and add screens appear on return.
        loadNotes();
    }

    private void showTab(boolean notesTab) {
        showNotes = notesTab;
        // Leaving select mode on a tab switch keeps the bar from lingering over the notes list.
        if (noticeFragment.isSelectMode()) {
            noticeFragment.exitSelectMode();
            selectBar.setVisibility(View.GONE);
        }
        notesList.setVisibility(notesTab ? View.VISIBLE : View.GONE);
        noticeContainer.setVisibility(notesTab ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_tab_note).setSelected(notesTab);
        findViewById(R.id.tv_tab_notice).setSelected(!notesTab);
    }

    private void loadNotes() {
        // Cleared first so a repeated resume does not append the same rows again.
        notes.clear();
        ArrayList<String> titles = new ArrayList<>();
        Cursor c = CalendarDbManager.getInstance(this).queryNotes();
        while (c.moveToNext()) {
            EcalendarTableDataBean bean = new EcalendarTableDataBean();
            CalendarDbManager.readRecord(c, bean);
            notes.add(bean);
            // Each row is the title over the start date, its parts joined unpadded with dashes, so
            // month 5 shows as 5, not 05.
            titles.add(bean.title + "\n" + bean.startYear + "-" + bean.startMonth + "-" + bean.startDay);
        }
        c.close();
        notesList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            onBackPressed();
        } else if (id == R.id.tv_add) {
            Intent intent = new Intent(this, UGCDataAddActivity.class);
            // The add screen opens with selectType 0 from the notes tab and 2 from the notices
            // tab.
            intent.putExtra("selectType", showNotes ? 0 : 2);
            startActivity(intent);
        } else if (id == R.id.tv_tab_notice) {
            showTab(false);
        } else if (id == R.id.tv_tab_note) {
            showTab(true);
        } else if (id == R.id.tv_select_all || id == R.id.cb_select_all) {
            // Toggles: with 5 of 5 selected the tap clears the selection; with 3 of 5 it calls
            // refreshSelection instead. An empty list counts as all selected.
            boolean all = noticeFragment.getSelectedList().size() == noticeFragment.getAdapterCount();
            if (all) {
                noticeFragment.clearSelection();
            } else {
                noticeFragment.refreshSelection();
            }
            updateSelectBar();
        } else if (id == R.id.tv_delete) {
            noticeFragment.deleteSelected();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves select mode and keeps the screen open; only a second press closes it.
        if (noticeFragment.isSelectMode()) {
            noticeFragment.exitSelectMode();
            selectBar.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    private void updateSelectBar() {
        int count = noticeFragment.getSelectedList().size();
        // The same all-selected test as the toggle, so label, checkbox and action agree; zero
        // items with zero selected shows msg_select_none and a checked box.
        boolean all = count == noticeFragment.getAdapterCount();
        selectCountView.setText(count == 0 ? getString(R.string.please_select_item)
                : getString(R.string.selected_item_count, count));
        selectAllView.setText(all ? R.string.msg_select_none : R.string.msg_select_all);
        selectAllBox.setChecked(all);
        // The delete text is grey while nothing is selected and red otherwise.
        deleteView.setTextColor(getResources().getColor(count == 0 ? R.color.color_AEAEAE : R.color.color_ff3322));
    }

    /**
     * The list was put in multi-select mode.
     */
    @Override
    public void onSelectionChanged() {
        // Shows the bar on each call, so the first long press that starts select mode also reveals
        // it.
        selectBar.setVisibility(View.VISIBLE);
        updateSelectBar();
    }

    @Override
    public void onListReady(ListView listView) {
    }

    @Override
    public void onDeleteFinished() {
        // The bar goes away once the fragment reports the deletion done; startDelete hides it
        // earlier, at confirmation.
        selectBar.setVisibility(View.GONE);
    }

    /**
     * Called by the notice list once the user confirmed the deletion.
     */
    public void startDelete() {
        selectBar.setVisibility(View.GONE);
    }

    /**
     * These getters expose the select bar's views to code outside the activity.
     */
    public TextView getSelectCountView() {
        return selectCountView;
    }

    public TextView getSelectAllTextView() {
        return selectAllView;
    }

    public TextView getDeleteTextView() {
        return deleteView;
    }

    public CheckBox getSelectAllCheckBox() {
        return selectAllBox;
    }
}

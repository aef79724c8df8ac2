/*
 * Lists rows from DreamDatabase in one of three modes chosen by refreshList: dreams matching the
 * search text, dreams of the chosen category, or the categories themselves. The names and ids
 * lists run in parallel and back the adapter, so a row's position indexes both. Tapping a category
 * sets currentType and reloads; tapping a dream opens DreamResultActivity with its id and name.
 * Back steps from a category to the category list before leaving the screen.
 */
package cn.ralvitor.ecalendar.tools.dream;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.DreamDatabase;

/**
 * The dream tool's own page: the categories of the dream package, the dreams of one category, or
 * the dreams whose name holds the typed words. A dream opens its interpretation in
 * DreamResultActivity, which offers to share it.
 */
public class DreamActivity extends EFragmentActivity implements View.OnClickListener {
    private EditText searchEdit;
    private TextView emptyText;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Parallel to ids: position i of both lists is the same row, filled from cursor columns 1 and
     * 0.
     */
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<Integer> ids = new ArrayList<>();
    /** The category shown, or -1 while the categories themselves are listed. */
    private int currentType = -1;
    /**
     * True when the rows are dreams rather than categories; the click handler reads it to tell
     * which kind was tapped.
     */
    private boolean showingDreams = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dream);
        setTheme(findViewById(R.id.rl_dream_title));
        findViewById(R.id.tv_back).setOnClickListener(this);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        listView = (ListView) findViewById(R.id.lv_dream);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showingDreams) {
                    Intent intent = new Intent(DreamActivity.this, DreamResultActivity.class);
                    intent.putExtra("secondId", ids.get(position));
                    intent.putExtra("secondName", names.get(position));
                    intent.putExtra("is_need_share", 1);
                    startActivity(intent);
                } else {
                    currentType = ids.get(position);
                    refreshList();
                }
            }
        });
        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit reloads from the database, so each typed letter runs a new search.
                refreshList();
            }
        });
        refreshList();
    }

    private void refreshList() {
        names.clear();
        ids.clear();
        String keyword = searchEdit.getText().toString().trim();
        DreamDatabase database = DreamDatabase.getInstance(this);
        Cursor cursor;
        // Search text wins over the category. While any words are typed, currentType is kept but
        // ignored, and clearing the box returns to that category's dreams.
        if (keyword.length() > 0) {
            showingDreams = true;
            cursor = database.searchDreams(keyword);
        } else if (currentType >= 0) {
            showingDreams = true;
            cursor = database.queryDreamsOfType(currentType);
        } else {
            showingDreams = false;
            cursor = database.queryTypes();
        }
        // A null cursor is treated as no rows, which leads to the empty message below.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getInt(0));
                names.add(cursor.getString(1));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        if (names.isEmpty()) {
            // The message tells whether the package itself is missing or whether it simply had no
            // match.
            emptyText.setText(DreamDatabase.isDatabaseExists() ? R.string.dream_no_result : R.string.dream_no_package);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back view registers this listener, so any click closes the screen.
        close();
    }

    @Override
    public void onBackPressed() {
        // From a category's dreams back to the categories first.
        if (currentType >= 0 && searchEdit.getText().length() == 0) {
            // This step only applies with an empty search box; while words are typed, back leaves
            // the screen even inside a category.
            currentType = -1;
            refreshList();
        } else {
            super.onBackPressed();
        }
    }
}

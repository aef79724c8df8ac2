/*
 * Sets up a length filter, a live counter and a hint from the intent extras. The passed text is
 * then loaded with the refused words highlighted in red. Done returns the plain text.
 */
package cn.ralvitor.ecalendar.tools.album.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.text.StringUtils;

/**
 * Edits a text ("info", at most "maxSize" characters, "hint" when empty); words the backend refused
 * ("hits") are marked. Done returns RESULT_OK with the text as "info".
 */
public class EditStoryActivity extends EFragmentActivity {
    private EditText mStoryEdit;
    private TextView mCountTxt;
    private int mMaxSize;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_story);
        mStoryEdit = (EditText) findViewById(R.id.story_edit);
        mCountTxt = (TextView) findViewById(R.id.story_count_txt);
        // Defaults to 480 characters when no "maxSize" extra is given.
        mMaxSize = getIntent().getIntExtra("maxSize", 480);
        // TextView.setText applies filters too, so an incoming text longer than mMaxSize is cut to
        // that length.
        mStoryEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxSize)});
        mStoryEdit.setHint(getIntent().getStringExtra("hint"));
        // Added before the initial setText, so the counter already shows the loaded text's length.
        mStoryEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 12 characters with the default limit shows "12/480".
                mCountTxt.setText(s.length() + "/" + mMaxSize);
            }
        });
        String story = StringUtils.emptyIfNull(getIntent().getStringExtra("info"));
        List<String> hits = (List<String>) getIntent().getSerializableExtra("hits");
        mStoryEdit.setText(StringUtils.highlight(story, hits, ContextCompat.getColor(this, R.color.color_d03d3d)));
        // Places the cursor after the last character of the loaded text.
        mStoryEdit.setSelection(mStoryEdit.getText().length());
        findViewById(R.id.tool_bar_back_img).setOnClickListener(v -> close());
        findViewById(R.id.story_ok_txt).setOnClickListener(v -> {
            // toString drops the highlight spans, so the caller gets plain text back.
            setResult(RESULT_OK, new Intent().putExtra("info", mStoryEdit.getText().toString()));
            close();
        });
    }
}

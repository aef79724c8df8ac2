/*
 * Header for the article editor that holds the title EditText. It inflates its layout into itself,
 * lets callers prefill the title as plain or styled text, and returns the trimmed title.
 */
package cn.ralvitor.ecalendar.tools.article.component.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.text.StringUtils;

public class ArticleAddHeadView extends LinearLayout {

    private EditText titleEdit;
    private Context context;

    public ArticleAddHeadView(Context context) {
        this(context, null);
    }

    public ArticleAddHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the returned view is this layout itself and the lookup searches
        // its inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_article_head_view, this, true);
        titleEdit = (EditText) view.findViewById(R.id.article_title_edit);
    }

    public EditText getTextView() {
        return titleEdit;
    }

    /**
     * Empty content leaves any existing text untouched. Otherwise the cursor goes after the last
     * character, e.g. index 5 for "Hello".
     */
    public void setEditTxtContent(String content) {
        if (!StringUtils.isEmpty(content)) {
            titleEdit.setText(content);
            titleEdit.setSelection(content.length());
        }
    }

    /**
     * Same rule for styled text. Emptiness and the cursor index come from the plain string form of
     * the text.
     */
    public void setEditTxtContent(SpannableStringBuilder spannableString) {
        if (!StringUtils.isEmpty(spannableString.toString())) {
            titleEdit.setText(spannableString);
            titleEdit.setSelection(spannableString.toString().length());
        }
    }

    public String getArticleTitle() {
        return titleEdit.getText().toString().trim();
    }
}

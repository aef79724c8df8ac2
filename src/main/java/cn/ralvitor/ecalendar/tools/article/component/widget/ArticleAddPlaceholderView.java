/*
 * Placeholder row shown alongside an article item adapter, offering add-photo and add-text
 * buttons. Taps reach the AddArticleItemListener as insertion requests. The position is the
 * adapter's current item count, so new content lands after the last item. With no listener set,
 * taps do nothing.
 */
package cn.ralvitor.ecalendar.tools.article.component.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.tools.article.listener.AddArticleItemListener;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class ArticleAddPlaceholderView extends LinearLayout implements View.OnClickListener {
    private Context context;

    private AddArticleItemListener addItemListener;

    /**
     * Read only on click, to get the insertion position from the size of its current data list.
     */
    private BaseQuickAdapter adapter;

    public ArticleAddPlaceholderView(Context context, BaseQuickAdapter adapter) {
        super(context);
        this.context = context;
        this.adapter = adapter;
        initViews();
    }

    public void setAddArticleItemListener(AddArticleItemListener listener) {
        this.addItemListener = listener;
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_article_add_zhanwei, this, true);
        RelativeLayout mAddPhotoRl = (RelativeLayout) view.findViewById(R.id.rl_add_photo);
        RelativeLayout mAddTxtRl = (RelativeLayout) view.findViewById(R.id.rl_add_txt);
        mAddPhotoRl.setOnClickListener(this);
        mAddTxtRl.setOnClickListener(this);
    }

    /**
     * Both branches pass the item count, since the empty case's 0 equals size() then. For example,
     * 0 items gives 0 and 3 items gives 3, the index just past the last item.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_add_photo:
                if (addItemListener != null) {
                    if (adapter.getData().isEmpty()) {
                        addItemListener.onAddPhoto(0);
                    } else {
                        addItemListener.onAddPhoto(adapter.getData().size());
                    }
                }
                break;
            case R.id.rl_add_txt:
                if (addItemListener != null) {
                    if (adapter.getData().isEmpty()) {
                        // Text requests always start with empty text, false and null; their
                        // meaning is left to the listener.
                        addItemListener.onAddText(0, "", false, null);
                    } else {
                        addItemListener.onAddText(adapter.getData().size(), "", false, null);
                    }
                }
                break;
        }
    }
}

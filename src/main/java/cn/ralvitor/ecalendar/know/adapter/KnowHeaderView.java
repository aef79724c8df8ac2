/*
 * Inflates the course header layout once and fills its cover, title, subtitle and author from an
 * article bean. getHeaderView gives the whole header, and getContentView gives its inner content
 * block.
 */
package cn.ralvitor.ecalendar.know.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;

/**
 * The head of a course page: its cover, title, subtitle and author.
 */
public class KnowHeaderView {
    private final View mRoot;
    private final View mContent;
    private final ETNetworkImageView mCover;
    private final TextView mTitle;
    private final TextView mSubtitle;
    private final TextView mAuthor;

    public KnowHeaderView(Activity activity) {
        // Inflated with no parent, so it can be added to any container later.
        mRoot = LayoutInflater.from(activity).inflate(R.layout.view_know_header, null);
        mContent = mRoot.findViewById(R.id.ll_know_header_content);
        mCover = (ETNetworkImageView) mRoot.findViewById(R.id.iv_know_cover);
        mTitle = (TextView) mRoot.findViewById(R.id.tv_know_title);
        mSubtitle = (TextView) mRoot.findViewById(R.id.tv_know_subtitle);
        mAuthor = (TextView) mRoot.findViewById(R.id.tv_know_author);
    }

    public View getHeaderView() {
        return mRoot;
    }

    public View getContentView() {
        return mContent;
    }

    public void setData(ArticleBean data) {
        if (data == null) {
            // Null data changes nothing.
            return;
        }
        // Missing content leaves the cover, title and subtitle as they were, while the author is
        // still set.
        if (data.content != null) {
            mCover.loadImage(data.content.cover, R.drawable.blank);
            mTitle.setText(data.content.title);
            mSubtitle.setText(data.content.subtitle);
        }
        // A missing author clears the author text.
        mAuthor.setText(data.author != null ? data.author.nick : "");
    }
}

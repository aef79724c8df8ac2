/*
 * Lists search results, one row per SearchItem, with its content text, its date and an icon picked
 * by its type and subtype. BaseQuickAdapter calls convert for each row, which hands off to
 * bindItem. When a keyword is set, matches in the content are highlighted in the theme color.
 */
package cn.ralvitor.ecalendar.tools.find.component.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.text.DateUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.tools.find.model.bean.SearchItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseQuickAdapter<SearchItem, SearchResultAdapter.UgcHolder> {
    /**
     * Read only in bindItem, so rows already shown keep their old highlighting until they are
     * bound again.
     */
    private String keyword;

    @Override
    protected void convert(UgcHolder holder, SearchItem searchItem) {
        bindItem(holder, searchItem);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchResultAdapter() {
        // Starts with an empty ArrayList, and every row inflates item_search_ugc_view.
        super(R.layout.item_search_ugc_view, new ArrayList<>());
    }

    protected void bindItem(UgcHolder holder, SearchItem item) {
        if (holder == null || item == null) {
            return;
        }
        // Any exception while binding is logged by its message, and the row keeps whatever was set
        // before it.
        try {
            if (StringUtils.isEmpty(keyword)) {
                holder.mSearchUgcTxt.setText(item.getContent());
            } else {
                // The single keyword is wrapped in a list for highlight.
                holder.mSearchUgcTxt.setText(StringUtils.highlight(item.getContent(), java.util.Collections.singletonList(keyword), AppConstants.themeColor));
            }
            // The date is shown as a four-digit year, month and day separated by dots.
            holder.mSearchTimeTxt.setText(DateUtils.formatTime(item.getTime(), "yyyy.MM.dd"));
            // Types 1 and 8 share an icon, type 5 splits on subtype 5001, and type 2 splits on
            // subtypes 1003 to 1005. Any other type, or any other type-2 subtype, leaves the image
            // view untouched.
            if (item.getType() == 256) {
                holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_movie);
            } else if (item.getType() == 10) {
                holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_moments);
            } else if (item.getType() == 1 || item.getType() == 8) {
                holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_jishi);
            } else if (item.getType() == 3) {
                holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_programme);
            } else if (item.getType() == 4) {
                holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_todo);
            } else if (item.getType() == 5) {
                if (item.getSubType() == 5001) {//提醒
                    holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_clock);
                } else {
                    holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_programme);
                }
            } else if (item.getType() == 2) {
                if (item.getSubType() == 1004 || item.getSubType() == 1005) {
                    holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_commemorationday);
                } else if (item.getSubType() == 1003) {
                    holder.mSearchUgcImg.setImageResource(R.drawable.search_icon_birthday);
                }
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    public class UgcHolder extends BaseViewHolder {
        @BindView(R.id.search_ugc_img)
        ImageView mSearchUgcImg;
        @BindView(R.id.search_ugc_txt)
        TextView mSearchUgcTxt;
        @BindView(R.id.search_time_txt)
        TextView mSearchTimeTxt;

        public UgcHolder(View view) {
            super(view);
            // Binds against itemView, which the BaseViewHolder constructor sets to view.
            ButterKnife.bind(this, itemView);
        }
    }
}

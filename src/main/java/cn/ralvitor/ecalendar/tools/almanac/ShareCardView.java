/*
 * Keeps three text rows in a fixed order (detail, destined list, then tools), whatever order the
 * setters are called in. Each setter rebuilds its row's text from scratch and passes it to show,
 * which hides the row when the text is blank, so a card with no data shows nothing.
 */
package cn.ralvitor.ecalendar.tools.almanac;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AlmanacDetail;
import cn.ralvitor.ecalendar.bean.FortuneTrendData;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * The fortune page's share card: the day's score and lucky things, then the titles of the
 * destined list and of the fortune tools.
 */
public class ShareCardView {
    private final LinearLayout mRoot;
    private final TextView mDetailText;
    private final TextView mTrendText;
    private final TextView mToolsText;

    public ShareCardView(Activity activity) {
        mRoot = new LinearLayout(activity);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        int pad = UiUtils.dip2px(activity, 12);
        mRoot.setPadding(pad, pad, pad, pad);
        mDetailText = addText(activity);
        mTrendText = addText(activity);
        mToolsText = addText(activity);
    }

    private TextView addText(Activity activity) {
        TextView text = new TextView(activity);
        text.setTextColor(0xff333333);
        text.setVisibility(View.GONE);
        mRoot.addView(text);
        return text;
    }

    public View getView() {
        return mRoot;
    }

    public void setDetail(AlmanacDetail detail) {
        StringBuilder sb = new StringBuilder();
        // A missing score or missing today info just leaves that part out; with neither, the
        // detail row is hidden.
        if (detail.score != null) {
            sb.append(detail.score.total);
        }
        if (detail.todayInfo != null) {
            // E.g. a total of 85 gives "85 <colour> <direction>", followed by the summary on its
            // own line.
            sb.append(" ").append(detail.todayInfo.luckyColor).append(" ").append(detail.todayInfo.wealthDirection);
            if (detail.todayInfo.descriptions != null && detail.todayInfo.descriptions.summary != null) {
                sb.append("\n").append(detail.todayInfo.descriptions.summary);
            }
        }
        show(mDetailText, sb.toString());
    }

    /** The card of a page with no detail yet: the placeholder score. */
    public void showDefault() {
        show(mDetailText, "80");
    }

    public void setToolAds(ArrayList<AdItem> ads) {
        StringBuilder sb = new StringBuilder();
        if (ads != null) {
            for (AdItem ad : ads) {
                // A space goes before every title but the first, so three ads give "A B C".
                sb.append(sb.length() > 0 ? " " : "").append(ad.title);
            }
        }
        show(mToolsText, sb.toString());
    }

    public void setTrendData(FortuneTrendData data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (FortuneTrendData.Item item : data.items) {
                sb.append(sb.length() > 0 ? " " : "").append(item.title);
            }
        }
        show(mTrendText, sb.toString());
    }

    private void show(TextView text, String value) {
        text.setText(value);
        // Trimming means text made only of spaces, such as separators around empty fields, still
        // hides the row.
        text.setVisibility(value.trim().isEmpty() ? View.GONE : View.VISIBLE);
    }
}

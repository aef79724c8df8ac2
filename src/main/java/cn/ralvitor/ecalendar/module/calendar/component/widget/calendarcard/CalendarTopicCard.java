/*
 * Shows a CalendarCardTopicBean as up to two rows that both open its action_url: the title, then
 * the tags as one hashtag line. setTopicData rebinds in place and hides the card when nothing was
 * added.
 */
package cn.ralvitor.ecalendar.module.calendar.component.widget.calendarcard;

import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.net.calendar.CalendarCardTopicBean;

/**
 * A topic: its title, opening the topic, and its tags.
 */
public class CalendarTopicCard extends CalendarListCard {

    public CalendarTopicCard(Context context) {
        super(context, "专题");
    }

    @Override
    protected void bindRows(Object data) {
        if (data instanceof CalendarCardTopicBean) {
            CalendarCardTopicBean topic = (CalendarCardTopicBean) data;
            addRow(topic.title, topic.action_url);
            if (topic.tags != null && !topic.tags.isEmpty()) {
                // Example: tags ["a","b"] join to "a  #b", and the leading "#" gives "#a  #b".
                addRow("#" + TextUtils.join("  #", topic.tags), topic.action_url);
            }
        }
    }

    /**
     * Shows another topic in the card.
     */
    public void setTopicData(CalendarCardTopicBean topicBean) {
        mRows.removeAllViews();
        bindRows(topicBean);
        // A null or non-topic bean adds no rows, so the card goes GONE.
        setVisibility(mRows.getChildCount() > 0 ? VISIBLE : GONE);
    }
}

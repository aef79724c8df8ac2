/*
 * Operations that a card-list screen implements: showing cards, switching editing and dragging,
 * setting the current position, and refreshing.
 */
package cn.ralvitor.ecalendar.module.calendar.view;

import cn.ralvitor.ecalendar.bean.net.calendar.CardConfigBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

public interface CardListView extends BaseView {
    void showCards(List<CardConfigBean> list);

    void setEditable(boolean editable);

    void setDragEnabled(boolean enabled);

    void setCurrentPosition(int position);

    void refresh();
}

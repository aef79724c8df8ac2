package cn.ralvitor.ecalendar.tools.find.view;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.tools.find.FindItem;

/**
 * The life tools page as its presenter sees it.
 */
public interface LifeToolView extends BaseView {

    void showTools(ArrayList<FindItem> tools);
}

/*
 * Screen contract for a praise list: showPraiseList gets the items plus whether they are a further
 * page and whether more can load.
 */
package cn.ralvitor.ecalendar.module.mine.view;

import cn.ralvitor.ecalendar.bean.net.PraiseListBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;

import java.util.List;

public interface PraiseListView extends BaseView {

    void showPraiseList(List<PraiseListBean.PraiseListData.ListBean> list, boolean isLoadMore, boolean canLoadMore);

    void showEmptyPraise();

    void showLoadMoreError();
}

package cn.ralvitor.ecalendar.tools.find.view;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchHotBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchLocalBean;
import cn.ralvitor.ecalendar.common.component.view.BaseView;
import cn.ralvitor.ecalendar.tools.find.model.bean.SearchItem;

import java.util.List;

/**
 * These are the callbacks that SearchPresenter drives. showAlbumList receives at most five items,
 * newest first, while showKeywordResult gets the whole merged list in the same order.
 * showSearchUrl receives two empty strings when the URL request fails.
 */
public interface SearchView extends BaseView {

    /**
     * 跳转日历列表
     * @param bean
     */
    void showTableData(EcalendarTableDataBean bean);

    /**
     * 显示热门搜索列表
     * @param list
     */
    void showHotList(List<SearchHotBean> list);

    /**
     * 显示本地搜索列表
     * @param localList
     */
    void showLocalList(List<SearchLocalBean> localList);

    /**
     * 显示相册列表
     * @param albumList
     */
    void showAlbumList(List<SearchItem> albumList);

    /**
     * 显示关键词搜索结果
     * @param list
     */
    void showKeywordResult(List<SearchItem> list);

    /**
     * 显示热门搜索数据结果链接
     * @param url
     */
    void showResultUrl(String url);

    /**
     * 显示搜索链接地址
     * @param keyword
     * @param url
     */
    void showSearchUrl(String keyword, String url);

    /**
     * 跳转搜索结果界面
     * @param keyword
     */
    void showSearchedKeyword(String keyword);

    /**
     * 跳转专辑详情界面
     * @param id
     */
    void showUgcDetail(long id);

    /**
     * 显示热门列表空页面
     */
    void showEmptyHot();

    /**
     * 显示本地搜索列表空页面
     */
    void showEmptyLocal();

    /**
     * 显示输入关键词为空
     */
    void showEmptyInput();

    void showNoSearchUrl();

}

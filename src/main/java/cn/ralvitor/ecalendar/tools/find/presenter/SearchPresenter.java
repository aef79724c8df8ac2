/*
 * Drives a search screen: loads local search history, hot searches and an initial UGC and album
 * list, then runs keyword searches and turns picked results into view calls. Results flow from
 * FindModel and AlbumModel callbacks into SearchView methods, and albums are merged only while
 * isLogin is true. A keyword search chains searchUgc, searchAlbum and requestSearchUrl, and the
 * loading dialog opened at the start is hidden along that chain. mSearchLocalList is the in-memory
 * history that saveLocalSearch and handleDeleteLocalSearch change and that handleSaveLocalList
 * writes back.
 */
package cn.ralvitor.ecalendar.tools.find.presenter;

import org.greenrobot.eventbus.EventBus;

import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.net.album.MineAlbumListBean;
import cn.ralvitor.ecalendar.bean.net.album.MineTimeAlbumBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchHotBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchLocalBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchUrlBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.tools.album.component.event.AlbumCountEvent;
import cn.ralvitor.ecalendar.tools.album.model.AlbumModel;
import cn.ralvitor.ecalendar.tools.find.model.FindModel;
import cn.ralvitor.ecalendar.tools.find.model.bean.SearchItem;
import cn.ralvitor.ecalendar.tools.find.view.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

public class SearchPresenter implements BasePresenter {
    private SearchView mView;
    private FindModel mModel;
    private AlbumModel mAlbumModel;
    private List<SearchLocalBean> mSearchLocalList;
    /**
     * Decides whether album requests are made; it is set from the login flag passed to initSearch
     * or handleLocalUgcDataList, or through setLogin.
     */
    private boolean isLogin;

    public SearchPresenter(SearchView view) {
        this.mView = view;
        this.mModel = new FindModel();
        mAlbumModel = new AlbumModel();
        this.mSearchLocalList = new ArrayList<>();
    }

    /**
     * 初始化查询列表
     */
    public void initSearch(boolean login) {
        // handleLocalUgcDataList sets isLogin before its request, so the later album step sees the
        // flag passed here.
        handleLocalUgcDataList(login);
        handleLocalList();
        requestHotList();
    }

    /**
     * 加载UGC数据列表
     */
    public void handleLocalUgcDataList(boolean login) {
        isLogin = login;
        mModel.loadUgcData(new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object data) {
                List<SearchItem> list = (List<SearchItem>) data;
                handleAlbumData(list);
            }

            @Override
            public void onFail(Object data) {
                // A failed UGC load still goes on to the album step, with an empty, mutable list
                // that albums can be appended to.
                handleAlbumData(new ArrayList<SearchItem>());
            }
        });
    }

    private void handleAlbumData(List<SearchItem> list) {
        if (isLogin) {
            // Album entries are appended to the UGC list passed in, so that list must be mutable.
            mAlbumModel.loadAlbumList(System.currentTimeMillis() + Integer.MAX_VALUE, 5, new NetUnit.DataListener() {
                @Override
                public void onSuccess(Object data) {
                    MineAlbumListBean.MineAlbumBean bean = (MineAlbumListBean.MineAlbumBean) data;
                    // The album total is posted on the default EventBus before the list is merged,
                    // for any subscriber of AlbumCountEvent.
                    EventBus.getDefault().post(new AlbumCountEvent(bean.getTotal_count()));
                    List<MineTimeAlbumBean> albumList = bean.getList();
                    if (albumList != null && !albumList.isEmpty()) {
                        for (MineTimeAlbumBean album : albumList) {
                            SearchItem searchItem = new SearchItem();
                            searchItem.setId(album.getId());
                            // Type 256 marks an album item; handleSearchUgcClick sends such items
                            // to showUgcDetail instead of showTableData.
                            searchItem.setType(256);
                            searchItem.setTitle(album.getTitle());
                            searchItem.setTime(album.getBaseTime());
                            list.add(searchItem);
                        }
                    }
                    // Whether albums load, fail or are skipped, the combined list is sorted newest
                    // first and capped at five. For example, three UGC items plus four albums show
                    // the five with the latest times.
                    mView.showAlbumList(sortData(list, true));
                }

                @Override
                public void onFail(Object data) {
                    mView.showAlbumList(sortData(list, true));
                }
            });
        } else {
            mView.showAlbumList(sortData(list, true));
        }
    }


    private void handleLocalList() {
        // Replaces the history with what the model loads; a null or empty result is swapped for a
        // new ArrayList so saveLocalSearch can iterate and add to it.
        mSearchLocalList = mModel.loadLocalSearchList();
        if (mSearchLocalList != null && !mSearchLocalList.isEmpty()) {
            mView.showLocalList(mSearchLocalList);
        } else {
            mSearchLocalList = new ArrayList<>();
            mView.showEmptyLocal();
        }
    }

    public void requestHotList() {
        mModel.loadHotList(new NetUnit.DataListener() {
            @Override
            public void onStart(Object data) {
                // The dialog opened here is closed on both success and failure.
                mView.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoadingDialog();
                // A null success result shows neither the hot list nor the empty-hot view.
                if (data != null) {
                    List<SearchHotBean> list = (List<SearchHotBean>) data;
                    handleHotSearch(list);
                }
            }

            @Override
            public void onFail(Object data) {
                mView.hideLoadingDialog();
                handleHotSearch(null);
            }
        });
    }

    private void handleHotSearch(List<SearchHotBean> hotList) {
        if (hotList != null && !hotList.isEmpty()) {
            mView.showHotList(hotList);
        } else {
            mView.showEmptyHot();
        }
    }

    /**
     * 处理输入关键词搜索
     *
     * @param keyword
     */
    public void handleKeywordSearch(String keyword) {
        // An empty keyword stops here with showEmptyInput, so no request starts and no loading
        // dialog opens.
        if (StringUtils.isEmpty(keyword)) {
            //输入为空，不搜索
            mView.showEmptyInput();
            return;
        }
        queryKeywordUgcData(keyword);
    }

    public void queryKeywordUgcData(final String keyword) {
        mModel.searchUgc(keyword, new NetUnit.DataListener() {
            @Override
            public void onStart(Object data) {
                mView.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                final List<SearchItem> list = (List<SearchItem>) data;
                requestSearchAlbum(keyword, list);
            }

            @Override
            public void onFail(Object data) {
                // A failed UGC search still goes on to the album step with an empty list, so album
                // results and the URL lookup can still appear.
                ArrayList<SearchItem> list = new ArrayList<>();
                requestSearchAlbum(keyword, list);
            }
        });
    }

    private void requestSearchAlbum(final String keyword, final List<SearchItem> list) {
        if (isLogin) {
            mAlbumModel.searchAlbum(keyword, new NetUnit.DataListener() {
                @Override
                public void onSuccess(Object data) {
                    List<SearchItem> albumList = (List<SearchItem>) data;
                    if (albumList != null && !albumList.isEmpty()) {
                        for (SearchItem item : albumList) {
                            // Album search results are retagged as type 256 so that a click opens
                            // the album detail.
                            item.setType(256);
                        }
                        list.addAll(albumList);
                    }
                    // Keyword results are sorted newest first with no cap, unlike the initial
                    // list.
                    mView.showKeywordResult(sortData(list, false));
                    // The URL lookup starts before the dialog is hidden here; its success handler
                    // hides the dialog again, but its failure handler does not.
                    requestInputSearchResult(keyword);
                    mView.hideLoadingDialog();
                }

                @Override
                public void onFail(Object data) {
                    mView.showKeywordResult(sortData(list, false));
                    requestInputSearchResult(keyword);
                    mView.hideLoadingDialog();
                }
            });
        } else {
            mView.showKeywordResult(sortData(list, false));
            requestInputSearchResult(keyword);
            mView.hideLoadingDialog();
        }
    }

    private void requestInputSearchResult(final String keyword) {
        mModel.requestSearchUrl(1, keyword, 0, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object data) {
                mView.hideLoadingDialog();
                if (data != null) {
                    SearchUrlBean.SearchUrl searchUrl = (SearchUrlBean.SearchUrl) data;
                    // With a null result or an empty URL, neither showSearchUrl nor
                    // showSearchedKeyword is called.
                    if (!StringUtils.isEmpty(searchUrl.getUrl())) {
                        mView.showSearchUrl(keyword, searchUrl.getUrl());
                        mView.showSearchedKeyword(keyword);
                    }
                }
            }

            @Override
            public void onFail(Object data) {
                // On failure the keyword is still shown, and showSearchUrl gets empty strings for
                // both keyword and URL.
                mView.showSearchUrl("", "");
                mView.showSearchedKeyword(keyword);
            }
        });
    }


    public void handleDeleteLocalSearch() {
        if (mSearchLocalList != null) {
            // Clears the shared list in place instead of replacing it, so the copy saved next is
            // empty.
            mSearchLocalList.clear();
        }
        mView.showEmptyLocal();
        handleSaveLocalList();
    }

    private void handleSaveLocalList() {
        // No scheduler is applied, so the save runs on the calling thread when subscribe() is
        // called, and the subscriber is never signalled.
        Observable.create(subscriber -> {
            mModel.saveLocalSearchList(mSearchLocalList);
        }).subscribe();
    }


    /**
     * 点击热门的搜索内容的转换后的url
     *
     * @param keyword
     * @param id
     */
    public void requestHotSearchResult(String keyword, long id) {
        mModel.requestSearchUrl(2, keyword, id, new NetUnit.DataListener() {
            @Override
            public void onStart(Object data) {
                mView.showLoadingDialog();
            }

            @Override
            public void onSuccess(Object data) {
                mView.hideLoadingDialog();
                if (data != null) {
                    SearchUrlBean.SearchUrl searchUrl = (SearchUrlBean.SearchUrl) data;
                    if (!StringUtils.isEmpty(searchUrl.getUrl())) {
                        mView.showResultUrl(searchUrl.getUrl());
                    } else {
                        mView.showNoSearchUrl();
                    }
                }
            }

            @Override
            public void onFail(Object data) {
                mView.hideLoadingDialog();
                // A String failure payload is shown as a toast; any other payload shows the no-URL
                // state.
                if (data instanceof String) {
                    String failMsg = (String) data;
                    mView.showToast(failMsg);
                } else {
                    mView.showNoSearchUrl();
                }
            }
        });
    }

    /**
     * 保存关键词搜索
     */
    public void saveLocalSearch(String keyword) {
        // A keyword already in the history is ignored and keeps its position; a new one goes to
        // the front, so saving b after [a] gives [b, a].
        for (SearchLocalBean bean : mSearchLocalList) {
            if (StringUtils.isEqual(keyword, bean.getKeyword())) {
                return;
            }
        }
        SearchLocalBean bean = new SearchLocalBean();
        bean.setKeyword(keyword);
        mSearchLocalList.add(0, bean);
        // The view receives the same list object that the presenter keeps changing.
        mView.showLocalList(mSearchLocalList);
        //保存到本地
        handleSaveLocalList();
    }

    public void handleSearchUgcClick(SearchItem item) {
        if (item.getType() == 256) {
            mView.showUgcDetail(item.getId());
        } else {
            EcalendarTableDataBean bean = new EcalendarTableDataBean();
            // The long id is cast to int for the table bean, so an id beyond the int range would
            // wrap.
            bean.id = (int) item.getId();
            bean.lineType = item.getType();
            bean.subCatId = item.getSubType();
            bean.title = item.getTitle();
            mView.showTableData(bean);
        }
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    @Override
    public void clear() {
        mModel.clearLocalCache();
        mModel.clearHotCache();
        mAlbumModel.release();
    }

    /**
     * Sorts the given list in place and returns it, or with isLimit a five-item view of its start;
     * a null or empty list comes back unchanged.
     */
    private List<SearchItem> sortData(List<SearchItem> list, boolean isLimit) {
        if (list != null && !list.isEmpty()) {
            // Sorts by time in descending order, newest first. The whole list, including appended
            // albums, is sorted in place.
            Collections.sort(list, new Comparator<SearchItem>() {

                @Override
                public int compare(SearchItem lhs, SearchItem rhs) {
                    return Long.compare(rhs.getTime(), lhs.getTime());
                }
            });
            // The list is cut after it is sorted, so the five items kept are the five newest.
            if (isLimit && list.size() > 5) {
                // subList returns a view backed by the sorted list, not a copy.
                list = list.subList(0, 5);
            }
        }
        return list;
    }
}

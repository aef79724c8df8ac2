/*
 * Drives the search screen: a text field whose queries go to SearchPresenter, boxes for hot and
 * recent keywords, a list of albums, and a result list with a web-result row as its footer. The
 * presenter answers through the SearchView callbacks, which show or hide each section or open a
 * web page, an event detail or an album. EventBus events on the main thread keep the login state
 * and album section current, so registering in onCreate and unregistering in onDestroy must stay
 * paired. Each keyword search first hands the keyword to resultAdapter.
 */
package cn.ralvitor.ecalendar.tools.find.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bus.event.AlbumChangeEvent;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchBaseBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchHotBean;
import cn.ralvitor.ecalendar.bean.net.search.SearchLocalBean;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.component.adapter.BaseRecyclerAdapter;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.component.widget.CustomFlexBox;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.manager.EventDetailOpener;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.sync.event.SyncEvent;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.album.ui.NewAlbumDetailActivity;
import cn.ralvitor.ecalendar.tools.find.model.bean.SearchItem;
import cn.ralvitor.ecalendar.tools.find.component.adapter.SearchFlexAdapter;
import cn.ralvitor.ecalendar.tools.find.component.adapter.SearchResultAdapter;
import cn.ralvitor.ecalendar.tools.find.component.adapter.SearchUgcAdapter;
import cn.ralvitor.ecalendar.tools.find.presenter.SearchPresenter;
import cn.ralvitor.ecalendar.tools.find.view.SearchView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity<SearchPresenter, SearchView>
        implements View.OnClickListener, TextView.OnEditorActionListener,
        BaseRecyclerAdapter.BaseCardListener, SearchView, SearchFlexAdapter.OnSearchItemClickListener,
        BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tool_bar_layout)
    RelativeLayout mToolBarLayout;
    @BindView(R.id.search_input_edit)
    EditText mSearchInputEdit;
    @BindView(R.id.search_ugc_recent_view)
    RecyclerView mSearchUgcRecentView;
    @BindView(R.id.search_hot_title_txt)
    TextView mSearchHotTitleTxt;
    @BindView(R.id.search_hot_box_view)
    CustomFlexBox mSearchHotBoxView;
    @BindView(R.id.search_recent_title_txt)
    TextView mSearchRecentTitleTxt;
    @BindView(R.id.search_recent_delete_img)
    ImageView mSearchRecentDeleteImg;
    @BindView(R.id.search_recent_box_view)
    CustomFlexBox mSearchRecentBoxView;
    @BindView(R.id.search_result_recycler_view)
    RecyclerView mSearchResultRecyclerView;

    private TextView netResultTxt;
    private SearchUgcAdapter ugcAdapter;
    private SearchResultAdapter resultAdapter;
    private SearchFlexAdapter hotAdapter, recentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        // Registration happens before initViews. It is undone in onDestroy so the bus stops
        // holding this activity once it is destroyed.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("page_view", -2L, 52,
                0, "", "");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncEvent event) {
        // Only state 0 marks the presenter as logged in; other states leave it unchanged.
        if (event.state == 0) {
            presenter.setLogin(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarEvent2 event) {
        runOnUiThread(() -> {
            // Type 0 calendar changes reload the album section, using the login state read at this
            // moment.
            if (event != null && event.type == 0) {
                presenter.handleLocalUgcDataList(AccountManager2.isLogin(SearchActivity.this));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlbumChangeEvent event) {
        runOnUiThread(() -> {
            // Album changes of type 0 or 3 trigger the same reload, and other types are ignored.
            if (event != null && (event.type == 0 || event.type == 3)) {
                presenter.handleLocalUgcDataList(AccountManager2.isLogin(SearchActivity.this));
            }
        });
    }

    @Override
    public void showEmptyHot() {
        // Hiding both the title and the box removes the whole hot section, not just its items.
        mSearchHotTitleTxt.setVisibility(View.GONE);
        mSearchHotBoxView.setVisibility(View.GONE);
    }

    @Override
    public void showHotList(List<SearchHotBean> hotLists) {
        mSearchHotTitleTxt.setVisibility(View.VISIBLE);
        mSearchHotBoxView.setVisibility(View.VISIBLE);
        // The box is given the adapter again after its list changes, and a view event is logged
        // each time the hot section is shown.
        hotAdapter.setHotList(hotLists);
        mSearchHotBoxView.setAdapter(hotAdapter);
        StatisticsUtil.logEvent("view", -5L, 52, 0, "", "");
    }

    @Override
    public void showLocalList(List<SearchLocalBean> locals) {
        mSearchRecentTitleTxt.setVisibility(View.VISIBLE);
        mSearchRecentDeleteImg.setVisibility(View.VISIBLE);
        mSearchRecentBoxView.setVisibility(View.VISIBLE);
        // The title, delete icon and box are shown together, mirroring showEmptyLocal, which hides
        // the same three views.
        recentAdapter.setLocalList(locals);
        mSearchRecentBoxView.setAdapter(recentAdapter);
        StatisticsUtil.logEvent("view", -6L, 52, 0, "", "");
    }

    @Override
    public void showEmptyLocal() {
        mSearchRecentTitleTxt.setVisibility(View.GONE);
        mSearchRecentDeleteImg.setVisibility(View.GONE);
        mSearchRecentBoxView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyInput() {
        showToast(R.string.search_empty_title);
    }

    @Override
    public void showNoSearchUrl() {
        showToast(R.string.search_no_result);
    }

    @Override
    public void showResultUrl(String url) {
        // Hides the keyboard, then opens the URL in WebViewActivity with collecting turned off and
        // the share button hidden.
        UiUtils.hideKeyboard(mSearchInputEdit);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webUrl", url);
        intent.putExtra("canCollect", false);
        intent.putExtra("isNeedHideShareBtn", true);
        startActivity(intent);
    }

    @Override
    public void showSearchedKeyword(String key) {
        // Saving is deferred by 500 ms through runDelayed, so it happens after the current result
        // handling returns.
        runDelayed(() -> presenter.saveLocalSearch(key), 500L);
    }

    @Override
    public void showAlbumList(List<SearchItem> ugcList) {
        // A null or empty list hides the album section. Otherwise the list replaces the adapter
        // data and a view event is logged.
        if (ugcList == null || ugcList.isEmpty()) {
            mSearchUgcRecentView.setVisibility(View.GONE);
        } else {
            mSearchUgcRecentView.setVisibility(View.VISIBLE);
            ugcAdapter.setData(ugcList);
            StatisticsUtil.logEvent("view", -4L, 52,
                    0, "", "");
        }
    }

    @Override
    public void showTableData(EcalendarTableDataBean info) {
        UiUtils.hideKeyboard(mSearchInputEdit);
        // Opens the tapped calendar record through EventDetailOpener after dismissing the
        // keyboard.
        new EventDetailOpener(this).open(info);
    }

    @Override
    public void showUgcDetail(long ntopic) {
        UiUtils.hideKeyboard(mSearchInputEdit);
        // The topic number is converted to its decimal string form for the album screen.
        NewAlbumDetailActivity.start(this, String.valueOf(ntopic), -1);
    }

    @Override
    public void showKeywordResult(List<SearchItem> searchList) {
        // Null or empty results clear the previous list and hide it.
        if (searchList == null || searchList.isEmpty()) {
            resultAdapter.setNewData(new ArrayList<>());
            mSearchResultRecyclerView.setVisibility(View.GONE);
            return;
        }
        mSearchResultRecyclerView.setVisibility(View.VISIBLE);
        resultAdapter.setNewData(searchList);
    }

    @Override
    public void showSearchUrl(String title, String url) {
        // With no local results, the URL opens right away. Otherwise it goes into the footer row,
        // whose text shows the title and whose hint stores the URL that onClick later opens. A
        // missing title or URL hides that row.
        if (resultAdapter.getData().isEmpty()) {
            showResultUrl(url);
        } else {
            if (StringUtils.isEmpty(title) || StringUtils.isEmpty(url)) {
                netResultTxt.setVisibility(View.GONE);
            } else {
                netResultTxt.setVisibility(View.VISIBLE);
                netResultTxt.setText(title);
                netResultTxt.setHint(url);
            }
        }
    }

    @Override
    public void handleSearchItem(SearchBaseBean item) {
        // Type 1 items are recent keywords. The keyword fills the input with the cursor at its end
        // and runs a normal keyword search, and blank keywords are ignored. Setting the text also
        // fires onSearchInputTextChanged, which clears nothing here because the keyword is not
        // blank.
        if (1 == item.getType()) {
            if (!StringUtils.isEmpty(item.getKeyword())) {
                mSearchInputEdit.setText(item.getKeyword());
                mSearchInputEdit.setSelection(item.getKeyword().length());
                resultAdapter.setKeyword(item.getKeyword());
                presenter.handleKeywordSearch(item.getKeyword());
                StatisticsUtil.logEvent("click", -6L, 52, 0, "", "");
            }
        } else {
            // Every item that is not type 1 must be a SearchHotBean, since it is cast without a
            // check. Its keyword and id go to the presenter, and the hot list is requested again
            // two seconds later.
            SearchHotBean hotBean = (SearchHotBean) item;
            presenter.requestHotSearchResult(hotBean.getKeyword(), hotBean.getId());
            runDelayed(() -> presenter.requestHotList(), 2000L);
            StatisticsUtil.logEvent("click", -5L, 52, 0, "", "");
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes resultAdapter's data directly, and the item is cast to SearchItem
        // before the presenter handles it.
        presenter.handleSearchUgcClick((SearchItem) resultAdapter.getData().get(position));
    }

    @Override
    public void onCardClick(View view, int position) {
        // Album cards go through the same presenter path as result rows; only the logged event
        // differs.
        presenter.handleSearchUgcClick((SearchItem) ugcAdapter.getData().get(position));
        StatisticsUtil.logEvent("click", -4L, 52, 0, "", "");
    }

    @OnClick(R.id.tool_bar_back_img)
    public void onBackClick() {
        close();
    }

    @OnClick(R.id.tool_bar_right_txt)
    public void onSearchClick() {
        // The trimmed input is given to the adapter first and then searched. onEditorAction
        // repeats these steps for the keyboard's search key.
        resultAdapter.setKeyword(mSearchInputEdit.getText().toString().trim());
        presenter.handleKeywordSearch(mSearchInputEdit.getText().toString().trim());
        StatisticsUtil.logEvent("click", -3L, 52, 0, "", "");
    }

    @OnClick(R.id.search_recent_delete_img)
    public void onDeleteRecentSearch() {
        // Clearing recent searches needs confirmation: yes asks the presenter to delete them, and
        // no just dismisses the dialog.
        CommonDialog dialog = new CommonDialog(this);
        dialog.setTitle(R.string.notice);
        dialog.useDefaultStyle();
        dialog.setMessage(getResources().getString(R.string.search_clear_title));
        dialog.setPositiveButton(getString(R.string.btn_yes), v -> presenter.handleDeleteLocalSearch());
        dialog.setNegativeButton(getResources().getString(R.string.btn_no), v -> dialog.dismiss());
        dialog.show();
    }

    @OnTextChanged(R.id.search_input_edit)
    public void onSearchInputTextChanged() {
        // Blank or whitespace-only input hides the web row and empties and hides the result list.
        // Non-blank text changes nothing here, since in this class keyword searches start only
        // from the search button, the keyboard's search key or a recent keyword.
        if (StringUtils.isEmpty(mSearchInputEdit.getText().toString().trim())) {
            netResultTxt.setVisibility(View.GONE);
            resultAdapter.setNewData(new ArrayList<>());
            mSearchResultRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the search action. Other editor actions return false so the
        // default handling runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            resultAdapter.setKeyword(mSearchInputEdit.getText().toString().trim());
            presenter.handleKeywordSearch(mSearchInputEdit.getText().toString().trim());
            StatisticsUtil.logEvent("click", -3L, 52, 0, "", "");
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The URL is read back from the hint set in showSearchUrl; a blank hint means there is
        // nothing to open.
        if (v == netResultTxt && !StringUtils.isEmpty(netResultTxt.getHint().toString().trim())) {
            showResultUrl(netResultTxt.getHint().toString().trim());
        }
    }

    private void initViews() {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        // With a transparent status bar, the toolbar is padded down by the status-bar height on
        // KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mToolBarLayout.setPadding(0, UiUtils.getStatusBarHeight(this), 0, 0);
        }

        // The album list's layout manager refuses vertical scrolling, so that list does not scroll
        // on its own.
        mSearchUgcRecentView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mSearchUgcRecentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ugcAdapter = new SearchUgcAdapter(this);
        ugcAdapter.setCardListener(this);
        mSearchUgcRecentView.setAdapter(ugcAdapter);

        mSearchResultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchResultRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        resultAdapter = new SearchResultAdapter();
        resultAdapter.setOnItemClickListener(this);
        mSearchResultRecyclerView.setAdapter(resultAdapter);

        // The web-result row is inflated without a parent and added as the result adapter's
        // footer. It stays hidden until showSearchUrl has both a title and a URL.
        View netResultView = LayoutInflater.from(this).inflate(R.layout.item_search_result_net, null);
        netResultTxt = netResultView.findViewById(R.id.search_net_result_txt);
        netResultTxt.setOnClickListener(this);
        netResultTxt.setVisibility(View.GONE);
        resultAdapter.addFooterView(netResultView);

        mSearchInputEdit.setOnEditorActionListener(this);

        // The hot and recent boxes share this activity as their click listener, and
        // handleSearchItem tells them apart by item type.
        hotAdapter = new SearchFlexAdapter(this);
        recentAdapter = new SearchFlexAdapter(this);
        hotAdapter.setItemClickListener(this);
        recentAdapter.setItemClickListener(this);

        // Presenter setup runs last, after every adapter exists, because its callbacks fill them.
        // The keyboard opens 500 ms later on the input field.
        presenter.initSearch(AccountManager2.isLogin(this));
        runDelayed(() -> showSoftInputFromWindow(mSearchInputEdit), 500L);
    }

    @Override
    protected Class<SearchPresenter> getPresenterClass() {
        return SearchPresenter.class;
    }

    @Override
    protected Class<SearchView> getViewClass() {
        return SearchView.class;
    }
}

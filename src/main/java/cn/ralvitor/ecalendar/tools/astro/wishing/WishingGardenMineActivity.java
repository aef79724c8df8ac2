/*
 * Shows a paged list of wishes: the current user's own when no "userKey" extra is given, otherwise
 * another user's. Each load runs on a new thread through WishLoader and reports to loadCallback.
 * loadCallback turns the result into a message for MineMessageHandler, which changes the views and
 * the shared wishList. currentPage, totalPages and isLoading are shared between the loading
 * threads, the scroll listener and the handler. EventBus events add, update or reload wishes. A
 * reward-video launch stores the tapped item until onActivityResult hands it back to the adapter.
 */
package cn.ralvitor.ecalendar.tools.astro.wishing;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.bean.AdList;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.customviews.ETListView;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.ui.RewardVideoActivity;
import cn.ralvitor.ecalendar.remind.ResultCallback;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WishingGardenMineActivity extends EFragmentActivity implements View.OnClickListener {
    /**
     * Message codes for MineMessageHandler: first page replaces the list, a later page appends,
     * load failure, show the full-screen loading view, refresh the adapter without sorting, and
     * scroll to the top.
     */
    private final int typeFirst = 1;
    private final int typeSecond = 2;
    private final int typeThird = 3;
    private final int typeFourth = 4;
    private final int typeFifth = 5;
    private final int typeSixth = 6;
    private Activity activity;
    private ETIconButtonTextView btnBack;
    private ETListView listView;
    private LoadingViewBottom bottomLoadingView;
    private LoadingView loadingView;
    /**
     * Set to true on the loading thread and cleared by loadCallback; pull-to-refresh and the
     * end-of-list check skip starting a load while it is true.
     */
    private boolean isLoading = false;
    /**
     * currentPage and totalPages are copied from the last successful WishPage; paging continues
     * while currentPage < totalPages, e.g. with currentPage 2 and totalPages 3, reaching the end
     * requests page 3.
     */
    private int currentPage = 0;
    private int totalPages = 0;
    private WishLoader loader;
    private LinearLayout noDataLayout;
    private int firstVisibleItem = 0;
    /**
     * Set in onScroll to firstVisibleItem + visibleItemCount, so it is one past the last visible
     * list position, counting the header row.
     */
    private int lastVisibleIndex = 0;
    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that constructs the activity.
     */
    private MineMessageHandler handler = new MineMessageHandler();
    private WishAdapter adapter;
    private ArrayList<WishItem> wishList = new ArrayList<>();
    /**
     * Makes the delayed updateListOffset after a first-page result run only once per activity
     * instance.
     */
    private boolean initialScrollDone = false;
    private String userKey = "";
    private PullToRefreshRelativeLayout pullRefreshLayout;
    /**
     * Only the first parsed ad is kept; while it is null, tapping a reward-video item does
     * nothing.
     */
    private AdItem adItem;
    private ETIconButtonTextView btnAdd;
    /**
     * selectedItem and selectedWish carry the tapped item across the reward-video activity so
     * onActivityResult can pass them back to the adapter.
     */
    private WishAdapter.WishAdapterItem selectedItem;
    private WishItem selectedWish;
    private Button btnGardenHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_wishing_garden_mine);
        EventBus.getDefault().register(this);
        // getStringExtra gives null when the extra is absent; the later TextUtils.isEmpty checks
        // treat null the same as an empty key, meaning the user's own garden.
        userKey = getIntent().getStringExtra("userKey");
        // Asks the ad SDK for JSON for the slot given by these arguments; an empty result or an
        // empty parsed list leaves adItem null.
        String adJson = PeacockManager.getInstance(ApplicationManager.appContext, AppConstants.appKey).getCommonADJSONData(ApplicationManager.appContext, 69, "xyhy");
        if (!StringUtils.isEmpty(adJson)) {
            AdList adList = AdList.parse(adJson, SettingsManager2.getInstance(this));
            if (adList != null && adList.adList != null && !adList.adList.isEmpty()) {
                adItem = adList.adList.get(0);
            }
        }
        initViews();
        loader = new WishLoader(activity);
        // The first load uses isLoadMore false, so loadData also posts the message that shows the
        // full-screen loading view.
        loadData(1, false);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initViews() {
        RelativeLayout mRelativeLayout = (RelativeLayout) findViewById(R.id.rl_root);
        setThemeAttr(mRelativeLayout);
        btnBack = (ETIconButtonTextView) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);
        btnAdd = (ETIconButtonTextView) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        btnGardenHome = (Button) findViewById(R.id.btn_garden_home);
        btnGardenHome.setOnClickListener(this);
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        // With a userKey, the screen shows someone else's wishes: the garden-home button replaces
        // the add button, and the title is the "userName" extra plus a fixed suffix, or the
        // default garden title when that extra is empty.
        if (!TextUtils.isEmpty(userKey)) {
            btnGardenHome.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.GONE);
            String title = getIntent().getStringExtra("userName");
            if (TextUtils.isEmpty(title)) {
                textTitle.setText(R.string.wish_garden);
            } else {
                textTitle.setText(title + "的心愿");
            }
        } else {
            btnGardenHome.setVisibility(View.GONE);
            btnAdd.setVisibility(View.VISIBLE);
        }
        pullRefreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.rl_pull_refresh);
        pullRefreshLayout.setOnRefreshListener(new PullToRefreshRelativeLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (isLoading) {
                    return;
                }
                // Passing true skips the full-screen loading view; the result still arrives as
                // page 1 and therefore replaces the list.
                loadData(1, true);
            }

            @Override
            public void onLoadMore() {

            }
        });
        listView = (ETListView) findViewById(R.id.listView);
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        // 加载进度条
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        // The footer is only added to the list in the first-page handler, and only when more pages
        // remain.
        bottomLoadingView = new LoadingViewBottom(activity);
        bottomLoadingView.setState(View.GONE);
        bottomLoadingView.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The header takes position 0 and lastVisibleIndex counts it. With getCount()
                    // 10, the condition holds once position 9 is the last one visible, which is
                    // the ninth adapter row. The next page is therefore requested just before the
                    // true end.
                    if (adapter != null && lastVisibleIndex >= adapter.getCount() && currentPage < totalPages && !isLoading) {
                        bottomLoadingView.setState(View.VISIBLE);
                        loadData(currentPage + 1, true);
                    }
                    // Runs after every idle scroll, whether or not a page load started.
                    updateListOffset();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                WishingGardenMineActivity.this.firstVisibleItem = firstVisibleItem;
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });
        // Applies only on API levels 11 through 17.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            listView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // This 1-pixel header is added before setAdapter is first called from updateAdapter, an
        // order older ListView versions require; it shifts every adapter row down one list
        // position.
        TextView view = new TextView(activity);
        view.setHeight(1);
        listView.addHeaderView(view);
        pullRefreshLayout.setListView(listView);
    }

    /**
     * Starts a new thread on every call. The loading-view message is sent only for a non-refresh
     * load of page 1, before loader.loadWishes reports to loadCallback.
     */
    private void loadData(final int page, final boolean isLoadMore) {
        new Thread() {
            @Override
            public void run() {
                isLoading = true;
                if (!isLoadMore && page == 1) {
                    handler.sendEmptyMessage(typeFourth);
                }
                loader.loadWishes(loadCallback, page, userKey);
            }
        }.start();
    }


    private ResultCallback loadCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object result) {
            WishPage entity = (WishPage) result;
            // Only status 1000 counts as success; a null page or any other status goes to
            // onFailure. currentPage is stored before the message is built, so a returned page 1
            // becomes typeFirst (replace) and, e.g., page 3 becomes typeSecond (append).
            if (entity != null && entity.status == 1000) {
                totalPages = entity.totalPages;
                currentPage = entity.currentPage;
                Message message = handler.obtainMessage((currentPage > 1 ? typeSecond : typeFirst), entity);
                message.sendToTarget();
            } else {
                onFailure("");
            }
            isLoading = false;
        }

        @Override
        public void onFailure(String error) {
            isLoading = false;
            Message message = handler.obtainMessage();
            message.what = typeThird;
            // arg1 is always -1 here, and this is the only place typeThird is sent, so the check
            // against 1000 in the handler always shows the network-error toast.
            message.arg1 = -1;
            handler.sendMessage(message);
        }
    };


    private class MineMessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case typeFirst:
                    if (pullRefreshLayout != null) {
                        pullRefreshLayout.onRefreshComplete();
                    }
                    // getFooterViewsCount() < 1 keeps a repeated refresh from adding the footer
                    // twice.
                    if (currentPage < totalPages && listView.getFooterViewsCount() < 1) {
                        listView.addFooterView(bottomLoadingView);
                    }
                    bottomLoadingView.setState(currentPage < totalPages ? View.VISIBLE : View.GONE);
                    loadingView.setVisibility(View.GONE);
                    WishPage page = (WishPage) msg.obj;
                    // The list is cleared even when the new page is null or empty, which then
                    // shows the no-data layout.
                    wishList.clear();
                    if (page != null && page.list != null && page.list.size() > 0) {
                        wishList.addAll(page.list);
                    }
                    updateAdapter(true);
                    if (wishList != null && wishList.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    if (!initialScrollDone) {
                        initialScrollDone = true;
                        // Checks the visible items once, 500 ms after the first page result is
                        // handled.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateListOffset();
                            }
                        }, 500);
                    }
                    break;
                case typeSecond:
                    WishPage page2 = (WishPage) msg.obj;
                    // An empty later page leaves the list and adapter untouched, but the footer
                    // state is still updated from the new page counts.
                    if (page2 != null && page2.list != null && page2.list.size() > 0) {
                        wishList.addAll(page2.list);
                        updateAdapter(true);
                    }
                    bottomLoadingView.setState((currentPage >= totalPages ? View.GONE : View.VISIBLE));
                    break;
                case typeThird:
                    if (msg.arg1 != 1000) {
                        UiUtils.showToast(activity, activity.getResources().getString(R.string.net_error));
                    }
                    if (pullRefreshLayout != null) {
                        pullRefreshLayout.onRefreshComplete();
                    }
                    // Failure hides both loading indicators, and the no-data layout appears only
                    // if nothing was loaded earlier.
                    loadingView.setVisibility(View.GONE);
                    if (wishList != null && wishList.size() > 0) {
                        noDataLayout.setVisibility(View.GONE);
                    } else {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }
                    bottomLoadingView.setState(View.GONE);
                    break;
                case typeFourth:
                    loadingView.setVisibility(View.VISIBLE);
                    break;
                case typeFifth:
                    updateAdapter(false);
                    break;
                case typeSixth:
                    scrollToTop();
                    break;
            }
        }
    }

    /**
     * Collections.sort is stable, so WishComparator only moves items with status 8 or more after
     * those below 8. For example, statuses [9, 3, 8, 1] become [3, 1, 9, 8]. Lists of 0 or 1 items
     * skip sorting. The adapter is created and attached on the first call; later calls pass the
     * same list and notify.
     */
    private void updateAdapter(boolean sort) {
        if (sort && wishList.size() >= 2) {
            WishComparator dc = new WishComparator();
            Collections.sort(wishList, dc);
        }
        if (adapter == null) {
            adapter = new WishAdapter(activity, TextUtils.isEmpty(userKey), 0);
            adapter.setItemActionListener(new WishAdapter.ItemActionListener() {
                @Override
                public void onRewardVideoClick(WishAdapter.WishAdapterItem item, WishItem wishItem) {
                    selectedItem = item;
                    selectedWish = wishItem;
                    // no reward ad is configured
                    if (adItem == null) {
                        return;
                    }
                    // Request code 257 is the one onActivityResult matches to complete the reward
                    // for the stored item.
                    RewardVideoActivity.startRewardVideo(WishingGardenMineActivity.this,
                            adItem.adId, 257);
                }
            });
            adapter.setData(wishList);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(wishList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed reward video leaves the adapter untouched.
        if (resultCode == RESULT_OK && requestCode == 257) {
            if (adapter != null) {
                adapter.onRewardVideoDone(selectedItem, selectedWish);
            }
        }
    }

    private class WishComparator implements Comparator {

        public int compare(Object o1, Object o2) {
            WishItem dc1 = (WishItem) o1;
            WishItem dc2 = (WishItem) o2;
            return compareWishes(dc1, dc2);
        }

        public int compareWishes(WishItem dc1, WishItem dc2) {
            // Returns 0 when both statuses fall on the same side of 8, which keeps their existing
            // order under the stable sort.
            if (dc2.status >= 8 && dc1.status < 8) {
                return -1;
            } else if (dc1.status >= 8 && dc2.status < 8) {
                return 1;
            }
            return 0;
        }
    }

    @TargetApi(21)
    private void scrollToTop() {
        // setSelectionFromTop(0, 0) is used from API 21 on; older versions fall back to
        // setSelection(0).
        if (AppConstants.sdkVersion >= 21) {
            listView.setSelectionFromTop(0, 0);
        } else {
            listView.setSelection(0);
        }
    }

    public void updateListOffset() {
        try {
            // The top margin is the status bar height plus 46 dp, and the lower bound is the
            // stored screen height; any exception is printed and swallowed, so a failed check does
            // not break scroll handling.
            int mNotchMargin = UiUtils.getStatusBarHeight(activity) + UiUtils.dip2px(activity, 46.0F);
            int mElementStartY = AppConstants.screenHeight;
            AdLayoutHelper.checkVisibleItems(listView, mNotchMargin, mElementStartY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe
    public void onEvent(WishEvent event) {
        if (event != null) {
            if (event.type == WishEvent.TYPE_ADD) {
                if (event.wish != null) {
                    // The new wish goes to index 0 and is shown with the non-sorting refresh, so
                    // it stays first. The scroll-to-top message is queued after it on the same
                    // handler, so it runs after the adapter update.
                    wishList.add(0, event.wish);
                    noDataLayout.setVisibility(View.GONE);
                    handler.sendEmptyMessage(typeFifth);
                    handler.sendEmptyMessage(typeSixth);
                }
            } else if (event.type == WishEvent.TYPE_REFRESH) {
                // Reloads page 1 with the full-screen loading view, replacing the whole list.
                loadData(1, false);
            } else if (event.type == WishEvent.TYPE_UPDATE) {
                if (wishList != null && wishList.size() > 0 && event.wish != null) {
                    for (int i = 0; i < wishList.size(); i++) {
                        WishItem wishItem = wishList.get(i);
                        // Only the first item with a matching id is updated; if no item matches,
                        // nothing is refreshed.
                        if (wishItem.id == event.wish.id) {
                            WishItem.update(wishItem, event.wish);
                            if (!TextUtils.isEmpty(userKey)) {
                                // When another user's garden is shown, the updated item's mineFlag
                                // is reset to 0.
                                wishItem.mineFlag = 0;
                            }
                            handler.sendEmptyMessage(typeFifth);
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onBaseAction() {
        super.onBaseAction();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and routed to close() instead of the default key handling.
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it EventBus would keep a reference to
        // the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("page_view", -3L, 5, 0, "", "");
    }

    @Override
    public void onClick(View view) {
        if (view == btnBack) {
            close();
        } else if (view == btnAdd) {
            // Adding is refused with a toast when the stored last-wish date equals the loader's
            // today value; the click is logged in both cases.
            if (SettingsManager2.getInstance(activity).getLastWishDate() == loader.getToday()) {
                UiUtils.showToast(activity, getResources().getString(R.string.wish_add_no));
            } else {
                Intent intent = new Intent(activity, WishingPublishActivity.class);
                startActivity(intent);
            }
            StatisticsUtil.logEvent("click", -3001L, 5, 0, "", "");
        } else if (view == btnGardenHome) {
            // Opens the main wishing-garden screen from another user's wish list.
            Intent intent = new Intent(activity, WishingGardenMainActivity.class);
            activity.startActivity(intent);
        }
    }
}

/*
 * Shows one subject's detail screen: a header with the subject's title, description, cover image
 * and a stack of embedded cards, followed by a paged list of related items with pull-to-refresh.
 * onCreate reads the subject id, builds the views in initViews and calls loadPage, which runs the
 * signed request on a new thread and hands the body to parseResponse. parseResponse fills
 * subjectDetail and listItems only while currentPage is 1, turns the relations array into list
 * rows, and posts a stateFirstPage, stateNextPage or stateFailed message through uiHandler.
 * handlerMessage then updates the header, the adapter's rows and the empty and error layouts.
 * Video events and the back key move a playing video view between its place in the list and a
 * full-screen container.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ETBaseListView;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.bean.event.DamnClickEvent;
import cn.ralvitor.ecalendar.life.video.ETMediaView;
import cn.ralvitor.ecalendar.life.video.VideoPlayEvent;
import cn.ralvitor.ecalendar.life.video.VideoPlayerManager;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.HandlerUtils.HandlerCallback;
import cn.ralvitor.ecalendar.manager.HandlerUtils.WeakHandler;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题具体内容详情界面
 */
public class SpecialSubjectDetailActivity extends EFragmentActivity implements View.OnClickListener, HandlerCallback {
    private View headerView;
    private ETNetworkImageView headImage;
    private TextView headTitle,headNoDataText;
    private TextView headDesc;
    private LinearLayout detailLayout,headItemLayout,headTitleLayout,headNoDataLayout;
    private ETIconButtonTextView backButton;
    private PullToRefreshRelativeLayout refreshLayout;
    private ETBaseListView listView;
    /**
     * Set before a load thread starts and cleared by that thread once the response has been parsed
     * or has failed; while true, loadPage returns without starting another request.
     */
    private boolean isLoading = false;
    private LoadingViewBottom loadingFooter;
    /**
     * Copied from the response's hasMore field; only the value 1 shows the footer spinner and lets
     * the idle-scroll check ask for the next page.
     */
    private int hasMore = 1;
    /**
     * Page number sent as the page argument, starting at 1; parseResponse also reads it to tell a
     * first-page response from a later one, so it must be updated before loadPage is called.
     */
    private int currentPage = 1;
    /**
     * Message codes posted to uiHandler and handled in handlerMessage: first page loaded, later
     * page loaded, request failed, and a delayed check of the visible rows.
     */
    private static final int stateFirstPage = 1;
    private static final int stateNextPage = 2;
    private static final int stateFailed = 3;
    private static final int stateScrollCheck = 4;
    /**
     * Passed to the adapter and to every header card holder; a DamnClickEvent is acted on only
     * when its source equals this tag.
     */
    private String sourceTag = "SpecialSubjectDetailActivity";
    private TextView noDataText, noDataButton;
    private LoadingView loadingView;
    private ImageView backTopButton;
    private FrameLayout fullScreenContainer;
    private SubjectDetailAdapter adapter;
    /**
     * Set on touch scrolling and on the back-to-top jump, cleared when scrolling goes idle.
     */
    private boolean isScrolling = false;
	/**
	 * Updated by onScroll; lastVisibleItem is the first visible position plus the visible count,
	 * so it counts the two header views and the footer as well as adapter rows.
	 */
	protected int firstVisibleItem = 0;
	protected int lastVisibleItem = 0;
	private LinearLayout noDataLayout;
	private ETNetworkImageView titleImage;
	private Activity activity;
	private Animation rotateAnimation;
	private AccountManager2 syncHelper;
	/**
	 * Parsed from the detail object of a first-page response; handlerMessage uses whether it is
	 * null to choose between the screen-level empty layout and the in-header one.
	 */
	private Life_ItemBean subjectDetail;
	/**
	 * Where the video view sat before being moved into fullScreenContainer, recorded on a
	 * full-screen request so the exit path can put it back at the same index with the same layout
	 * params.
	 */
	private ViewGroup originalParent;
	private int originalIndex;
	private ViewGroup.LayoutParams originalLayoutParams;
	/**
	 * Last view delivered by a VideoPlayEvent; the back key uses it to restore the video from full
	 * screen.
	 */
	private View videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subject id from the launching intent goes into the request URL and the adapter;
        // without it the screen closes before registering with EventBus or inflating anything.
        subjectId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(subjectId)) {
            close();
            return;
        }
        activity = this;
        // Registration is needed for the DamnClickEvent and VideoPlayEvent handlers below;
        // onDestroy unregisters.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        setContentView(R.layout.layout_special_subject_detail);
        // initViews must run before loadPage because it creates uiHandler, syncHelper and the
        // views that the load results are posted to.
        initViews();
        loadPage(currentPage);
    }

    /**
     * Rows shown by the list adapter, built from the relations arrays; a first page replaces them
     * and each later page appends to them.
     */
    private ArrayList<LifeListItem> items = new ArrayList<>();
    private String subjectId = "";
    /**
     * Cards stacked inside the header, rebuilt only from the list array of a first-page response.
     */
    private ArrayList<LifeListItem> listItems=new ArrayList<>();

    private void initViews() {
        // A linear interpolator and infinite repeat make this rotation spin at a constant speed
        // without stopping.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_cycle);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
        // The screen stays in portrait; only the full-screen video path switches to landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The handler is created with this activity as its callback, so messages posted from the
        // load thread arrive in handlerMessage.
        uiHandler = new WeakHandler(this);
        syncHelper = AccountManager2.getInstance(this);
        RelativeLayout rl = (RelativeLayout) this.findViewById(R.id.rl_root);
        setTheme(rl);
        noDataLayout = (LinearLayout) findViewById(R.id.rl_no_data);
        noDataButton = (TextView) findViewById(R.id.tv_nodata_btn);
        UiUtils.applyRoundBackground(noDataButton, 4);
        noDataText = (TextView) findViewById(R.id.tv_nodata);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.pull_to_refresh_layout);
        listView = (ETBaseListView) findViewById(R.id.listView);
        backButton=(ETIconButtonTextView) findViewById(R.id.btn_back);
		backTopButton = (ImageView) findViewById(R.id.imageView_backTop);
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		headerView = getLayoutInflater().inflate(R.layout.layout_special_subject_detail_headview,
				null);
		headImage = (ETNetworkImageView) headerView.findViewById(R.id.img_head);
		headImage.setIsAnimationShow(true);

		detailLayout = (LinearLayout) headerView.findViewById(R.id.ll_detail);
		headItemLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_item);
		headTitleLayout = (LinearLayout) headerView.findViewById(R.id.ll_head_title);
		titleImage = (ETNetworkImageView) headerView.findViewById(R.id.img_title);
		titleImage.setBackgroundColor(AppConstants.themeColor);
		headNoDataLayout = (LinearLayout) headerView.findViewById(R.id.rl_head_no_data);
		headNoDataText = (TextView) headerView.findViewById(R.id.tv_head_nodata);
		// The head image is full screen width with a 16:7 aspect; for a 1080-pixel-wide screen its
		// height is 1080 * 7 / 16 = 472 after integer division.
		int width = AppConstants.screenWidth;
		int height = width * 7 / 16;
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
		headImage.setLayoutParams(layoutParams);
		
		// The in-header empty view gets the screen height minus the head image height, 130dp and
		// the status bar height.
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams)headNoDataLayout.getLayoutParams();
		layoutParams2.height = AppConstants.screenHeight - height - UiUtils.dip2px(activity, 130.0F) - UiUtils.getStatusBarHeight(activity);
		headTitle = (TextView) headerView.findViewById(R.id.tv_head);
		headDesc = (TextView) headerView.findViewById(R.id.tv_des);
		// Hidden until a VideoPlayEvent asks for full screen.
		fullScreenContainer = (FrameLayout) findViewById(R.id.fl_full_screen);
		fullScreenContainer.setVisibility(View.GONE);

        // A one-pixel-high view is added as the first header, so the list has two header positions
        // before the adapter rows and onScroll positions count both.
        TextView decorView = new TextView(this);
        decorView.setHeight(1);
        listView.addHeaderView(decorView);
        listView.addHeaderView(headerView);

        // The footer spinner starts hidden and is shown only after a page arrives with hasMore
        // equal to 1.
        loadingFooter = new LoadingViewBottom(this);
        loadingFooter.setState(View.GONE);
        listView.addFooterView(loadingFooter);
        backTopButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        noDataButton.setOnClickListener(this);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops: re-check the visible rows, ask for the next page once the
                // last visible position reaches the row count, and show back-to-top after more
                // than five positions have scrolled past.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    adjustListHeight();
                    // With 10 rows, first visible position 5 and 6 visible positions,
                    // lastVisibleItem is 11 and 11 >= 10 requests the next page; hasMore and
                    // isLoading keep it to one request at a time.
                    if (lastVisibleItem >= items.size() && hasMore == 1 && !isLoading) {
                        ++currentPage;
                        loadPage(currentPage);
                    }
                    if (firstVisibleItem > 5) {
                        backTopButton.setVisibility(View.VISIBLE);
                    } else {
                        backTopButton.setVisibility(View.GONE);
                    }
                    isScrolling = false;
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                    isScrolling = true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                SpecialSubjectDetailActivity.this.firstVisibleItem = firstVisibleItem;
                lastVisibleItem = firstVisibleItem + visibleItemCount;
            }
        });
        // Pull-to-refresh always restarts at page 1; onLoadMore stays empty because paging is
        // driven by the scroll listener.
        refreshLayout.setOnRefreshListener(new PullToRefreshRelativeLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }

            @Override
            public void onLoadMore() {
            }
        });
        // The adapter gets its rows later through setData in handlerMessage; it is created with
        // the source tag and subject id.
        adapter = new SubjectDetailAdapter(SpecialSubjectDetailActivity.this, sourceTag, subjectId);
        listView.setAdapter(adapter);
        refreshLayout.setListView(listView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageView_backTop) {
            // On API 21 and above setSelectionFromTop(0, 0) jumps to the top with no offset; older
            // versions use setSelection(0).
            if(AppConstants.sdkVersion>=21) {
				listView.setSelectionFromTop(0,0);
			}else {
				listView.setSelection(0);
			}
            isScrolling = true;
            backTopButton.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_back) {
            // If ApplicationManager counts no MainActivity instance, one is started before
            // closing, so closing this screen leaves MainActivity to return to.
            if( ApplicationManager.getInstance().getMainActivityCount() == 0) {
                startActivity(new Intent( getApplicationContext() ,MainActivity.class));
            }
            close();
        } else if (v.getId() == R.id.tv_nodata_btn) {
            // The retry button on the empty view reloads from page 1.
            reloadFirstPage();
        }
    }


    /**
     * 分页加载数据
     *
     * @param pageId 加载的页面，以1开始
     */
    public void loadPage(final int pageId) {
        // 如果已经在下载中那先不下载
        if (isLoading) {
            return;
        }
        // The full-screen loading view is shown only for page 1 when no rows are displayed yet;
        // loads over existing rows rely on the pull-to-refresh and footer indicators.
        if (pageId == 1 && items.size() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
        isLoading = true;
        // Network I/O runs on a new thread; results reach the views only through uiHandler
        // messages sent from parseResponse or the catch block.
        Thread load = new Thread() {
            @Override
            public void run() {
                try {
                    // Latitude and longitude come from the stored location JSON and fall back to
                    // empty strings when absent.
                    JSONObject ids = locationPrefs.getLocationJson();
                    Hashtable<String, String> arguments = new Hashtable<>();
                    arguments.put("app_key", "YOUR_APP_KEY");
                    arguments.put("app_ts", System.currentTimeMillis() + "");
                    arguments.put("acctk", syncHelper.getAccessToken());
                    arguments.put("up", "android");
                    arguments.put("auth_token", UiUtils.getAuthToken());
                    arguments.put("uid", syncHelper.getUid());
                    arguments.put("device", syncHelper.getDevice());
                    arguments.put("lat", ids.optString("lat", ""));
                    arguments.put("lon", ids.optString("lon", ""));
                    arguments.put("platform", "android");
                    arguments.put("page", pageId + "");
                    arguments.put("timeline_version", "v3");
                    arguments.put("local_svc_version",
                            getPackageManager().getPackageInfo(getPackageName(), 0).versionCode + "");
                    // signParams is called with the completed table, after every argument has been
                    // put.
                    NetworkManager.signParams(ApplicationManager.appContext, arguments);
                    // The request path is the subject URL followed by the subject id and /items?,
                    // sent with the arguments above.
                    String result = NetworkManager.getInstance().request(ApiUrls.SUBJECT_URL + subjectId + "/items?", arguments);
                    // isLoading is cleared only after parseResponse has posted its message, so a
                    // new load can start before handlerMessage has applied that result.
                    parseResponse(result);
                    isLoading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    uiHandler.obtainMessage(stateFailed).sendToTarget();
                    isLoading = false;
                }
            }
        };
        load.start();
    }

    public void reloadFirstPage() {
        // The page counter is reset before loading; if a load is already running, loadPage returns
        // without a new request but currentPage stays at 1.
        currentPage = 1;
        loadPage(currentPage);
    }

    /**
     * Runs on the load thread. An empty body, a status other than 1000 or a missing data object
     * each post stateFailed; otherwise the parsed rows are posted as the message object.
     */
    private void parseResponse(String response) throws Exception {
        // 如果请求返回为空提示错误
        if (TextUtils.isEmpty(response)) {
            uiHandler.obtainMessage(stateFailed).sendToTarget();
            return;
        }
        JSONObject json = new JSONObject(response);
        if (json.optInt("status") == 1000) {
            JSONObject data = json.optJSONObject("data");
            if(data != null) {
                // Updated from every successful response, later pages included; a missing field
                // reads as 0, which stops further paging.
                hasMore = data.optInt("hasMore");
                JSONObject detailObj = data.optJSONObject("detail");
                // Detail and header cards are taken only from a first-page response; later pages
                // keep what page 1 set.
                if (detailObj != null && currentPage==1) {
                    subjectDetail = new Life_ItemBean();
                    subjectDetail.parse(detailObj);
                }
                JSONArray array = data.optJSONArray("list");
                if (array != null && currentPage==1) {
                	listItems.clear();
                    LifeListItem li;
                    Life_ItemBean bean;
                    // Each entry's contentType selects a view type: 100 and 112 give 11, 101 gives
                    // 7, 102 gives 8, 111 gives 6, 114 gives 17, 115 gives 15 and 116 gives 10;
                    // any other type hits continue and is left out.
                    for(int i = 0, l = array.length(); i < l; ++i) {
                        bean = new Life_ItemBean();
                        bean.parse(array.optJSONObject(i));
                        bean.displayState = 0;
                        li = new LifeListItem();
                        li.data = bean;
                        switch (bean.contentType) {
                            case 100:
                            case 112:
                                li.viewType = 11;
                                break;
                            case 101:
                                li.viewType = 7;
                                break;
                            case 102:
                                li.viewType = 8;
                                break;
                            case 111:
                                li.viewType = 6;
                                break;
                            case 114:
                                li.viewType = 17;
                                break;
                            case 115:
                                li.viewType = 15;
                                break;
                            case 116:
                                li.viewType = 10;
                                break;
                            default:
                                continue;
                        }
                        if (bean.adSource.equals("gdt")) {
                            listItems.add(li);
                        } else {
                            listItems.add(li);
                        }
                    }
                }
                // Relations go through the same contentType mapping and become the list rows, for
                // the first page as well as later ones.
                ArrayList<LifeListItem> relationItems=new ArrayList<>();
                JSONArray relationArray = data.optJSONArray("relations");
                if(relationArray!=null) {
                	 LifeListItem li;
                     Life_ItemBean bean;
                     for(int i = 0, l = relationArray.length(); i < l; ++i) {
                         bean = new Life_ItemBean();
                         bean.parse(relationArray.optJSONObject(i));
                         bean.displayState = 0;
                         li = new LifeListItem();
                         li.data = bean;
                         switch (bean.contentType) {
                             case 100:
                             case 112:
                                 li.viewType = 11;
                                 break;
                             case 101:
                                 li.viewType = 7;
                                 break;
                             case 102:
                                 li.viewType = 8;
                                 break;
                             case 111:
                                 li.viewType = 6;
                                 break;
                             case 114:
                                 li.viewType = 17;
                                 break;
                             case 115:
                                 li.viewType = 15;
                                 break;
                             case 116:
                                 li.viewType = 10;
                                 break;
                             default:
                                 continue;
                         }
                         if (bean.adSource.equals("gdt")) {
                        	 relationItems.add(li);
                         } else {
                        	 relationItems.add(li);
                         }
                     }
                }
                // currentPage picks the message: page 1 replaces the list rows, any later page
                // appends to them.
                if(currentPage == 1) {
                    uiHandler.obtainMessage(stateFirstPage, relationItems).sendToTarget();
                }else {
                    uiHandler.obtainMessage(stateNextPage, relationItems).sendToTarget();
                }
            }else {
                uiHandler.obtainMessage(stateFailed).sendToTarget();
            }
        } else {
            uiHandler.obtainMessage(stateFailed).sendToTarget();
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(DamnClickEvent event){
        // Only events whose source equals sourceTag are handled; a position outside items is
        // ignored, otherwise that row is removed, the list redrawn and a toast shown.
        if (!event.source.equals(sourceTag))
            return;
        int position = event.position;
        if (position > -1 && items.size() > position) {
            items.remove(position);
            adapter.notifyDataSetChanged();
            UiUtils.showToast(this,R.string.str_del_item_toast);
        }
    }

    private WeakHandler uiHandler;
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
        /************************** 网络请求消息 *********************************/
            case stateFirstPage:
                // First page: stop the refresh indicator, redraw the header from subjectDetail and
                // listItems, then replace items with the posted relations.
                refreshLayout.onRefreshComplete();
                updateHeader();
                updateItemList();
                ArrayList<LifeListItem> tmp = (ArrayList<LifeListItem>) msg.obj;
                items.clear();
                items.addAll(tmp);
                loadingView.setVisibility(View.GONE);
                // With rows present the whole layout is shown and the footer follows hasMore.
                if (items.size() > 0) {
					headTitleLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    headNoDataLayout.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.GONE);
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    if (hasMore == 1) {
                        loadingFooter.setState(View.VISIBLE);
                    } else {
                        loadingFooter.setState(View.GONE);
                    }
                } else {
                	headTitleLayout.setVisibility(View.GONE);
                	// With no rows, the screen-level empty view is used only when there is neither
                	// a detail nor header cards; a detail without cards shows the in-header empty
                	// text instead, and cards alone show the header over an empty list.
                	if(subjectDetail == null && listItems.size() == 0) {
						noDataText.setText(R.string.noData);
						noDataLayout.setVisibility(View.VISIBLE);
						refreshLayout.setVisibility(View.GONE);
					}else if(subjectDetail != null && listItems.size() == 0) {
						noDataLayout.setVisibility(View.GONE);
						headNoDataLayout.setVisibility(View.VISIBLE);
						headNoDataText.setText(R.string.noData);
						refreshLayout.setVisibility(View.VISIBLE);
						adapter.setData(items);
						adapter.notifyDataSetChanged();
						loadingFooter.setState(View.GONE);
					}else {
						noDataLayout.setVisibility(View.GONE);
						headNoDataLayout.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
						adapter.setData(items);
						adapter.notifyDataSetChanged();
						loadingFooter.setState(View.GONE);
					}
                }
                // Half a second after the first page is applied, stateScrollCheck re-runs
                // adjustListHeight for the rows now on screen.
                uiHandler.sendEmptyMessageDelayed(stateScrollCheck,500);
                break;
            case stateNextPage:
                // Later pages append their relations; the page number was already advanced by the
                // scroll listener.
                ArrayList<LifeListItem> tmp2 = (ArrayList<LifeListItem>) msg.obj;
                items.addAll(tmp2);
                adapter.setData(items);
                adapter.notifyDataSetChanged();
                if (hasMore == 1) {
                    loadingFooter.setState(View.VISIBLE);
                } else {
                    loadingFooter.setState(View.GONE);
                }
                break;
            case stateFailed:
                refreshLayout.onRefreshComplete();
                loadingView.setVisibility(View.GONE);
                // A failure with rows already shown keeps them and shows a toast; currentPage
                // steps back so the next idle scroll asks for the same page again, e.g. a failed
                // page 3 leaves currentPage at 2 and the next request sends page 3.
                if (items.size() > 0) {
                    UiUtils.showToast(this, ApplicationManager.appContext.getString(R.string.load_failed));
                    noDataLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
					if(currentPage > 1) {
						--currentPage;
					}
                } else {
                	headTitleLayout.setVisibility(View.GONE);
                	// Without rows, the failure text goes to the screen-level view when neither a
                	// detail nor header cards are known, or to the in-header view when a detail
                	// exists but no cards.
                	if(subjectDetail == null && listItems.size() == 0) {
						noDataText.setText(R.string.getDataFailed2);
						noDataLayout.setVisibility(View.VISIBLE);
						refreshLayout.setVisibility(View.GONE);
					}else if(subjectDetail != null && listItems.size() == 0) {
						noDataLayout.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
						adapter.setData(items);
						adapter.notifyDataSetChanged();
						loadingFooter.setState(View.GONE);
						headNoDataLayout.setVisibility(View.VISIBLE);
						headNoDataText.setText(R.string.getDataFailed2);
					}else if(subjectDetail == null && listItems.size() > 0){
						noDataLayout.setVisibility(View.GONE);
						headNoDataLayout.setVisibility(View.GONE);
						refreshLayout.setVisibility(View.VISIBLE);
						adapter.setData(items);
						adapter.notifyDataSetChanged();
						loadingFooter.setState(View.GONE);
					}
                }
                break;
            case stateScrollCheck:
                // stateScrollCheck runs adjustListHeight and then falls through to default, which
                // only breaks.
                adjustListHeight();
            default:
                break;
        }
    }

    /**
     * Light grey view used as the separator between header cards; updateItemList gives it a
     * 1-pixel height and 15dp side margins.
     */
    private View createDivider(){
    	ImageView divider = new ImageView(activity);
    	divider.setBackgroundColor(Color.parseColor("#efefef"));
    	return divider;
    }

	/**
	 * Without a detail the whole detail block is hidden; with one, empty title and description are
	 * hidden and the head image loads the first image URL, or turns INVISIBLE and keeps its 16:7
	 * space when there are no images.
	 */
	private void updateHeader() {
		if (subjectDetail != null) {
			detailLayout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(subjectDetail.title)) {
				headTitle.setVisibility(View.GONE);
			} else {
				headTitle.setVisibility(View.VISIBLE);
				headTitle.setText(subjectDetail.title);
			}
			if (TextUtils.isEmpty(subjectDetail.desc)) {
				headDesc.setVisibility(View.GONE);
			} else {
				headDesc.setVisibility(View.VISIBLE);
				headDesc.setText(subjectDetail.desc);
			}
			if (subjectDetail.images != null && subjectDetail.images.size() > 0) {
				headImage.setVisibility(View.VISIBLE);
				headImage.loadImage(subjectDetail.images.get(0), -1);
			}else {
				headImage.setVisibility(View.INVISIBLE);
			}
		}else {
			detailLayout.setVisibility(View.GONE);
		}
	}

    /**
     * Rebuilds the header card stack from listItems only when it is non-empty; an empty list just
     * hides headItemLayout without removing its children.
     */
    private void updateItemList() {
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
    	layoutParams.leftMargin = UiUtils.dip2px(activity, 15.0F);
    	layoutParams.rightMargin = UiUtils.dip2px(activity, 15.0F);
		headItemLayout.setVisibility(listItems.size() > 0?View.VISIBLE:View.GONE);
		if (listItems.size() > 0) {
			headItemLayout.removeAllViews();
			LifeListItem li;
            // pageSrc holds the subject id and is passed as a string to each card's ad info.
            JSONObject pageSrc = new JSONObject();
            try {
                pageSrc.put("subject_id", subjectId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
			for (int i = 0, l = listItems.size(); i < l; ++i) {
				// Dividers go between cards, never before the first.
				if (i != 0){
					headItemLayout.addView(createDivider(),layoutParams);
				}
				li = listItems.get(i);
				// The stored viewType is mapped through LifeViewTypeMapper before choosing a
				// holder; mapped values without a case add no card.
				switch (LifeViewTypeMapper.mapViewType(li.viewType)) {
				case 6:
					Life_ItemBean itemBean_news = (Life_ItemBean) li.data;
					LifeNewsHolder newsHolder = new LifeNewsHolder(activity, 0);
					newsHolder.setSource(sourceTag);
					newsHolder.bindItem(itemBean_news, i, 25);
					// The position string is -2. followed by the 1-based index, so the third card
					// gets -2.3.
					newsHolder.setAdInfo(itemBean_news.id + "", "-2." + (i + 1),pageSrc+"");
					headItemLayout.addView(newsHolder.getRootView());
					break;
				case 7:
					Life_ItemBean itemBean_singleImg = (Life_ItemBean) li.data;
					LifeSingleImageHolder singleImageHolder = new LifeSingleImageHolder(
							activity);
					singleImageHolder.setSource(sourceTag);
					singleImageHolder.bindItem(itemBean_singleImg, i, 25);
					singleImageHolder.setAdInfo(itemBean_singleImg.id + "", "-2." + (i + 1),pageSrc+"");
					headItemLayout.addView(singleImageHolder.getRootView());
					break;
				case 8:
					Life_ItemBean itemBean_groupImg = (Life_ItemBean) li.data;
					LifeGroupHolder groupHolder = new LifeGroupHolder(activity);
					groupHolder.setSource(sourceTag);
					groupHolder.bindItem(itemBean_groupImg, i, 25);
					groupHolder.setAdInfo(itemBean_groupImg.id + "", "-2." + (i + 1),pageSrc+"");
					headItemLayout.addView(groupHolder.getRootView());
					break;
				case 9:
					Life_ItemBean itemBean_bigImg = (Life_ItemBean) li.data;
					LifeBigImageHolder bigImageHolder = new LifeBigImageHolder(
							activity);
					bigImageHolder.setSource(sourceTag);
					bigImageHolder.bindItem(itemBean_bigImg, i, 25);
					bigImageHolder.setAdInfo(itemBean_bigImg.id + "", "-2." + (i + 1),pageSrc+"");
					headItemLayout.addView(bigImageHolder.getRootView());
					break;
				case 10:
					Life_ItemBean itemBean_text = (Life_ItemBean) li.data;
					LifeTextHolder textHolder = new LifeTextHolder(activity);
					textHolder.setSource(sourceTag);
					textHolder.bindItem(itemBean_text, i, 25);
					textHolder.setAdInfo(itemBean_text.id + "", "-2." + (i + 1),pageSrc+"");
					headItemLayout.addView(textHolder.getRootView());
					break;
				case 11:
					Life_ItemBean itemBean_nudge = (Life_ItemBean) li.data;
					// Case 11 reuses the news holder, built with 1 as its second argument instead
					// of 0.
					LifeNewsHolder nudgeHolder = new LifeNewsHolder(activity, 1);
					nudgeHolder.setSource(sourceTag);
					nudgeHolder.bindItem(itemBean_nudge, i, 25);
					nudgeHolder.setAdInfo(itemBean_nudge.id + "", "-2." + (i + 1),pageSrc+"");
					headItemLayout.addView(nudgeHolder.getRootView());
					break;
				case 15:
					Life_ItemBean itemBean_video = (Life_ItemBean) li.data;
					LifeVideoHolder videoHolder = new LifeVideoHolder(activity);
					videoHolder.setSource(sourceTag);
					videoHolder.bindItem(itemBean_video, i, 25);
					videoHolder.setAdInfo(itemBean_video.id + "",
							"-2." + (i + 1),pageSrc+"");
					headItemLayout.addView(videoHolder.getRootView());
					break;
				case 17:
					Life_ItemBean itemBean_ad = (Life_ItemBean) li.data;
					LifeAdCard adHolder = new LifeAdCard(activity, 0);
					adHolder.setSource(sourceTag);
					adHolder.bindItem(itemBean_ad, i, 25);
					adHolder.setAdInfo(itemBean_ad.id + "", "-2." + (i + 1),pageSrc+"");
					headItemLayout.addView(adHolder.getRootView());
					break;
				default:
					break;
				}
			}
		}
	}

    protected void adjustListHeight() {
        try {
            // The offset is the status bar height plus 48dp; it is passed with the list and screen
            // height to AdLayoutHelper.checkVisibleItems. Exceptions are printed and ignored, so a
            // scroll or delayed check does not end the activity.
            int ad = UiUtils.getStatusBarHeight(this)+UiUtils.dip2px(this, 48.0F);
            int screenHeight = AppConstants.screenHeight;
            AdLayoutHelper.checkVisibleItems(listView, ad, screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private boolean isResumed;
    
	@Override
	protected void onResume() {
		super.onResume();
		// isResumed gates VideoPlayEvent handling; each resume also logs a page_view event whose
		// JSON holds the subject id.
		isResumed = true;
        try {
            JSONObject page_src = new JSONObject();
            page_src.put("subject_id", subjectId);
            StatisticsUtil.logEvent("page_view",-2L,25,0,"",page_src.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
	}

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(VideoPlayEvent event) {
        try {
            // videoView is stored before the resume check, so even an ignored event replaces the
            // view the back key will restore.
            videoView = event.view;
            if (videoView == null) {
                return;
            }
            if (!isResumed) {
                return;
            }

            // Exit: back to portrait, empty the container and reinsert the view into the parent,
            // index and layout params recorded on entry; this relies on a full-screen request
            // having been handled first.
            if (event.action == 0) {// 请求退出全屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                fullScreenContainer.removeAllViews();
                fullScreenContainer.setVisibility(View.GONE);
                originalParent.addView(videoView, originalIndex, originalLayoutParams);
            } else if (event.action == 1) {// 请求全屏
                // Enter: switch to landscape, record where the view sits, detach it and add it to
                // the container filling it; the view must be detached before addView because a
                // view can have only one parent.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                originalParent = (ViewGroup) videoView.getParent();
                originalLayoutParams = videoView.getLayoutParams();
                originalIndex = originalParent.indexOfChild(videoView);
                originalParent.removeView(videoView);
                fullScreenContainer.removeAllViews();
                fullScreenContainer.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fullScreenContainer.addView(videoView, lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the player manager reports play state 1, back restores the video the same way as
        // the exit branch of the video event, resets the state to 0, tells the ETMediaView to
        // leave full screen and consumes the key; with no stored video view the key is consumed
        // without doing anything.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                // 全屏播放时返回键先退出全屏
                if (VideoPlayerManager.getInstance().getPlayState() == 1) {
                    if (videoView == null) {
                        return true;
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    fullScreenContainer.removeAllViews();
                    fullScreenContainer.setVisibility(View.GONE);
                    originalParent.addView(videoView, originalIndex, originalLayoutParams);
                    VideoPlayerManager.getInstance().setPlayState(0);
                    ((ETMediaView) videoView).exitFullScreen();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in onCreate so the bus keeps no reference to the
        // destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

}

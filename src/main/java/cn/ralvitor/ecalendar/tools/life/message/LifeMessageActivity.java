/*
 * Shows the user's message inbox as a paged list read from a local database and kept in step with
 * the server, with reply, open, mark-read and delete actions on each row. On start the activity
 * reads page 1 from the database on a worker thread and queues a server sync on a single-thread
 * executor. The sync inserts new rows and then triggers a reload of page 1, so the list is always
 * drawn from the database and never straight from a network response. Worker threads never touch
 * views: they post codes to messageHandler, whose handlerMessage switch updates the list, adapter,
 * empty state and toasts. messageList is the one list shared by the adapter, the selection logic
 * and the paging counters (pageIndex, deletedCount, hasMore), and edit mode turns row taps into
 * selection toggles with a bottom bar for batch mark-read and delete.
 */
package cn.ralvitor.ecalendar.tools.life.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.bus.event.PublishSuccessEvent;
import cn.ralvitor.ecalendar.bean.MessageItem;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.LoadingViewBottom;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.customviews.KeyboardListenRelativeLayout;
import cn.ralvitor.ecalendar.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.module.video.ui.VideoDetailActivity;
import cn.ralvitor.ecalendar.push.PushConstants;
import cn.ralvitor.ecalendar.settings.UserInfoCenterActivity;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.tools.life.LifeCommentApi;
import cn.ralvitor.ecalendar.tools.notebook.PublishApi;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the header, title bar and bottom-bar buttons, and
 * AdManager.HandlerCallback so that messageHandler delivers every posted code to handlerMessage.
 */
public class LifeMessageActivity extends EFragmentActivity implements View.OnClickListener, AdManager.HandlerCallback {
    private Context context;
    private PullToRefreshRelativeLayout refreshLayout;
    private ETIconButtonTextView backButton;
    private TextView titleText;
    private ListView listView;
    private LinearLayout noDataLayout;
    private TextView noDataText, replySpacer;
    private LoadingViewBottom bottomLoadingView;
    /**
     * Count of list positions up to the last visible one (first + visible count), headers
     * included; scroll paging compares it with messageList.size() after subtracting the two header
     * rows.
     */
    private int lastVisibleItem = 0;
    private MessageAdapter adapter;
    /**
     * The same instance is handed to the adapter through setData, so changes show after
     * notifyDataSetChanged; page loads append to it and a page-1 load clears it first.
     */
    private ArrayList<MessageItem> messageList = new ArrayList<MessageItem>();
    /**
     * True only after a failure or end-of-list path called updateEmptyState(true, …); a tap on the
     * empty layout retries the sync only while it is set.
     */
    private boolean showingNoData = false;
    private LinearLayout commentAndReplyLayout;
    private LinearLayout focusAndPraiseLayout;
    private ImageView commentPointImage;
    private ImageView focusPointImage;
    private KeyboardListenRelativeLayout replyLayout;
    private Button sendButton;
    private Button editButton;
    private RelativeLayout editContentLayout;
    private Button readButton;
    private Button deleteButton;
    private Button selectAllButton;
    private LoadingView loadingView;
    /**
     * Message the reply bar answers; its tid, commentId and parentId become the reply request's
     * arguments. Replaced on each MSG_SHOW_REPLY.
     */
    private MessageItem replyTarget = new MessageItem();
    /**
     * Set when a reply request starts and cleared by the success, 3001 and 3002 handler cases;
     * while set, send taps and long-press deletes are ignored.
     */
    private boolean replying = false;
    private EditText replyEditText;
    private CalendarDbManager dbManager;

    /**
     * 1-based page of local rows to read next; reset to 1 whenever the list is rebuilt from the
     * top.
     */
    private int pageIndex = 1;
    /**
     * True while the last local page came back with 20 or more rows; gates both scroll-triggered
     * and post-delete paging.
     */
    private boolean hasMore = true;
    /**
     * Lets the very first empty page-1 read pass without posting anything, since a server sync is
     * queued right after it in initData.
     */
    private boolean firstLoad = true;
    /**
     * Set false when page 1 reads empty; a sync then shows the full-screen loading view.
     */
    private boolean hasLocalData = true;
    /**
     * Rows fetched from the server across the rounds of one sync but not yet inserted; only tasks
     * on the executor thread touch it.
     */
    private ArrayList<MessageItem> pendingList = new ArrayList<MessageItem>();
    /**
     * Newest message time among the pending rows; null when nothing is pending, in which case the
     * time stored in preferences is used.
     */
    private String pendingMessageTime = null;
    /**
     * Blocks further scroll paging until the requested page posts MSG_LOADED_DATA, MSG_NO_DATA or
     * MSG_NO_MORE.
     */
    private boolean loadingPage = false;

    private boolean editMode = false;
    private boolean allSelected = false;
    /**
     * Number of rows selected in edit mode; kept by row taps and selectAll, and read by
     * MSG_UPDATE_BOTTOM for the title and button colors.
     */
    private int selectedCount = 0;
    /**
     * Rows deleted since the last page-1 load; passed with pageIndex to the page query and reset
     * to 0 whenever page 1 is read.
     */
    private int deletedCount = 0;

    private Animation showAnimation, hideAnimation;
    private CommonDialog batchDialog;
    /**
     * Starts true so the first onResume, which follows onCreate, schedules no ad visibility check;
     * every later resume does.
     */
    private boolean skipNextResume = true;

    /**
     * Runs server syncs and the header-dot queries one at a time in submission order; shut down in
     * onDestroy.
     */
    private ExecutorService executor;
    /**
     * Handler codes. Several workers post literals directly: 3 equals MSG_LOADED_DATA, 18 runs
     * checkVisibleAds, and 1003, 3001 and 3002 are sync and reply failures handled in
     * handlerMessage.
     */
    private final int MSG_HIDE_REPLY = 1;
    private final int MSG_SHOW_REPLY = 2;
    private final int MSG_LOADED_DATA = 3;
    private final int MSG_NO_DATA = 4;
    private final int MSG_DELETE_ITEM = 5;
    private final int MSG_REPLY_SUCCESS = 6;
    private final int MSG_REFRESH_DONE = 7;
    private final int MSG_NO_MORE = 8;
    private final int MSG_NET_ERROR = 9;
    private final int MSG_SHOW_LOADING = 10;
    private final int MSG_SIGN_TASK = 11;
    private final int MSG_MARK_READ = 13;
    private final int MSG_READ_ALL_DONE = 14;
    private final int MSG_DELETE_DONE = 15;
    private final int MSG_UPDATE_BOTTOM = 16;
    private final int MSG_FAIL_NO_DATA = 17;

    /**
     * Every background result reaches the views through this handler and handlerMessage.
     */
    private AdManager.WeakHandler messageHandler = new AdManager.WeakHandler(this);

    /**
     * Holds the PublishApi instance used to fetch messages during a sync; created lazily on the
     * executor thread.
     */
    private PublishApi deleteSelected;
    /**
     * Set by a TYPE_REFRESH event; the next onResume reloads page 1 from the database and clears
     * it.
     */
    private boolean needRefresh = false;
    /**
     * Listens for the feedback broadcast registered in onCreate and starts a sync with isLoadMore
     * true, the only path that posts new-comment and new-focus events.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            syncMessages(true);
        }
    };
    /**
     * Last time, in milliseconds, each message id was reported as viewed; read and updated by
     * shouldReport.
     */
    private Hashtable<Integer, Long> exposureTimes = new Hashtable<Integer, Long>();
    /**
     * Newest reply and like message times found by refreshHeadPoints; written on the executor
     * thread and read on the UI thread to set the header dots.
     */
    private long commentTime = 0;
    private long focusTime = 0;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        initData();
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.ralvitor.ecalendar_ACTION_RECEIVE_SYS_FEEDBACK_MSG");
        // Unregistered in onDestroy together with the EventBus subscription.
        registerReceiver(refreshReceiver, filter);
        // Paired with the call in onDestroy; onEvent receives CalendarEvent2 while the activity is
        // alive.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    /**
     * Order matters: the executor must exist before syncMessages, and the views before
     * loadLocalMessages, whose result lands in handlerMessage and touches them. Reading local rows
     * first lets cached messages show while the sync is still running.
     */
    private void initData() {
        setContentView(R.layout.activity_life_message);
        context = this;
        dbManager = CalendarDbManager.getInstance(context.getApplicationContext());
        executor = Executors.newSingleThreadExecutor();
        initViews();
        loadLocalMessages();
        syncMessages(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, the first one included.
        StatisticsUtil.logEvent("page_view", -111L, 15, 0, "", "");
        // A TYPE_REFRESH event received while the page was hidden is applied here, restarting at
        // page 1.
        if (needRefresh) {
            needRefresh = false;
            pageIndex = 1;
            loadLocalMessages();
        }
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            // Schedules checkVisibleAds through code 18 after 500 ms.
            messageHandler.sendEmptyMessageDelayed(18, 500);
        }
    }

    /**
     * Builds the list with two headers and two footers before any adapter is set; the header count
     * is why scroll paging subtracts 2 from list positions.
     */
    private void initViews() {
        setTheme((RelativeLayout) findViewById(R.id.ll_root));
        refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.rl_refresh_layout);
        titleText = (TextView) findViewById(R.id.tv_title);

        backButton = (ETIconButtonTextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        // Paging spinner inside the first footer; hidden until MSG_LOADED_DATA finds a full page.
        bottomLoadingView = new LoadingViewBottom(context);
        bottomLoadingView.setBackground(R.drawable.blank);
        bottomLoadingView.setState(View.GONE);

        View footView = LayoutInflater.from(context).inflate(R.layout.footview_life, null);
        LinearLayout linear = (LinearLayout) footView.findViewById(R.id.ll_footview_life);
        linear.addView(bottomLoadingView);
        footView.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.list_life_msg);
        listView.addFooterView(footView);

        // Zero-height footer that toggleEditMode grows to 44 dp, the same height as the edit bar,
        // and shrinks back to 0 on exit.
        replySpacer = new TextView(context);
        replySpacer.setHeight(0);
        listView.addFooterView(replySpacer);

        // 1-pixel header followed by the head view; together they take list positions 0 and 1.
        TextView headSpacer = new TextView(context);
        headSpacer.setHeight(1);
        listView.addHeaderView(headSpacer);
        View headView = LayoutInflater.from(context).inflate(R.layout.view_life_message_head, null);
        commentAndReplyLayout = (LinearLayout) headView.findViewById(R.id.ll_comment_and_reply);
        commentAndReplyLayout.setOnClickListener(this);
        commentPointImage = (ImageView) headView.findViewById(R.id.iv_comment_point);
        focusAndPraiseLayout = (LinearLayout) headView.findViewById(R.id.ll_focus_and_praise);
        focusAndPraiseLayout.setOnClickListener(this);
        focusPointImage = (ImageView) headView.findViewById(R.id.iv_focus_point);
        listView.addHeaderView(headView);
        // Pull-to-refresh starts a plain sync; onLoadMore is empty because paging is driven by the
        // scroll listener below.
        refreshLayout.setOnRefreshListener(new PullToRefreshRelativeLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                syncMessages(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
        refreshLayout.setListView(listView);
        refreshLayout.setTextColorType(0);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView arg0, int state) {
                // 0 is SCROLL_STATE_IDLE, so paging and ad checks happen only when scrolling
                // stops. With 20 messages at positions 2 to 21, once position 21 is visible
                // lastVisibleItem is 22, and 22 - 2 >= 20 loads page 2.
                if (state == 0) {
                    if (!loadingPage && lastVisibleItem - 2 >= messageList.size() && hasMore) {
                        loadingPage = true;
                        pageIndex++;
                        loadLocalMessages();
                    }
                    // Runs on every idle, whether or not a page was requested.
                    checkVisibleAds();
                }
            }

            @Override
            public void onScroll(AbsListView arg0, int first, int visible, int total) {
                lastVisibleItem = first + visible;
            }
        });
        noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
        noDataLayout.setOnClickListener(this);
        noDataText = (TextView) findViewById(R.id.text_nodata);
        replyLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rl_reply);
        replyLayout.setVisibility(View.GONE);
        // Only the keyboard-hidden state changes anything: it hides the reply bar through the
        // handler; other states leave it as it is.
        replyLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {

            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    // keyboard hidden
                    case -2:
                        messageHandler.sendEmptyMessage(MSG_HIDE_REPLY);
                        break;
                    default:
                        break;
                }
            }
        });
        sendButton = (Button) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        replyEditText = (EditText) findViewById(R.id.editText_reply);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        editButton = (Button) findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        editContentLayout = (RelativeLayout) findViewById(R.id.rl_edit_content);
        readButton = (Button) findViewById(R.id.btn_read);
        readButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);
        selectAllButton = (Button) findViewById(R.id.btn_all_check);
        selectAllButton.setOnClickListener(this);
        UiUtils.setPressEffect(backButton, this);
        UiUtils.setPressEffect(titleText, this);
        UiUtils.setPressEffect(editButton, this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity; each branch below handles one of the views registered in
        // initViews.
        if (v == backButton) {
            // In edit mode back only leaves edit mode. Otherwise, when the page was not opened
            // from a push and applicationManager reports an activity count of 0 or less,
            // MainActivity is started before closing.
            if (!editMode) {
                if (!isIntentFromPush && applicationManager.getActivityCount() <= 0) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                close();
            } else {
                toggleEditMode();
            }
        } else if (v == noDataLayout) {
            // Retry is allowed only after a failure; the plain no-data state ignores taps.
            if (!showingNoData) {
                return;
            }
            syncMessages(false);
        } else if (v == sendButton) {
            // A reply already in flight swallows further taps until the handler clears replying.
            if (replying) {
                return;
            }
            if (TextUtils.isEmpty(replyEditText.getText().toString().trim())) {
                UiUtils.showToast(context, getResources().getString(R.string.life_msg_reply_temp));
                return;
            }
            // parentId is sent only when positive, otherwise as an empty string; e.g. parentId 0
            // sends "" while 57 sends "57".
            String parentId = "";
            if (replyTarget.parentId > 0) {
                parentId += replyTarget.parentId;
            }
            sendReply(replyEditText.getText().toString().trim(), replyTarget.tid + "", replyTarget.commentId + "", parentId);
        } else if (v == editButton) {
            toggleEditMode();
        } else if (v == readButton) {
            // Batch buttons do nothing with an empty selection; MSG_UPDATE_BOTTOM also dims them
            // then.
            if (selectedCount != 0) {
                showBatchDialog(MSG_MARK_READ);
            }
        } else if (v == deleteButton) {
            if (selectedCount != 0) {
                showBatchDialog(MSG_DELETE_DONE);
            }
        } else if (v == selectAllButton) {
            // Toggles the flag and applies it to every row; MSG_UPDATE_BOTTOM later re-derives
            // allSelected from selectedCount.
            allSelected = !allSelected;
            if (allSelected) {
                selectAll(true);
            } else {
                selectAll(false);
            }
        } else if (v == commentAndReplyLayout) {
            // Header shortcuts do nothing in edit mode. Opening one hides its dot at once;
            // refreshHeadPoints recomputes it on the next page-1 load.
            if (!editMode) {
                Intent intent = new Intent(context, LifeMessageSecondActivity.class);
                intent.putExtra("showType", 0);
                intent.putExtra("come_from", 1);
                startActivity(intent);
                commentPointImage.setVisibility(View.GONE);
            }
        } else if (v == focusAndPraiseLayout) {
            if (!editMode) {
                Intent intent = new Intent(context, LifeMessageSecondActivity.class);
                intent.putExtra("showType", 1);
                intent.putExtra("come_from", 1);
                startActivity(intent);
                focusPointImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One dialog serves both batch actions and single long-press deletes, so title, message and
     * positive action are set again on each call. The type argument only selects the variant,
     * borrowing MSG_MARK_READ and MSG_DELETE_DONE as selectors.
     */
    private void showBatchDialog(int type) {
        if (batchDialog == null) {
            batchDialog = new CommonDialog(context);
            batchDialog.setNegativeButton(getString(R.string.btn_cancel), null);
        }
        if (type == MSG_MARK_READ) {
            batchDialog.setTitleText(getString(R.string.msg_mark_2read2));
            batchDialog.setMessage(getString(R.string.msg_2read_selected));
            batchDialog.setPositiveButton(getString(R.string.btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    markSelectedRead();
                }
            });
        } else if (type == MSG_DELETE_DONE) {
            batchDialog.setTitleText(getString(R.string.btn_delete));
            batchDialog.setMessage(getString(R.string.msg_2delete_selected));
            batchDialog.setPositiveButton(getString(R.string.btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteSelectedMessages();
                }
            });
        }
        batchDialog.show();
    }

    /**
     * On a new thread, marks each selected unread row (status 1) read in the database and in
     * memory, and clears every row's selection; MSG_READ_ALL_DONE then leaves edit mode. Selected
     * rows already read are only deselected.
     */
    private void markSelectedRead() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < messageList.size(); i++) {
                    MessageItem item = messageList.get(i);
                    if (item.isSelected && item.status == 1) {
                        dbManager.markMessageRead(item.id);
                        item.status = 2;
                        trackAction(item, "markAsRead");
                    }
                    item.isSelected = false;
                }
                messageHandler.sendEmptyMessage(MSG_READ_ALL_DONE);
            }
        }).start();
    }

    /**
     * Deletes each selected row from the database on a new thread and hands the removed items to
     * MSG_DELETE_DONE, which drops them from messageList.
     */
    private void deleteSelectedMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy; the rows are removed from messageList on the UI thread
                // afterwards. deletedCount grows by one per removed row for the page query.
                ArrayList<MessageItem> tempList = (ArrayList<MessageItem>) messageList.clone();
                ArrayList<MessageItem> removedList = new ArrayList<MessageItem>();
                for (int i = 0; i < tempList.size(); i++) {
                    MessageItem item = tempList.get(i);
                    if (item.isSelected) {
                        deletedCount++;
                        dbManager.deleteMessage(item.id);
                        removedList.add(item);
                        trackAction(item, "delete");
                    }
                }
                messageHandler.obtainMessage(MSG_DELETE_DONE, removedList).sendToTarget();
            }
        }).start();
    }

    /**
     * Applies one selection state to every loaded row; rows of pages not yet loaded are untouched,
     * so "all" means all rows in messageList.
     */
    private void selectAll(boolean select) {
        for (int i = 0; i < messageList.size(); i++) {
            messageList.get(i).isSelected = select;
        }
        if (select) {
            selectedCount = messageList.size();
        } else {
            selectedCount = 0;
        }
        // Refreshes the title count and button states through the handler.
        messageHandler.sendEmptyMessage(MSG_UPDATE_BOTTOM);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posts the reply on a new thread and reports by handler code: MSG_REPLY_SUCCESS for status
     * 1000, plus MSG_SIGN_TASK when the data carries positive credits; 3001 with the status for
     * any other status; 3001 with no status when the JSON cannot be parsed; 3002 for an empty
     * response. Each outcome reaches a case that clears replying.
     */
    private void sendReply(final String content, final String blog_id, final String comment_id, final String parentId) {
        replying = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    String result = LifeCommentApi.getInstance().replyComment(context, content, blog_id, comment_id, parentId);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        if (obj.optInt("status") == 1000) {
                            messageHandler.sendEmptyMessage(MSG_REPLY_SUCCESS);
                            JSONObject objData = obj.optJSONObject("data");
                            if (objData != null) {
                                String task_name = objData.optString("task_name");
                                int credits = objData.optInt("credits");
                                if (credits > 0) {
                                    // arg1 carries the credit count and obj the task name, both
                                    // used in the toast text.
                                    messageHandler.obtainMessage(MSG_SIGN_TASK, credits, credits, task_name).sendToTarget();
                                }
                            }
                        } else {
                            messageHandler.obtainMessage(3001, Integer.valueOf(obj.optInt("status"))).sendToTarget();
                        }
                    } else {
                        messageHandler.sendEmptyMessage(3002);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    messageHandler.sendEmptyMessage(3001);
                }
            }
        }.start();
    }

    /**
     * Central switch for worker results and deferred UI steps, and the only place that adds or
     * removes rows of messageList.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case MSG_HIDE_REPLY:
                replyLayout.setVisibility(View.GONE);
                break;
            case MSG_SHOW_REPLY:
                // Opening the reply bar on an unread message also marks it read, as a row tap
                // would.
                replyTarget = (MessageItem) msg.obj;
                replyEditText.setHint(getResources().getString(R.string.life_msg_reply) + replyTarget.nickName);
                replyLayout.setVisibility(View.VISIBLE);
                UiUtils.showKeyboard(replyEditText);
                if (replyTarget.status == 1) {
                    dbManager.markMessageRead(replyTarget.id);
                    replyTarget.status = 2;
                    adapter.setData(messageList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_LOADED_DATA:
                loadingPage = false;
                editButton.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                ArrayList<MessageItem> tempList = (ArrayList<MessageItem>) msg.obj;
                // Page 1 replaces the list instead of appending, and is also when the ad check is
                // scheduled and the header dots are recomputed.
                if (pageIndex == 1) {
                    messageList.clear();
                    messageHandler.sendEmptyMessageDelayed(18, 500);
                    refreshHeadPoints();
                }
                if (firstLoad) {
                    firstLoad = false;
                }
                // 20 or more rows means another page may exist; e.g. 20 rows keeps the spinner and
                // paging on, 7 rows hides it and stops paging.
                if (tempList.size() >= 20) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }
                if (hasMore) {
                    bottomLoadingView.setState(View.VISIBLE);
                } else {
                    bottomLoadingView.setState(View.GONE);
                }
                messageList.addAll(tempList);
                if (adapter == null) {
                    adapter = new MessageAdapter();
                    adapter.setData(messageList);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setData(messageList);
                    adapter.notifyDataSetChanged();
                }
                // Appended rows change the total, so in edit mode the select-all label is
                // recomputed.
                if (editMode) {
                    messageHandler.sendEmptyMessage(MSG_UPDATE_BOTTOM);
                }
                break;
            case MSG_NO_DATA:
                loadingPage = false;
                // An empty first page ends edit mode and hides the edit button, leaving nothing to
                // select.
                if (editMode) {
                    toggleEditMode();
                }
                editButton.setVisibility(View.GONE);
                bottomLoadingView.setState(View.GONE);
                updateEmptyState(false, getResources().getString(R.string.life_msgget_nodata));
                break;
            case MSG_DELETE_ITEM:
                // position is looked up in messageList from the item bound to the row, not a
                // ListView position, because the adapter's indexes exclude headers.
                int position = messageList.indexOf(msg.obj);
                if (position < 0) {
                    break;
                }
                // Deletes from the database and counts the deletion for later page queries before
                // removing the row from memory.
                int itemId = messageList.get(position).id;
                trackAction(messageList.get(position), "delete");
                deletedCount++;
                dbManager.deleteMessage(itemId);
                messageList.remove(position);
                if (adapter == null) {
                    adapter = new MessageAdapter();
                    adapter.setData(messageList);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setData(messageList);
                    adapter.notifyDataSetChanged();
                }
                UiUtils.showToast(context, getString(R.string.delete_my_thread_success));

                // An emptied list restarts from page 1; otherwise, if the end of the list is now
                // on screen and more pages exist, the next page is loaded to refill it.
                if (messageList.size() == 0) {
                    pageIndex = 1;
                    loadLocalMessages();
                } else {
                    if (listView.getLastVisiblePosition() - 1 >= messageList.size() && hasMore) {
                        pageIndex++;
                        loadLocalMessages();
                    }
                }
                break;
            case MSG_REPLY_SUCCESS:
                replying = false;
                UiUtils.showToast(context, getResources().getString(R.string.life_msg_reply_success));
                UiUtils.hideKeyboard(replyEditText);
                replyEditText.setText("");
                break;
            case MSG_REFRESH_DONE:
                // The sync has written its rows, so the loading and empty views are hidden, the
                // list is rebuilt from page 1 of the database, and edit mode is left.
                showingNoData = false;
                loadingView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
                pageIndex = 1;
                loadLocalMessages();
                if (editMode) {
                    toggleEditMode();
                }
                break;
            case MSG_NO_MORE:
                // Reached when a later page reads empty; the empty layout appears only if no rows
                // exist at all.
                loadingPage = false;
                bottomLoadingView.setState(View.GONE);
                updateEmptyState(true, getResources().getString(R.string.life_msgget_nodata));
                break;
            case MSG_FAIL_NO_DATA:
                // The sync succeeded but brought nothing new.
                loadingView.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
                updateEmptyState(true, getResources().getString(R.string.life_msgget_nodata));
                break;
            case 1003:
                // loading messages from the server failed
                loadingView.setVisibility(View.GONE);
                if (refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
                updateEmptyState(true, getResources().getString(R.string.life_msgget_fail));
                UiUtils.showToast(context, getResources().getString(R.string.life_msgget_fail));
                break;
            // No network was available before any request; the tap-to-retry state is enabled.
            case MSG_NET_ERROR:
                if (refreshLayout != null) {
                    refreshLayout.onRefreshComplete();
                }
                updateEmptyState(true, getResources().getString(R.string.net_error));
                UiUtils.showToast(context, getResources().getString(R.string.net_error));
                break;
            case MSG_SHOW_LOADING:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case MSG_READ_ALL_DONE:
                // Leaving edit mode runs selectAll(false) and resets the counter and title.
                toggleEditMode();
                UiUtils.showToast(context, getString(R.string.msg_update_2read_success));
                break;
            case MSG_DELETE_DONE:
                // Removes the items the worker deleted; the same refill rule as single deletes
                // then applies.
                messageList.removeAll((ArrayList<MessageItem>) msg.obj);
                toggleEditMode();
                UiUtils.showToast(context, getString(R.string.delete_my_thread_success));
                if (messageList.size() == 0) {
                    pageIndex = 1;
                    loadLocalMessages();
                } else {
                    // With 19 messages left, the last one sits at list position 20, so
                    // 20 - 1 >= 19 pulls in the next page to refill the screen.
                    if (listView.getLastVisiblePosition() - 1 >= messageList.size() && hasMore) {
                        pageIndex++;
                        loadLocalMessages();
                    }
                }
                break;
            case MSG_MARK_READ:
                // Posted by a tap on an unread row; updates memory and database and redraws the
                // list.
                final MessageItem item = (MessageItem) msg.obj;
                item.status = 2;
                dbManager.markMessageRead(item.id);
                if (adapter == null) {
                    adapter = new MessageAdapter();
                    adapter.setData(messageList);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setData(messageList);
                    adapter.notifyDataSetChanged();
                }
                break;
            case MSG_UPDATE_BOTTOM:
                // Edit mode only: the title shows the count, both buttons are dimmed at zero, and
                // select-all's label switches once every loaded row is selected; e.g. 3 of 20
                // selected shows the select-all label, 20 of 20 the select-none label.
                if (editMode) {
                    titleText.setText(getString(R.string.msg_had_chosen, selectedCount));
                    if (selectedCount == 0) {
                        readButton.setTextColor(getResources().getColor(R.color.gray4_40));
                        deleteButton.setTextColor(getResources().getColor(R.color.gray4_40));
                    } else {
                        readButton.setTextColor(getResources().getColor(R.color.gray2));
                        deleteButton.setTextColor(getResources().getColor(R.color.color_ff3322));
                    }
                    if (selectedCount == messageList.size()) {
                        allSelected = true;
                        selectAllButton.setText(R.string.msg_select_none);
                    } else {
                        allSelected = false;
                        selectAllButton.setText(R.string.msg_select_all);
                    }
                }
                break;
            case 18:
                checkVisibleAds();
                break;
            case MSG_SIGN_TASK:
                // The toast joins the task name, the completion text, the credit count and the
                // coin text in that order.
                UiUtils.showToast(context, msg.obj + getString(R.string.sign_task_complete) + msg.arg1 + getString(R.string.sign_coins));
                break;
            case 3001:
                // reply rejected by the server, obj carries the status code
                replying = false;
                // A 3001 from a JSON error carries no object, so reason is 0 and the generic
                // failure text is shown; each listed status code gets its own string.
                int reason = msg.obj instanceof Integer ? (Integer) msg.obj : 0;
                String result;
                switch (reason) {
                    case 4000:
                        result = context.getString(R.string.life_publish_error_5);
                        break;
                    case 4001:
                        result = context.getString(R.string.life_publish_error_2);
                        break;
                    case 4002:
                        result = context.getString(R.string.life_publish_error_3);
                        break;
                    case 4010:
                        result = context.getString(R.string.life_publish_error_6);
                        break;
                    case 4011:
                        result = context.getString(R.string.life_publish_error_7);
                        break;
                    default:
                        result = getResources().getString(R.string.life_msg_reply_fail);
                        break;
                }
                UiUtils.showToast(this, result);
                break;
            case 3002:
                replying = false;
                UiUtils.showToast(context, getResources().getString(R.string.net_error));
                break;
            default:
                break;
        }
    }

    /**
     * The hasMore argument is stored in showingNoData, which decides whether a tap on the empty
     * layout retries the sync. The empty layout shows only when both messageList and the database
     * are empty, so a failed sync over cached rows leaves the list visible; the adapter is created
     * here if no page has set it yet.
     */
    private void updateEmptyState(boolean hasMore, String hint) {
        showingNoData = hasMore;
        if (messageList.size() <= 0 && dbManager.getMessageCount() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            noDataText.setText(hint);
            editButton.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new MessageAdapter();
            adapter.setData(messageList);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(messageList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads one page on a new thread and reports with code 3 (MSG_LOADED_DATA) for rows,
     * MSG_NO_DATA for an empty first page after the first load, and MSG_NO_MORE for an empty later
     * page.
     */
    private void loadLocalMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // One-time rewrite of every stored row: each is parsed and written back with
                // toJson, category, actionType and, for type 8, the uid as its last column. The
                // flag is cleared before the rewrite starts, so it runs only once.
                if (preferences.isMessageUpgradeNeeded()) {
                    preferences.setMessageUpgradeNeeded(false);
                    ArrayList<MessageItem> tempList = new ArrayList<MessageItem>();
                    Cursor cursor = dbManager.queryAllMessages();
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            MessageItem item = new MessageItem();
                            // Column order of both message queries: 0 id, 1 server id stored as
                            // text, 2 type, 3 time, 4 status, 5 JSON body.
                            item.id = cursor.getInt(0);
                            item.serverId = Long.parseLong(cursor.getString(1));
                            item.type = cursor.getInt(2);
                            item.time = cursor.getLong(3);
                            item.status = cursor.getInt(4);
                            item.parseJson(cursor.getString(5));
                            tempList.add(item);
                        }
                        cursor.close();
                        for (MessageItem item : tempList) {
                            if (item.type == 8) {
                                dbManager.updateMessage(item.id, item.type, item.time, item.status, item.toJson(), item.category, item.actionType, item.uid + "");
                            } else {
                                dbManager.updateMessage(item.id, item.type, item.time, item.status, item.toJson(), item.category, item.actionType, "");
                            }
                        }
                    }
                }

                // deletedCount only matters for pages after the first; a fresh page 1 starts it
                // over.
                if (pageIndex == 1) {
                    deletedCount = 0;
                }
                Cursor eTalkCursor = dbManager.queryMessages(pageIndex, deletedCount);
                try {
                    ArrayList<MessageItem>
                            tempList = new ArrayList<MessageItem>();
                    if (eTalkCursor != null && eTalkCursor.moveToFirst()) {
                        hasLocalData = true;
                        do {
                            MessageItem eTalk = new MessageItem();
                            eTalk.id = eTalkCursor.getInt(0);
                            eTalk.serverId = Long.parseLong(eTalkCursor.getString(1));
                            eTalk.type = eTalkCursor.getInt(2);
                            eTalk.time = eTalkCursor.getLong(3);
                            eTalk.status = eTalkCursor.getInt(4);
                            eTalk.parseJson(eTalkCursor.getString(5));
                            // timeText is formatted here, off the UI thread, for the row to show.
                            eTalk.timeText = UiUtils.formatTime(eTalk.time);
                            tempList.add(eTalk);
                        } while (eTalkCursor.moveToNext());
                        messageHandler.obtainMessage(3, tempList).sendToTarget();
                    } else {
                        // An empty read ends paging until a later page-1 load finds a full page.
                        hasMore = false;
                        if (pageIndex == 1) {
                            hasLocalData = false;
                            // The first empty page-1 read posts nothing, so the empty screen waits
                            // for the outcome of the sync queued in initData.
                            if (firstLoad) {
                                firstLoad = false;
                            } else {
                                messageHandler.sendEmptyMessage(MSG_NO_DATA);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(MSG_NO_MORE);
                        }
                    }
                } finally {
                    // The finally block closes the cursor even if parsing a row throws.
                    if (eTalkCursor != null) {
                        eTalkCursor.close();
                    }
                }
            }
        }).start();
    }


    /**
     * Runs on the single-thread executor, so syncs never overlap. Each fetch asks for messages
     * newer than the last-message time, which is stored only once its rows are inserted, and
     * batches pile up in pendingList. Nothing is
     * written to the database until a batch comes back with fewer than 30 items. For example,
     * batches of 30, 30 and 5 make two extra rounds and then insert all 65 rows at once.
     * isLoadMore is true only on the broadcast path, and only then are the new-comment and
     * new-focus events posted.
     */
    private void syncMessages(final boolean isLoadMore) {
        // A sync requested after onDestroy is dropped; execute on a shut-down executor would throw
        // RejectedExecutionException.
        if (executor.isShutdown()) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (!UiUtils.isNetworkAvailable(LifeMessageActivity.this)) {
                    messageHandler.sendEmptyMessage(MSG_NET_ERROR);
                } else {
                    // The full-screen loading view appears only when the database had no first
                    // page.
                    if (!hasLocalData) {
                        messageHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                    }
                    if (deleteSelected == null) {
                        deleteSelected = PublishApi.getInstance();
                    }
                    // A follow-up round resumes from the newest pending time rather than the
                    // stored one, which is updated only after insertion.
                    String userKey = pendingMessageTime != null ? pendingMessageTime : preferences.getLastMessageTime();
                    ArrayList<MessageItem>
                            tempList = deleteSelected.fetchMessages(LifeMessageActivity.this, userKey);
                    if (tempList != null) {
                        if (tempList.size() > 0) {
                            // The next round's starting point is the largest time in this batch;
                            // e.g. times 500, 900 and 700 store "900".
                            long targetTime = 0;
                            for (int i = 0; i < tempList.size(); i++) {
                                if (targetTime < tempList.get(i).time) {
                                    targetTime = tempList.get(i).time;
                                }
                            }
                            pendingMessageTime = String.valueOf(targetTime);
                        }
                        pendingList.addAll(tempList);
                        // a full batch means more messages may be waiting on the server
                        if (tempList.size() >= 30) {
                            // Queues another round on the same executor; it runs after this task
                            // returns and keeps pendingList and pendingMessageTime.
                            syncMessages(isLoadMore);
                        } else {
                            if (pendingList.size() > 0) {
                                boolean hasComment = false;
                                boolean hasFocus = false;
                                for (int i = 0, len = pendingList.size(); i < len; i++) {
                                    MessageItem item = pendingList.get(i);
                                    String pmUserName = "";
                                    // Only type 8 rows store a uid as their last column; a uid of
                                    // 0 stores "".
                                    if (item.type == 8) {
                                        if (item.uid == 0) {
                                            pmUserName = "";
                                        } else {
                                            pmUserName = item.uid + "";
                                        }
                                    }
                                    dbManager.insertMessage("" + item.serverId, item.type, item.time, item.status, item.toJson(), item.category, item.actionType, pmUserName);
                                    // Only on the broadcast path: category 1 or 6 sets hasComment,
                                    // and category 2, or 8 with actionType "personal", sets
                                    // hasFocus.
                                    if (isLoadMore) {
                                        if (!hasComment && (item.category == 1 || item.category == 6)) {
                                            hasComment = true;
                                        }
                                        if (!hasFocus && (item.category == 2 || (item.category == 8 && TextUtils.equals(item.actionType, "personal")))) {
                                            hasFocus = true;
                                        }
                                    }
                                }
                                pendingList.clear();
                                // The stored last-message time advances only after every pending
                                // row is inserted.
                                if (pendingMessageTime != null) {
                                    preferences.setLastMessageTime(pendingMessageTime);
                                    pendingMessageTime = null;
                                }
                                // Reloads page 1 on the UI side so the new rows appear.
                                messageHandler.sendEmptyMessage(MSG_REFRESH_DONE);
                                // One combined event when both kinds arrived, otherwise the single
                                // matching event, or none.
                                if (hasComment) {
                                    if (hasFocus) {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new CalendarEvent2(CalendarEvent2.NEW_COMMENT_AND_FOCUS));
                                    } else {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new CalendarEvent2(CalendarEvent2.NEW_COMMENT));
                                    }
                                } else {
                                    if (hasFocus) {
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new CalendarEvent2(CalendarEvent2.NEW_FOCUS));
                                    }
                                }
                            } else {
                                // This round returned nothing and no earlier round left rows
                                // pending.
                                messageHandler.sendEmptyMessage(MSG_FAIL_NO_DATA);
                            }
                        }
                    } else {
                        // A null from fetchMessages counts as a failed request; pendingList and
                        // pendingMessageTime keep whatever earlier rounds gathered.
                        messageHandler.sendEmptyMessage(1003);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors the title-bar back button, leaving edit mode first, and the key is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (editMode) {
                toggleEditMode();
            } else {
                if (!isIntentFromPush && applicationManager.getActivityCount() <= 0) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                close();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        // Each exit hides the keyboard and posts a PublishSuccessEvent; shutting the executor
        // makes later syncMessages and refreshHeadPoints calls return early.
        UiUtils.hideKeyboard(replyEditText);
        PublishSuccessEvent publishSuccessEvent = new PublishSuccessEvent();
        org.greenrobot.eventbus.EventBus.getDefault().post(publishSuccessEvent);
        unregisterReceiver(refreshReceiver);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        executor.shutdown();
        super.onDestroy();
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(CalendarEvent2 event) {
        // Only TYPE_REFRESH sets the flag; the reload waits until onResume.
        if (event.type == CalendarEvent2.TYPE_REFRESH) {
            needRefresh = true;
        }
    }

    /**
     * The animation is built once and keeps the view and height from the first call; both callers
     * pass editContentLayout. Over 300 ms the height grows linearly from 0 to 44 dp plus 1 px; at
     * density 2 that is 89 px, about 44 px halfway.
     */
    private void expandReplyBar(final View view) {
        final int height = UiUtils.dip2px(context, 44) + 1;
        if (showAnimation == null) {
            showAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // At time 0 the view is collapsed and made visible so growth starts from
                    // nothing.
                    if (interpolatedTime == 0.0f) {
                        view.getLayoutParams().height = 0;
                        view.setVisibility(View.VISIBLE);
                        view.requestLayout();
                    } else {
                        view.getLayoutParams().height = (int) (height * interpolatedTime);
                        view.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    // Tells the animation framework that layout bounds change on each frame.
                    return true;
                }
            };
            showAnimation.setDuration(300);
        }
        view.startAnimation(showAnimation);
    }

    /**
     * Mirror of the show animation: the height shrinks from 44 dp plus 1 px toward 0 and the view
     * is set GONE at the end. The last height set stays in the layout params, and the show
     * animation resets it to 0 when it starts.
     */
    private void collapseReplyBar(final View view) {
        final int height = UiUtils.dip2px(context, 44) + 1;
        if (hideAnimation == null) {
            hideAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    if (interpolatedTime == 1.0f) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.getLayoutParams().height = (int) (height - height * interpolatedTime);
                        view.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            hideAnimation.setDuration(300);
        }
        view.startAnimation(hideAnimation);
    }

    /**
     * Flips editMode and adjusts the bar, spacer and button text; every row is redrawn so holders
     * show or hide selection state through bind(item, editMode). Entering hides the keyboard;
     * leaving clears all selections and restores the title, which MSG_UPDATE_BOTTOM changes only
     * in edit mode.
     */
    private void toggleEditMode() {
        editMode = !editMode;
        if (editMode) {
            UiUtils.hideKeyboard(replyEditText);
            expandReplyBar(editContentLayout);
            replySpacer.setHeight(UiUtils.dip2px(context, 44));
            editButton.setText(R.string.finish);
        } else {
            selectAll(false);
            collapseReplyBar(editContentLayout);
            replySpacer.setHeight(0);
            editButton.setText(R.string.btn_edit);
            selectedCount = 0;
            titleText.setText(R.string.life_msg_title);
        }
        if (adapter != null) {
            adapter.setData(messageList);
            adapter.notifyDataSetChanged();
        }
        messageHandler.sendEmptyMessage(MSG_UPDATE_BOTTOM);
    }

    /**
     * The visible area starts below the status bar plus a 48 dp title bar and, in edit mode, ends
     * 44 dp higher for the edit bar. Exceptions from both helpers are printed and swallowed.
     */
    private void checkVisibleAds() {
        try {
            int titleBarY = UiUtils.getStatusBarHeight(context) + UiUtils.dip2px(context, 48);
            int listHeight;
            if (editMode) {
                listHeight = (AppConstants.screenHeight - UiUtils.dip2px(context, 44));
            } else {
                listHeight = AppConstants.screenHeight;
            }
            AdLayoutHelper.checkVisibleItems(listView, titleBarY, listHeight);
            reportVisibleAds(listView, titleBarY, listHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds rows of the list given to setData, which is always messageList here; its positions
     * exclude the list's headers.
     */
    public class MessageAdapter extends BaseAdapter {
        private ArrayList<MessageItem> data;

        public MessageAdapter() {

        }

        public void setData(ArrayList<MessageItem> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            if (data == null) {
                return 0;
            } else {
                return data.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two layouts: type 1 for a card row (categories other than 8 and 10), type 0 for a
            // notice row (categories 8 and 10).
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the data return -1 instead of throwing.
            if (data.size() <= position) {
                return -1;
            }
            MessageItem item = data.get(position);
            if (item.category != 8 && item.category != 10) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Same guard in getView: an out-of-range position returns convertView unchanged.
            if (data.size() <= position) {
                return convertView;
            }
            MessageItem item = data.get(position);
            MessageCardHolder cardHolder;
            MessageNoticeHolder noticeHolder;
            if (getItemViewType(position) == 1) {
                // A holder is created once per new view and found again through the view tag when
                // the view is recycled.
                if (convertView == null) {
                    cardHolder = new MessageCardHolder(context);
                    convertView = cardHolder.getRoot();
                    convertView.setTag(cardHolder);
                } else {
                    cardHolder = (MessageCardHolder) convertView.getTag();
                }
                cardHolder.bind(item, editMode);
                // Fresh listeners are attached on every bind so they point at the item now shown
                // in the recycled view.
                cardHolder.setReplyListener(new ReplyClickListener(position, item));
                cardHolder.setItemListeners(new ItemClickListener(item), new ItemLongClickListener(position));
            } else if (getItemViewType(position) == 0) {
                if (convertView == null) {
                    noticeHolder = new MessageNoticeHolder(context);
                    convertView = noticeHolder.getRoot();
                    convertView.setTag(noticeHolder);
                } else {
                    noticeHolder = (MessageNoticeHolder) convertView.getTag();
                }
                noticeHolder.bind(item, editMode);
                noticeHolder.setItemListeners(new ItemClickListener(item), new ItemLongClickListener(position));
            }
            return convertView;
        }
    }

    /**
     * Outside edit mode, marks an unread row read through MSG_MARK_READ, opens the item's target
     * and logs a click. In edit mode it toggles the item's selection and adjusts selectedCount.
     */
    public class ItemClickListener implements View.OnClickListener {
        private MessageItem item;

        public ItemClickListener(MessageItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (!editMode) {
                if (item.status == 1) {
                    messageHandler.obtainMessage(MSG_MARK_READ, item).sendToTarget();
                }
                Intent intent = new Intent();
                // For source 2, type 3 goes to login when no uid is synced and to the user info
                // center otherwise, and type 4 opens weather; other types open nothing.
                if (item.source == 2) {
                    if (item.type == 3) {
                        if (TextUtils.isEmpty(SyncManager.getInstance(context).getUid())) {
                            intent.setClass(context, LoginTransActivity.class);
                            intent.putExtra("isFromSignNotice", true);
                        } else {
                            intent = new Intent(context, UserInfoCenterActivity.class);
                        }
                        startActivity(intent);
                    } else if (item.type == 4) {
                        intent.putExtra("isFromHome", true);
                        intent.putExtra("isFromMsgCenterOrNotification", true);
                        UiUtils.openWeather(context, intent);
                    }
                } else {
                    // Outside category 8, type 8 opens a private chat, a video opens its detail
                    // page, and anything else opens the post details. Category 8 follows
                    // actionType: empty hands actionData to PushConstants, "post" opens details
                    // when a value exists, "webview" opens the page unless handleSpecialUrl took
                    // the URL.
                    if (item.category != 8) {
                        if (item.type == 8) {//私信
                            intent.setClass(context, LifePrivateMessageChatActivity.class);
                            intent.putExtra("uid", item.uid + "");
                            intent.putExtra("name", item.nickName);
                            intent.putExtra("avatar", item.avatar);
                            intent.putExtra("userKey", item.userKey);
                            startActivity(intent);
                        } else if (item.isVideo) {
                            intent.setClass(context, VideoDetailActivity.class);
                            intent.putExtra("video_id", String.valueOf(item.videoId));
                            intent.putExtra("video_from", 7);
                            context.startActivity(intent);
                        } else {
                            intent.setClass(context, LifeDetailsActivity.class);
                            intent.putExtra("md", 8);
                            intent.putExtra("tid", item.tid + "");
                            startActivity(intent);
                        }
                    } else {
                        if (TextUtils.isEmpty(item.actionType)) {
                            PushConstants.handleAction(context, item.actionData);
                        } else if (TextUtils.equals(item.actionType, "post")) {
                            if (!TextUtils.isEmpty(item.actionValue)) {
                                intent.setClass(context, LifeDetailsActivity.class);
                                intent.putExtra("tid", item.actionValue);
                                intent.putExtra("md", 8);
                                intent.putExtra("ad_item_id", item.serverId);
                                startActivity(intent);
                            }
                        } else if (TextUtils.equals(item.actionType, "webview")) {
                            if (!UiUtils.handleSpecialUrl(context, item.actionValue)) {
                                intent.setClass(context, WebViewActivity.class);
                                intent.putExtra("webUrl", item.actionValue);
                                intent.putExtra("webTitle", item.title);
                                intent.putExtra("md", 8);
                                intent.putExtra("ad_item_id", item.serverId);
                                startActivity(intent);
                            }
                        }
                    }

                }
                // Logged even when no screen was opened.
                trackAction(item, "click");
            } else {
                // e.g. selecting two rows and then tapping one of them again leaves selectedCount
                // at 1.
                item.isSelected = !item.isSelected;
                if (item.isSelected) {
                    selectedCount++;
                } else {
                    selectedCount--;
                }
                messageHandler.sendEmptyMessage(MSG_UPDATE_BOTTOM);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Captures the item at the row's position when the row is bound, so the dialog deletes that
     * item through MSG_DELETE_ITEM, which looks it up again in messageList. Returns false while a
     * reply is pending or in edit mode, leaving the event unconsumed.
     */
    public class ItemLongClickListener implements View.OnLongClickListener {
        private int position;
        private MessageItem item;

        public ItemLongClickListener(int position) {
            this.position = position;
            this.item = messageList.get(position);
        }

        @Override
        public boolean onLongClick(View v) {
            if (replying || editMode) {
                return false;
            }
            // Shares the batch dialog, so its positive action is replaced on each long press.
            if (batchDialog == null) {
                batchDialog = new CommonDialog(context);
                batchDialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
            }
            batchDialog.setTitleText(getResources().getString(R.string.btn_delete));
            batchDialog.setMessage(getResources().getString(R.string.life_msgdel_dialog1));
            batchDialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageHandler.obtainMessage(MSG_DELETE_ITEM, item).sendToTarget();
                }
            });
            batchDialog.show();

            return true;
        }
    }

    /**
     * Posts MSG_SHOW_REPLY with the item so the handler opens the reply bar for it, then logs a
     * reply event.
     */
    public class ReplyClickListener implements View.OnClickListener {
        private MessageItem item;
        private int position;

        public ReplyClickListener(int position, MessageItem item) {
            this.position = position;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            Message msg = new Message();
            msg.arg1 = position;
            msg.obj = item;
            msg.what = MSG_SHOW_REPLY;
            messageHandler.sendMessage(msg);

            trackAction(item, "reply");
        }
    }

    /**
     * Picks the analytics event name by the same branches that route a click: "reply" always goes
     * to "lifeCircle". Otherwise source 2 type 3 splits on whether a uid is synced, type 4 is
     * "weather", category 8 is "promote", and other non-source-2 items are "lifeCircle"; source 2
     * items of other types log nothing, and null items are ignored.
     */
    private void trackAction(MessageItem item, String actionType) {
        if (item == null) {
            return;
        }
        if (TextUtils.equals(actionType, "reply")) {
            AnalyticsUtils.onEvent(context, "lifeCircle", actionType);
        } else {
            if (item.source == 2) {
                if (item.type == 3) {
                    if (TextUtils.isEmpty(SyncManager.getInstance(context).getUid())) {
                        AnalyticsUtils.onEvent(context, "login", actionType);
                    } else {
                        AnalyticsUtils.onEvent(context, "unsync", actionType);
                    }
                } else if (item.type == 4) {
                    AnalyticsUtils.onEvent(context, "weather", actionType);
                }
            } else {
                if (item.category != 8) {
                    AnalyticsUtils.onEvent(context, "lifeCircle", actionType);
                } else {
                    AnalyticsUtils.onEvent(context, "promote", actionType);
                }
            }
        }
    }

    /**
     * Walks the list's on-screen children and logs a "view" event for a child's item only when the
     * child is visible, is an ETADLayout tagged with a MessageItemHolder, lies inside the given
     * area and passes shouldReport.
     */
    private void reportVisibleAds(ViewGroup view, int titleBarY, int listHeight) {
        if (view == null) {
            return;
        }
        try {
            int count = view.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = view.getChildAt(i);
                if (v.getVisibility() != View.VISIBLE) {
                    continue;
                }
                if (v instanceof ViewGroup && v.getTag() != null) {
                    if (v.getTag() instanceof MessageItemHolder) {
                        MessageItem item = ((MessageItemHolder) v.getTag()).getItem();
                        if (v instanceof ETADLayout) {
                            if (((ETADLayout) v).isInVisibleArea(titleBarY, listHeight) && shouldReport(item.id)) {
                                trackAction(item, "view");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // reports an item at most once every 10 seconds
    private boolean shouldReport(int id) {
        // Worked case: seen at 0 s it reports and stores 0; at 5 s it returns false without moving
        // the stamp; at 12 s it reports and stores 12 s.
        if (exposureTimes.containsKey(id)) {
            long lasttime = exposureTimes.get(id);
            if (System.currentTimeMillis() - lasttime > 10000) {
                exposureTimes.put(id, System.currentTimeMillis());
                return true;
            }
            return false;
        } else {
            exposureTimes.put(id, System.currentTimeMillis());
            return true;
        }
    }

    /**
     * Hides the reply keyboard whenever the page is left.
     */
    @Override
    protected void onLeavePage() {
        super.onLeavePage();
        if (replyEditText != null) {
            UiUtils.hideKeyboard(replyEditText);
        }
    }

    /**
     * Queued on the executor, so it runs after any sync already running. Reads the newest reply
     * and newest like rows (page 1, no deletions) and takes their time column; a dot shows only
     * when that time is nonzero and later than the last reply or like time stored in preferences.
     */
    private void refreshHeadPoints() {
        if (executor.isShutdown()) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Cursor commentCursor = dbManager.queryReplyMessages(1, 0);
                long commentTime = 0;
                if (commentCursor != null && commentCursor.moveToFirst()) {
                    commentTime = commentCursor.getLong(3);
                }
                if (commentCursor != null) {
                    commentCursor.close();
                }
                Cursor focusCursor = dbManager.queryLikeMessages(1, 0);
                long focusTime = 0;
                if (focusCursor != null && focusCursor.moveToFirst()) {
                    focusTime = focusCursor.getLong(3);
                }
                if (focusCursor != null) {
                    focusCursor.close();
                }
                // Stored in fields so the UI-thread runnable below can read them.
                LifeMessageActivity.this.commentTime = commentTime;
                LifeMessageActivity.this.focusTime = focusTime;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (LifeMessageActivity.this.commentTime != 0) {
                            if (preferences.getLastReplyTime() < LifeMessageActivity.this.commentTime) {
                                commentPointImage.setVisibility(View.VISIBLE);
                            } else {
                                commentPointImage.setVisibility(View.GONE);
                            }
                        } else {
                            commentPointImage.setVisibility(View.GONE);
                        }
                        if (LifeMessageActivity.this.focusTime != 0) {
                            if (preferences.getLastLikeTime() < LifeMessageActivity.this.focusTime) {
                                focusPointImage.setVisibility(View.VISIBLE);
                            } else {
                                focusPointImage.setVisibility(View.GONE);
                            }
                        } else {
                            focusPointImage.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }
}

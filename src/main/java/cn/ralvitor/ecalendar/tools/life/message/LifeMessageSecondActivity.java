/*
 * Shows a paged list of reply messages (showType 0) or like messages (showType 1) stored in a
 * local database, and keeps that database in step with the server. syncMessages fetches new
 * messages in batches on a single-thread executor and inserts them once a batch of fewer than 30
 * arrives. It then posts msgCode7, which reloads page 1 through loadMessagesFromDb. Background
 * threads report results by posting codes to uiHandler, and handlerMessage applies them to
 * messages, the adapter, the loading footer and the empty layout on the UI thread. An edit mode
 * lets the user select rows and mark them read or delete them in bulk, with the count kept in
 * selectedCount. Single rows can be replied to, or deleted by long press, and visible rows are
 * reported as viewed at most once per ten seconds per id.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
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
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.module.mine.ui.PerHomepageActivity;
import cn.ralvitor.ecalendar.module.video.ui.VideoDetailActivity;
import cn.ralvitor.ecalendar.night.NightTalkMainActivity;
import cn.ralvitor.ecalendar.settings.UserInfoCenterActivity;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.LifeDetailsActivity;
import cn.ralvitor.ecalendar.tools.life.LifeCommentApi;
import cn.ralvitor.ecalendar.tools.notebook.PublishApi;
import cn.ralvitor.ecalendar.push.PushConstants;
import cn.ralvitor.ecalendar.sync.SyncManager;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AdManager.HandlerCallback so that uiHandler, built with this activity, delivers its
 * messages to handlerMessage.
 */
public class LifeMessageSecondActivity extends EFragmentActivity implements View.OnClickListener, AdManager.HandlerCallback {
	private PullToRefreshRelativeLayout refreshLayout;
	private LinearLayout noDataLayout;
	private TextView noDataText;
	/**
	 * Holds the first visible position plus the visible count, as set in onScroll. That is one
	 * past the last visible list position, not the first one.
	 */
	private int firstVisibleItem = 0;
	private ListView listView;
	private CalendarDbManager messageDb;
	private LoadingViewBottom footLoading;
	private KeyboardListenRelativeLayout replyLayout;
	private Button sendButton,editButton,deleteButton,readButton,selectAllButton;
	private EditText replyEdit;
	private ETIconButtonTextView backButton;
	private LoadingView loadingView;
	/**
	 * The adapter is given this same list object through setItems, so any change here must be
	 * followed by notifyDataSetChanged before the ListView sees it.
	 */
	private ArrayList<MessageItem> messages = new ArrayList<MessageItem>();
	private MessageAdapter adapter;
	private Context context;
	/**
	 * Set only through showEmptyState (and cleared by msgCode7); a tap on the empty layout reloads
	 * from the database only while it is true.
	 */
	private boolean canLoad = false;
	private TextView titleView;
	private MessageItem replyTarget = new MessageItem();
	private boolean replying = false;
	/**
	 * Page number passed to the database query, starting at 1; a page-1 result replaces the list
	 * and resets deletedCount, later pages are appended.
	 */
	private int page = 1;
	/**
	 * True when the last loaded page had at least 20 rows; scrolling to the footer and deletes
	 * that expose it only load another page while this holds.
	 */
	private boolean hasMoreData = true;
	private boolean firstLoad = true;
	private boolean editMode = false;
	private boolean allSelected = false;
	/**
	 * deletedCount counts rows deleted since the last page-1 load and is passed with page to the
	 * query; comeFrom 1 turns off every network sync.
	 */
	private int selectedCount = 0,deletedCount = 0,comeFrom = 0;
	/**
	 * Cleared when a page-1 query finds no rows; syncMessages then shows the full-screen loading
	 * view while it fetches.
	 */
	private boolean hasData=true;
	private RelativeLayout editContent;
	/**
	 * Messages gathered across chained sync batches, touched only on the executor thread, and
	 * inserted together once the last batch arrives.
	 */
	private ArrayList<MessageItem> pendingMessages = new ArrayList<MessageItem>();
	/**
	 * Newest time seen in the current chain of sync batches; it takes precedence over the stored
	 * last message time when fetching the next batch.
	 */
	private String pendingMessageTime = null;
	/**
	 * Set when scrolling starts a page load and cleared by msgCode3, msgCode4 or msgCode8, so one
	 * scroll stop cannot queue the same page twice.
	 */
	private boolean loadingPage = false;
	private PublishApi publishApi;
	private CommonDialog dialog;
	private int showType;
	/**
	 * One thread means sync runs never overlap; it is shut down in onDestroy, after which
	 * syncMessages returns without queuing.
	 */
	private ExecutorService executor;
	private TextView bottomSpace;
	private Animation showAnimation,hideAnimation;
	private final int msgCode1 = 1;
	private final int msgCode2 = 2;
    private final int msgCode3 = 3;
    private final int msgCode4 = 4;
    private final int msgCode5 = 5;
    private final int msgCode6 = 6;
    private final int msgCode7 = 7;
    private final int msgCode8 = 8;
    private final int msgCode9 = 9;
    private final int msgCode10 = 10;
    private final int msgCode11 = 11;
    private final int msgCode13 = 13;
    private final int msgCode14 = 14;
    private final int msgCode15 = 15;
    private final int msgCode16 = 16;
    private final int msgCode17 = 17;
	private AdManager.WeakHandler uiHandler = new AdManager.WeakHandler(this);
	/**
	 * Maps a message id to the millisecond time it was last reported as viewed; read and written
	 * by canReport.
	 */
	private Hashtable<Integer, Long> clickTimes = new Hashtable<Integer, Long>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// showType 0 selects reply messages and 1 selects like messages; other values run no query
		// and set no title.
		showType =this.getIntent().getIntExtra("showType",0);
		comeFrom = getIntent().getIntExtra("come_from",0);
		initialize();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn.ralvitor.ecalendar_ACTION_RECEIVE_SYS_FEEDBACK_MSG");
		// Registered here and unregistered in onDestroy, so every broadcast with this action while
		// the screen exists triggers a sync.
		registerReceiver(feedbackReceiver, filter);
		EventBus.getDefault().register(this);
    }

	private void initialize() {
		setContentView(R.layout.activity_life_message_second);
		context = this;
		messageDb = CalendarDbManager.getInstance(context.getApplicationContext());
		executor = Executors.newSingleThreadExecutor();
		bindViews();
		// The cached rows are loaded first so the list can show before the network sync, which is
		// skipped when come_from is 1.
		loadMessagesFromDb();
		if (comeFrom != 1) {
			syncMessages();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.logEvent("page_view", -101L, 15, 0, "", "");
	}

	private void bindViews() {
		setTheme((RelativeLayout)findViewById(R.id.ll_root));
		refreshLayout = (PullToRefreshRelativeLayout) findViewById(R.id.rl_refresh_layout);
		titleView=(TextView)findViewById(R.id.tv_title);
		updateTitle();
		backButton = (ETIconButtonTextView) findViewById(R.id.tv_back);
		backButton.setOnClickListener(this);

		// Bottom loading indicator shown while more pages may exist; the footer view holding it is
		// also the first footer, just after the last message row.
		footLoading = new LoadingViewBottom(context);
		footLoading.setBackground(R.drawable.blank);
		footLoading.setState(View.GONE);
		View footer = LayoutInflater.from(context).inflate(R.layout.footview_life, null);
		LinearLayout ll_loading = (LinearLayout) footer.findViewById(R.id.ll_footview_life);
		ll_loading.addView(footLoading);
		footer.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.list_life_msg);
		listView.addFooterView(footer);
		// Second footer, zero height normally; toggleEditMode gives it 44dp in edit mode, matching
		// the edit bar height.
		bottomSpace = new TextView(context);
		bottomSpace.setHeight(0);
		listView.addFooterView(bottomSpace);
		// One-pixel header occupies list position 0, so message i sits at list position i + 1 and
		// the loading footer at size + 1.
		TextView top = new TextView(context);
		top.setHeight(1);
		listView.addHeaderView(top);
		refreshLayout.setOnRefreshListener(new PullToRefreshRelativeLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				syncMessages();
			}

			@Override
			public void onRefreshCanceled() {

			}
		});
		refreshLayout.setListView(listView);
		refreshLayout.setTextColorType(0);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					// Loads the next page once the loading footer is in view: with 20 messages the
					// footer is position 21, so onScroll stores 22, and 22 - 2 = 20 meets the size
					// of 20.
					if (!loadingPage && firstVisibleItem - 2 >= messages.size()) {
						if (hasMoreData) {
							loadingPage = true;
							page++;
							loadMessagesFromDb();
						}
					}
					// Runs on every scroll stop, even when no page loads, so exposure reports
					// follow what is now on screen.
					updateListPadding();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				LifeMessageSecondActivity.this.firstVisibleItem = firstVisibleItem + visibleItemCount;
			}
		});

		noDataLayout = (LinearLayout) findViewById(R.id.ll_nodata);
		noDataLayout.setOnClickListener(this);
		noDataText = (TextView) findViewById(R.id.text_nodata);

		replyLayout = (KeyboardListenRelativeLayout) findViewById(R.id.rl_reply);
		replyLayout.setVisibility(View.GONE);
		replyLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.KeyboardStateListener() {
			@Override
			public void onKeyboardStateChanged(int state) {
				// Only state -2 is acted on; it posts msgCode1, which hides the reply bar, and
				// every other state is ignored.
				switch (state) {
					case -2:
						uiHandler.sendEmptyMessage(msgCode1);
						break;
				}
			}
		});
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		replyEdit = (EditText) findViewById(R.id.editText_reply);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		editButton = (Button) findViewById(R.id.btn_edit);
		editButton.setOnClickListener(this);
		editContent = (RelativeLayout) findViewById(R.id.rl_edit_content);
		readButton = (Button) findViewById(R.id.btn_read);
		readButton.setOnClickListener(this);
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		selectAllButton = (Button) findViewById(R.id.btn_all_check);
		selectAllButton.setOnClickListener(this);

		UiUtils.setPressEffect(backButton,this);
		UiUtils.setPressEffect(titleView,this);
		UiUtils.setPressEffect(editButton,this);
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			if (!editMode) {
				// Before closing, starts MainActivity when the screen was not opened from a push
				// and the activity count is zero or less; in edit mode the back button only leaves
				// edit mode.
				if (!isIntentFromPush && applicationManager.getActivityCount() <= 0)
					startActivity(new Intent(this, MainActivity.class));
				close();
			} else {
				toggleEditMode();
			}
		} else if (v == noDataLayout) {
			if (!canLoad) {
				return;
			}
			loadMessagesFromDb();
		} else if (v == sendButton) {
			if (replying) {
				return;
			}
			// Whitespace-only text is rejected with a toast; the trimmed text is what gets sent.
			if (TextUtils.isEmpty(replyEdit.getText().toString().trim())) {
				UiUtils.showToast(context, getResources().getString(R.string.life_msg_reply_temp));
				return;
			}
			String subTid = "";
			// The parent id is sent only when positive, otherwise as an empty string; tid,
			// commentId and this value fill replyToMessage's targetId, replyId and commentId
			// parameters in that order.
			if (replyTarget.parentId > 0) {
				subTid = "" + replyTarget.parentId;
			}
			replyToMessage(replyEdit.getText().toString().trim(), "" + replyTarget.tid, "" + replyTarget.commentId, subTid);
		} else if (v == editButton) {
			toggleEditMode();
		} else if (v == readButton) {
			// Batch actions need at least one selected row; with none the buttons are only dimmed
			// by msgCode16 and the tap is ignored.
			if (selectedCount == 0) {
				return;
			}
			showBatchDialog(0);
		} else if (v == deleteButton) {
			if (selectedCount == 0) {
				return;
			}
			showBatchDialog(1);
		} else if (v == selectAllButton) {
			// Flips between select all and select none; msgCode16, posted by selectAll, then sets
			// allSelected and the button label from the real counts.
			allSelected = !allSelected;
			if (allSelected) {
				selectAll(true);
			} else {
				selectAll(false);
			}
		}
	}

	private void showBatchDialog(int type) {
		// One dialog is shared with the long-press delete; the title, message and positive action
		// are replaced on each call.
		if (dialog == null) {
			dialog = new CommonDialog(context);
			dialog.setNegativeButton(getString(R.string.btn_cancel), null);
		}
		if (type == 0) {
			dialog.setTitleText(getString(R.string.msg_mark_2read2));
			dialog.setMessage(getString(R.string.msg_2read_selected));
			dialog.setPositiveButton(getString(R.string.btn_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					markSelectedAsRead();
				}
			});
		} else if (type == 1) {
			dialog.setTitleText(getString(R.string.btn_delete));
			dialog.setMessage(getString(R.string.msg_2delete_selected));
			dialog.setPositiveButton(getString(R.string.btn_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteSelected();
				}
			});
		}
		dialog.show();
	}

	/**
	 * On a background thread, each selected unread row (status 1) is marked read in the database
	 * and locally set to 2, and every row's selection is cleared. msgCode14 then leaves edit mode,
	 * and selectAll inside it resets selectedCount.
	 */
	private void markSelectedAsRead() {
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < messages.size(); ++i) {
					MessageItem temp = messages.get(i);
					if (temp.isSelected && temp.status == 1) {
						messageDb.markMessageRead(temp.id);
						temp.status = 2;
						reportMessageAction(temp, "markAsRead");
					}
					temp.isSelected = false;
				}
				uiHandler.sendEmptyMessage(msgCode14);
			}
		}).start();
	}

	private void deleteSelected() {
		new Thread(new Runnable() {
			public void run() {
				// The loop walks a copy and only collects the selected items; they are removed
				// from messages on the UI thread when msgCode15 is handled.
				ArrayList<MessageItem> msgs = (ArrayList<MessageItem>) messages.clone();
				final ArrayList<MessageItem> removed = new ArrayList<MessageItem>();
				for (int i = 0; i < msgs.size(); ++i) {
					MessageItem temp = msgs.get(i);
					if (temp.isSelected) {
						// Each deleted row shifts later pages, so deletedCount grows here and is
						// passed to the next page query.
						deletedCount++;
						messageDb.deleteMessage(temp.id);
						removed.add(temp);
						reportMessageAction(temp, "delete");
					}
				}
				// The collected rows go to the UI thread as the message object, where msgCode15
				// removes them from messages.
				uiHandler.obtainMessage(msgCode15, removed).sendToTarget();
			}
		}).start();
	}

	/**
	 * Marks every row selected or unselected and sets selectedCount to the full size or zero to
	 * match, then refreshes the edit-mode title and buttons through msgCode16.
	 */
	private void selectAll(boolean select) {
		for (int i = 0; i < messages.size(); ++i) {
			messages.get(i).isSelected = select;
		}
		if (select) {
			selectedCount = messages.size();
		} else {
			selectedCount = 0;
		}
		uiHandler.sendEmptyMessage(msgCode16);
		if (adapter != null) adapter.notifyDataSetChanged();
	}

	private void replyToMessage(final String content, final String targetId, final String replyId, final String commentId) {
		// The flag is set before the worker thread starts and cleared only in the handler for
		// msgCode6, 3001 and 3002; until then the send button and long press ignore input.
		replying = true;
		new Thread() {
			public void run() {
				try {
					String res = LifeCommentApi.getInstance().replyComment(context, content, targetId, replyId, commentId);
					if (!TextUtils.isEmpty(res)) {
						JSONObject json = new JSONObject(res);
						int resCode = json.optInt("status");
						// Status 1000 posts msgCode6; a data block with credits above zero also
						// posts msgCode11 with the credits as arg1 and the task name as the
						// object.
						if (resCode == 1000) {
							uiHandler.sendEmptyMessage(msgCode6);
							JSONObject temp = json.optJSONObject("data");
							if (temp != null) {
								String taskName = temp.optString("task_name");
								int coins = temp.optInt("credits");
								if (coins > 0) {
									uiHandler.obtainMessage(msgCode11, coins, coins, taskName).sendToTarget();
								}
							}
						} else {
							// Any other status travels as the message object, which the 3001 case
							// turns into a specific toast; an empty response posts 3002.
							uiHandler.obtainMessage(3001, json.optInt("status")).sendToTarget();
						}
					} else {
						uiHandler.sendEmptyMessage(3002);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure posts 3001 with no object, so the handler falls back to the
					// general reply-failed text.
					uiHandler.sendEmptyMessage(3001);
				}
			}
		}.start();
	}

	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
			case msgCode1:// 隐藏回复框
				replyLayout.setVisibility(View.GONE);
				break;
			case msgCode2:// 回复消息
				// Opens the reply bar for this row, and an unread row (status 1) is marked read in
				// the database and redrawn at once.
				replyTarget = (MessageItem) msg.obj;
				replyEdit.setHint(getResources().getString(R.string.life_msg_reply) + replyTarget.nickName);
				replyLayout.setVisibility(View.VISIBLE);
				UiUtils.showKeyboard(replyEdit);
				if (replyTarget.status == 1) {
					messageDb.markMessageRead(replyTarget.id);
					replyTarget.status = 2;
					adapter.setItems(messages);
					adapter.notifyDataSetChanged();
				}
				break;
			case msgCode3:// 获取消息成功
				loadingPage = false;
				editButton.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);
				ArrayList<MessageItem> items = (ArrayList<MessageItem>) msg.obj;
				// A page-1 result is non-empty here, because msgCode3 is only posted when the
				// cursor had rows, so items.get(0) exists; its time is saved as the last reply or
				// like time by showType.
				if (page == 1) {
					messages.clear();
					// The padding and exposure check runs half a second later, through code 18,
					// after the new rows are laid out.
					uiHandler.sendEmptyMessageDelayed(18, 500);
					if (refreshLayout.isRefreshing()) {
						refreshLayout.onRefreshComplete();
					}
					if (showType == 0) {
						preferences.setLastReplyTime(items.get(0).time);
					} else if (showType == 1) {
						preferences.setLastLikeTime(items.get(0).time);
					}
				}
				if (firstLoad) {
					firstLoad = false;
				}
				// A full page of 20 means another may exist: 20 rows keep the footer showing and
				// allow paging, 12 rows hide it and stop paging.
				if (items.size() >= 20) {
					hasMoreData = true;
				} else {
					hasMoreData = false;
				}
				if (hasMoreData) {
					footLoading.setState(View.VISIBLE);
				} else {
					footLoading.setState(View.GONE);
				}
				messages.addAll(items);
				if (adapter == null) {
					adapter = new MessageAdapter();
					adapter.setItems(messages);
					listView.setAdapter(adapter);
				} else {
					adapter.setItems(messages);
					adapter.notifyDataSetChanged();
				}
				// New rows change the total, so the select-all label and counts are recomputed
				// while in edit mode.
				if (editMode) {
					uiHandler.sendEmptyMessage(msgCode16);
				}
				break;
			case msgCode4:// 没有消息
				// Page 1 was empty: edit mode is left, the edit button hidden, and the empty text
				// shown with canLoad false, so tapping it does nothing.
				loadingPage = false;
				if (editMode) {
					toggleEditMode();
				}
				editButton.setVisibility(View.GONE);
				footLoading.setState(View.GONE);
				showEmptyState(false, getResources().getString(R.string.life_msgget_nodata));
				if (refreshLayout.isRefreshing()) {
					refreshLayout.onRefreshComplete();
				}
				break;
			case msgCode5:// 删除
				// The row's item is looked up in messages as they stand now.
				int pos = messages.indexOf(msg.obj);
				if (pos < 0) {
					break;
				}
				// The row is deleted from the database and the list on the UI thread, and counted
				// in deletedCount for later page queries.
				int id = messages.get(pos).id;
				reportMessageAction(messages.get(pos), "delete");
				deletedCount++;
				messageDb.deleteMessage(id);
				messages.remove(pos);
				if (adapter == null) {
					adapter = new MessageAdapter();
					adapter.setItems(messages);
					listView.setAdapter(adapter);
				} else {
					adapter.setItems(messages);
					adapter.notifyDataSetChanged();
				}
				UiUtils.showToast(context, getString(R.string.delete_my_thread_success));
				// An emptied list reloads from page 1; otherwise the next page loads when the
				// loading footer (position size + 1) has come into view.
				if (messages.size() == 0) {
					page = 1;
					loadMessagesFromDb();
				} else {
					if (listView.getLastVisiblePosition() - 1 >= messages.size() && hasMoreData) {
						page++;
						loadMessagesFromDb();
					}
				}
				break;
			case msgCode6:// 回复成功
				replying = false;
				UiUtils.showToast(context, getResources().getString(R.string.life_msg_reply_success));
				UiUtils.hideKeyboard(replyEdit);
				replyEdit.setText("");
				break;
			case msgCode7:// 同步到消息
				// The sync inserted rows, so the list is reloaded from page 1 and edit mode is
				// left, dropping any selection made on the old rows.
				canLoad = false;
				loadingView.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.GONE);
				if (refreshLayout != null) {
					refreshLayout.onRefreshComplete();
				}
				page = 1;
				loadMessagesFromDb();
				if (editMode) {
					toggleEditMode();
				}
				break;
			case msgCode8:// 没有更多消息
				// A later page came back empty; canLoad becomes true so a tap on the empty layout,
				// if the list is empty, retries.
				loadingPage = false;
				footLoading.setState(View.GONE);
				showEmptyState(true, getResources().getString(R.string.life_msgget_nodata));
				break;
			case msgCode9:// 网络错误
				// No network: the empty layout, if shown, offers a retry tap, and a toast is shown
				// in any case.
				if (refreshLayout != null)
					refreshLayout.onRefreshComplete();
				showEmptyState(true, getResources().getString(R.string.net_error));
				UiUtils.showToast(context, getResources().getString(R.string.net_error));
				break;
			case msgCode10:
				loadingView.setVisibility(View.VISIBLE);
				break;
			case msgCode11:
				// Toast built from the task name, a fixed text, the credits from arg1 and another
				// fixed text.
				UiUtils.showToast(context, msg.obj + getString(R.string.sign_task_complete) + msg.arg1 + getString(R.string.sign_coins));
				break;
			case msgCode17:// 没有新消息
				loadingView.setVisibility(View.GONE);
				if(refreshLayout != null)
					refreshLayout.onRefreshComplete();
				showEmptyState(true, getResources().getString(R.string.life_msgget_nodata));
				break;
			case 1003:
				// 同步失败
				loadingView.setVisibility(View.GONE);
				if (refreshLayout != null) {
					refreshLayout.onRefreshComplete();
				}
				showEmptyState(true, getResources().getString(R.string.life_msgget_fail));
				UiUtils.showToast(context, getResources().getString(R.string.life_msgget_fail));
				break;
			case 3001:
				replying = false;
				String msgStr;
				// A non-Integer object, including none, counts as 0 and picks the general
				// reply-failed text.
				int status = msg.obj instanceof Integer ? (Integer) msg.obj : 0;
				switch (status) {
					case 4000:
						msgStr = context.getString(R.string.life_publish_error_5);
						break;
					case 4001:
						msgStr = context.getString(R.string.life_publish_error_2);
						break;
					case 4002:
						msgStr = context.getString(R.string.life_publish_error_3);
						break;
					case 4010:
						msgStr = context.getString(R.string.life_publish_error_6);
						break;
					case 4011:
						msgStr = context.getString(R.string.life_publish_error_7);
						break;
					default:
						msgStr = getResources().getString(R.string.life_msg_reply_fail);
						break;
				}
				UiUtils.showToast(this, msgStr);
				break;
			case 3002:
				replying = false;
				UiUtils.showToast(context, getResources().getString(R.string.net_error));
				break;
			case msgCode13:// 置为已读
				// Marks the tapped row read both locally and in the database on the UI thread
				// before the list is redrawn.
				MessageItem item = (MessageItem) msg.obj;
				item.status = 2;
				messageDb.markMessageRead(item.id);
				if (adapter == null) {
					adapter = new MessageAdapter();
					adapter.setItems(messages);
					listView.setAdapter(adapter);
				} else {
					adapter.setItems(messages);
					adapter.notifyDataSetChanged();
				}
				break;
			case msgCode14:
				toggleEditMode();
				UiUtils.showToast(context, getString(R.string.msg_update_2read_success));
				break;
			case msgCode15:
				if (msg.obj != null) {
					// The rows removed here are the same objects collected from messages in
					// deleteSelected.
					messages.removeAll((ArrayList<MessageItem>) msg.obj);
				}
				toggleEditMode();
				UiUtils.showToast(context, getString(R.string.delete_my_thread_success));
				if (messages.size() == 0) {
					page = 1;
					loadMessagesFromDb();
				} else {
					// After a batch delete, as after a single delete, a visible loading footer
					// (last position at least size + 1) pulls in the next page.
					if (listView.getLastVisiblePosition() - 1 >= messages.size() && hasMoreData) {
						page++;
						loadMessagesFromDb();
					}
				}
				break;
			case msgCode16:
				// Outside edit mode nothing changes. With nothing selected, read and delete are
				// dimmed, and the select-all label flips once selectedCount equals the list size,
				// which also holds for an empty list with zero selected.
				if (editMode) {
					titleView.setText(getString(R.string.msg_had_chosen, selectedCount));
					if (selectedCount == 0) {
						readButton.setTextColor(getResources().getColor(R.color.gray4_40));
						deleteButton.setTextColor(getResources().getColor(R.color.gray4_40));
					} else {
						readButton.setTextColor(getResources().getColor(R.color.gray2));
						deleteButton.setTextColor(getResources().getColor(R.color.color_ff3322));
					}
					if (selectedCount == messages.size()) {
						allSelected = true;
						selectAllButton.setText(R.string.msg_select_none);
					} else {
						allSelected = false;
						selectAllButton.setText(R.string.msg_select_all);
					}
				}
				break;
			// Posted from msgCode3 half a second after a page-1 load.
			case 18:
				updateListPadding();
				break;
			default:
				break;
		}
	}

	/**
	 * The given text is shown only when the list is empty; otherwise the empty layout is hidden
	 * and the text is dropped, but canLoad is still stored.
	 */
	private void showEmptyState(boolean canLoad, String message) {
		this.canLoad = canLoad;
		if (messages.size() <= 0) {
			noDataLayout.setVisibility(View.VISIBLE);
			noDataText.setText(message);
			editButton.setVisibility(View.GONE);
		} else {
			noDataLayout.setVisibility(View.GONE);
		}
		if (adapter == null) {
			adapter = new MessageAdapter();
			adapter.setItems(messages);
			listView.setAdapter(adapter);
		} else {
			adapter.setItems(messages);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each call starts its own thread and reads page, deletedCount and showType when it runs, not
	 * when it is called; results reach the UI as msgCode3, msgCode4 or msgCode8.
	 */
	private void loadMessagesFromDb() {
		new Thread(new Runnable() {
			public void run() {
				// A page-1 query starts counting deletions again, since the list is about to be
				// replaced.
				if (page == 1) {
					deletedCount = 0;
				}
				Cursor cursor = null;
				if (showType == 0) {
					cursor = messageDb.queryReplyMessages(page, deletedCount);
				} else if (showType == 1) {
					cursor = messageDb.queryLikeMessages(page, deletedCount);
				}
				try {
					ArrayList<MessageItem> items = new ArrayList<MessageItem>();
					if (cursor != null && cursor.moveToFirst()) {
						hasData = true;
						do {
							MessageItem item = new MessageItem();
							item.id = cursor.getInt(0);
							// Column 1 holds the server id as text. Long.parseLong throws on text
							// that is not a number, which ends this thread after the finally block
							// closes the cursor, with no message posted.
							item.serverId = Long.parseLong(cursor.getString(1));// id
							item.type = cursor.getInt(2);
							item.time = cursor.getLong(3);// time
							item.status = cursor.getInt(4);// 1未读 2已读
							String content = cursor.getString(5);
							item.category = cursor.getInt(6);
							item.actionType = cursor.getString(7);
							// The JSON body in column 5 fills the rest of the item, such as names,
							// ids and action data.
							item.parseJson(content);
							item.timeText = UiUtils.formatTime(item.time);
							items.add(item);
						} while (cursor.moveToNext());
						uiHandler.obtainMessage(msgCode3, items).sendToTarget();
					} else {
						// No rows: paging stops, and page 1 reports an empty list (msgCode4,
						// hasData false) while later pages report the end (msgCode8).
						hasMoreData = false;
						if (page == 1) {
							hasData = false;
							uiHandler.sendEmptyMessage(msgCode4);
						} else {
							uiHandler.sendEmptyMessage(msgCode8);
						}
					}
				} finally {
					if (cursor != null) cursor.close();
				}
			}
		}).start();
	}

	private void syncMessages() {
		// execute would reject work on a shut-down executor, so calls after onDestroy, including a
		// chained batch, return here instead.
		if (executor.isShutdown()) return;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				if (!UiUtils.isNetworkConnected(context)) {
					uiHandler.sendEmptyMessage(msgCode9);
					return;
				}

				if (!hasData) {
					uiHandler.sendEmptyMessage(msgCode10);
				}
				if (publishApi == null) {
					publishApi = PublishApi.getInstance();
				}
				// Within a chain of batches each fetch continues from the newest time of the
				// previous batch; the first fetch uses the stored time.
				String lastTime = pendingMessageTime != null ? pendingMessageTime : preferences.getLastMessageTime();

				// This local list shadows the field messages; the shown list is not touched by the
				// sync.
				ArrayList<MessageItem> messages = publishApi.fetchMessages(context, lastTime);

				if (messages != null) {
					if (messages.size() > 0) {
						// The next fetch starts from the newest time in the batch, whatever its
						// order; times 100, 250 and 180 give "250". It is stored once the rows
						// are inserted.
						long newestTime = 0;
						for (int i = 0; i < messages.size(); i++) {
							if (newestTime < messages.get(i).time) {
								newestTime = messages.get(i).time;
							}
						}
						pendingMessageTime = String.valueOf(newestTime);
					}
					pendingMessages.addAll(messages);
					// A batch of 30 or more may have more behind it, so another task is queued on
					// the same executor. For batches of 30, 30 and 7, all 67 rows are inserted
					// together after the third, and the time is then stored.
					if (messages.size() >= 30) {
						syncMessages();
					} else {
						if (pendingMessages.size() > 0) {
							int pendingCount = pendingMessages.size();
							for (int i = 0; i < pendingCount; i++) {
								MessageItem temp = pendingMessages.get(i);
								String replyId = "";
								// Type 8 rows store their uid as the reply id, with 0 stored as an
								// empty string; other types store an empty reply id.
								if (temp.type == 8) {
									replyId = temp.uid == 0 ? "" : ("" + temp.uid);
								}
								messageDb.insertMessage(temp.serverId + "", temp.type, temp.time, temp.status, temp.toJson(), temp.category, temp.actionType, replyId);
							}
							pendingMessages.clear();
							if (pendingMessageTime != null) {
								preferences.setLastMessageTime(pendingMessageTime);
								pendingMessageTime = null;
							}
							uiHandler.sendEmptyMessage(msgCode7);
						} else {
							// The fetch succeeded but the chain brought nothing new.
							uiHandler.sendEmptyMessage(msgCode17);
						}
					}
				} else {
					// A null result is treated as a failed sync and posts code 1003.
					uiHandler.sendEmptyMessage(1003);
				}
			}
		});
	}

	/**
	 * Built per row in getView; the msgCode2 handler reads only the item from the message object,
	 * not the position in arg1.
	 */
	public class ReplyClickListener implements View.OnClickListener {
		private int position;
		private MessageItem item;

		ReplyClickListener(int pos, MessageItem item) {
			this.position = pos;
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Message msg = new Message();
			msg.arg1 = this.position;
			msg.obj = this.item;
			msg.what = msgCode2;
			uiHandler.sendMessage(msg);
			reportMessageAction(item, "reply");
		}

	}

	/**
	 * Outside edit mode, opens the screen that fits the row and reports a click; inside edit mode,
	 * toggles the row's selection and adjusts selectedCount.
	 */
	public class ItemClickListener implements View.OnClickListener {
		private MessageItem item;

		public ItemClickListener(MessageItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			if (!editMode) {
				// An unread row is marked read through the UI-thread handler before any screen
				// opens.
				if (item.status == 1) {
					uiHandler.obtainMessage(msgCode13, item).sendToTarget();
				}
				Intent toDetail = new Intent();
				// Rows with source 2 are routed by type. Type 3 opens login when there is no uid,
				// otherwise the user info screen; type 4 opens weather. Other types open nothing
				// but are still reported.
				if (item.source == 2) {
					if (item.type == 3) {
						if (TextUtils.isEmpty(SyncManager.getInstance(context).getUid())) {
							toDetail.setClass(context, LoginTransActivity.class);
							toDetail.putExtra("isFromSignNotice", true);
						} else {
							toDetail = new Intent(context, UserInfoCenterActivity.class);
						}
						startActivity(toDetail);
					} else if (item.type == 4) {
						toDetail.putExtra("isFromHome", true);
						toDetail.putExtra("isFromMsgCenterOrNotification", true);
						UiUtils.openWeather(context, toDetail);
					}
				} else if (item.category == 8) {
					if (TextUtils.isEmpty(item.actionType)) {
						PushConstants.handleAction(context, item.actionData);
					} else if (TextUtils.equals(item.actionType, "post")) {
						if (!TextUtils.isEmpty(item.actionValue)) {
							toDetail.setClass(context, LifeDetailsActivity.class);
							toDetail.putExtra("tid", item.actionValue);
							toDetail.putExtra("md", 8);
							toDetail.putExtra("ad_item_id", item.serverId);
							startActivity(toDetail);
						}
					} else if (TextUtils.equals(item.actionType, "webview")) {
						if (!UiUtils.handleSpecialUrl(context, item.actionValue)) {
							toDetail.setClass(context, WebViewActivity.class);
							toDetail.putExtra("webUrl", item.actionValue);
							toDetail.putExtra("webTitle", item.title);
							toDetail.putExtra("md", 8);
							toDetail.putExtra("ad_item_id", item.serverId);
							startActivity(toDetail);
						}
					} else if (TextUtils.equals(item.actionType, "personal")) {
						Intent intent = new Intent(LifeMessageSecondActivity.this, PerHomepageActivity.class);
						intent.putExtra("userKey", item.userKey);
						startActivity(intent);
					}
				} else {
					// Other rows open night talk when a radio id is set, else the video screen for
					// video rows, else the post details for the tid.
					if (item.nightRadioId != 0) {
						toDetail.setClass(context, NightTalkMainActivity.class);
						toDetail.putExtra("radio_id", String.valueOf(item.nightRadioId));
						startActivity(toDetail);
					} else {
						if(item.isVideo){
							toDetail.setClass(context,VideoDetailActivity.class);
							toDetail.putExtra("video_id", String.valueOf(item.videoId));
							toDetail.putExtra("video_from", 7);
							context.startActivity(toDetail);
						}else{
							toDetail.setClass(context, LifeDetailsActivity.class);
							toDetail.putExtra("md", 8);
							toDetail.putExtra("isFromLifeCircle", true);
							toDetail.putExtra("tid", item.tid + "");
							startActivity(toDetail);
						}

					}
				}
				// Reported on every tap outside edit mode, even when no screen was opened.
				reportMessageAction(item, "click");
			} else {
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					selectedCount++;
				} else {
					selectedCount--;
				}
				uiHandler.sendEmptyMessage(msgCode16);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The item is taken from messages when the row is bound; msgCode5 looks it up again, since the
	 * list may have changed by then.
	 */
	public class DeleteLongClickListener implements View.OnLongClickListener {
		private int position;
		private MessageItem item;

		public DeleteLongClickListener(int pos) {
			this.position = pos;
			this.item = messages.get(pos);
		}

		@Override
		public boolean onLongClick(View v) {
			// While a reply is sending or in edit mode the long press is not consumed and no
			// dialog appears.
			if (replying || editMode)
				return false;
			if (dialog == null) {
				dialog = new CommonDialog(context);
				dialog.setNegativeButton(getResources().getString(R.string.btn_cancel), null);
			}
			dialog.setTitleText(getResources().getString(R.string.btn_delete));
			dialog.setMessage(getResources().getString(R.string.life_msgdel_dialog1));
			dialog.setPositiveButton(getResources().getString(R.string.btn_ok), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					uiHandler.obtainMessage(msgCode5, item).sendToTarget();
				}
			});
			dialog.show();
			return true;
		}
	}

	/**
	 * Shares the activity's messages list through setItems, so every change needs
	 * notifyDataSetChanged.
	 */
	public class MessageAdapter extends BaseAdapter {
		private ArrayList<MessageItem> items;

		public void setItems(ArrayList<MessageItem> items) {
			this.items = items;
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Category 8 and 10 rows use the notice layout (type 0) and all others the card layout
		 * (type 1), which is why getViewTypeCount returns 2; an out-of-range position gives -1.
		 */
		@Override
		public int getItemViewType(int position) {
			if (items.size() <= position) {
				return -1;
			}
			MessageItem temp = items.get(position);
			if (temp.category == 8 || temp.category == 10) {
				return 0;
			} else {
				return 1;
			}
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// For an out-of-range position the recycled view is returned unchanged.
			if (items.size() <= position) return convertView;
			MessageItem temp = items.get(position);
			if (getItemViewType(position) == 1) {
				MessageCardHolder holder;
				if (convertView == null) {
					holder = new MessageCardHolder(context);
					convertView = holder.getRoot();
					convertView.setTag(holder);
				} else {
					holder = (MessageCardHolder) convertView.getTag();
				}
				holder.bind(temp, editMode);
				// Listeners are recreated on each bind so a recycled row acts on its current item
				// and position.
				holder.setReplyListener(new ReplyClickListener(position, temp));
				holder.setItemListeners(new ItemClickListener(temp), new DeleteLongClickListener(position));
			} else if (getItemViewType(position) == 0) {
				MessageNoticeHolder holder;
				if (convertView == null) {
					holder = new MessageNoticeHolder(context);
					convertView = holder.getRoot();
					convertView.setTag(holder);
				} else {
					holder = (MessageNoticeHolder) convertView.getTag();
				}
				holder.bind(temp, editMode);
				holder.setItemListeners(new ItemClickListener(temp), new DeleteLongClickListener(position));
			}
			return convertView;
		}
	}

	/**
	 * Each broadcast triggers a sync, except when opened with come_from 1, which also skipped the
	 * first sync.
	 */
	private BroadcastReceiver feedbackReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (comeFrom != 1) {
				syncMessages();
			}
		}
	};

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves edit mode first; otherwise it does the same as the back button and closes
        // the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editMode) {
				toggleEditMode();
			} else {
				if (!isIntentFromPush && applicationManager.getActivityCount() <= 0)
					startActivity(new Intent(this, MainActivity.class));
				close();
			}
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onDestroy() {
		UiUtils.hideKeyboard(replyEdit);
		EventBus.getDefault().unregister(this);
		unregisterReceiver(feedbackReceiver);
		// shutdown lets a running or queued sync finish but makes syncMessages stop queuing new
		// ones.
		executor.shutdown();
		super.onDestroy();
	}

	/**
	 * Grows the view from 0 to 44dp plus one pixel over 300 ms. The animation is built once, bound
	 * to the first view passed, and reused; it is only called with editContent.
	 */
	private void expandView(final View v) {
		final int targetHeight = UiUtils.dipToPx(context, 44) + 1;
		if (showAnimation == null) {
			showAnimation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					// At the first frame the height is forced to 0 and the view made visible, so
					// the growth starts from nothing even after a collapse left it at a small
					// height.
					if (interpolatedTime == 0) {
						v.getLayoutParams().height = 0;
						v.setVisibility(View.VISIBLE);
						v.requestLayout();
					} else {
						v.getLayoutParams().height = (int) (targetHeight * interpolatedTime);
						v.requestLayout();
					}
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};
			showAnimation.setDuration(300);
		}
		v.startAnimation(showAnimation);
	}

	private void collapseView(final View v) {
		final int initialHeight = UiUtils.dipToPx(context, 44) + 1;
		if (hideAnimation == null) {
			hideAnimation = new Animation() {
				@Override
				protected void applyTransformation(float interpolatedTime, Transformation t) {
					// The last frame hides the view; the height left by the previous frame is
					// reset by the next expand.
					if (interpolatedTime == 1) {
						v.setVisibility(View.GONE);
					} else {
						v.getLayoutParams().height = (int) (initialHeight - initialHeight * interpolatedTime);
						v.requestLayout();
					}
				}

				@Override
				public boolean willChangeBounds() {
					return true;
				}
			};
			hideAnimation.setDuration(300);
		}
		v.startAnimation(hideAnimation);
	}

	private void toggleEditMode() {
		editMode = !editMode;
		// Entering edit mode hides the keyboard, shows the edit bar and adds matching space under
		// the list. Leaving clears every selection, hides the bar and restores the title.
		if (editMode) {
			UiUtils.hideKeyboard(replyEdit);
			expandView(editContent);
			bottomSpace.setHeight(UiUtils.dipToPx(context, 44));
			editButton.setText(R.string.finish);
		} else {
			selectAll(false);
			collapseView(editContent);
			bottomSpace.setHeight(0);
			editButton.setText(R.string.btn_edit);
			selectedCount = 0;
			updateTitle();
		}
		if (adapter != null) {
			adapter.setItems(messages);
			adapter.notifyDataSetChanged();
		}
		// After entering, this sets the selection title and button colours; after leaving,
		// msgCode16 does nothing because editMode is already false.
		uiHandler.sendEmptyMessage(msgCode16);
	}

	private void updateTitle() {
		if (showType == 0) {
			// Fixed titles for the two showType values; any other value keeps the layout's title.
			titleView.setText("评论回复");
		} else if (showType == 1) {
			titleView.setText("关注点赞");
		}
	}

	/**
	 * The visible band runs from below the status bar and a 48dp title bar down to the screen
	 * height, less the 44dp edit bar in edit mode. Ad layouts are checked against it, then message
	 * exposures, and any exception is printed.
	 */
	private void updateListPadding() {
	    try {
            int top = UiUtils.getStatusBarHeight(context) + UiUtils.dipToPx(context, 48);
            int bottom = AppConstants.screenHeight;
            if (editMode) {
                bottom-=UiUtils.dipToPx(context, 44);
            }
            AdLayoutHelper.checkVisibleItems(listView, top, bottom);
            reportExposure(listView, top, bottom);
        } catch (Exception e) {
	        e.printStackTrace();
        }

	}

	private void reportMessageAction(MessageItem item, String action) {
		if (item == null) {
            return;
        }
		// Reply actions always go under lifeCircle. Source 2 rows go under login or unsync by uid
		// for type 3 and weather for type 4, with other types not reported; remaining rows go
		// under promote for category 8, else lifeCircle.
		if (TextUtils.equals(action, "reply")) {
			AnalyticsUtils.onEvent(context, "lifeCircle", action);
		} else if (item.source == 2) {
			if (item.type == 3) {
				if (TextUtils.isEmpty(SyncManager.getInstance(context).getUid())){
					AnalyticsUtils.onEvent(context, "login", action);
				} else {
					AnalyticsUtils.onEvent(context, "unsync", action);
				}
			} else if (item.type == 4) {
				AnalyticsUtils.onEvent(context, "weather", action);
			}
		} else if (item.category != 8){
			AnalyticsUtils.onEvent(context, "lifeCircle", action);
		} else {
			AnalyticsUtils.onEvent(context, "promote", action);
		}
	}

	/**
	 * Only visible children that are ETADLayout views tagged with a MessageItemHolder, inside the
	 * band and allowed by canReport, are reported as viewed.
	 */
	private void reportExposure(ViewGroup container, int paddingTop, int paddingBottom) {
        if (container == null) return;
        try {
            int count = container.getChildCount();
            for (int i = 0; i < count; ++i) {
                View v = container.getChildAt(i);
                if (v.getVisibility() != View.VISIBLE) continue;
                if (v instanceof ViewGroup && v.getTag() != null && v.getTag() instanceof MessageItemHolder) {
                    MessageItemHolder tag = (MessageItemHolder) v.getTag();
                    MessageItem item = tag.getItem();
                    if (v instanceof ETADLayout) {
                        ETADLayout layout = (ETADLayout) v;
                        if (layout.isInVisibleArea(paddingTop, paddingBottom) && canReport(item.id)) {
                            reportMessageAction(item, "view");
                        }
                    }
                }
            }
        } catch (Exception e) {
	        e.printStackTrace();
        }

    }

	/**
	 * The first sighting of an id is allowed and timed. A row seen at 0 s is reported, at 4 s it
	 * is skipped with the time kept at 0, and at 11 s it is reported again and the time reset to
	 * 11 s.
	 */
	private boolean canReport(int id) {
		if (clickTimes.containsKey(id)) {
			long time = clickTimes.get(id);
			if (System.currentTimeMillis() - time > 10 * 1000) {
				clickTimes.put(id, System.currentTimeMillis());
				return true;
			}
			return false;
		} else {
			clickTimes.put(id, System.currentTimeMillis());
			return true;
		}
	}

    @Override
    protected void onLeavePage() {
        super.onLeavePage();
        if (replyEdit != null) {
            UiUtils.hideKeyboard(replyEdit);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onEvent(CalendarEvent2 event) {
		// Reply events reload the reply list, like events reload the like list, and refresh events
		// reload either; each restarts from page 1 on a new thread.
		if (showType == 0 && event.type == CalendarEvent2.TYPE_REPLY) {
			page = 1;
			loadMessagesFromDb();
		} else if (showType == 1 && event.type == CalendarEvent2.TYPE_LIKE) {
			page = 1;
			loadMessagesFromDb();
		} else if (event.type == CalendarEvent2.TYPE_REFRESH) {
			page = 1;
			loadMessagesFromDb();
		}
	}


}

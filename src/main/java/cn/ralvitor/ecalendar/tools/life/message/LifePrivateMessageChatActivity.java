/*
 * Runs a one-to-one private message screen. It reads the partner's uid from the launching intent,
 * loads history pages into messages through MessageListLoader, and appends sent, pushed and tip
 * rows that ChatAdapter shows in a ListView. Each outgoing text or image first becomes a local row
 * with status 100, stored in pendingMessages under its localMsgId; the server reply finds the row
 * by that id and sets its status, and a result of 1 also saves it to the database and drops it
 * from pendingMessages. Pictures are compressed on workExecutor and uploaded one at a time on
 * scheduledExecutor, and background work reports back by posting MSG_ codes that handlerMessage
 * dispatches. Pushed messages arrive through a receiver held from onCreate to onDestroy, and
 * onNewIntent switches to another partner by clearing this state and loading page 1 again.
 */
package cn.ralvitor.ecalendar.tools.life.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.net.PrivateMessageInfoBean;
import cn.ralvitor.ecalendar.bean.net.PrivateMessageItemBean;
import cn.ralvitor.ecalendar.bean.net.PrivateMessageResponseBean;
import cn.ralvitor.ecalendar.common.ActionMenu;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.HandlerUtils;
import cn.ralvitor.ecalendar.manager.ImageUploader;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.push.PushNotifier;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.tools.life.message.views.HeadLoadingView;
import cn.ralvitor.ecalendar.tools.life.message.views.MessageItemView;
import cn.ralvitor.ecalendar.tools.life.net.ReportSender;
import cn.ralvitor.ecalendar.tools.notebook.imagelvjing.DealImageActivity;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class LifePrivateMessageChatActivity extends EFragmentActivity implements View.OnClickListener, HandlerUtils.HandlerCallback {

    /**
     * Request code for the picker opened from the camera icon; onActivityResult ignores results
     * that carry any other code.
     */
    private final int REQUEST_PICK_IMAGE = 100;
    /**
     * The MSG_ values are the what codes handlerMessage switches on; worker threads and network
     * callbacks post them so list and view changes happen in handlerMessage.
     */
    private final int MSG_SEND_IMAGE = 3;
    private final int MSG_SEND_FAILED = 4;
    private final int MSG_SCROLL_BOTTOM = 5;
    private final int MSG_REPORT_RESULT = 6;
    private final int MSG_PUSH_MESSAGE = 7;
    private final int MSG_REFRESH = 8;
    private final int MSG_TOAST = 9;
    private RelativeLayout hintCloseLayout;
    private RelativeLayout tipsLayout;
    private ETIconButtonTextView backButton;
    private ETIconButtonTextView moreButton;
    private TextView titleView;
    private ImageView darenView;
    private GifImageView vipView;
    private ListView chatList;
    private HeadLoadingView headView;
    private LoadingView loadingView;
    private EditText inputEdit;
    private ImageView cameraView;
    private TextView sendView;
    /**
     * Has a single thread, so image uploads and their sends run strictly in submission order; shut
     * down in onDestroy.
     */
    private Executor scheduledExecutor;
    /**
     * Cached pool used for picture compression and report requests.
     */
    private Executor workExecutor;
    private ActionMenu moreDialog;
    private MessageListLoader messageLoader;
    /**
     * History page counter; the first load uses 1 and the scroll listener increments it before
     * each older load.
     */
    private int page = 1;
    /**
     * The same object is handed to MessageListLoader, and the load callbacks read shield, hasMore,
     * list, nextCursor and otherInfo from its data instead of from the callback argument.
     */
    private PrivateMessageInfoBean messageInfo = new PrivateMessageInfoBean();
    /**
     * Rows in display order, oldest at the top: type 0 is a time label, 1 a tip, 2 a message from
     * this user and 3 a message from the partner.
     */
    private ArrayList<ChatItem> messages = new ArrayList<ChatItem>();
    /**
     * Local rows waiting on a server reply, keyed by localMsgId. Rows leave it only when a send
     * returns result 1 or onNewIntent clears it, so rows marked failed stay here and can be
     * resent.
     */
    private HashMap<String, ChatItem> pendingMessages = new HashMap<String, ChatItem>();
    /**
     * Both are updated by onScroll; lastVisibleItem is one past the last visible position, and
     * positions count the header row.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;
    private boolean isShielded = false;
    private boolean hasMore = false;
    /**
     * Stays false until 400 ms after page 1 arrives, so the scroll listener cannot request older
     * pages before then.
     */
    private boolean loadEnabled = false;
    private Activity activity;
    private SyncManager accountInfo;
    private String avatar = "";
    private ChatAdapter chatAdapter;
    /**
     * Partner id parsed from the uid extra; 0 means no valid partner and onCreate stops its setup.
     */
    private long userId;
    private String userName;
    private boolean receiverRegistered = false;
    private boolean isExpert;
    private boolean isVip;
    private String userKey;
    private MessageSender messageSender;
    /**
     * Set by loadMessages and cleared in the loader's onFinish, so only one page request runs at a
     * time.
     */
    private boolean loading = false;
    /**
     * Starts true so that the setSendEnabled(false) call in initViews gets past the no-change
     * check and applies the disabled style.
     */
    private boolean sendEnabled = true;
    private ShieldRequester shieldRequester;
    /**
     * True while a shield request is out; toggleShield ignores taps until success or failure
     * clears it.
     */
    private boolean shieldPending = false;

    private final HandlerUtils.WeakHandler handler = new HandlerUtils.WeakHandler(this);
    /**
     * Time of the newest message row, used by appendMessage to decide on time labels; 0 means not
     * yet known and makes appendMessage scan messages for it.
     */
    private long lastMessageTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_message_chat);
        activity = this;
        // readIntentExtras sets userId and calls close() when the uid is missing or unparsable;
        // the check below then skips every later step, so the executors stay null and no receiver
        // is registered.
        readIntentExtras();
        if (userId == 0)
            return;
        accountInfo = SyncManager.getInstance(activity);
        workExecutor = Executors.newCachedThreadPool();
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        initViews();
        initLoaders();
        // The first request passes -1 as cursor; every older page passes
        // messageInfo.data.nextCursor from the reply before it.
        loadMessages(page, -1);
        IntentFilter filter = new IntentFilter("cn.ralvitor.ecalendar_ACTION_RECEIVE_PRIVATE_MESSAGE_PUSH");
        // On API 33 and up, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this
        // receiver; below it, the app's signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(pushReceiver, filter, BroadcastHelper.PERMISSION, null);
        }
        // onDestroy unregisters only when this is set, because the early return above skips
        // registration.
        receiverRegistered = true;
        // Clears this partner's notifications 200 ms after the screen opens.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                PushNotifier.cancelNotificationsByTime(activity, userId);
            }
        }, 200);
        afterCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.onEvent("view", -1L, 66, 0, "", "");
    }

    private void initViews() {
        setTheme((LinearLayout) findViewById(R.id.ll_root));
        hintCloseLayout = (RelativeLayout) findViewById(R.id.rl_hint_close);
        hintCloseLayout.setOnClickListener(this);
        tipsLayout = (RelativeLayout) findViewById(R.id.message_tips_rl);
        backButton = (ETIconButtonTextView) findViewById(R.id.tv_back);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(userName);
        moreButton = (ETIconButtonTextView) findViewById(R.id.tv_more);
        moreButton.setOnClickListener(this);
        UiUtils.setPressEffect(backButton, this);
        UiUtils.setPressEffect(moreButton, this);
        darenView = (ImageView) findViewById(R.id.iv_daren);
        vipView = (GifImageView) findViewById(R.id.iv_vip);
        chatList = (ListView) findViewById(R.id.lv_chat);
        headView = new HeadLoadingView(activity);
        // The header row sits at list position 0, which is why positions used elsewhere add
        // getHeaderViewsCount() or count it in.
        chatList.addHeaderView(headView);
        headView.setVisibility(View.GONE);
        chatList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Older pages load only when scrolling stops with one of the top three positions
                // (header included) in view, more pages exist, no load is running and the 400 ms
                // start delay has passed.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (loadEnabled && hasMore && !loading && firstVisibleItem <= 2) {
                        headView.setVisibility(View.VISIBLE);
                        page++;
                        loadMessages(page, messageInfo.data.nextCursor);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LifePrivateMessageChatActivity.this.firstVisibleItem = firstVisibleItem;
                lastVisibleItem = firstVisibleItem + visibleItemCount;
            }
        });
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        inputEdit = (EditText) findViewById(R.id.edt_input);
        inputEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while the box holds text, so clearing it after a send
                // disables the button again.
                if (TextUtils.isEmpty(s.toString()))
                    setSendEnabled(false);
                else
                    setSendEnabled(true);
            }
        });
        inputEdit.setOnClickListener(this);
        cameraView = (ImageView) findViewById(R.id.iv_camera);
        cameraView.setOnClickListener(this);
        sendView = (TextView) findViewById(R.id.tv_send);
        sendView.setOnClickListener(this);
        setSendEnabled(false);
        // Touching the list hides the keyboard; returning false leaves the touch to the list so
        // scrolling and clicks still work.
        chatList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputEdit != null)
                    UiUtils.hideKeyboard(inputEdit);
                return false;
            }
        });
    }

    private void initLoaders() {
        messageLoader = new MessageListLoader(activity, messageInfo);
        messageLoader.setCallback(new NetUnit.ArticleRequestCallback() {

            @Override
            public void onCancel(Object object) {
            }

            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                // A shield value of 2 means the partner is shielded; hasMore of 1 means older
                // pages exist.
                isShielded = (messageInfo.data.shield == 2);
                hasMore = (messageInfo.data.hasMore == 1);
                long lastTime = 0;
                ArrayList<ChatItem> tempList = new ArrayList<>();
                // The server list is walked from its last entry to its first, so tempList holds
                // the reverse of the server order. A time label goes before the first row walked
                // and before any row whose sendTime is more than 30 minutes (1800000 ms) after the
                // previous row's; for walked times 10:00, 10:20 and 11:00, labels land before
                // 10:00 and before 11:00.
                int index = messageInfo.data.list.size() - 1;
                for (int i = index; i >= 0; i--) {
                    if (i == index) {
                        tempList.add(buildTimeItem(messageInfo.data.list.get(i).sendTime));
                    } else if (lastTime != 0
                            && messageInfo.data.list.get(i).sendTime - lastTime > 1800000L) {
                        tempList.add(buildTimeItem(messageInfo.data.list.get(i).sendTime));
                    }
                    ChatItem item = new ChatItem();
                    item.bean = messageInfo.data.list.get(i);
                    // A sender equal to the partner's userId makes a type 3 row; any other sender
                    // is shown as this user's own type 2 row.
                    item.type = item.bean.userInfo.sender == userId ? 3 : 2;
                    item.time = item.bean.sendTime;
                    lastTime = item.time;
                    tempList.add(item);
                }
                // The page goes in as one block at index 0, so each older page ends up above the
                // rows already shown.
                messages.addAll(0, tempList);
                refreshList();
                // messageInfo.page, filled by the loader, tells the first page apart from older
                // ones.
                if (messageInfo.page == 1) {
                    if (messageInfo.data.otherInfo != null) {
                        isExpert = (messageInfo.data.otherInfo.expert == 1);
                        isVip = (messageInfo.data.otherInfo.vip == 1);
                        if (!TextUtils.isEmpty(messageInfo.data.otherInfo.userKey))
                            userKey = messageInfo.data.otherInfo.userKey;
                        updateTitleLayout();
                    }
                    // First page: jump straight to the newest row.
                    chatList.setSelection(messages.size() - 1);
                    // 延时400毫秒后才允许滚动加载更多
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadEnabled = true;
                        }
                    }, 400);
                } else {
                    // Older page: list positions count the header at 0, so position
                    // tempList.size() is the last prepended row, just above the rows that were on
                    // screen before.
                    chatList.setSelection(tempList.size());
                }
            }

            @Override
            public void onFail(Object object) {
                MLog.e("加载私信消息列表失败");
            }

            @Override
            public void onFinish() {
                // Clearing loading here reopens loadMessages for the next request.
                loading = false;
                headView.setVisibility(View.GONE);
                loadingView.hideLoading();
            }

            @Override
            public void onEmpty(Object object) {
                isShielded = (messageInfo.data.shield == 2);
                hasMore = (messageInfo.data.hasMore == 1);
                // An empty first page gets a single tip row; an empty older page adds nothing.
                // Unlike onSuccess, this branch does not pick up userKey from otherInfo.
                if (messageInfo.page == 1) {
                    ChatItem chatItem = new ChatItem();
                    chatItem.type = 1;
                    chatItem.bean = null;
                    chatItem.time = System.currentTimeMillis();
                    chatItem.tipText = "可以开始发送消息了";
                    messages.add(0, chatItem);
                    refreshList();
                    if (messageInfo.data.otherInfo != null) {
                        isExpert = (messageInfo.data.otherInfo.expert == 1);
                        isVip = (messageInfo.data.otherInfo.vip == 1);
                        updateTitleLayout();
                    }
                }
            }
        });
        messageSender = new MessageSender(activity);
        shieldRequester = new ShieldRequester(activity);
    }

    /**
     * Sends asynchronously; each outcome is matched back to its row through localMsgId in
     * pendingMessages, and a reply whose id is no longer pending is ignored.
     */
    private void sendPrivateMessage(long userId, int type, String content, String height, String width,
            final String localMsgId) {
        messageSender.sendMessage(userId, type, content, height, width, localMsgId,
                new NetUnit.ArticleRequestCallback() {

                    @Override
                    public void onStart(Object object) {
                    }

                    @Override
                    public void onSuccess(Object object) {
                        final PrivateMessageResponseBean responseBean = (PrivateMessageResponseBean) object;
                        // The lookup uses the id echoed in the server's response.
                        ChatItem pendingItem = pendingMessages.get(responseBean.data.localMsgId);
                        if (pendingItem == null) {
                            return;
                        }
                        applySendResult(pendingItem, responseBean);
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFail(Object object) {
                        // Failures that do not carry a response bean mark the row of this
                        // localMsgId as failed.
                        if (object == null || !(object instanceof PrivateMessageResponseBean)) {
                            // With no response bean, only the captured localMsgId identifies the
                            // row.
                            ChatItem failedItem = pendingMessages.get(localMsgId);
                            if (failedItem != null) {
                                failedItem.bean.status = 101;
                                refreshList();
                            }
                            return;
                        }
                        final PrivateMessageResponseBean responseBean = (PrivateMessageResponseBean) object;
                        // A reply bean on failure means a server-side rejection: its desc is
                        // toasted through the handler and the row gets status 101, which the
                        // long-click handler treats as failed and offers to resend.
                        handler.obtainMessage(MSG_TOAST, responseBean.desc).sendToTarget();
                        ChatItem pendingItem = pendingMessages.get(responseBean.data.localMsgId);
                        if (pendingItem == null) {
                            return;
                        }
                        pendingItem.bean.status = 101;
                        refreshList();
                    }

                    @Override
                    public void onEmpty(Object object) {
                    }

                    @Override
                    public void onCancel(Object object) {
                    }
                });
    }

    /**
     * Drops the call while another load runs; the flag set here is cleared in the loader's
     * onFinish.
     */
    private void loadMessages(int page, long nextCursor) {
        if (loading) {
            return;
        }
        loading = true;
        messageLoader.loadPage(page, userId, nextCursor);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt_input:
                // Scrolls to the newest row 200 ms after the input box is tapped.
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        chatList.setSelection(messages.size() - 1);
                    }
                }, 200);
                break;
            case R.id.tv_back:
                close();
                break;
            case R.id.rl_hint_close:
                tipsLayout.setVisibility(View.GONE);
                break;
            case R.id.tv_more:
                String[] items;
                // The first menu entry's label follows isShielded, but position 0 always calls
                // toggleShield and position 1 calls reportUser.
                if (isShielded)
                    items = new String[] { getString(R.string.cancel_shield), getString(R.string.jubao) };
                else
                    items = new String[] { getString(R.string.shield_private_message), getString(R.string.jubao) };
                moreDialog = new ActionMenu(activity, items, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        if (position == 0) {
                            toggleShield();
                        } else if (position == 1) {
                            reportUser();
                        }
                    }
                });
                moreDialog.show(moreButton);
                break;
            case R.id.iv_camera: {
                Intent intent = new Intent(activity, DealImageActivity.class);
                // actionType 2 and canselectPicNums 9 are passed to the picker, which answers
                // through onActivityResult with REQUEST_PICK_IMAGE.
                intent.putExtra("actionType", 2);
                intent.putExtra("canselectPicNums", 9);
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                UiUtils.hideKeyboard(inputEdit);
                break;
            }
            case R.id.tv_send: {
                // The button stays clickable while styled as disabled, so the flag is checked
                // here.
                if (!sendEnabled)
                    break;
                StatisticsUtil.onEvent("click", -1L, 66, 0, "", "");
                PrivateMessageItemBean messageItem = new PrivateMessageItemBean();
                // The leading "" makes this string concatenation, not addition: userId 42 at
                // millisecond 5000 gives "425000". Two sends in the same millisecond would share
                // an id, and the second would replace the first in pendingMessages.
                messageItem.localMsgId = "" + this.userId + System.currentTimeMillis();
                messageItem.type = 1;
                // 100 marks a row still waiting on the server.
                messageItem.status = 100;
                messageItem.sendTime = System.currentTimeMillis();
                PrivateMessageItemBean.UserInfo senderInfo = new PrivateMessageItemBean.UserInfo();
                senderInfo.avatar = accountInfo.getAvatar();
                senderInfo.name = accountInfo.getUserName();
                // If the account uid does not parse, sender keeps its default value.
                try {
                    senderInfo.sender = Long.parseLong(accountInfo.getUid());
                } catch (Exception e) {
                    // do nothing
                }
                messageItem.userInfo = senderInfo;
                PrivateMessageItemBean.Message message = new PrivateMessageItemBean.Message();
                message.content = inputEdit.getText().toString();

                messageItem.message = message;
                ChatItem item = new ChatItem();
                item.type = 2;
                item.bean = messageItem;
                item.time = messageItem.sendTime;
                // appendMessage may add a time label first; the row is then registered as pending
                // before the request goes out, so the reply can always find it.
                appendMessage(item);
                synchronized (pendingMessages) {
                    pendingMessages.put(messageItem.localMsgId, item);
                }
                refreshList();
                handler.sendEmptyMessageDelayed(MSG_SCROLL_BOTTOM, 200);
                sendPrivateMessage(userId, 1, message.content, "0", "0", messageItem.localMsgId);
                // Clearing the box fires afterTextChanged, which disables the send button.
                inputEdit.setText("");
                break;
            }
        }
    }

    private void setSendEnabled(boolean enabled) {
        // Returns on no change, so the background shape is rebuilt only on a real switch.
        if (enabled == sendEnabled) {
            return;
        }
        sendEnabled = enabled;
        if (sendEnabled) {
            UiUtils.setBackgroundShape(sendView, 0, getResources().getColor(R.color.trans), getResources().getColor(R.color.trans),
                    getResources().getColor(R.color.color_55a4fc), getResources().getColor(R.color.blue),
                    UiUtils.dipToPx(this, 2.0F));
        } else {
            UiUtils.setBackgroundShape(sendView, 0, getResources().getColor(R.color.trans), getResources().getColor(R.color.trans),
                    getResources().getColor(R.color.color_e6e6e6), getResources().getColor(R.color.color_e6e6e6),
                    UiUtils.dipToPx(this, 2.0F));
        }
    }

    private void refreshList() {
        // The adapter is built on the first call with messages, the long-click listener and the
        // userKey current at that moment; later calls only notify it that the data changed.
        if (chatAdapter == null) {
            chatAdapter = new ChatAdapter(activity);
            chatAdapter.setUserKey(userKey);
            chatAdapter.setOnItemLongClickListener(itemLongClickListener);
            chatAdapter.setItems(messages);
            chatList.setAdapter(chatAdapter);
        } else {
            chatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void hideKeyboard() {
        if (inputEdit != null) {
            UiUtils.hideKeyboard(inputEdit);
        }
    }

    private void toggleShield() {
        if (shieldPending) {
            return;
        }
        StatisticsUtil.onEvent("click", -3L, 66, 0, "", "");
        shieldPending = true;
        // Asks for the opposite of the current state; isShielded flips only when the request
        // succeeds, and shieldPending is cleared on success or failure.
        shieldRequester.setShielded("" + userId, !isShielded, new NetUnit.RequestListener2() {
            @Override
            public void onStart(Object object) {
            }

            @Override
            public void onSuccess(Object object) {
                isShielded = !isShielded;
                UiUtils.showToast(activity, isShielded ? "屏蔽成功" : "取消屏蔽成功");
                ChatItem tipsItem = buildTipItem(isShielded ? "已屏蔽对方私信,终止对话" : "已取消屏蔽对方私信,可以开始对话了");
                messages.add(tipsItem);
                refreshList();
                handler.sendEmptyMessageDelayed(MSG_SCROLL_BOTTOM, 200);
                shieldPending = false;
            }

            @Override
            public void onFail(Object object) {
                // isShielded is unchanged here, so it still tells which request failed.
                UiUtils.showToast(activity, isShielded ? "取消屏蔽失败,请重试" : "屏蔽失败,请重试");
                shieldPending = false;
            }

            @Override
            public void onTaskCancel() {
            }
        });
    }

    private void reportUser() {
        StatisticsUtil.onEvent("click", -2L, 66, 0, "", "");
        // The report request runs on workExecutor, and its raw reply string goes to handlerMessage
        // as MSG_REPORT_RESULT.
        workExecutor.execute(new Runnable() {

            @Override
            public void run() {
                ReportSender reportSender = new ReportSender();
                String result = reportSender.sendReport(activity, userId + "");
                handler.obtainMessage(MSG_REPORT_RESULT, result).sendToTarget();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a missing data intent are all ignored.
        if (resultCode != RESULT_OK || requestCode != REQUEST_PICK_IMAGE || data == null) {
            return;
        }
        ArrayList<String> pictures = data.getStringArrayListExtra("pictures");
        final ArrayList<Integer> orientations = data.getIntegerArrayListExtra("orientation");
        final int actionType = data.getIntExtra("actionType", 0);
        if (pictures != null && pictures.size() > 0) {
            workExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    ImageCompressor compressor = new ImageCompressor();

                    // orientation is declared outside the loop, so a picture past the end of the
                    // orientations list reuses the last value read, or 0 if none was read.
                    int orientation = 0;
                    for (int i = 0; i < pictures.size(); i++) {
                        if (orientations != null && i < orientations.size()) {
                            orientation = orientations.get(i);
                        }
                        String imagePath = pictures.get(i);
                        long startTime = System.currentTimeMillis();
                        String compressed = compressor.compress(imagePath, orientation, actionType == 3);
                        long time = System.currentTimeMillis() - startTime;
                        // Each picture takes at least 150 ms: a compression of 40 ms is followed
                        // by a 110 ms sleep. Successive MSG_SEND_IMAGE posts are therefore at
                        // least 150 ms apart, and sendImageMessage builds each localMsgId from the
                        // current millisecond.
                        if (time < 150) {
                            SystemClock.sleep(150 - time);
                        }
                        // A failed compression posts nothing, so no row is created for that
                        // picture.
                        if (!TextUtils.isEmpty(compressed)) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inJustDecodeBounds reads only the dimensions; width and height
                            // travel in arg1 and arg2 to sendImageMessage and from the row on to
                            // the server.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(compressed, options);
                            Message message = handler.obtainMessage();
                            message.arg1 = options.outWidth;
                            message.arg2 = options.outHeight;
                            message.what = MSG_SEND_IMAGE;
                            message.obj = compressed;
                            handler.sendMessage(message);
                        }
                        // For actionType 1 or 4 the source file is deleted after compression;
                        // other action types leave it in place.
                        if (actionType == 1 || actionType == 4) {
                            File file = new File(imagePath);
                            if (file.isFile() && file.exists()) {
                                file.delete();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            // Creates the pending row first, so uploadAndSendImage gets the localMsgId it reports
            // against.
            case MSG_SEND_IMAGE:
                String localMsgId = sendImageMessage((String) msg.obj, msg.arg1, msg.arg2);
                uploadAndSendImage((String) msg.obj, localMsgId);
                break;
            case MSG_SEND_FAILED:
                // Posted by uploadAndSendImage when the upload or the send did not succeed.
                ChatItem pendingItem = pendingMessages.get((String)msg.obj);
                if (pendingItem != null) {
                    pendingItem.bean.status = 101;
                }
                refreshList();
                break;
            case MSG_SCROLL_BOTTOM:
                // Adding the header count targets the last row: one header and 10 messages scroll
                // to position 10.
                chatList.smoothScrollToPosition(chatList.getHeaderViewsCount() + messages.size() - 1);
                break;
            case MSG_REPORT_RESULT:
                String json = (String) msg.obj;
                try {
                    JSONObject object = new JSONObject(json);
                    // Status 1000 shows the jubao_success text, 1005 jubao_exist, and any other
                    // status or an unparsable reply jubao_failed.
                    int status = object.optInt("status");
                    if (status == 1000) {
                        UiUtils.showToast(activity, getString(R.string.jubao_success));
                    } else if (status == 1005) {
                        UiUtils.showToast(activity, getString(R.string.jubao_exist));
                    } else {
                        UiUtils.showToast(activity, getString(R.string.jubao_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    UiUtils.showToast(activity, getString(R.string.jubao_failed));
                }
                break;
            case MSG_PUSH_MESSAGE:
                int offset = 1;
                // Checked before the new row is added: with one header and 10 messages the
                // threshold is 10, which lastVisibleItem reaches once position 9 is on screen, so
                // the list follows a push only when the reader is within one row of the bottom.
                boolean autoScroll = lastVisibleItem >= messages.size() - offset + chatList.getHeaderViewsCount();
                ChatItem item = (ChatItem) msg.obj;
                // A push gets a time label first when the list is empty or 30 minutes passed.
                appendMessage(item);
                refreshList();
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // The pattern waits 200 ms, vibrates 200, pauses 200 and vibrates 200; -1 means it
                // does not repeat.
                vibrator.vibrate(new long[] {200, 200, 200, 200}, -1);
                if (autoScroll)
                    handler.sendEmptyMessageDelayed(MSG_SCROLL_BOTTOM, 100);
                break;
            case MSG_REFRESH:
                refreshList();
                break;
            case MSG_TOAST:
                String text = (String)msg.obj;
                // An empty desc shows no toast.
                if (!StringUtils.isEmpty(text)) {
                    Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
        }
    }

    /**
     * Builds an image's pending row the same way a text send does, with type 2 and the local
     * compressed path as content, then returns its localMsgId. The path stays in the row, which
     * confirmResend uploads again, while only the URL is sent to the server.
     */
    private String sendImageMessage(String imagePath, int width, int height) {
        PrivateMessageItemBean newMessage = new PrivateMessageItemBean();
        newMessage.localMsgId = "" + userId + System.currentTimeMillis();
        newMessage.type = 2;
        newMessage.status = 100;
        newMessage.sendTime = System.currentTimeMillis();
        PrivateMessageItemBean.UserInfo senderInfo = new PrivateMessageItemBean.UserInfo();
        senderInfo.avatar = accountInfo.getAvatar();
        senderInfo.name = accountInfo.getUserName();
        try {
            senderInfo.sender = Long.parseLong(accountInfo.getUid());
        } catch (Exception e) {
        }
        newMessage.userInfo = senderInfo;
        PrivateMessageItemBean.Message message = new PrivateMessageItemBean.Message();
        message.content = imagePath;
        message.width = "" + width;
        message.height = "" + height;
        newMessage.message = message;
        ChatItem item = new ChatItem();
        item.type = 2;
        item.bean = newMessage;
        item.time = newMessage.sendTime;
        appendMessage(item);
        synchronized (pendingMessages) {
            pendingMessages.put(newMessage.localMsgId, item);
        }
        refreshList();
        handler.sendEmptyMessageDelayed(MSG_SCROLL_BOTTOM, 200);
        return newMessage.localMsgId;
    }

    /**
     * Only message rows (type 2 or 3) seed lastMessageTime; labels and tips are skipped. With the
     * newest message at 10:00, an item at 10:20 is added alone but one at 10:31 gets a label
     * before it.
     */
    private void appendMessage(ChatItem item) {
        if (lastMessageTime == 0) {
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).type == 2 || messages.get(i).type == 3) {
                    lastMessageTime = messages.get(i).time;
                    break;
                }
            }
        }
        // 与上一条消息相隔超过30分钟时插入时间标签
        if (lastMessageTime == 0 || item.time - lastMessageTime > 1800000L) {
            ChatItem timeItem = buildTimeItem(item.time);
            messages.add(timeItem);
        }
        messages.add(item);
        lastMessageTime = item.time;
    }

    private void uploadAndSendImage(final String imagePath, final String localMsgId) {
        // scheduledExecutor has one thread, so image uploads and sends run one at a time in
        // submission order. A picture compressed after the screen closed is not sent.
        if (((ExecutorService) scheduledExecutor).isShutdown())
            return;
        // success turns true only when the status is the string "1000", the url is non-empty and
        // sendImageUrl has returned; every other path, thrown exceptions included, posts
        // MSG_SEND_FAILED from the finally block.
        scheduledExecutor.execute(new Runnable() {

            @Override
            public void run() {
                boolean success = false;
                try {
                    ImageUploader imageUploader = new ImageUploader(activity);
                    JSONObject json = imageUploader.upload(imagePath);
                    if (json != null && json.has("status") && TextUtils.equals(json.optString("status"), "1000")) {
                        String imageUrl = json.optString("url");
                        if (!TextUtils.isEmpty(imageUrl)) {
                            sendImageUrl(imageUrl, localMsgId);
                            success = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (!success) {
                        handler.obtainMessage(MSG_SEND_FAILED, localMsgId).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Runs on the upload thread. The server reply is handled on the main thread.
     */
    private void sendImageUrl(String imageUrl, final String localMsgId) {
        // Read under the lock because this runs on the upload thread.
        ChatItem pendingItem;
        synchronized (pendingMessages) {
            pendingItem = pendingMessages.get(localMsgId);
        }
        // A row removed in the meantime, or one without a message, ends here with nothing sent,
        // and uploadAndSendImage still counts it as a success.
        if (pendingItem == null || pendingItem.bean == null || pendingItem.bean.message == null) {
            return;
        }
        // This is a blocking send. The row is looked up again on the main thread afterwards and
        // nothing happens if it is no longer pending.
        final PrivateMessageResponseBean receiveMessageBean = messageSender.sendMessageSync(userId, 2, imageUrl,
                pendingItem.bean.message.height, pendingItem.bean.message.width, localMsgId);
        final int status = receiveMessageBean.status;
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ChatItem sentItem = pendingMessages.get(localMsgId);
                if (sentItem == null) {
                    return;
                }
                // Any status other than 1000 marks the row failed and shows the server's desc.
                // Otherwise the data.result values are handled as in sendPrivateMessage.
                if (status != 1000) {
                    sentItem.bean.status = 101;
                    refreshList();
                    handler.obtainMessage(MSG_TOAST, receiveMessageBean.desc).sendToTarget();
                } else {
                    applySendResult(sentItem, receiveMessageBean);
                }
            }
        });
    }

    /**
     * The row's status becomes the server's result. Result 1 saves the row as the conversation's
     * latest message and drops it from pendingMessages, so it can no longer be resent; 2, 3 and 4
     * append the server's message as a tip and scroll down while the row stays pending; any other
     * value only changes the status without refreshing the list.
     */
    private void applySendResult(ChatItem pendingItem, PrivateMessageResponseBean responseBean) {
        pendingItem.bean.status = responseBean.data.result;
        if (responseBean.data.result == 1) {
            pendingItem.bean.status = 1;
            saveMessageToDb(pendingMessages.get(responseBean.data.localMsgId));
            synchronized (pendingMessages) {
                pendingMessages.remove(responseBean.data.localMsgId);
            }
            refreshList();
        } else if (responseBean.data.result == 4 || responseBean.data.result == 3
                || responseBean.data.result == 2) {
            ChatItem tipsItem = buildTipItem(responseBean.data.message);
            messages.add(tipsItem);
            refreshList();
            handler.sendEmptyMessage(MSG_SCROLL_BOTTOM);
        }
    }

    /**
     * Time label row (type 0) carrying the time of the message it precedes.
     */
    private ChatItem buildTimeItem(long time) {
        ChatItem item = new ChatItem();
        item.type = 0;
        item.time = time;
        return item;
    }

    /**
     * Tip row (type 1) stamped with the current time.
     */
    private ChatItem buildTipItem(String tipText) {
        ChatItem item = new ChatItem();
        item.type = 1;
        item.tipText = tipText;
        item.time = System.currentTimeMillis();
        return item;
    }

    private final MessageItemView.OnItemLongClickListener itemLongClickListener = new MessageItemView.OnItemLongClickListener() {

        @Override
        public void onItemLongClick(View view, int position, final PrivateMessageItemBean bean) {
            // A row counts as failed when the position argument is 0 and its status is neither 100
            // (pending) nor 1 (sent); such rows offer a resend, and other rows copy their text
            // when the pressed view is a TextView.
            boolean isFailedItem = position == 0 && bean != null && bean.status != 100
                    && bean.status != 1;
            if (isFailedItem) {
                confirmResend(bean);
            } else if (view instanceof TextView) {
                int sdk = Build.VERSION.SDK_INT;
                // Below Honeycomb only android.text.ClipboardManager is available; both classes
                // take setText.
                if (sdk < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(((TextView) view).getText());
                } else {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(((TextView) view).getText());
                }
                UiUtils.showToast(activity, getString(R.string.copy_succuss));
            }
        };
    };

    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // The pushed message arrives as JSON in the privateMessage extra.
                String json = intent.getStringExtra("privateMessage");
                try {
                    // Parse or read errors anywhere in this block are caught below and drop the
                    // push without a trace.
                    PrivateMessageItemBean bean = new Gson().fromJson(json, PrivateMessageItemBean.class);
                    final int checkCount = 10;
                    // 最近的消息里已有同一条时不再重复添加
                    for (int i = Math.min(checkCount, messages.size()), j = messages.size() - 1; j >= messages.size()
                            - i; j--) {
                        if (messages.get(j).type == 3 && messages.get(j).bean != null
                                && messages.get(j).bean.messageId == bean.messageId) {
                            return;
                        }
                    }
                    // Pushed rows are already delivered, so status 1 keeps them out of the
                    // failed-row check.
                    bean.status = 1;
                    ChatItem item = new ChatItem();
                    item.bean = bean;
                    item.type = 3;
                    item.time = bean.sendTime;
                    // Adding the row happens in handlerMessage, which also decides on a time
                    // label, vibration and scrolling.
                    handler.obtainMessage(MSG_PUSH_MESSAGE, item).sendToTarget();
                } catch (Exception e) {
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the value that readIntentExtras stored.
        CurrentChat.userId = 0;
        if (receiverRegistered)
            unregisterReceiver(pushReceiver);
        // After an early return in onCreate both executors are null, which fails instanceof, so no
        // shutdown is attempted. shutdown lets queued tasks run but takes no new ones, and
        // uploadAndSendImage checks isShutdown before submitting.
        if (workExecutor instanceof ExecutorService)
            ((ExecutorService) workExecutor).shutdown();
        if (scheduledExecutor instanceof ExecutorService)
            ((ExecutorService) scheduledExecutor).shutdown();
    }

    /**
     * Stores the conversation summary: text rows keep their content, image rows a fixed
     * placeholder, and other types are not saved. It uses the partner's userId, avatar, userName
     * and userKey, and a true return posts a CalendarEvent2 refresh on the default EventBus.
     */
    private void saveMessageToDb(ChatItem chatItem) {
        CalendarDbManager mDbManager = CalendarDbManager.getInstance(activity);
        if (chatItem == null || chatItem.bean == null) {
            return;
        }
        String lastContent = "";
        if (chatItem.bean.type == 1) {
            lastContent = chatItem.bean.message.content;
        } else if (chatItem.bean.type == 2) {
            lastContent = "[图片]";
        } else {
            return;
        }
        if (mDbManager.saveMessage(userId, avatar, userName, lastContent, chatItem.time, userKey)) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new CalendarEvent2(CalendarEvent2.TYPE_REFRESH));
        }
    }

    private void updateTitleLayout() {
        // Width is screen width minus 88 dp, minus 66 dp more when darenView shows and 46 dp when
        // vipView shows; at 3 px per dp on a 1080 px screen that gives 816 px, 618 with darenView
        // only, and 480 with both.
        int titleMaxWidth = AppConstants.screenWidth - UiUtils.dipToPx(activity, 88.0F);
        if (isExpert) {
            darenView.setVisibility(View.VISIBLE);
            titleMaxWidth -= UiUtils.dipToPx(activity, 66.0F);
        } else {
            darenView.setVisibility(View.GONE);
        }
        if (isVip) {
            vipView.setVisibility(View.VISIBLE);
            titleMaxWidth -= UiUtils.dipToPx(activity, 46.0F);
        } else {
            vipView.setVisibility(View.GONE);
        }
        titleView.setText(userName);
        titleView.setMaxWidth(titleMaxWidth);
    }

    private void confirmResend(final PrivateMessageItemBean bean) {
        // Only rows still in pendingMessages can be resent; a row cleared by a result of 1 or by
        // onNewIntent shows no dialog.
        ChatItem failedItem = pendingMessages.get(bean.localMsgId);
        if (failedItem != null) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setTitleText(getString(R.string.wenxintishi));
            dialog.setMessage(getString(R.string.need_resend_this_msg));
            dialog.setNegativeButton(getString(R.string.btn_cancel), null);
            dialog.setPositiveButton(getString(R.string.btn_ok), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back to 100 so the row shows as pending again; reusing the same localMsgId
                    // lets the reply find this row.
                    bean.status = 100;
                    refreshList();
                    if (bean.type == 1) {
                        sendPrivateMessage(userId, bean.type, bean.message.content, bean.message.height, bean.message.width,
                                bean.localMsgId);
                    } else if (bean.type == 2) {
                        // Images go through the whole upload again from the stored local path.
                        uploadAndSendImage(bean.message.content, bean.localMsgId);
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A uid that fails to parse compares as 0.
        String uid = getIntent().getStringExtra("uid");
        long id = 0;
        try {
            id = Long.parseLong(uid);
        } catch (Exception e) {
            // do nothing
        }
        // Reopening the current partner leaves the screen as it is.
        if (userId == id)
            return;
        // Everything tied to the previous partner is reset before page 1 is requested: badges,
        // rows, pending sends, the load guard and the cached lastMessageTime.
        readIntentExtras();
        isExpert = false;
        isVip = false;
        updateTitleLayout();
        messages.clear();
        synchronized (pendingMessages) {
            pendingMessages.clear();
        }
        // Forced false so the new loadMessages call is not dropped while a request for the old
        // partner is still out.
        loading = false;
        lastMessageTime = 0;
        refreshList();
        loadingView.showLoading();
        inputEdit.setText("");
        page = 1;
        loadMessages(page, -1);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                PushNotifier.cancelNotificationsByTime(activity, userId);
            }
        }, 200);
    }

    private void readIntentExtras() {
        String uid = getIntent().getStringExtra("uid");
        userName = getIntent().getStringExtra("name");
        avatar = getIntent().getStringExtra("avatar");
        userKey = getIntent().getStringExtra("userKey");

        // A parse failure leaves userId at its previous value, which is 0 on first creation.
        try {
            userId = Long.parseLong(uid);
        } catch (Exception e) {
            // do nothing
        }

        // With no usable id, close() is called and CurrentChat is not updated.
        if (userId == 0) {
            close();
            return;
        }
        // CurrentChat.userId holds the open partner until onDestroy resets it to 0.
        CurrentChat.userId = userId;
    }

}

/*
 * Shows one record in a detail screen: a stored record, a deleted record offered for recovery, or
 * a system calendar event. The screen has a zoomable header image, title, date, reminder, place,
 * people and attachments. onCreate reads intent extras in initData, builds views in initViews and
 * initHeader, then calls loadData, which fills the shared noteRecord from the database, a
 * parcelable bean or the system calendar. updateView then picks a layout branch by lineType and
 * subCatId. A Handler carries refreshes, post-edit reloads and a one-second countdown tick that
 * updateCountdown renders against targetCalendar, which startCountdown computes. Edit, group and
 * system-event results return through onActivityResult and are turned into handler messages.
 */
package cn.ralvitor.ecalendar.tools.notebook;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bus.event.DataEvent;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.CommonStatics;
import cn.ralvitor.ecalendar.common.DataChangeNotifier;
import cn.ralvitor.ecalendar.common.DayDiffCalculator;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.NoteTitleHelper;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.customviews.imageviewer.ImageViewer;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.refactoring.bean.data.MediaItem;
import cn.ralvitor.ecalendar.refactoring.bean.data.Peoples;
import cn.ralvitor.ecalendar.refactoring.bean.data.ReferItem;
import cn.ralvitor.ecalendar.service.ShortcutReceiver;
import cn.ralvitor.ecalendar.settings.skin.SkinManager;
import cn.ralvitor.ecalendar.sync.SyncManager;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.album.component.event.AlbumRecordEvent;
import cn.ralvitor.ecalendar.tools.life.LifeCommentApi;
import cn.ralvitor.ecalendar.tools.life.TopicAndUrlTextView;
import cn.ralvitor.ecalendar.tools.life.TopicClickSpan;
import cn.ralvitor.ecalendar.tools.record.NoteChangeEvent;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.share.ShareMenuMaps;
import cn.ralvitor.ecalendar.tools.systemcalendar.SystemEventBean;
import cn.ralvitor.ecalendar.tools.task.util.CalendarTaskHelper;
import cn.ralvitor.ecalendar.tools.task.util.EventRecordHelper;
import cn.ralvitor.ecalendar.tools.task.util.ReminderUtil;
import cn.ralvitor.ecalendar.tools.task.util.TaskQueryCallback;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.view.pulltozoomview.PullToZoomScrollViewEx;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks and long clicks, receives attachment taps from RecordAttachmentView, and
 * listens to the zoom scroll view so the navigation bar background can fade in as the content
 * scrolls up.
 */
public class RecordsDetailsActivity extends EFragmentActivity implements View.OnClickListener, View.OnLongClickListener, RecordAttachmentView.OnAttachmentListener, PullToZoomScrollViewEx.OnScrollChangedListener {

    private ETNetworkImageView headerImageView;
    private TextView titleDetailView;

    private RelativeLayout rootLayout;
    private RelativeLayout navBar;
    private ScrollView detailScrollView;
    private ETIconButtonTextView backButton;
    private TextView calendarDayView;
    /**
     * Read once in initData and added to the 46dp bar height in initViews when the activity runs
     * in adjusted full-screen mode.
     */
    private int statusBarHeight = 0;
    private ETIconButtonTextView editButton;
    private ETIconButtonTextView moreButton;
    private TopicAndUrlTextView detailTitleView;
    private TextView titleView;
    private TextView countdownView;
    /**
     * The moment the countdown counts toward. Only startCountdown sets it; updateCountdown
     * subtracts the current time from it on every tick. Until startCountdown runs it holds the
     * activity's creation time, so the difference is zero or negative.
     */
    private Calendar targetCalendar = Calendar.getInstance();
    private View showTitleDetailView;
    private PullToZoomScrollViewEx zoomScrollView;
    private LinearLayout oldRecordContainer;
    private LinearLayout textCopyContainer;
    private TextView replyTextView;
    private TextView groupNameView;
    private View headerView;
    private View addressPeopleContainer;
    private View contentView;
    private TextView dateView;
    private View attachmentContainer;
    private Vibrator vibrator;
    private TextView noticeTypeView;
    private LinearLayout peopleContainer;
    private TextView addressTextView;
    private View addressView;
    private View dividerView;
    private RecordAttachmentView attachmentView;
    private TextView invitePeopleView;
    private TextView deleteView;
    private TextView recoveryView;
    private LinearLayout recoveryDeleteParent;
    private LinearLayout oldDataContainer;
    private LinearLayout messageContainer;
    private CalendarDbManager dbManager;
    private Context context;
    /**
     * Read by updateCountdown, which shows the no-notice text whenever this is false, whatever the
     * target time.
     */
    private boolean remindOn = false; // 用于记录提醒按钮状态
    private boolean comeFromRemind = false;
    private CnNongLiManager nongLiManager;
    /**
     * Hold the two numeric parts of the last rendered countdown. They start as "00", so the
     * emptiness check at the end of updateCountdown passes even before any countdown has been
     * computed.
     */
    private String countdownDayText = "00";
    private String countdownHourText = "00";
    private String dayUnit;
    private String hourUnit;
    private String hourShortUnit;
    private String minuteUnit;
    private String secondUnit;
    private String alreadyPassedText;
    private ImageView toView;
    /**
     * True when getBackgoundImage returns 1; initHeader uses it to decide whether to set the
     * default header drawable before the skin-based background is applied.
     */
    private boolean hasBackgroundImage;
    /**
     * Filled by parseReferJson from the "refer" object in the record's data JSON. They stay empty
     * when that object is missing, which disables the header-image link in onClick.
     */
    private String referName = "";
    private String referUrl = "";
    private String referPicUrl = "";
    /**
     * Category tag computed in loadData from subCatId and data; passed to every analytics event
     * and to the share dialog.
     */
    private String statTag = "";

    private View divider1;
    /**
     * Set from the intent when the screen shows a deleted record. position is echoed back in the
     * DataEvent posted by the delete and recover buttons, so the list that launched this screen
     * knows which row to act on.
     */
    private boolean fromDataRecover;
    private int position;
    private FragmentManager fragmentManager;
    /**
     * Handler message codes. Code 1000, used by showGroupLabel for the group name, is written as a
     * literal in handleMessage instead of a constant.
     */
    private final int MSG_REFRESH = 2000;
    private final int MSG_REFRESH_AFTER_EDIT = 2001;
    private final int MSG_SYNC_TASK = 2002;
    private final int MSG_SET_MIN_HEIGHT = 2003;
    private final int MSG_COUNTDOWN = 2004;
    private RelativeLayout rootLayout2;
    private ShareDialog shareHelper;
    private ImageView remindIcon;
    /**
     * Request codes for startActivityForResult. onActivityResult uses them to choose between a
     * database reload, a refresh or delete check, a system-event re-query, and a group change.
     */
    private final int REQUEST_GROUP = 1003;
    private final int REQUEST_EDIT_SYSTEM = 1001;
    private final int REQUEST_EDIT = 1000;
    private final int REQUEST_EDIT_NORMAL = 1002;
    /**
     * The single record instance that every loader fills and every view method reads. Loaders
     * overwrite its fields in place and never replace it.
     */
    private RecordsDetialsEcalendarTableDataRecordBean noteRecord = new RecordsDetialsEcalendarTableDataRecordBean();
    private ArrayList<Peoples> peoples = new ArrayList<>();
    /**
     * For system calendar records it holds the event id, start time and URI used for queries,
     * edits and deletion. It is replaced outright in loadLocalCalendarData.
     */
    private SystemEventBean systemCalendarEvent;
    private boolean isSysCalendar = false;
    private CalendarTaskHelper taskUtil;

    /**
     * Decided from the intent extras read in initData, not from noteRecord, so it works before any
     * record is loaded.
     */
    @Override
    public boolean isNeedUserInputPsw() {
        return lineType == 1 || subCatId == 8002;
    }

    @Override
    public int getAsGestureViewScale() {
        // Returns 8 once an OldRecordView has been built by showMediaView or showOldRecord, and 1
        // before that.
        return oldRecordView == null ? 1 : 8;
    }

    /**
     * Adds the next-occurrence fields that computeDates writes and startCountdown turns into
     * targetCalendar.
     */
    private class RecordsDetialsEcalendarTableDataRecordBean extends
            EcalendarTableDataRecordBean {

        /**
         * Days from the reference date to the next occurrence. startCountdown checks for 0 to
         * decide whether today's occurrence has already passed.
         */
        public int daysLeft = 0;
        public int targetYear = 0;
        public int targetMonth = 0;
        public int targetDay = 0;
        public int targetHour = 0;
        public int targetMinute = 0;
    }

    private int subCatId;
    private int lineType;
    /**
     * Receives the asynchronous results of CalendarTaskHelper queries for a system calendar event.
     * Each result that changes noteRecord posts MSG_REFRESH instead of redrawing directly.
     */
    private TaskQueryCallback taskCallback = new TaskQueryCallback() {

        @Override
        public void onRemindersQueried(ArrayList<ReminderUtil.ReminderEntry> reminders) {
            // The first reminder's minutes become seconds in advance, so 15 minutes is stored as
            // 900. With no reminders the ring flag and the advance are both cleared.
            if (reminders != null && reminders.size() > 0) {
                noteRecord.advance = reminders.get(0).getMinutes() * 60;
            } else {
                noteRecord.isRing = 0;
                noteRecord.advance = 0;
            }
            handler.sendEmptyMessage(MSG_REFRESH);
        }

        @Override
        public void onEditableChecked(Cursor cursor, boolean canUpdate) {
            // The edit button is shown only when the helper reports that the event can be updated.
            if (canUpdate) {
                editButton.setVisibility(View.VISIBLE);
            } else {
                editButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAttendeesQueried(Cursor cursor) {
        }

        @Override
        public void onEventQueried(Cursor cursor, Uri uri, long begin, long end,
                                   boolean needUpdateRecord) {
            // needUpdateRecord true means the cursor holds the event. fillRecord copies it into
            // noteRecord and returns a location; an empty location returns without a refresh. When
            // needUpdateRecord is false the screen closes.
            if (needUpdateRecord) {
                String location = EventRecordHelper.fillRecord(RecordsDetailsActivity.this, noteRecord,
                        cursor, begin, end);
                if (TextUtils.isEmpty(location)) {
                    return;
                }
                handler.sendEmptyMessage(MSG_REFRESH);
            } else {
                close();
            }
        }

        @Override
        public void onQueryComplete(Cursor cursor) {
        }

        @Override
        public void onBatchApplied(int op, Object cookie, ContentProviderResult[] results) {
        }
    };
    private OldRecordView oldRecordView;
    private CnNongLiManager lunarManager;
    /**
     * Run by taskUtil.deleteEvent after a system event is deleted. It tells listeners that data
     * changed, returns RESULT_OK to the caller and closes the screen.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            DataChangeNotifier.notifyDataChanged();
            setResult(RESULT_OK);
            close();
        }
    };

    /**
     * Carries all deferred UI work on the main thread: the group label, redraws, post-edit
     * reloads, system-event re-queries, the title minimum height and the countdown tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Sent by showGroupLabel with the group name as the message object.
                case 1000:
                    String group = (String) msg.obj;
                    groupNameView.setText(group);
                    break;
                case MSG_REFRESH:
                    updateView();
                    break;
                // After an edit the record is read again from the database by its id before
                // redrawing, so every edited field shows up.
                case MSG_REFRESH_AFTER_EDIT:
                    loadRecordById(noteRecord.id);
                    updateView();
                    break;
                // Re-queries the edited system event. The callback fills noteRecord and posts
                // MSG_REFRESH in turn.
                case MSG_SYNC_TASK:
                    taskUtil.queryEvent(taskCallback,
                            systemCalendarEvent.eventId,
                            systemCalendarEvent.startMillis);
                    break;
                case MSG_SET_MIN_HEIGHT:
                    int height = (Integer) msg.obj;
                    detailTitleView.setMinHeight(height);
                    break;
                // Each tick redraws the text and reschedules itself one second later. The chain
                // stops only when onDestroy or turning the reminder off removes MSG_COUNTDOWN.
                case MSG_COUNTDOWN:
                    updateCountdown();
                    sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                    break;
            }
        }
    };

    /**
     * The order matters. context must be set before initData asks CalendarDbManager for its
     * instance. initData must read the extras before initViews uses comeFromRemind and subCatId.
     * loadData must run after the views exist, because it writes into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy. It lets NoteChangeEvent update
        // the group label while the screen is alive.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        context = RecordsDetailsActivity.this;
        initData();
        setContentView(R.layout.activity_records_detials);
        initViews();
        loadData();

        setupStatusBar();

        // One second later the back-button style is decided again. This pass uses the activity
        // count from appManager, whereas initViews used whether the main activity is alive, so the
        // later check wins.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (comeFromRemind && appManager.getActivityCount() == 0) {
                    Calendar c = Calendar.getInstance();
                    int day = c.get(Calendar.DAY_OF_MONTH);
                    calendarDayView.setVisibility(View.VISIBLE);
                    calendarDayView.setText(UiUtils.formatTwoDigits(day));
                    backButton.setButtonType(13);
                } else {
                    calendarDayView.setVisibility(View.GONE);
                    backButton.setButtonType(2);
                }
            }
        }, 1000);
    }

    /**
     * Only the countdown message is removed, because it is the one that reschedules itself
     * indefinitely; the other messages are one-shot.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_COUNTDOWN);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Reads every intent extra the screen depends on. A missing sub_catid or line_type keeps the
     * field's current value of 0, and a missing noteId becomes -1, which loadData treats as "no
     * stored record".
     */
    private void initData() {
        statusBarHeight = UiUtils.getStatusBarHeight(getApplicationContext());
        subCatId = getIntent().getIntExtra("sub_catid", subCatId);
        lineType = getIntent().getIntExtra("line_type", lineType);
        comeFromRemind = getIntent().getBooleanExtra("isComeRemind", false);
        isSysCalendar = getIntent().getBooleanExtra("isSysCalendar", false);
        noteId = getIntent().getIntExtra("noteId", -1);
        fromDataRecover = getIntent().getBooleanExtra("isFromDataRecover", false);

        dbManager = CalendarDbManager.getInstance(context);
        nongLiManager = new CnNongLiManager();

        // Unit strings are cached once so that the per-second updateCountdown does not look up
        // resources on every tick.
        dayUnit = getResources().getString(R.string.day);
        hourUnit = getResources().getString(R.string.hour);
        minuteUnit = getResources().getString(R.string.min);
        secondUnit = getResources().getString(R.string.sec);
        hourShortUnit = getResources().getString(R.string.hou);
        alreadyPassedText = getResources().getString(R.string.alreadypassed);
    }

    /**
     * Binds the toolbar views from the activity layout and inflates the content view separately.
     * initHeader later hands that content view to the zoom scroll view, so it must be inflated
     * first.
     */
    private void initViews() {
        boolean isAdjustFullScreenSize = adjustFullScreen;

        rootLayout = findViewById(R.id.rl_root);
        titleDetailView = findViewById(R.id.title_detail_view);
        detailScrollView = findViewById(R.id.title_detail_container);
        detailScrollView.setOnClickListener(this);
        titleDetailView.setOnClickListener(this);
        recoveryDeleteParent = findViewById(R.id.ugc_recovery_delete_parent);
        dividerView = findViewById(R.id.view_divider);
        deleteView = findViewById(R.id.tv_delete);
        recoveryView = findViewById(R.id.tv_recovery);
        recoveryView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        recoveryView.setTextColor(AppConstants.themeColor);
        setThemeOnly(rootLayout);
        rootLayout2 = findViewById(R.id.rl_root_2);

        setThemeAttr(rootLayout2);

        zoomScrollView = findViewById(R.id.zoomsl_detials);
        backButton = findViewById(R.id.btn_back);
        calendarDayView = findViewById(R.id.text_calendar);
        // When the screen was opened from a reminder with no main activity alive, the back button
        // gets type 13 and today's day of month is shown in two digits next to it; otherwise type
        // 2 is used and the day is hidden.
        if (comeFromRemind && !appManager.isMainActivityAlive()) {
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DAY_OF_MONTH);
            calendarDayView.setVisibility(View.VISIBLE);
            calendarDayView.setText(UiUtils.formatTwoDigits(day));
            backButton.setButtonType(13);
        } else {
            calendarDayView.setVisibility(View.GONE);
            backButton.setButtonType(2);
        }
        backButton.setOnClickListener(this);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);

        // Inflated with no parent, so its root layout parameters are not applied until
        // zoomScrollView adopts it in initHeader.
        contentView = LayoutInflater.from(this).inflate(R.layout.activity_records_detials_content, null);
        dateView = contentView.findViewById(R.id.date_view);
        addressPeopleContainer = contentView.findViewById(R.id.address_people_container);
        toView = contentView.findViewById(R.id.to_view);
        invitePeopleView = contentView.findViewById(R.id.invite_people_view);
        attachmentView = contentView.findViewById(R.id.attachment_view);
        attachmentView.setListener(this);
        attachmentContainer = contentView.findViewById(R.id.attachment_container);
        editButton = findViewById(R.id.btn_edit);
        editButton.setOnClickListener(this);
        oldDataContainer = findViewById(R.id.ll_records_olddata);
        addressView = contentView.findViewById(R.id.ll_address);
        divider1 = contentView.findViewById(R.id.div_view_1);
        addressView.setOnClickListener(this);
        addressTextView = contentView.findViewById(R.id.text_address_detials);
        replyTextView = contentView.findViewById(R.id.text_reply);
        noticeTypeView = contentView.findViewById(R.id.text_notice_type);
        peopleContainer = contentView.findViewById(R.id.ll_people_show);
        messageContainer = contentView.findViewById(R.id.ll_detials_message);
        remindIcon = contentView.findViewById(R.id.imageView_remind);
        remindIcon.setOnClickListener(this);
        oldRecordContainer = findViewById(R.id.ll_record_old);

        navBar = findViewById(R.id.rl_navbar);

        // In full-screen mode the navigation bar is resized to the screen width by the status bar
        // height plus 46dp, so its buttons sit below the status bar.
        if (isAdjustFullScreenSize) {
            RelativeLayout.LayoutParams titleBarParams = new RelativeLayout.LayoutParams(
                    AppConstants.screenWidth, statusBarHeight
                    + UiUtils.dip2px(context, 46));
            navBar.setLayoutParams(titleBarParams);
        }
        int mHeaderImage = getBackgoundImage();
        hasBackgroundImage = (mHeaderImage == 1);
        // The bar starts fully transparent over the header image; onScrollChanged raises the alpha
        // as the content scrolls.
        navBar.setBackgroundColor(AppConstants.themeBgColor);
        if (navBar.getBackground() != null) {
            navBar.getBackground().setAlpha(0);
        }
        // initHeader creates headerImageView, so it must run before initHeaderBackground loads an
        // image into that view.
        initHeader();
        UiUtils.setPressEffect(backButton, this);
        UiUtils.setPressEffect(editButton, this);
        UiUtils.setPressEffect(moreButton, this);
        UiUtils.setPressEffect(calendarDayView, this);
        initHeaderBackground();
    }

    /**
     * Picks a default header drawable by subCatId: 1005 and 1004 get their own images and every
     * other value gets the birthday image. A skin whose lower-cased name starts with "bg_skin_"
     * replaces it with the skin's avatar background file when that file's path is non-empty.
     */
    private void initHeaderBackground() {
        String skinName = SettingsManager.getInstance(this).getSkinName().toLowerCase();
        int defaultRes;
        if (subCatId == 1005) {
            defaultRes = R.drawable.bg_details_countdown;
        } else if (subCatId == 1004) {
            defaultRes = R.drawable.bg_details_anniversary;
        } else {
            defaultRes = R.drawable.bg_details_birthday;
        }
        if (skinName.startsWith("bg_skin_")) {
            String imagePath = SkinManager.getSkinImagePath(this, "skin_img_avatar_bg.jpg");
            if (!TextUtils.isEmpty(imagePath)) {
                headerImageView.loadImage(imagePath, defaultRes);
            } else {
                headerImageView.setImageResource(defaultRes);
            }
        } else {
            headerImageView.setImageResource(defaultRes);
        }
    }

    /**
     * Inflates the header text layout and the zoomable image separately and wires both into
     * zoomScrollView. The image is set as the zoom view, the text as the header and contentView as
     * the scrolled body.
     */
    private void initHeader() {
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_records_detials_header, null);
        headerImageView = (ETNetworkImageView) LayoutInflater.from(this).inflate(R.layout.header_records_detials_image,
                null);

        if (!hasBackgroundImage) {
            headerImageView.setImageResource(R.drawable.bg_details_birthday);
        }

        // Both the image's minimum height and the header height are two thirds of the screen
        // width, for example 720px on a 1080px-wide screen, so the text header covers the image
        // exactly.
        headerImageView.setMinimumHeight(AppConstants.screenWidth * 2 / 3);
        titleView = headerView.findViewById(R.id.text_title);
        showTitleDetailView = headerView.findViewById(R.id.show_title_detail_view);
        int padding = UiUtils.dip2px(context, 2);
        UiUtils.setRoundBackground(showTitleDetailView, 1, -1, -1, 0, 0, padding, padding, padding, padding);
        detailTitleView = headerView.findViewById(R.id.text_detials_title);
        // Link clicks inside the title only report an analytics event here; the span itself
        // handles the navigation.
        detailTitleView.setCustomClickListener(new TopicClickSpan.OnCustomClickListener() {
            @Override
            public void onCustomClick() {
                AnalyticsUtils.onEvent(getApplicationContext(), "detail", statTag, "LinkClick");
            }
        });
        countdownView = headerView.findViewById(R.id.tv_haiyou);
        groupNameView = headerView.findViewById(R.id.group_name_view);
        textCopyContainer = headerView.findViewById(R.id.ll_text_copy);
        // 长按复制
        textCopyContainer.setOnLongClickListener(this);
        headerImageView.setOnClickListener(this);
        // 缩放
        zoomScrollView.setZoomView(headerImageView);
        zoomScrollView.setHeaderView(headerView);
        LinearLayout.LayoutParams heardViewParams = new LinearLayout.LayoutParams(
                AppConstants.screenWidth, (int) (AppConstants.screenWidth / 3.f * 2));
        zoomScrollView.setHeaderLayoutParams(heardViewParams);
        zoomScrollView.setScrollViewListener(this);
        zoomScrollView.setParallax(false);
        zoomScrollView.setScrollContentView(contentView);

        showTitleDetailView.setOnClickListener(this);
    }

    /**
     * The fade fraction is oldY divided by the scroll distance at which the bar meets the image's
     * bottom edge. With a 720px image and a 150px bar, oldY 285 gives 0.5 and alpha 127. Fractions
     * up to 0.12 snap to 0 so the first small scroll stays transparent, and anything above 1 is
     * clamped to full opacity at 255.
     */
    @Override
    public void onScrollChanged(int x, int y, int oldX, int oldY) {
        float percent = (float) oldY / (headerImageView.getHeight() - navBar.getHeight());
        if (percent > 1) {
            percent = 1;
        } else if (percent <= 0.12F) {
            percent = 0;
        }

        if (navBar.getBackground() != null) {
            navBar.getBackground().setAlpha((int) (percent * 255));
        }
    }

    /**
     * Three sources fill noteRecord: a database id, a parcelable bean from the recovery list, or
     * the system calendar. Without an id and outside recovery mode the screen closes. The
     * local-record path draws at once; the system-calendar paths draw later through MSG_REFRESH.
     */
    private void loadData() {
        if (!isSysCalendar) {
            if (noteId != -1) {
                loadRecordById(noteId);
                updateView();
            } else if (fromDataRecover) {
                position = getIntent().getIntExtra("position", -1);
                EcalendarTableDataBean detailsBean = getIntent().getParcelableExtra("EcalendarTableDataBean");
                if (detailsBean != null) {
                    copyFromBean(detailsBean);
                    showOldRecord(detailsBean);
                }
            } else {
                close();
            }

        } else {
            // System events hide the reminder toggle, because their reminders come from the
            // calendar provider rather than updateRingState.
            remindIcon.setVisibility(View.GONE);
            systemCalendarEvent = new SystemEventBean();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                loadSystemCalendarData();
            } else {
                loadLocalCalendarData();
            }
        }

        // Computed from whatever noteRecord holds at this moment. For system events loaded
        // asynchronously these fields may still be defaults when the tag is built.
        statTag = AnalyticsUtils.getCategoryTag(noteRecord.subCatId, noteRecord.data);
        AnalyticsUtils.onEvent(getApplicationContext(), "detail", statTag, "View");
        parseReferJson();

        // Draws the first countdown text without waiting for the handler. With the reminder off
        // this shows the no-notice string.
        updateCountdown();

    }

    /**
     * Leaves the refer fields empty when data is empty, when it has no "refer" object, or when it
     * is not valid JSON; optString returns "" for any missing key.
     */
    private void parseReferJson() {
        if (!TextUtils.isEmpty(noteRecord.data)) {

            try {
                JSONObject commonJson = new JSONObject(noteRecord.data);
                JSONObject referJson = commonJson.optJSONObject("refer");
                if (referJson != null) {
                    referName = referJson.optString("name");
                    referUrl = referJson.optString("url");
                    referPicUrl = referJson.optString("picurl");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 详情页按钮点击
     */
    @Override
    public void
    onClick(View v) {
        // A non-empty referUrl is first offered to handleInnerUrl; only when that returns false is
        // it opened in WebViewActivity, titled with referName.
        if (v == headerImageView) {
            // 跳往头部推荐链接
            if (!TextUtils.isEmpty(referUrl) && !UiUtils.handleInnerUrl(getApplicationContext(), referUrl)) {
                Intent intent = new Intent(RecordsDetailsActivity.this, WebViewActivity.class);
                intent.putExtra("webUrl", referUrl);
                intent.putExtra("webTitle", referName);
                startActivity(intent);
            }
        } else if (v == backButton) {
            // With no other activities in the stack, the main screen is launched before closing,
            // carrying the caller's class-name extra along, so leaving does not exit the app.
            if (appManager.getActivityCount() == 0) {
                Intent goIntent = new Intent(RecordsDetailsActivity.this, ECalendar.class);
                goIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getIntent().getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA));
                startActivity(goIntent);
            }
            close();
        } else if (v == moreButton) {
            showShareDialog(-1);
        } else if (v == editButton) {
            // The edit target and request code depend on the record kind. System events come back
            // as REQUEST_EDIT_NORMAL, records with lineType other than 1 as REQUEST_EDIT, and
            // lineType 1 as REQUEST_EDIT_SYSTEM, and onActivityResult reacts differently to each.
            if (isSysCalendar) {
                Intent intent2 = new Intent(RecordsDetailsActivity.this,
                        UGCDataAddActivity.class);
                intent2.putExtra("selectType", 1);
                intent2.putExtra("isSysCalendar", isSysCalendar);
                intent2.putExtra("startMillis", systemCalendarEvent.startMillis);
                intent2.putExtra("eventId", systemCalendarEvent.eventId);
                startActivityForResult(intent2, REQUEST_EDIT_NORMAL);
            } else {
                if (noteRecord.lineType != 1) {
                    Intent intent = new Intent(RecordsDetailsActivity.this,
                            UGCDataAddActivity.class);
                    intent.putExtra("data_id", noteRecord.id);
                    // subCatId 8002 opens the editor with selectType 0 and every other
                    // sub-category with selectType 1.
                    if (noteRecord.subCatId == 8002) {
                        intent.putExtra("selectType", 0);
                    } else {
                        intent.putExtra("selectType", 1);
                    }

                    startActivityForResult(intent, REQUEST_EDIT);
                } else {
                    // Titles carrying the full-format marker are refused with a toast rather than
                    // opened in the editor; originalTitle is the title captured when the record
                    // was loaded.
                    if (noteRecord.originalTitle.contains("suishen-format='full'")) {
                        UiUtils.showToast(this, R.string.notice_cannotedit);

                    } else {
                        Intent intent = new Intent(RecordsDetailsActivity.this,
                                UGCDataAddActivity.class);
                        intent.putExtra("selectType", 0);
                        intent.putExtra("data_id", noteRecord.id);
                        startActivityForResult(intent, REQUEST_EDIT_SYSTEM);
                    }
                }

            }
        } else if (v == remindIcon) {
            // Both branches write flag 6 and syncStatus 0 together with the new ring state (0 off,
            // 2 on) through updateRingState, and then updateReminder reschedules with the same
            // flag. Turning off also stops the countdown chain; turning on restarts it through
            // startCountdown.
            noteRecord.flag = 6;
            noteRecord.syncStatus = 0;
            if (remindOn) {
                remindOn = false;
                remindIcon.setImageResource(R.drawable.btn_ic_remind_off);
                noticeTypeView.setText(R.string.noNotice);
                dbManager.updateRingState(noteRecord.id, noteRecord.flag, noteRecord.syncStatus,
                        0);
                AnalyticsUtils.onEvent(getApplicationContext(), "detail", statTag, "AlertOff");

                countdownView.setText(R.string.noNotice);
                handler.removeMessages(MSG_COUNTDOWN);
            } else {
                remindOn = true;
                remindIcon.setImageResource(R.drawable.btn_ic_remind_on);
                noticeTypeView.setText(LunarFormatter.getRemindText(noteRecord));
                startCountdown();
                dbManager.updateRingState(noteRecord.id, noteRecord.flag, noteRecord.syncStatus,
                        2);
                AnalyticsUtils.onEvent(getApplicationContext(), "detail", statTag, "AlertOn");
            }
            ReminderManager.getInstance(RecordsDetailsActivity.this)
                    .updateReminder(noteRecord.id, noteRecord.flag, noteRecord.lineType, noteRecord.subCatId);
        } else if (v == addressView) {

            // Builds a geo URI from the "place" object in data. With both coordinates, x=116.4,
            // y=39.9 and name Park give "geo:116.4,39.9?q=Park". With only a name the point is 0,0
            // and the name is the query. Any failure, including malformed JSON or no app to handle
            // the URI, is caught and printed.
            if (!TextUtils.isEmpty(noteRecord.data)) {
                try {
                    JSONObject ob = new JSONObject(noteRecord.data);
                    JSONObject placeJson = ob.optJSONObject("place");
                    if (placeJson != null) {
                        String gpsY = placeJson.optString("y");
                        String gpsX = placeJson.optString("x");
                        String address = placeJson.optString("name");
                        if (!TextUtils.isEmpty(gpsY) && !TextUtils.isEmpty(gpsX)) {
                            Uri u = Uri.parse("geo:" + gpsX + "," + gpsY + "?q=" + address);
                            Intent i = new Intent(Intent.ACTION_VIEW, u);
                            startActivity(i);

                        } else if (!TextUtils.isEmpty(address)) {
                            Uri u = Uri.parse("geo:0,0" + "?q=" + address);
                            Intent i = new Intent(Intent.ACTION_VIEW, u);
                            startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (v == showTitleDetailView) {
            // The full-title overlay opens from the expand button and closes when its text is
            // tapped; the back key also closes it in onKeyDown.
            detailScrollView.setVisibility(View.VISIBLE);
        } else if (v == titleDetailView) {
            detailScrollView.setVisibility(View.GONE);
        } else if (v == deleteView) {
            // Recovery mode only. After confirmation, DataEvent type 2 carries the list position
            // back to the launching list, which does the actual deletion, and the screen finishes.
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setTitle(R.string.delete_notice);
            commonDialog.setPositiveButton(R.string.delete, confirmView -> {
                org.greenrobot.eventbus.EventBus.getDefault().post(new DataEvent(2, position));
                StatisticsUtil.addEvent("click", -1502L, 57, 0, "", "");
                finish();

            });
            commonDialog.setNegativeButton(R.string.cancel, confirmView -> commonDialog.dismiss());
            commonDialog.show();

        } else if (v == recoveryView) {
            // Recovery mode only. DataEvent type 1 with the same position asks the launching list
            // to restore the row, then the screen finishes.
            org.greenrobot.eventbus.EventBus.getDefault().post(new DataEvent(1, position));
            StatisticsUtil.addEvent("click", -1501L, 57, 0, "", "");
            finish();
        }


    }

    @Override
    public boolean onLongClick(View v) {
        if (v == textCopyContainer) {
            // 添加震动反馈
            if (vibrator == null) {
                vibrator = (Vibrator) context
                        .getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(100);
            try {
                // Platforms older than Honeycomb only have the text ClipboardManager; newer ones
                // take a ClipData with no label.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    android.text.ClipboardManager clipboard2 = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard2.setText(detailTitleView.getText()
                            .toString().trim());
                } else {
                    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, detailTitleView.getText()
                            .toString().trim()));
                }
                UiUtils.showToast(context, R.string.hasCopy2Clipborad);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /***
     * 页面更新
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private void updateView() {
        if (noteRecord.lineType == 1 || noteRecord.subCatId == 8002) {
            showMediaView();
        } else if (noteRecord.lineType == 8
                || noteRecord.lineType == 3
                || (noteRecord.lineType == 5 && noteRecord.subCatId != 5019 && noteRecord.subCatId != 5017)) {
            showCalendarView();
        } else if (noteRecord.lineType == 5) {
            if (noteRecord.subCatId == 5019) {
                showBirthdayView();
                // The birthday view has no title logic of its own, so the title text is set here
                // from detailInfo and then copied to the overlay.
                detailTitleView.setText(LunarFormatter.getDetailTitle(noteRecord.detailInfo));
                updateTitleView();
            } else {
                showRepeatView();
            }
        }
        showGroupLabel(noteRecord.catId);
    }

    /**
     * Draws a deleted record from the recovery list. Note-type records are rebuilt as an
     * OldRecordView from the bean, and lineType 8 uses the calendar view with the reminder toggle
     * disabled. Both hide editing and sharing and show the recover/delete bar.
     */
    private void showOldRecord(EcalendarTableDataBean detailsBean) {

        if (detailsBean.lineType == 1 || detailsBean.subCatId == 8002) {
            if (detailsBean == null) {// 啥也没有，关闭页面
                close();
                return;
            }
            zoomScrollView.setVisibility(View.GONE);
            oldDataContainer.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            oldDataContainer.removeAllViews();
            oldRecordView = new OldRecordView(RecordsDetailsActivity.this,
                    detailsBean);
            // Audio clips tapped inside the old record view play through the same player as
            // attachment taps.
            oldRecordView.setOnRecordClickListener(new OldRecordView.OnRecordClickListener() {
                @Override
                public void playRecord(String path) {
                    // 通过录音片段控制录音播放
                    playRecord2(path);
                }
            });


            // 因为是删除状态，所以要显示红色
            oldDataContainer.setBackgroundColor(Color.RED);
            oldDataContainer.addView(oldRecordView.getOldView());
            editButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            recoveryDeleteParent.setVisibility(View.VISIBLE);
        } else if (detailsBean.lineType == 8) {
            showCalendarView();
            editButton.setVisibility(View.GONE);
            moreButton.setVisibility(View.GONE);
            recoveryDeleteParent.setVisibility(View.VISIBLE);
            remindIcon.setClickable(false);
            remindIcon.setEnabled(false);
        }
        // For any lineType both the scroll view and the second root layout get a bottom margin of
        // the 98px dimension, so the recover/delete bar does not cover content.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomScrollView.getLayoutParams();
        params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_len_98px);
        zoomScrollView.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rootLayout2.getLayoutParams();
        params2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.common_len_98px);
        rootLayout2.setLayoutParams(params2);
    }

    /**
     * Note-type records are drawn by OldRecordView from the database id, not from noteRecord. This
     * method only gathers image paths (media type 1) into mediaPaths, for sharing and the image
     * viewer.
     */
    private void showMediaView() {
        zoomScrollView.setVisibility(View.GONE);
        if (noteRecord.recordData != null && noteRecord.recordData.medias != null) {
            int size = noteRecord.recordData.medias.size();
            mediaPaths.clear();
            for (int i = 0; i < size; i++) {
                if (noteRecord.recordData.medias.get(i).type == 1) {
                    mediaPaths.add(noteRecord.recordData.medias.get(i).path);
                }
            }
        }
        oldDataContainer.setVisibility(View.VISIBLE);
        oldDataContainer.removeAllViews();
        oldRecordView = new OldRecordView(RecordsDetailsActivity.this,
                noteRecord.id);
        oldRecordView.setOnRecordClickListener(this::playRecord2);
        oldDataContainer.setBackgroundColor(Color.RED);
        oldDataContainer.addView(oldRecordView.getOldView());
    }

    private void showCalendarView() {
        // Hides the note-style container and shows the calendar layout, then fills the reminder,
        // the title, and either the rich record data or the plain fields.
        oldDataContainer.setVisibility(View.GONE);
        textCopyContainer.setVisibility(View.VISIBLE);
        // For subCatId 8002 without a ring, the title gets a 100dp minimum height and the details
        // block is hidden; with a ring the minimum height is reset to 0. The value goes through
        // MSG_SET_MIN_HEIGHT, so it is applied after the current pass.
        if (noteRecord.subCatId == 8002) {
            if (noteRecord.isRing == 0) {
                handler.obtainMessage(MSG_SET_MIN_HEIGHT, UiUtils.dip2px(context, 100)).sendToTarget();
                messageContainer.setVisibility(View.GONE);
            } else {
                handler.obtainMessage(MSG_SET_MIN_HEIGHT, 0).sendToTarget();
                messageContainer.setVisibility(View.VISIBLE);
            }
        } else {
            messageContainer.setVisibility(View.VISIBLE);
        }


        updateRemindState();

        updateTitleStyle();

        // With recordData the repeat text includes the stop date, the end date comes from
        // end_date, and all-day is is_allday == 1. Without it, place, people and attachments are
        // hidden, and the date shows the start alone with a time suffix.
        if (noteRecord.recordData != null) {
            replyTextView.setText(LunarFormatter.getCycleText(noteRecord.cycle,
                    noteRecord.cycleWeek, noteRecord.recordData.stop_date, noteRecord.isSolar));

            setDateText(noteRecord.recordData.end_date, noteRecord.recordData.is_allday == 1);
            updateMedia();
            updatePlaceAndPeople();
        } else {
            addressPeopleContainer.setVisibility(View.GONE);
            attachmentContainer.setVisibility(View.GONE);
            replyTextView.setText(UiUtils.getCycleDescription(noteRecord));
            setDateText(0, false);
        }


    }

    /**
     * Birthday records show only the date, repeat and reminder rows. Editing is hidden, so changes
     * have to go elsewhere.
     */
    private void showBirthdayView() {
        oldDataContainer.setVisibility(View.GONE);
        messageContainer.setVisibility(View.VISIBLE);
        peopleContainer.setVisibility(View.GONE);
        attachmentContainer.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);

        updateRemindState();
        replyTextView.setText(UiUtils.getCycleDescription(noteRecord));
        setDateText(0, false);
    }

    /**
     * Daily repeat records. The title is preferred over the note. HTML is parsed first and each
     * fragment is then parsed for topics and links; when HTML parsing yields nothing, the raw text
     * is parsed directly.
     */
    private void showRepeatView() {
        oldDataContainer.setVisibility(View.GONE);

        textCopyContainer.setVisibility(View.VISIBLE);

        messageContainer.setVisibility(View.VISIBLE);
        peopleContainer.setVisibility(View.GONE);
        addressView.setVisibility(View.GONE);
        peopleContainer.setVisibility(View.GONE);
        attachmentContainer.setVisibility(View.GONE);
        editButton.setVisibility(View.GONE);
        updateRemindState();
        titleView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(noteRecord.title)) {
            ArrayList<CharSequence> texts = new ArrayList<>();
            ArrayList<CharSequence> htmlTexts = LifeCommentApi.parseHtmlTexts(ApplicationManager.context,
                    noteRecord.title, null,
                    "", "", true);
            if (htmlTexts != null && htmlTexts.size() > 0) {
                for (CharSequence str : htmlTexts) {
                    texts.addAll(LifeCommentApi.getInstance()
                            .parseTexts(ApplicationManager.context, str.toString(), "", -1, -1));
                }
            } else {
                texts.addAll(LifeCommentApi.getInstance()
                        .parseTexts(ApplicationManager.context, noteRecord.title, "", -1, -1));
            }
            detailTitleView.setText(texts);
        } else {
            ArrayList<CharSequence> texts = new ArrayList<>();
            ArrayList<CharSequence> htmlTexts = LifeCommentApi.parseHtmlTexts(ApplicationManager.context, noteRecord.note,
                    null, "", "", true);
            if (htmlTexts != null && htmlTexts.size() > 0) {
                for (CharSequence str : htmlTexts) {
                    texts.addAll(LifeCommentApi.getInstance()
                            .parseTexts(ApplicationManager.context, str.toString(), "", -1, -1));
                }
            } else {
                texts.addAll(LifeCommentApi.getInstance()
                        .parseTexts(ApplicationManager.context, noteRecord.note, "", -1, -1));
            }
            detailTitleView.setText(texts);
        }
        // times is a comma list of minutes since midnight. "480,1230" is formatted as hour 8
        // minute 0 and hour 20 minute 30 after the every-day label, and the trailing comma is cut
        // by the substring. A non-numeric entry makes parseInt throw NumberFormatException.
        if (noteRecord.repeatInfo != null) {
            String[] times = noteRecord.repeatInfo.times.split(",");
            StringBuilder allTimes = new StringBuilder();
            allTimes.append(getString(R.string.every_day)).append(" ");
            for (String time : times) {
                int hour = Integer.parseInt(time);
                allTimes.append(UiUtils.formatTime(hour / 60, hour % 60)).append(",");
            }
            dateView.setText(allTimes.substring(0, allTimes.length() - 1));
        }
        replyTextView.setText(R.string.recordsDetials_everyday);
        updateTitleView();
    }

    /**
     * The line count is known only after layout, so the expand-button check is posted to the title
     * view. Three or more lines show the button. The overlay text is copied at once.
     */
    private void updateTitleView() {
        detailTitleView.post(new Runnable() {
            @Override
            public void run() {
                showTitleDetailView.setVisibility(detailTitleView.getLineCount() < 3 ? View.GONE : View.VISIBLE);
            }
        });
        titleDetailView.setText(detailTitleView.getText());
    }

    /**
     * Derives remindOn and the icon and label from noteRecord.isRing; any non-zero value counts as
     * on and starts the countdown.
     */
    private void updateRemindState() {
        if (noteRecord.isRing == 0) {
            remindOn = false;
            remindIcon.setImageResource(R.drawable.btn_ic_remind_off);
            noticeTypeView.setText(R.string.noNotice);
        } else {
            remindOn = true;
            remindIcon.setImageResource(R.drawable.btn_ic_remind_on);
            noticeTypeView.setText(LunarFormatter.getRemindText(noteRecord));
            startCountdown();
        }
    }

    /**
     * Chooses how the title and note appear in the header. For lineType 8 with subCatId 8002, a
     * non-empty title becomes the main title and the note the subtitle. For other lineType 8
     * records, the title or else the note is parsed with any refer link. For all other kinds the
     * title or else the note is parsed plainly.
     */
    private void updateTitleStyle() {
        int titleColor = Color.parseColor("#FFFFFF");
        if (noteRecord.lineType == 8) {
            if (noteRecord.subCatId == 8002) {
                /**
                 * 如果有标题，主标题显示标题，副标题显示内容
                 */
                if (!TextUtils.isEmpty(noteRecord.title)) {
                    titleView.setVisibility(View.VISIBLE);
                    detailTitleView.setTextColor(getResources().getColor(R.color.gray2));
                    titleView.setText(noteRecord.title);
                    if (!TextUtils.isEmpty(noteRecord.note)) {
                        detailTitleView.setVisibility(View.VISIBLE);
                        ArrayList<CharSequence> texts = new ArrayList<>();
                        ArrayList<CharSequence> htmlTexts = LifeCommentApi.parseHtmlTexts(ApplicationManager.context, noteRecord.note,
                                null, "", "", true);
                        if (htmlTexts != null && htmlTexts.size() > 0) {
                            for (CharSequence str : htmlTexts) {
                                texts.addAll(LifeCommentApi.getInstance()
                                        .parseTexts(ApplicationManager.context, str.toString(), "", titleColor, titleColor));
                            }
                        } else {
                            texts.addAll(LifeCommentApi.getInstance()
                                    .parseTexts(ApplicationManager.context, noteRecord.note, "", titleColor, titleColor));
                        }
                        detailTitleView.setText(texts);
                    } else {
                        detailTitleView.setVisibility(View.GONE);
                    }
                } else {
                    //如果标题为空，内容直接当主标题显示即可
                    titleView.setVisibility(View.GONE);
                    detailTitleView.setTextColor(getResources().getColor(R.color.gray1));
                    if (!TextUtils.isEmpty(noteRecord.note)) {
                        detailTitleView.setVisibility(View.VISIBLE);
                        ArrayList<CharSequence> texts = new ArrayList<>();
                        ArrayList<CharSequence> htmlTexts = LifeCommentApi.parseHtmlTexts(ApplicationManager.context, noteRecord.note,
                                null, "", "", true);
                        if (htmlTexts != null && htmlTexts.size() > 0) {
                            for (CharSequence str : htmlTexts) {
                                texts.addAll(LifeCommentApi.getInstance()
                                        .parseTexts(ApplicationManager.context, str.toString(), "", titleColor, titleColor));
                            }
                        } else {
                            texts.addAll(LifeCommentApi.getInstance()
                                    .parseTexts(ApplicationManager.context, noteRecord.note, "", titleColor, titleColor));
                        }
                        detailTitleView.setText(texts);
                    } else {
                        detailTitleView.setVisibility(View.GONE);
                    }
                }
            } else {

                titleView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(noteRecord.note) || !TextUtils.isEmpty(noteRecord.title)) {
                    detailTitleView.setVisibility(View.VISIBLE);
                    String title = noteRecord.title;
                    if (TextUtils.isEmpty(title)) {
                        title = noteRecord.note;
                    }
                    try {
                        boolean hasSetText = false;
                        // A refer item with a URL makes the title end in a "view details" link; a
                        // refer item without one still sets plain text. In both cases otherData is
                        // skipped only when the link was set.
                        if (noteRecord.recordData != null && noteRecord.recordData.refer != null) {
                            ReferItem refer = noteRecord.recordData.refer;
                            if (!TextUtils.isEmpty(refer.url)) {
                                hasSetText = true;
                                detailTitleView.setText(LifeCommentApi.getInstance()
                                        .parseTextsWithLink(context, title, refer.url, refer.postid,
                                                "查看详情", titleColor, titleColor));
                            } else {
                                detailTitleView.setText(LifeCommentApi.getInstance()
                                        .parseTexts(context, title, "", titleColor, titleColor));
                            }
                        }

                        if (!hasSetText) {
                            // Falls back to an otherData JSON with a "url" key, whose link is
                            // attached to the note text, not the title. A missing "url" key makes
                            // getString throw, and the catch below sets the title as plain text.
                            if (!TextUtils.isEmpty(noteRecord.otherData)) {
                                JSONObject jsonObject = new JSONObject(noteRecord.otherData);
                                if (jsonObject != null && !TextUtils.isEmpty(jsonObject.getString("url"))) {

                                    detailTitleView.setText(LifeCommentApi.getInstance()
                                            .parseTextsWithLink(context, noteRecord.note, jsonObject.getString("url"), "", "查看详情", titleColor, titleColor));
                                } else {
                                    detailTitleView.setText(LifeCommentApi.getInstance()
                                            .parseTexts(context, title, "", titleColor, titleColor));
                                }
                            } else {
                                ArrayList<CharSequence> texts = new ArrayList<>();
                                ArrayList<CharSequence> htmlTexts = LifeCommentApi.parseHtmlTexts(ApplicationManager.context,
                                        title, null, "", "", true);
                                if (htmlTexts != null && htmlTexts.size() > 0) {
                                    for (CharSequence str : htmlTexts) {
                                        // Spannable fragments already carry their styling from
                                        // HTML parsing and are added unchanged instead of being
                                        // parsed again.
                                        if (str instanceof SpannableString) {
                                            texts.add(str);
                                            continue;
                                        }
                                        texts.addAll(LifeCommentApi.getInstance()
                                                .parseTexts(ApplicationManager.context, str.toString(), "", titleColor, titleColor));
                                    }
                                } else {
                                    texts.addAll(LifeCommentApi.getInstance()
                                            .parseTexts(ApplicationManager.context, title, "", titleColor, titleColor));
                                }
                                detailTitleView.setText(texts);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        detailTitleView.setText(LifeCommentApi.getInstance()
                                .parseTexts(context, title, "", titleColor, titleColor));
                    }
                } else {
                    detailTitleView.setVisibility(View.GONE);
                }
            }
        } else {
            titleView.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(noteRecord.title) || !TextUtils.isEmpty(noteRecord.note)) {
                detailTitleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(noteRecord.title)) {
                    detailTitleView.setText(LifeCommentApi.getInstance()
                            .parseTexts(context, noteRecord.title, "", titleColor, titleColor));
                } else {
                    detailTitleView.setText(LifeCommentApi.getInstance()
                            .parseTexts(context, noteRecord.note, "", titleColor, titleColor));
                }
            } else {
                detailTitleView.setVisibility(View.GONE);
            }
        }
        updateTitleView();
    }

    /**
     * endMillis is the end time in milliseconds, and isAllDay marks an all-day entry. With an end time,
     * start and end are compared as formatted date text. On the same day with different times the
     * result is the date, a newline, and for example "09:00～10:30". On the same day with equal
     * times it is the date alone. On different days both dates get their times and the arrow view
     * is shown. With no end time (0 or less), the start date gets a time suffix unless the entry
     * is all-day.
     */
    private void setDateText(long endMillis, boolean isAllDay) {
        // Hidden first so that only the different-day branch shows the arrow between the two
        // dates.
        toView.setVisibility(View.GONE);
        // 跨天时显示结束日期，同一天只显示起止时间
        String dateStr;
        if (endMillis > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endMillis);
            String endText;
            // For lunar records the end instant is converted to a lunar date before formatting, so
            // both dates are compared as text in the same calendar.
            if (noteRecord.isSolar == 1) {
                endText = LunarFormatter.getDateText(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), noteRecord.isSolar == 1, true)
                        + " "
                        + LunarFormatter.getWeekText(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), noteRecord.isSolar == 1);
            } else {
                if (lunarManager == null) {
                    lunarManager = new CnNongLiManager();
                }
                long[] date = lunarManager.calGongliToNongli(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                endText = LunarFormatter.getDateText((int) date[0], (int) date[1], (int) date[2], noteRecord.isSolar == 1, true)
                        + " "
                        + LunarFormatter.getWeekText((int) date[0], (int) date[1],
                        (int) date[2], noteRecord.isSolar == 1);
            }
            String startText;
            startText = LunarFormatter.getDateText(noteRecord.startYear, noteRecord.startMonth, noteRecord.startDay, noteRecord.isSolar == 1, true)
                    + " "
                    + LunarFormatter.getWeekText(noteRecord.startYear, noteRecord.startMonth, noteRecord.startDay, noteRecord.isSolar == 1);
            // Start time comes from the record fields and end time from the end Calendar, both
            // zero-padded to two digits, so 9:05 and 09:05 compare equal.
            String startTime = UiUtils.formatTwoDigits(noteRecord.startHour) + ":" +
                    UiUtils.formatTwoDigits(noteRecord.startMinute);
            String endTime = UiUtils.formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + UiUtils.formatTwoDigits(calendar.get(Calendar.MINUTE));
            if (endText.equals(startText)) {
                if (!startTime.equals(endTime)) {
                    dateStr = startText + "\n" + startTime + "\uff5e" + endTime;
                } else {
                    dateStr = startText;
                }
            } else {
                dateStr = startText + " " + startTime + "\n" + endText + " " + endTime;
                toView.setVisibility(View.VISIBLE);
            }
        } else {
            dateStr = LunarFormatter.getDateText(noteRecord.startYear, noteRecord.startMonth, noteRecord.startDay, noteRecord.isSolar == 1, true)
                    + " "
                    + LunarFormatter.getWeekText(noteRecord.startYear, noteRecord.startMonth, noteRecord.startDay, noteRecord.isSolar == 1);
            if (!isAllDay) {
                dateStr += UiUtils.getTimeSuffix(noteRecord.startHour, noteRecord.startMinute);
            }
        }
        dateView.setText(dateStr);
    }

    /**
     * Image paths (media type 1) in their order in the record. Filled by showMediaView and
     * updateMedia; read by the share dialog, which uses the first entry as the share image, and by
     * openImageViewer, which needs the index of the tapped path.
     */
    private ArrayList<String> mediaPaths = new ArrayList<>();

    /**
     * The container shows only for a non-empty media list. Null items are skipped when collecting
     * image paths, but the full list, audio included, goes to the attachment view.
     */
    private void updateMedia() {
        List<MediaItem> mediaArray = noteRecord.recordData.medias;
        boolean needMediaView = mediaArray != null && mediaArray.size() > 0;
        int mVisible = needMediaView ? View.VISIBLE : View.GONE;
        attachmentContainer.setVisibility(mVisible);
        if (needMediaView) {
            mediaPaths.clear();
            for (int i = 0; i < mediaArray.size(); i++) {
                MediaItem mediaItem = mediaArray.get(i);
                if (mediaItem != null && mediaItem.type == 1) {
                    mediaPaths.add(mediaItem.path);
                }
            }
            attachmentView.setAttachments(mediaArray);
        }
    }

    /**
     * The address and then the name are joined with no separator, so "Main St" and "Cafe" become
     * "Main StCafe". People are copied with type 2 and their names joined by commas. The divider
     * shows only when both rows show, and the container when either does.
     */
    private void updatePlaceAndPeople() {
        String place = "";
        if (!TextUtils.isEmpty(noteRecord.recordData.place.address)) {
            place = noteRecord.recordData.place.address;
        }
        if (!TextUtils.isEmpty(noteRecord.recordData.place.name)) {
            place = place + noteRecord.recordData.place.name;
        }
        StringBuffer invite = new StringBuffer("");
        if (noteRecord.recordData.peoples != null && noteRecord.recordData.peoples.size() > 0) {
            int size = noteRecord.recordData.peoples.size();
            peoples.clear();
            for (int i = 0; i < size; i++) {
                Peoples peoplesRc = new Peoples();
                peoplesRc.phone = noteRecord.recordData.peoples.get(i).phone;
                peoplesRc.icon = noteRecord.recordData.peoples.get(i).icon;
                peoplesRc.name = noteRecord.recordData.peoples.get(i).name;
                peoplesRc.type = 2;
                invite.append(peoplesRc.name);
                if (i != size - 1) {
                    invite.append(",");
                }
                peoples.add(peoplesRc);
            }
        }
        boolean placeViewIsVisible = !TextUtils.isEmpty(place);
        addressView.setVisibility(placeViewIsVisible ? View.VISIBLE : View.GONE);
        addressTextView.setText(place);

        String peopleStr = invite.toString();
        boolean peopleViewIsVisible = !TextUtils.isEmpty(peopleStr);
        invitePeopleView.setText(peopleStr);
        peopleContainer.setVisibility(peopleViewIsVisible ? View.VISIBLE : View.GONE);

        divider1.setVisibility((peopleViewIsVisible && placeViewIsVisible) ? View.VISIBLE : View.GONE);
        addressPeopleContainer.setVisibility((peopleViewIsVisible || placeViewIsVisible) ? View.VISIBLE : View.GONE);
    }

    /**
     * Copies a recovery-list bean into noteRecord field by field. A "title" key in the data JSON
     * overrides the bean's title, and malformed data JSON keeps the bean's title. originalTitle is
     * taken after that override, and parseData rebuilds recordData from data.
     */
    private void copyFromBean(EcalendarTableDataBean bean) {
        noteRecord.id = bean.id;
        noteRecord.sid = bean.sid;
        noteRecord.flag = bean.flag;
        noteRecord.syncStatus = bean.syncStatus;
        noteRecord.timestamp = bean.timestamp;
        noteRecord.lineType = bean.lineType;
        noteRecord.title = bean.title;
        try {
            JSONObject object = new JSONObject(bean.data);
            if (object.has("title")) {
                String ss = object.optString("title");
                noteRecord.title = ss;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        noteRecord.note = bean.note;
        noteRecord.catId = bean.catId;
        noteRecord.isRing = bean.isRing;
        noteRecord.isSolar = bean.isSolar;
        noteRecord.startYear = bean.startYear;
        noteRecord.startMonth = bean.startMonth;
        noteRecord.startDay = bean.startDay;
        noteRecord.startHour = bean.startHour;
        noteRecord.startMinute = bean.startMinute;
        noteRecord.endYear = bean.endYear;
        noteRecord.endMonth = bean.endMonth;
        noteRecord.endDay = bean.endDay;
        noteRecord.endHour = bean.endHour;
        noteRecord.endMinute = bean.endMinute;
        noteRecord.advance = bean.advance;
        noteRecord.cycle = bean.cycle;
        noteRecord.cycleWeek = bean.cycleWeek;
        noteRecord.data = bean.data;
        noteRecord.otherData = bean.otherData;
        noteRecord.time = bean.time;
        noteRecord.subCatId = bean.subCatId;
        noteRecord.formatVersion = bean.formatVersion;
        noteRecord.updateTime = bean.updateTime;
        noteRecord.parseData(noteRecord.data);
        noteRecord.originalTitle = noteRecord.title;
        noteRecord.initSyncStatus();
    }

    private int noteId;

    /**
     * Reads the row by fixed column positions, skipping column 10. The cursor is closed on every
     * path. A null or empty result shows the deleted-note toast and closes the screen, leaving
     * noteRecord as it was.
     */
    private void loadRecordById(int id) {
        Cursor cursor = dbManager.queryRecord(id);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                noteRecord.id = cursor.getInt(0);
                noteRecord.sid = cursor.getString(1);
                noteRecord.flag = cursor
                        .getInt(2);
                noteRecord.syncStatus = cursor
                        .getInt(3);
                noteRecord.timestamp = cursor.getLong(4);
                noteRecord.lineType = cursor.getInt(5);
                noteRecord.title = cursor.getString(6);
                noteRecord.note = cursor.getString(7);
                noteRecord.catId = cursor.getInt(8);
                noteRecord.isRing = cursor.getInt(9);
                noteRecord.isSolar = cursor.getInt(11);
                noteRecord.startYear = cursor.getInt(12);
                noteRecord.startMonth = cursor.getInt(13);
                noteRecord.startDay = cursor.getInt(14);
                noteRecord.startHour = cursor.getInt(15);
                noteRecord.startMinute = cursor.getInt(16);
                noteRecord.endYear = cursor.getInt(17);
                noteRecord.endMonth = cursor.getInt(18);
                noteRecord.endDay = cursor.getInt(19);
                noteRecord.endHour = cursor.getInt(20);
                noteRecord.endMinute = cursor.getInt(21);
                noteRecord.advance = cursor.getInt(22);
                noteRecord.cycle = cursor.getInt(23);
                noteRecord.cycleWeek = cursor.getInt(24);
                noteRecord.data = cursor.getString(25);
                noteRecord.otherData = cursor.getString(26);
                noteRecord.time = cursor.getLong(27);
                noteRecord.subCatId = cursor.getInt(28);
                noteRecord.formatVersion = cursor.getInt(29);
                noteRecord.updateTime = cursor.getLong(30);
                noteRecord.parseData(noteRecord.data);
                noteRecord.originalTitle = noteRecord.title;
                noteRecord.initSyncStatus();
            }
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            UiUtils.showToastText(this, getResources().getString(R.string.note_deleted));
            close();

        }
    }

    private RecordPlayerFragment recordPlayerFragment = null;

    /**
     * Computes the next occurrence from today's solar date and its lunar equivalent. For repeating
     * cycles other than 0 and 6, an occurrence due today whose start time has already come is
     * replaced by the one computed from tomorrow: start 09:00 and now 10:15 with daysLeft 0
     * recompute from tomorrow. The target is then set in solar terms and the tick chain started.
     */
    private void startCountdown() {
        Calendar today = Calendar.getInstance();
        int y1 = today.get(Calendar.YEAR);
        int m1 = today.get(Calendar.MONTH) + 1;
        int d1 = today.get(Calendar.DAY_OF_MONTH);

        // 记住小时 跟分钟就行了
        int h1 = today.get(Calendar.HOUR_OF_DAY);
        int mi1 = today.get(Calendar.MINUTE);


        long[] lunarDate = nongLiManager.calGongliToNongli(y1, m1, d1);
        // 得到现在的日期
        computeDates(y1, m1, d1, (int) lunarDate[0], (int) lunarDate[1], (int) lunarDate[2], lunarDate[6] == 1);
        if (noteRecord.cycle != 0 && noteRecord.cycle != 6 ) {
            if( noteRecord.daysLeft == 0){

                if( (noteRecord.startHour < h1) || (noteRecord.startHour == h1 && noteRecord.startMinute <= mi1)){
                    //大于等于开始时间的话则取第二天的数据作为目标数据
                    int[] dateM = UiUtils.getTomorrowDate();
                    lunarDate = nongLiManager.calGongliToNongli(dateM[0], dateM[1], dateM[2]);
                    computeDates(dateM[0], dateM[1], dateM[2], (int) lunarDate[0], (int) lunarDate[1], (int) lunarDate[2], lunarDate[6] == 1);

                }
            }

        }
        if (noteRecord.isSolar == 1) {
            targetCalendar.set(noteRecord.targetYear, noteRecord.targetMonth - 1, noteRecord.targetDay, noteRecord.targetHour, noteRecord.targetMinute, 0);
        } else {
            // Lunar targets are converted back to a solar date so that targetCalendar can be
            // compared with the current time in milliseconds.
            long[] gongliDate = nongLiManager.nongliToGongli(noteRecord.targetYear, noteRecord.targetMonth, noteRecord.targetDay, false);

            targetCalendar.set((int) gongliDate[0], (int) gongliDate[1] - 1, (int) gongliDate[2], noteRecord.targetHour, noteRecord.targetMinute, 0);
        }
        handler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    /**
     * Passes the reference date in the record's own calendar to calcNextDate. Element 0 of the
     * result is days left and elements 1 to 3 the target year, month and day; the hour and minute
     * are copied from the start time. In the lunar branch a target year of 0 is replaced by the
     * reference lunar year.
     */
    private void computeDates(int y1, int m1, int d1, int lunarYear, int lunarMonth, int lunarDate, boolean isLeapYear) {
        if (noteRecord.isSolar == 1) {
            // 公历
            int[] result = DayDiffCalculator.calcNextDate(true, y1, m1, d1, false,
                    noteRecord.startYear,
                    noteRecord.startMonth,
                    noteRecord.startDay,
                    noteRecord.cycle, noteRecord.cycleWeek);
            noteRecord.daysLeft = result[0];
            noteRecord.targetYear = result[1];
            noteRecord.targetMonth = result[2];
            noteRecord.targetDay = result[3];
            noteRecord.targetHour = noteRecord.startHour;
            noteRecord.targetMinute = noteRecord.startMinute;

        } else {
            // 农历
            int[] result = DayDiffCalculator.calcNextDate(false, lunarYear, lunarMonth, lunarDate, isLeapYear,
                    noteRecord.startYear,
                    noteRecord.startMonth,
                    noteRecord.startDay,
                    noteRecord.cycle, noteRecord.cycleWeek);

            noteRecord.daysLeft = result[0];
            noteRecord.targetYear = result[1];
            noteRecord.targetMonth = result[2];
            noteRecord.targetDay = result[3];
            noteRecord.targetHour = noteRecord.startHour;
            noteRecord.targetMinute = noteRecord.startMinute;
            if (noteRecord.targetYear == 0) {
                noteRecord.targetYear = lunarYear;
            }

        }

    }

    /**
     * Splits the remaining milliseconds into the two largest non-zero units. 93,784,000 ms is 1
     * day, 2 hours, 3 minutes and 4 seconds, so the day branch renders "01", day, "02", hour.
     * Under a day it shows hours and minutes, under an hour minutes and seconds, and the short
     * hour unit is appended in every case.
     */
    public void updateCountdown() {
        Calendar today = Calendar.getInstance();
        long count = targetCalendar.getTimeInMillis() - today.getTimeInMillis();

        String countdownString;
        if (!remindOn) {
            countdownString = getString(R.string.noNotice);
        } else if (count < 0) {
            countdownString = alreadyPassedText;
        } else {
            String unit3 = hourShortUnit;
            int day = (int) (count / (24 * 60 * 60 * 1000));
            int hour = (int) (count % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
            int min = (int) (count % (60 * 60 * 1000) / (60 * 1000));
            int second = (int) (count % (60 * 1000) / 1000);
            String unit1;
            String unit2;
            if (day > 0) {
                countdownDayText = UiUtils.formatTwoDigits(day);
                unit1 = dayUnit;
                countdownHourText = UiUtils.formatTwoDigits(hour);
                unit2 = hourUnit;
            } else if (hour > 0) {
                countdownDayText = UiUtils.formatTwoDigits(hour);
                unit1 = hourUnit;
                countdownHourText = UiUtils.formatTwoDigits(min);
                unit2 = minuteUnit;
            } else {
                countdownDayText = UiUtils.formatTwoDigits(min);
                unit1 = minuteUnit;
                countdownHourText = UiUtils.formatTwoDigits(second);
                unit2 = secondUnit;
            }

            countdownString = countdownDayText + unit1 + countdownHourText + unit2 + unit3;
        }
        if (!TextUtils.isEmpty(countdownDayText) || !TextUtils.isEmpty(countdownHourText)) {
            countdownView.setText(countdownString);
        }
    }

    /**
     * Android O and later ask the launcher to pin a shortcut whose id includes the record id, with
     * ShortcutReceiver as the success callback. Older platforms broadcast the legacy install
     * action and show a success toast at once. Both shortcut intents carry the same extras that
     * initData reads, so opening the shortcut reloads the record by id.
     */
    private void createShortcut() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            if (shortcutManager != null && ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {

                Intent shortcutIntent = new Intent(getApplicationContext(), RecordsDetailsActivity.class);
                shortcutIntent.setAction(Intent.ACTION_MAIN);
                shortcutIntent.putExtra("noteId", noteRecord.id);
                shortcutIntent.putExtra("isSysCalendar", isSysCalendar);
                shortcutIntent.putExtra("sub_catid", noteRecord.subCatId);
                shortcutIntent.putExtra("line_type", noteRecord.lineType);

                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(getApplicationContext(),
                        "note_shortcut_" + noteRecord.id)
                        .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.app_ic_notebook))
                        .setShortLabel(getShortcutTitle())
                        .setIntent(shortcutIntent)
                        .build();

                Intent pinnedShortcutCallbackIntent =
                        new Intent(getApplicationContext(), ShortcutReceiver.class);

                PendingIntent successCallback = PendingIntent.getBroadcast(getApplicationContext(), 0,
                        pinnedShortcutCallbackIntent, 0);

                shortcutManager.requestPinShortcut(pinShortcutInfo,
                        successCallback.getIntentSender());
            } else {
                UiUtils.showToastText(getApplicationContext(), getString(R.string.create_short_per));
            }
        } else {
            Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getShortcutTitle());
            Intent shortcutIntent = new Intent(getApplicationContext(), RecordsDetailsActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            shortcutIntent.putExtra("noteId", noteRecord.id);
            shortcutIntent.putExtra("isSysCalendar", isSysCalendar);
            shortcutIntent.putExtra("sub_catid", noteRecord.subCatId);
            shortcutIntent.putExtra("line_type", noteRecord.lineType);
            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

            shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.app_ic_notebook));
            getApplicationContext().sendBroadcast(shortcutintent);

            UiUtils.showToastText(getApplicationContext(), getString(R.string.create_short_success));

        }
    }

    /**
     * Starts from the no-title string. lineType 8 with subCatId 8002 uses the title; other
     * lineType 8 records use the note, then the title. lineType 1 uses OldRecordView's title when
     * one exists; all other kinds use the title.
     */
    private String getShortcutTitle() {
        String shortcutTitle = context.getResources().getString(R.string.no_title);
        if (noteRecord.lineType == 8) {
            if (noteRecord.subCatId == 8002) {
                if (!TextUtils.isEmpty(noteRecord.title)) {
                    shortcutTitle = noteRecord.title;
                }
            } else {
                if (!TextUtils.isEmpty(noteRecord.note)) {
                    shortcutTitle = noteRecord.note;
                } else if (!TextUtils.isEmpty(noteRecord.title)) {
                    shortcutTitle = noteRecord.title;
                }
            }

        } else if (noteRecord.lineType == 1) {
            if (oldRecordView != null && !TextUtils.isEmpty(oldRecordView.getNewTitle())) {
                shortcutTitle = oldRecordView.getNewTitle();
            }
        } else {
            if (!TextUtils.isEmpty(noteRecord.title)) {
                shortcutTitle = noteRecord.title;
            }
        }
        return shortcutTitle;
    }

    /**
     * Only the positive button acts: it deletes the record, logs the click and closes the screen.
     * The null negative listener just dismisses the dialog.
     */
    private void confirmDelete() {
        CommonDialog dialog = new CommonDialog(context);
        dialog.setTitle(R.string.notice);
        dialog.setMessage(getResources().getString(R.string.isDel));
        dialog.setPositiveButtonText(getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteRecord(noteRecord);
                AnalyticsUtils.onEvent(getApplicationContext(), "detail", statTag, "DeleteClick");
                close();
            }
        });
        dialog.setNegativeButtonText(getResources().getString(R.string.btn_cancel), null);
        dialog.show();
    }

    /**
     * Posts an album event for the id first. A record without a sid is removed from the database.
     * One with a sid is kept and marked with flag 7 and syncStatus 0 through updateDeleteState.
     * Either way the reminder is updated with flag 7.
     */
    public void deleteRecord(EcalendarTableDataRecordBean record) {
        Logger.d("Delete ont note, id is [" + record.id + "]");

        org.greenrobot.eventbus.EventBus.getDefault().post(
                new AlbumRecordEvent(2, record.id));
        if (TextUtils.isEmpty(record.sid)) {
            dbManager.deleteRecord(record.id);

        } else {
            record.flag = 7;
            record.syncStatus = 0;
            dbManager.updateDeleteState(record.id, record.flag, record.syncStatus, true);
        }
        ReminderManager.getInstance(getApplicationContext()).updateReminder(record.id, 7, record.lineType, record.subCatId);
    }

    public void updateGroupId(int newGroupId) {
        dbManager.updateCatId(noteRecord.id, newGroupId);
        // Passes the record's current flag to updateReminder, so the reminder stays scheduled.
        ReminderManager.getInstance(getApplicationContext()).updateReminder(noteRecord.id, noteRecord.flag, noteRecord.lineType, noteRecord.subCatId);
        // The note-style view shows its own group name, so it is told to reload it after the
        // category change.
        if (oldRecordView != null) {
            oldRecordView.refreshGroupName();
        }
    }

    /**
     * Results other than RESULT_OK are ignored. The data reload and refresh go through the
     * handler, so they run after this callback returns.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EDIT) {
                handler.sendEmptyMessage(MSG_REFRESH_AFTER_EDIT);
            } else if (requestCode == REQUEST_EDIT_SYSTEM) {
                boolean isDelete = false;
                if (data != null) {
                    isDelete = data.getBooleanExtra("isDelete", false);
                }
                // The editor reports deletion through the isDelete extra. A missing data intent
                // counts as not deleted, which leads to a refresh.
                if (isDelete) {
                    UiUtils.showToastText(this,
                            getResources().getString(
                                    R.string.note_deleted));
                    close();
                } else {
                    handler.sendEmptyMessage(MSG_REFRESH);
                }

            } else if (requestCode == REQUEST_EDIT_NORMAL) {
                handler.sendEmptyMessage(MSG_SYNC_TASK);
            } else if (requestCode == REQUEST_GROUP) {
                // The group picker returns the new category id and label. The id is written to the
                // database before the label is shown.
                int newGroupId = data.getIntExtra("catid", -1);
                data.getStringExtra("image");
                String label_name = data.getStringExtra("labelName");
                updateGroupId(newGroupId);
                groupNameView.setText(label_name);
            }
        }
    }

    /**
     * Copies the event identity from the globally held current event. Without one, the default
     * bean fields are used in the queries. Both queries are asynchronous; their callbacks fill
     * noteRecord and post MSG_REFRESH.
     */
    private void loadSystemCalendarData() {
        taskUtil = new CalendarTaskHelper(this);
        if (CommonStatics.currentSystemEvent != null) {
            systemCalendarEvent.startMillis = CommonStatics.currentSystemEvent.startMillis;
            systemCalendarEvent.eventId = CommonStatics.currentSystemEvent.eventId;
            systemCalendarEvent.endMillis = CommonStatics.currentSystemEvent.endMillis;
            systemCalendarEvent.calendarId = CommonStatics.currentSystemEvent.calendarId;
            systemCalendarEvent.eventUri = CommonStatics.currentSystemEvent.eventUri;
            systemCalendarEvent.accountName = CommonStatics.currentSystemEvent.accountName;
        }
        taskUtil.queryReminders(taskCallback, systemCalendarEvent.eventUri);
        taskUtil.queryEvent(taskCallback, systemCalendarEvent.eventId, systemCalendarEvent.startMillis);
    }

    /**
     * Builds a ringing, solar record with lineType 3 and subCatId 1000 from the held system event.
     * The end is the start when no other end applies. All-day events add the endDay minus startDay
     * difference to the start (10 and 12 add two days); timed events use endMillis. Without a held
     * event the screen closes.
     */
    private void loadLocalCalendarData() {
        Calendar localDate = Calendar.getInstance();
        if (CommonStatics.currentSystemEvent != null) {
            systemCalendarEvent = CommonStatics.currentSystemEvent;
            noteRecord.id = (int) systemCalendarEvent.eventId;
            noteRecord.sid = "";
            noteRecord.flag = 5;
            noteRecord.syncStatus = 1;
            noteRecord.timestamp = 0;
            noteRecord.lineType = 3;
            noteRecord.title = String.valueOf(systemCalendarEvent.title);
            noteRecord.note = !TextUtils.isEmpty(systemCalendarEvent.description) ? systemCalendarEvent.description : "";
            noteRecord.subCatId = 1000;
            noteRecord.isRing = 1;
            noteRecord.ring = "";
            noteRecord.isSolar = 1;
            // 得到开始时间
            localDate.setTimeInMillis(systemCalendarEvent.startMillis);
            noteRecord.startYear = localDate.get(Calendar.YEAR);
            noteRecord.startMonth = localDate.get(Calendar.MONTH) + 1;
            noteRecord.startDay = localDate.get(Calendar.DAY_OF_MONTH);
            noteRecord.startHour = localDate.get(Calendar.HOUR_OF_DAY);
            noteRecord.startMinute = localDate.get(Calendar.MINUTE);
            noteRecord.time = localDate.getTimeInMillis();


            noteRecord.endYear = noteRecord.startYear;
            noteRecord.endMonth = noteRecord.startMonth;
            noteRecord.endDay = noteRecord.startDay;
            noteRecord.endHour = noteRecord.startHour;
            noteRecord.endMinute = noteRecord.startMinute;
            // 得到结束时间
            if (systemCalendarEvent.allDay) {
                int delt = systemCalendarEvent.endDay - systemCalendarEvent.startDay;
                if (delt > 0) {
                    localDate.add(Calendar.DATE, delt);
                }
            } else {
                localDate.clear();
                localDate.setTimeInMillis(systemCalendarEvent.endMillis);
            }
            DataRecordBean dataBean = new DataRecordBean();
            dataBean.end_date = localDate.getTimeInMillis();
            noteRecord.advance = 0;
            noteRecord.cycleWeek = 0;
            noteRecord.recordData = dataBean;
            noteRecord.otherData = "";
            // The repeat rule is applied before data is serialized, so the JSON includes whatever
            // cycle fields applyRepeatRule sets.
            LunarFormatter.applyRepeatRule(systemCalendarEvent.rrule, noteRecord);
            noteRecord.data = noteRecord.buildDataJson();
            handler.sendEmptyMessage(MSG_REFRESH);
        } else {
            close();
        }
    }


    /**
     * Builds the share dialog once and reuses it. With at least one image path the first image is
     * shared; otherwise the type's icon is shared. An index of -1 shows the dialog after the
     * content and menu are prepared; any other value only prepares it.
     */
    private void showShareDialog(int index) {
        if (shareHelper == null) {
            shareHelper = new ShareDialog(this);
        }
        if (mediaPaths.size() <= 0) {
            shareHelper.setShareContent(getShareTitle(), getShareDescription(noteRecord),
                    getShareIcon(), "");
        } else {
            shareHelper.setShareContentWithImage(getShareTitle(), getShareDescription(noteRecord),
                    UiUtils.getImageUrl(context, mediaPaths.get(0), "", true), "");
        }
        shareHelper.setCommonTitle(getShareTitle());

        shareHelper.setDataId(noteRecord.id);
        shareHelper.setDataSid(noteRecord.sid);
        shareHelper.initItems();
        // The mini-program card is enabled only for lineType 8 with subCatId 8001, a logged-in
        // account and a non-blank sid; its path embeds the sid and the user's uid.
        if (noteRecord != null
                && noteRecord.lineType == 8
                && noteRecord.subCatId == 8001
                && AccountManager2.isLoggedIn(this)
                && !StringUtils.isBlank(noteRecord.sid)) {
            shareHelper.enableMiniProgram();
            shareHelper.setMiniProgramImage(R.drawable.img_ugc_share);
            shareHelper.setMiniProgramDesc(getString(R.string.ugc_share_desc, getString(R.string.mine_task_title)));
            shareHelper.setMiniProgramPath("pages/ugcShare/ugcShare?id=" + noteRecord.sid + "&uid=" + SyncManager.getInstance(this).getUid());
        }
        setupShareItems();
        if (index == -1) {
            shareHelper.setStatTag(statTag);
            shareHelper.show();
        }
    }

    /**
     * Menu ids 2, 4 and 5 map to delete, move to group and create shortcut; system events get only
     * 2 and 5.
     */
    private void setupShareItems() {
        int[] items;
        if (isSysCalendar) {
            items = new int[]{2, 5};
        } else {
            items = new int[]{2, 4, 5};
        }
        shareHelper.setMenuItems(items, new ShareMenuMaps.ShareItemListener() {
            @Override
            public void onItemClick(View v, int position) {
                switch (position) {
                    case 2:
                        // A system event is deleted through the calendar helper, and
                        // finishRunnable closes the screen when it completes. Local records first
                        // go through the confirmation dialog.
                        if (isSysCalendar) {
                            taskUtil.deleteEvent(systemCalendarEvent,
                                    finishRunnable);

                            ReminderManager.getInstance(getApplicationContext())
                                    .updateReminder(noteRecord.id, noteRecord.flag, noteRecord.lineType, noteRecord.subCatId);
                        } else {
                            confirmDelete();
                        }
                        break;
                    case 4:
                        Intent intent = new Intent(RecordsDetailsActivity.this,
                                NoteBookGroupActivity.class);
                        intent.putExtra("isAdd",
                                true);
                        startActivityForResult(intent, REQUEST_GROUP);
                        AnalyticsUtils.onEvent(getApplicationContext(),
                                "detail", statTag, "ShortcutClick");
                        break;
                    case 5:
                        createShortcut();
                        AnalyticsUtils.onEvent(getApplicationContext(),
                                "detail", statTag, "ShortcutClick");
                        break;
                    default:
                }
            }
        });


    }

    /**
     * The title is prefixed with the share label and start date for most kinds, for example label
     * + date + weekday + " " + title, with the note used when the title is empty. Notes (lineType
     * 1, or lineType 8 with 8002) share their own title after updateTitle(false) refreshes it in
     * noteRecord. lineType 8 above 8001 keeps the bare label.
     */
    private String getShareTitle() {
        String shareTitle = getString(R.string.records_detail_share_title);
        String dateStrR = LunarFormatter.getDateText(noteRecord.startYear, noteRecord.startMonth, noteRecord.startDay, noteRecord.isSolar == 1, false)
                + LunarFormatter.getWeekText(noteRecord.startYear, noteRecord.startMonth, noteRecord.startDay, noteRecord.isSolar == 1);
        if (noteRecord.lineType == 8) {
            if (noteRecord.subCatId == 8002) {
                noteRecord.updateTitle(false);
                shareTitle = noteRecord.title;
            } else if (noteRecord.subCatId <= 8001) {
                shareTitle = shareTitle + dateStrR + " " + (TextUtils.isEmpty(noteRecord.title)
                        ? noteRecord.note : noteRecord.title);
            }
        } else if (noteRecord.lineType == 1) {
            noteRecord.updateTitle(false);
            shareTitle = noteRecord.title;
        } else {
            shareTitle = shareTitle + dateStrR + " " + (TextUtils.isEmpty(noteRecord.title)
                    ? noteRecord.note : noteRecord.title);
        }
        return shareTitle;
    }

    /**
     * The parameter shadows the field of the same name; the only caller passes noteRecord itself.
     */
    private String getShareDescription(EcalendarTableDataBean noteRecord) {
        if (noteRecord.lineType == 1) {
            return context.getString(R.string.note_share_desc);
        } else if (noteRecord.lineType == 8) {
            if (noteRecord.subCatId == 8002) {
                return context.getString(R.string.note_share_desc);
            } else {
                return context.getString(R.string.share_ugc_desc);
            }
        } else {
            return context.getString(R.string.share_ugc_desc);
        }
    }

    /**
     * Returns 0 for lineType 8 with a subCatId above 8001 other than 8002; every other kind gets
     * the note or calendar icon.
     */
    private int getShareIcon() {

        if (noteRecord.lineType == 8) {
            if (noteRecord.subCatId == 8002) {
                return R.drawable.share_note;
            } else if (noteRecord.subCatId <= 8001) {
                return R.drawable.share_calendar;
            } else {
                return 0;
            }
        } else if (noteRecord.lineType == 1) {
            return R.drawable.share_note;
        }
        return R.drawable.share_calendar;
    }

    /**
     * The first back press closes the full-title overlay if it is open. Otherwise, when not opened
     * from a reminder and no other activity exists, the main screen is launched before closing.
     * The event is consumed on ACTION_DOWN in both cases.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (detailScrollView.getVisibility() == View.VISIBLE) {
                        detailScrollView.setVisibility(View.GONE);
                        return true;
                    } else {
                        if (!comeFromRemind && appManager.getActivityCount() == 0) {
                            Intent goIntent = new Intent(RecordsDetailsActivity.this, ECalendar.class);
                            startActivity(goIntent);
                        }
                        close();
                    }
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onReleaseResources() {
        super.onReleaseResources();
        // The old record view holds playback or loading work that must be stopped when the
        // activity releases its resources.
        if (oldRecordView != null) {
            oldRecordView.prepareDestroy();
        }
    }

    /**
     * Creates the player fragment on first use inside the ll_record_old container, then asks it to
     * play the path. On success the root darkens and playback starts after 100 ms, checking for
     * null because onClose may have cleared the fragment in between. On failure the fragment is
     * removed and cleared, so the next call creates a fresh one.
     */
    private void playRecord2(String path) {
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        if (recordPlayerFragment == null) {
            recordPlayerFragment = new RecordPlayerFragment();
            recordPlayerFragment.setListener(new RecordPlayerFragment.PlayerListener() {
                @Override
                public void onClose() {
                    // 移掉recordPlayerFragment
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.commitAllowingStateLoss();
                    transaction.remove(recordPlayerFragment);
                    recordPlayerFragment = null;
                    oldRecordContainer.setVisibility(View.GONE);
                    setThemeOnly(rootLayout);
                }

                @Override
                public void onDownloading() {
                    // 下载中
                    UiUtils.showToast(context, R.string.downloading_record);
                }

                @Override
                public void onPlayNext(String path) {
                    // Auto-advance to the next clip happens only while the activity is visible.
                    if (isActivityVisible)
                        playRecord2(path);
                }
            });
            oldRecordContainer.setVisibility(View.VISIBLE);
            fragmentManager.beginTransaction().add(R.id.ll_record_old, recordPlayerFragment).commitAllowingStateLoss();
        }
        // 控制播放
        if (recordPlayerFragment.play(path)) {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_4d4d4d));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (recordPlayerFragment != null)
                        recordPlayerFragment.startPlay();
                }
            }, 100);
        } else {
            fragmentManager.beginTransaction().remove(recordPlayerFragment).commitAllowingStateLoss();
            recordPlayerFragment = null;
        }
    }

    /**
     * Type 1 attachments open in the image viewer and type 2 in the audio player; other types and
     * null items do nothing.
     */
    @Override
    public void onAttachmentClick(MediaItem item) {
        if (item == null)
            return;
        switch (item.type) {
            case 1:
                openImageViewer(item.path);
                break;
            case 2:
                playRecord2(item.path);
                break;
        }
    }

    @Override
    public void onAttachmentRemoved(MediaItem item) {

    }

    @Override
    public void onAttachmentsChanged() {

    }

    /**
     * Opens the viewer at the tapped image's position within mediaPaths; a path not found there
     * opens nothing.
     */
    void openImageViewer(String li) {
        if (mediaPaths == null)
            return;
        int index = mediaPaths.indexOf(li);
        if (index == -1)
            return;
        String[] ur = new String[mediaPaths.size()];
        mediaPaths.toArray(ur);
        Intent intent = new Intent(this, ImageViewer.class);
        intent.putExtra("pic_paths", ur);
        intent.putExtra("position", index);
        startActivity(intent);
    }

    /**
     * The name is looked up at once but set through handler message 1000, so the text view is
     * updated on the main thread after the current work finishes.
     */
    private void showGroupLabel(int groupId) {
        String labelName = NoteTitleHelper.getGroupName(this, groupId, noteRecord.lineType == 1);
        handler.obtainMessage(1000, labelName).sendToTarget();
    }

    /**
     * Runs on the main thread. The label changes only when the event's category matches the shown
     * record's catId.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEventMainThread(NoteChangeEvent event) {
        if (noteRecord.catId == event.catId) {
            groupNameView.setText(event.groupName);
        }
    }

}

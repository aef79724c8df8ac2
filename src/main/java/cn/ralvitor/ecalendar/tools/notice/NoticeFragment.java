/*
 * Shows the user's notices as a list split into upcoming and past entries, with a countdown bar
 * for the nearest upcoming entry and a multi-select delete mode. A load runs on NoticeExecutor's
 * executor: queryNotices turns database rows into EcalendarNoticeLightBean objects, and
 * processNotices works out each next occurrence, may add festival entries, then sorts and trims
 * the list. The result is posted as message 2 to NoticeHandler on the main thread. The handler
 * splits it by dayDiff and time of day into upcomingNotices and pastNotices, updates the countdown
 * and feeds NoticeAdapter. Selection state in selectMode and selectedList is shared by the click
 * listeners, the adapter and the hosting UGCDataListActivity.
 */
package cn.ralvitor.ecalendar.tools.notice;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.bus.event.LoginStateEvent;
import cn.ralvitor.ecalendar.common.ActionDialog;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.BaseFragment;
import cn.ralvitor.ecalendar.common.BaseListAdapter;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.DayDiffCalculator;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SpecialNoticeHelper;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ChannelUtils;
import cn.ralvitor.ecalendar.manager.EventDetailOpener;
import cn.ralvitor.ecalendar.manager.ReminderManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.MyListView;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.tools.record.UGCDataListActivity;
import cn.ralvitor.ecalendar.tools.ugc.UGCDataAddActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreateView only hands back the rootView that initView built, so initView has to run before the
 * view is requested or a null view is returned.
 */
public class NoticeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bar that counts down to the first entry of upcomingNotices; updateCountDown sets its title
     * and visibility, and refreshCountDownTime sets its target time.
     */
    private NoticeCountDownView countDownView;
    private Typeface typeface;
    /**
     * The prefix and the year, month and day suffixes are read from string resources once in
     * initView; formatLunarDate and updateCountDown build their text from them.
     */
    private String countDownPrefix;
    private String yearSuffix;
    private String monthSuffix;
    private String daySuffix;
    private LayoutInflater inflater;
    private FragmentActivity activity;
    private RelativeLayout rootView;
    private MyListView listView;
    private NoticeAdapter noticeAdapter;
    /**
     * Created and shown only when NoticeHandler receives message 1.
     */
    ProgressDialog loadingDialog;
    NoticeHandler noticeHandler;
    /**
     * Target instant of the countdown. updateCountDown writes it and refreshCountDownTime passes
     * its milliseconds to countDownView.
     */
    Calendar countDownTime = Calendar.getInstance();
    boolean needRefresh = false;
    ShareDialog shareDialog;
    private TextView pastTitleView;
    /**
     * allNotices holds the latest full result. upcomingNotices and pastNotices are the two halves
     * that NoticeHandler splits it into. The adapter keeps references to these same two list
     * objects, so clearing or removing from them here also changes what the adapter draws.
     */
    private ArrayList<EcalendarNoticeLightBean> allNotices = new ArrayList<>();
    private ArrayList<EcalendarNoticeLightBean> pastNotices = new ArrayList<>();
    private ArrayList<EcalendarNoticeLightBean> upcomingNotices = new ArrayList<>();

    /**
     * Today's solar date and its lunar equivalent. Only loadTodayLunar sets them. They are the
     * reference point that every computeNoticeDate call measures against.
     */
    private boolean todayLeapMonth = false;
    private int todayYear = 0;
    private int todayMonth = 0;
    private int todayDay = 0;
    private int todayLunarYear = 0;
    private int todayLunarMonth = 0;
    private int todayLunarDay = 0;
    /**
     * Re-read from settings on each query and handed to NoticeComparator in processNotices.
     */
    private int sortType = 0;
    CnNongLiManager lunarManager = new CnNongLiManager();
    SpecialNoticeHelper calendarHelper = new SpecialNoticeHelper();
    SettingsManager settings;
    /**
     * Lets only one query run at a time: queryNotices returns at once while it is true, and
     * NoticeHandler clears it after message 2 or 4.
     */
    boolean loading = false;
    /**
     * Counts rows with subCatId up to 999 during a query that merges festivals. processNotices
     * uses the count to trim and then resets it to 0.
     */
    int normalCount = 0;
    boolean lunarEnabled = true;
    private LinearLayout tipLayout;
    private LinearLayout loginLayout;
    private NoticeCallback listener;// 选择模式监听器
    /**
     * Line type and sub category of the last bean deleted in deleteSelected, passed on to
     * ReminderManager after the deletes.
     */
    private int selectedDataType;
    private int selectedSubCatId;
    private boolean selectMode;
    /**
     * Type passed to queryNotices. A value of -2 turns on the festival merge (isUpdate), and -7
     * keeps the countdown bar hidden. The default of -8 is used until arguments or reloadNotices
     * change it.
     */
    private int selectDataType = -8;
    private boolean created = false;
    /**
     * Set when reloadNotices(-4) arrives before onCreate, so that onCreate can replay that reload.
     */
    private boolean pendingRefresh = false;
    /**
     * Holds beans by reference. contains and remove, here and in the adapter, compare them with
     * EcalendarTableDataBean's equality.
     */
    private List<EcalendarTableDataBean> selectedList = new LinkedList<>();

    /**
     * The listener is kept in a plain field rather than in the arguments Bundle, so only the
     * instance built here carries it. The selected type is stored under "currenSelectDataType" and
     * read back in onCreate.
     */
    public static NoticeFragment newInstance(boolean isSelectmode, int catId, NoticeCallback listener) {
        NoticeFragment fragment = new NoticeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSelect", isSelectmode);
        bundle.putInt("currenSelectDataType", catId);
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }

    private void clearNeedRefresh() {
        if (needRefresh) {
            needRefresh = false;
        }
    }

    /**
     * Releases the share dialog each time the fragment pauses, if one was created from the
     * long-press menu.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (shareDialog != null) {
            shareDialog.release();
        }
    }

    /**
     * Hides the login prompt once an account uid exists. It never shows the prompt again here;
     * NoticeHandler and exitSelectMode decide that.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(AccountManager2.getInstance(activity).getUid())) {
            loginLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On becoming visible the countdown target is pushed to the bar again, so the bar shows the
     * current remaining time.
     */
    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        if (visibility) {
            refreshCountDownTime();
        } else {
            clearNeedRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The arguments are read before super.onCreate, so selectDataType already holds the host's
        // type when any later load starts.
        if (getArguments() != null) {
            selectDataType = getArguments().getInt("currenSelectDataType");
        }
        super.onCreate(savedInstanceState);
        created = true;
        // Replays a reloadNotices(-4) that was requested before the fragment was created.
        if (pendingRefresh) {
            pendingRefresh = false;
            reloadNotices(-4);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same rootView is returned each time the view is recreated. It is first detached from
        // any earlier parent, because Android's ViewGroup refuses to add a child that still has a
        // parent.
        if (rootView != null) {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void initView() {
        activity = getActivity();
        settings = SettingsManager.getInstance(activity);
        noticeHandler = new NoticeHandler();
        // Font loaded from the app assets; getView applies it to each row's next-time text.
        typeface = Typeface.createFromAsset(activity.getAssets(), "etouch_cg.ttf");
        // Today's dates have to exist before any query, because processNotices measures every
        // notice against them.
        loadTodayLunar();
        yearSuffix = getResources().getString(R.string.str_year);
        monthSuffix = getResources().getString(R.string.str_month);
        daySuffix = getResources().getString(R.string.str_day);
        inflater = LayoutInflater.from(getActivity());
        rootView = (RelativeLayout) inflater.inflate(R.layout.notice_all_view, null);
        countDownPrefix = getResources().getString(R.string.notice_time) + " ";
        listView = (MyListView) rootView.findViewById(R.id.lv_notice_all_list);
        listView.setFastScrollEnabled(false);
        // A one-pixel, non-selectable header row. Because of it, every click handler below
        // subtracts getHeaderViewsCount() to get the adapter index.
        TextView header = new TextView(getActivity());
        header.setHeight(1);
        listView.addHeaderView(header, null, false);
        // If notices were already loaded, the cached list is sent through the handler again so it
        // is split and shown in the new list view.
        if (allNotices.size() > 0) {
            Message msg = noticeHandler.obtainMessage();
            msg.what = 2;
            msg.obj = allNotices;
            noticeHandler.sendMessage(msg);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int headerCount = listView.getHeaderViewsCount();
                int pos = position - headerCount;
                // View type 1 is the past-section header row at index upcomingNotices.size();
                // clicks on it are ignored.
                if (noticeAdapter.getItemViewType(pos) == 1) {
                    return;
                }
                EcalendarNoticeLightBean mEcalendarNoticeLightBean;
                // Maps an adapter index to a bean. For example, with 3 upcoming notices the header
                // sits at index 3, and index 5 maps to pastNotices.get(5 - 3 - 1), which is
                // pastNotices.get(1).
                if (pos > upcomingNotices.size()) {
                    mEcalendarNoticeLightBean = pastNotices.get(pos - upcomingNotices.size() - 1);
                } else {
                    mEcalendarNoticeLightBean = upcomingNotices.get(pos);
                }
                // In select mode a tap toggles the bean in selectedList and flips the row's
                // checkbox, then updates the host's count text, select-all label, delete colour
                // and select-all box.
                if (selectMode) {
                    boolean isSelected = selectedList.contains(mEcalendarNoticeLightBean);
                    if (isSelected) {
                        selectedList.remove(mEcalendarNoticeLightBean);
                    } else {
                        selectedList.add(mEcalendarNoticeLightBean);
                    }
                    CheckBox deleteView = (CheckBox) view.findViewById(R.id.deleteMarkView);
                    deleteView.setChecked(!isSelected);
                    // The host is cast to UGCDataListActivity, so select mode expects that
                    // activity.
                    UGCDataListActivity mActivity = (UGCDataListActivity) getActivity();
                    if (mActivity != null) {
                        TextView countView = mActivity.getSelectCountView();
                        if (countView != null) {
                            int seleCount = getSelectedList().size();
                            countView.setText(seleCount == 0 ? getResources().getString(R.string.please_select_item) : getResources().getString(R.string.selected_item_count, seleCount));
                        }
                        TextView SelectAllView = mActivity.getSelectAllTextView();
                        if (SelectAllView != null) {
                            // getAdapterCount counts notices without the header row, so the
                            // select-all label switches to "select none" only when every notice is
                            // selected.
                            int allCount = getAdapterCount();
                            if (getSelectedList().size() == allCount) {
                                SelectAllView.setText(R.string.msg_select_none);
                            } else {
                                SelectAllView.setText(R.string.msg_select_all);
                            }
                        }
                        TextView deleteBtn = mActivity.getDeleteTextView();
                        if (deleteBtn != null) {
                            if (getSelectedList().size() != 0) {
                                deleteBtn.setTextColor(getResources().getColor(R.color.color_ff3322));
                            } else {
                                deleteBtn.setTextColor(getResources().getColor(R.color.color_AEAEAE));
                            }
                        }
                        CheckBox checkAll = mActivity.getSelectAllCheckBox();
                        if (checkAll != null) {
                            int allCount = getAdapterCount();
                            checkAll.setChecked(getSelectedList().size() == allCount);
                        }
                    }
                } else {
                    // The next occurrence is copied into the click fields before the detail screen
                    // opens, so the screen shows that occurrence and not the stored start date.
                    mEcalendarNoticeLightBean.clickYear = mEcalendarNoticeLightBean.nextYear;
                    mEcalendarNoticeLightBean.clickMonth = mEcalendarNoticeLightBean.nextMonth;
                    mEcalendarNoticeLightBean.clickDay = mEcalendarNoticeLightBean.nextDay;
                    new EventDetailOpener(activity).open(mEcalendarNoticeLightBean);
                }
            }
        });
        // 列表滑动监听
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling marks the adapter as scrolling. Touch scrolling or coming to rest clears
                // the mark and rebinds the visible rows.
                if (noticeAdapter == null) return;
                if (scrollState == SCROLL_STATE_IDLE) {
                    noticeAdapter.setScrolling(false);
                    noticeAdapter.notifyDataSetChanged();
                } else if (scrollState == SCROLL_STATE_FLING) {
                    noticeAdapter.setScrolling(true);
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    noticeAdapter.setScrolling(false);
                    noticeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Same index mapping as the click handler; a long press on the header returns
                // false so no menu opens.
                int pos = position - listView.getHeaderViewsCount();
                if (noticeAdapter.getItemViewType(pos) == 1) {
                    return false;
                }
                ActionDialog dialog = new ActionDialog(activity);
                final EcalendarNoticeLightBean mEcalendarNoticeLightBean;
                if (pos > upcomingNotices.size()) {
                    mEcalendarNoticeLightBean = pastNotices.get(pos - upcomingNotices.size() - 1);
                } else {
                    mEcalendarNoticeLightBean = upcomingNotices.get(pos);
                }
                // Share and edit are offered only for sub categories above 999.
                if (mEcalendarNoticeLightBean.subCatId > 999) {
                    dialog.setShareAndEditVisible(true, true);
                } else {
                    dialog.setShareAndEditVisible(false, false);
                }
                EcalendarNoticeLightBean selectedBean = mEcalendarNoticeLightBean;
                dialog.setOnActionListener(new ActionDialog.ActionListener() {
                    @Override
                    public void onAction(int type) {
                        switch (type) {
                            // Action 1 shares the notice. Sub categories 1003 and 1004 get one
                            // drawable and all others another; both the content and the text come
                            // from buildShareText.
                            case 1:

                                shareDialog = new ShareDialog(activity);
                                int resId = (mEcalendarNoticeLightBean.subCatId == 1003 || mEcalendarNoticeLightBean.subCatId == 1004) ? R.drawable.share_birthday : R.drawable.share_count_down;
                                shareDialog.setShareContent(buildShareText(mEcalendarNoticeLightBean), getString(R.string
                                        .birthday_share_desc), resId, "");
                                shareDialog.setShareText(buildShareText(mEcalendarNoticeLightBean));
                                shareDialog.setSid(selectedBean.sid);
                                shareDialog.show();
                                dialog.cancel();
                                break;
                            // Action 2 opens UGCDataAddActivity for editing, but only for sub
                            // categories 1003 to 1005; any other value just closes the dialog.
                            case 2:
                                switch (mEcalendarNoticeLightBean.subCatId) {
                                    case 1003:
                                    case 1004:
                                    case 1005:
                                        Intent intent2 = new Intent(activity, UGCDataAddActivity.class);
                                        intent2.putExtra("selectType", 2);
                                        intent2.putExtra("data_id", mEcalendarNoticeLightBean.id);
                                        intent2.putExtra("data_sub_catid", mEcalendarNoticeLightBean.subCatId);
                                        activity.startActivity(intent2);
                                        break;
                                    default:
                                        break;
                                }
                                dialog.cancel();
                                break;
                            // Action 3 enters select mode with the long-pressed row already
                            // checked. It hides the countdown and login prompt so the list has the
                            // screen, then tells the listener and the adapter. Here view is the
                            // pressed row, captured from onItemLongClick.
                            case 3:
                                dialog.cancel();
                                if (countDownView.getVisibility() == View.VISIBLE) {
                                    countDownView.setVisibility(View.GONE);
                                }
                                if (loginLayout.getVisibility() == View.VISIBLE) {
                                    loginLayout.setVisibility(View.GONE);
                                }
                                selectMode = true;
                                selectedList.add(mEcalendarNoticeLightBean);
                                CheckBox deleteView = (CheckBox) view.findViewById(R.id.deleteMarkView);
                                deleteView.setChecked(true);
                                if (listener != null) {
                                    listener.onSelectionChanged();
                                }
                                if (noticeAdapter != null) {
                                    noticeAdapter.setSelectMode(selectMode);
                                }
                                break;
                            // Action 4 opens the detail screen in the same way as a plain tap.
                            case 4:
                                mEcalendarNoticeLightBean.clickYear = mEcalendarNoticeLightBean.nextYear;
                                mEcalendarNoticeLightBean.clickMonth = mEcalendarNoticeLightBean.nextMonth;
                                mEcalendarNoticeLightBean.clickDay = mEcalendarNoticeLightBean.nextDay;
                                new EventDetailOpener(activity).open(mEcalendarNoticeLightBean);
                                dialog.cancel();
                            default:
                                break;
                        }
                    }
                });
                dialog.show();
                return true;
            }
        });
        countDownView = (NoticeCountDownView) rootView.findViewById(R.id.ncd_countdown);
        countDownView.setRootBackground(R.drawable.bg_timebar);
        // refreshCountDownTime hides the bar at once if nothing has been loaded yet.
        refreshCountDownTime();
        tipLayout = (LinearLayout) rootView.findViewById(R.id.img_notice_tip);
        tipLayout.setOnClickListener(this);
        // The theme colour's channels are reused with alpha 128 (about half opaque) for the bottom
        // line and alpha 26 (about a tenth) for the login bar background.
        int red = Color.red(AppConstants.themeColor);
        int blue = Color.blue(AppConstants.themeColor);
        int green = Color.green(AppConstants.themeColor);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.ll_login);
        LinearLayout rl_login = (LinearLayout) rootView.findViewById(R.id.rl_login);
        ImageView iv_bottom_line = (ImageView) rootView.findViewById(R.id.iv_bottom_line);
        TextView tv_login = (TextView) rootView.findViewById(R.id.tv_login);
        iv_bottom_line.setBackgroundColor(Color.argb(128, red, green, blue));
        rl_login.setBackgroundColor(Color.argb(26, red, green, blue));
        // Widens the touch area of the small login text by 25 around it.
        UiUtils.expandTouchArea(tv_login, 25);
        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(new Intent(getActivity(), LoginTransActivity.class));
            }
        });
        // Hands the list view to the host once it is fully wired.
        if (listener != null) {
            listener.onListReady(listView);
        }
    }
    /**
     * Callbacks to the host: a selection was started, the list view is ready, or a batch delete
     * has finished.
     */
    public interface NoticeCallback {
        void onSelectionChanged();

        void onListReady(ListView listView);

        void onDeleteFinished();
    }

    /**
     * Returns the live list. Callers change it directly, and the adapter reads it to tick the
     * checkboxes.
     */
    public List<EcalendarTableDataBean> getSelectedList() {
        if (selectedList == null) {
            selectedList = new ArrayList<>();
        }
        return selectedList;
    }

    /**
     * Empties the selection and rebinds rows so every checkbox clears. It needs a non-null
     * noticeAdapter.
     */
    public void clearSelection() {
        selectedList = getSelectedList();
        selectedList.clear();
        noticeAdapter.notifyDataSetChanged();
    }
    /**
     * Acts as select-all. selectedList is replaced by a new list that holds every upcoming and
     * past bean, so the contains checks in getView tick each row.
     */
    public void refreshSelection() {
        selectedList = getSelectedList();
        selectedList.clear();
        selectedList = noticeAdapter.getAllNotices();
        noticeAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves select mode and clears the selection. The countdown comes back only if it was hidden,
     * the type is not -7 and some upcoming notice exists. The login prompt is hidden when there
     * are no notices at all or the user has a uid, and shown otherwise.
     */
    public void exitSelectMode() {
        selectMode = false;
        selectedList.clear();
        if (selectDataType != -7 && upcomingNotices != null && !upcomingNotices.isEmpty() && countDownView.getVisibility() == View.GONE) {
            countDownView.setVisibility(View.VISIBLE);
        }
        noticeAdapter.notifyDataSetChanged();
        if (pastNotices.size() <= 0 && upcomingNotices.size() <= 0
                || !TextUtils.isEmpty(AccountManager2.getInstance(activity).getUid())) {
            loginLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.VISIBLE);
        }
    }
    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Does nothing with an empty selection or a missing host. Otherwise it asks for confirmation,
     * showing the number of selected items.
     */
    public void deleteSelected() {
        if (getSelectedList().size() == 0) {
            return;
        }
        final UGCDataListActivity activity = (UGCDataListActivity) getActivity();
        if (activity == null) return;
        CommonDialog commonDialog = new CommonDialog(activity);
        final CommonDialog dialog = commonDialog;
        commonDialog.setMessage(getString(R.string.isDel_num, String.valueOf(getSelectedList().size()))).setTitle(R.string.wenxintishi);
        commonDialog.setNegativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).setPositiveButton(R.string.btn_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After confirmation each selected bean is deleted from the database and removed
                // from the adapter's lists. Those lists are the fragment's own upcomingNotices and
                // pastNotices objects, so both views of the data shrink together.
                dialog.dismiss();
                activity.startDelete();
                for (EcalendarTableDataBean bean : getSelectedList()) {
                    // Overwritten on every pass, so only the last bean's type and sub category
                    // reach ReminderManager below.
                    selectedDataType = bean.lineType;
                    selectedSubCatId = bean.subCatId;
                    deleteNotice(bean);
                    noticeAdapter.removeItem(bean);
                }
                // Refreshes the UI after the deletes, but only while the fragment is still added.
                // The order matters: rows and countdown are redrawn first, reminders are notified,
                // and then select mode exits, which empties selectedList.
                activity.runOnUiThread(() -> {
                    if (!isAdded()) return;
                    noticeAdapter.notifyDataSetChanged();
                    updateCountDown();
                    refreshCountDownTime();
                    ReminderManager.getInstance(NoticeFragment.this.activity).notifyDataChanged(-1, 7, selectedDataType, selectedSubCatId, false, NoticeFragment.class.getName());
                    exitSelectMode();
                    if (listener != null) {
                        listener.onDeleteFinished();
                    }
                    if (pastNotices.size() <= 0 && upcomingNotices.size() <= 0
                            || !TextUtils.isEmpty(AccountManager2.getInstance(NoticeFragment.this.activity).getUid())) {
                        loginLayout.setVisibility(View.GONE);
                    } else {
                        loginLayout.setVisibility(View.VISIBLE);
                    }
                });
            }
        }).show();
    }

    @Override
    public void loadNoticesAsync() {
        NoticeExecutor.ensureExecutor();
        NoticeExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                queryNotices(activity, selectDataType, selectDataType == -2);
            }
        });
    }

    @Override
    public void onDataChanged(CalendarEvent2 event) {
        switch (event.type) {
            case 0:
                if (event.status == 2) {
                    loadNoticesAsync();
                }
                break;
            case 1:
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
                loadNoticesAsync();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean shouldRefresh(CalendarEvent2 event) {
        if (event.type == 0) {
            if (fragmentVisible) {
                return event.source != 7;
            } else {
                return event.status == 2;
            }
        }
        return event.type == 1 ||
               event.type == 3 ||
               event.type == 8 ||
               event.type == 9 ||
               event.type == 5 ||
               event.type == 6;
    }

    /**
     * A row without a sid is deleted outright. A row with a sid is kept and updated through
     * updateFlag with the values 7 and 0.
     */
    private void deleteNotice(EcalendarTableDataBean bean) {
        CalendarDbManager dbManager = CalendarDbManager.getInstance(activity);
        if (TextUtils.isEmpty(bean.sid)) {
            dbManager.deleteById(bean.id);
        } else {
            dbManager.updateFlag(bean.id, 7, 0);
        }
    }

    /**
     * Once created, the fragment stores the type and queries at once. Before onCreate only type -4
     * is remembered for replay; other types are dropped.
     */
    public void reloadNotices(int dataType) {
        if (created) {
            selectDataType = dataType;
            NoticeExecutor.ensureExecutor();
            NoticeExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    queryNotices(activity, dataType, selectDataType == -2);
                }
            });
        } else {
            if (dataType == -4) {
                pendingRefresh = true;
                selectDataType = -4;
            }
        }
    }
    /**
     * Built in initView on the main thread, so its default constructor binds it to the main looper
     * and all list and view changes happen there.
     */
    class NoticeHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the activity has started finishing are dropped, so no
            // dialog or view is touched on a closing screen.
            if (activity.isFinishing()) {
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    loadingDialog = new ProgressDialog(activity);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setMessage(getResources().getString(R.string.loading));
                    loadingDialog.show();
                    break;
                // Message 2 carries a freshly processed list. It replaces allNotices and rebuilds
                // the two halves.
                case 2:
                    ArrayList<EcalendarNoticeLightBean> tempList = (ArrayList<EcalendarNoticeLightBean>) msg.obj;
                    allNotices.clear();
                    allNotices = tempList;
                    upcomingNotices.clear();
                    pastNotices.clear();
                    Date today = new Date();
                    int hour = today.getHours();
                    int minute = today.getMinutes();
                    // A positive dayDiff is upcoming and a negative one is past. On the same day,
                    // a time that has passed goes to past unless subCatId is 1003, which stays
                    // upcoming all day. For example, at 14:30 a notice set for 14:30 counts as
                    // passed (the check is <=), while one set for 14:31 stays upcoming.
                    for (int i = 0; i < allNotices.size(); i++) {
                        if (allNotices.get(i).dayDiff > 0) {
                            upcomingNotices.add(allNotices.get(i));
                        } else if (allNotices.get(i).dayDiff == 0) {
                            if (allNotices.get(i).nextHour < hour || (allNotices.get(i).nextHour == hour && allNotices.get(i).nextMinute <= minute)) {
                                if (allNotices.get(i).subCatId == 1003) {
                                    upcomingNotices.add(allNotices.get(i));
                                } else {
                                    pastNotices.add(allNotices.get(i));
                                }
                            } else {
                                upcomingNotices.add(allNotices.get(i));
                            }
                        } else {
                            pastNotices.add(allNotices.get(i));
                        }
                    }
                    // The countdown is updated only after the split, since it reads the first
                    // upcoming notice.
                    updateCountDown();
                    refreshCountDownTime();
                    // The first result creates the adapter and attaches it; later results only
                    // swap the list references and rebind.
                    if (noticeAdapter == null) {
                        noticeAdapter = new NoticeAdapter();
                        noticeAdapter.setData(upcomingNotices, pastNotices);
                        listView.setAdapter(noticeAdapter);
                    } else {
                        noticeAdapter.setData(upcomingNotices, pastNotices);
                        noticeAdapter.notifyDataSetChanged();
                    }
                    loading = false;
                    // The login prompt shows only when notices exist and no uid is set.
                    if (pastNotices.size() <= 0 && upcomingNotices.size() <= 0
                            || !TextUtils.isEmpty(AccountManager2.getInstance(activity).getUid())) {
                        loginLayout.setVisibility(View.GONE);
                    } else {
                        loginLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Message 4 redraws without new data and is handled outside the switch. It still
            // creates and attaches an adapter if none exists yet.
            if (msg.what == 4) {
                updateCountDown();
                if (noticeAdapter == null) {
                    noticeAdapter = new NoticeAdapter();
                    listView.setAdapter(noticeAdapter);
                } else {
                    noticeAdapter.notifyDataSetChanged();
                }
                loading = false;
            }
        }
    }
    /**
     * Date's old getters return the year minus 1900 and a 0-based month, hence the +1900 and +1.
     * From the lunar result, indexes 0 to 2 give the lunar year, month and day, and index 6 equal
     * to 1 marks a leap month.
     */
    private void loadTodayLunar() {
        Date today = new Date();
        todayYear = today.getYear() + 1900;
        todayMonth = today.getMonth() + 1;
        todayDay = today.getDate();
        long[] nl = lunarManager.calGongliToNongli(todayYear, todayMonth, todayDay);
        todayLunarYear = (int)nl[0];
        todayLunarMonth = (int)nl[1];
        todayLunarDay = (int)nl[2];
        todayLeapMonth = nl[6] == 1;
    }

    /**
     * Runs on the executor thread. A call made while another load is running returns without
     * querying, so that request is lost. The columns are read by fixed position, so their order
     * must match what queryNoticeData returns.
     */
    public void queryNotices(Context context, int type, boolean isUpdate) {
        ArrayList<EcalendarNoticeLightBean> noticeList = new ArrayList<EcalendarNoticeLightBean>();
        if (loading) {
            return;
        }
        loading = true;
        sortType = SettingsManager.getInstance(getActivity()).getNoticeSortType();
        lunarEnabled = settings.isSystemFestivalRemindOn();
        boolean holidayEnabled = settings.isHolidayEnabled();
        CalendarDbManager dbManager = CalendarDbManager.getInstance((context));
        Cursor cursor = dbManager.queryNoticeData(type);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                EcalendarNoticeLightBean mEcalendarNoticeLightBean = new EcalendarNoticeLightBean();
                mEcalendarNoticeLightBean.lineType = 2;
                mEcalendarNoticeLightBean.id = cursor.getInt(0);
                mEcalendarNoticeLightBean.sid = cursor.getString(1);
                mEcalendarNoticeLightBean.title = cursor.getString(2);
                mEcalendarNoticeLightBean.note = cursor.getString(3);

                mEcalendarNoticeLightBean.flag = cursor.getInt(4);
                mEcalendarNoticeLightBean.isSolar = cursor.getInt(6);
                mEcalendarNoticeLightBean.year = cursor.getInt(7);
                mEcalendarNoticeLightBean.month = cursor.getInt(8);
                mEcalendarNoticeLightBean.day = cursor.getInt(9);
                mEcalendarNoticeLightBean.hour = cursor.getInt(10);
                mEcalendarNoticeLightBean.minute = cursor.getInt(11);
                mEcalendarNoticeLightBean.endYear = cursor.getInt(12);
                mEcalendarNoticeLightBean.endMonth = cursor.getInt(13);
                mEcalendarNoticeLightBean.endDay = cursor.getInt(14);
                mEcalendarNoticeLightBean.endHour = cursor.getInt(15);
                mEcalendarNoticeLightBean.endMinute = cursor.getInt(16);
                mEcalendarNoticeLightBean.cycle = cursor.getInt(17);
                mEcalendarNoticeLightBean.cycleWeek = cursor.getInt(18);
                mEcalendarNoticeLightBean.icon = cursor.getString(20);

                mEcalendarNoticeLightBean.subCatId = cursor.getInt(21);
                mEcalendarNoticeLightBean.formatVersion = cursor.getInt(22);
                mEcalendarNoticeLightBean.updateTime = cursor.getLong(23);

                // Lunar months have at most 30 days, so a stored lunar day above 30 is capped at
                // 30.
                if (mEcalendarNoticeLightBean.isSolar == 0) {
                    if (mEcalendarNoticeLightBean.day > 30) {
                        mEcalendarNoticeLightBean.day = 30;
                    }
                }

                mEcalendarNoticeLightBean.data = cursor.getString(19);
                // For sub category 1003 a missing month or day (0) is set to today's. The icon is
                // taken from data.peoples.icon; if that JSON fails to parse, the icon from column
                // 20 stays.
                if (mEcalendarNoticeLightBean.subCatId == 1003) {
                    if (mEcalendarNoticeLightBean.month == 0) {
                        mEcalendarNoticeLightBean.month = todayMonth;
                    }
                    if (mEcalendarNoticeLightBean.day == 0) {
                        mEcalendarNoticeLightBean.day = todayDay;
                    }
                    try {
                        JSONObject obj = new JSONObject(mEcalendarNoticeLightBean.data);
                        JSONObject objPeople = obj.getJSONObject("peoples");
                        mEcalendarNoticeLightBean.icon = objPeople.getString("icon");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Ringing is read here and may be switched off below by the settings.
                mEcalendarNoticeLightBean.isRing = cursor.getInt(5);
                // Titles longer than 12 characters are cut. For 1003 and 1004 the cut keeps 8
                // characters, and for others 12, each followed by "...". For example, a
                // 15-character title becomes its first 12 characters plus "...".
                if (mEcalendarNoticeLightBean.title.length() > 12) {
                    if (mEcalendarNoticeLightBean.subCatId == 1003 || mEcalendarNoticeLightBean.subCatId == 1004) {
                        mEcalendarNoticeLightBean.title = mEcalendarNoticeLightBean.title.substring(0, 8) + "...";
                    } else {
                        mEcalendarNoticeLightBean.title = mEcalendarNoticeLightBean.title.substring(0, 12) + "...";
                    }
                }
                // Ringing is turned off for 998 and 999 when system festival reminders are off,
                // and for every other sub category except 5001 when holidays are disabled.
                if (mEcalendarNoticeLightBean.subCatId == 998 || mEcalendarNoticeLightBean.subCatId == 999) {
                    if (!lunarEnabled) {
                        mEcalendarNoticeLightBean.isRing = 0;
                    }
                } else {
                    if (!holidayEnabled && mEcalendarNoticeLightBean.subCatId != 5001) {
                        mEcalendarNoticeLightBean.isRing = 0;
                    }
                }
                // Counted only on a festival-merging load; processNotices limits these entries to
                // four.
                if (isUpdate && mEcalendarNoticeLightBean.subCatId <= 999) {
                    normalCount++;
                }
                // The leap-month flag comes from the data JSON and defaults to false when the key
                // is missing or the JSON is malformed.
                if (!StringUtils.isEmpty(mEcalendarNoticeLightBean.data)) {
                    try {
                        JSONObject jsonObject = new JSONObject(mEcalendarNoticeLightBean.data);
                        mEcalendarNoticeLightBean.isLeapMonth = jsonObject.optInt("isLeapMonth", 0) == 1;
                    } catch (JSONException e) {
                    }
                }
                noticeList.add(mEcalendarNoticeLightBean);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        noticeList.trimToSize();
        // processNotices changes the list in place: it fills dates, adds entries, sorts and may
        // remove some. The same object is then posted to the handler.
        processNotices(noticeList, isUpdate);
        noticeHandler.obtainMessage(2, noticeList).sendToTarget();
    }
    /**
     * If any date calculation throws, the method returns early. The list is then posted without
     * the festival merge, sorting or year headers.
     */
    private void processNotices(ArrayList<EcalendarNoticeLightBean> noticeList, boolean isUpdate) {
        Date today = new Date();
        int hour = today.getHours();
        int minute = today.getMinutes();
        try {
            for (int i = 0; i < noticeList.size(); i++) {
                computeNoticeDate(noticeList.get(i), todayYear, todayMonth, todayDay, todayLunarYear, todayLunarMonth, todayLunarDay, todayLeapMonth, false);
            }
        } catch (Exception e) {
            return;
        }
        List<EcalendarNoticeLightBean> mChannelTableDataBeans;
        EcalendarNoticeLightBean tempBean;
        if (isUpdate) {
            // add the festivals of the remaining months of this year
            for (int k = todayMonth; k < 13; k++) {
                // Festival beans get a type name, a date text built from their own stored date,
                // and next-occurrence fields, in the same way as database rows. Then all of the
                // month's festivals are appended.
                mChannelTableDataBeans = ChannelUtils.getFestivalNotices(activity, todayYear, k);
                if (mChannelTableDataBeans != null) {
                    int length = mChannelTableDataBeans.size();
                    for (int i = 0; i < length; i++) {
                        tempBean = mChannelTableDataBeans.get(i);
                        tempBean.typeName = UiUtils.getSubCatName(activity, tempBean.subCatId);
                        tempBean.dateText = formatLunarDate(tempBean.isSolar == 1, tempBean.year, tempBean.month, tempBean.day, tempBean.isLeapMonth);
                        computeNoticeDate(tempBean, todayYear, todayMonth, todayDay, todayLunarYear, todayLunarMonth, todayLunarDay, todayLeapMonth, false);
                    }
                    noticeList.addAll(mChannelTableDataBeans);
                }
            }
        }
        // notices whose time today has already passed are moved to their next occurrence from tomorrow on
        for (EcalendarNoticeLightBean noticeLightBean : noticeList) {
            // Sub categories 1003 and 1004 keep today's occurrence even after its time has passed.
            if (noticeLightBean.subCatId == 1003
                || noticeLightBean.subCatId == 1004) {
                continue;
            }
            if (noticeLightBean.dayDiff == 0) {
                // A notice that is still ahead today stays as it is. This test is the same as
                // "nextHour > hour, or the same hour with nextMinute > minute".
                if (noticeLightBean.nextHour >= hour
                        && (noticeLightBean.nextHour != hour
                        || noticeLightBean.nextMinute > minute)) {
                    continue;
                }
                // A passed occurrence today is computed again from tomorrow. reCaculate then adds
                // one to dayDiff so it counts from today again. For example, 6 days from tomorrow
                // becomes dayDiff 7, and a one-time notice (cycle 0) is marked expired.
                int[] tomorrowDate = getTomorrowDate();
                long[] lunarData = lunarManager.calGongliToNongli(tomorrowDate[0], tomorrowDate[1], tomorrowDate[2]);
                computeNoticeDate(noticeLightBean, tomorrowDate[0], tomorrowDate[1], tomorrowDate[2], (int)lunarData[0], (int)lunarData[1], (int)lunarData[2], lunarData[6] == 1, true);
            }
        }
        // The sort comes before the year pass below, because sameYearAsPrevious compares each
        // entry with the one before it in the final order.
        Collections.sort(noticeList, new NoticeComparator(sortType));
        int year = -1;
        for (EcalendarNoticeLightBean light : noticeList) {
            // Every entry gets a solar date for display; lunar occurrences are converted with
            // nongliToGongli.
            if (light.isSolar == 1) {
                light.solarYear = light.nextYear;
                light.solarMonth = light.nextMonth;
                light.solarDay = light.nextDay;
            } else {
                long[] calGongliToNongli = lunarManager.nongliToGongli(light.nextYear, light.nextMonth, light.nextDay, light.nextIsLeapMonth);
                light.solarYear = (int)calGongliToNongli[0];
                light.solarMonth = (int)calGongliToNongli[1];
                light.solarDay = (int)calGongliToNongli[2];
            }
            // An entry shows a year header only when its solar year differs from the entry before
            // it. For example, solar years A, A, B give false, true, false.
            light.sameYearAsPrevious = light.solarYear == year;
            year = light.solarYear;
        }
        if (isUpdate) {
            // keep at most four entries with a sub category up to 999
            if (normalCount > 4) {
                normalCount = 0;
                for (int j = 0; j < noticeList.size(); j++) {
                    if (noticeList.get(j).subCatId <= 999) {
                        if (normalCount < 4) {
                            normalCount++;
                        } else {
                            noticeList.remove(j);
                            j--;
                        }
                    }
                }
            }
            // Reset so the next load counts from zero.
            normalCount = 0;
        }
    }
    /**
     * Calendar months are 0-based, so 1 is added to give the 1-based month that the rest of the
     * code uses.
     */
    public static int[] getTomorrowDate() {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.add(Calendar.DATE, 1);
        return new int[]{mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Counts notices only, without the past header row; returns 0 before the first load.
     */
    public int getAdapterCount() {
        if (noticeAdapter != null) {
            return noticeAdapter.getNoticeCount();
        }
        return 0;
    }

    /**
     * Fills dayDiff and the next date and time. Solar dates are measured from the given solar day,
     * and lunar dates from the given lunar day. It also sets typeName and dateText. With
     * reCaculate, the caller has passed tomorrow's date, so dayDiff is shifted back by one day.
     */
    private void computeNoticeDate(EcalendarNoticeLightBean light, int mG_year, int mG_month, int mG_day, int l_year, int l_month, int l_day, boolean isLeapMonth, boolean reCaculate) {
        int times = -1;
        if (light.isSolar == 1) {
            int[] mResultG = DayDiffCalculator.calculate(true, mG_year, mG_month, mG_day, false, light.year, light.month, light.day, light.cycle, light.cycleWeek);
            // A solar notice with cycle 6 that is due today picks its time from getRemindTimes. If
            // no time is left today (marker -1), it moves to tomorrow at the first listed time.
            // The value is minutes since midnight, so 870 gives 14:30.
            if (light.cycle == 6 && mResultG[0] == 0) {
                int[] shortTimes = getRemindTimes(light);
                if (shortTimes[0] == times) {
                    int[] tomorrowDate = getTomorrowDate();
                    light.dayDiff = 1;
                    light.nextYear = tomorrowDate[0];
                    light.nextMonth = tomorrowDate[1];
                    light.nextDay = tomorrowDate[2];
                    light.nextHour = shortTimes[1] / 60;
                    light.nextMinute = shortTimes[1] % 60;
                } else {
                    light.dayDiff = 0;
                    light.nextYear = mG_year;
                    light.nextMonth = mG_month;
                    light.nextDay = mG_day;
                    light.nextHour = shortTimes[1] / 60;
                    light.nextMinute = shortTimes[1] % 60;
                }
            } else {
                light.dayDiff = mResultG[0];
                light.nextYear = mResultG[1];
                light.nextMonth = mResultG[2];
                light.nextDay = mResultG[3];
                light.nextHour = light.hour;
                light.nextMinute = light.minute;
            }
        } else {
            int[] mResultL;
            // When both the notice and today fall in a leap month and subCatId is 1005, today is
            // passed as non-leap.
            if (light.isLeapMonth && isLeapMonth && light.subCatId == 1005) {
                mResultL = DayDiffCalculator.calculate(false, l_year, l_month, l_day, false, light.year, light.month, light.day, light.cycle, light.cycleWeek);
            } else {
                mResultL = DayDiffCalculator.calculate(false, l_year, l_month, l_day, isLeapMonth, light.year, light.month, light.day, light.cycle, light.cycleWeek);
            }
            light.dayDiff = mResultL[0];
            light.nextYear = mResultL[1];
            light.nextMonth = mResultL[2];
            light.nextDay = mResultL[3];
            light.nextHour = light.hour;
            light.nextMinute = light.minute;
            light.nextIsLeapMonth = mResultL[4] == 1;
            // A calculated year of 0 falls back to the current lunar year.
            if (light.nextYear == 0) {
                light.nextYear = l_year;
            }
        }
        light.typeName = UiUtils.getSubCatName(activity, light.subCatId);
        // Sub categories 5017 and 5018 take their date text from calendarHelper using the data
        // field. The others format the next date, but use the stored leap flag rather than
        // nextIsLeapMonth.
        switch (light.subCatId) {
            case 5017:
            case 5018:
                light.dateText = calendarHelper.getDateText(light.data);
                break;
            default:
                light.dateText = formatLunarDate(light.isSolar == 1, light.nextYear, light.nextMonth, light.nextDay, light.isLeapMonth);
                break;
        }
        if (reCaculate) {
            light.isExpired = light.cycle == 0;
            light.dayDiff++;
        }
    }
    /**
     * Reads data.times as comma-separated minutes since midnight. It returns [0, t] for the first
     * t later than now. If none is later it returns [-1, first entry], and if the JSON fails
     * before the split it returns [0, 0]. For example, with "480,1200", at minute 600 the result
     * is [0, 1200], and at 1300 it is [-1, 480].
     */
    private int[] getRemindTimes(EcalendarNoticeLightBean light) {
        Date mToday = Calendar.getInstance().getTime();
        int times[] = new int[2];
        times[0] = 0;
        times[1] = 0;
        int todayMinutes = mToday.getHours() * 60 + mToday.getMinutes();
        String[] timesArr = null;
        try {
            JSONObject mJson = new JSONObject(light.data);
            timesArr = mJson.getString("times").split(",");
            int length = timesArr.length;
            for (int i = 0; i < length; i++) {
                int minute = Integer.parseInt(timesArr[i]);
                if (minute > todayMinutes) {
                    times[1] = minute;
                    return times;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (timesArr != null) {
            times[0] = -1;
            times[1] = Integer.parseInt(timesArr[0]);
        }
        return times;
    }

    /**
     * Row layout: upcoming rows use indexes 0 to n-1. When past notices exist, a header row sits
     * at n and past rows start at n+1.
     */
    class NoticeAdapter extends BaseListAdapter {
        private ArrayList<EcalendarNoticeLightBean> upcomingList = new ArrayList<>();
        public ArrayList<EcalendarNoticeLightBean> pastList = new ArrayList<>();
        ViewHolder holder;

        /**
         * Stores the given list references without copying, so later changes to the fragment's
         * lists show up here.
         */
        public void setData(ArrayList<EcalendarNoticeLightBean> upcomingList, ArrayList<EcalendarNoticeLightBean> pastList) {
            this.upcomingList = upcomingList;
            this.pastList = pastList;
        }

        /**
         * Writes the fragment's selectMode and redraws so the checkboxes appear or disappear.
         */
        public void setSelectMode(boolean selectMode) {
            NoticeFragment.this.selectMode = selectMode;
            notifyDataSetChanged();
        }

        /**
         * Removes the bean from whichever list holds it, checking upcoming first. A failed cast or
         * removal is only logged.
         */
        public void removeItem(EcalendarTableDataBean bean) {
            if (bean == null) {
                return;
            }
            try {
                EcalendarNoticeLightBean tempBean = (EcalendarNoticeLightBean) bean;
                if (upcomingList != null && !upcomingList.isEmpty() && upcomingList.contains(tempBean)) {
                    upcomingList.remove(tempBean);
                } else if (pastList != null && !pastList.isEmpty() && pastList.contains(tempBean)) {
                    pastList.remove(tempBean);
                }
            } catch (Exception e) {
                Logger.error(e.getMessage());
            }
        }

        @Override
        public void notifyDataSetChanged() {
            int year = -1;
            for (EcalendarNoticeLightBean mEcalendarNoticeLightBean : upcomingList) {
                mEcalendarNoticeLightBean.sameYearAsPrevious = mEcalendarNoticeLightBean.solarYear == year;
                year = mEcalendarNoticeLightBean.solarYear;
            }
            for (EcalendarNoticeLightBean mEcalendarNoticeLightBean : pastList) {
                mEcalendarNoticeLightBean.sameYearAsPrevious = mEcalendarNoticeLightBean.solarYear == year;
                year = mEcalendarNoticeLightBean.solarYear;
            }
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // The header row is counted only when past notices exist. For example, 3 upcoming and
            // 2 past give 6 rows.
            return pastList.size() == 0 ? upcomingList.size() : upcomingList.size() + pastList.size() + 1;
        }

        public int getNoticeCount() {
            if (pastList != null && !pastList.isEmpty()) {
                return upcomingList.size() + pastList.size();
            }
            return upcomingList.size();
        }

        /**
         * Returns a new list holding every bean, upcoming first; refreshSelection uses it as the
         * full selection.
         */
        public List<EcalendarTableDataBean> getAllNotices() {
            List<EcalendarTableDataBean> list = new ArrayList<>();
            if (upcomingList != null && !upcomingList.isEmpty()) {
                list.addAll(upcomingList);
            }
            if (pastList != null && !pastList.isEmpty()) {
                list.addAll(pastList);
            }
            return list;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The index equal to the upcoming count is the header. When there are no past notices
            // that index is beyond getCount, so it never appears.
            if (position == upcomingList.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            int upLen = upcomingList.size();
            if (position == upLen) {
                // Header views carry no tag. A tagged item view offered for reuse is replaced, and
                // pastTitleView follows the header most recently inflated.
                if (view == null || view.getTag() != null) {
                    view = inflater.inflate(R.layout.adapter_notice_list_past, null);
                    pastTitleView = (TextView) view.findViewById(R.id.tv_title);
                }
                pastTitleView.setTextColor(AppConstants.themeTextColor);
                pastTitleView.setText("已过期提醒");
                return view;
            }
            // Item views are inflated once and keep their ViewHolder as the tag; reused views take
            // it back from the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_festival_item, null);
                holder = new ViewHolder();
                holder = new ViewHolder();
                holder.headLayout = (LinearLayout) view.findViewById(R.id.ll_head);
                holder.yearText = (TextView) view.findViewById(R.id.tv_head_year);
                holder.dateText = (TextView) view.findViewById(R.id.tv_date);
                holder.monthText = (TextView) view.findViewById(R.id.tv_month);
                holder.nameText = (TextView) view.findViewById(R.id.tv_name);
                holder.flagText = (TextView) view.findViewById(R.id.tv_flag);
                holder.nextTimeText = (TextView) view.findViewById(R.id.tv_next_time);
                holder.nextTimeText.setTypeface(typeface);
                holder.detailText = (TextView) view.findViewById(R.id.tv_detail_date);
                holder.lineView = (ImageView) view.findViewById(R.id.image_line);
                holder.checkBox = (CheckBox) view.findViewById(R.id.deleteMarkView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            EcalendarNoticeLightBean light;
            if (position > upLen) {
                light = pastList.get(position - upLen - 1);
            } else {
                light = upcomingList.get(position);
            }
            // The last upcoming row's divider runs full width, which separates the sections. All
            // other dividers are inset 15dp on each side.
            if (position == upLen - 1) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
                layoutParams.leftMargin = UiUtils.dip2px(activity, 15.0f);
                layoutParams.rightMargin = UiUtils.dip2px(activity, 15.0f);
            }
            // The year header shows only where sameYearAsPrevious is false.
            if (light.sameYearAsPrevious) {
                holder.headLayout.setVisibility(View.GONE);
            } else {
                holder.headLayout.setVisibility(View.VISIBLE);
                holder.yearText.setText(light.solarYear + getString(R.string.str_year));
            }
            // The checkbox is shown only in select mode and ticked when the bean is in
            // selectedList.
            boolean isChecked = selectedList.contains(light);
            holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
            holder.checkBox.setChecked(isChecked);
            holder.dateText.setText(UiUtils.formatTwoDigits(light.solarDay));
            holder.monthText.setText(UiUtils.formatTwoDigits(light.solarMonth) + activity.getString(R.string.str_month));
            holder.detailText.setText(light.dateText + "  " + UiUtils.getWeekText(getActivity(), light.nextYear, light.nextMonth, light.nextDay, light.isSolar == 1));
            // Expired notices and past ones (negative dayDiff) get the gray4 name colour; other
            // notices get gray5.
            if (light.dayDiff >= 0) {
                if (light.isExpired) {
                    holder.nameText.setTextColor(getResources().getColor(R.color.gray4));
                } else {
                    holder.nameText.setTextColor(getResources().getColor(R.color.gray5));
                }
            } else {
                holder.nameText.setTextColor(getResources().getColor(R.color.gray4));
            }
            // For 1003 and 1004 the flag shows an age text computed from nextYear minus the stored
            // year, but only when that year is known. Sub category 5019 gets a fixed label.
            String flagStr = "";
            if (light.subCatId == 1003) {
                if (light.year > 0) {
                    flagStr = UiUtils.getAgeText(light.nextYear - light.year, light.subCatId);
                }
            } else if (light.subCatId == 1004) {
                if (light.year > 0) {
                    flagStr = UiUtils.getAgeText(light.nextYear - light.year, light.subCatId);
                }
            } else if (light.subCatId == 5019) {
                flagStr = "起飞";
            }
            if (!TextUtils.isEmpty(light.title)) {
                holder.nameText.setText(light.title);
            } else {
                holder.nameText.setText(light.typeName);
            }
            holder.flagText.setText(flagStr);
            // Today and tomorrow get fixed labels in orange. Other positive values show N plus the
            // day suffix, negative ones show their absolute value plus the other suffix, and both
            // use dark text.
            if (light.dayDiff == 0) {
                holder.nextTimeText.setText(R.string.today);
                holder.nextTimeText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff8600));
            } else if (light.dayDiff == 1) {
                holder.nextTimeText.setText(R.string.tomorrow);
                holder.nextTimeText.setTextColor(ContextCompat.getColor(activity, R.color.color_ff8600));
            } else {
                if (light.dayDiff > 0) {
                    holder.nextTimeText.setText(light.dayDiff + getString(R.string.day));
                } else if (light.dayDiff < 0) {
                    holder.nextTimeText.setText(Math.abs(light.dayDiff) + getString(R.string.tianqian));
                }
                holder.nextTimeText.setTextColor(ContextCompat.getColor(activity, R.color.color_333333));
            }
            return view;
        }
    }

    /**
     * Row views looked up once per inflated item view and reused with it.
     */
    class ViewHolder {
        LinearLayout headLayout;
        TextView yearText;
        TextView dateText;
        TextView monthText;
        TextView nameText;
        TextView detailText;
        TextView nextTimeText;
        TextView flagText;
        ImageView lineView;
        CheckBox checkBox;
    }

    private String formatLunarDate(boolean isSolar, int year, int month, int date, boolean isLeapMonth) {
        // A lunar day 31 is capped at 30. The lunar names are looked up at month-1 and date-1, so
        // month must be 1 to 12 and date 1 to 30.
        if (!isSolar && date == 31) {
            date = 30;
        }
        String monthStr;
        String dateStr;
        if (isSolar) {
            monthStr = UiUtils.formatTwoDigits(month) + monthSuffix;
            dateStr = UiUtils.formatTwoDigits(date) + daySuffix;
        } else {
            // A leap month gets a prefix string before its name; solar dates use the padded
            // numbers with the resource suffixes.
            monthStr = isLeapMonth ? getResources().getString(R.string.run) : "";
            monthStr += CnNongLiManager.lunarMonth[month - 1];
            dateStr = CnNongLiManager.lunarDate[date - 1];
        }
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append(yearSuffix);
        sb.append(monthStr);
        sb.append(dateStr);
        return sb.toString();
    }

    public void updateCountDown() {
        // Type -7 never shows the countdown.
        if (selectDataType == -7) {
            countDownView.setVisibility(View.GONE);
            return;
        }
        if (upcomingNotices != null && upcomingNotices.size() > 0) {
            tipLayout.setVisibility(View.GONE);
            countDownView.setVisibility(View.VISIBLE);
            // Counts down to the first upcoming notice. A lunar date is converted to solar first,
            // and the month is lowered by one because Calendar months are 0-based. The title is
            // the prefix, the notice title and the flag text, or the type name when the title is
            // empty.
            EcalendarNoticeLightBean light = upcomingNotices.get(0);
            if (light != null) {
                Calendar mCountDownTime = Calendar.getInstance();
                if (light.isSolar == 1) {
                    mCountDownTime.set(light.nextYear, light.nextMonth - 1, light.nextDay, light.nextHour, light.nextMinute, 0);
                } else {
                    long[] gongliDate = lunarManager.nongliToGongli(light.nextYear, light.nextMonth, light.nextDay, light.nextIsLeapMonth);
                    mCountDownTime.set((int) gongliDate[0], (int) gongliDate[1] - 1, (int) gongliDate[2], light.nextHour, light.nextMinute, 0);
                }
                countDownTime = mCountDownTime;
                String flagStr = "";
                if (light.subCatId == 1003) {
                    if (light.year != 0) {
                        flagStr = UiUtils.getAgeText(light.nextYear - light.year, light.subCatId);
                    }
                } else if (light.subCatId == 1004) {
                    if (light.year != 0) {
                        flagStr = UiUtils.getAgeText(light.nextYear - light.year, light.subCatId);
                    }
                } else if (light.subCatId == 5019) {
                    flagStr = "起飞";
                }
                if (!TextUtils.isEmpty(light.title)) {
                    countDownView.setTitle(countDownPrefix + light.title + flagStr);
                } else {
                    countDownView.setTitle(countDownPrefix + light.typeName);
                }
            } else {
                countDownView.setVisibility(View.GONE);
                if (pastNotices != null && pastNotices.size() > 0) {
                    tipLayout.setVisibility(View.GONE);
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                }
                countDownView.setTitle(getResources().getString(R.string.notice_time));
            }
        } else {
            // With no upcoming notice the bar is hidden. The add-notice tip shows only when there
            // are no past notices either.
            countDownView.setVisibility(View.GONE);
            if (pastNotices != null && pastNotices.size() > 0) {
                tipLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.VISIBLE);
            }
            countDownView.setTitle(getResources().getString(R.string.notice_time));
        }
    }
    private void refreshCountDownTime() {
        // The bar is hidden while nothing is loaded; otherwise the stored target time is pushed to
        // it.
        if (allNotices.size() == 0) {
            countDownView.setVisibility(View.GONE);
            return;
        }
        countDownView.setTime(countDownTime.getTimeInMillis());
    }

    @Override
    public void onClick(View v) {
        // The empty-state tip opens the add screen as a new task with page id -7 and selectType 2,
        // and logs a click statistic.
        if (v == tipLayout) {
            Intent noticeIntent = new Intent(activity, UGCDataAddActivity.class);
            noticeIntent.putExtra("only_one_str", true);
            noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            noticeIntent.putExtra("page_id", -7);
            noticeIntent.putExtra("selectType", 2);
            activity.startActivity(noticeIntent);
            StatisticsUtil.logEvent("click", -1106L, 22, 0, "-7", "");
        }
    }
    /**
     * 构建要分享的文字内容
     */
    private String buildShareText(EcalendarNoticeLightBean mEcalendarNoticeLightBean) {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.records_detail_share_title));
        String typeName = "";
        String typepCount = "";
        // The count phrase depends on the sub category: 1003 and 1004 add an age text only when
        // the stored year is positive, and 5019 and 1005 use fixed words.
        if (mEcalendarNoticeLightBean.subCatId == 1003) {
            typeName = "生日";
            if (mEcalendarNoticeLightBean.year > 0) {
                typepCount = UiUtils.getAgeText(mEcalendarNoticeLightBean.nextYear - mEcalendarNoticeLightBean.year, mEcalendarNoticeLightBean.subCatId) + "的" + typeName;
            }
        } else if (mEcalendarNoticeLightBean.subCatId == 1004) {
            typeName = "纪念日";
            if (mEcalendarNoticeLightBean.year > 0) {
                typepCount = UiUtils.getAgeText(mEcalendarNoticeLightBean.nextYear - mEcalendarNoticeLightBean.year, mEcalendarNoticeLightBean.subCatId) + typeName;
            }
        } else if (mEcalendarNoticeLightBean.subCatId == 5019) {
            typeName = "起飞";
            typepCount = typeName;
        } else if (mEcalendarNoticeLightBean.subCatId == 1005) {
            typeName = "倒数";
            typepCount = "" + typeName + "日";

        }
        String content = "";
        if (!TextUtils.isEmpty(mEcalendarNoticeLightBean.title)) {
            content = mEcalendarNoticeLightBean.title + " " + typepCount;
        } else {
            content = UiUtils.getSubCatName(activity, mEcalendarNoticeLightBean.subCatId) + " " + typepCount;
        }
        // Content longer than 20 characters keeps only its first 19 characters. For example, 25
        // characters become 19, while exactly 20 are kept whole.
        if (content.length() > 20) {
            sb.append(content, 0, 19);
            sb.append("\n");
        } else {
            sb.append(content);
            sb.append("\n");
        }
        String timeStr;
        // Notices with cycle 6 share only their date text; all others add the stored hour and
        // minute.
        if (mEcalendarNoticeLightBean.cycle == 6) {
            timeStr = mEcalendarNoticeLightBean.dateText;
        } else {
            timeStr = mEcalendarNoticeLightBean.dateText + "  " + UiUtils.formatTime(mEcalendarNoticeLightBean.hour, mEcalendarNoticeLightBean.minute);
        }
        sb.append(timeStr);
        return sb.toString();
    }

    public void onEvent(LoginStateEvent event) {
        // A login change reloads at once while the fragment is visible. Otherwise it sets
        // needReloadOnShow so the reload waits until the fragment is shown.
        if (fragmentVisible) {
            needReloadOnShow = false;
            loadNoticesAsync();
        } else {
            needReloadOnShow = true;
        }
    }
    public ListView getListView() {
        return listView;
    }
}

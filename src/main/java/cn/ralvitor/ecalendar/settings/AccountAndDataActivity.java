/*
 * Runs the account-and-data settings screen. ButterKnife binds the views and sends taps to the
 * @OnClick handlers, which either open other settings screens or start flows whose results come
 * back through onActivityResult by request code: 2 after authorizing the birthday import, 1050
 * after login, and 3 after creating a gesture password. Between onCreate and onDestroy the screen
 * is registered on the default EventBus, so each SyncEvent refreshes the logout row's visibility.
 * Duplicate-birthday removal runs on a background thread and reports its count back to the UI
 * through messageHandler.
 */
package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.WebViewActivity;
import cn.ralvitor.ecalendar.bus.event.CalendarEvent2;
import cn.ralvitor.ecalendar.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.ListDialog;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.sync.SynService;
import cn.ralvitor.ecalendar.sync.account.AccountApi;
import cn.ralvitor.ecalendar.sync.account.OauthManagerActivity;
import cn.ralvitor.ecalendar.sync.manager.EventSyncManager;
import cn.ralvitor.ecalendar.sync.event.SyncEvent;
import cn.ralvitor.ecalendar.tools.locked.CreateGesturePasswordActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountAndDataActivity extends EFragmentActivity {

    @BindView(R.id.linearLayout1)
    LinearLayout mParentLayout;
    @BindView(R.id.btn_back)
    ETIconButtonTextView mBackBtn;
    @BindView(R.id.settings_delete_now_txt)
    TextView mDeleteNowTxt;
    @BindView(R.id.settings_logout_account_txt)
    TextView mLogoutTxt;

    /**
     * Set in initViews, which onCreate calls after binding, so it is non-null by the time any
     * click handler runs.
     */
    private AccountManager2 accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_account_data);
        // This is paired with the unregister(this) call in onDestroy. Remove or move both calls together.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        // bind must run before initViews, because initViews reads the @BindView fields, which stay
        // null until then.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsUtil.logEvent("page_view", -405L, 15, 0, "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child activity is ignored, so none of the branches below run
        // unless the result is RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Code 2 returns from OauthManagerActivity in the birthday import: the tokens it left in
        // the OAuth preferences are read back and bound as an account only when the user has no
        // account token, and the import screen opens either way.
        if (requestCode == 2) {
            if (TextUtils.isEmpty(AccountManager2.getInstance(getApplicationContext()).getAccountToken())) {
                SharedPreferences shr = getSharedPreferences(EventSyncManager.OAUTH_PREFS, Context.MODE_PRIVATE);
                String accessToken = shr.getString("Ren_access_token", "");
                String userId = shr.getString("Ren_user_id", "");
                importRenrenBirthday(3, accessToken, userId);
            }
            startActivity(new Intent(this, ImportRenrenBirthActivity.class));
        } else if (requestCode == 1010) {
            // Closes this screen and starts MainActivity afresh.
            finish();
            startActivity(new Intent(this, MainActivity.class));
        } else if (1050 == requestCode) {
            Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
            startActivity(intent);
        } else if (requestCode == 3)
        {
            // Code 3 follows password creation: the notebook is marked unlocked and a
            // CalendarEvent2 with code 2 is posted to subscribers.
            NoteBookState.unlocked = true;
            org.greenrobot.eventbus.EventBus.getDefault().post(new CalendarEvent2(2));
        }
    }

    @OnClick(R.id.btn_back)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.settings_note_book_txt)
    public void onNoteBookClick() {
        // The notebook needs a logged-in user, then a gesture password, then the lock screen,
        // checked in that order; an empty UID means no login, so the user is offered a login that
        // resumes at request code 1050.
        if (TextUtils.isEmpty(AccountManager2.getInstance(this).getUid())) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitle(R.string.notice2);
            dialog.setMessage(getString(R.string.dialog_login_locked));
            dialog.setPositiveButton(getString(R.string.notice_loginNow), new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(AccountAndDataActivity.this, LoginTransActivity.class);
                    intent.putExtra("isFromPwdLogin", true);
                    startActivityForResult(intent, 1050);
                }
            });
            dialog.setNegativeButton(getString(R.string.dialog_login_cancel), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            dialog.show();
            return;
        }
        if (!ApplicationManager.getInstance().getGestureLock().hasPassword()) {
            // With no stored gesture password, the lock is reset before the creation screen opens,
            // and its result comes back as request code 3.
            ApplicationManager.getInstance().getGestureLock().resetPassword();
            Intent intent = new Intent(this, CreateGesturePasswordActivity.class);
            startActivityForResult(intent, 3);
            return;
        }
        Intent intent = new Intent(this, NoteBookLockedActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.linearLayout_import_birthday)
    public void onImportBirthdayClick() {
        // The item order fixes the switch below: position 0 imports birthdays, position 1 removes
        // duplicates.
        String[] items = new String[]{getString(R.string.import_from_renren), getString(R.string.settings_deletebirthday)};
        ListDialog dialog = new ListDialog(this, items, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                switch (arg2) {
                    //导入人人数据
                    case 0:
                        SharedPreferences shr = getSharedPreferences(EventSyncManager.OAUTH_PREFS, Context.MODE_PRIVATE);
                        String accessToken = shr.getString("Ren_access_token", "");
                        String userId = shr.getString("Ren_user_id", "");
                        // A stored access token means authorization was done earlier, so the
                        // import opens at once; otherwise OauthManagerActivity is started with
                        // type 3 and importBirth set, and the flow resumes in onActivityResult
                        // under code 2.
                        if (!TextUtils.isEmpty(accessToken)) {
                            if (TextUtils.isEmpty(accountManager.getAccountToken())) {
                                importRenrenBirthday(3, accessToken, userId);
                            }
                            startActivity(new Intent(AccountAndDataActivity.this, ImportRenrenBirthActivity.class));
                        } else {
                            Intent intent = new Intent(AccountAndDataActivity.this, OauthManagerActivity.class);
                            intent.putExtra("oauthType", 3);
                            intent.putExtra("importBirth", true);
                            startActivityForResult(intent, 2);
                        }
                        break;
                    //删除相同的生日
                    case 1:
                        CommonDialog cdlg = new CommonDialog(AccountAndDataActivity.this);
                        cdlg.setTitle(R.string.notice);
                        cdlg.setMessage(R.string.settings_isdeletesamedata);
                        cdlg.setPositiveButton(R.string.btn_ok, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The in-progress label is shown before the background scan starts
                                // and is hidden again by messageHandler for both outcomes.
                                mDeleteNowTxt.setVisibility(View.VISIBLE);
                                deleteSameData();
                            }
                        });
                        cdlg.setNegativeButton(R.string.btn_cancel, null);
                        cdlg.show();
                        break;
                }
            }
        });
        dialog.show();
    }

    @OnClick(R.id.settings_backup_recovery_txt)
    public void onBackupRecoveryClick() {
        startActivity(new Intent(this, BackupAndRecoveryActivity.class));
    }

    @OnClick(R.id.settings_bind_sns_txt)
    public void onBindSnsClick() {
        startActivity(new Intent(this, BindSNSActivity.class));
    }

    @OnClick(R.id.settings_logout_account_txt)
    public void onLogoutAccountClick() {
        // Opens the account-removal page in the in-app web view with collecting and the share
        // button turned off.
        Intent postcard = new Intent(this, WebViewActivity.class);
        postcard.putExtra("webUrl", "http://portal.example/m/logoff.html");
        postcard.putExtra("canCollect", false);
        postcard.putExtra("isNeedHideShareBtn", true);
        startActivity(postcard);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncEvent event) {
        // The same login check as initViews, repeated so the logout row follows login state
        // changes reported by sync.
        if (AccountManager2.isLoggedIn(this)) {
            mLogoutTxt.setVisibility(View.VISIBLE);
        } else {
            mLogoutTxt.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        accountManager = AccountManager2.getInstance(this);

        setTheme(mParentLayout);
        UiUtils.applyTheme(mBackBtn, this);
        TextView settings_title = (TextView) findViewById(R.id.textView1);
        UiUtils.applyTheme(settings_title, this);

        if (AccountManager2.isLoggedIn(this)) {
            mLogoutTxt.setVisibility(View.VISIBLE);
        } else {
            mLogoutTxt.setVisibility(View.GONE);
        }
    }

    /**
     * 导入生日
     */
    private void importRenrenBirthday(final int oauthType, final String accessToken, final String userId) {
        // The bind call runs off the main thread through runInBackground, and its result is not
        // used here.
        ApplicationManager.getInstance().runInBackground(new Runnable() {

            @Override
            public void run() {
                AccountApi.bindOauthAccount(oauthType, accessToken, userId, AccountAndDataActivity.this);
            }
        });
    }

    /**
     * 删除相同生日
     */
    private void deleteSameData() {
        // Entries are read from the category with id -4 and compared pairwise, so n entries take
        // n(n-1)/2 comparisons.
        ApplicationManager.getInstance().runInBackground(new Runnable() {

            @Override
            public void run() {
                Cursor c = null;
                List<EcalendarNoticeLightBean> noticeList = new ArrayList<EcalendarNoticeLightBean>();
                CalendarDbManager dbP = CalendarDbManager.getInstance(AccountAndDataActivity.this);

                c = dbP.queryByCatId(-4);
                if (c != null && c.moveToFirst()) {
                    do {
                        EcalendarNoticeLightBean item = new EcalendarNoticeLightBean();
                        // Columns are read by position, so these indexes must match the column
                        // order that queryByCatId returns.
                        item.id = c.getInt(0);
                        item.sid = c.getString(1);
                        item.title = c.getString(2);
                        item.year = c.getInt(6);
                        item.month = c.getInt(7);
                        item.date = c.getInt(8);
                        item.isGregorian = c.getInt(9);
                        noticeList.add(item);
                    } while (c.moveToNext());
                }
                if (c != null)
                    c.close();
                int delCount = 0;
                // Fewer than two entries cannot contain a duplicate, so the scan is skipped and
                // delCount stays 0, which leads to message 9.
                if (noticeList.size() > 1) {
                    for (int i = 0; i < noticeList.size(); i++) {
                        EcalendarNoticeLightBean noticeLightBean = noticeList.get(i);
                        for (int j = i + 1; j < noticeList.size(); j++) {
                            EcalendarNoticeLightBean noticeLightBean2 = noticeList.get(j);
                            // flag 7 marks an entry as deleted
                            if (noticeLightBean.flag == 7
                                    || noticeLightBean2.flag == 7)
                                continue;
                            // Two entries match only when title, year, month, date and calendar
                            // kind all agree; for three identical entries A, B and C, the pass at
                            // A marks B and C and delCount becomes 2, later passes skip them by
                            // their flag, and the first entry of each group is kept.
                            if (noticeLightBean.title.equals(noticeLightBean2.title)) {
                                if (noticeLightBean.year == noticeLightBean2.year
                                        && noticeLightBean.month == noticeLightBean2.month
                                        && noticeLightBean.date == noticeLightBean2.date
                                        && noticeLightBean.isGregorian == noticeLightBean2.isGregorian) {
                                    // An entry with no sid is removed from the database outright;
                                    // one with a sid is kept and only has its flag set to 7 in the
                                    // database.
                                    if (TextUtils.isEmpty(noticeLightBean2.sid)) {
                                        noticeLightBean2.flag = 7;
                                        dbP.deleteById(noticeList.get(j).id);
                                    } else {
                                        noticeLightBean2.flag = 7;
                                        dbP.updateFlag(noticeList.get(j).id, 7,
                                                0);
                                    }
                                    delCount++;
                                }
                            }

                        }
                    }
                }
                // messageHandler carries the result to the UI, and a sync starts only when at
                // least one entry was removed or flagged.
                if (delCount > 0) {
                    Message msg = messageHandler.obtainMessage();
                    msg.what = 10;
                    msg.arg1 = delCount;
                    messageHandler.sendMessage(msg);
                    SynService.startSync(AccountAndDataActivity.this);
                } else {
                    messageHandler.sendEmptyMessage(9);
                }
            }
        });

    }

    /**
     * The Handler is created along with the activity on the main thread and binds to its Looper,
     * so handleMessage can touch views even though deleteSameData posts from a background thread;
     * what 9 means nothing was removed, and what 10 carries the count in arg1.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String show;
            switch (msg.what) {
                case 9:
                    mDeleteNowTxt.setVisibility(View.GONE);
                    show = getResources().getString(R.string.settings_nosamedata);
                    Toast.makeText(AccountAndDataActivity.this, show, Toast.LENGTH_LONG).show();
                    break;
                case 10:
                    mDeleteNowTxt.setVisibility(View.GONE);
                    int delCount = msg.arg1;
                    // settings_samedata is a format string whose placeholder receives delCount,
                    // for example 2 in the three-entry case.
                    show = String.format(getResources().getString(R.string.settings_samedata), delCount);
                    Toast.makeText(AccountAndDataActivity.this, show, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };
}

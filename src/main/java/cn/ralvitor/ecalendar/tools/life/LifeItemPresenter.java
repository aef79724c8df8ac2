/*
 * Shared base for presenters of feed items shown in a host Activity. It posts click and exposure
 * events on the EventBus, and it sends like or dislike feedback to the server on a background
 * thread. It also tracks which item ids were seen, in a local cache table whose entries expire
 * after ten days. The dislike menu calls back into onFeedbackSubmitted, which reports the feedback
 * and fires the onRefresh hook that subclasses override. Subclasses set position, source and
 * pageTag before calling the event and stat methods, because each of those methods copies the
 * current field values.
 */
package cn.ralvitor.ecalendar.tools.life;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.event.DamnClickEvent;
import cn.ralvitor.ecalendar.bean.event.ExposeEvent;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AnalyticsUtils;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.system.ui.SettingActivity;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LiyueAd;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeItemPresenter implements DislikeHelper.FeedbackListener {
    /**
     * Created on the first showDislikeMenu call and reused after that.
     */
    private DislikeHelper dislikeHelper;
    /**
     * Off by default, so reportPageStat does nothing until setStatEnabled(true) is called.
     */
    private boolean statEnabled = false;
    protected Activity activity;
    protected LayoutInflater inflater;
    protected AccountManager2 userInfo;
    /**
     * Four dp converted to pixels for this Activity's display density.
     */
    protected int padding;
    /**
     * Package version code as a string, sent as local_svc_version with feedback; it stays null if
     * the package lookup fails.
     */
    protected String versionCode;
    /**
     * 当前条目的位置
     */
    protected int position;
    protected LinearLayout containerLayout;
    protected TextView titleView;
    protected LinearLayout footerLayout;
    protected String pageTag = "";
    protected String source = DamnClickEvent.DEFAULT_SOURCE;
    protected ETADLayout.IntentCallback adIntentCallback;
    protected boolean visible = false;

    public LifeItemPresenter(Activity activity) {
        this.activity = activity;
        // Read once here and captured, so every ad Intent built later through the callback carries
        // the value the host Activity had at construction.
        final String fromClassName = this.activity.getIntent().getStringExtra(ECalendar.FROM_CLASS_NAME_EXTRA);
        adIntentCallback = new ETADLayout.IntentCallback() {
            @Override
            public void applyExtras(Intent intent) {
                intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, fromClassName);
            }
        };
        inflater = LayoutInflater.from(activity);
        userInfo = AccountManager2.getInstance(this.activity);
        padding = UiUtils.dp2px(this.activity, 4.0F);
        // The cache sweep sits in the same try block, so it is skipped when the version lookup
        // throws.
        try {
            this.versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode + "";
            cleanExpiredCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart() {

    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Posts the same DamnClickEvent as reportItemFeedback, but without calling onRefresh or
     * contacting the server.
     */
    protected void sendClickEvent(long itemID) {
        AnalyticsUtils.onEvent(activity, "tag", "damnClick");
        DamnClickEvent event = new DamnClickEvent();
        event.position = position;
        event.itemId = itemID;
        event.source = source;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * 向服务器提交反馈
     *
     * @param itemId  条目id
     * @param hasRead 是否点击看过
     * @param isHate  是否标记不喜欢
     */
    private void reportItemFeedback(final long itemId, final int hasRead, final int isHate, final String dislikeTag,
                                    final JSONArray selectedTags) {
        AnalyticsUtils.onEvent(activity, "tag", "damnClick");
        try {
            // A failing subclass refresh is caught, so the event and the network report still go
            // out.
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DamnClickEvent event = new DamnClickEvent();
        event.position = position;
        event.itemId = itemId;
        event.source = source;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        // The request runs off the calling thread; failures are only printed and never reach the
        // caller.
        new Thread() {
            public void run() {
                try {
                    Hashtable<String, String> ht = new Hashtable<>();
                    ht.put("app_key", "YOUR_APP_KEY");
                    ht.put("app_ts", System.currentTimeMillis() + "");
                    ht.put("uid", userInfo.getUid());
                    ht.put("acctk", userInfo.getAccessToken());
                    ht.put("up", "android");
                    ht.put("auth_token", UiUtils.getAuthToken());
                    ht.put("device", userInfo.getDevice());
                    ht.put("local_svc_version", versionCode);
                    // Called after every parameter is in the table, so the signing step sees the
                    // full set.
                    NetworkManager.signParams(ApplicationManager.ctx, ht);

                    // Request body; org.json drops the tags key when selectedTags is null.
                    JSONObject obj = new JSONObject();
                    obj.put("item_id", itemId);
                    obj.put("had_look", hasRead);
                    obj.put("bad_content", isHate);
                    obj.put("source", dislikeTag);
                    obj.put("tags", selectedTags);
                    NetworkManager.getInstance().post(ApiUrls.FEEDBACK_URL, ht, obj.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 判断条目是否在缓存中（10天内）
     *
     * @param id 条目ID
     * @return true：缓存中，false：不在缓存中
     */
    public boolean hasRecentCache(String id) {
        Cursor cursor = null;
        boolean have = false;
        try {
            // Looks up the id in the ZiXunItem table. Only the first row is examined, and its
            // column 3 is read as the save time that saveCache wrote.
            cursor = CacheDatabase.getInstance(activity).query(id, "ZiXunItem");
            if (cursor != null && cursor.moveToNext()) {
                long time = cursor.getLong(3);
                // Ten days in milliseconds is 10*24*60*60*1000 = 864,000,000. An item saved 9 days
                // ago passes and one saved 11 days ago does not; a query error also yields false.
                long limit = 10 * 24 * 60 * 60 * 1000L;
                if (System.currentTimeMillis() <= time + limit) {
                    have = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return have;
    }

    public void cleanExpiredCache() {
        SettingsManager2 settings = SettingsManager2.getInstance(activity);
        // Runs the sweep at most once per 24 hours, based on the last sweep time kept in settings.
        // A sweep at 08:00 means calls before 08:00 the next day do nothing.
        if (System.currentTimeMillis() > settings.getLastClearTime() + 24 * 60 * 60 * 1000L) {
            // The cut-off is ten days back, the same window hasRecentCache accepts, so the rows
            // removed are exactly the ones it would reject.
            long time = System.currentTimeMillis() - 10 * 24 * 60 * 60 * 1000L;
            CacheDatabase.getInstance(activity).deleteOlderThan(time, "ZiXunItem");
            settings.setLastClearTime(System.currentTimeMillis());
        }
    }

    public void saveCache(String id) {
        // Stamps the row with the current time, which hasRecentCache later reads back.
        CacheDatabase.getInstance(activity).insert("" + id, "ZiXunItem", System.currentTimeMillis());
    }

    public void openSettings() {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        // Replaces the default Activity transition with the dialog animations; it has to follow
        // startActivity to take effect.
        activity.overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
    }

    public void sendSourceEvent() {
        ExposeEvent event = new ExposeEvent();
        event.source = source;
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    protected void onRefresh() {
    }

    public String formatTimeAgo(long time) {
        try {
            // Elapsed whole seconds. For example, 150 s gives 150/60 = 2, so "2分钟前", and 7,200 s
            // gives "2小时前".
            long sub = (System.currentTimeMillis() - time) / 1000;
            if (sub >= 0 && sub < 60) {
                return "刚刚";
            }
            if (sub / 60 > 0 && sub / 60 < 60) {
                return (sub / 60) + "分钟前";
            }
            // Anything from one day on, and any future time (a negative difference), falls through
            // to the same "刚刚" text as the first branch.
            if (sub / 3600 > 0 && sub / 3600 < 24) {
                return (sub / 3600) + "小时前";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "刚刚";
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    protected void showDislikeMenu(View anchor, long id, String title, ArrayList<Life_ItemBean.LifeItemTag> tags) {
        if (dislikeHelper == null) {
            dislikeHelper = new DislikeHelper(activity);
        }
        // Re-registered on every show, so this presenter receives the submissions from its helper.
        dislikeHelper.setFeedbackListener(this);
        dislikeHelper.show(anchor, id, title, tags);
    }

    @Override
    public void onFeedbackSubmitted(long id, int hasRead, int isHate, String dislikeTag, JSONArray selectedTags) {
        reportItemFeedback(id, hasRead, isHate, dislikeTag, selectedTags);
    }

    public void setPageTag(String tag) {
        this.pageTag = tag;
    }

    public void setStatEnabled(boolean enabled) {
        this.statEnabled = enabled;
    }

    protected void reportPageStat() {
        // Requires both the stat switch and a non-empty pageTag. The position maps are static on
        // ShortcutActivity and shared by every presenter that uses the same tag.
        if (statEnabled && !TextUtils.isEmpty(pageTag)) {
            AdLayoutHelper.reportStat();
            // The first report for a tag records a distance of 0. Later reports record how far the
            // position moved: last 3 and now 7 gives 4, and 7 then becomes the new last position.
            if (!ShortcutActivity.lastPositions.containsKey(pageTag)) {
                ShortcutActivity.positionDiffs.put(pageTag, 0);
            } else {
                int diff = Math.abs(position - ShortcutActivity.lastPositions.get(pageTag));
                ShortcutActivity.positionDiffs.put(pageTag, diff);
            }
            ShortcutActivity.lastPositions.put(pageTag, position);
        }
    }

    /**
     * 标记广告已展示
     */
    protected void notifyItemShown(AdBean adBean) {
        // Only LiyueAd instances are marked; other AdBean types are left untouched.
        if (adBean instanceof LiyueAd) {
            LiyueAd ad = (LiyueAd) adBean;
            ad.markShown();
        }
    }
}

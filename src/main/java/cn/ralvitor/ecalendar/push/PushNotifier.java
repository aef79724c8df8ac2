/*
 * Turns push payloads into Android notifications or direct activity launches, and keeps the
 * device's push alias and tags registered with the server. refreshAliasIfDue and reset throttle
 * calls into fetchAndBindAlias, which posts device details on a background thread, binds the alias
 * the server returns and hands the server's tag names to setPushTags. dispatchPush filters a
 * payload, picks a notification id through getPushErrorCodeForUrl and getPushErrorCode, may load a
 * large icon, and ends in showNotification, which builds an intent for ECalendar. Static state
 * shared across calls is the time of the last notification and a map from notification id to
 * private-message sender, which cancelNotificationsByTime reads.
 */
package cn.ralvitor.ecalendar.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.LoadingView2;
import cn.ralvitor.ecalendar.bean.net.PrivateMessageItemBean;
import cn.ralvitor.ecalendar.bus.event.EventMessage;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.ErrorCodeMapper;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.AliasState;
import cn.ralvitor.ecalendar.common.RootUtils;
import cn.ralvitor.ecalendar.common.BroadcastHelper;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.channel.ChannelHelper;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.ImageCacheManager;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.message.MessageConstants;
import cn.ralvitor.eloader.core.LoadException;
import cn.ralvitor.eloader.core.request.LoadMode;
import cn.ralvitor.eloader.image.ImageLoader;
import cn.psea.sdk.PeacockManager;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifier {
    /**
     * Single instance created lazily by getInstance; it holds the application context rather than
     * the caller's, so an activity passed in is not kept alive by it.
     */
    private static PushNotifier instance;
    /**
     * Keyed by notification id and holding the sender id of the private message shown under that
     * id; created on the first pushType 8 notification and read by cancelNotificationsByTime.
     */
    private static HashMap<Integer, Long> notificationTimes;
    private Context appContext;

    private PushNotifier(Context context) {
        appContext = context;
    }

    /**
     * synchronized so two threads calling it for the first time cannot create two instances; once
     * the instance exists, the context argument is ignored.
     */
    public static synchronized PushNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new PushNotifier(context.getApplicationContext());
        }
        return instance;
    }

    //大于3秒重新绑定别名
    public synchronized void refreshAliasIfDue() {
        AliasState aliasState = new AliasState(ApplicationManager.appContext);
        long lastTime = aliasState.getLastAliasTime();
        // Integer division truncates, so the gap must reach 4000 ms: a gap of 3999 ms gives 3 and
        // is skipped, while 4000 ms gives 4 and runs. After reset, lastTime is 0, so the check
        // passes.
        if ((System.currentTimeMillis() - lastTime) / 1000 > 3) {
            // The time is stored before the request starts, so further calls inside the window are
            // skipped even while the request is still running; because the method is synchronized,
            // the check and the store act as one step.
            aliasState.setLastAliasTime(System.currentTimeMillis());
            fetchAndBindAlias(appContext);
        }
    }

    /**
     * After a logout: the alias is bound again, now without the account's uid.
     */
    public void reset() {
        // Clearing the bound flag and zeroing the last time lets the throttle in refreshAliasIfDue
        // pass at once, so the call below starts a new fetch attempt.
        new AliasState(appContext).setAliasBound(false);
        new AliasState(appContext).setLastAliasTime(0);
        refreshAliasIfDue();
    }

    /**
     * Without a network it only marks the alias unbound; otherwise a new thread sends the request,
     * so callers do not wait on the network. The flag ends true only when the server answers
     * status "1000" with a non-empty device_alias. A data object with an empty device_alias leaves
     * the flag as it was, and every other outcome sets it false.
     */
    private void fetchAndBindAlias(final Context context) {
        final String uid = AccountManager2.getInstance(context).getUid();
        final AliasState aliasState = new AliasState(context);
        if (!NetworkManager.isNetworkAvailable(context)) {
            aliasState.setAliasBound(false);
            return;
        }
        new Thread() {
            @Override
            public void run() {
                try {
                    SettingsManager setting = SettingsManager.getInstance(context);
                    // The device id is the MD5 of the stored guid, Android id and MAC joined in
                    // that order, so it stays the same as long as those stored values do.
                    String devid = UiUtils.toMd5((setting.getPostGuid() + setting.getPostAndroidId() + setting.getPostMac()).getBytes());
                    String local_svc_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode + "";
                    String app_key = "YOUR_APP_KEY";
                    String app_ts = System.currentTimeMillis() + "";
                    String uid2 = uid;
                    String locale = "zh_CN";
                    Hashtable<String, String> ht = new Hashtable<>();
                    ht.put("app_key", app_key);
                    ht.put("app_ts", app_ts);
                    ht.put("uid", uid2);
                    ht.put("devid", devid);
                    ht.put("locale", locale);
                    ht.put("local_svc_version", local_svc_version);
                    String clientid = PushManager.getInstance().getClientid(ApplicationManager.appContext);
                    // A missing push client id is sent as an empty string rather than left out,
                    // because Hashtable rejects null values.
                    ht.put("cid", TextUtils.isEmpty(clientid) ? "" : clientid);
                    NetworkManager.addCommonParams(context, ht);
                    String result = NetworkManager.getInstance().post(ApiUrls.PUSH_ALIAS_URL, ht);
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        ArrayList<String> tags_list = new ArrayList<>();
                        if (obj.has("status") && obj.getString("status").equals("1000")) {
                            JSONObject obj_data = obj.optJSONObject("data");
                            if (obj_data != null) {
                                String device_alias = obj_data.optString("device_alias");
                                String tags = obj_data.optString("tags");
                                if (!TextUtils.isEmpty(tags)) {
                                    // The tags field is saved as raw text; when it holds a JSON
                                    // array, optString returns that array's text form.
                                    setting.saveTags(tags);
                                }
                                // The same field read as an array gives the tag names passed to
                                // setPushTags; if it is not an array, the list stays empty and
                                // setPushTags sets nothing.
                                JSONArray tags_obj = obj_data.optJSONArray("tags");//标签
                                if (tags_obj != null) {
                                    int len = tags_obj.length();
                                    for (int i = 0; i < len; i++) {
                                        tags_list.add(tags_obj.optString(i));
                                    }
                                }
                                UiUtils.logDebug("tag_net:" + tags_list.toString());
                                if (!TextUtils.isEmpty(device_alias)) {
                                    UiUtils.logDebug("Push 别名获取成功  注册中...  device_alias:" + device_alias);
                                    PushManager.getInstance().bindAlias(ApplicationManager.appContext, device_alias);
                                    setPushTags(context, tags_list);
                                    // The time is stored again after success, so the throttle
                                    // counts from the bind rather than from the start of the
                                    // request.
                                    aliasState.setLastAliasTime(System.currentTimeMillis());
                                    aliasState.setAliasBound(true);
                                }
                            } else {
                                aliasState.setAliasBound(false);
                                UiUtils.logDebug("Push 请求接口失败 （obj_data为null）result = " + result);
                            }
                        } else {
                            aliasState.setAliasBound(false);
                            UiUtils.logDebug("Push 获取别名错误 result=" + result);
                        }
                    } else {
                        aliasState.setAliasBound(false);
                    }
                } catch (Exception e) {
                    // Any exception, including a malformed JSON reply or a failed package lookup,
                    // leaves the alias marked unbound.
                    aliasState.setAliasBound(false);
                    UiUtils.logError("Push 请求接口异常 ");
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 用户的标签，用于服务器推送消息的目标用户
     */
    public static void setPushTags(Context context, ArrayList<String> tags_list) {
        UiUtils.logError("setTag tags_list:" + tags_list);
        try {
            SettingsManager mSettingsManager = SettingsManager.getInstance(context);
            JSONObject obj = mSettingsManager.getCityJson();
            String citykey = obj.optString("cityKey1", "");
            if (TextUtils.isEmpty(citykey)) {
                citykey = mSettingsManager.getCityKey();
            }
            Context mContext = context.getApplicationContext();
            ChannelHelper mUtils = new ChannelHelper(mContext);
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            String channel = ChannelHelper.getChannel(mContext);
            String operator = ChannelHelper.getOperator(context);//运营商
            String network = manager.getActiveNetworkInfo().getTypeName();//网络
            String mobile = ChannelHelper.getMobile();
            String version = mUtils.getOsVersion();
            String clientVersion = mUtils.getClientVersion();
            String is_root = RootUtils.isRooted() ? "root" : "unroot";

            // Maps known tag names to this device's current values; a server tag whose name
            // matches a key is replaced by its value instead of being sent as the literal name.
            Hashtable<String, String> ht = new Hashtable<>();
            ht.put("city_key", citykey);//城市标签
            ht.put("channel", channel);
            ht.put("operator", operator);
            ht.put("network", network);
            ht.put("mobile", mobile);
            ht.put("os_version", version);
            ht.put("client_version", clientVersion);
            ht.put("is_root", is_root);
            ht.put("w_city_key", SettingsManager.getInstance(context).getWeatherCityKey());//天气的城市标签
            //控制启动服务器的标签
            ht.put("server_push", "startserver");

            //根据用户region获取该地区节日使用标签
            String region = SettingsManager2.getInstance(context).getRegion();
            // Regions other than these four add no holiday_area entry, so a server tag with that
            // name falls through and is sent as the literal name.
            if (TextUtils.equals(region, "cn")) {
                ht.put("holiday_area", "china");
            } else if (TextUtils.equals(region, "hk")) {
                ht.put("holiday_area", "hongkong");
            } else if (TextUtils.equals(region, "ma")) {
                ht.put("holiday_area", "macao");
            } else if (TextUtils.equals(region, "tw")) {
                ht.put("holiday_area", "taiwan");
            }

            // A null or empty list changes nothing, neither the stored tags nor the push SDK's
            // tags.
            if (tags_list != null && tags_list.size() > 0) {
                int tag_size = tags_list.size();
                ArrayList<Tag> tagList = new ArrayList<>();
                for (int i = 0; i < tag_size; i++) {
                    String value = tags_list.get(i);
                    //区分服务器下发天气标签还是天气推送标签
                    if (ht.containsKey(value)) {
                        String tagvalue = ht.get(value);
                        if (!TextUtils.isEmpty(tagvalue)) {
                            if (value.equals("w_city_key")) {// 天气城市标签
                                // The weather city value is parsed as a JSON array and each
                                // element becomes its own tag; a value that is not an array
                                // throws, and the catch below drops the whole update.
                                JSONArray weatherCityTag = new JSONArray(tagvalue);
                                for (int i1 = 0; i1 < weatherCityTag.length(); i1++) {
                                    String city_key = weatherCityTag.optString(i1);
                                    Tag tag = new Tag();
                                    tag.setName(city_key);
                                    tagList.add(tag);
                                }
                            } else {
                                Tag tag = new Tag();
                                tag.setName(tagvalue);
                                tagList.add(tag);
                            }
                        }
                    } else {
                        Tag tag = new Tag();
                        tag.setName(value);
                        tagList.add(tag);
                    }
                }
                //判断标签是否需要更新重新设置
                StringBuilder builder = new StringBuilder();
                int size = tagList.size();
                Tag[] tagArray = new Tag[size];
                for (int i = 0; i < size; i++) {
                    tagArray[i] = tagList.get(i);
                    builder.append(tagArray[i].getName());
                    if (i != size - 1) {
                        builder.append(",");
                    }
                }
                UiUtils.logDebug("tag_net2:" + builder.toString());
                SettingsManager2 mSettingsManager2 = SettingsManager2.getInstance(context);
                // The tags are joined with commas in list order and compared with the last stored
                // string, so an unchanged set in the same order skips the SDK call, while a
                // reordered set counts as changed.
                if (TextUtils.equals(builder.toString(), mSettingsManager2.getPushTags()))
                    return;
                // The string is stored before setTag, so the next call compares against what was
                // just sent.
                mSettingsManager2.setPushTags(builder.toString());
                PushManager.getInstance().setTag(context, tagArray, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only payloads whose C.a is 1, 6 or 13. An album link is posted on the event bus
     * instead of being shown, and every other payload must pass the per-type filter before a
     * notification is built.
     */
    static void dispatchPush(Context context, JSONObject json, String taskId, String actionId) {
        JSONObject jsonContext = json.optJSONObject("C");
        if (jsonContext != null) {
            int showType = jsonContext.optInt("a");
            if (showType != 1 && showType != 6 && showType != 13) {
                return;
            }
            int pushType = jsonContext.optInt("h", -1);
            String content2 = jsonContext.optString("b", "");
            if (content2.startsWith("zhwnl://album/detail") && UiUtils.canOpenAlbum(context)) {
                String name = json.optString("B", "");
                if (TextUtils.isEmpty(name)) {
                    name = json.optString("A", "");
                }
                String id = "";
                // The link is parsed only when it contains both "?" and "="; otherwise id stays
                // empty.
                if (content2.contains("?") && content2.contains("=")) {
                    try {
                        Uri uri = Uri.parse(content2);
                        id = uri.getQueryParameter("id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventMessage msg = new EventMessage();
                msg.id = id;
                msg.content = name;
                org.greenrobot.eventbus.EventBus.getDefault().post(msg);
                return;
            }
            // This filter checks push type and link together through SettingsManager2; it runs
            // after the album case, so album links bypass it.
            if (!SettingsManager2.getInstance(context).isPushAllowed(pushType, content2))
                return;
            String title = json.optString("A", "");
            String content = json.optString("B", "");
            String callback_msg = jsonContext.optString("c_m", "");
            final int show_type = jsonContext.optInt("g", -1);
            String msg_id = jsonContext.optString("e", "");
            final String imgUrl = jsonContext.optString("img");
            // 小米机型不设置大图标
            if (TextUtils.isEmpty(imgUrl) || Build.BRAND.equalsIgnoreCase("xiaomi")) {
                showNotification(context, getPushErrorCodeForUrl(context, pushType, content2), title, content, taskId, showType, show_type, content2, actionId, pushType, callback_msg, null, msg_id);
            } else {
                final ImageCacheManager imageCache = ImageCacheManager.getInstance(context);
                // The cache is asked for a path at a 42 dp size. A path starting with http or ftp
                // means there is no local file yet; any other path is read from disk.
                final String imagePath = imageCache.getCachedPath(imgUrl, UiUtils.dpToPx(context, 42.0F));
                if (!TextUtils.isEmpty(imagePath)) {
                    // 本地存在
                    if (!imagePath.startsWith("http") && !imagePath.startsWith("ftp")) {
                        Bitmap icon = BitmapFactory.decodeFile(imagePath);
                        showNotification(context, getPushErrorCodeForUrl(context, pushType, content2), title, content, taskId, showType, show_type, content2, actionId, pushType, callback_msg, icon, msg_id);
                    } else {
                        // 开始下载，下载后更新
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                imageCache.getLoader().load(imagePath, new ImageLoader.ImageLoadCallback() {
                                    @Override
                                    public void onLoaded(ImageLoader.ImageResult result, boolean isImmediately) {
                                        if (isImmediately) {
                                            return;
                                        }
                                        Bitmap icon = result == null ? null : result.getBitmap();
                                        showNotification(context, getPushErrorCodeForUrl(context, pushType, content2), title, content, taskId, showType, show_type, content2, actionId, pushType, callback_msg, icon, msg_id);
                                    }

                                    @Override
                                    public void onLoadFailed(LoadException e) {
                                        showNotification(context, getPushErrorCodeForUrl(context, pushType, content2), title, content, taskId, showType, show_type, content2, actionId, pushType, callback_msg, null, msg_id);
                                    }
                                }, UiUtils.dpToPx(context, 42.0F), LoadMode.AUTO, false, false);
                            }
                        });
                    }
                } else {
                    // An empty cached path also shows the notification without an icon.
                    showNotification(context, getPushErrorCodeForUrl(context, pushType, content2), title, content, taskId, showType, show_type, content2, actionId, pushType, callback_msg, null, msg_id);
                }
            }
        }
    }

    // 通知id，按推送类型区分
    private static int getPushErrorCode(Context context, int pushType) {
        // Ids count down from -90000: pushType 1 gives -90400 and pushType 4 gives -90100.
        // pushType 8 gives -90460 minus the mapped offset, and any other type gives -90470 minus
        // the offset, so a type 3 push with offset 2 gets -90472.
        final int Subtrahend = -90000;
        if (pushType == 1) {
            return Subtrahend - 400;
        } else if (pushType == 4) {
            return Subtrahend - 100;
        }
        int offset = ErrorCodeMapper.getInstance(context).getOffset(pushType);
        return (pushType == 8 ? Subtrahend - 460 : Subtrahend - 470) - offset;
    }

    /**
     * A daily reminder link gets -90900 and a festival link with type 2 gets -91000. A festival
     * link with type 1 gets the id that UiUtils.getFestivalErrorCode gives for that festival. Any
     * other link, or a festival link without a query, falls back to getPushErrorCode.
     */
    private static int getPushErrorCodeForUrl(Context context, int pushType, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("zhwnl://daily/remind")) {
                return -90900;
            } else if (url.startsWith("zhwnl://festival/detail")) {
                String type = "";
                String name = "";
                if (url.contains("?") && url.contains("=")) {
                    try {
                        Uri uri = Uri.parse(url);
                        type = uri.getQueryParameter("type");
                        name = uri.getQueryParameter("name");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (TextUtils.equals(type, "1")) {
                    // The festival id comes first from UiUtils.getFestivalId. If that returns -1,
                    // the database is searched by name and the first column of the first row is
                    // used; if no row is found, the id stays -1.
                    int f_id = UiUtils.getFestivalId(context, name);
                    if (f_id == -1) {
                        CalendarDbManager manager = CalendarDbManager.getInstance(context);
                        Cursor cursor = manager.queryFestivalByName(name);
                        if (cursor != null && cursor.moveToFirst()) {
                            f_id = cursor.getInt(0);
                        }
                        // The cursor is closed whether or not a row was read.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    return UiUtils.getFestivalErrorCode(context, f_id, 1);
                } else if (TextUtils.equals(type, "2")) {
                    return -91000;
                }
            }
        }
        return getPushErrorCode(context, pushType);
    }

    /**
     * A pushType 8 payload is a private message in JSON. A message from the self sender id is only
     * broadcast, with no notification. Otherwise its sender is recorded under the notification id,
     * and a parse failure still lets the notification go ahead.
     */
    public static void showNotification(Context context, int errorCode, String title, String content,
                                        String taskId, int showType, int showType2, String content2, String actionId,
                                        int pushType, String callback_msg, Bitmap icon, String msg_id) {
        if (pushType == 8) {
            // 消息推送
            try {
                PrivateMessageItemBean entity = new Gson().fromJson(content2, PrivateMessageItemBean.class);
                if (entity.userInfo.sender == MessageConstants.SELF_SENDER_ID) {
                    Intent intent = new Intent("cn.ralvitor.ecalendar_ACTION_RECEIVE_PRIVATE_MESSAGE_PUSH");
                    intent.putExtra("privateMessage", content2);
                    BroadcastHelper.sendBroadcast(context, intent);
                    BroadcastHelper.sendBroadcast(context, "cn.ralvitor.ecalendar_ACTION_RECEIVE_SYS_FEEDBACK_MSG");
                    return;
                }
                if (notificationTimes == null) {
                    notificationTimes = new HashMap<>();
                }
                // Reusing an errorCode overwrites the earlier sender, just as the new notification
                // replaces the one shown under that id.
                notificationTimes.put(errorCode, entity.userInfo.sender);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(context, ECalendar.class);
        intent.putExtra(LoadingView2.startActivityWhenFinishKey, 6);
        intent.putExtra(PushConstants.EXTRA_TASK_ID, taskId);
        intent.putExtra(PushConstants.EXTRA_ACTION_ID, actionId);
        intent.putExtra(PushConstants.EXTRA_SHOW_TYPE, showType);
        intent.putExtra(PushConstants.EXTRA_SHOW_TYPE2, showType2);
        intent.putExtra(PushConstants.EXTRA_CONTENT, content2);
        intent.putExtra(PushConstants.EXTRA_CALLBACK_MSG, callback_msg);
        intent.putExtra(PushConstants.EXTRA_MSG_ID, msg_id);
        intent.putExtra(PushConstants.EXTRA_PUSH_TYPE, pushType);
        intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, PushNotifier.class.getName());
        long now = System.currentTimeMillis();
        // A unique action per call keeps each PendingIntent separate. With request code 0 and
        // FLAG_UPDATE_CURRENT, intents that differ only in extras would share one PendingIntent,
        // and the newest extras would overwrite what older notifications open.
        intent.setAction("push_" + now);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = NotificationHelper.getBuilder(context);
        // An empty title falls back to the app name string.
        builder.setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name3) : title)
                .setContentText(content)
                .setSmallIcon(UiUtils.getNotificationIcon())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setLargeIcon(icon)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // From 07:00 to 20:59 the notification gets maximum priority with sound, vibration and
        // lights; outside that window it gets lights only.
        if (hour >= 7 && hour < 21) {
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        } else {
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        }
        // A notification within 5000 ms of the previous one is limited to lights, so pushes at
        // 10:00:00 and 10:00:03 make one sound, not two; lastNotifyTime is static and shared by
        // every caller.
        if (now - lastNotifyTime <= 5000) {
            builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        }
        lastNotifyTime = now;
        // errorCode is the notification id, so a later push with the same id replaces the earlier
        // notification.
        NotificationHelper.notify(context, errorCode, builder.build());
        PushManager.getInstance().sendFeedbackMessage(ApplicationManager.appContext, actionId, taskId, 90005);
        //【打点】是否显示
        boolean notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (notificationsEnabled) {
            JSONObject properties = new JSONObject();
            try {
                properties.put("msg_id", msg_id);
                properties.put("c_m", callback_msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PeacockManager.getInstance(context, AppConstants.PEACOCK_APP_KEY).onEvent(context, "push-message-view", properties, 1);
        }
        // This feedback broadcast goes out for every shown notification, as it also does for
        // self-sent private messages above.
        BroadcastHelper.sendBroadcast(context, "cn.ralvitor.ecalendar_ACTION_RECEIVE_SYS_FEEDBACK_MSG");
    }

    /**
     * Time of the last notification, 0 until the first one, read by the 5-second check in
     * showNotification.
     */
    private static long lastNotifyTime;

    private static void cancelNotification(Context context, int id) {
        NotificationHelper.cancel(context, id);
    }

    /**
     * Cancels each notification whose recorded sender equals the given value and drops its entry.
     * Ids are gathered first and removed after the loop, because removing from the map while its
     * iterator is open would throw ConcurrentModificationException.
     */
    public static void cancelNotificationsByTime(Context context, long messageTime) {
        if (notificationTimes != null) {
            Iterator iter = notificationTimes.entrySet().iterator();
            ArrayList<Integer> removeIDs = new ArrayList<>();
            while (iter.hasNext()) {
                Map.Entry e = (Map.Entry) iter.next();
                int id = (int) e.getKey();
                if (messageTime == (long) e.getValue()) {
                    removeIDs.add(id);
                }
            }
            for (int id : removeIDs) {
                cancelNotification(context, id);
                notificationTimes.remove(id);
            }
        }
    }

    /**
     * Applies the same C.a filter as dispatchPush but checks only isPushTypeEnabled for the type,
     * then launches ECalendar at once with the same extras and no notification.
     */
    public static void startPushActivity(Context context, JSONObject json, String taskId, String actionId) {
        JSONObject jsonContext = json.optJSONObject("C");
        if (jsonContext != null) {
            int showType = jsonContext.optInt("a");
            if (showType != 1 && showType != 6 && showType != 13) {
                return;
            }
            int pushType = jsonContext.optInt("h", -1);
            if (!SettingsManager2.getInstance(context).isPushTypeEnabled(pushType))
                return;
            String content2 = jsonContext.optString("b", "");
            String callback_msg = jsonContext.optString("c_m", "");
            int showType2 = jsonContext.optInt("g", -1);
            String msg_id = jsonContext.optString("e", "");
            Intent intent = new Intent(context, ECalendar.class);
            intent.putExtra(LoadingView2.startActivityWhenFinishKey, 6);
            intent.putExtra(PushConstants.EXTRA_TASK_ID, taskId);
            intent.putExtra(PushConstants.EXTRA_ACTION_ID, actionId);
            intent.putExtra(PushConstants.EXTRA_SHOW_TYPE, showType);
            intent.putExtra(PushConstants.EXTRA_SHOW_TYPE2, showType2);
            intent.putExtra(PushConstants.EXTRA_CONTENT, content2);
            intent.putExtra(PushConstants.EXTRA_CALLBACK_MSG, callback_msg);
            intent.putExtra(PushConstants.EXTRA_MSG_ID, msg_id);
            intent.putExtra(PushConstants.EXTRA_PUSH_TYPE, pushType);
            intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, PushNotifier.class.getName());
            long now = System.currentTimeMillis();
            intent.setAction("push_" + now);
            // NEW_TASK is needed because the context may not be an activity, as when
            // ThirdPushActivity passes its application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

}

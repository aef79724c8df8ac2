package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.ActivityUtils;

import cn.ralvitor.ecalendar.common.StatisticsUtil;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom sheet that shares a page to WeChat (chat or moments) or through the system share sheet,
 * followed by the page's own menu items (ids and icons from {@link ShareMenuMaps}). Without WeChat
 * installed, the WeChat targets fall back to the system share sheet.
 */
public class ShareDialog extends Dialog {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WX_MINI_PROGRAM_ID = "YOUR_WECHAT_MINI_PROGRAM_ID";
    private static final int THUMB_SIZE = 150;
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /** The transaction of WeChat's last request for content, to answer it with the share. */
    public static String transaction;

    private final Activity mActivity;
    private LinearLayout mTargetRow;
    private LinearLayout mMenuRow;

    private String mTitle = "";
    private String mCommonTitle;
    private String mDesc = "";
    private int mIconRes;
    private String mImagePath;
    private String mShareUrl = "";
    private Bitmap mShareBitmap;
    private boolean mImageOnly;

    private boolean mMiniProgram;
    private int mMiniProgramImage;
    private String mMiniProgramDesc;
    private String mMiniProgramPath;

    private int mDataId = -1;
    private String mDataSid;
    private String mStatEvent;
    private long mStatId;
    private int mStatPageType;
    private String mStatTag;

    private int[] mMenuIds;

    /** Shares the content of the last sheet made to a target chosen by the caller. */
    public static ShareHelper shareHelper;

    public class ShareHelper {
        private ShareDialog owner() {
            return ShareDialog.this;
        }

        public void setImageUrl(String imageUrl) {
            mImagePath = imageUrl;
        }

        /**
         * "wx" and "pyq" go to WeChat, "qq" and "qq_zone" to QQ's share screen, "weibo" to the
         * Weibo share page, every other target to the system's share sheet.
         */
        public void shareTo(String target) {
            switch (target) {
                case "wx":
                    shareToWeChat(SendMessageToWX.Req.WXSceneSession, target);
                    break;
                case "pyq":
                    shareToWeChat(SendMessageToWX.Req.WXSceneTimeline, target);
                    break;
                case "qq":
                case "qq_zone":
                    shareToApp(QQ_PACKAGE, target);
                    break;
                case "weibo":
                    dismiss();
                    logShare(target);
                    WeiBoShareActivity.start(mActivity, getShareTitleText(), mImagePath);
                    break;
                default:
                    shareToSystem(target);
                    break;
            }
        }
    }
    private ShareMenuMaps.ShareItemListener mMenuListener;

    public ShareDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
        shareHelper = new ShareHelper();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        root.setPadding(padding, padding, padding, padding);
        mTargetRow = new LinearLayout(activity);
        mTargetRow.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(mTargetRow);
        mMenuRow = new LinearLayout(activity);
        mMenuRow.setOrientation(LinearLayout.HORIZONTAL);
        mMenuRow.setPadding(0, padding, 0, 0);
        root.addView(mMenuRow);
        TextView cancelView = new TextView(activity);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(0, padding, 0, 0);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(cancelView);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * @param iconRes thumbnail of the shared page
     * @param url     the page; empty shares the text only
     */
    public void setShareContent(String title, String desc, int iconRes, String url) {
        mTitle = title;
        mDesc = desc;
        mIconRes = iconRes;
        mImagePath = null;
        mShareUrl = url;
    }

    /**
     * Shares the picture of the activity's screen that ActivityUtils keeps for sharing
     * (ActivityUtils.getShareImageFile), as a picture.
     */
    public void setShareContent(String title, String desc, Activity activity, String url) {
        setShareContentWithImage(title, desc, ActivityUtils.getShareImageFile().getPath(), url);
        setImageOnly(true);
    }

    /**
     * Like {@link #setShareContent} with a local picture as the thumbnail.
     */
    public void setShareContentWithImage(String title, String desc, String imagePath, String url) {
        mTitle = title;
        mDesc = desc;
        mImagePath = imagePath;
        mShareUrl = url;
    }

    /**
     * The one-line title, used where a target shows only a title (moments, system share).
     */
    public void setShareTitle(String title) {
        mCommonTitle = title;
    }

    public void setCommonTitle(String title) {
        setShareTitle(title);
    }

    public void setShareText(String title) {
        setShareTitle(title);
    }

    public void setShareDesc(String desc) {
        mDesc = desc;
    }

    /**
     * A screenshot shared as a picture when there is no page URL.
     */
    public void setShareBitmap(Bitmap bitmap) {
        mShareBitmap = bitmap;
    }

    /**
     * Shares the local picture of setShareContentWithImage itself, as a picture, read when the
     * share is sent (so it may be written after this call).
     */
    public void setImageOnly(boolean imageOnly) {
        mImageOnly = imageOnly;
    }

    /**
     * Shares to a WeChat chat as a mini program card instead of a web page.
     */
    public void enableMiniProgram() {
        mMiniProgram = true;
    }

    public void setMiniProgramImage(int imageRes) {
        mMiniProgramImage = imageRes;
    }

    public void setMiniProgramDesc(String desc) {
        mMiniProgramDesc = desc;
    }

    public void setMiniProgramPath(String path) {
        mMiniProgramPath = path;
    }

    /**
     * Local id of the shared record, reported with the share statistics.
     */
    public void setDataId(int dataId) {
        mDataId = dataId;
    }

    /**
     * Server id of the shared record, reported with the share statistics.
     */
    public void setDataSid(String sid) {
        mDataSid = sid;
    }

    public void setSid(String sid) {
        setDataSid(sid);
    }

    public void setUgcDataId(String sid) {
        setDataSid(sid);
    }

    /**
     * Statistics event logged when a target is chosen: event name, content id and page type.
     */
    public void setStatisticsParams(String event, long id, int pageType) {
        mStatEvent = event;
        mStatId = id;
        mStatPageType = pageType;
    }

    public void setStatisticsInfo(String event, long id, int pageType) {
        setStatisticsParams(event, id, pageType);
    }

    public void setStatsParams(String event, long id, int pageType) {
        setStatisticsParams(event, id, pageType);
    }

    public void setStatTag(String tag) {
        mStatTag = tag;
    }

    /**
     * Leaves only the menu items: the row of share targets is hidden.
     */
    public void hideShareLayout() {
        mTargetRow.setVisibility(View.GONE);
    }

    /**
     * Extra menu items after the share targets; the listener gets the tapped item id.
     */
    public void setMenuItems(int[] ids, ShareMenuMaps.ShareItemListener listener) {
        mMenuIds = ids;
        mMenuListener = listener;
        buildItems();
    }

    public void setExtraItems(int[] ids, ShareMenuMaps.ShareItemListener listener) {
        setMenuItems(ids, listener);
    }

    public void setCustomItems(int[] ids, ShareMenuMaps.ShareItemListener listener) {
        setMenuItems(ids, listener);
    }

    /**
     * The sheet has no entry to edit the text before sharing, so there is nothing to show or hide.
     */
    public void setShowEdit(boolean showEdit) {
    }

    public void initItems() {
        buildItems();
    }

    public void prepareItems() {
        buildItems();
    }

    @Override
    public void show() {
        buildItems();
        super.show();
    }

    /**
     * Closes the sheet when the host page goes away.
     */
    public void release() {
        if (isShowing()) {
            dismiss();
        }
        if (shareHelper != null && shareHelper.owner() == this) {
            shareHelper = null;
        }
    }

    public void onHostPause() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void buildItems() {
        mTargetRow.removeAllViews();
        addItem(mTargetRow, "微信好友", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(SendMessageToWX.Req.WXSceneSession, "wx");
            }
        });
        addItem(mTargetRow, "朋友圈", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWeChat(SendMessageToWX.Req.WXSceneTimeline, "pyq");
            }
        });
        addItem(mTargetRow, "更多", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToSystem("other");
            }
        });
        mMenuRow.removeAllViews();
        mMenuRow.setVisibility(mMenuIds == null || mMenuIds.length == 0 ? View.GONE : View.VISIBLE);
        if (mMenuIds == null) {
            return;
        }
        for (final int id : mMenuIds) {
            Integer label = ShareMenuMaps.labelResIds.get(id);
            Integer icon = ShareMenuMaps.iconResIds.get(id);
            addItem(mMenuRow, label == null ? String.valueOf(id) : mActivity.getString(label),
                    icon == null ? 0 : icon, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            if (mMenuListener != null) {
                                mMenuListener.onItemClick(v, id);
                            }
                        }
                    });
        }
    }

    private void addItem(LinearLayout row, String label, int iconRes, View.OnClickListener listener) {
        TextView item = new TextView(mActivity);
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, dp(8), 0, dp(8));
        if (iconRes != 0) {
            item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
            item.setCompoundDrawablePadding(dp(4));
        }
        item.setOnClickListener(listener);
        row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void shareToWeChat(int scene, String platform) {
        dismiss();
        logShare(platform);
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, WX_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            shareToSystem(null);
            return;
        }
        api.registerApp(WX_APP_ID);
        if (mImageOnly && mImagePath != null) {
            mShareBitmap = BitmapFactory.decodeFile(mImagePath);
        }
        String title = scene == SendMessageToWX.Req.WXSceneTimeline && !TextUtils.isEmpty(mCommonTitle)
                ? mCommonTitle : mTitle;
        WXMediaMessage msg;
        Bitmap thumb;
        if (scene == SendMessageToWX.Req.WXSceneSession && mMiniProgram && !TextUtils.isEmpty(mMiniProgramPath)) {
            WXMiniProgramObject miniProgram = new WXMiniProgramObject();
            miniProgram.webpageUrl = mShareUrl;
            miniProgram.userName = WX_MINI_PROGRAM_ID;
            miniProgram.path = mMiniProgramPath;
            msg = new WXMediaMessage(miniProgram);
            msg.description = mMiniProgramDesc;
            thumb = decodeThumb(mMiniProgramImage, null);
        } else if (!TextUtils.isEmpty(mShareUrl) && !(mImageOnly && mShareBitmap != null)) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = mShareUrl;
            msg = new WXMediaMessage(webpage);
            msg.description = mDesc;
            thumb = decodeThumb(mIconRes, mImagePath);
        } else if (mShareBitmap != null) {
            msg = new WXMediaMessage(new WXImageObject(mShareBitmap));
            thumb = Bitmap.createScaledBitmap(mShareBitmap, THUMB_SIZE,
                    THUMB_SIZE * mShareBitmap.getHeight() / Math.max(1, mShareBitmap.getWidth()), true);
        } else {
            WXTextObject text = new WXTextObject();
            text.text = title;
            msg = new WXMediaMessage(text);
            msg.description = title;
            thumb = null;
        }
        msg.title = title;
        if (thumb != null) {
            msg.setThumbImage(thumb);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = platform + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    private void shareToSystem(String platform) {
        dismiss();
        if (platform != null) {
            logShare(platform);
        }
        try {
            mActivity.startActivity(Intent.createChooser(buildSendIntent(), getShareTitleText()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the share to an app that has no SDK here (QQ) through its share screen; without the
     * app a toast says it is not installed.
     */
    private void shareToApp(String packageName, String platform) {
        dismiss();
        logShare(platform);
        Intent intent = buildSendIntent().setPackage(packageName);
        if (intent.resolveActivity(mActivity.getPackageManager()) == null) {
            Toast.makeText(mActivity, R.string.share_app_not_installed, Toast.LENGTH_SHORT).show();
            return;
        }
        mActivity.startActivity(intent);
    }

    /**
     * The one-line title, or the description when the page has no title.
     */
    private String getShareTitleText() {
        String title = !TextUtils.isEmpty(mCommonTitle) ? mCommonTitle : mTitle;
        return TextUtils.isEmpty(title) ? mDesc : title;
    }

    /**
     * The system share intent: the title and page URL as text, and in image mode the picture.
     */
    private Intent buildSendIntent() {
        String title = getShareTitleText();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!TextUtils.isEmpty(mShareUrl)) {
            text.append(' ').append(mShareUrl);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString().trim());
        if (mImageOnly && !TextUtils.isEmpty(mImagePath) && !mImagePath.startsWith("http")) {
            try {
                String uri = MediaStore.Images.Media.insertImage(mActivity.getContentResolver(), mImagePath, title, mDesc);
                if (uri != null) {
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    private Bitmap decodeThumb(int res, String path) {
        Bitmap bitmap = null;
        try {
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                bitmap = BitmapFactory.decodeFile(path);
            }
            if (bitmap == null && res != 0) {
                bitmap = BitmapFactory.decodeResource(mActivity.getResources(), res);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
    }

    /**
     * Logs the chosen target with the record ids and tag as JSON arguments.
     */
    private void logShare(String platform) {
        if (TextUtils.isEmpty(mStatEvent)) {
            return;
        }
        JSONObject args = new JSONObject();
        try {
            args.put("platform", platform);
            if (!TextUtils.isEmpty(mStatTag)) {
                args.put("tag", mStatTag);
            }
            if (!TextUtils.isEmpty(mDataSid)) {
                args.put("sid", mDataSid);
            }
            if (mDataId != -1) {
                args.put("data_id", mDataId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StatisticsUtil.logEvent(mStatEvent, mStatId, mStatPageType, 0, "", args.toString());
    }

    private int dp(int value) {
        return (int) (value * mActivity.getResources().getDisplayMetrics().density);
    }
}

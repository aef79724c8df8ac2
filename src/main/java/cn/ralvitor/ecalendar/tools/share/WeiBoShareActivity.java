/*
 * Shares text and an image to Weibo through the Weibo SDK, with a LoadingView as the only content.
 * start passes the text and image through the intent. onCreate picks SDK credentials by app type
 * and registers the share handler; then initShareContent decides whether the image is a local path
 * or an http(s) URL, loading a URL first and sending the message once a bitmap is ready. Each
 * outcome method reports to the static shareCallback at most once, clears it and finishes.
 * onActivityResult forwards returned data to the handler, and any onResume after the first
 * finishes the activity.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.manager.ImageManager;
import cn.ralvitor.ecalendar.tools.share.callback.ShareCallback;
import cn.ralvitor.eloader.core.request.LoadMode;
import cn.ralvitor.eloader.core.LoadException;
import cn.ralvitor.eloader.image.ImageLoader.ImageLoadCallback;
import cn.ralvitor.eloader.image.ImageLoader.ImageResult;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.auth.AuthInfo;

public class WeiBoShareActivity extends EFragmentActivity implements View.OnClickListener, com.sina.weibo.sdk.share.a_2 {
    private com.sina.weibo.sdk.e.a_2 shareHandler;
    private String shareText;
    private String imageUrl;
    private String imagePath;
    /**
     * Static and public, so it is set from outside before the activity runs; each outcome method
     * below calls it once and then nulls it.
     */
    public static ShareCallback shareCallback;
    /**
     * Every later onResume finishes the activity.
     */
    boolean skipResume = true;// 首次onResume时不关闭页面

    public static void start(Activity activity, String text, String img) {
        // initShareContent reads text and img back; img may be a local file path or an http(s)
        // URL.
        Intent intent = new Intent(activity, WeiBoShareActivity.class);
        intent.putExtra("text", text);
        intent.putExtra("img", img);
        activity.startActivity(intent);
    }

    public LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loading view is the entire content, and tapping it finishes the activity through
        // onClick.
        loadingView = new LoadingView(this, null);
        setContentView(loadingView);
        loadingView.setOnClickListener(this);
        AuthInfo authInfo;
        // App types 0 to 3 each select their own key constant, and any other value falls to the
        // last branch.
        int type = UiUtils.getAppType(this);
        if (type == 1) {
            authInfo = new AuthInfo(WeiBoShareActivity.this, "WEIBO_APP_KEY_TYPE_1", "http://www.sina.com", "follow_app_official_microblog");
        } else if (type == 0) {
            authInfo = new AuthInfo(WeiBoShareActivity.this, "WEIBO_APP_KEY_TYPE_0", "http://www.sina.com", "follow_app_official_microblog");
        } else if (type == 2) {
            authInfo = new AuthInfo(WeiBoShareActivity.this, "WEIBO_APP_KEY_TYPE_2", "http://www.sina.com", "follow_app_official_microblog");
        } else if (type == 3) {
            authInfo = new AuthInfo(WeiBoShareActivity.this, "WEIBO_APP_KEY_TYPE_3", "http://www.sina.com", "follow_app_official_microblog");
        } else {
            authInfo = new AuthInfo(WeiBoShareActivity.this, "", "http://www.sina.com", "follow_app_official_microblog");
        }

        shareHandler = com.sina.weibo.sdk.e.b_2.a(this);
        shareHandler.a(this, authInfo);
        shareHandler.a(true);
        // The current intent and this activity as listener reach the handler here only when the
        // activity is being recreated.
        if (savedInstanceState != null) {
            shareHandler.a(getIntent(), this);
        }
        initShareContent();
    }

    private void initShareContent() {
        String uri = getIntent().getStringExtra("img");
        if (TextUtils.isEmpty(uri) || !(uri.startsWith("http://") || uri.startsWith("https://"))) {
            imagePath = uri;
        } else {
            imageUrl = uri;
        }
        shareText = getIntent().getStringExtra("text");
        // There are three outcomes: a local path is shared right away, a URL is loaded first, and
        // with neither the message is sent with a null bitmap.
        if (!TextUtils.isEmpty(imagePath)) {
            shareImage(null);
            loadingView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            ImageManager.getInstance(this).getImageLoader().load(imageUrl, new ImageLoadCallback() {
                @Override
                public void onLoadError(LoadException error) {
                    // A failed load closes the activity without notifying shareCallback.
                    close();
                }

                @Override
                public void onLoadResult(final ImageResult result, boolean isRunOnUiThread) {
                    // When the flag is true, the result is posted to the loading view's queue and
                    // handled again with false, so the bitmap branch runs from that runnable. A
                    // null bitmap leaves the loading view showing.
                    if (isRunOnUiThread) {//需要放回到UI线程
                        loadingView.post(new Runnable() {
                            @Override
                            public void run() {
                                onLoadResult(result, false);
                            }
                        });
                    } else {
                        Bitmap b = result.getBitmap();
                        if (b != null) {
                            loadingView.setVisibility(View.GONE);
                            shareImage(b);
                        }
                    }
                }
            }, AppConstants.imageSize, LoadMode.AUTO, false, false);

        } else {
            shareImage(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(skipResume){
            skipResume = false;
        }else{
            finish();
        }
        UiUtils.debugLog("WeiBoShareActivity onResume");

    }

    @Override
    public void c() {
        // Success calls onShareSuccess once, then clears the static callback so it cannot fire
        // again for a later share.
        if (shareCallback != null) {
            shareCallback.onShareSuccess();
            shareCallback = null;
        }
        finish();
    }

    @Override
    public void a(com.sina.weibo.sdk.d.a_2 error) {
        // The toast shows the share-failed text with error.b appended; both this method and g
        // report onShareFail with -1 and an empty message.
        UiUtils.showToast(WeiBoShareActivity.this, getString(R.string.share_fail) + "Error Message: " + error.b);
        if (shareCallback != null) {
            shareCallback.onShareFail(-1, "");
            shareCallback = null;
        }
        finish();
    }

    @Override
    public void g() {
        // Cancellation reaches the callback exactly as an error does, so its arguments do not tell
        // the two apart.
        UiUtils.showToast((Context) WeiBoShareActivity.this, R.string.share_cancel);
        if (shareCallback != null) {
            shareCallback.onShareFail(-1, "");
            shareCallback = null;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private void shareImage(Bitmap b) {
        // Text is attached only when non-empty, but an image object is always attached: decoded
        // from imagePath when that is set, otherwise built from b, which may be null.
        com.sina.weibo.sdk.api.a_2 weiboMessage = new com.sina.weibo.sdk.api.a_2();
        if (!TextUtils.isEmpty(shareText)) {
            TextObject textObject = new TextObject();
            textObject.a = shareText;
            weiboMessage.b = textObject;
        }
        ImageObject imageObject = new ImageObject();
        if (!TextUtils.isEmpty(imagePath)) {
            // decodeFile returns null for a file it cannot decode, and that null goes into the
            // image object as is.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            imageObject.a(bitmap);
        } else {
            imageObject = new ImageObject();
            imageObject.a(b);
        }
        weiboMessage.c = imageObject;
        shareHandler.a(weiboMessage, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned data goes to the share handler with this activity as listener.
        shareHandler.a(data, this);
    }
}

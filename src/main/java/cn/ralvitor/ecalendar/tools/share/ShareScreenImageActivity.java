/*
 * Full-screen activity that shows a captured image, given as the image_url extra, over a blurred
 * copy of itself and offers a row of share targets. onCreate registers with ShareSession, then
 * initViews binds the views and builds a ShareDialog on the session's host activity. With no host
 * activity or no URL, the activity finishes early. loadBackground loads the image, gives it to the
 * dialog with a random tip text as image-only content, and sets the blurred background. Each share
 * row passes a target key to the dialog's shareHelper and then closes.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.ImageCompressor;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.tools.life.ImageBlurUtil;

public class ShareScreenImageActivity extends EFragmentActivity implements View.OnClickListener {
    private String imageUrl;
    private TextView titleText;
    private ETIconButtonTextView closeButton;
    private ETNetworkImageView screenImage;
    private RelativeLayout bgLayout;
    public LinearLayout smsLayout,// 短信
            wxpyLayout,// 微信好友
            wxPyqLayout,// 微信朋友圈
            sinaLayout,// 微博
            qqLayout,// qq
            qzoneLayout,// QQ空间
            otherLayout,// 其他
            lifeLayout;// 生活圈
    private ShareDialog shareDialog;
    private RelativeLayout rootLayout;
    /**
     * Loaded from share_tips_array; loadBackground picks one at random as the share text.
     */
    private String[] tipTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_screen_image_activity);
        // This runs before initViews, which asks ShareSession for a host activity.
        ShareSession.attach(this);
        // May be null; loadBackground finishes the activity when it is null or empty.
        imageUrl = getIntent().getStringExtra("image_url");
        initViews();
    }

    private void initViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);
        setThemeAttr(rootLayout);
        bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
        titleText = (TextView) findViewById(R.id.tv_title);
        closeButton = (ETIconButtonTextView) findViewById(R.id.btn_close);
        UiUtils.applyTheme(closeButton, this);
        UiUtils.applyTheme(titleText, this);
        closeButton.setOnClickListener(this);

        screenImage = (ETNetworkImageView) findViewById(R.id.et_screen);
        smsLayout = (LinearLayout) findViewById(R.id.ll_sms);
        wxpyLayout = (LinearLayout) findViewById(R.id.ll_wxpy);
        wxPyqLayout = (LinearLayout) findViewById(R.id.ll_wx_pyq);
        sinaLayout = (LinearLayout) findViewById(R.id.ll_sina);
        qqLayout = (LinearLayout) findViewById(R.id.ll_qq);
        qzoneLayout = (LinearLayout) findViewById(R.id.ll_qzone);
        otherLayout = (LinearLayout) findViewById(R.id.ll_other);
        lifeLayout = (LinearLayout) findViewById(R.id.ll_life);
        smsLayout.setOnClickListener(this);
        wxpyLayout.setOnClickListener(this);
        wxPyqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        qzoneLayout.setOnClickListener(this);
        otherLayout.setOnClickListener(this);
        lifeLayout.setOnClickListener(this);
        tipTexts = getResources().getStringArray(R.array.share_tips_array);
        // Without a host activity the activity finishes and returns before loadBackground runs, so
        // shareDialog stays null.
        if (ShareSession.getHostActivity() == null) {
            finish();
            return;
        } else {
            // The dialog is dismissed right after setup; this activity uses it only through its
            // shareHelper in onClick.
            shareDialog = new ShareDialog(ShareSession.getHostActivity());
            shareDialog.initItems();
            shareDialog.setImageOnly(true);
            shareDialog.dismiss();
            shareDialog.prepareItems();
        }
        loadBackground();
    }

    public void loadBackground() {
        if (TextUtils.isEmpty(imageUrl)) {
            finish();
            return;
        }
        screenImage.loadImage(imageUrl, -1);
        // Math.random() lies in [0, 1), so the index runs from 0 to length minus 1; for example,
        // with 5 tips a value of 0.99 gives index 4. An empty tip array would throw here.
        int index = (int) (Math.random() * (tipTexts.length));
        shareDialog.setShareContentWithImage("", tipTexts[index], imageUrl, "");
        // Any failure while compressing or blurring is caught below, which leaves the background
        // unchanged while the sharp image still loads.
        try {
            Bitmap bitmap = new ImageCompressor().compress(imageUrl, 720.0F, 1920.0F);
            Bitmap resultBitmap = ImageBlurUtil.scaleDown(bitmap, 10);
            resultBitmap = ImageBlurUtil.blur(resultBitmap, 8, true);

            // setBackground exists from API 16; older versions fall back to setBackgroundDrawable
            // with the same drawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                BitmapDrawable drawable = new BitmapDrawable(resultBitmap);
                bgLayout.setBackground(drawable);
            } else {
                BitmapDrawable drawable = new BitmapDrawable(resultBitmap);
                bgLayout.setBackgroundDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch, including the default, ends in close(); share branches first hand a target
        // key to shareHelper. The sms row passes the same key as the other row.
        switch (v.getId()) {
            case R.id.btn_close:
                close();
                break;
            case R.id.ll_life:
                shareDialog.shareHelper.shareTo("life_circle");
                close();
                break;
            case R.id.ll_other:
                shareDialog.shareHelper.shareTo("other_share_type");
                close();
                break;
            case R.id.ll_qq:
                shareDialog.shareHelper.shareTo("qq");
                close();
                break;
            case R.id.ll_qzone:
                shareDialog.shareHelper.shareTo("qq_zone");
                close();
                break;
            case R.id.ll_sina:
                shareDialog.shareHelper.shareTo("weibo");
                close();
                break;
            case R.id.ll_sms:
                shareDialog.shareHelper.shareTo("other_share_type");
                close();
                break;
            case R.id.ll_wx_pyq:
                shareDialog.shareHelper.shareTo("pyq");
                close();
                break;
            case R.id.ll_wxpy:
                shareDialog.shareHelper.shareTo("wx");
                close();
                break;
            default:
                close();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes directly instead of going through close().
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition must follow finish immediately to replace the exit transition,
        // so it runs right after super.finish().
        overridePendingTransition(-1, -1);
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }

    @Override
    public boolean isScreenshotShare() {
        return false;
    }
}

/*
 * Builds a shareable picture card of the day's info and lets the user send it to a channel or save
 * it to the photo album. The flow is a chain of callbacks: initViews reads a TodayInfo extra and
 * starts the background image load, and the load callback blurs a crop of the image and schedules
 * populateShareContent. populateShareContent fills an off-screen card and schedules
 * captureContentBitmap, which turns the card into shareBitmap. The image-based share buttons and
 * the save button read shareBitmap, so they depend on that chain having finished. Each exit path
 * goes through finishWithAnimation, which delays the close by 100 ms.
 */
package cn.ralvitor.ecalendar.module.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.logger.LogUtil;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.ActivityUtils;
import cn.ralvitor.ecalendar.common.component.ui.BaseActivity;
import cn.ralvitor.ecalendar.common.text.DisplayUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.common.helper.StatusBarHelper;
import cn.ralvitor.ecalendar.manager.ETNetworkImageView;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.model.TodayInfo;
import cn.ralvitor.ecalendar.module.main.presenter.TodaySharePresenter;
import cn.ralvitor.ecalendar.module.main.view.ScreenshotConfig;
import cn.ralvitor.ecalendar.tools.life.ImageBlurUtil;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.eloader.image.ETNetImageView;

import java.io.File;
import java.lang.ref.WeakReference;

public class TodayShareActivity extends BaseActivity<TodaySharePresenter, ScreenshotConfig> implements ScreenshotConfig {

    @BindView(R.id.contain_layout)
    FrameLayout mContainerLayout;
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.pic_bg_img)
    ETNetworkImageView mPicBgImg;
    @BindView(R.id.today_share_img)
    ETNetworkImageView mShareImg;

    /**
     * Built once in initViews and reused for every share. Each share first resets its content with
     * empty strings, then picks a channel through the static shareHelper.
     */
    private ShareDialog shareDialog;
    /**
     * Day data passed in the "today_info" extra. When it is absent, no image is loaded and no card
     * is built.
     */
    private TodayInfo todayInfo;
    /**
     * bgBitmap is the unblurred downloaded image placed on the card, or null if the download
     * failed. shareBitmap is the captured card and stays null until a capture succeeds.
     */
    private Bitmap bgBitmap, shareBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_share);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    /**
     * sms_txt shares to "life_circle" and other_txt to "other_share_type" without waiting for the
     * card. The five named platforms go through shareToPlatform and do nothing until shareBitmap
     * exists.
     */
    @OnClick({R.id.btn_close, R.id.sms_txt, R.id.wx_txt, R.id.wx_pyq_txt, R.id.qq_txt, R.id.qzone_txt, R.id.sina_txt, R.id.other_txt, R.id.down_txt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                finishWithAnimation();
                break;
            case R.id.sms_txt://生活圈
                shareDialog.setShareContent("", "", mActivity, "");
                ShareDialog.shareHelper.shareTo("life_circle");
                finishWithAnimation();
                break;
            case R.id.wx_txt:
                shareToPlatform("wx");
                break;
            case R.id.wx_pyq_txt:
                shareToPlatform("pyq");
                break;
            case R.id.qq_txt:
                shareToPlatform("qq");
                break;
            case R.id.qzone_txt:
                shareToPlatform("qq_zone");
                break;
            case R.id.sina_txt:
                shareToPlatform("weibo");
                break;
            case R.id.other_txt:
                shareDialog.setShareContent("", "", mActivity, "");
                ShareDialog.shareHelper.shareTo("other_share_type");
                finishWithAnimation();
                break;
            case R.id.down_txt:
                // Saving runs on a background executor, so the close below is scheduled while the
                // file write may still be running.
                saveToAlbum();
                finishWithAnimation();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        StatusBarHelper.setStatusBarColor(this, ContextCompat.getColor(this, R.color.trans), true);
        // Top padding equal to the status bar height is applied only on KitKat and later, keeping
        // the top bar below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mTopLayout.setPadding(0, DisplayUtils.getStatusBarHeight(this), 0, 0);
        }
        // The dialog is filled with items and dismissed straight away. It is never shown here and
        // only holds the share settings that the click handlers use.
        WeakReference<Activity> activityWeakReference = new WeakReference<Activity>(this);
        shareDialog = new ShareDialog(activityWeakReference.get());
        shareDialog.initItems();
        shareDialog.setShareContent("", "", mActivity, "");
        shareDialog.setShowEdit(false);
        shareDialog.prepareItems();
        shareDialog.dismiss();

        Intent intent = getIntent();
        if (intent != null) {
            todayInfo = (TodayInfo) intent.getSerializableExtra("today_info");
            if (todayInfo != null) {
                loadBackgroundImage();
            }
        }
    }

    private void loadBackgroundImage() {
        if (todayInfo == null) {
            return;
        }
        // The success callback continues to the blur and the card; a failed load builds the card
        // on the bundled picture.
        mPicBgImg.loadImage(todayInfo.imageUrl, R.drawable.home_bg, imageLoadListener);
    }

    /**
     * Inflates the card layout into mContainerLayout and fills it from todayInfo, using defaults
     * for the four fortune fields, then schedules the capture. The container is made visible first
     * because the capture reads its drawing.
     */
    private void populateShareContent() {
        if (todayInfo == null) {
            return;
        }

        mContainerLayout.setVisibility(View.VISIBLE);
        // Clearing first keeps a second call from stacking two cards in the container, which would
        // change the captured size.
        mContainerLayout.removeAllViews();

        View root = LayoutInflater.from(this).inflate(R.layout.layout_today_share_content, mContainerLayout);
        ETNetworkImageView shareImg = (ETNetworkImageView) root.findViewById(R.id.today_img);
        TextView weekTxt = (TextView) root.findViewById(R.id.today_week_txt);
        TextView ncTxt = (TextView) root.findViewById(R.id.today_nong_li_txt);
        TextView gcTxt = (TextView) root.findViewById(R.id.today_gong_li_txt);
        TextView todayGuideTxt = (TextView) root.findViewById(R.id.today_guide_txt);
        TextView todayGuideKeyTxt = (TextView) root.findViewById(R.id.today_guide_key_txt);
        TextView fortuneScoreTxt = (TextView) root.findViewById(R.id.today_fortune_score);
        TextView fortuneContentTxt = (TextView) root.findViewById(R.id.today_fortune_txt);
        TextView fortunePositionTxt = (TextView) root.findViewById(R.id.fortune_position_txt);
        TextView fortuneColorTxt = (TextView) root.findViewById(R.id.fortune_color_txt);
        TextView fortuneNumTxt = (TextView) root.findViewById(R.id.fortune_num_txt);
        TextView historyTxt = (TextView) root.findViewById(R.id.today_history_txt);
        ImageView historyImg = (ImageView) root.findViewById(R.id.today_history_img);

        // The card uses the unblurred original when the download succeeded, and a bundled smaller
        // picture otherwise.
        if (bgBitmap != null) {
            shareImg.setImageBitmap(bgBitmap);
        } else {
            shareImg.setImageResource(R.drawable.home_bg_small);
        }
        weekTxt.setText(todayInfo.week);
        ncTxt.setText(todayInfo.lunarDate);
        gcTxt.setText(todayInfo.solarDate);
        todayGuideTxt.setText(todayInfo.guide);
        todayGuideKeyTxt.setText(todayInfo.guideKey);
        fortuneScoreTxt.setText(todayInfo.fortuneScore);
        // Each of these four lines falls back to its own default string when empty; the week,
        // dates, guide and score are shown as given.
        fortuneContentTxt.setText(StringUtils.isEmpty(todayInfo.fortuneContent) ? getString(R.string.today_default_own_content_txt) : todayInfo.fortuneContent);
        fortunePositionTxt.setText(StringUtils.isEmpty(todayInfo.fortunePosition) ? getString(R.string.today_default_own_position_txt) : todayInfo.fortunePosition);
        fortuneColorTxt.setText(StringUtils.isEmpty(todayInfo.fortuneColor) ? getString(R.string.today_default_own_color_txt) : todayInfo.fortuneColor);
        fortuneNumTxt.setText(StringUtils.isEmpty(todayInfo.fortuneNumber) ? getString(R.string.today_default_own_number_txt) : todayInfo.fortuneNumber);

        // A non-empty past-year text takes the place of the history text, and each of the two has
        // its own icon.
        if (!StringUtils.isEmpty(todayInfo.pastYearText)) {
            historyTxt.setText(todayInfo.pastYearText);
            historyImg.setImageResource(R.drawable.img_nanian);
        } else {
            historyTxt.setText(todayInfo.historyText);
            historyImg.setImageResource(R.drawable.img_lishi);
        }

        // Deferred through runDelayed instead of called inline, which gives the newly inflated
        // card a chance to be measured and laid out before its drawing cache is read.
        runDelayed(() -> captureContentBitmap(), 0);
    }

    /**
     * Copies the container's drawing cache into a new RGB_565 bitmap of the container's measured
     * size, shows it in mShareImg, keeps it as shareBitmap and then hides the container. RGB_565
     * has no alpha channel, which is why the cache background is set to white first. Any
     * Throwable, including an out-of-memory error, is logged and leaves shareBitmap unchanged.
     */
    private void captureContentBitmap() {
        try {
            mContainerLayout.setDrawingCacheEnabled(true);
            mContainerLayout.setDrawingCacheBackgroundColor(Color.WHITE);
            mContainerLayout.buildDrawingCache();
            Bitmap bitmap = mContainerLayout.getDrawingCache();
            if (bitmap != null) {
                int w = mContainerLayout.getMeasuredWidth();
                int h = mContainerLayout.getMeasuredHeight();
                Bitmap shotBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(shotBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                canvas.drawBitmap(bitmap, 0, 0, paint);
                // The copy no longer depends on the cache, so the cache can be destroyed and the
                // container hidden without losing the image.
                mContainerLayout.destroyDrawingCache();
                mContainerLayout.setVisibility(View.GONE);
                mShareImg.setImageBitmap(shotBitmap);
                shareBitmap = shotBitmap;
            }
        } catch (Throwable e) {
            LogUtil.error(e.getMessage());
        }
    }

    /**
     * Writes shareBitmap to a file and shares to the channel only inside the save callback, then
     * closes. With no captured card the click does nothing.
     */
    private void shareToPlatform(String channel) {
        if (shareBitmap != null) {
            shareDialog.setShareContent("", "", mActivity, "");
            ActivityUtils.saveShareImage(shareBitmap, mActivity, file -> {
                ShareDialog.shareHelper.shareTo(channel);
                finishWithAnimation();
            });
        }
    }

    /**
     * The close runs 100 ms after the request: closeAd is called first, then the dialog exit
     * animation is applied.
     */
    private void finishWithAnimation() {
        runDelayed(() -> {
            closeAd();
            overridePendingTransition(R.anim.dialog_enter_anim, R.anim.dialog_exit_anim);
        }, 100);
    }

    /**
     * Chooses DCIM/Camera on external storage, creating it if needed; if that directory cannot be
     * created, it uses Pictures instead. The bitmap is written there and the media scanner is
     * notified. A success or failure toast is then scheduled through runDelayed. The work runs on
     * the application's executor, so this method returns before the file exists.
     */
    private void saveToAlbum() {
        if (isFinishing()) {
            return;
        }
        ApplicationManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File fileDir = new File(Environment.getExternalStorageDirectory() + "/" + "DCIM" + "/Camera");
                    String pullFilePath = null;
                    if (!fileDir.exists()) {
                        if (fileDir.mkdirs()) {
                            pullFilePath = fileDir.getAbsolutePath();
                        } else {
                            File photoDir = new File(Environment.getExternalStorageDirectory() + "/" + "Pictures");
                            if (!photoDir.exists()) {
                                photoDir.mkdirs();
                            }
                            pullFilePath = photoDir.getAbsolutePath();
                        }
                    } else {
                        pullFilePath = fileDir.getAbsolutePath();
                    }

                    String pathFile = UiUtils.saveBitmapToDir(pullFilePath, shareBitmap);
                    if (!TextUtils.isEmpty(pathFile)) {
                        // The scan broadcast goes out only when a path came back, so the new file
                        // gets indexed by the gallery.
                        Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        Uri localUri = Uri.fromFile(new File(pathFile));
                        localIntent.setData(localUri);
                        sendBroadcast(localIntent);
                    }
                    // The success toast is shown only when pathFile is non-empty.
                    runDelayed(createToastRunnable(getString(TextUtils.isEmpty(pathFile) ? R.string.save_to_photo_fail : R.string.save_to_photo_success)), 0);
                } catch (Exception e) {
                    LogUtil.error(e.getMessage());
                    runDelayed(createToastRunnable(getString(R.string.save_to_photo_fail)), 0);
                }
            }
        });
    }

    /**
     * Wraps the toast in a Runnable so the background save can hand it to runDelayed. The
     * application context keeps the toast from depending on this activity.
     */
    private Runnable createToastRunnable(String msg) {
        return () -> UiUtils.showToast(getApplicationContext(), msg);
    }

    /**
     * On success, keeps the original bitmap for the card and replaces the page background with a
     * blurred crop of its centre. Example: a 900×600 image gives a 300×200 crop starting at (300,
     * 200), which is passed to scaleDown with 10 and then to blur with 8. Both branches schedule
     * populateShareContent after 50 ms, so a failed download still produces a card with the
     * fallback picture.
     */
    private ETNetImageView.ImageLoadCallback imageLoadListener = new ETNetImageView.ImageLoadCallback() {
        @Override
        public void onLoadSuccess(ETNetImageView imageView) {
            bgBitmap = imageView.getImageBitmap();
            Bitmap bitmap = imageView.getImageBitmap();
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Bitmap s = Bitmap.createBitmap(bitmap, (w / 3), (h / 3), (w / 3), (h / 3));
            // A blur failure is only printed. The background keeps the unblurred image, and the
            // card is still built.
            try {
                Bitmap bit = ImageBlurUtil.scaleDown(s, 10);
                Bitmap blurBitmap = ImageBlurUtil.blur(bit, 8, true);
                mPicBgImg.setImageBitmap(blurBitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            runDelayed(() -> populateShareContent(), 50);
        }

        @Override
        public void onLoadFailed(ETNetImageView imageView, String s) {
            runDelayed(() -> populateShareContent(), 50);
        }
    };

    @Override
    protected Class<TodaySharePresenter> getPresenterClass() {
        return TodaySharePresenter.class;
    }

    @Override
    protected Class<ScreenshotConfig> getViewClass() {
        return ScreenshotConfig.class;
    }

}

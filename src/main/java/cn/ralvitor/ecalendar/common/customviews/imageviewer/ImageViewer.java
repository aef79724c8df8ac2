/*
 * Shows a full-screen, swipeable viewer for the images whose paths or URLs arrive in the launching
 * Intent as the "pic_paths" array, starting at the "position" extra. onCreate wraps each path in
 * an ImageItem, and initViews then posts message 2 so the handler attaches ImagePagerAdapter,
 * which builds one ImagePageView per item. Each page shows a cached lower-resolution copy as a
 * placeholder while the full image loads into a PhotoView, LargeImageView or GIF view. When
 * "isAddData" is set, pages can be deleted, and their original indices are returned sorted
 * highest-first as the activity result; otherwise the download button hands the current URL to the
 * shared ImageSaver, whose callbacks trigger a media scan and a toast. currentPosition is shared
 * state that the page listener writes and that the delete dialog, the download button and the
 * handler messages read.
 */
package cn.ralvitor.ecalendar.common.customviews.imageviewer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.manager.ImageCacheManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.common.helper.ImageSaver;
import cn.ralvitor.ecalendar.common.helper.glide.config.GlideLoader;
import cn.ralvitor.eloader.image.ETNetImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageViewer extends EFragmentActivity implements View.OnClickListener, ImageSaver.SaveCallback {
    /**
     * Index into the current items list, which shrinks after deletions; it is not the image's
     * index in the original "pic_paths" array.
     */
    private int currentPosition = 0;
    private ImageView downloadButton;
    private ImageView deleteButton;
    private TextView countView;
    private HackyViewPager viewPager;
    /**
     * Picks the screen mode: true shows only the delete button, false shows only the download
     * button.
     */
    private boolean addData = false;
    private boolean hasDeletions;
    /**
     * Original indices of deleted images, taken from ImageItem.position. The list is created on
     * the first deletion and stays null until then, so hasDeletions guards every later use.
     */
    ArrayList<Integer> deletedPositions;
    private ArrayList<ImageItem> items = new ArrayList<ImageItem>();
    /**
     * When true, each entry of "pic_paths" is a JSON object string carrying url, url_s, type and
     * size fields rather than a plain URL.
     */
    private boolean fromFunny = false;
    private ImageSaver imageSaver;

    /**
     * Wraps a single path in a one-element array, so the viewer opens with exactly one page. Any
     * exception from building or starting the Intent is printed and swallowed.
     */
    public static void start(Context c, String path, int position) {
        try {
            Intent intent = new Intent(c, ImageViewer.class);
            String [] paths = new String[1];
            paths[0] = path;
            intent.putExtra("pic_paths",paths);
            intent.putExtra("position", position);
            c.startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.image_viewer_new);

        String[] paths = getIntent().getStringArrayExtra("pic_paths");
        fromFunny = getIntent().getBooleanExtra("isFromFunny", false);
        // A missing or empty array closes the viewer at once, and initViews never runs.
        if (paths == null || paths.length < 1) {
            close();
        } else {
            addData = getIntent().getBooleanExtra("isAddData", false);
            currentPosition = getIntent().getIntExtra("position", 0);
            for (int i = 0; i < paths.length; i++) {
                ImageItem item = new ImageItem();
                item.url = paths[i];
                // Keeps the index from the caller's array so that deletions still report the right
                // index after earlier removals shift the list. For example, with a, b, c: deleting
                // b records 1; c then sits at list index 1 but still records 2.
                item.position = i;
                items.add(item);
            }
            initViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches this activity from the singleton saver so that a save finishing later does not
        // call back into a destroyed screen.
        if (imageSaver != null) {
            imageSaver.setCallback(null);
        }
    }

    private void initViews() {
        imageSaver = ImageSaver.getInstance();
        imageSaver.setCallback(this);
        countView = (TextView) findViewById(R.id.textView_count);
        deleteButton = (ImageView) findViewById(R.id.imageView_delete);
        downloadButton = (ImageView) findViewById(R.id.imageView_download);
        deleteButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);

        viewPager = (HackyViewPager) findViewById(R.id.hackyViewPager1);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The counter is 1-based, so position 0 of 3 shows "1/3".
        countView.setText((currentPosition + 1) + "/" + items.size());

        if (addData) {
            deleteButton.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.GONE);
        } else {
            deleteButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
        }

        // Pager setup goes through the handler, so it runs on a later pass of the main looper,
        // after onCreate has returned.
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onSaveSuccess(String path) {
        // An empty path skips the media-scan broadcast, but the success toast is still shown.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
        }

        // Both toasts go through runOnUiThread, so they run on the UI thread whichever thread
        // delivers the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast((Context) ImageViewer.this, R.string.save_to_photo_success);
            }
        });
    }

    @Override
    public void onSaveFail() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                UiUtils.showToast((Context) ImageViewer.this, R.string.save_to_photo_fail);
            }
        });
    }

    // 1: save failed, 2: set up pager, 3: update counter, 4: refresh pager after a deletion
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages still queued when the activity starts finishing are dropped, so no view is
            // touched after close.
            if (ImageViewer.this.isFinishing()){
                return;
            }
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    UiUtils.showToast((Context) ImageViewer.this,R.string.save_fail);
                    break;
                case 2:
                    if (pagerAdapter == null) {
                        pagerAdapter = new ImagePagerAdapter();
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    // The pager already starts on page 0, so only a later start page needs an
                    // explicit jump, made without animation.
                    if (currentPosition > 0) {
                        viewPager.setCurrentItem(currentPosition,false);
                    }
                    break;
                case 3:
                    countView.setText((currentPosition + 1) + "/" + items.size());
                    break;
                case 4:
                    if (pagerAdapter == null) {
                        pagerAdapter = new ImagePagerAdapter();
                        viewPager.setAdapter(pagerAdapter);
                    } else {
                        pagerAdapter.notifyDataSetChanged();
                    }
                    // notifyDataSetChanged rebuilds every page, because getItemPosition returns
                    // POSITION_NONE. After that the pager is moved, with a smooth scroll, to the
                    // clamped currentPosition.
                    viewPager.setCurrentItem(currentPosition);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == deleteButton) {
            Resources res = getResources();
            CommonDialog dialog = new CommonDialog(this);
            dialog.setTitleText(res.getString(R.string.notice));
            dialog.setMessageText(res.getString(R.string.isDel));
            dialog.setPositiveButton(res.getString(R.string.delete), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the item's original index before it leaves the list. If the list is
                    // now empty the viewer closes. Otherwise currentPosition is clamped to the new
                    // last index: deleting index 2 of 3 leaves count 2, so currentPosition becomes
                    // 1.
                    hasDeletions = true;
                    if (deletedPositions == null) {
                        deletedPositions = new ArrayList<Integer>();
                    }
                    deletedPositions.add(items.get(currentPosition).position);
                    items.remove(currentPosition);
                    int count = items.size();
                    if (count == 0) {
                        close();
                    } else {
                        if (currentPosition > count-1) {
                            currentPosition = count-1;
                        }
                        // Message 4 is sent before 3, so the pager is rebuilt and moved before the
                        // counter text is refreshed.
                        handler.sendEmptyMessage(4);
                        handler.sendEmptyMessage(3);
                    }
                }
            });
            dialog.setNegativeButton(res.getString(R.string.btn_cancel), null);
            dialog.show();
        } else if (v == downloadButton) {
            // Finds the visible page by the tag that createItemView sets to the adapter position.
            // If no page is found, nothing is saved.
            ImagePageView view = (ImagePageView) viewPager.findViewWithTag(currentPosition);
            if (view != null) {
                String url = view.getData();
                // In JSON mode getData returns the whole JSON string, so the "url" field is pulled
                // out; if parsing fails, the raw string is passed on unchanged.
                if (fromFunny) {
                    String data = items.get(currentPosition).url;
                    try {
                        JSONObject json = new JSONObject(data);
                        url = json.optString("url", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                imageSaver.saveImage(url);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through close(), the same exit the page taps and the empty-list case use.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onFinishWithResult() {
        super.onFinishWithResult();
        if (hasDeletions) {
            Collections.sort(deletedPositions, new PositionComparator());
            Intent resultIntent = new Intent();
            resultIntent.putIntegerArrayListExtra("DelPositionArray", deletedPositions);
            setResult(RESULT_OK, resultIntent);
        }
    }
    private ImagePagerAdapter pagerAdapter;

    /**
     * Pairs a page's path or JSON string with its index in the original "pic_paths" array.
     */
    class ImageItem {
        public String url = "";
        public int position = 0;
    }

    /**
     * One pager page made of stacked children in this order: the placeholder ImageView, the
     * progress bar, the PhotoView, the GIF view and the LargeImageView. Later children draw on
     * top. All but the placeholder and the bar start invisible and become visible only when their
     * own load succeeds.
     */
    class ImagePageView extends RelativeLayout {
        private Context context;
        private PhotoView photoView;
        private ImageView imageView;
        private LargeImageView largeImageView;
        private ImageView gifView;
        private Bitmap bitmap = null;
        private String data;
        private boolean hasLoaded = false;
        private ProgressBar loadingBar;
        private View.OnClickListener clickListener;

        ImagePageView(Context context) {
            super(context);
            initChildViews(context);
        }

        private void initChildViews(Context context) {
            this.context = context;
            loadingBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            LayoutParams barParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // -1 equals RelativeLayout.TRUE, which switches the centering rule on.
            barParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            addView(loadingBar, barParams);

            LayoutParams imageParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            imageView = new ImageView(context);
            addView(imageView, 0, imageParams);

            LayoutParams photoParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            photoView = new PhotoView(context);
            photoView.setOnPhotoTapListener(tapListener);
            photoView.setVisibility(INVISIBLE);
            addView(photoView, photoParams);

            LayoutParams gifParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            gifParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            gifView = new ImageView(context);
            gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            gifView.setVisibility(INVISIBLE);
            addView(gifView, gifParams);

            LayoutParams largeImageParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            largeImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            largeImageView = new LargeImageView(context);
            largeImageView.setVisibility(INVISIBLE);
            addView(largeImageView, largeImageParams);
            // A tap on the large-image view closes the viewer directly, while taps on the
            // PhotoView go through tapListener to the page's click listener.
            largeImageView.setOnClickListener(closeClickListener);
        }

        /**
         * In JSON mode, type 0 loads "url" into the PhotoView. Type 1 loads "url" into
         * LargeImageView on Honeycomb or later and "url_s" into the PhotoView on older systems.
         * Type 2 plays "url" as a GIF. Any other type, or a parse error, leaves the progress bar
         * spinning.
         */
        public void bind(String data) {
            this.data = data;
            loadingBar.setVisibility(VISIBLE);
            if (fromFunny) {
                try {
                    JSONObject json = new JSONObject(data);
                    int type = json.optInt("type", 0);

                    String image = json.optString("url", "");
                    String thumb = json.optString("url_s", "");
                    int imageWidth = json.optInt("width", 0);
                    int imageHeight = json.optInt("height", 0);
                    int thumbWidth = json.optInt("width_s", 0);
                    int thumbHeight = json.optInt("height_s", 0);
                    if (type == 0) {
                        loadImage(image);
                        photoView.loadImageUrl(image, R.drawable.blank, netImageListener);
                    } else if (type == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                            loadImage(thumb);
                            largeImageView.loadLargeImage(image, R.drawable.blank, largeImageListener);
                        } else {
                            loadImage(thumb);
                            photoView.loadImageUrl(thumb, R.drawable.blank, netImageListener);
                        }
                    } else if (type == 2) {
                        loadImage(thumb);
                        // The GIF view is sized to screen width, with its height taken from the
                        // thumbnail's aspect ratio, or from the full image's, or square. For
                        // example, width_s 400 and height_s 300 give scale 0.75, so a 1080-pixel
                        // screen gets a height of 810.
                        float scale = 1;
                        if (thumbWidth != 0 && thumbHeight != 0) {
                            scale = thumbHeight * 1.0F / thumbWidth;
                        } else if (imageWidth != 0 && imageHeight != 0) {
                            scale = imageHeight * 1.0F / imageWidth;
                        }
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gifView.getLayoutParams();
                        lp.width = AppConstants.screenWidth;
                        lp.height = (int) (AppConstants.screenWidth * scale);
                        Glide.with(this).asGif().load(image).addListener(glideListener).into(gifView);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // A plain path ending in "gif" goes to the GIF view with no cached placeholder;
                // any other path loads into the PhotoView with a placeholder.
                if (data.endsWith("gif")) {
                    GlideLoader.with(this).asGif().load(data).addListener(glideListener).into(gifView);
                } else {
                    photoView.loadImageUrl(data, R.drawable.blank, netImageListener);
                    loadImage(data);
                }
            }
        }

        // Shows the largest already cached version of the image as a placeholder
        private void loadImage(String url) {
            // Clears the placeholder and recycles the previous bitmap before the new lookup, so a
            // reused page does not keep the old image in memory.
            imageView.setImageBitmap(null);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            // The cache lookup and decoding run through executor rather than directly on the
            // calling thread.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Only http and ftp URLs get a placeholder; local paths skip the search.
                        if (url.startsWith("http")
                                || url.startsWith("ftp")) {
                            ImageCacheManager imageCacheManager = ImageCacheManager
                                    .getInstance(ImageViewer.this);
                            // Suffixes are tried from index length-3 down to 0, so the last two
                            // are never used. A suffix with no cached copy is skipped and the
                            // search goes on with the next one.
                            for (int i = UiUtils.imageSizeSuffixes.length - 3; i >= 0; i--) {
                                String temp = imageCacheManager
                                        .getCachedPath(url,
                                                UiUtils.imageSizeSuffixes[i]);
                                if (temp.equals(url)) {
                                    continue;
                                }

                                // The first suffix whose cached path lies under the app cache
                                // directory wins. Its decoded bitmap is posted back through the
                                // view's handler, and the search stops.
                                if (temp.startsWith(AppConstants.cacheDir)) {
                                    try {
                                        bitmap = BitmapFactory
                                                .decodeFile(temp);
                                    } catch (OutOfMemoryError e) {
                                        // On out-of-memory the placeholder is abandoned and the
                                        // page simply waits for the full image.
                                        e.printStackTrace();
                                        bitmap = null;
                                        System.gc();
                                        return;
                                    }
                                    getHandler().post(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    ImagePageView.this.imageView.setImageBitmap(bitmap);
                                                }
                                            });
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void setOnClickListener(OnClickListener l) {
            clickListener = l;
            photoView.setOnClickListener(clickListener);
            super.setOnClickListener(l);
        }

        public String getData() {
            return data;
        }

        /**
         * Nulls the field after recycling, so repeated calls from the load callbacks and from
         * detaching do nothing.
         */
        public void recycleBitmap() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            // Runs when the adapter removes the page, so the placeholder bitmap of an off-screen
            // page is freed.
            recycleBitmap();
            super.onDetachedFromWindow();
        }

        /**
         * On success the full image replaces the placeholder, which is cleared and recycled. On
         * failure only the spinner is hidden, so any placeholder stays visible.
         */
        ETNetImageView.ImageLoadCallback netImageListener = new ETNetImageView.ImageLoadCallback() {
            @Override
            public void onImageLoaded(ETNetImageView imageView) {
                hasLoaded = true;
                photoView.setVisibility(VISIBLE);
                ImagePageView.this.imageView.setImageBitmap(null);
                recycleBitmap();
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onImageFailed(ETNetImageView imageView, String url) {
                loadingBar.setVisibility(View.GONE);
            }
        };

        /**
         * Both callbacks return false, so Glide still places the drawable, or handles the failure,
         * in the target itself; the listener only switches visibility and frees the placeholder.
         */
        RequestListener<GifDrawable> glideListener = new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return showGif((GifDrawable) resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                loadingBar.setVisibility(View.GONE);
                return false;
            }

            public boolean showGif(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                hasLoaded = true;
                gifView.setVisibility(VISIBLE);
                imageView.setImageBitmap(null);
                recycleBitmap();
                loadingBar.setVisibility(View.GONE);
                return false;
            }
        };

        /**
         * Mirrors netImageListener for the large-image view: success reveals it and drops the
         * placeholder, and failure only hides the spinner.
         */
        LargeImageView.LoadListener largeImageListener = new LargeImageView.LoadListener() {
            @Override
            public void onLoadSuccess(LargeImageView view) {
                hasLoaded = true;
                largeImageView.setVisibility(VISIBLE);
                imageView.setImageBitmap(null);
                recycleBitmap();
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFail(LargeImageView view, String error) {
                loadingBar.setVisibility(View.GONE);
            }
        };

        View.OnClickListener closeClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        };

        /**
         * Converts a tap on the photo into a click on this page, which createItemView wires to
         * close().
         */
        PhotoAttacher.PhotoTapListener tapListener = new PhotoAttacher.PhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                if (clickListener != null) {
                    clickListener.onClick(ImagePageView.this);
                }
            }
        };
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps currentPosition in step with swipes and posts message 3 so the counter
            // updates.
            currentPosition = arg0;
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * Serves ImageItem entries as ImagePageView pages, with the count taken live from items.
     */
    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return createItemView(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view from the container detaches it, which runs
            // ImagePageView.onDetachedFromWindow and recycles its placeholder.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public View createItemView(ViewGroup parent, int position) {
            // Each page is bound and tagged with its adapter position, and that tag is what the
            // download button looks up. A tap anywhere on the page closes the viewer.
            ImagePageView view = new ImagePageView(parent.getContext());
            view.bind(items.get(position).url);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    close();
                }
            });
            view.setTag(position);
            parent.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes notifyDataSetChanged discard and rebuild every page.
            // Without it, pages after a deletion would keep stale tags and content.
            return PagerAdapter.POSITION_NONE;
        }
    }

    // Orders positions from highest to lowest
    class PositionComparator implements Comparator {
        @Override
        public int compare(Object object1, Object object2) {
            // Values are compared through their string form, so any Integer works. If either value
            // cannot be parsed, the pair counts as equal. For example, 3 against 5 returns 1,
            // which places 5 first.
            try {
                int value11 = Integer.valueOf(object1.toString());
                int value22 = Integer.valueOf(object2.toString());
                if (value11 > value22) {
                    return -1;
                } else if (value11 < value22) {
                    return 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
    }

    @Override
    public boolean isUseGestureView() {
        return false;
    }
}

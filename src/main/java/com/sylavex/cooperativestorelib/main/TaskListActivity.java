/*
 * Hosts a task screen: a list of news and ad entries that arrives page by page through
 * onProvideTaskList, and a circular progress bar that fills as the user scrolls and taps entries.
 * Progress is counted out of 1000. Up to 800 comes from scrolling time, counted by a 100 ms Timer
 * that runs only while the list is moving. Up to 200 comes from the share of required news and ad
 * taps done. At 990 or more the provider manager's taskComplete is called. News entries open in an
 * overlay WebView, and back navigation closes that overlay, asks for confirmation while progress
 * is incomplete, or returns closeJson to the caller.
 */
package com.sylavex.cooperativestorelib.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallara.task.NativeAdAdapter;
import com.dallara.dialog.ExitDialog;
import com.dallara.listener.LoadMoreListener;
import com.dallara.listener.OnItemSubClickListener;
import com.dallara.task.TaskProvider;
import com.dallara.util.NetworkUtil;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.Task.view.CircleProgressBar;
import com.sylavex.cooperativestorelib.main.entity.TaskConfig;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import cn.ralvitor.ecalendar.common.component.adapter.BaseViewHolder2;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TaskListActivity extends Activity implements TaskProvider {
    public Timer timer = new Timer();
    public TimerTask timerTask;
    public CircleProgressBar circleProgressBar;
    public WebView webView;
    public TaskProviderManager providerManager;
    public String backData;
    public boolean isTimerRun;
    public TaskConfig taskConfig;
    public int allTime;
    public int currentTime = 0;
    public java.util.List<Integer> clickPosition = new ArrayList<>();
    public NativeAdAdapter adapter;
    public RecyclerView recyclerView;
    public TextView tvTitle;
    /**
     * Starts the screen with request code 10000, the same number onBackPressed uses as its result
     * code; the config string is read back from the "config" extra in onCreate.
     */
    public static void launch(Activity activity, String taskConfig) {
        Intent intent = new Intent(activity, TaskListActivity.class);
        intent.putExtra("config", taskConfig);
        activity.startActivityForResult(intent, 10000);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Stopping the timer here keeps scroll time from counting while the screen is not visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }

    /**
     * Set after the first page so later pages don't re-parse the config, reset the title or reset
     * the progress bar.
     */
    public boolean hasSetConfig;

    /**
     * Called with the raw data string and one page of entries. The first call parses the config
     * and builds the adapter; later calls append the page, or add the end footer when the page is
     * empty.
     */
    @Override
    public void onProvideTaskList(String data, final List<TaskEntity> entities) {
        backData = data;
        // Closes the screen when no config has been parsed yet and the first response has no data
        // or no entries.
        if (taskConfig == null && (TextUtils.isEmpty(data) || entities == null || entities.size() < 1)) {
            finish();
        }
        if (!hasSetConfig) {
            taskConfig = TaskConfig.transEntity(data);
            tvTitle.setText(taskConfig.taskTitle);
            // With comStatus 0 the bar starts empty against a total of 1000, and allTime is the
            // tick target, for example timeMin 30 gives 300 ticks. Any other status fills the bar
            // to 1000 straight away.
            if (taskConfig.comStatus == 0) {
                allTime = (int) (taskConfig.timeMin * 10);
                circleProgressBar.setTotalProgress(1000);
            } else {
                circleProgressBar.setProgress(1000);
            }
            hasSetConfig = true;
        }
        ((TextView) findViewById(R.id.tv_task_config)).setText(taskConfig.topDes);
        // Adapter changes are posted to the main looper, so they run on the UI thread whatever
        // thread delivers the page.
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    initAdapter(entities);
                } else {
                    if (entities == null || entities.size() < 1) {
                        // An empty page means no more data: the end view is added as a footer, or
                        // a blank View when no end view was inflated.
                        adapter.addFooterView(adapter.loadEndView == null ? new View(adapter.context) : adapter.loadEndView);
                    } else {
                        // append the new page after the existing items
                        adapter.loading = false;
                        int size = adapter.dataList.size();
                        if (size <= adapter.dataList.size() && size >= 0) {
                            adapter.dataList.addAll(size, entities);
                            // Adapter positions are shifted by the header count; with 1 header and
                            // 10 items, a page of 5 is inserted at positions 11 to 15.
                            adapter.notifyItemRangeInserted(adapter.getHeaderCount() + size, entities.size());
                            adapter.notifyItemRangeChanged(adapter.getHeaderCount() + size, adapter.dataList.size() - size);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the adapter with the loading footer already attached, and wires paging and item taps
     * back into this activity.
     */
    private void initAdapter(List<TaskEntity> entities) {
        adapter = new NativeAdAdapter(this, entities, true, taskConfig);
        int loadingLayout = R.layout.load_loading_layout;
        adapter.loadingView = loadingLayout > 0 ? LayoutInflater.from(adapter.context).inflate(loadingLayout, null) : null;
        adapter.addFooterView(adapter.loadingView);
        int loadEndLayout = R.layout.load_end_layout;
        adapter.loadEndView = loadEndLayout > 0 ? LayoutInflater.from(adapter.context).inflate(loadEndLayout, null) : null;
        adapter.loadMoreListener = new LoadMoreListener() {
            @Override
            public void onLoadMore(boolean fromBottom) {
                // Each load-more request passes backData, which holds the data string from the
                // most recent page.
                providerManager.loadMore(backData);
            }
        };
        adapter.onItemSubClickListener = new OnItemSubClickListener<TaskEntity>() {
            @Override
            public void onItemClick(BaseViewHolder2 holder, TaskEntity data, int position, int type) {
                // Offline taps only show a long warning toast: nothing is counted and no page is
                // opened.
                if (!NetworkUtil.isNetworkAvailable(TaskListActivity.this)) {
                    Toast.makeText(TaskListActivity.this, "您当前网络异常，会导致后续任务无效，请在网络良好的情况下进行任务", Toast.LENGTH_LONG).show();
                    return;
                }

                if (taskConfig != null) {
                    Log.d("TASK", "onItemClick type = " + data.type + " positionn = " + position);
                    if (data.type.equals("advert")) {
                        Log.d("TASK", "advert = " + data.type.equals("advert") + "clickPositionns = " + !clickPosition.contains(position));
                        // Each list position counts once, recorded in clickPosition, and the ad
                        // count never goes past numAdvert.
                        if (taskConfig.numAdvert > taskConfig.currentAdCount && !clickPosition.contains(position)) {
                            taskConfig.currentAdCount++;
                            clickPosition.add(position);
                            initTaskProgress();

                        }
                    } else {
                        // News taps follow the same rule against numNews, sharing the same
                        // clickPosition list with ads.
                        if (taskConfig.numNews > taskConfig.currentNewsCount && !clickPosition.contains(position)) {
                            taskConfig.currentNewsCount++;
                            clickPosition.add(position);
                            initTaskProgress();

                        }
                        // A news entry opens in the overlay even when its tap was already counted
                        // or the quota is full.
                        webView.loadUrl(data.url);
                        webView.setVisibility(View.VISIBLE);

                    }

                }

            }
        };
        recyclerView.setAdapter(adapter);
        // A non-zero lastScrollTime lets the scroll-idle handler stop the timer from now on.
        lastScrollTime = System.currentTimeMillis();
    }

    /**
     * Runs only for comStatus 0 and while the tick target is not yet passed. A fresh Timer is made
     * each time because stopTimer cancels and clears the old one, and a cancelled Timer cannot
     * schedule again.
     */
    private void startTimer() {
        if (taskConfig != null && taskConfig.comStatus == 0) {
            if (currentTime < taskConfig.timeMin * 10) {
                isTimerRun = true;
                timer = new Timer();
                timer.schedule(getTimerTask(), 0, 100);
            }
        }
    }

    /**
     * Can be called repeatedly; the null checks turn later calls into no-ops.
     */
    private void stopTimer() {
        isTimerRun = false;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Each tick runs on the Timer's own thread and posts the bar update to the UI thread. With
     * timeMin 30 the target is 300 ticks; at tick 150 the time part is 150/300 × 800 = 400, and
     * with a tap share of 120 the bar shows 520.
     */
    private TimerTask getTimerTask() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                currentTime++;
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        int time = (int) ((currentTime / (taskConfig.timeMin * 10f)) * 800);
                        circleProgressBar.setProgress(time + currentTaskProgress);
                    }
                });
                // Once the count passes the target (tick 301 for timeMin 30), completion is
                // checked and the timer stops. startTimer's bound then keeps it from starting
                // again.
                if (currentTime > taskConfig.timeMin * 10f) {
                    if (hasTaskComplete()) {
                        new Handler(getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                providerManager.taskComplete(backData);
                            }
                        });
                    }
                    stopTimer();
                    return;
                }
            }
        };
        return timerTask;
    }

    /**
     * Leaves a 10-point margin, so with a total of 1000 any progress from 990 up counts, including
     * values just below 1000 left by integer truncation.
     */
    private boolean hasTaskComplete() {
        Log.d("TASK", "complete progress = " + circleProgressBar.getProgress());
        return circleProgressBar.getProgress() >= circleProgressBar.getTotalProgress() - 10;
    }

    /**
     * The tap share of the bar, from 0 to 200.
     */
    public int currentTaskProgress;

    public LinearLayout lvStayView;
    /**
     * The out animation slides the stay view 155 dp right while fading it out; the in animation
     * reverses this. Each runs for 500 ms.
     */
    private void initStayView() {
        animatorSetOut = new AnimatorSet();
        animatorSetIn = new AnimatorSet();
        animatorSetOut.playTogether(ObjectAnimator.ofFloat(lvStayView, "translationX", 0, dip2px(this, 155)),
                ObjectAnimator.ofFloat(lvStayView, "alpha", 1, 0));
        animatorSetOut.setDuration(500);
        animatorSetIn.playTogether(ObjectAnimator.ofFloat(lvStayView, "translationX", dip2px(this, 155), 0),
                ObjectAnimator.ofFloat(lvStayView, "alpha", 0, 1));
        animatorSetIn.setDuration(500);
    }


    public AnimatorSet animatorSetOut, animatorSetIn;
    /**
     * Wall-clock milliseconds of the last scroll; it stays 0 until the delayed runnable in
     * onCreate or initAdapter sets it.
     */
    public long lastScrollTime ;

    /**
     * Example: numNews 3, numAdvert 2, with 2 news and 1 ad counted, gives a share of 0.6, so
     * currentTaskProgress is 120. With timeMin 30, timegap is 180 and allTime becomes 480.
     */
    private void initTaskProgress() {
        if (taskConfig != null && taskConfig.comStatus == 0) {
            Log.d("TASK", "taskConfig.currentNewsCount = " + taskConfig.currentNewsCount);
            Log.d("TASK", "taskConfig.currentAdCount = " + taskConfig.currentAdCount);
            float total = (float) (taskConfig.currentNewsCount + taskConfig.currentAdCount) / (taskConfig.numNews + taskConfig.numAdvert);
            currentTaskProgress = (int) (total * 200);
            int timegap = (int) (total * taskConfig.timeMin * 10);
            allTime = (int) ((taskConfig.timeMin) * 10) + timegap;
            Log.d("TASK", "task progress = " + currentTaskProgress);

            // While the timer runs, its next tick redraws with the new tap share; otherwise the
            // bar is redrawn here.
            if (!isTimerRun) {
                int time = (int) ((currentTime / (taskConfig.timeMin * 10f)) * 800);
                circleProgressBar.setProgress(time + currentTaskProgress);
            }
            // A tap alone can finish the task when the time part is already full.
            if (hasTaskComplete()) {
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        providerManager.taskComplete(backData);
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.task_list_view);
        backData = getIntent().getStringExtra("config");
        // The activity passes itself as the TaskProvider, together with the hidden web_view and
        // the launch config.
        providerManager = new TaskProviderManager(this, (WebView) findViewById(R.id.web_view), this, backData);
        circleProgressBar = (CircleProgressBar) findViewById(R.id.progress_circular);
        webView = (WebView) findViewById(R.id.web_view_desc);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lvStayView = (LinearLayout) findViewById(R.id.lv_hh_stay);
        initRecyclerView();
        initWebView();

        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The stay view starts off-screen; after 1 s it is made visible and a delayed show is
        // scheduled.
        initStayView();
        hideStayView();
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                lvStayView.setVisibility(View.VISIBLE);
                lastScrollTime = System.currentTimeMillis();
                showStayView();
            }
        }, 1000);
    }

    /**
     * Cancelling the in animation first stops both sets from driving the same properties at once.
     */
    private void hideStayView() {
        animatorSetIn.cancel();
        animatorSetOut.start();
    }

    private void showStayView() {
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Compares whole seconds, so a last scroll at 10.9 s and a check at 12.1 s gives
                // 12 − 10 = 2, and the view comes back after only 1.2 s.
                if (System.currentTimeMillis() / 1000 - lastScrollTime / 1000 >= 2) {
                    animatorSetOut.cancel();
                    animatorSetIn.start();
                }
            }
        }, 2000);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override

            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops, the timer stops, so only time spent scrolling counts
                // toward progress.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //停止滑动
                    if (lvStayView.getAlpha() < 0.8) {
                        showStayView();
                    }
                    if (lastScrollTime == 0) {
                        return;
                    }

                    stopTimer();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d("Scroll = ", " dy = " + dy);
                // dy != 0 skips the onScrolled calls RecyclerView makes after layout with no
                // movement.
                if (!isTimerRun && dy != 0) {
                    startTimer();
                }
                if (lvStayView.getAlpha() > 0) {
                    hideStayView();
                }
                lastScrollTime = System.currentTimeMillis();
            }
        });
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        // Software layers on KitKat and earlier, hardware layers on later versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        webView.setLongClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Downloads are handed to an external ACTION_VIEW intent in the browsable category instead
        // of being handled inside the WebView.
        webView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                webView.getContext().startActivity(intent);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("TASK", "task list  shouldOverrideUrlLoading = " + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

    }

    /**
     * Rounds to the nearest pixel: 155 dp at density 3.0 gives 465.5, truncated to 465.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle calls are forwarded to the provider manager, which owns the hidden WebView.
        providerManager.onPause();
    }

    @Override
    public void onResume() {
        // Resumes every ad data object the adapter holds before resuming the provider manager.
        super.onResume();
        if (adapter != null) {
            java.util.List<NativeUnifiedADData> ads = adapter.ads;
            if (ads != null && ads.size() > 0) {
                for (NativeUnifiedADData data : ads) {
                    data.resume();
                }
            }
        }
        providerManager.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every ad data object the adapter holds.
        if (adapter != null) {
            java.util.List<NativeUnifiedADData> ads = adapter.ads;
            if (ads != null && ads.size() > 0) {
                for (NativeUnifiedADData data : ads) {
                    data.destroy();
                }
            }
        }
    }

    /**
     * The first back press only hides and blanks the overlay. While progress is below the total, a
     * dialog asks before leaving. A completed task returns closeJson tagged "sdkGoBack".
     */
    @Override
    public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE) {
            webView.setVisibility(View.GONE);
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            return;
        } else if (circleProgressBar.getProgress() < circleProgressBar.getTotalProgress()) {
            new ExitDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When closeJson is empty the screen finishes with no result set; otherwise
                    // the result is tagged "sdkGoLeave".
                    if (!TextUtils.isEmpty(providerManager.closeJson)) {
                        Intent intent = new Intent();
                        intent.putExtra("config", providerManager.closeJson);
                        intent.putExtra("sourceType", "sdkGoLeave");
                        setResult(10000, intent);
                    }
                    finish();
                }
            }).show();
            return;
        } else if (!TextUtils.isEmpty(providerManager.closeJson)){
            Intent intent = new Intent();
            intent.putExtra("config", providerManager.closeJson);
            intent.putExtra("sourceType", "sdkGoBack");
            setResult(10000, intent);
        }
        super.onBackPressed();
    }

}

/*
 * Shows a full-screen retention dialog with a header image, a task list, leave and continue
 * buttons, and one native ad slot. The constructor stores the listeners and config, then
 * setupViews builds everything and starts the ad load. A GDT native ad is tried first when its
 * position id is set. NativeAdListener2 shows that ad in mediaView or, if none comes, falls back
 * to loadAd on the df identifier, which shows a mediation ad in materialView. When neither id is
 * set, both ad views are hidden; once an ad arrives, only one of the two views is visible.
 */
package com.dallara.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dallara.util.UiUtils;
import com.dallara.listener.OnItemClickListener;
import com.dallara.shadow.mediation.AdManager;
import com.dallara.shadow.mediation.display.AdViewConfig;
import com.dallara.shadow.mediation.display.MediaView;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.model.AdException;
import com.dallara.shadow.mediation.model.AdRequest;
import com.dallara.shadow.mediation.model.NativeAd;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.AdConfig;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.sylavex.cooperativestorelib.main.entity.FLSStayConfig;
import com.sylavex.cooperativestorelib.widget.CommonMaterialView;
import com.sylavex.cooperativestorelib.xm.GDTMaterialView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class StayDialog extends Dialog {
    public RecyclerView taskList;
    public FLSStayConfig stayConfig;
    public View.OnClickListener earnClickListener;
    public View.OnClickListener goClickListener;
    public OnItemClickListener itemClickListener;
    public CommonMaterialView materialView;
    public TaskAdapter adapter;
    public GDTMaterialView mediaView;
    public NativeUnifiedADData adData;

    public ImageView goButton;
    public ImageView earnButton;
    public ImageView headerImage;
    public Activity activity;

    /**
     * Fields are assigned before setupViews because it reads the listeners, stayConfig and
     * activity; stayConfig must be non-null.
     */
    public StayDialog(@NonNull Activity context, FLSStayConfig stayConfig, OnItemClickListener itemClickListener, View.OnClickListener goClickListener, View.OnClickListener earnClick) {
        super(context);
        this.itemClickListener = itemClickListener;
        this.stayConfig = stayConfig;
        this.goClickListener = goClickListener;
        this.earnClickListener = earnClick;
        this.activity = context;
        setupViews();
    }

    public void setupViews() {
        View titleView = findViewById(android.R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
        }
        int divierId = getContext().getResources().getIdentifier("android:id/titleDivider", null, null);

        View divierView = findViewById(divierId);
        if (divierView != null) {
            divierView.setVisibility(View.GONE);
        }
        // The window is transparent, unpadded and full screen, and slides in with the
        // SlideAnimBottom style. It ignores back presses and outside touches, so it closes only
        // through dismiss calls.
        Window win = getWindow();
        win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        win.setGravity(Gravity.CENTER);
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        win.getAttributes().windowAnimations = R.style.SlideAnimBottom;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Content must be set before the lookups below. Each id must exist in
        // layout_stay_flsdialog, because the buttons, list and ad views are used right away.
        setContentView(R.layout.layout_stay_flsdialog);
        headerImage = findViewById(R.id.fls_stay_header);
        taskList = findViewById(R.id.fls_recyclerview);
        goButton = findViewById(R.id.fls_stay_go);
        earnButton = findViewById(R.id.fls_stay_earn);
        mediaView = findViewById(R.id.gdt_media_view);
        materialView = findViewById(R.id.adv_material_view);
        goButton.setOnClickListener(goClickListener);
        earnButton.setOnClickListener(earnClickListener);
        // The adapter is built over stayConfig.tasks without the bottom flag, and the item
        // listener is assigned directly on it after it is attached.
        adapter = new TaskAdapter(getContext(), stayConfig.tasks, false);
        taskList.setLayoutManager(new LinearLayoutManager(getContext()));
        taskList.setAdapter(adapter);
        adapter.onItemClickListener = itemClickListener;

        FLSManager.getInstance().getImageLoader().loadImage(getContext(), headerImage, stayConfig.imgTop);
        FLSManager.getInstance().getImageLoader().loadImage(getContext(), goButton, stayConfig.imgBtnGoLeave);
        FLSManager.getInstance().getImageLoader().loadImage(getContext(), earnButton, stayConfig.imgBtnGoContinue);

        final Animation animation = AnimationUtils.loadAnimation(activity, R.anim.hh_double_animation);
        animation.setInterpolator(new LinearInterpolator());
        // StartAnimationTask starts the pulse animation on the earn button 500 ms later on the
        // main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new StartAnimationTask(this, animation), 500);

        AdConfig config = stayConfig.advertConfigAll;
        // GDT path: with a non-empty advertId, one NativeUnifiedAD request is sent and the method
        // returns. After that, the df identifier is used only by NativeAdListener2 when GDT
        // returns no ad.
        if (config != null
                && config.gdt != null
                && config.gdt.configFlow != null
                && !TextUtils.isEmpty(config.gdt.configFlow.advertId)) {
            String posId = config.gdt.configFlow.advertId;
            NativeUnifiedAD adManager = new NativeUnifiedAD(getContext(), posId, new NativeAdListener2(this, config));
            adManager.setVideoPlayPolicy(1);
            int global = 1;
            adManager.setVideoADContainerRender(global);
            adManager.loadData(1);
            return;
        }
        // Without a GDT id, the df identifier loads a mediation ad; with neither id, both ad views
        // are removed from the layout.
        if (config != null && config.df != null
                && config.df.configFlow != null
                && !TextUtils.isEmpty(config.df.configFlow.advertIdentify)) {
            loadAd(config.df.configFlow.advertIdentify);
        } else {
            materialView.setVisibility(View.GONE);
            mediaView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a mediation ad sized to the screen width minus a 21 dp margin on each side, with a
     * height of 16/9 of that width. For a 1080 px screen where 21 dp is 63 px, the width is 1080 -
     * 126 = 954 and the height is 954 * 16 / 9 = 1696 after integer truncation. It is called from
     * setupViews and from NativeAdListener2.onNoAD.
     */
    public final void loadAd(String advertIdentify) {
        AdRequest mAdRequest = new AdRequest();
        //设置广告id
        mAdRequest.setAdId(advertIdentify);
        //设置广告宽高
        int windowWidth = UiUtils.screenWidth(activity);
        int advWidth = windowWidth - UiUtils.dpToPx(activity, 21) * 2;
        int advHeight = advWidth * 16 / 9;
        mAdRequest.setHeight(advHeight);//高
        mAdRequest.setWidth(advWidth);//宽
        //加载广告
        AdManager.getInstance().loadAd(advertIdentify, true, mAdRequest, new LoadCallback() {
            @Override
            public boolean onLoad(Object ad) {
                // The loader hands back an Object; it must be a NativeAd, or the cast throws.
                NativeAd nativeAd = (NativeAd) ad;
                // Renders and returns true only while the activity is still valid; otherwise it
                // returns false and touches no view.
                if (UiUtils.isActivityValid(activity)) {
                    //设置展示参数
                    materialView.setVisibility(View.VISIBLE);
                    // Shows the mediation slot and hides the GDT slot, the reverse of
                    // NativeAdListener2.onADLoaded.
                    mediaView.setVisibility(View.GONE);
                    AdViewConfig config = new AdViewConfig();
                    config.context = activity;

                    int[] types = new int[]{1};
                    config.materialTypes = types;
                    config.labelType = 6;
                    config.showType = 1;
                    // This local MediaView shadows the mediaView field, which stays the GDT view.
                    // It is wrapped in a new FrameLayout and bound into materialView, as
                    // AdDialog.bindMedia does.
                    MediaView mediaView = new MediaView(activity);
                    FrameLayout container = new FrameLayout(activity);
                    container.removeAllViews();
                    container.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    materialView.bindMediaView(container, mediaView);
                    // Render events go to a no-op listener, so nothing reacts to them.
                    nativeAd.render(materialView, config, new EmptyDialogListener());
                    return true;
                }
                return false;
            }

            @Override
            public void onError(AdException e) {
                // Failures are only logged under the HHTASK tag; the ad views keep whatever
                // visibility they had.
                Log.d("HHTASK", "获取失败" + "  code = " + e.getErrorCode() + "  message = " + e.getMessage());
            }
        });
    }
}

/*
 * Receives the result of loading one feed ad for one adapter row and shows it in that row's
 * HHBigAdMeterialView. With a non-empty list the first ad is bound on the main thread, choosing
 * poster, title text or video by pattern type and routing clicks to the adapter's
 * subClickListener. With no ad it asks AdManager for a fallback NativeAd and renders it into a
 * separate media container, or removes the row if that load fails too. Both render paths first
 * check that the view's tag still holds this listener's position, since the view may have been
 * recycled.
 */
package com.dallara.task;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallara.nativead.BigAdClickListener;
import com.dallara.nativead.NativeAdEventListener;
import com.dallara.nativead.VideoLogListener;
import com.dallara.holder.ViewHolder;
import com.dallara.listener.OnItemClickListener;
import com.dallara.shadow.mediation.AdManager;
import com.dallara.shadow.mediation.display.AdViewConfig;
import com.dallara.shadow.mediation.display.MediaView;
import com.dallara.shadow.mediation.listener.LoadCallback;
import com.dallara.shadow.mediation.model.AdException;
import com.dallara.shadow.mediation.model.AdRequest;
import com.dallara.shadow.mediation.model.NativeAd;
import com.dallara.util.UiUtils;
import com.sylavex.cooperativestorelib.R;
import com.sylavex.cooperativestorelib.main.FLSManager;
import com.sylavex.cooperativestorelib.main.entity.TaskEntity;
import com.sylavex.cooperativestorelib.widget.HHBigAdMeterialView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息流广告加载回调
 */
public class NativeAdItemListener implements NativeADUnifiedListener {
    public final ViewHolder holder;
    public final NativeAdAdapter adapter;
    /**
     * The row index this listener was made for; compared with the tag on big_ad_meterialview to
     * detect a recycled view.
     */
    public final int position;
    public final HHBigAdMeterialView adView;
    public final TaskEntity task;
    /**
     * Not called here; only forwarded to AdManager.loadAd when the first load reports no ad.
     */
    public final AdRequest callback;

    public NativeAdItemListener(NativeAdAdapter adapter, int position, ViewHolder holder, HHBigAdMeterialView adView, TaskEntity task, AdRequest callback) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.adView = adView;
        this.task = task;
        this.callback = callback;
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        if (ads != null && ads.size() > 0) {
            // View work is posted to the main looper so it runs on the UI thread whatever thread
            // delivers this callback; a null or empty list posts nothing.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // 仅当该视图仍对应当前位置时才绑定广告
                    if (position == (int) holder.getView(R.id.big_ad_meterialview).getTag(R.id.big_ad_meterialview)) {
                        if (ads != null && ads.size() > 0) {
                            // Child views are cached on adView fields so the listeners later
                            // handed adView can reach them.
                            adView.mediaView = (com.qq.e.ads.nativ.MediaView) adView.findViewById(R.id.media_view);
                            adView.posterView = (ImageView) adView.findViewById(R.id.img_poster);
                            adView.actionView = (TextView) adView.findViewById(R.id.tv_adv_action_view);
                            adView.adContainer = (NativeAdContainer) adView.findViewById(R.id.native_ad_container);
                            adView.clickView = (TextView) adView.findViewById(R.id.tv_click);

                            // Only the first ad is used; it is also added to adapter.ads, so
                            // binding the same row again adds another entry.
                            adapter.ads.add(ads.get(0));
                            NativeUnifiedADData data = ads.get(0);
                            // The wrapper ignores its own arguments and reports this listener's
                            // holder, task and position to subClickListener with 0 last; it is
                            // handed to NativeAdEventListener.
                            OnItemClickListener itemClickListener = new OnItemClickListener() {
                                @Override
                                public void onItemClick(ViewHolder holder, Object item, int position) {
                                    if (adapter.subClickListener != null) {
                                        adapter.subClickListener.onItemClick(NativeAdItemListener.this.holder, task, NativeAdItemListener.this.position, 0);
                                        Log.d("TASK", "ad click = " + NativeAdItemListener.this.position);
                                    }
                                }
                            };
                            // Shows the native container and hides the fallback media container,
                            // the reverse of onNoAD's render path, so a recycled view shows only
                            // one.
                            adView.findViewById(R.id.adv_media_view_container).setVisibility(View.GONE);
                            adView.findViewById(R.id.native_ad_container).setVisibility(View.VISIBLE);
                            // Types 1 and 2 load the image and fill adv_title_view and
                            // adv_desc_view; type 4 fills text_title instead; other types leave
                            // poster and text untouched.
                            int adPatternType = data.getAdPatternType();
                            if (adPatternType == 1 || adPatternType == 2) {
                                adView.posterView.setVisibility(View.VISIBLE);
                                FLSManager.getInstance().getImageLoader().loadImage(adView.getContext(),
                                        (ImageView) adView.findViewById(R.id.img_poster), data.getImgUrl());
                                ((TextView) adView.findViewById(R.id.adv_title_view)).setText(data.getTitle());
                                ((TextView) adView.findViewById(R.id.adv_desc_view)).setText(data.getDesc());
                            } else if (adPatternType == 4) {
                                adView.posterView.setVisibility(View.VISIBLE);
                                FLSManager.getInstance().getImageLoader().loadImage(adView.getContext(),
                                        (ImageView) adView.findViewById(R.id.img_poster), data.getImgUrl());
                                ((TextView) adView.findViewById(R.id.text_title)).setText(data.getTitle());
                            }
                            // clickView is always a click view; for types 1 and 4 the poster joins
                            // it before binding.
                            ArrayList<View> clickViews = new ArrayList<>();
                            new ArrayList<>();
                            clickViews.add(adView.clickView);
                            adView.actionView.setOnClickListener(new BigAdClickListener(adView));
                            if (data.getAdPatternType() == 1 || data.getAdPatternType() == 4) {
                                clickViews.add(adView.posterView);
                                adView.posterView.setVisibility(View.VISIBLE);
                            }
                            // Binds the ad to adContainer with null layout params and the click
                            // views gathered above.
                            data.bindAdToView(adView.getContext(), adView.adContainer, null, clickViews);
                            // For type 2 the poster made visible above is hidden again, and the
                            // video is bound to mediaView with the shared VideoOption and started;
                            // e.g. type 2 ends with poster GONE and media VISIBLE.
                            if (data.getAdPatternType() == 2) {
                                adView.posterView.setVisibility(View.GONE);
                                adView.mediaView.setVisibility(View.VISIBLE);
                                VideoOption videoOption = HHBigAdMeterialView.getVideoOption();
                                data.bindMediaView(adView.mediaView, videoOption, new VideoLogListener(adView));
                                data.startVideo();
                            } else if (data.getAdPatternType() == 1 || data.getAdPatternType() == 4) {
                                clickViews.add(adView.posterView);
                            }
                            // Ad events go to NativeAdEventListener with the view, the click
                            // wrapper and the data; the action view is then refreshed from the
                            // data.
                            data.setNativeAdEventListener(new NativeAdEventListener(adView, itemClickListener, data));
                            HHBigAdMeterialView.updateActionView(adView.actionView, data);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        // Falls back to AdManager using the page type from the adapter's TaskConfig; onLoad
        // renders the result and onError removes the row.
        AdManager.getInstance().loadAd(adapter.config.dfPageTypeFlow, true, callback, new LoadCallback() {
            @Override
            public boolean onLoad(Object any) {
                NativeAd ad = (NativeAd) any;
                if (UiUtils.isActivityValid(adapter.activity)) {
                    if (position == (int) holder.getView(R.id.big_ad_meterialview).getTag(R.id.big_ad_meterialview)) {
                        Log.d("TASK", " ad  position = " + position);
                        // One material type of value 1, label type 6 and show type 1 are passed
                        // unchanged to render.
                        AdViewConfig adViewConfig = new AdViewConfig();
                        adViewConfig.context = adapter.activity;
                        int[] types = new int[1];
                        types[0] = 1;
                        adViewConfig.materialTypes = types;
                        adViewConfig.labelType = 6;
                        adViewConfig.showType = 1;

                        MediaView mediaView = new MediaView(adapter.activity);
                        FrameLayout adView_Media_ViewContainer = new FrameLayout(adapter.activity);
                        // A MediaView left by an earlier load on this view has its wrapper removed
                        // from adv_media_view_container first, so repeated loads do not stack
                        // wrappers.
                        if (adView.shadowMediaView != null && adView.shadowMediaView.getParent() instanceof View) {
                            ((FrameLayout) adView.findViewById(R.id.adv_media_view_container)).removeView((View) adView.shadowMediaView.getParent());
                        }
                        adView_Media_ViewContainer.addView(mediaView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Stored so the next load on this view can find and remove this wrapper.
                        adView.shadowMediaView = mediaView;
                        // Visibility is swapped opposite to onADLoaded, then the new wrapper goes
                        // in at index 0 of adv_media_view_container, full width and wrap-content
                        // height.
                        adView.findViewById(R.id.adv_media_view_container).setVisibility(View.VISIBLE);
                        adView.findViewById(R.id.native_ad_container).setVisibility(View.GONE);
                        ((FrameLayout) adView.findViewById(R.id.adv_media_view_container))
                                .addView(adView_Media_ViewContainer, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Dialog events of the rendered ad go to an AdClickListener that reads
                        // this listener's holder, task and position.
                        ad.render(adView, adViewConfig, new AdClickListener(NativeAdItemListener.this));
                    }
                    return true;
                }
                return false;
            }

            // Removes the failed row only when its task is still within items. Notifications are
            // offset by the header count. Example: one header, position 3 of 10 items gives
            // notifyItemRemoved(4), then a change from 4 for 6 items.
            @Override
            public void onError(AdException error) {
                // 加载失败时移除该广告条目
                int itemCount = adapter.items.size();
                // indexOf matches by equals; a task already removed gives -1 and changes nothing.
                int index = adapter.items.indexOf(task);
                if (index < itemCount && index >= 0) {
                    adapter.items.remove(index);
                    adapter.notifyItemRemoved(adapter.getHeaderCount() + index);
                    // When the removed row was last, no later rows shift, so the range update is
                    // skipped; e.g. removing index 9 of 10 leaves size 9 and skips it.
                    if (index != adapter.items.size()) {
                        adapter.notifyItemRangeChanged(adapter.getHeaderCount() + index, adapter.items.size() - index);
                    }
                }
                Log.d("HHTASK", "获取失败  code = " + error.getErrorCode() + "  message = " + error.getMessage());
            }
        });

    }
}

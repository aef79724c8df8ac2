/*
 * Small ad card that stays hidden until an ad image has loaded. setAdDexData must be called before
 * loadAd, which reads adData to set event data and start FeedAdLoader; the loader then calls back
 * onFeedAdLoaded or onAdFailed. onFeedAdLoaded chooses a bind method by the bean's concrete class.
 * Each bind method fills the image, title and logo and routes clicks to reportClick, either
 * through its own click listener or through the ad SDK's event listener. loadImage's callback is
 * what makes the card visible and reports exposure, and handleTouch lets a parent forward raw
 * touch points.
 */
package cn.ralvitor.ecalendar.module.life.component.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.AdItem;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.helper.glide.DrawableLoadCallback;
import cn.ralvitor.ecalendar.common.helper.glide.GlideOptions;
import cn.ralvitor.ecalendar.common.helper.glide.ImageLoader;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.main.AppInfoManager;
import cn.ralvitor.ecalendar.tools.life.ETADLayout;
import cn.ralvitor.ecalendar.tools.life.ad.FeedAdLoader;
import cn.ralvitor.ecalendar.tools.life.bean.AdBean;
import cn.ralvitor.ecalendar.tools.life.bean.BaiduAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.GdtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.HtAdBean;
import cn.ralvitor.ecalendar.tools.life.bean.LiyueAd;
import cn.ralvitor.ecalendar.tools.life.bean.ToutiaoAdBean;
import cn.ralvitor.log.Logger;

import com.obvenix.cbxlib.ad.CbxNativeContainer;
import com.obvenix.cbxlib.ad.NativeUnifiedADEventListener;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:小广告视图
 */
public class PicSmallAdView extends ETADLayout implements FeedAdLoader.FeedAdListener2 {

	@BindView(R.id.close_ad_img)
	ImageView             mCloseImg;
	@BindView(R.id.ad_img)
	ImageView             mAdImg;
	@BindView(R.id.ad_title_txt)
	TextView              mAdTitleTxt;
	@BindView(R.id.ad_tag_img)
	ImageView             mAdLogoImg;
	@BindView(R.id.native_ad_container)
	CbxNativeContainer    mNativeAdContainer;

	private Context     context;
	private FeedAdLoader feedAdLoader;
	private AdItem      adData;
	private AdBean      currentAd;
	/**
	 * Becomes true on the first loaded ad and is never reset, so a later failure leaves a shown
	 * card in place.
	 */
	private boolean     adLoaded;

	public PicSmallAdView(Context context) {
		this(context, null);
	}

	public PicSmallAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The context must be an Activity, because FeedAdLoader is built from a cast of it; any other
	 * context fails here with ClassCastException. The card starts GONE.
	 */
	public PicSmallAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_pic_small_ad, this, true));

		feedAdLoader = new FeedAdLoader((Activity) context);
		feedAdLoader.setListener(this);
		setVisibility(GONE);
	}

	public void setAdDexData(AdItem adData) {
		this.adData = adData;
	}

	/**
	 * When the app reports sync as active, the card is hidden and no request is made.
	 */
	public void loadAd() {
		if (AppInfoManager.getInstance().isSyncActive()) {
			setVisibility(GONE);
			return;
		}

		setAdEventData(adData.adId, 10, adData.statFlag);
		feedAdLoader.loadAd(adData);
	}

	/**
	 * A bean of any other class is stored in currentAd, but nothing is bound to it, so the card
	 * stays hidden.
	 */
	@Override
	public void onFeedAdLoaded(AdBean adsBean) {
		adLoaded = true;
		currentAd = adsBean;
		Logger.debug("onGetFeedAdSuccess mAdsBean=" + currentAd);
		if (adsBean instanceof LiyueAd) {
			bindLiyueAd((LiyueAd) adsBean);
		} else if (adsBean instanceof ToutiaoAdBean) {
			bindToutiaoAd((ToutiaoAdBean) adsBean);
		} else if (adsBean instanceof GdtAdBean) {
			bindGdtAd((GdtAdBean) adsBean);
		} else if (adsBean instanceof BaiduAdBean) {
			bindBaiduAd((BaiduAdBean) adsBean);
		} else if (adsBean instanceof HtAdBean) {
			bindHtAd((HtAdBean) adsBean);
		}
	}

	/**
	 * Hides the card only if no ad has loaded yet; the two strings are not used.
	 */
	@Override
	public void onAdFailed(String s, String s1) {
		if (!adLoaded) {
			setVisibility(GONE);
		}
	}

	/**
	 * Prefers the first entry of the image list and falls back to the single image URL.
	 * onExposured is called at bind time, before the image has loaded.
	 */
	private void bindToutiaoAd(ToutiaoAdBean toutiaoAdBean) {
		if (toutiaoAdBean != null) {
			ArrayList<String> imgList = toutiaoAdBean.getImageList();
			if (imgList == null || imgList.isEmpty()) {
				loadImage(toutiaoAdBean.getImgUrl());
			} else {
				loadImage(imgList.get(0));
			}
			mAdTitleTxt.setText(toutiaoAdBean.getDesc());
			mAdLogoImg.setBackgroundResource(R.drawable.toutiao_logo);
			toutiaoAdBean.onExposured(this);
		}
	}


	private void bindBaiduAd(final BaiduAdBean baiduAdBean) {
		if (baiduAdBean != null) {
			List<String> imgList = baiduAdBean.getImageArray();
			if (imgList == null || imgList.isEmpty()) {
				loadImage(baiduAdBean.getImgUrl());
			} else {
				loadImage(imgList.get(0));
			}
			mAdTitleTxt.setText(baiduAdBean.getTitle());
			mAdLogoImg.setBackgroundResource(R.drawable.baidu_logo);
			baiduAdBean.onExposured(this);
			// Replaces any earlier listener. A click goes to the bean first, then to reportClick.
			setOnClickListener(view -> {
				baiduAdBean.onClicked(view);
				reportClick();
			});
		}
	}

	private void bindGdtAd(GdtAdBean gdtAdBean) {
		if (gdtAdBean != null) {
			// Uses the icon when the main image URL is empty.
			if (StringUtils.isEmpty(gdtAdBean.getImgUrl())) {
				loadImage(gdtAdBean.getIconUrl());
			} else {
				loadImage(gdtAdBean.getImgUrl());
			}
			mAdTitleTxt.setText(gdtAdBean.getDesc());
			mAdLogoImg.setBackgroundResource(R.drawable.gdt_logo);
			NativeUnifiedADData gdtMediaAd = gdtAdBean.getGDTMediaAd();
			if (gdtMediaAd != null) {
				// Removes a listener left by an earlier Baidu or Liyue binding, so clicks on this
				// view are reported only through the SDK's onADClicked.
				setOnClickListener(null);
				List<View> clickViews = new ArrayList<>();
				clickViews.add(this);
				// The SDK is bound into mNativeAdContainer with zero-size layout params, and the
				// whole card is its only click view.
				gdtMediaAd.bindAdToView(context, mNativeAdContainer, new FrameLayout.LayoutParams(0, 0), clickViews);
				gdtMediaAd.setNativeAdEventListener(new NativeADEventListener() {
					@Override
					public void onADClicked() {
						reportClick();
					}

					@Override
					public void onADError(AdError adError) {

					}

					@Override
					public void onADExposed() {

					}

					@Override
					public void onADStatusChanged() {

					}
				});
			}
		}
	}


	private void bindHtAd(HtAdBean htAdBean) {
		// The bean, its native ad and its ad info must all be present; otherwise nothing is bound
		// and the card stays hidden.
		if (htAdBean != null && htAdBean.getNativeAd() != null && htAdBean.getAdInfo() != null) {
			if (StringUtils.isEmpty(htAdBean.getImgUrl())) {
				loadImage(htAdBean.getIconUrl());
			} else {
				loadImage(htAdBean.getImgUrl());
			}
			mAdTitleTxt.setText(htAdBean.getDesc());
			mAdLogoImg.setBackgroundResource(R.drawable.ht_logo);
			// As with GDT, the lambda listener from a previous binding is removed, and clicks
			// reach reportClick only through onADClicked below.
			setOnClickListener(null);
			List<View> clickViews = new ArrayList<>();
			clickViews.add(this);
			htAdBean.getNativeAd().bindView(mNativeAdContainer, mNativeAdContainer, clickViews, null);


			htAdBean.getNativeAd().setLocalNativeADEventListener(new NativeUnifiedADEventListener() {
				@Override
				public void onADExposed() {

				}

				@Override
				public void onADStatusChanged(boolean b, int i, int i1) {

				}

				@Override
				public void onADError(String s) {

				}

				@Override
				public void onADClicked() {
					reportClick();
				}
			});
		}
	}

	private void bindLiyueAd(final LiyueAd liyueAd) {
		if (liyueAd != null) {
			List<String> imgList = liyueAd.getImageList();
			if (imgList == null || imgList.isEmpty()) {
				loadImage(liyueAd.getImgUrl());
			} else {
				loadImage(imgList.get(0));
			}
			mAdTitleTxt.setText(liyueAd.getDesc());
			mAdLogoImg.setBackgroundResource(R.drawable.logo_liyue);
			// Stores the bean in adBean, a field inherited rather than declared in this class.
			adBean = liyueAd;
			setOnClickListener(view -> {
				liyueAd.onClicked(view);
				reportClick();
			});
		}
	}


	/**
	 * Only the close icon is routed here. It hides the card and leaves adLoaded and currentAd
	 * untouched.
	 */
	@OnClick({R.id.close_ad_img})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.close_ad_img:
				setVisibility(GONE);
				break;
		}
	}

	/**
	 * An exception thrown while starting the load is logged, not rethrown. Visibility and exposure
	 * reporting, against the range from 0 to the screen height, happen only in onLoaded, so an
	 * image that never loads keeps the card hidden.
	 */
	private void loadImage(String imgUrl) {
		try {
			ImageLoader.getInstance().loadDrawable(context, imgUrl, GlideOptions.PlaceholderOptions.create(), new DrawableLoadCallback() {
				@Override
				public void onLoaded(Drawable drawable) {
					mAdImg.setScaleType(ImageView.ScaleType.FIT_XY);
					mAdImg.setImageDrawable(drawable);
					PicSmallAdView.this.setVisibility(VISIBLE);
					PicSmallAdView.this.reportExposure(0, AppConstants.screenHeight);
				}
			});
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Forwards a touch point. A hit inside the close icon hides the card; any other point calls
	 * performClick, which runs whatever click listener the last bind set, if any.
	 */
	public void handleTouch(float x, float y) {
		try {
			if (UiUtils.isPointInView(mCloseImg, x, y)) {
				onViewClicked(mCloseImg);
			} else {
				performClick();
			}
		} catch (Exception e) {
			Logger.error(e.getMessage());
		}
	}
}

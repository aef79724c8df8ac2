/*
 * Shows the details screen for one paid knowledge topic, identified by the "item_id" extra.
 * onCreate builds the views and the header pager, then the loader, then the three tab fragments,
 * and then requests the details. The loader callback posts results to a weak handler, and
 * handlerMessage either fills the header, the tabs and the bottom buy bar, or shows the
 * empty/failure panel. Clicks, EventBus events (purchase success, sync, theme, comment refresh)
 * and lifecycle calls reload data, open payment, share or trial screens, and log statistics that
 * all carry the topic id from statsParams.
 */
package cn.ralvitor.ecalendar.know.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bus.event.BuySuccessEvent;
import cn.ralvitor.ecalendar.bus.event.CommentRefreshEvent;
import cn.ralvitor.ecalendar.bean.TongjiData;
import cn.ralvitor.ecalendar.bean.gson.know.ArticleBean;
import cn.ralvitor.ecalendar.bean.gson.know.ArticleTradeBean;
import cn.ralvitor.ecalendar.bean.gson.know.KnowArtsItemDetailsBean;
import cn.ralvitor.ecalendar.bean.gson.know.TransSectionsBean;
import cn.ralvitor.ecalendar.common.AppConstants;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.customviews.ETIconButtonTextView;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.view.hvp.MagicHeaderViewPager;
import cn.ralvitor.ecalendar.know.KnowPreferences;
import cn.ralvitor.ecalendar.know.adapter.KnowArtsFragment;
import cn.ralvitor.ecalendar.know.adapter.KnowCommentFragment;
import cn.ralvitor.ecalendar.know.adapter.KnowHeaderView;
import cn.ralvitor.ecalendar.know.adapter.KnowSectionFragment;
import cn.ralvitor.ecalendar.know.data.KnowArtsDetailsUnit;
import cn.ralvitor.ecalendar.manager.AdManager;
import cn.ralvitor.ecalendar.manager.UiUtils;
import cn.ralvitor.ecalendar.module.mine.ui.LoginTransActivity;
import cn.ralvitor.ecalendar.sync.event.SyncEvent;
import cn.ralvitor.ecalendar.sync.event.ThemeChangeEvent;
import cn.ralvitor.ecalendar.sync.account.AccountManager2;
import cn.ralvitor.ecalendar.tools.life.AdLayoutHelper;
import cn.ralvitor.ecalendar.tools.life.pager.KnowPagerAdapter;
import cn.ralvitor.ecalendar.tools.share.ShareDialog;
import cn.ralvitor.ecalendar.tools.wallet.PayDialog;
import cn.ralvitor.ecalendar.view.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the AdManager.HandlerCallback, so messages sent through the weak handler come
 * back to handlerMessage.
 */
public class KnowTopicDetailsActivity extends EFragmentActivity implements View.OnClickListener, AdManager.HandlerCallback {
	private Activity activity;
	private int statusBarHeight = 0;
	private ETIconButtonTextView backButton, refreshButton, shareButton;
	private RelativeLayout titleBarLayout, gradientBgLayout;
	private Animation rotateAnimation;
	private LinearLayout contentLayout;
	private MagicHeaderViewPager headerViewPager;
	private LoadingView loadingView;
	private KnowArtsDetailsUnit detailsLoader;
	/**
	 * Set on each request and cleared by every loader callback; the empty-panel retry checks it so
	 * a second request is not started while one is in flight.
	 */
	private boolean isLoading = false;
	private KnowHeaderView headerView;

	private KnowArtsFragment artsFragment;
	private KnowSectionFragment sectionFragment;
	private KnowCommentFragment commentFragment;
	private KnowPagerAdapter pagerAdapter;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private int currentTab = 0;

	/**
	 * Tab indices must match the order in which initFragments adds the fragments: details at 0,
	 * sections at 1, comments at 2.
	 */
	private final int sectionTab = 1;
	private final int commentTab = 2;

	/**
	 * Results from the details loader are posted through this handler and delivered to
	 * handlerMessage.
	 */
	private AdManager.WeakHandler handler = new AdManager.WeakHandler(this);
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private int themeType;

	private FrameLayout bottomLayout;
	private LinearLayout hasTryLayout, buyLayout, noTryLayout, buyLayout2;
	private TextView tryText, priceText, originPriceText, priceText2, originPriceText2;
	/**
	 * -1 means no topic id was passed in the intent.
	 */
	private long itemId = -1;
	/**
	 * Latest successfully loaded details; null until the first success. The click handlers and
	 * onResume read it.
	 */
	private KnowArtsItemDetailsBean detailsBean;
	/**
	 * Holds {"topic_id": itemId} and is sent as the argument string with every statistics event on
	 * this screen.
	 */
	private JSONObject statsParams;
	private PayDialog payDialog;
	/**
	 * Share fields stay empty until showDetails finds a non-empty share link, so the share click
	 * does nothing before that.
	 */
	private String shareLink = "";
	private String shareTitle = "";
	private String shareSubtitle = "";
	private String shareCover = "";

	@Override
	protected boolean isUseGestureView() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_know_topic_details);

		// Every later call (purchase status, fragments, statistics, reloads) uses this id.
		itemId = getIntent().getLongExtra("item_id", -1);
		settingsManager = SettingsManager2.getInstance(this);
		// Writes 0 as the stored purchase status for this item before any details are loaded.
		KnowPreferences.getInstance(this).savePurchaseStatus(itemId, 0);
		if (itemId == -1) {
			close();
		}
		try {
			statsParams = new JSONObject();
			statsParams.put("topic_id", itemId);
		} catch (Exception e) {
		}
		activity = this;
		statusBarHeight = UiUtils.getStatusBarHeight(getApplicationContext());
		themeType = getBackgoundImage();
		EventBus.getDefault().register(this);
		initViews();
		initLoader();
		initFragments();
		// The order above matters: initViews creates pagerAdapter inside initHeaderPager, and
		// initFragments then fills it. The loader must exist before loadDetails is called.
		loadDetails(itemId, false);
	}

	private void initViews() {
		backButton = (ETIconButtonTextView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		refreshButton = (ETIconButtonTextView) findViewById(R.id.btn_refresh);

		shareButton = (ETIconButtonTextView) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		// The spinning animation is loaded with a linear interpolator and infinite repeats, so it
		// turns at a steady speed.
		rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_cycle);
		LinearInterpolator lin = new LinearInterpolator();
		rotateAnimation.setInterpolator(lin);
		rotateAnimation.setRepeatCount(Animation.INFINITE);

		gradientBgLayout = (RelativeLayout) findViewById(R.id.rl_jianbian_bg);
		titleBarLayout = (RelativeLayout) findViewById(R.id.rl_1);
		// In immersive mode the title bar and its gradient backdrop grow by the status bar height,
		// on top of the 46dp bar, so the bar content sits below the status bar.
		if (isImmersiveStatusBar) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppConstants.screenWidth,
					statusBarHeight + UiUtils.dip2px(activity, 46.0F));
			titleBarLayout.setLayoutParams(lp);
			gradientBgLayout.setLayoutParams(lp);
		}
		if (themeType == 1) {
			setThemeOnly(titleBarLayout);
		} else {
			titleBarLayout.setBackgroundColor(AppConstants.themeColor);
		}

		bottomLayout = (FrameLayout) findViewById(R.id.ll_bottom);
		hasTryLayout = (LinearLayout) findViewById(R.id.ll_has_try);
		tryText = (TextView) findViewById(R.id.text_try);
		tryText.setOnClickListener(this);
		buyLayout = (LinearLayout) findViewById(R.id.ll_buy);
		buyLayout.setOnClickListener(this);
		priceText = (TextView) findViewById(R.id.text_prise);
		originPriceText = (TextView) findViewById(R.id.text_prise_origin);
		// Strike-through marks the original price as crossed out next to the current price.
		originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		noTryLayout = (LinearLayout) findViewById(R.id.ll_no_try);
		buyLayout2 = (LinearLayout) findViewById(R.id.ll_buy_2);
		buyLayout2.setOnClickListener(this);
		priceText2 = (TextView) findViewById(R.id.text_prise_2);
		originPriceText2 = (TextView) findViewById(R.id.text_prise_origin_2);
		originPriceText2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
		emptyLayout.setOnClickListener(this);
		emptyText = (TextView) findViewById(R.id.text_empty);
		loadingView = (LoadingView) findViewById(R.id.loading);

		headerView = new KnowHeaderView(activity);
		// The header stays invisible until details arrive, so an empty header is never shown while
		// loading.
		headerView.getHeaderView().setVisibility(View.INVISIBLE);
		if (headerView.getContentView() != null) {
			headerView.getContentView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
				}
			});
		}
		initHeaderPager();
	}

	private void initHeaderPager() {
		// Overrides the tab area setup so the pager uses a 40dp TabPageIndicator with equal-width
		// tabs and larger selected text.
		headerViewPager = new MagicHeaderViewPager(activity) {
			@Override
			protected void initTabsLayout(LinearLayout tabsDivLayout) {
				ViewGroup tabView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.life_user_pager_tabs, null);
				tabsDivLayout.addView(tabView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dip2px(activity, 40f)));
				TabPageIndicator indicator = (TabPageIndicator) tabView.findViewById(R.id.indicator);
				indicator.setIsAverageView(true);
				indicator.setIndicatorWidthSelfAdaption(true);
				indicator.setTabColors(
						getResources().getColor(R.color.color_333333), getResources()
								.getColor(R.color.trans));
				indicator.setTextSize(16);
				indicator.setSelectTextSize(18);
				indicator.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
					@Override
					public void onTabReselected(int position) {

					}

					@Override
					public void onTabSelected(int position) {

					}
				});
				setTabsArea(tabView);
				setPagerSlidingTabStrip(indicator);
			}
		};
		// The header can scroll up until it meets the bottom of the 46dp title bar, which also
		// covers the status bar in immersive mode.
		final int offset = (isImmersiveStatusBar ? statusBarHeight : 0) + UiUtils.dip2px(activity, 46.0F);
		headerViewPager.setHeaderOffset(offset);
		headerViewPager.setOnHeaderScrollListener(new MagicHeaderViewPager.HeaderScrollListener() {
			@Override
			public void onHeaderScroll(int firstVisiblePosition, int scrollTop) {
				// Each header scroll recalculates the title bar alpha from the header's current
				// window position.
				updateTitleAlpha();
			}

			@Override
			public void onHeaderScrollEnd(int firstVisiblePosition, int scrollTop) {
			}

			@Override
			public void onHeaderLayout() {
				updateHeaderOffset();
			}
		});
		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentLayout.addView(headerViewPager, params);
		pagerAdapter = new KnowPagerAdapter(getSupportFragmentManager());
		headerViewPager.setPagerAdapter(pagerAdapter);
		headerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// The swipe-back gesture is only enabled on the first tab. On the other tabs a
				// horizontal swipe is left to the pager.
				setIsGestureViewEnable(position == 0);
				onTabChanged(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// The header view is added last, after the adapter and page listener are attached.
		headerViewPager.addHeaderView(headerView.getHeaderView());
	}

	private void initFragments() {
		try {
			// The list is cleared and existing fragment instances are reused, so calling this
			// again does not add duplicate pages.
			fragments.clear();
			if (artsFragment == null) {
				artsFragment = KnowArtsFragment.newInstance();
			}
			fragments.add(artsFragment);
			if (sectionFragment == null) {
				sectionFragment = KnowSectionFragment.newInstance(itemId);
			}
			fragments.add(sectionFragment);
			if (commentFragment == null) {
				commentFragment = KnowCommentFragment.newInstance(itemId);
			}
			fragments.add(commentFragment);

			// The titles must stay in the same order as the fragments added above.
			String[] titles = new String[] { getResources().getString(R.string.btn_detial),
					getResources().getString(R.string.know_section), getResources().getString(R.string.know_comment) };
			pagerAdapter.setTitles(titles);
			pagerAdapter.setFragments(fragments);
			if (headerViewPager.getPagerSlidingTabStrip() != null) {
				headerViewPager.getPagerSlidingTabStrip().notifyDataSetChanged();
			}
			// Restores currentTab without a page animation. Any exception during setup is only
			// printed, which leaves the pager empty.
			headerViewPager.getViewPager().setCurrentItem(currentTab, false);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Fades the title bar background in as the header scrolls out of view
	private void updateTitleAlpha() {
		int[] location = new int[2];
		headerView.getHeaderView().getLocationInWindow(location);
		// Only the distance matters, so a header scrolled above the window (negative y) counts the
		// same as one below it.
		float alphaY = Math.abs(location[1]);
		if (alphaY <= UiUtils.dip2px(activity, 40f)) {
			if (titleBarLayout.getBackground() != null) {
				titleBarLayout.getBackground().setAlpha(0);
			}
			gradientBgLayout.setVisibility(View.VISIBLE);
		} else {
			gradientBgLayout.setVisibility(View.GONE);
			float alphaF = Float.valueOf(alphaY) / Float.valueOf(UiUtils.dip2px(activity, 120f));
			if (alphaF >= 1) {
				alphaF = 1;
			}
			if (titleBarLayout.getBackground() != null) {
				titleBarLayout.getBackground().setAlpha((int) (alphaF * 255));
			}
		}
	}

	private void initLoader() {
		detailsLoader = new KnowArtsDetailsUnit();
		// Success, fail and empty are forwarded to the handler and drawn in handlerMessage. Cancel
		// and error only stop the refresh spinner and hide the loading view.
		detailsLoader.setListener(new NetUnit.ArticleRequestCallback() {
			@Override
			public void onCancel() {
				isLoading = false;
				if (refreshButton != null) {
					refreshButton.setVisibility(View.GONE);
					refreshButton.clearAnimation();
				}
				loadingView.hideLoading();
			}

			@Override
			public void onStart(Object obj) {
				loadingView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(Object obj) {
				isLoading = false;
				KnowArtsItemDetailsBean detailsBean = (KnowArtsItemDetailsBean) obj;
				// Message what 1 carries the parsed details bean.
				handler.obtainMessage(1, detailsBean).sendToTarget();
			}

			@Override
			public void onFail(Object obj) {
				isLoading = false;
				// Message what 2 with obj 0 means the request failed; obj 1 in onEmpty means the
				// server returned no data.
				handler.obtainMessage(2, 0).sendToTarget();
			}

			@Override
			public void onEmpty(Object obj) {
				isLoading = false;
				handler.obtainMessage(2, 1).sendToTarget();
			}

			@Override
			public void onError(Object obj) {
				isLoading = false;
				if (refreshButton != null) {
					refreshButton.setVisibility(View.GONE);
					refreshButton.clearAnimation();
				}
				loadingView.hideLoading();
			}
		});
	}

	/**
	 * Marks the screen as loading before the request starts, so a retry tap during the request is
	 * ignored.
	 */
	private void loadDetails(long itemId, boolean isRefresh) {
		isLoading = true;
		detailsLoader.loadDetails(activity, itemId, isRefresh);
	}

	@Override
	public void handlerMessage(Message message) {
		// Results that arrive after the activity is finishing or inactive are dropped, so views
		// are not touched after they are gone.
		if (isFinishing() || !isActive) {
			return;
		}
		switch (message.what) {
		case 1:
			contentLayout.setVisibility(View.VISIBLE);
			if (refreshButton != null) {
				refreshButton.setVisibility(View.GONE);
				refreshButton.clearAnimation();
			}
			loadingView.hideLoading();
			KnowArtsItemDetailsBean detailsBean = (KnowArtsItemDetailsBean) message.obj;
			// A null bean still switches to the content view, but the previous details and tabs
			// are kept.
			if (detailsBean != null) {
				this.detailsBean = detailsBean;
				showDetails(detailsBean);
			}
			emptyLayout.setVisibility(View.GONE);
			// The header offset is recomputed half a second later, after showDetails has set the
			// bottom bar visibility, because updateHeaderOffset depends on that visibility.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					updateHeaderOffset();
				}
			}, 500);
			break;
		case 2:
			contentLayout.setVisibility(View.GONE);
			if (refreshButton != null) {
				refreshButton.setVisibility(View.GONE);
				refreshButton.clearAnimation();
			}
			loadingView.hideLoading();
			// 1 means no data, otherwise the request failed
			if ((Integer) message.obj == 1) {
				headerView.getHeaderView().setVisibility(View.GONE);
				emptyText.setText(R.string.noData);
			} else {
				emptyText.setText(R.string.getDataFailed2);
			}
			emptyLayout.setVisibility(View.VISIBLE);
			// With no content under it, the title bar is made fully opaque and the gradient
			// hidden.
			if (titleBarLayout.getBackground() != null) {
				titleBarLayout.getBackground().setAlpha(255);
			}
			gradientBgLayout.setVisibility(View.GONE);
			break;
		}
	}

	private void showDetails(KnowArtsItemDetailsBean detailsBean) {
		// New details reset the title bar to its transparent, top-of-page state.
		if (titleBarLayout.getBackground() != null) {
			titleBarLayout.getBackground().setAlpha(0);
		}
		gradientBgLayout.setVisibility(View.VISIBLE);
		headerView.getHeaderView().setVisibility(View.VISIBLE);
		headerView.setData(detailsBean.data);
		// Sharing is offered only when the topic has a share link. The share title is
		// "title|nick": for title "A" and nick "B" it is "A|B", or "|B" when there is no content.
		if (!TextUtils.isEmpty(detailsBean.data.sharelink)) {
			shareButton.setVisibility(View.VISIBLE);
			shareLink = detailsBean.data.sharelink;
			shareTitle = "";
			if (detailsBean.data.content != null) {
				shareTitle = shareTitle + detailsBean.data.content.title;
				shareCover = detailsBean.data.content.cover;
				shareSubtitle = detailsBean.data.content.subtitle;
			}
			if (detailsBean.data.author != null && !TextUtils.isEmpty(detailsBean.data.author.nick)) {
				shareTitle = shareTitle + "|" + detailsBean.data.author.nick;
			}
			StatisticsUtil.logEvent("view", -205, 27, 0, "", statsParams.toString());
		} else {
			shareButton.setVisibility(View.GONE);
		}
		ArticleTradeBean trade = detailsBean.data.trade;
		// The buy bar appears only for a priced topic with buy_status 0. A null trade or a price
		// of 0 or less hides it.
		if (trade != null && trade.buy_status == 0 && trade.price > 0) {
			bottomLayout.setVisibility(View.VISIBLE);
			// can_try 1 shows the layout with the free-trial button. The button wording depends on
			// section_type (1 uses the "listen" wording, others the "watch" wording).
			if (detailsBean.data.can_try == 1) {
				hasTryLayout.setVisibility(View.VISIBLE);
				noTryLayout.setVisibility(View.GONE);
				if (detailsBean.data.section_type == 1) {
					tryText.setText("免费试听");
				} else {
					tryText.setText("免费试看");
				}
				priceText.setText("¥" + trade.price);
				originPriceText.setVisibility(View.GONE);
				// The struck-through original price is shown only when trade_status is 2 and
				// origin_price is positive.
				if (trade.trade_status == 2 && trade.origin_price > 0) {
					originPriceText.setVisibility(View.VISIBLE);
					originPriceText.setText("¥" + trade.origin_price);
				}
				StatisticsUtil.logEvent("view", -206, 27, 0, "", statsParams.toString());
			} else {
				hasTryLayout.setVisibility(View.GONE);
				noTryLayout.setVisibility(View.VISIBLE);
				priceText2.setText("¥" + trade.price);
				originPriceText2.setVisibility(View.GONE);
				if (trade.trade_status == 2 && trade.origin_price > 0) {
					originPriceText2.setVisibility(View.VISIBLE);
					// This layout prefixes the original price with a label, unlike the trial
					// layout above.
					originPriceText2.setText("原价：¥" + trade.origin_price);
				}
			}
			// Logged whenever the buy bar is shown, in either layout.
			StatisticsUtil.logEvent("view", -201, 27, 0, "", statsParams.toString());
		} else {
			bottomLayout.setVisibility(View.GONE);
		}

		if (artsFragment != null) {
			if (detailsBean.data.content != null) {
				// Without content the details tab is given an empty URL.
				artsFragment.loadUrl(detailsBean.data.content.detail_url);
			} else {
				artsFragment.loadUrl("");
			}
		}
		if (sectionFragment != null) {
			sectionFragment.setData(detailsBean);
		}
		if (commentFragment != null) {
			commentFragment.setData(detailsBean);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backButton) {
			close();
		} else if (v == buyLayout || v == buyLayout2) {
			// Buying requires a logged-in account; otherwise the login screen opens with a prompt.
			if (AccountManager2.isLogin(activity)) {
				// The pay dialog opens only when trade and content exist and the price is
				// positive; otherwise the tap does nothing.
				if (detailsBean != null && detailsBean.data.trade != null && detailsBean.data.content != null
						&& detailsBean.data.trade.price > 0) {
					JSONObject object = new JSONObject();
					try {
						object.put("topic_id", detailsBean.data.id);
						object.put("price", detailsBean.data.trade.price);
					} catch (JSONException | NullPointerException e) {
						e.printStackTrace();
					}
					// This record is handed to the pay dialog and describes the event logged when
					// payment succeeds, with the topic id and price as arguments.
					TongjiData tongjiData = new TongjiData();
					tongjiData.event = "pay_success";
					tongjiData.contentId = -203;
					tongjiData.module = 27;
					tongjiData.args = object.toString();
					// One PayDialog is created lazily and reused; its pay info is reset on every
					// tap.
					if (payDialog == null) {
						payDialog = new PayDialog(activity);
					}
					payDialog.setPayInfo(detailsBean.data.content.title, detailsBean.data.trade.trade_id, "" + detailsBean.data.trade.price);
					payDialog.setSuccessStatistics(tongjiData);
					payDialog.setStatisticsParams(27, -202, statsParams.toString());
					payDialog.show();
				}
			} else {
				LoginTransActivity
						.startRegistAndLogin(activity, getResources().getString(R.string.please_login));
			}
			// The click statistic is logged whether or not the user is logged in, as long as the
			// topic is priced.
			if (detailsBean != null && detailsBean.data.trade != null && detailsBean.data.content != null
					&& detailsBean.data.trade.price > 0) {
				StatisticsUtil.logEvent("click", -201, 27, 0, "", statsParams.toString());
			}
		} else if (v == emptyLayout) {
			// Retry from the empty panel, ignored while a request is still running.
			if (!isLoading) {
				loadDetails(itemId, false);
			}
		} else if (v == shareButton) {
			if (!TextUtils.isEmpty(shareLink)) {
				StatisticsUtil.logEvent("click", -205, 27, 0, "", statsParams.toString());
				ShareDialog shareDialog = new ShareDialog(activity);
				shareDialog.setShareContentWithImage(shareTitle, shareSubtitle, shareCover, shareLink);
				shareDialog.show();
			}
		} else if (v == tryText) {
			if (detailsBean != null && detailsBean.data.arts.content.size() > 0) {
				StatisticsUtil.logEvent("click", -206, 27, 0, "", statsParams.toString());
				ArrayList<ArticleBean> sections = detailsBean.data.arts.content;
				// Open the first section that can be tried for free
				for (int i = 0; i < sections.size(); i++) {
					ArticleBean articleBean = sections.get(i);
					if (articleBean.can_try == 1) {
						Intent intent = new Intent(activity, KnowClassDetailActivity.class);
						intent.putExtra("item_id", articleBean.id);
						intent.putExtra("topic_id", itemId);
						// For sections with a non-zero section_type, the section list is sent as
						// JSON with current_position set to this section's index, so the next
						// screen knows which entry was chosen.
						if (articleBean.section_type != 0 && sectionFragment != null) {
							TransSectionsBean transSectionsBean = sectionFragment.sectionAdapter.getTransSectionsBean();
							if (transSectionsBean != null) {
								transSectionsBean.current_position = i;
								intent.putExtra("str_content", TransSectionsBean.toJson(transSectionsBean));
							}
						}
						activity.startActivity(intent);
						break;
					}
				}
			}
		} 
	}

	@org.greenrobot.eventbus.Subscribe
	public void onEvent(BuySuccessEvent event) {
		if (event == null) {
			return;
		}
		bottomLayout.setVisibility(View.GONE);
		UiUtils.showToast(activity, activity.getResources().getString(R.string.know_buy_success));
		loadDetails(itemId, false);
	}


	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(SyncEvent event) {
		// Only state 0 triggers a reload. It hides the buy bar first and lets the reloaded details
		// decide whether to show it again.
		if (event.state == 0) {
			bottomLayout.setVisibility(View.GONE);
			loadDetails(itemId, false);
		}
	}


	@org.greenrobot.eventbus.Subscribe
	public void onEvent(ThemeChangeEvent event) {
		if (event == null) {
			return;
		}
		if (titleBarLayout != null) {
			if (getBackgoundImage() == 1) {
				setThemeOnly(titleBarLayout);
			} else {
				titleBarLayout.setBackgroundColor(AppConstants.themeColor);
			}
		}

	}


	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(CommentRefreshEvent event) {
		if (event == null) {
			return;
		}
		if (commentFragment != null) {
			commentFragment.refreshComments();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set in onPause, so onResume can tell a return to the screen apart from the first resume.
	 */
	private boolean paused = false;

	@Override
	protected void onResume() {
		super.onResume();
		// The details fragment's onResume is called by hand here, alongside the activity.
		if (artsFragment != null) {
			artsFragment.onResume();
		}
		// The exit statistic and page view are both recorded on every resume with the topic id.
		setExitStatistics("exit", -2, 27, 0, "", statsParams.toString(), "");
		StatisticsUtil.logEvent("page_view", -2, 27, 0, "", statsParams.toString());
		// When the screen is shown again with the buy bar visible, the bar's view event is logged
		// again. -203 is used when the price is 0 or less, otherwise -201.
		if (paused) {
			paused = false;
			if (bottomLayout.getVisibility() == View.VISIBLE) {
				if (detailsBean != null && detailsBean.data.trade != null && detailsBean.data.content != null
						&& detailsBean.data.trade.price <= 0) {
					StatisticsUtil.logEvent("view", -203, 27, 0, "", statsParams.toString());
				} else {
					StatisticsUtil.logEvent("view", -201, 27, 0, "", statsParams.toString());
				}
			}
		}
	}

	@Override
	protected void onPause() {
		// The flag is set before super.onPause, and the details fragment's onPause is then called
		// by hand.
		paused = true;
		super.onPause();
		if (artsFragment != null) {
			artsFragment.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters from EventBus first so no event reaches this activity during teardown. The
		// details fragment's onDestroy is called by hand.
		EventBus.getDefault().unregister(this);
		if (artsFragment != null) {
			artsFragment.onDestroy();
		}
		super.onDestroy();
	}

	private void updateHeaderOffset() {
		// The header offset is the status bar height plus 86dp. The bottom limit is the screen
		// height, less 53dp when the buy bar is visible, so the header layout leaves room for the
		// bar.
		int headerOffset = statusBarHeight + UiUtils.dip2px(activity, 86f);
		int dialogOffset = bottomLayout.getVisibility() == View.VISIBLE ? (AppConstants.screenHeight - UiUtils.dip2px(activity,
				53f)) : AppConstants.screenHeight;
		AdLayoutHelper.adjustHeadView(headerViewPager.getHeadView(), headerOffset, dialogOffset);
	}

	/**
	 * Only the section and comment tabs are told when they become selected; selecting the details
	 * tab calls nothing.
	 */
	private void onTabChanged(int position) {
		if (position == sectionTab) {
			if (sectionFragment != null) {
				sectionFragment.onPageSelected();
			}
		} else if (position == commentTab) {
			if (commentFragment != null) {
				commentFragment.onPageSelected();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through close(), the same as the back button, instead of the default
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

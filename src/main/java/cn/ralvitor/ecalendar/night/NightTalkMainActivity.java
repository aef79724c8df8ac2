/*
 * Screen for the night-talk radio feature, switching between a list view (heraldView) and a player
 * view that share one RadioListListener. On create it reads the launch extras, sets the
 * background, then refreshData copies the list and the playing, tonight and upcoming items from
 * NightTalkManager's static state and decides what to show. It may find a requested radio id in
 * the list or fetch it alone, and requestRadioList refreshes that shared state over the network
 * and reruns refreshData. It talks to the playback service through broadcasts and the
 * NightPlayService.isMainPageOpen flag, and receives EventBus events from onCreate until
 * onFinishWithResult.
 */
package cn.ralvitor.ecalendar.night;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.bean.LifeTimeMainBgBean;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.LoadingView;
import cn.ralvitor.ecalendar.common.StatisticsUtil;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.netunit.NetRequest;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.manager.ETNetworkCustomView;
import cn.ralvitor.ecalendar.manager.NetworkManager;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.night.bean.RadioItemBean;

import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NightTalkMainActivity extends EFragmentActivity {
	/**
	 * Always this activity; passed as context to network calls and the notice dialog.
	 */
	private Activity						activity;
	private ETNetworkCustomView				bgImageView;
	private LoadingView						loadingView;
	@Nullable
	private NightPlayView					playView;
	@Nullable
	private NightHeraldView					heraldView;
	private CommonDialog					noticeDialog;
	/* 参数 */
	@Nullable
	private RadioItemBean					currentRadio;
	/**
	 * Tonight's radio if known, else the first upcoming one, else null; shown on the list view and
	 * cleared when the user accepts the new-story notice.
	 */
	@Nullable
	private RadioItemBean					pendingRadio;
	@Nullable
	private ArrayList<RadioItemBean>		radioList;
	/**
	 * Becomes true once a non-empty list is seen or any list request succeeds; after that, list
	 * requests run without the loading spinner and onResume logs statistics.
	 */
	private boolean hasRadioList = false;
	/**
	 * From the "radio_from" extra; only 1 triggers a reload in onNewIntent, and the value is
	 * logged as "source" when tonight's radio is shown.
	 */
	private int								radioFrom	= 0;
	private String radioId;
	/**
	 * Single listener shared by both views and by the back key, so list clicks, new-story starts
	 * and back presses follow the same rules whichever view raised them.
	 */
	private RadioListListener listListener = new RadioListListener() {
		@Override
		public void onItemClick(int position) {
			super.onItemClick(position);
			//点击列表， 直接播放列表数据
			if (NightTalkManager.radioList != null && position >= 0 && position < NightTalkManager.radioList.size()) {
				currentRadio = NightTalkManager.radioList.get(position);
				if (playView != null) playView.setPlayData(currentRadio, hasRadioList);
			}
			Intent intent = new Intent("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.LISTCLICK");
			intent.putExtra("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.LISTCLICK", position);
			sendBroadcast(intent);
			showPlayer();
		}

		@Override
		public void onNewStoryStart() {
			super.onNewStoryStart();
			// The manager state is updated before the index is recomputed, so playIndex reflects
			// the new story.
			NightTalkManager.prepareNewStory();
			updateListIndex();
			// With the list visible and items present it switches straight to the player;
			// otherwise it asks the user through the notice dialog.
			if (heraldView != null && heraldView.getVisibility() == View.VISIBLE) {
				if (radioList != null && radioList.size() > 0) {
					sendBroadcast(new Intent("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.COUNTDOWN"));
					showPlayer();
					requestRadioList(false);
				}
			} else {
				showStartNotice();
			}
		}

		@Override
		public void onBack() {
			// Back closes the page when tonight's radio is playing; otherwise from the player it
			// returns to the list if the shared list has items, and closes in any other case.
			if (NightTalkManager.tonightRadio != null && NightTalkManager.playingRadio != null
					&& NightTalkManager.playingRadio.id == NightTalkManager.tonightRadio.id) {
				//关闭页面
				close();
			} else if (heraldView != null && heraldView.getVisibility() == View.GONE
					&& NightTalkManager.radioList != null && NightTalkManager.radioList.size() > 0) {
				//播放器界面状态，切换到列表
				showHerald();
			} else {
				//关闭页面
				close();
			}
		}

		@Override
		public void onExtraAction() {
			super.onExtraAction();
		}
	};

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_night_talk_main);
		// Unregistered in onFinishWithResult; an instance that never gets there stays registered.
		org.greenrobot.eventbus.EventBus.getDefault().register(this);
		activity = this;
		radioFrom = getIntent().getIntExtra("radio_from", 0);
		radioId = getIntent().getStringExtra("radio_id");
		currentRadio = NightTalkManager.playingRadio;
		initViews();
		// Cleared again in onFinishWithResult.
		NightPlayService.isMainPageOpen = true;
	}

	/**
	 * Only radioFrom 1 reloads; the new radioId is otherwise just stored and is read when a later
	 * refreshData runs after a successful request.
	 */
	@Override protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		radioFrom = intent.getIntExtra("radio_from", 0);
		radioId = intent.getStringExtra("radio_id");
		if (radioFrom == 1) {
			requestRadioList(!hasRadioList);
		}
	}

	private void initViews() {
		bgImageView = (ETNetworkCustomView) findViewById(R.id.img_bg);
		bgImageView.setImageResource(R.drawable.shape_night_bg);
		loadingView = (LoadingView) findViewById(R.id.loadingView);
		loadingView.setClicklistener(new LoadingView.LoadingListener() {
			@Override
			public void onRetryClick() {
				requestRadioList(true);
			}
		});
		// Both views must be found before refreshData, which fills them and can call
		// listListener.onItemClick, which uses playView directly.
		playView = (NightPlayView) findViewById(R.id.view_night_play);
		heraldView = (NightHeraldView) findViewById(R.id.view_night_herald);

		Intent intent = getIntent();
		if (intent != null) {
			// A background path passed in the launch intent is used directly; without one the
			// background is loaded asynchronously through NightBgLoader.
			String bgPath = intent.getStringExtra("bg_bitmap");
			if (!TextUtils.isEmpty(bgPath)) {
				bgImageView.loadImage(bgPath, R.drawable.shape_night_bg);
				if(playView != null)
					playView.setDialogBgUrl(bgPath);
			} else {
				loadBackground();
			}
		}
		if (heraldView != null) {
			heraldView.setOnActionListener(listListener);
		}
		if (playView != null) {
			playView.setOnActionListener(listListener);
			// Resource 0 removes the player's own background so the activity's background image
			// shows through.
			playView.setBackgroundResource(0);
		}

		refreshData();

		// The spinner appears only when refreshData found no cached list.
		requestRadioList(!hasRadioList);
	}

	private void refreshData() {
		radioList = NightTalkManager.radioList;
		currentRadio = NightTalkManager.playingRadio;
		// Example: tonightRadio null and two upcoming items gives the first upcoming item; with
		// neither, pendingRadio is null and the list view keeps its previous item.
		pendingRadio =
			NightTalkManager.tonightRadio != null ? NightTalkManager.tonightRadio : (NightTalkManager.upcomingRadios != null && NightTalkManager.upcomingRadios.size() > 0)
				? NightTalkManager.upcomingRadios.get(0) : null;
		if (radioList != null && radioList.size() > 0) {
			if (heraldView != null) heraldView.setListData(radioList);
			hasRadioList = true;
		}
		if (pendingRadio != null && heraldView != null) {
			heraldView.setRadioItem(pendingRadio);
		}
		if (currentRadio != null && playView != null) {
			playView.setPlayData(currentRadio, hasRadioList);
		}
		boolean hasPlayId = false;
		// radioId is compared as text against each id; e.g. "42" matching the item at index 2
		// calls onItemClick(2), which plays it, broadcasts and shows the player, and
		// resolveCurrentRadio is then skipped.
		if(!TextUtils.isEmpty(radioId)) {
			int playIndex = -1;
			//先在已有列表中查找，找不到再单独请求
			if (radioList != null) {
				for (int i = 0; i < radioList.size(); i++) {
					if (TextUtils.equals(radioId, String.valueOf(radioList.get(i).id))) {
						playIndex = i;
						hasPlayId = true;
						currentRadio = radioList.get(i);
						if (listListener != null)
							listListener.onItemClick(i);
						break;
					}
				}
				// Not in the list: the id is parsed and fetched alone; a non-numeric radioId
				// throws here and falls back to resolveCurrentRadio.
				if (playIndex == -1) {
					try {
						requestRadioById(Long.parseLong(radioId));
						return;
					} catch (Exception e) {
						e.printStackTrace();
						resolveCurrentRadio();
						return;
					}
				}
			} else {
			    // With no list yet, radioId stays set, so the lookup runs again when a list
			    // request succeeds and calls refreshData.
			    resolveCurrentRadio();
				return;
			}
		}
		if(!hasPlayId) {
			resolveCurrentRadio();
		}
	}

	//播放原对象或者（直接播放|列表）
	private void resolveCurrentRadio() {
		// No current radio: with no tonight radio the list is shown; otherwise tonight's radio
		// becomes both current and playing and the position-0 click path runs before the player
		// data is set.
		if (currentRadio == null) {
			//说明当前服务没有播放数据
			if(NightTalkManager.tonightRadio == null)
				showHerald();
			else {
				currentRadio = NightTalkManager.playingRadio = NightTalkManager.tonightRadio;
				if (listListener != null) {
					listListener.onItemClick(0);
				}
				if (playView != null) {
					playView.setPlayData(currentRadio, radioList != null && radioList.size() > 0);
				}
			}
		} else {
			showPlayer();
		}
	}

	/**
	 * Success marks the list present, hides loading, refreshes views and recomputes playIndex;
	 * failure shows the retry state, whose button calls this again with loading shown.
	 */
	private void requestRadioList(boolean showLoading) {
		if (showLoading)
			loadingView.startLoading();
		NightTalkManager.requestRadioList(activity, null, new NetUnit.RequestListener2() {
			@Override public void onSuccess(Object object) {
				hasRadioList = true;
				loadingView.hideLoading();
				refreshData();
				updateListIndex();
			}

			@Override
			public void onFail(Object errorObject) {
				loadingView.showError();
			}

			@Override public void onTaskCancel() {
				loadingView.hideLoading();
			}

			@Override
			public void onStart(Object cacheObject) {
			}
		});
	}

	private void updateListIndex() {
		// Reset first so playIndex stays -1 when there is no current radio or its id is absent
		// from the local list.
		NightTalkManager.playIndex = -1;
		if(currentRadio != null) {
			for (int i = 0; radioList != null && i < radioList.size(); i++) {
				if (currentRadio.id == radioList.get(i).id) {
					NightTalkManager.playIndex = i;
					break;
				}
			}
		}
	}

	@Override protected void onResume() {
		super.onResume();
		// Statistics are logged only after a list exists; the three branches follow the same view
		// and tonight checks as showHerald and showPlayer, and a JSON failure is caught so resume
		// continues.
		try {
			if (hasRadioList) {
				if (heraldView != null && heraldView.getVisibility() == View.VISIBLE) {
					//统计
					StatisticsUtil.onEvent("page_view", -401L, 10, 0, "", "");
				} else if (NightTalkManager.tonightRadio != null && NightTalkManager.playingRadio != null
						&& NightTalkManager.playingRadio.id == NightTalkManager.tonightRadio.id) {
					JSONObject o = new JSONObject();
					o.put("source", radioFrom);
					StatisticsUtil.onEvent("page_view", -402L, 10, 0, "", o.toString());
				} else {
					StatisticsUtil.onEvent("page_view", -403L, 10, 0, "", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showHerald() {
		if (playView != null) playView.setVisibility(View.GONE);
		// The player is always hidden, but list data, scroll position and statistics are refreshed
		// only when the list view was not already visible, so repeated calls don't log twice.
		if (heraldView != null && heraldView.getVisibility() != View.VISIBLE) {
			heraldView.setVisibility(View.VISIBLE);
			heraldView.setListData(NightTalkManager.radioList);
			heraldView.adjustListPosition();
			//统计
			StatisticsUtil.onEvent("page_view", -401L, 10, 0, "", "");
			StatisticsUtil.onEvent("view", -4011L, 10, 0, "", "");
		}
	}

	private void showPlayer() {
		// Page statistics fire only when the player changes to visible; the list-present event
		// below fires on every call.
		if (playView != null && playView.getVisibility() != View.VISIBLE) {
			playView.setVisibility(View.VISIBLE);
			//统计
			StatisticsUtil.onEvent("view", -4021L, 10, 0, "", "");
			if (NightTalkManager.tonightRadio != null && currentRadio != null && currentRadio.id == NightTalkManager.tonightRadio.id) {
				JSONObject o = new JSONObject();
				try {
					o.put("source", radioFrom);
					StatisticsUtil.onEvent("page_view", -402L, 10, 0, "", o.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				StatisticsUtil.onEvent("page_view", -403L, 10, 0, "", "");
			}
		}
		if (radioList != null && radioList.size() > 0) {
			StatisticsUtil.onEvent("view", -4022L, 10, 0, "", "");
		}

		if (heraldView != null) heraldView.setVisibility(View.GONE);
	}

	private void showStartNotice() {
		// The dialog is built once and reused; its button handlers read pendingRadio and playView
		// when clicked, not when the dialog was built.
		if (noticeDialog == null) {
			noticeDialog = new CommonDialog(activity);
			noticeDialog.setTitle(R.string.notice2);
			noticeDialog.setMessage("今晚新故事已开始播放，快去收听");
			noticeDialog.setPositiveButton("听新故事", new View.OnClickListener() {
				@Override public void onClick(View v) {
					noticeDialog.dismiss();
					// Accepting does nothing beyond dismissing once pendingRadio has already been
					// cleared by an earlier accept.
					if (pendingRadio != null) {
						sendBroadcast(new Intent("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.COUNTDOWN"));
						pendingRadio = null;
						showPlayer();
						requestRadioList(false);
					}
				}
			});
			noticeDialog.setNegativeButton("稍后再听", new View.OnClickListener() {
				@Override public void onClick(View v) {
					noticeDialog.dismiss();
					// Declining keeps the current story in NightTalkManager, recomputes playIndex
					// and refreshes the player's state.
					NightTalkManager.keepCurrentRadio();
					updateListIndex();
					if (playView != null)
						playView.refreshPlayState(true);
				}
			});
		}
		noticeDialog.show();
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(RefreshEvent event) {
		showHerald();
	}

	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventMainThread(PlayStateEvent event) {
		int state = event.getState();
		// On state 1 with a radio playing, a PAUSE broadcast is sent with false as its extra.
		if (NightTalkManager.playingRadio != null && state == 1) {
			Intent intent = new Intent("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.PAUSE");
			intent.putExtra("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.PAUSE", false);
			sendBroadcast(intent);
		}
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here, so the system never finishes the activity by
		// itself; listListener.onBack decides whether to close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (listListener != null) listListener.onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override protected void onFinishWithResult() {
		super.onFinishWithResult();

		// Cleanup order: clear the service's open-page flag, stop event delivery, open the main
		// screen if this is the only activity left, tell the service to stop, then cancel requests
		// tagged with this activity's name.
		NightPlayService.isMainPageOpen = false;
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		//没有其他页面时回到主页
		if (ApplicationManager.getInstance().getActivityCount() <= 1) {
			startActivity(new Intent(this, MainActivity.class));
		}
		sendBroadcast(new Intent("cn.ralvitor.ecalendar_CN.ETOUCH.ECALENDAR.NIGHTTALK.STOP.SERVICE"));
		NetRequest.cancel("NightTalkMainActivity", NightTalkMainActivity.this);
	}

	@Override public boolean isUseGestureView() {
		return false;
	}

	private void loadBackground() {
		// The handler runs on the main looper, so the views are updated on the UI thread; a
		// message whose obj is null is ignored.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override public void handleMessage(Message msg) {
				super.handleMessage(msg);
				LifeTimeMainBgBean bgBean = (LifeTimeMainBgBean) msg.obj;
				if(bgImageView != null && bgBean != null) {
					if(playView != null)
						playView.setDialogBgUrl(bgBean.imageUrl);
					bgImageView.loadImage(bgBean.imageUrl, R.drawable.shape_night_bg);
				}
			}
		};
		NightBgLoader.load(getApplicationContext(), handler);

	}

	/**
	 * Builds the common request parameters and appends the id to the detail URL; the request is
	 * tagged so onFinishWithResult can cancel it.
	 */
	private void requestRadioById(long nightTalkId) {
		if (loadingView != null)
			loadingView.startLoading();
		HashMap<String, String> hashMap = new HashMap<>();
		NetworkManager.addCommonParams(this, hashMap);
		NetRequest.request("NightTalkMainActivity", this, ApiUrls.NIGHT_RADIO_DETAIL_URL + nightTalkId, hashMap, new NetRequest.ResponseListener() {
			@Override public void onResponse(String response) {
				if (loadingView != null)
					loadingView.hideLoading();
				try {
					JSONObject o = new JSONObject(response);
					// Status 1000 parses the data, stores it as requestedRadio and appends it to
					// the shared list, creating that list if absent, then plays it through the
					// list-click path at its index.
					if (o.optInt("status") == 1000) {
						RadioItemBean bean = NightTalkManager.requestedRadio = RadioItemBean.parse(o.optJSONObject("data"));
						//插入数据到NightTalkManager.radioList，并获取对应index,传给listListener来实现播放
						if (NightTalkManager.radioList == null) {
							NightTalkManager.radioList = new ArrayList<>();
						}
						NightTalkManager.radioList.add(NightTalkManager.requestedRadio);
						int i = NightTalkManager.radioList.indexOf(bean);
						if (listListener != null)
							listListener.onItemClick(i);

					} else {
						// Any other status or a JSON error goes through onError, which hides
						// loading and falls back to resolveCurrentRadio.
						onError((VolleyError) null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					onError((VolleyError) null);
				}
			}

			@Override public void onError(VolleyError error) {
				if (loadingView != null)
					loadingView.hideLoading();
				resolveCurrentRadio();
			}

			@Override public void onCacheResponse(String str) {

			}
		});
	}
}

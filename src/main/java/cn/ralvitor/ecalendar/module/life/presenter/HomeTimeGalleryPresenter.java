/*
 * mGalleryPage and mTimestamp form a paging cursor shared by both load paths. Every page shown or
 * appended advances the page by one and stores the timestamp returned with it, and the next
 * request sends both values. initTimeGallery reads the cached page on an IO thread and handles it
 * on the main thread. requestTimeGallery with refresh true restarts from page 1 with timestamp 0
 * and replaces the list; with refresh false it fetches the next page and appends it.
 */
package cn.ralvitor.ecalendar.module.life.presenter;

import android.content.Context;

import cn.ralvitor.ecalendar.bean.net.LifeCycleDetailBean;
import cn.ralvitor.ecalendar.common.component.presenter.BasePresenter;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.module.life.view.HomeTimeGalleryView;
import cn.ralvitor.ecalendar.tools.life.net.LifeCircleRepository;
import cn.ralvitor.log.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads time gallery pages. It tries the cached page first and falls back to a network request for
 * page 1 when that gives nothing usable.
 */
public class HomeTimeGalleryPresenter implements BasePresenter {

	private static final int FIRST_PAGE = 1;

	private HomeTimeGalleryView mView;
	private LifeCircleRepository mGetCycleDetailNetUnit;
	private int mGalleryPage = FIRST_PAGE;
	/**
	 * Timestamp of the last page received; 0 means none, as after a refresh.
	 */
	private long mTimestamp;

	public HomeTimeGalleryPresenter(HomeTimeGalleryView view) {
		mView = view;
		mGetCycleDetailNetUnit = new LifeCircleRepository("HomeTimeGallery");
	}

	@Override
	public void clear() {

	}

	public void initTimeGallery(final Context context) {
		mGalleryPage = FIRST_PAGE;
		// Only onNext is emitted, never onCompleted. An exception while reading the cache goes to
		// onError, which leaves the view unchanged and does not fall back to the network. The
		// timestamp is not reset here; it is overwritten only when the cache has posts.
		Observable.<LifeCycleDetailBean>create(subscribe -> {
			if (mGetCycleDetailNetUnit != null) {
				subscribe.onNext(mGetCycleDetailNetUnit.loadCachedDetail(context));
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LifeCycleDetailBean>() {
			@Override
			public void onNext(LifeCycleDetailBean bean) {
				if (bean == null || bean.postList == null || bean.postList.isEmpty()) {
					requestTimeGallery(context, true);
					return;
				}

				mView.showTimeGallery(bean.postList);
				// A usable cache counts as page 1, so the next append asks for page 2 with the
				// cached timestamp.
				mGalleryPage++;
				mTimestamp = bean.timestamp;
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onCompleted() {
			}
		});
	}

	/**
	 * Calls from initTimeGallery pass refresh true, so the cursor is reset again before the
	 * network request.
	 */
	public void requestTimeGallery(Context context, final boolean refresh) {
		if (refresh) {
			mGalleryPage = FIRST_PAGE;
			mTimestamp = 0;
		}
		mGetCycleDetailNetUnit.requestCircleList(context, mGalleryPage, mTimestamp, new NetUnit.DataListener() {
			@Override
			public void onSuccess(Object data) {
				// A result of any other type is ignored, and the cursor stays where it was.
				if (data instanceof LifeCycleDetailBean) {
					LifeCycleDetailBean bean = (LifeCycleDetailBean) data;
					if (refresh) {
						mView.showTimeGallery(bean.postList);
					} else {
						mView.appendTimeGallery(bean.postList);
					}
					mGalleryPage++;
					mTimestamp = bean.timestamp;
				}
			}

			@Override
			public void onFail(Object data) {
				if (data instanceof String) {
					Logger.error("requestTimeGallery " + (String) data);
				}
				// A failed append is only logged. The cursor is unchanged, so the next call asks
				// for the same page again.
				if (refresh) {
					mView.showLoadFailed();
				}
			}
		});
	}
}

/*
 * Holds an activity and a Bundle; success() passes the Bundle to the activity's onSdkReady, and
 * failed() does nothing.
 */
package cn.ralvitor.ecalendar;

import android.os.Bundle;

import com.mobpack.internal.g;

class CalendarActivityCallback implements g {
	final CalendarActivity activity;
	final Bundle bundle;
	CalendarActivityCallback(CalendarActivity activity, Bundle bundle) {
		this.activity = activity;
		this.bundle = bundle;
	}
	@Override
	public void failed() {
	}

	@Override
	public void success() {
		activity.onSdkReady(bundle);
	}

}

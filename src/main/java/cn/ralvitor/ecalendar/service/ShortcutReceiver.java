package cn.ralvitor.ecalendar.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.manager.UiUtils;

/**
 * Receives the launcher's confirmation that a pinned shortcut was added and tells the user.
 */
public class ShortcutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        UiUtils.showToastText(context, context.getString(R.string.create_short_success));
    }
}

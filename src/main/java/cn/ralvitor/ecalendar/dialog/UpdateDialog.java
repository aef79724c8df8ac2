package cn.ralvitor.ecalendar.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.CommonDialog;
import cn.ralvitor.ecalendar.update.UpdateResponse;

/**
 * Offers a newer version: its name and what is new; "update" opens its download address.
 * type 1 is the offer made from the settings, which can be put off.
 */
public class UpdateDialog {
    private final Context mContext;
    private final CommonDialog mDialog;

    public UpdateDialog(Context context, int type) {
        mContext = context;
        mDialog = new CommonDialog(context);
        if (type == 1) {
            mDialog.setNegativeButton(R.string.btn_cancel, null);
        }
    }

    public void setUpdateInfo(final UpdateResponse info) {
        mDialog.setTitleText(mContext.getString(R.string.update_new_version, info.versionName));
        mDialog.setMessage(info.desc);
        mDialog.setPositiveButton(R.string.update_now, v -> {
            if (!TextUtils.isEmpty(info.url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    public void show() {
        mDialog.show();
    }
}

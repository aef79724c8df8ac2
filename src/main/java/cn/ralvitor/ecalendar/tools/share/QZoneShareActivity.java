/*
 * Turns a share request carried in intent extras into a direct QZone share, with no picker for the
 * user. startShare copies the caller's intent and retargets it at this activity, and onCreate
 * reads the extras. The shareStarted flag links handleShareIntent to onPause, which closes the
 * screen once the hand-off has happened.
 */
package cn.ralvitor.ecalendar.tools.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.calendar.cool.R;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

public class QZoneShareActivity extends EFragmentActivity {
    public static void startShare(Activity activity, Intent intent) {
        // Copying the intent keeps every extra the caller set and swaps only the target class, so
        // the caller's own intent is not changed.
        Intent intent2 = new Intent(intent);
        intent2.setClass(activity.getApplicationContext(), QZoneShareActivity.class);
        activity.startActivity(intent2);
    }

    private boolean shareStarted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleShareIntent(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once the QZone share has been handed off, this screen is no longer needed
        if (shareStarted)
            close();
    }

    private void handleShareIntent(Intent intent) {

        if (intent == null) {
            return;
        }
        // Without a true "share" extra nothing is sent and shareStarted stays false, so onPause
        // leaves the screen open.
        if (intent.getBooleanExtra("share", false)) {

            String shareContent = intent.getStringExtra("share_content");
            String shareDes = intent.getStringExtra("share_des");
            int shareDrawableResId = intent.getIntExtra("share_drawable_id", R.drawable.share_comment);
            String sharePic = intent.getStringExtra("share_pic");
            String shareLink = intent.getStringExtra("share_link");

            // The dialog only drives the static shareHelper; dismiss is called before
            // prepareItems.
            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.initItems();
            shareDialog.dismiss();
            shareDialog.prepareItems();

            shareDialog.setShareContent(shareContent, shareDes, shareDrawableResId, shareLink);
            // A null or empty share_pic skips setImageUrl.
            if (!TextUtils.isEmpty(sharePic)) {
                ShareDialog.shareHelper.setImageUrl(sharePic);
            }

            ShareDialog.shareHelper.shareTo("qq_zone");
            // Set after the hand-off so that the next pause closes this screen.
            shareStarted = true;
        }
    }

}

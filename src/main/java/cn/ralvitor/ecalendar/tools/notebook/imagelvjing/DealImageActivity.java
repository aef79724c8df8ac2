package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Picture picking for the screens that need pictures. It hands the extras its callers pass
 * ("actionType", "only", "canselectPicNums", "imagesNum", "needNumHint", "justShowLocal", "from")
 * to SelectLocalPicturesActivity and returns what that returns: with RESULT_OK the string list
 * "pictures" (file paths) and the int list "orientation" (degrees).
 */
public class DealImageActivity extends EFragmentActivity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, SelectLocalPicturesActivity.class);
            intent.putExtras(getIntent());
            startActivityForResult(intent, REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK) {
            setResult(resultCode == Activity.RESULT_OK ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
            finish();
        }
    }
}

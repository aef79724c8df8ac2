package cn.ralvitor.ecalendar.tools.notebook.imagelvjing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.PlainPage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Picture picker. Extras: "actionType" (int, 2 = pick a cover) and "only" (boolean, a single
 * picture). The picked picture is copied into the cache directory and returned with RESULT_OK as
 * the string list "pictures" (file paths) and the int list "orientation" (degrees, always 0 here).
 */
public class DealImageActivity extends EFragmentActivity {
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int actionType = getIntent().getIntExtra("actionType", 0);
        boolean only = getIntent().getBooleanExtra("only", false);

        LinearLayout root = PlainPage.build(this, "选择图片", "actionType = " + actionType + "\nonly = " + only);

        Button pickButton = new Button(this);
        pickButton.setText("从相册选择");
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK);
            }
        });
        root.addView(pickButton);

        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = copyToCache(data.getData());
        if (path == null) {
            return;
        }
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(path);
        ArrayList<Integer> orientations = new ArrayList<>();
        orientations.add(0);
        Intent result = new Intent();
        result.putStringArrayListExtra("pictures", pictures);
        result.putIntegerArrayListExtra("orientation", orientations);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    private String copyToCache(Uri uri) {
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return null;
        }
    }
}

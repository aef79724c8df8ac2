package cn.ralvitor.ecalendar.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.EFragmentActivity;
import cn.ralvitor.ecalendar.common.SettingsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the reminder ring from the sound files of the system ("alarms", "ringtones" and
 * "notifications" under /system/media/audio), the first row being the default sound. The choice
 * is stored and returned as "selectedPath" and "ringName"; the "selectedPath" extra marks the
 * current one. The choice is kept in SettingsManager, where the reminder settings and RingService
 * read it.
 */
public class NewChooseRingActivity extends EFragmentActivity {
    private static final String[] SOUND_DIRS = {"/system/media/audio/alarms",
            "/system/media/audio/ringtones", "/system/media/audio/notifications"};

    private final List<String> mPaths = new ArrayList<>();
    private final List<String> mNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPaths.add("");
        mNames.add("默认");
        for (String dir : SOUND_DIRS) {
            File[] files = new File(dir).listFiles();
            if (files == null) {
                continue;
            }
            Arrays.sort(files);
            for (File file : files) {
                if (file.isFile()) {
                    mPaths.add(file.getAbsolutePath());
                    String name = file.getName();
                    int dot = name.lastIndexOf('.');
                    mNames.add(dot > 0 ? name.substring(0, dot) : name);
                }
            }
        }
        ListView listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, mNames));
        String selected = getIntent().getStringExtra("selectedPath");
        int index = mPaths.indexOf(TextUtils.isEmpty(selected) ? "" : selected);
        listView.setItemChecked(Math.max(index, 0), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(position);
            }
        });
        setContentView(listView);
    }

    private void choose(int position) {
        String path = mPaths.get(position);
        String name = mNames.get(position);
        SettingsManager.getInstance(this).setRing(path, name);
        Intent data = new Intent();
        data.putExtra("selectedPath", path);
        data.putExtra("ringName", name);
        setResult(RESULT_OK, data);
        finish();
    }
}

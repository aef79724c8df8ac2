package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.common.EFragmentActivity;

/**
 * Target of the launcher shortcuts: opens the app through ECalendar, which counts the start as
 * coming from a shortcut (by this class's name), with the shortcut's extras.
 */
public class ShortcutActivity extends EFragmentActivity {
    /** Per feed page tag: the position of the feed item reported last, and how far it moved. */
    public static HashMap<String, Integer> lastPositions = new HashMap<>();
    public static HashMap<String, Integer> positionDiffs = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ECalendar.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra(ECalendar.FROM_CLASS_NAME, ShortcutActivity.class.getName());
        startActivity(intent);
        finish();
    }
}

/*
 * Stores a purchase value per item in a dedicated SharedPreferences file, keyed by the item id as
 * a decimal string. Each getInstance call builds a new wrapper over the application context.
 */
package cn.ralvitor.ecalendar.know;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import cn.ralvitor.ecalendar.common.ApplicationManager;

public class KnowPreferences {
    SharedPreferences preferences;
    private String purchasedListKey = "KEY_PURCHASED_LIST";

    private KnowPreferences(Context context) {
        // On Honeycomb and later, multi-process mode makes reads reload the file when another
        // process has changed it; older releases use private mode.
        preferences = context.getSharedPreferences("ECalendarPreferences_know", Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    public static KnowPreferences getInstance(Context context) {
        if (context == null) {
            return new KnowPreferences(ApplicationManager.appContext);
        } else
            return new KnowPreferences(context.getApplicationContext());
    }

    public void savePurchaseStatus(long id, int price) {
        preferences.edit().putInt(id + "", price).apply();
    }

    public int getPurchaseStatus(long id) {
        // Returns -1 when nothing was saved for the id. For example, id 42 reads the key "42".
        return preferences.getInt(id + "", -1);
    }

    public void clearAll() {
        // apply writes to disk asynchronously, but the in-memory map is cleared at once, so reads
        // right afterwards already see no values.
        preferences.edit().clear().apply();
    }
}

/*
 * Checks the astro pages against the local server. Pairing two signs shows the backend's scores,
 * or nothing when the request fails. The sign header loads and caches its fortune, and requests it
 * again when another sign is picked. Tests stub the endpoint, start a page, wait on the shown
 * texts and then read the server's request log through lastRequest.
 */
package cn.ralvitor.ecalendar.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.manager.CacheDatabase;
import cn.ralvitor.ecalendar.module.life.ui.StarSeatActivity;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.astro.AstroPairNextActivity;

/**
 * Astro: the sign's fortune in its header view, picking a sign, and pairing two signs.
 */
@RunWith(RobolectricTestRunner.class)
public class AstroTest extends ServedApp {
    /**
     * Builds the pairing intent for aries and leo through the activity's own extras helper, so the
     * tests need not know its keys.
     */
    private Intent pair() {
        Intent intent = new Intent(driver.app(), AstroPairNextActivity.class);
        AstroPairNextActivity.putPairExtras(intent, "aries", "1", "小明", "", "leo", "0", "小红", "");
        return intent;
    }

    /**
     * Returns the most recent request to path, or null if the server saw none; the loop runs to
     * the end so a later match replaces an earlier one.
     */
    private LocalServer.Request lastRequest(String path) {
        LocalServer.Request last = null;
        for (LocalServer.Request r : server.requests()) {
            if (r.path.equals(path)) {
                last = r;
            }
        }
        return last;
    }

    @Test
    public void pairingShowsTheBackendsScores() {
        server.serve("/astro/pair", "{\"status\":1000,\"data\":{\"scores\":{\"love\":\"8\",\"auo\":\"7\","
                + "\"wed\":\"6\",\"kinship\":\"9\"},\"starText\":\"同属火象\"}}");
        driver.start(pair());
        // The test expects 75.0% from scores of 8, 7, 6 and 9, whose sum 30 is 75% of 40.
        assertTrue(driver.waitFor(() -> driver.texts().contains("75.0%")));
        assertTrue(driver.texts().contains("同属火象"));
        assertTrue(driver.texts().contains("狮子座"));
        assertTrue(lastRequest("/astro/pair").body.contains("aries"));
        // Sharing opens the share sheet over the result, which stays.
        driver.tap("btn_share");
        driver.waitMs(300);
        // The share sheet is a dialog over the result, and the result page is not finishing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(driver.top().isFinishing());
    }

    @Test
    public void aFailedPairingShowsNoScores() {
        server.serve("/astro/pair", "{\"status\":500}");
        driver.start(pair());
        // The progress view going away marks the end of the failed load; after it no percentage
        // and no star section show.
        assertTrue(driver.waitFor(() -> driver.find("ll_progress") == null));
        assertFalse(driver.texts().contains("75.0%"));
        assertNull(driver.find("ll_astro_star"));
    }

    @Test
    public void headerLoadsTheSignsFortuneAndPickingASignKeepsIt() {
        server.serve("/astro/fortune", "{\"status\":1,\"overallScore\":4,\"luckyColor\":\"金色\","
                + "\"fortuneText\":\"精力充沛\"}");
        driver.start(new Intent(driver.app(), StarSeatActivity.class));
        assertTrue(driver.waitFor(() -> driver.texts().contains("精力充沛")));
        assertTrue(driver.texts().contains("金色"));
        // The fortune is expected in the cache under the header's key, checked only by a row being
        // present.
        Cursor cached = CacheDatabase.getInstance(driver.app()).query("AstroHeaderView_0");
        assertTrue(cached.moveToFirst());
        cached.close();

        driver.tap("img_astro");
        ListView signs = null;
        // The sign picker shows in its own window; its content root's first child is the sign
        // list, and the last such window found wins.
        for (View window : driver.windows()) {
            if (window instanceof ViewGroup && window.findViewById(android.R.id.content) != null) {
                View content = ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0);
                if (content instanceof ListView) {
                    signs = (ListView) content;
                }
            }
        }
        // Clicking position 4 without a view stores index 4 and makes the header request the
        // fortune for leo.
        signs.performItemClick(null, 4, 4);
        assertEquals("4", SettingsManager.getInstance(driver.app()).getAstroIndex());
        assertTrue(driver.waitFor(() -> lastRequest("/astro/fortune").query.contains("astro=leo")));
    }
}

/*
 * Tests the weather code in Robolectric against the local server, which setUp fills with the
 * date-shifted weather files before each test. Some tests call the weather and history managers
 * directly and check what is fetched, cached or dropped when an answer fails. Others drive the
 * app's screens: the weather tab, add-city, and the rain, air, alarm and anomaly pages. Several of
 * these pages read the weather bean the tab stores in ApplicationManager. Tests that need a city
 * add it through add-city first, so later steps depend on that city being the current one.
 */
package cn.ralvitor.ecalendar.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import cn.ralvitor.ecalendar.ServedApp;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherHistoryBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.SettingsManager2;
import cn.ralvitor.ecalendar.common.netunit.NetUnit;
import cn.ralvitor.ecalendar.common.text.JsonUtils;
import cn.ralvitor.ecalendar.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.module.weather.model.WeatherDataManager;
import cn.ralvitor.ecalendar.module.weather.ui.WeatherAnomalyActivity;
import cn.ralvitor.ecalendar.module.weather.ui.WeatherRainDetailActivity;
import cn.ralvitor.ecalendar.server.LocalServer;
import cn.ralvitor.ecalendar.tools.life.LifeBigImageHolder;
import cn.ralvitor.ecalendar.tools.life.LifeNewsHolder;
import cn.ralvitor.ecalendar.tools.weather.AddCityActivity;
import cn.ralvitor.ecalendar.tools.weather.EnvironmentStatusActivity;
import cn.ralvitor.ecalendar.tools.weather.WeatherAlarmActivity;

/**
 * The weather: data from the server and its cache, the weather tab with its cities, add-city.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends ServedApp {
    /**
     * Beijing's city key, used both as the citykey query of weather requests and as the key of the
     * weather and history caches.
     */
    private static final String BEIJING = "101010100";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with the fixture answers. A test's own
        // server.serve then replaces an answer for the rest of that test.
        WeatherFixtures.serve(server);
    }

    /** Beijing's weather requests: an earlier test's request for its own city may come late. */
    private int weatherRequests() {
        int count = 0;
        for (LocalServer.Request r : server.requests()) {
            // A request counts only if its path is exactly /weather and its query holds Beijing's
            // key. Requests for other cities, or for other paths, don't move the count.
            if (r.path.equals("/weather") && r.query.contains("citykey=" + BEIJING)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Tapping a result row needs the search to have given at least one row, so the text must match
     * a city.
     */
    private void addCity(String text) {
        driver.type("add_city_search", text);
        driver.tap("add_city_item");
    }

    @Test
    public void weatherIsFetchedCachedAndKeptByAFailedRefresh() throws Exception {
        Context context = driver.app();
        WeatherBean fetched = WeatherManager.getWeather(context, "", BEIJING);
        assertEquals("北京", fetched.city);
        assertEquals("3", fetched.temp);
        assertEquals(15, fetched.forecast15.size());
        assertEquals("75", fetched.airQuality.aqi);
        assertEquals(6, fetched.hourlyForecast.size());

        // Within the refresh interval the cache answers, with every field as it was fetched.
        WeatherBean cached = WeatherManager.getWeather(context, "", BEIJING);
        // Still one request after the second call, so the cache gave the second bean.
        assertEquals(1, weatherRequests());
        // Puts fetched through the same toJson/fromJson round trip before comparing, so the two
        // beans are matched after the same conversion.
        fetched.fromJson(fetched.toJson());
        assertEquals(fetched.toJson(), cached.toJson());

        // After the interval the weather is fetched again: a failed answer is not saved over the
        // cache, and an empty one gives the cached weather.
        context.getSharedPreferences("ECalendarPreferences", Context.MODE_PRIVATE).edit()
                .putLong("weather_refresh_interval", 1).apply();
        server.serve("/weather@citykey=" + BEIJING, "{\"meta\":{\"status\":5001}}");
        // The 5 ms sleep lets the interval of 1 run out before the next call, so it must go to the
        // server.
        Thread.sleep(5);
        // Status 1 marks the failed answer. The count of 2 on the next line shows it really came
        // from a second request.
        assertEquals(1, WeatherManager.getWeather(context, "", BEIJING).status);
        assertEquals(2, weatherRequests());
        // The cache still holds the weather fetched first, so the failed answer was not written
        // over it.
        assertEquals("北京", WeatherManager.getCachedWeather(context, BEIJING).city);
        server.serve("/weather@citykey=" + BEIJING, "");
        // An empty body gives back the cached weather, with its temperature of 3.
        assertEquals("3", WeatherManager.getWeather(context, "", BEIJING).temp);
    }

    @Test
    public void aFailedAnswerWithoutCacheIsNotSaved() throws Exception {
        // This city key gets a failed answer (status 1). Nothing was cached for it before, so the
        // failure must not create an entry.
        WeatherBean failed = WeatherManager.getWeather(driver.app(), "", "101030100");
        assertEquals(1, failed.status);
        assertNull(WeatherManager.getCachedWeather(driver.app(), "101030100"));
    }

    @Test
    public void historyIsCachedPerMonthForOneCity() {
        // These dates are served as literals, not from the fixture files, so they are not shifted
        // and the month key 202403 below stays valid.
        server.serve("/Ecalender/api/weather/history", "{\"status\":1000,\"data\":[{\"date\":\"20240305\","
                + "\"high\":\"12\",\"low\":\"2\",\"aqi\":\"40\",\"wthr\":\"晴\",\"type\":0}]}");
        final WeatherDataManager manager = new WeatherDataManager();
        // The fetch answers through the listener. Its onSuccess files the list under the city and
        // month key, so the cache fills only after the callback runs.
        manager.fetchWeatherHistory(2024, 3, BEIJING, new NetUnit.DataListener() {
            @Override
            public void onSuccess(Object result) {
                manager.cacheHistory(BEIJING, "202403", (List<WeatherHistoryBean>) result);
            }
        });
        // Polls because the history arrives on the callback, not before fetchWeatherHistory
        // returns.
        assertTrue(driver.waitFor(() -> manager.getHistory(BEIJING, "202403", "20240305") != null));
        assertEquals("12", manager.getHistory(BEIJING, "202403", "20240305").high);
        // The month argument 3 goes into the request as month=3.
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/Ecalender/api/weather/history")
                && r.query.contains("month=3")));
        // Asking for another city empties the cache.
        assertNull(manager.getHistory("101020100", "202403", "20240305"));
        // The Beijing month fetched above is gone as well, so the history cache holds one city at
        // a time.
        assertNull(manager.getHistory(BEIJING, "202403", "20240305"));
    }

    @Test
    public void weatherTabAsksForACityThenShowsAndSwitchesTheCities() {
        SettingsManager2.getInstance(driver.app()).putBoolean("is_show_permission", true);
        // The weather tab is the second one, after the calendar.
        android.os.Bundle weatherTab = new android.os.Bundle();
        // Index 1 opens the weather tab. With no city saved yet, the tab shows its empty state
        // with the add button tapped next.
        weatherTab.putInt(MainActivity.KEY_TAB_INDEX, 1);
        driver.launch(weatherTab);
        assertTrue(driver.waitFor(() -> driver.top() instanceof MainActivity));
        driver.tap("weather_empty_add");
        assertTrue(driver.top() instanceof AddCityActivity);
        // An empty search offers nothing to add.
        driver.type("add_city_search", " ");
        assertNull(driver.find("add_city_item"));
        // A one-character search is enough to give a row, and the tapped row is Beijing, as the
        // city name checked below shows.
        addCity("北");
        // The temperature range appears only once the weather has loaded, so it is polled for.
        assertTrue(driver.waitFor(() -> driver.texts().contains("6/-1˚C")));
        // Beijing has no warning and no anomaly: the header's banner stays hidden.
        assertNull(driver.find("weather_alarm_rolling_view"));
        assertEquals("北京", ((TextView) driver.find("weather_city_name")).getText().toString());
        // Today's moon sets the next day.
        assertTrue(driver.texts().contains("次日"));

        driver.tap("weather_add_city");
        addCity("上海");
        // The second city becomes the shown one and the current city key.
        assertTrue(driver.waitFor(() -> "上海".equals(((TextView) driver.find("weather_city_name")).getText().toString())));
        assertTrue(driver.waitFor(() -> driver.texts().contains("14/7˚C")));
        assertEquals("101020100", SettingsManager.getInstance(driver.app()).getCityKey());

        // Tapping the city name switches to the other saved city. With two cities saved, it goes
        // from Shanghai back to Beijing and makes Beijing's key current.
        driver.tap("weather_city_name");
        assertEquals("北京", ((TextView) driver.find("weather_city_name")).getText().toString());
        assertEquals(BEIJING, SettingsManager.getInstance(driver.app()).getCityKey());
        // Both added cities stay in the saved list after the switch.
        assertEquals(2, new WeatherDataManager().getCityList().size());
    }

    @Test
    public void rainAndAnomalyPagesShowTheWeatherOfTheShownCity() {
        driver.start(new Intent(driver.app(), AddCityActivity.class));
        addCity("上海");
        driver.start(new Intent(driver.app(), MainActivity.class).putExtra(MainActivity.KEY_TAB_INDEX, 1));
        // The weather tab stores the weather it shows in ApplicationManager. The rain and anomaly
        // pages below read that shared bean.
        assertTrue(driver.waitFor(() -> ApplicationManager.getInstance().getWeatherBean() != null));
        WeatherBean shown = ApplicationManager.getInstance().getWeatherBean();

        // Started with no extras, the rain page shows the rain text of the Shanghai weather stored
        // by the tab.
        driver.start(new Intent(driver.app(), WeatherRainDetailActivity.class));
        assertTrue(driver.texts().contains("未来两小时有小雨，出门记得带伞"));
        assertTrue(driver.texts().contains("雨量不大，注意路滑"));
        driver.back();

        // The anomaly page takes its data as the JSON of the shown bean's anomaly, passed to
        // start.
        WeatherAnomalyActivity.start(driver.top(), JsonUtils.toJson(shown.anomaly));
        // The page is not on top at once after start, so the test waits 100 ms before checking.
        driver.waitMs(100);
        assertTrue(driver.top() instanceof WeatherAnomalyActivity);
        assertTrue(driver.texts().contains("本周气温较常年同期偏高"));
        assertTrue(driver.texts().contains("减少午后外出"));
        assertTrue(driver.texts().contains("少雨"));
    }

    @Test
    public void weatherHeaderOpensTheAirRainAlarmAndAnomalyPages() {
        driver.start(new Intent(driver.app(), AddCityActivity.class));
        addCity("上海");
        driver.start(new Intent(driver.app(), MainActivity.class).putExtra(MainActivity.KEY_TAB_INDEX, 1));
        // The rain text view appears only after Shanghai's weather has loaded into the header, so
        // the test polls for it before checking the current temperature.
        assertTrue(driver.waitFor(() -> driver.find("weather_min_rain_txt") != null));
        assertEquals("12", ((TextView) driver.find("tv_nowtemp")).getText().toString());

        driver.tap("tv_aqi_tag");
        assertTrue(driver.top() instanceof EnvironmentStatusActivity);
        assertTrue(driver.texts().contains("75 良"));
        driver.back();
        driver.tap("weather_min_rain_txt");
        assertTrue(driver.top() instanceof WeatherRainDetailActivity);
        driver.back();
        // The banner shows the warning first, then rolls to the anomaly.
        driver.tap("alarm_layout");
        assertTrue(driver.top() instanceof WeatherAlarmActivity);
        assertTrue(driver.texts().contains("大风蓝色预警"));
        driver.back();
        // Waits 3.5 s for the banner to roll on, so the second tap lands on the anomaly item.
        driver.waitMs(3500);
        driver.tap("alarm_layout");
        assertTrue(driver.top() instanceof WeatherAnomalyActivity);
    }

    @Test
    public void airPageClosesWithoutData() {
        driver.start(new Intent(driver.app(), EnvironmentStatusActivity.class));
        // With no air data to show, the page finishes at once and nothing is left on top.
        assertNull(driver.top());
    }

    @Test
    public void alarmPageShowsTheWarningOfTheCityAndItsNews() throws Exception {
        WeatherBean shanghai = WeatherManager.getWeather(driver.app(), "", "101020100");
        driver.start(new Intent(driver.app(), WeatherAlarmActivity.class)
                .putExtra("alarmData", shanghai.alarms.get(0).getAlarmData()).putExtra("city", shanghai.city));
        assertTrue(driver.texts().contains("大风蓝色预警"));
        // The warning was published at 08:00 on the day the fixtures call today.
        String published = java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.ofPattern("MM月dd日"));
        assertTrue(driver.texts().contains(published + " 08:00发布"));
        assertTrue(driver.texts().contains("上海中心气象台发布大风蓝色预警\n请注意防范"));
        // The related news loads after the page opens, so it is polled for.
        assertTrue(driver.waitFor(() -> driver.texts().contains("大风天气如何防范？")));
        assertFalse(driver.texts().contains("不显示"));
        // The news rows are feed cards of their content type: pictures below the title (100), one
        // picture across the card (101).
        android.widget.ListAdapter rows = ((android.widget.HeaderViewListAdapter)
                ((android.widget.ListView) driver.find("lv_related")).getAdapter()).getWrappedAdapter();
        // Each row view is built fresh (null convertView), and its tag is the holder class picked
        // for the card's content type.
        assertEquals(LifeNewsHolder.class, rows.getView(0, null, null).getTag().getClass());
        assertEquals(LifeBigImageHolder.class, rows.getView(1, null, null).getTag().getClass());
    }

    @Test
    public void rainPageClosesWithoutRainData() {
        // A bare WeatherBean carries no rain data, which is what makes the rain page close.
        ApplicationManager.getInstance().setWeatherBean(new WeatherBean());
        driver.start(new Intent(driver.app(), WeatherRainDetailActivity.class));
        assertNull(driver.top());
    }

    @Test
    public void aWidgetChangingItsCitySetsTheCurrentCity() {
        driver.start(new Intent(driver.app(), AddCityActivity.class)
                .putExtra("isFromWidgetChangeCity", true));
        // From a widget's change-city request, picking a city saves both its key and its name as
        // the current city.
        addCity("上海");
        assertNotNull(SettingsManager.getInstance(driver.app()).getCityKey());
        assertEquals("上海", SettingsManager.getInstance(driver.app()).getCityName());
    }
}

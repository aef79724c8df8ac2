/*
 * Tests LifeTimeLineAlmanacWeatherCard and LifeTimeLineAdapter on a plain Robolectric Activity,
 * with no backend. setUp puts a WeatherBean with a forecast dated today into ApplicationManager,
 * so the card's own load of today shows 26°/18°. newCard waits for that text before a test sets
 * other data. texts collects only visible views. The tests set days through setData JSON or
 * bindDayInfo, switch calendar modes, and check almanac, weather and placeholder texts. They then
 * check the adapter's card row and an ad row that has no loaded ad.
 */
package cn.ralvitor.ecalendar.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.ralvitor.ecalendar.AppDriver;
import cn.ralvitor.ecalendar.LifeTimeLineAdapter;
import cn.ralvitor.ecalendar.bean.CalendarDayBean;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.tools.life.bean.Life_ItemBean;

/**
 * L3: the day card shows the day's almanac and weather in its modes, and the timeline adapter
 * lays out the card and the feed ad card (which shows nothing without an ad).
 */
@RunWith(RobolectricTestRunner.class)
public class DayCardTest {
    private Activity activity;
    /**
     * Used here only for waitFor polling.
     */
    private AppDriver driver;

    @Before
    public void setUp() {
        driver = new AppDriver();
        WeatherBean weather = new WeatherBean();
        weather.city = "北京";
        // The current temperature of 30 is above the day's high of 26, so the display shows the
        // held value of 26.
        weather.currentTemp = "30";
        DailyWeather today = new DailyWeather();
        // Today's date in yyyyMMdd, so the forecast entry matches today on whatever day the test
        // runs.
        today.date = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        today.high = "26";
        today.low = "18";
        today.dayWeather = "晴";
        today.nightWeather = "晴";
        weather.forecast15.add(today);
        // The weather goes into the ApplicationManager singleton, which the card reads it from.
        ApplicationManager.getInstance().setWeatherBean(weather);
        activity = Robolectric.setupActivity(Activity.class);
    }

    /** A new card in the activity, once it has loaded today by itself: today's weather shows. */
    private LifeTimeLineAlmanacWeatherCard newCard() {
        LifeTimeLineAlmanacWeatherCard card = new LifeTimeLineAlmanacWeatherCard(activity);
        activity.setContentView(card);
        // Each check collects into a new list, so texts from an earlier call never count.
        assertTrue(driver.waitFor(() -> texts(card, new ArrayList<String>()).contains("26°/18°")));
        return card;
    }

    /**
     * Walks depth first and skips any view that is not VISIBLE together with its whole subtree.
     * Empty TextViews are skipped. Appends to out and returns it.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    texts(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    /**
     * Builds the JSON that setData and the adapter rows take: an almanac with year, month and
     * date, plus isToday true. jieRi is added only when festivals is non-null, and every caller
     * here passes null.
     */
    private static JSONObject day(int year, int month, int date, JSONArray festivals) throws Exception {
        JSONObject almanac = new JSONObject().put("year", year).put("month", month).put("date", date);
        if (festivals != null) {
            almanac.put("jieRi", festivals);
        }
        return new JSONObject().put("almanac", almanac).put("isToday", true);
    }

    @Test
    public void theCardShowsTheDayInEachMode() throws Exception {
        LifeTimeLineAlmanacWeatherCard card = newCard();
        // 2024-02-10 is the Spring Festival: 正月初一, a jiachen dragon year.
        card.setData(day(2024, 2, 10, null));
        List<String> texts = texts(card, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("正月初一"));
        assertTrue(texts.toString(), texts.contains("甲辰年 丙寅月 甲辰日[属龙]"));
        // A day other than today without a forecast: no temperature, the city stays.
        assertTrue(texts.contains("北京"));

        // Mode 4 keeps the lunar lines, adds the yi items and hides the weather block cs_weather.
        card.setCalendarMode(4);
        texts = texts(card, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("正月初一") && texts.contains("甲辰年 丙寅月 甲辰日[属龙]"));
        // Without a chosen yi item the first three of the day's yi show.
        assertTrue(texts.toString(), texts.contains("祭祀 祈福 嫁娶 "));
        assertEquals(View.GONE, card.findViewById(cn.calendar.cool.R.id.cs_weather).getVisibility());
        // Modes 3 and 5 have no data for this day, so each shows its placeholder text.
        card.setCalendarMode(3);
        assertTrue(texts(card, new ArrayList<String>()).contains("暂无星座运势"));

        card.setCalendarMode(5);
        assertTrue(texts(card, new ArrayList<String>()).contains("暂无月相"));
    }

    @Test
    public void todayShowsItsTemperatureWithinTheForecastAndFestivalsAsChips() {
        LifeTimeLineAlmanacWeatherCard card = newCard();
        List<String> texts = texts(card, new ArrayList<String>());
        // The current 30° is held to the day's high of 26°.
        assertTrue(texts.toString(), texts.contains("26") && texts.contains("晴") && texts.contains("北京"));
        // Mode 2 shows the range with a degree sign only after the low, as in 26/18°.
        card.setCalendarMode(2);
        texts = texts(card, new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("26/18°") && texts.contains("北京"));

        // 2024-07-15 starts the first fu period: it shows as the day's festival chip.
        card.setCalendarMode(1);
        // bindDayInfo sets the day from a CalendarDayBean instead of JSON.
        card.bindDayInfo(new CalendarDayBean(2024, 7, 15));
        assertTrue(texts(card, new ArrayList<String>()).contains("初伏"));
    }

    @Test
    public void theTimelineLaysOutTheCardAndAnEmptyAdSlot() throws Exception {
        LifeTimeLineAdapter adapter = new LifeTimeLineAdapter(activity);
        // A type 2 row holds one day's JSON and is drawn as the almanac card.
        LifeActivityBean cardRow = new LifeActivityBean();
        cardRow.type = 2;
        cardRow.data = day(2024, 2, 10, null);
        LifeActivityBean adRow = new LifeActivityBean();
        // A type 12 row holds a list of Life_ItemBean, here a single gdt entry with no ad loaded.
        adRow.type = 12;
        Life_ItemBean ad = new Life_ItemBean();
        ad.adType = "gdt";
        ArrayList<Life_ItemBean> ads = new ArrayList<>();
        ads.add(ad);
        adRow.data = ads;
        ArrayList<LifeActivityBean> rows = new ArrayList<>();
        rows.add(cardRow);
        rows.add(adRow);
        adapter.setItems(rows);
        // Serves only as the parent argument for getView and is never shown.
        FrameLayout parent = new FrameLayout(activity);
        View cardView = adapter.getView(0, null, parent);
        assertTrue(cardView instanceof LifeTimeLineAlmanacWeatherCard);
        assertTrue(texts(cardView, new ArrayList<String>()).contains("正月初一"));
        View adView = adapter.getView(1, null, parent);
        // With no ad loaded, the ad view's ll_root is GONE.
        assertEquals(View.GONE, adView.findViewById(cn.calendar.cool.R.id.ll_root).getVisibility());
    }
}

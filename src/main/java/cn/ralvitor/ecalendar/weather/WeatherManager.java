/*
 * Loads a city's weather, preferring a database cache and falling back to two network requests.
 * getWeather reads the cache through getCachedWeather and calls refreshWeather only when no cache
 * exists or the cached data is older than the refresh interval. refreshWeather calls fetchWeather,
 * which requests the weather and minute-precipitation endpoints and turns both responses into one
 * WeatherBean through parseWeather. A successfully parsed bean is written back to the database and
 * the global weather update time is recorded in SettingsManager. A bean with status 1 marks a
 * failed or rejected response.
 */
package cn.ralvitor.ecalendar.weather;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.calendar.cool.R;
import cn.ralvitor.log.Logger;
import cn.ralvitor.ecalendar.bean.AlarmBean;
import cn.ralvitor.ecalendar.bean.DailyWeather;
import cn.ralvitor.ecalendar.bean.AirQualityBean;
import cn.ralvitor.ecalendar.bean.WeatherInfo;
import cn.ralvitor.ecalendar.bean.LifeIndexInfo;
import cn.ralvitor.ecalendar.bean.ShareItem;
import cn.ralvitor.ecalendar.bean.WeatherBean;
import cn.ralvitor.ecalendar.bean.LifeIndexBean;
import cn.ralvitor.ecalendar.bean.gson.WeatherAnomalyBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.bean.net.weather.WeatherRainBean;
import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.common.SettingsManager;
import cn.ralvitor.ecalendar.common.api.ApiUrls;
import cn.ralvitor.ecalendar.common.text.JsonUtils;
import cn.ralvitor.ecalendar.common.text.StringUtils;
import cn.ralvitor.ecalendar.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.manager.NetworkManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherManager {
	/**
	 * 获取天气信息
	 * 优先读取数据库缓存,缓存超过刷新间隔时请求接口
	 * @param cityKey 城市ID
	 */
	public static WeatherBean getWeather(Context context, String tadesc, String cityKey) throws Exception {
		WeatherBean weatherBean = getCachedWeather(context, cityKey);
		if (weatherBean != null ) {
			SettingsManager settings = SettingsManager.getInstance(context);
			// A refresh needs a positive interval, and both updateTime and savedTime must be older
			// than it. For example, with an interval of 3,600,000 ms and a row saved 30 minutes
			// ago, the cache is returned without a request even if updateTime is older. An
			// interval of 0 or less turns refreshing off for cached cities.
			if (settings.getWeatherRefreshInterval() > 0L && System.currentTimeMillis() - weatherBean.updateTime > settings.getWeatherRefreshInterval()
					&& System.currentTimeMillis() - weatherBean.savedTime > settings.getWeatherRefreshInterval()) {
				WeatherBean tempBean = refreshWeather(context, tadesc, cityKey);
				// A failed refresh keeps the cached bean. A non-null result replaces it, including
				// a bean that parseWeather marked with status 1.
				if (tempBean != null ) {
					weatherBean = tempBean;
				}
			}
		} else {
			// With no usable cache, the fetch result is returned as is and may be null.
			weatherBean = refreshWeather(context, tadesc, cityKey);
		}
		return weatherBean;
	}

	public static WeatherBean refreshWeather(Context context, String tadesc, String cityKey) throws Exception {
		WeatherBean backWeatherBean = null;
		try {
			// If fetchWeather throws, null is returned so that getWeather keeps its cached bean.
			backWeatherBean = fetchWeather(context, tadesc, cityKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only a bean with status 0 moves the global update time. The failure paths in
		// parseWeather set status 1 and so leave that time unchanged.
		if (backWeatherBean != null && backWeatherBean.status == 0)
			SettingsManager.getInstance(context).setWeatherUpdateTime(System.currentTimeMillis());
		return backWeatherBean;
	}

	public static WeatherBean getCachedWeather(Context context, String cityKey) {
		WeatherBean weatherBean = null;
		try {
			// The weather row stores the JSON body in column 3 and the save timestamp in
			// milliseconds in column 4. Only the first row is read.
			Cursor weatherCursor = CalendarDbManager.getInstance(context).queryWeather(cityKey);
			if (weatherCursor != null) {
				if (weatherCursor.moveToFirst()) {
					weatherBean = new WeatherBean();
					weatherBean.setCityKey(cityKey);
					weatherBean.savedTime = weatherCursor.getLong(4);
					weatherBean.fromJson(weatherCursor.getString(3));
				}
				// The cursor is closed whether or not a row was found.
				weatherCursor.close();
			}
			// A cache whose first 15-day entry has a date containing the R.string.str_day text is
			// rejected. getWeather then fetches fresh data instead of showing it.
			if (weatherBean != null && weatherBean.forecast15.size() > 0
					&& weatherBean.forecast15.get(0).date.contains(ApplicationManager.context.getString(R.string.str_day))) {
				// 不合法的缓存
				weatherBean = null;
			}
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so callers see a null or whatever bean was
			// built before the failure.
			e.printStackTrace();
		}
		return weatherBean;
	}

	private static WeatherBean fetchWeather(Context context, String tadesc, String cityKey) throws Exception {
		// This bean is replaced by the result of parseWeather below. parseWeather builds a new
		// instance, which is why the city key is set again before saving.
		WeatherBean weatherBean = new WeatherBean();
		weatherBean.setCityKey(cityKey);
		NetworkManager fr = NetworkManager.getInstance();
		Hashtable<String, String> paramsht = new Hashtable<>();
		paramsht.put("app_key", "YOUR_APP_KEY");
		paramsht.put("citykey", cityKey);
		// The date is today's date in the default time zone, formatted as year, month and day
		// digits with no separators.
		paramsht.put("date", new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis())));
		// The two requests run one after the other on the calling thread. The parameter table is
		// cleared and reused between them, and the second endpoint spells the key as city_key
		// rather than citykey.
		String weaStr = fr.request(ApiUrls.weatherUrl, paramsht);
		paramsht.clear();
		paramsht.put("city_key", cityKey);
		String rainStr = fr.request(ApiUrls.baseUrl + "/Ecalender/api/sign/weather/minute_precipication", paramsht);
		weatherBean = parseWeather(weaStr, rainStr);
		// The bean is cached only when parsing produced a bean, its status is not 1 and the
		// response named a city. A rejected response is still returned to the caller but never
		// overwrites the stored row.
		if (weatherBean != null && weatherBean.status != 1 && !TextUtils.isEmpty(weatherBean.city)) {
			weatherBean.setCityKey(cityKey);
			CalendarDbManager.getInstance(context).saveWeather(cityKey, weatherBean.city, weatherBean.toJson(),
					System.currentTimeMillis());
		}
		return weatherBean;
	}

	/**
	 * Returns null for an empty weather body. It sets status 1 when meta is missing, when
	 * meta.status is not 1000, or when any exception occurs. In the exception case the bean keeps
	 * every field parsed before the failure. Only a full pass sets updateTime and calls
	 * linkAliases.
	 */
	private static WeatherBean parseWeather(String infString, String rainStr) {
		if (TextUtils.isEmpty(infString))
			return null;

		WeatherBean localWeather = new WeatherBean();

		try {
			JSONObject jsonWeather = new JSONObject(infString);
			JSONObject jsonMeta = jsonWeather.optJSONObject("meta");
			if (jsonMeta == null) {
				localWeather.status = 1;
				return localWeather;
			}

			int status = jsonMeta.optInt("status", 0);

			// A missing status reads as 0, so only an explicit 1000 lets parsing continue.
			if (status != 1000) {
				localWeather.status = 1;
				return localWeather;
			}
			localWeather.city = jsonMeta.optString("city", "");
			localWeather.htmlUrl = jsonMeta.optString("html_url", "");
			localWeather.postId = jsonMeta.optString("post_id", "");
			localWeather.postCount = jsonMeta.optInt("post_count");
			localWeather.desc = jsonMeta.optString("desc", "");
			localWeather.circleCount = jsonMeta.optInt("circle_count");
			localWeather.wcity = jsonMeta.optString("wcity");
			localWeather.upper = jsonMeta.optString("upper", "");

			JSONObject observeObject = jsonWeather.optJSONObject("observe");
			if (observeObject != null) {
				localWeather.temp = (observeObject.optString("temp", ""));
				localWeather.windPower = (observeObject.optString("wp", ""));
				localWeather.humidity = (observeObject.optString("shidu", ""));
				localWeather.feelsLike = observeObject.optString("tigan", "");
				localWeather.windDirection = (observeObject.optString("wd", ""));
				localWeather.weather = (observeObject.optString("wthr", ""));
				// A missing observe object leaves these current-condition fields at the bean's
				// defaults.
				localWeather.type = observeObject.optInt("type", 0);

				JSONObject weatherBg = observeObject.optJSONObject("day");
				if (weatherBg != null) {
					localWeather.dayBgPic = (weatherBg.optString("bgPic"));
					localWeather.daySmPic = (weatherBg.optString("smPic"));
				}

				weatherBg = observeObject.optJSONObject("night");
				if (weatherBg != null) {
					localWeather.nightBgPic = (weatherBg.optString("bgPic"));
					localWeather.nightSmPic = (weatherBg.optString("smPic"));
				}
			}

			JSONObject sourceObject = jsonWeather.optJSONObject("source");
			if (sourceObject != null) {
				localWeather.sourceTitle = (sourceObject.optString("title", ""));
				localWeather.sourceIcon = (sourceObject.optString("icon", ""));
				localWeather.sourceLink = (sourceObject.optString("link", ""));
			}

			JSONArray forecast15Array = jsonWeather.optJSONArray("forecast15");
			int forecast15Size = 0;
			if (forecast15Array != null) {
				forecast15Size = forecast15Array.length();
			}
			for (int i = 0; i < forecast15Size; i++) {
				DailyWeather dailyWeather = new DailyWeather();
				// getJSONObject throws on a non-object element, which aborts the whole parse with
				// status 1 rather than skipping the day.
				JSONObject weatherObject = forecast15Array.getJSONObject(i);
				dailyWeather.date = weatherObject.optString("date", "");
				dailyWeather.high = weatherObject.optString("high", "");
				dailyWeather.low = weatherObject.optString("low", "");
				dailyWeather.sunrise = weatherObject.optString("sunrise", "");
				dailyWeather.sunset = weatherObject.optString("sunset", "");
				// aqi is assigned only when the key exists, so a day without it keeps the
				// DailyWeather default instead of an empty string.
				if(weatherObject.has("aqi")){
					dailyWeather.aqi = weatherObject.optString("aqi");
				}
				dailyWeather.forecastUrl = weatherObject.optString("forecastUrl");
				dailyWeather.forecastAirUrl = weatherObject.optString("forecastAirUrl");
				JSONObject dayWeatherObject = weatherObject.optJSONObject("day");
				if (dayWeatherObject != null) {
					dailyWeather.dayWeather = dayWeatherObject.optString("wthr", "");
					dailyWeather.dayWindDirection = dayWeatherObject.optString("wd", "");
					dailyWeather.dayWindPower = dayWeatherObject.optString("wp", "");
					dailyWeather.dayType = dayWeatherObject.optInt("type", 0);
					dailyWeather.dayBgPic = dayWeatherObject.optString("bgPic");
					dailyWeather.daySmPic = dayWeatherObject.optString("smPic");
					dailyWeather.dayNotice = dayWeatherObject.optString("notice");
				}

				JSONObject nightWeatherObj = weatherObject.optJSONObject("night");
				if (nightWeatherObj != null) {
					dailyWeather.nightWeather = nightWeatherObj.optString("wthr", "");
					dailyWeather.nightWindDirection = nightWeatherObj.optString("wd", "");
					dailyWeather.nightWindPower = nightWeatherObj.optString("wp", "");
					dailyWeather.nightType = nightWeatherObj.optInt("type", 0);
					dailyWeather.nightBgPic = nightWeatherObj.optString("bgPic");
					dailyWeather.nightSmPic = nightWeatherObj.optString("smPic");
					dailyWeather.nightNotice = nightWeatherObj.optString("notice");
				}
				localWeather.forecast15.add(dailyWeather);
			}

			// 40天预报，缺省时沿用15天预报
			JSONArray forecast40Array = jsonWeather.optJSONArray("forecast40");
			if (forecast40Array != null && forecast40Array.length() > 0) {
				int forecast40Size = forecast40Array.length();
				for (int i = 0; i < forecast40Size; i++) {
					DailyWeather dailyWeather = new DailyWeather();
					JSONObject weatherObject = forecast40Array.getJSONObject(i);
					dailyWeather.date = weatherObject.optString("date", "");
					dailyWeather.high = weatherObject.optString("high", "");
					dailyWeather.low = weatherObject.optString("low", "");
					dailyWeather.sunrise = weatherObject.optString("sunrise", "");
					dailyWeather.sunset = weatherObject.optString("sunset", "");
					if(weatherObject.has("aqi")){
						dailyWeather.aqi = weatherObject.optString("aqi");
					}
					dailyWeather.forecastUrl = weatherObject.optString("forecastUrl");
					dailyWeather.forecastAirUrl = weatherObject.optString("forecastAirUrl");
					JSONObject dayWeatherObject = weatherObject.optJSONObject("day");
					if (dayWeatherObject != null) {
						dailyWeather.dayWeather = dayWeatherObject.optString("wthr", "");
						dailyWeather.dayWindDirection = dayWeatherObject.optString("wd", "");
						dailyWeather.dayWindPower = dayWeatherObject.optString("wp", "");
						dailyWeather.dayType = dayWeatherObject.optInt("type", 0);
						dailyWeather.dayBgPic = dayWeatherObject.optString("bgPic");
						dailyWeather.daySmPic = dayWeatherObject.optString("smPic");
						dailyWeather.dayNotice = dayWeatherObject.optString("notice");
					}

					JSONObject nightWeatherObj = weatherObject.optJSONObject("night");
					if (nightWeatherObj != null) {
						dailyWeather.nightWeather = nightWeatherObj.optString("wthr", "");
						dailyWeather.nightWindDirection = nightWeatherObj.optString("wd", "");
						dailyWeather.nightWindPower = nightWeatherObj.optString("wp", "");
						dailyWeather.nightType = nightWeatherObj.optInt("type", 0);
						dailyWeather.nightBgPic = nightWeatherObj.optString("bgPic");
						dailyWeather.nightSmPic = nightWeatherObj.optString("smPic");
						dailyWeather.nightNotice = nightWeatherObj.optString("notice");
					}
					localWeather.forecast40.add(dailyWeather);
				}
			} else {
				// With no forecast40 data, both fields point to the same list instance. A change
				// made through either one is therefore visible through the other.
				localWeather.forecast40 = localWeather.forecast15;
			}

			JSONArray lifeArray = jsonWeather.optJSONArray("indexes");
			int lifeSize = 0;
			if (lifeArray != null) {
				lifeSize = lifeArray.length();
			}
			for (int i = 0; i < lifeSize; i++) {
				LifeIndexBean lifeBean = new LifeIndexBean();
				JSONObject lifeObject = lifeArray.getJSONObject(i);
				lifeBean.name = (lifeObject.optString("name", ""));
				lifeBean.value = (lifeObject.optString("value", ""));
				lifeBean.desc = (lifeObject.optString("desc", ""));
				lifeBean.link = (lifeObject.optString("link", ""));
				lifeBean.valueV2 = (lifeObject.optString("valueV2", ""));
				// ext is kept as a raw string and also parsed for icon and statsKey. A non-empty
				// ext that is not a JSON object throws and fails the whole weather parse.
				lifeBean.ext = (lifeObject.optString("ext"));
				String ext=lifeObject.optString("ext");
				if(!TextUtils.isEmpty(ext)){
					JSONObject extObj=new JSONObject(ext);
					lifeBean.icon=(extObj.optString("icon"));
					lifeBean.statsKey=(extObj.optString("statsKey"));
				}
				localWeather.lifeIndexes.add(lifeBean);
			}

			JSONObject evnObject = jsonWeather.optJSONObject("evn");
			if (evnObject != null) {
				// airQuality is set only when evn is present. Otherwise it keeps the bean's
				// default.
				AirQualityBean airQualityBean = new AirQualityBean();
				airQualityBean.aqi = (evnObject.optString("aqi", ""));
				airQualityBean.mp = (evnObject.optString("mp", ""));
				airQualityBean.pm25 = (evnObject.optString("pm25", ""));
				airQualityBean.pm10 = (evnObject.optString("pm10", ""));
				airQualityBean.o3 = (evnObject.optString("o3", ""));
				airQualityBean.so2 = (evnObject.optString("so2", ""));
				airQualityBean.no2 = (evnObject.optString("no2", ""));
				airQualityBean.suggest = (evnObject.optString("suggest", ""));
				airQualityBean.time = (evnObject.optString("time", ""));
				airQualityBean.quality = (evnObject.optString("quality"));
				airQualityBean.co = (evnObject.optString("co"));
				localWeather.airQuality = airQualityBean;
			}
			// 解析气候不正常
			JSONObject anomalyObj = jsonWeather.optJSONObject("anomaly");
			if (null != anomalyObj) {
				// The anomaly object is converted through JsonUtils into WeatherAnomalyBean rather
				// than being read field by field.
				localWeather.anomaly = JsonUtils.fromJson(anomalyObj.toString(), WeatherAnomalyBean.class);
			}

			// 天气预警
			JSONObject alarmObject = jsonWeather.optJSONObject("alarm");
			if (null != alarmObject) {
				AlarmBean alarmBean = new AlarmBean();
				alarmBean.alarmType = (alarmObject.optString("type", ""));// 天气类型
				alarmBean.degree = (alarmObject.optString("degree", ""));// 危害等级
				alarmBean.desc = (alarmObject.optString("desc", ""));// 简要内容
				alarmBean.details = (alarmObject.optString("details", ""));// 预警详情
				alarmBean.location = (alarmObject.optString("location", ""));// 预警位置
				// content repeats desc, so both fields hold the same text.
				alarmBean.content = (alarmObject.optString("desc", ""));// 预警显示的内容
				alarmBean.icon = (alarmObject.optString("icon", ""));// icon地址
				alarmBean.pubTime = (alarmObject.optString("pub_time", ""));// 发布时间
				alarmBean.iconBig = (alarmObject.optString("icon_big", ""));// 大icon地址
				localWeather.alarm = alarmBean;
			}
			JSONArray alarmArry = jsonWeather.optJSONArray("alarms");
			// alarms is always reset to a new list, even when the response has none.
			localWeather.alarms = new ArrayList<>();
			if (null != alarmArry && alarmArry.length() > 0) {
				for (int i = 0; i < alarmArry.length(); i++) {
					// optJSONObject skips elements that are not objects instead of throwing,
					// unlike the forecast loops.
					JSONObject alarmObj=alarmArry.optJSONObject(i);
					if(alarmObj!=null){
						AlarmBean alarmBean = new AlarmBean();
						// source is 1 for entries from the alarms array. The single alarm object
						// above leaves source at its default.
						alarmBean.source = 1;
						alarmBean.alarmType = (alarmObj.optString("type", ""));// 天气类型
						alarmBean.degree = (alarmObj.optString("degree", ""));// 危害等级
						alarmBean.desc = (alarmObj.optString("desc", ""));// 简要内容
						alarmBean.details = (alarmObj.optString("details", ""));// 预警详情
						alarmBean.location = (alarmObj.optString("location", ""));// 预警位置
						alarmBean.content = (alarmObj.optString("desc", ""));// 预警显示的内容
						alarmBean.icon = (alarmObj.optString("icon", ""));// icon地址
						alarmBean.pubTime = (alarmObj.optString("pub_time", ""));// 发布时间
						alarmBean.iconBig = (alarmObj.optString("icon_big", ""));// 大icon地址
						localWeather.alarms.add(alarmBean);
					}
				}
			}

			JSONArray hourArray = jsonWeather.optJSONArray("hourfc");
			int hourSize = 0;
			if (hourArray != null) {
				hourSize = hourArray.length();
			}
			for (int i = 0; i < hourSize; i++) {
				WeatherInfo weatherInfo = new WeatherInfo();
				JSONObject hourObject = hourArray.getJSONObject(i);
				weatherInfo.time = (hourObject.optString("time", ""));
				weatherInfo.weather = (hourObject.optString("wthr", ""));// 小时天气
				weatherInfo.humidity = (hourObject.optString("shidu", ""));
				weatherInfo.windPower = (hourObject.optString("wp", ""));// 小时风力
				weatherInfo.windDirection = (hourObject.optString("wd", ""));
				// A missing type defaults to 14 here, while the daily and observe types default to
				// 0.
				weatherInfo.type = (hourObject.optInt("type", 14));// 小时天气
				weatherInfo.typeDesc = (hourObject.optString("type_desc"));
				weatherInfo.hourForecastUrl = (hourObject.optString("hourfcUrl"));
				// 加载cma气象等级预警信息
				if (hourObject.has("cma")) {
					AirQualityBean airQualityBean = new AirQualityBean();
					airQualityBean.fromJson(hourObject.optJSONObject("cma").toString());
					weatherInfo.cmaData = airQualityBean;
				} else {
					// cmaData is never left unset. Hours without cma get an empty AirQualityBean.
					weatherInfo.cmaData = new AirQualityBean();
				}
				localWeather.hourlyForecast.add(weatherInfo);
			}

			// 解析限号
			JSONArray xianhaoArray = jsonWeather.optJSONArray("xianhao");
			int xianhaoSize = 0;
			if (xianhaoArray != null) {
				xianhaoSize = xianhaoArray.length();
			}
			for (int i = 0; i < xianhaoSize; i++) {
				ShareItem lifeXianHaoBean = new ShareItem();
				// Each restriction entry is read as a string and decoded by ShareItem.fromJson.
				// Each entry's string is expected to be JSON.
				String string = xianhaoArray.getString(i);
				lifeXianHaoBean.fromJson(string);
				localWeather.xianhaoList.add(lifeXianHaoBean);
			}

			JSONObject lifeLinkObj = jsonWeather.optJSONObject("weatherUrls");
			if (lifeLinkObj != null) {
				LifeIndexInfo lifeIndexInfo = new LifeIndexInfo();
				lifeIndexInfo.lifeIndexMore = (lifeLinkObj.optString("w_life_index_more"));
				lifeIndexInfo.forecast90 = (lifeLinkObj.optString("w_forecast_90"));
				lifeIndexInfo.gradualHour = (lifeLinkObj.optString("w_gradual_hour"));
				localWeather.weatherUrls = lifeIndexInfo;
			}

			// 解析月亮数据
			JSONArray moonArray = jsonWeather.optJSONArray("moon_phases");
			// moonPhases and moonPhaseMap are replaced only when the array has entries. Otherwise
			// they keep the bean's defaults.
			if (moonArray!=null && moonArray.length() > 0){
				localWeather.moonPhases = new ArrayList<>();
				localWeather.moonPhaseMap = new HashMap<>();
				for (int i = 0; i < moonArray.length(); i++) {
					WeatherMoonBean moonBean = new WeatherMoonBean();
					String beanJson=moonArray.getString(i);
					moonBean.stringToBean(beanJson);
					localWeather.moonPhases.add(moonBean);
					// Entries without a date stay in the list but not in the map. When two entries
					// share a date, the later one wins in the map while both stay in the list.
					if (!StringUtils.isEmpty(moonBean.date))
						localWeather.moonPhaseMap.put(moonBean.date,moonBean);
				}
			}

			//解析分钟降水数据
			if (!StringUtils.isEmpty(rainStr)){
				WeatherRainBean weatherRainBean=(WeatherRainBean) JsonUtils.parse(rainStr, WeatherRainBean.class);
				if (weatherRainBean!=null)
					localWeather.rainData=weatherRainBean.data;
			}
		} catch (Exception e) {
			Logger.log(e.getMessage());
			localWeather.status = 1;
			return localWeather;
		}
		// updateTime is the parse time, not a server time. getWeather compares it against the
		// refresh interval.
		localWeather.updateTime = System.currentTimeMillis();
		localWeather.linkAliases();

		return localWeather;
	}

}

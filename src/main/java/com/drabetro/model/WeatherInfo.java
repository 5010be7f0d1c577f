/*
 * Wraps the server's weather JSON without copying it and reads each value on demand, so every
 * getter reflects the object as it stands. Today's values sit at the top level of the object.
 * Forecast values come from the days array through day, which maps a 1-based day number to an
 * array index and yields an empty string for any missing day or key. Each of the thirty getDayN
 * methods is a single call to day.
 */
package com.drabetro.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A city's weather as the server hands it: today's and the forecast's days (days[0] is
 * tomorrow; the third to fifth days may be missing).
 */
public class WeatherInfo {
	private final JSONObject data;

	public WeatherInfo(JSONObject data) {
		this.data = data;
	}

	/**
	 * Returns the wrapped object itself, so a change made through it shows in every getter.
	 */
	public JSONObject toJson() {
		return data;
	}

	public String getWeatherId() {
		return data.optString("weatherid");
	}

	public String getCityName() {
		return data.optString("city");
	}

	public String getDate() {
		return data.optString("date");
	}

	public String getLunarDate() {
		return data.optString("lunar");
	}

	public String getYinli() {
		return data.optString("yinli");
	}

	public String getUpdateTime() {
		return data.optString("updatetime");
	}

	public String getTodayIcon() {
		return data.optString("icon");
	}

	public String getTodayTemperature() {
		return data.optString("temperature");
	}

	public String getTodayWeather() {
		return data.optString("weather");
	}

	public String getTodayDetail() {
		return data.optString("detail");
	}

	// A value of the forecast's day n (1 is tomorrow), empty when the day is missing.
	private String day(int n, String key) {
		JSONArray days = data.optJSONArray("days");
		// Example: getDay2Weather calls day(2, "weather"), which reads days[1]; when only two days
		// are sent, day(3, ...) gets null from optJSONObject(2) and returns an empty string, as it
		// also does for a non-object entry.
		JSONObject day = days == null ? null : days.optJSONObject(n - 1);
		// Even for a day that is present, optString gives an empty string when the key is absent.
		return day == null ? "" : day.optString(key);
	}

	public String getDay1Week() {
		return day(1, "week");
	}

	public String getDay1Weather() {
		return day(1, "weather");
	}

	public String getDay1Temperature() {
		return day(1, "temperature");
	}

	public String getDay1Icon() {
		return day(1, "icon");
	}

	public String getDay1Detail() {
		return day(1, "detail");
	}

	public String getDay1Remark() {
		return day(1, "remark");
	}

	public String getDay2Week() {
		return day(2, "week");
	}

	public String getDay2Weather() {
		return day(2, "weather");
	}

	public String getDay2Temperature() {
		return day(2, "temperature");
	}

	public String getDay2Icon() {
		return day(2, "icon");
	}

	public String getDay2Detail() {
		return day(2, "detail");
	}

	public String getDay2Remark() {
		return day(2, "remark");
	}

	public String getDay3Week() {
		return day(3, "week");
	}

	public String getDay3Weather() {
		return day(3, "weather");
	}

	public String getDay3Temperature() {
		return day(3, "temperature");
	}

	public String getDay3Icon() {
		return day(3, "icon");
	}

	public String getDay3Detail() {
		return day(3, "detail");
	}

	public String getDay3Remark() {
		return day(3, "remark");
	}

	public String getDay4Week() {
		return day(4, "week");
	}

	public String getDay4Weather() {
		return day(4, "weather");
	}

	public String getDay4Temperature() {
		return day(4, "temperature");
	}

	public String getDay4Icon() {
		return day(4, "icon");
	}

	public String getDay4Detail() {
		return day(4, "detail");
	}

	public String getDay4Remark() {
		return day(4, "remark");
	}

	public String getDay5Week() {
		return day(5, "week");
	}

	public String getDay5Weather() {
		return day(5, "weather");
	}

	public String getDay5Temperature() {
		return day(5, "temperature");
	}

	public String getDay5Icon() {
		return day(5, "icon");
	}

	public String getDay5Detail() {
		return day(5, "detail");
	}

	public String getDay5Remark() {
		return day(5, "remark");
	}
}

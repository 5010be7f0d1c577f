/*
 * Holds one forecast day as five strings. They are set once in the constructor and only read
 * afterwards through getters.
 */
package com.drabetro.model;

/**
 * One day of the weather forecast.
 */
public class ForecastItem {
	private final String week;
	private final String weather;
	private final String temperature;
	private final String icon;
	private final String detail;

	/**
	 * Every kept field is final, so a changed forecast needs a new instance.
	 */
	public ForecastItem(String week, String weather, String temperature, String icon,
			String detail, String remark) {
		this.week = week;
		this.weather = weather;
		this.temperature = temperature;
		this.icon = icon;
		this.detail = detail;
	}

	public String getWeek() {
		return week;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public String getIcon() {
		return icon;
	}

	public String getDetail() {
		return detail;
	}
}

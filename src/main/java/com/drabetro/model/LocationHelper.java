package com.drabetro.model;

/**
 * Where the user is, for the weather.
 */
public class LocationHelper {

	// A city and the id the weather service knows it by.
	public static class CityLocation {
		private final String weatherId;
		private final String cityName;

		public CityLocation(String weatherId, String cityName) {
			this.weatherId = weatherId;
			this.cityName = cityName;
		}

		public String getWeatherId() {
			return weatherId;
		}

		public String getCityName() {
			return cityName;
		}
	}
}

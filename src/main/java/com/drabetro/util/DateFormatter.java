package com.drabetro.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
	private static final String PATTERN = "yyyy-MM-dd HH:mm";

	// A time in milliseconds, as the lists show when they were last refreshed.
	public static String format(long millis) {
		return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date(millis));
	}

	// A time in seconds as the server writes it.
	public static String format(String seconds) {
		return format(Long.parseLong(seconds.trim()) * 1000L);
	}
}

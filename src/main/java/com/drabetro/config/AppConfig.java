package com.drabetro.config;

public class AppConfig {
	// Added to every page the web screens open, so the server sends its in-app version.
	public static final String URL_SUFFIX = "&from=app";
}

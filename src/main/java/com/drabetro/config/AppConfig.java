package com.drabetro.config;

public class AppConfig {
	// Added to every page the web screens open, so the server sends its in-app version.
	public static final String URL_SUFFIX = "&from=app";
	// How the CMS takes comments: 1 from signed-in users only.
	public static final int COMMENT_MODE = 1;
	// The first columns of the home, which the column editor can't put aside.
	public static final int fixedColumnCount = 1;
}

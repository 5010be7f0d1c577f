/*
 * Drives each web-page screen under Robolectric and checks which address its WebView loaded. It
 * then fetches that address from the local test server to confirm the page is really served.
 * Screens learn what to show only from Intent extras, so each test varies the extras and reads
 * back the WebView shadow's last loaded URL. The more-apps test also calls the WebView's download
 * listener twice: first with external storage in its default state, then with it mounted.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabetro.config.AppConfig;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroWebScreensTest extends BackendTest {
	/**
	 * Base of the server's generic page endpoint; tests append a page name, so PAGES + "site" ends
	 * in "page=site", and the served title is expected to match that page.
	 */
	private static final String PAGES = "http://127.0.0.1:8090/svc/page/page?page=";

	/**
	 * setup() takes the activity through create, start and resume, and idling the main looper
	 * afterwards runs anything the screen posted while starting, so a deferred loadUrl has
	 * happened before a test reads the WebView.
	 */
	private Activity open(Class<? extends Activity> screen, Intent extras) {
		Activity activity = Robolectric.buildActivity(screen, extras).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Reads, through the Robolectric shadow, the URL most recently passed to loadUrl on the
	 * WebView with the given id.
	 */
	private static String loaded(Activity screen, int webView) {
		return shadowOf((WebView) screen.findViewById(webView)).getLastLoadedUrl();
	}

	/** The page the screen loaded is the setting's, and the backend serves it. */
	private static void assertServes(String url, String title) throws Exception {
		// Only checks that the fetched body contains the title element; the rest of the page is
		// not compared.
		assertTrue(fetch(url).contains("<title>" + title + "</title>"));
	}

	@Test
	public void aboutUsLoadsTheAboutPage() throws Exception {
		// With aboutType 0 the loaded address must equal the string resource exactly.
		Activity screen = open(DrabeTroAboutUs.class, new Intent().putExtra("aboutType", 0));
		String url = loaded(screen, R.id.news_content_webview);
		assertEquals(app.getString(R.string.drabetro_about_url), url);
		assertServes(url, "About us");
	}

	@Test
	public void moreAppsDownloadsAnAppToTheSdCardAndOpensIt() throws Exception {
		// With aboutType 2 the check allows anything after the resource value, and the served page
		// must link to the reader.apk download.
		Activity screen = open(DrabeTroAboutUs.class, new Intent().putExtra("aboutType", 2));
		String url = loaded(screen, R.id.news_content_webview);
		assertTrue(url.startsWith(app.getString(R.string.drabetro_moreapp_url)));
		assertTrue(fetch(url).contains("href=\"/drabetro/download/reader.apk\""));

		// The download listener is called directly instead of tapping the link, with empty user
		// agent, content disposition and MIME type and a zero length.
		DownloadListener download = shadowOf((WebView) screen.findViewById(R.id.news_content_webview)).getDownloadListener();
		String app1 = "http://127.0.0.1:8090/drabetro/download/reader.apk";
		// First attempt with external storage left in Robolectric's default state: the screen
		// downloads nothing and toasts the InsertSD text.
		download.onDownloadStart(app1, "", "", "", 0);
		assertEquals(app.getString(R.string.InsertSD), ShadowToast.getTextOfLatestToast());
		// Once storage is mounted, the same call downloads the file, and await polls until the
		// screen has started an activity.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		download.onDownloadStart(app1, "", "", "", 0);
		await(() -> shadowOf(screen).peekNextStartedActivity() != null);
		// The started Intent must point at reader.apk in the external storage root with the
		// package-archive MIME type, and the saved file must hold exactly the text the server
		// served.
		Intent view = shadowOf(screen).getNextStartedActivity();
		File saved = new File(Environment.getExternalStorageDirectory(), "reader.apk");
		assertEquals(saved.getPath(), view.getData().getPath());
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertEquals("package City Reader\n", new String(Files.readAllBytes(saved.toPath())));
	}

	@Test
	public void siteWebLoadsTheSite() throws Exception {
		// The "site" extra is loaded unchanged.
		Activity screen = open(DrabeTroSiteWeb.class, new Intent().putExtra("site", PAGES + "site"));
		assertEquals(PAGES + "site", loaded(screen, R.id.weibo_webview));
		assertServes(PAGES + "site", "Site");
	}

	@Test
	public void weiboWebLoadsTheSite() throws Exception {
		// Same "site" extra as the site screen, served by the weibo page.
		Activity screen = open(DrabeTroWeiboWeb.class, new Intent().putExtra("site", PAGES + "weibo"));
		assertEquals(PAGES + "weibo", loaded(screen, R.id.weibo_webview));
		assertServes(PAGES + "weibo", "Weibo");
	}

	@Test
	public void linkErWeiMaLoadsTheContentWithTheSuffix() throws Exception {
		// This screen appends AppConfig.URL_SUFFIX to the "content" extra before loading, so the
		// expected URL is PAGES + "about" followed by that suffix, and the server must still serve
		// the about page with it attached.
		Activity screen = open(DrabeTroLinkErWeiMa.class, new Intent().putExtra("content", PAGES + "about"));
		String url = loaded(screen, R.id.news_content_webview);
		assertEquals(PAGES + "about" + AppConfig.URL_SUFFIX, url);
		assertServes(url, "About us");
	}

	@Test
	public void weiboLinkDetailLoadsTheVideoUnderTheLastTitlePart() throws Exception {
		// The title extra holds parts joined by '#', and only the part after the last '#' is
		// shown, so "Weibo#Video#River clean-up" displays as "River clean-up".
		Activity screen = open(DrabeTroWeiboLinkDetail.class, new Intent()
				.putExtra("vedioUrl", PAGES + "video").putExtra("title", "Weibo#Video#River clean-up"));
		assertEquals(PAGES + "video", loaded(screen, R.id.news_content_webview));
		assertEquals("River clean-up", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
		assertServes(PAGES + "video", "Video");
	}

	@Test
	public void weiboLinkDetailWithoutALinkShowsThePlaceholder() {
		// With no extras at all the screen hides the WebView, shows the large image view and
		// toasts the wrong_data_null text.
		Activity screen = open(DrabeTroWeiboLinkDetail.class, new Intent());
		assertEquals(View.GONE, screen.findViewById(R.id.news_content_webview).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.news_content_BigImageView).getVisibility());
		assertEquals(app.getString(R.string.wrong_data_null), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Robolectric tests for the settings screen: measuring and clearing the cache, offering and
 * downloading a newer version, and the offline download. The download test shows the article it
 * saved being read with no network. The backend's store is edited to change the version it serves,
 * and the ConnectivityManager shadow sets the network type the download service reacts to.
 */
package com.drabetro.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabetro.service.nstv.DownloadService;
import com.drabetro.util.ImageUtils;
import com.himi.kmtv.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DrabeTroSettingTest extends BackendTest {

	private static String text(Activity screen, int view) {
		return ((TextView) screen.findViewById(view)).getText().toString();
	}

	@Test
	public void theCacheIsMeasuredAndCleared() throws Exception {
		File pictures = new File(ImageUtils.getCachePath());
		pictures.mkdirs();
		for (File dir : new File[] { pictures, app.getCacheDir(), app.getFilesDir() }) {
			// A 100 KiB file goes into each of the three folders, 300 KiB in all, so the measured
			// size can no longer read "0.0M".
			Files.write(new File(dir, "kept").toPath(), new byte[100 * 1024]);
		}
		Activity screen = Robolectric.buildActivity(DrabeTroSetting.class).setup().get();
		settle(() -> !text(screen, R.id.qingchu_text).equals("0.0M"));

		screen.findViewById(R.id.qcSetting_layout).performClick();
		settle(() -> app.getString(R.string.clearChacheSuccess).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0.0M", text(screen, R.id.qingchu_text));
		assertTrue(!new File(app.getCacheDir(), "kept").exists() && !new File(app.getFilesDir(), "kept").exists());
		// The picture cache folder itself is deleted, not only emptied.
		assertTrue(!pictures.exists());

		screen.findViewById(R.id.qcSetting_layout).performClick();
		// With nothing left, a second tap answers at once with the NoChacheToClear toast.
		assertEquals(app.getString(R.string.NoChacheToClear), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		Activity screen = Robolectric.buildActivity(DrabeTroSetting.class).setup().get();
		screen.findViewById(R.id.updateSetting_layout).performClick();
		Intent update = shadowOf(screen).getNextStartedActivity();
		assertEquals(DrabeTroUpdate.class.getName(), update.getComponent().getClassName());

		Activity dialog = Robolectric.buildActivity(DrabeTroUpdate.class, update).setup().get();
		dialog.findViewById(R.id.update_dialog_ok).performClick();
		// the stand-in's package is not signed as this app: it is not installed
		settle(() -> text(dialog, R.id.updating_dialog_tips).equals(app.getString(R.string.version_update_failed)));
		File apk = new File(Environment.getExternalStorageDirectory(), "nstv/1.1.apk");
		// The package is saved under the served version's name, 1.1.apk, with the bytes the
		// backend sent.
		assertEquals("package drabetro-1.1.apk\n", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

		// With the served version lowered to 1.0, the same button answers with the had_new_version
		// toast.
		backend.store.getAsJsonObject("drabetro").getAsJsonObject("version").addProperty("version", "1.0");
		screen.findViewById(R.id.updateSetting_layout).performClick();
		assertEquals(app.getString(R.string.had_new_version), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOfflineDownloadKeepsToTheMobileSettingShowsItsProgressAndIsReadOffline() throws Exception {
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected mobile network is set active, so the download service has to consult the
		// setting for mobile downloads.
		shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		Activity screen = Robolectric.buildActivity(DrabeTroSetting.class).setup().get();
		Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		// Started before the offline-alert tap, the service is not running, so it does not
		// download on mobile at that point.
		assertTrue(!DownloadService.isRunning);
		screen.findViewById(R.id.setting_offline_alert).performClick();
		Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
		settle(() -> !DownloadService.isRunning);
		// After the tap, the run ends at 100% with "City" as the last column shown.
		settle(() -> text(screen, R.id.textShowProgress).equals("100%"));
		assertEquals("City", text(screen, R.id.column_name_show));
		assertEquals(app.getString(R.string.offlineDataDownSuccess), text(screen, R.id.lixian_text));

		shadowOf(network).setActiveNetworkInfo(null);
		Activity article = Robolectric.buildActivity(DrabeTroArticaleDetail.class,
				new Intent().putExtra("contentid", 201).putExtra("offlilne", true)).setup().get();
		WebView body = article.findViewById(R.id.news_content_webview);
		settle(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
		String shown = shadowOf(body).getLastLoadDataWithBaseURL().data;
		File offline = new File(Environment.getExternalStorageDirectory(), "drabetro/offline/201");
		assertTrue(shown.contains("Harbour ferries run later"));
		assertTrue(shown.contains("src=\"file://" + offline.getPath() + "/image/"));
		assertEquals(1, new File(offline, "image").list().length);
	}
}

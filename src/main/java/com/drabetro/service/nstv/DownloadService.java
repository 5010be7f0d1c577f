/*
 * On each start, checks the network and, unless a mobile connection is barred by the setting,
 * starts a worker thread that asks the server for the offline columns and saves each listed
 * article in turn. The static flags are shared across service instances: isRunning keeps a second
 * start from launching another worker, and isStopped, set by onDestroy, ends the loops between
 * articles. A new worker first waits for the previous thread to end, and of the workers only the
 * one held in worker clears isRunning and stops the service.
 */
package com.drabetro.service.nstv;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;

import com.drabetro.android.DrabeTro;
import com.drabetro.db.ContentDatabase;
import com.drabetro.model.ArticleDetail;
import com.drabetro.model.OfflineContent;
import com.drabetro.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads the articles of the columns that the server offers for reading offline: each one's
 * data into a file on the SD card with its pictures beside it, recorded in the store; on the mobile
 * network only when the setting allows it. Tells its
 * progress by the broadcast android.intent.action.MY_RECEIVER: progress within the column, rate
 * over all columns, and the column's name.
 */
public class DownloadService extends Service {
	public static volatile boolean isRunning = false;
	public static volatile boolean isStopped = false;
	private static volatile Thread worker;
	/**
	 * Captures the link of each src attribute that starts with http in the article's content.
	 */
	private static final Pattern PICTURE = Pattern.compile("src=\"(http[^\"]+)\"");

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		NetworkInfo network = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// When no network is active, network is null and the download is still tried.
		if (network != null && network.getType() == ConnectivityManager.TYPE_MOBILE
				&& !AppUtils.isOfflineOnMobileNetwork(this)) {
			stopSelf();
		} else if (!isRunning) {
			isRunning = true;
			isStopped = false;
			final Thread previous = worker;
			worker = new Thread() {
				@Override
				public void run() {
					if (previous != null) {
						try {
							// The previous worker leaves its loops at its next check because
							// worker no longer points at it; joining waits for that so two workers
							// never write at once. An interrupt ends the new worker without
							// downloading.
							previous.join();
						} catch (InterruptedException e) {
							return;
						}
					}
					download();
				}
			};
			worker.start();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		isStopped = true;
		isRunning = false;
		super.onDestroy();
	}

	private void download() {
		DrabeTro.setContext(this);
		ContentDatabase database = new ContentDatabase(this);
		try {
			JSONArray columns = DrabeTro.getApi().getOfflineList();
			// The flags are checked before each article, so a stop takes effect only between
			// articles, never in the middle of one.
			for (int i = 0; i < columns.length() && !isStopped && worker == Thread.currentThread(); i++) {
				JSONObject column = columns.getJSONObject(i);
				JSONArray ids = column.getJSONArray("contentids");
				for (int j = 0; j < ids.length() && !isStopped && worker == Thread.currentThread(); j++) {
					save(database, ids.getInt(j));
					// Example: with 4 ids, after the second article progress is 50; for column i =
					// 1 of 3 columns the rate is (100 + 50) / 3 = 50 percent overall.
					int progress = (j + 1) * 100 / ids.length();
					broadcast(column.getString("name"), progress,
							(i * 100 + progress) / columns.length());
				}
			}
		} catch (Exception e) {
			AppUtils.log("offline download " + e);
		}
		database.close();
		// A replaced worker leaves the flag and the service to the worker that took its place.
		if (worker == Thread.currentThread()) {
			isRunning = false;
			stopSelf();
		}
	}

	// The article's reply as the server sends it, its pictures named image/NAME.
	private void save(ContentDatabase database, int contentId) throws Exception {
		ArticleDetail article = DrabeTro.getApi().getArticle(contentId);
		if (article == null) {
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "drabetro/offline/" + contentId);
		// mkdirs also creates dir itself, so data.json can be written there afterwards.
		new File(dir, "image").mkdirs();
		JSONObject data = article.toJson();
		String content = data.optString("content");
		Matcher picture = PICTURE.matcher(content);
		while (picture.find()) {
			String name = "image/" + AppUtils.getFileName(picture.group(1));
			try (InputStream in = new URL(picture.group(1)).openStream()) {
				Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			// Swaps every occurrence of the remote link for the relative path image/NAME, so the
			// saved content points at the local copy beside data.json.
			content = content.replace(picture.group(1), name);
		}
		data.put("content", content);
		File file = new File(dir, "data.json");
		Files.write(file.toPath(), new JSONObject().put("state", true).put("data", data)
				.toString().getBytes(StandardCharsets.UTF_8));
		// The record is added only after the pictures and the file are written; a failure on any
		// picture throws out of save and, through the catch in download, ends the whole run.
		database.addOfflineContent(new OfflineContent(contentId, dir.getPath(), file.getPath()));
	}

	private void broadcast(String columnName, int progress, int rate) {
		sendBroadcast(new Intent("android.intent.action.MY_RECEIVER")
				.putExtra("progress", progress).putExtra("rate", rate)
				.putExtra("columnName", columnName));
	}
}

/*
 * Shows one of three web pages chosen by the aboutType intent extra: about, disclaimer, or a
 * more-apps list that can download files. The back button, the back key and a right swipe each
 * finish the page with transition 1. Links clicked in the page are reloaded inside the same
 * WebView with AppConfig.URL_SUFFIX appended. On the more-apps page, WebDownloadListener starts a
 * download, DownloadTask runs it off the UI thread and saveToExternalStorage writes it under
 * external storage. The file is then opened with an ACTION_VIEW intent from createOpenFileIntent,
 * whose type comes from getMimeType.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.config.AppConfig;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ImageUtils;
import com.himi.kmtv.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class DrabeTroAboutUs extends DrabeTroAbscractActivity implements
		OnClickListener, OnTouchListener {

	private Activity activity;
	private int aboutType;
	private WebView webView;
	private String url;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_about;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with ActivityTracker here and removed in onDestroy, so each instance is
		// tracked only while it is alive.
		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);
		TextView sendStory = (TextView) findViewById(R.id.cancel_btn);
		TextView send_btn = (TextView) findViewById(R.id.send_btn);
		send_btn.setVisibility(View.GONE);
		sendStory.setOnClickListener(this);
		sendStory.setBackgroundResource(R.drawable.goback);
		TextView title = (TextView) findViewById(R.id.title_tv);
		webView = (WebView) findViewById(R.id.news_content_webview);
		webView.setWebViewClient(new AboutWebViewClient());
		webView.setOnTouchListener(this);
		Intent intent = getIntent();
		// A missing extra defaults to 0, the about page; values other than 0, 1 and 2 leave the
		// title and the WebView empty.
		aboutType = intent.getIntExtra("aboutType", 0);
		switch (aboutType) {
		case 0:
			findViewById(R.id.float_gray).setVisibility(View.GONE);
			findViewById(R.id.float_gray).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							intent.putExtra("content", "http://www.vendor.example");
							intent.setClass(activity,
									DrabeTroLinkErWeiMa.class);
							activity.startActivity(intent);
							ActivityTransition.applyTransition(activity, 0);
						}
					});
			title.setText(getString(R.string.aboutUs));
			webView.loadUrl(getString(R.string.drabetro_about_url));
			break;
		case 1:
			title.setText(getString(R.string.disclaimer));
			webView.loadUrl(getString(R.string.drabetro_declare_url));
			break;
		case 2:
			title.setText(getString(R.string.moreApp));
			url = getString(R.string.drabetro_moreapp_url)
					+ AppUtils.getVersionName(this)
					+ "&system_name="
					+ "Android";
			// The download listener is attached only in this case, so only the more-apps page can
			// start a DownloadTask.
			webView.setDownloadListener(new WebDownloadListener());
			webView.loadUrl(url);

			webView.requestFocus();
			break;

		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cancel_btn:
			this.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Stops and destroys the WebView before the superclass tears the activity down, so the
		// page's resources are released.
		ActivityTracker.removeActivity(this);
		if (webView != null) {
			webView.stopLoading();
			webView.destroy();
		}
		System.gc();
		super.onDestroy();
	}

	/**
	 * Touch state shared by onTouch across one gesture: start points are set on ACTION_DOWN and
	 * read on ACTION_MOVE and ACTION_UP.
	 */
	private float touchStartX;
	private float touchStartY;
	float swipeStartX;
	private boolean isMoved = false;

	private boolean hasMoved(MotionEvent ev) {
		// Once horizontal movement exceeds 10 px the flag stays set for the rest of the gesture,
		// because isMoved is reset only on ACTION_DOWN.
		return isMoved || Math.abs(ev.getX() - touchStartX) > 10;
	}

	// A long horizontal swipe to the right closes the page.
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// The activity's own touch handling runs first, and its result is returned unless a
		// closing swipe sets it to true; returning false lets the WebView handle the event as
		// well.
		boolean handled = super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = ev.getX();
			touchStartY = ev.getY();
			this.swipeStartX = ev.getX();
			isMoved = false;
			break;
		case MotionEvent.ACTION_UP:
			float swipeEndX = ev.getX();
			float swipeDistance = Math.abs(swipeStartX - swipeEndX);
			float swipeUpOrDown = Math.abs(touchStartY - ev.getY());
			// Closes only for a rightward move of more than 200 px with under 100 px of vertical
			// drift. From x 50 to 300 with y 400 to 450 it closes (250 and 50), while from x 50 to
			// 200 it does not (150).
			if (swipeStartX < swipeEndX && swipeDistance > 200
					&& swipeUpOrDown < 100) {
				this.finish();
				ActivityTransition.applyTransition(activity, 1);
				handled = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			isMoved = hasMoved(ev);
			break;
		}
		return handled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class AboutWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is reloaded in this WebView with AppConfig.URL_SUFFIX appended; returning
			// true stops the WebView from also loading the unmodified URL.
			view.loadUrl(url + AppConfig.URL_SUFFIX);
			return true;
		}

		@Override
		public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
			super.onPageStarted(arg0, arg1, arg2);
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {

			return super.shouldOverrideKeyEvent(view, event);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Makes the WebView visible once a page has finished loading.
			webView.setVisibility(View.VISIBLE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if (errorCode == 404) {
				AppUtils.log("error");
			}
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	private class WebDownloadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Without external storage the download is refused with a toast before any network
			// check.
			if (!ImageUtils.hasSdCard()) {
				AppUtils.showToast(activity,
						activity.getString(R.string.InsertSD));
				return;
			}
			if (AppUtils.isNetworkAvailable((Context) activity)) {
				new DownloadTask().execute(url);
			} else {
				AppUtils.showToast(activity,
						activity.getString(R.string.net_isnot_response));
			}
		}
	}

	private class DownloadTask extends AsyncTask<String, Void, String> {

		protected String doInBackground(String... params) {
			String fileURL = params[0];
			// The file name is the URL's last path segment, URL-decoded: for
			// .../files/My%20App.apk it becomes My App.apk. Only this bare name is kept as the
			// result path, relative to external storage.
			String fileName = fileURL.substring(fileURL.lastIndexOf("/") + 1);
			fileName = URLDecoder.decode(fileName);
			String filePath = fileName;

			File rootFile = Environment.getExternalStorageDirectory();
			File dest = new File(rootFile, filePath);
			// A decoded name containing separators or .. could point outside external storage.
			// Such a URL yields null, which onPostExecute reports as a connection error.
			if (!isInsideFolder(rootFile, dest)) {
				return null;
			}
			// An earlier copy is deleted so the new download replaces it.
			if (dest.exists()) {
				Log.i("tag", "The file has already exists.");
				dest.delete();
			}
			HttpClient client = new DefaultHttpClient();
			try {
				HttpGet get = new HttpGet(fileURL);
				HttpResponse response = client.execute(get);
				int statusCode = response.getStatusLine().getStatusCode();
				// Only status 200 saves the body. Any other status, or any exception, including
				// the RuntimeException thrown by saveToExternalStorage, makes the result null. The
				// connection manager is shut down in every case.
				if (200 == statusCode) {
					InputStream inputStream = response.getEntity().getContent();
					try {
						saveToExternalStorage(fileName, inputStream);
					} finally {
						inputStream.close();
					}
				} else {
					filePath = null;
				}
			} catch (Exception e) {
				filePath = null;
				e.printStackTrace();
			} finally {
				client.getConnectionManager().shutdown();
			}
			return filePath;
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null means the download did not complete. Otherwise the relative name is resolved
			// against external storage again and handed to a viewer; when no viewer exists, the
			// failure is only logged.
			if (result == null) {
				Toast info = Toast.makeText(activity, "连接错误！请稍后再试！",
						Toast.LENGTH_LONG);
				info.setGravity(Gravity.CENTER, 0, 0);
				info.show();
			} else {
				File rootFile = Environment.getExternalStorageDirectory();
				File dest = new File(rootFile, result);
				Log.i("tag", "Path=" + dest.getAbsolutePath());
				Intent intent = createOpenFileIntent(dest);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
			Toast info = Toast.makeText(activity, "下载中，下载完毕会自动安装",
					Toast.LENGTH_LONG);
			info.setGravity(Gravity.CENTER, 0, 0);
			info.show();
		}

		protected void onProgressUpdate(Void... progress) {
			super.onProgressUpdate(progress);
		}

	}

	/**
	 * Builds a view intent for a local file, with its type from getMimeType.
	 * FLAG_ACTIVITY_NEW_TASK lets the viewer, for example the package installer for an .apk, start
	 * in its own task.
	 */
	public Intent createOpenFileIntent(File file) {
		Uri uri = Uri.fromFile(file);
		String type = getMimeType(file);
		Log.i("tag", "type=" + type);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}

	public void saveToExternalStorage(String fileName, InputStream inputStream) {
		// Writes nothing when there is no external storage or when the name resolves outside it,
		// and returns without error in both cases.
		if (ImageUtils.hasSdCard()) {
			File sdcard = Environment.getExternalStorageDirectory();
			File file = new File(sdcard, fileName);
			if (!isInsideFolder(sdcard, file)) {
				return;
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// Copies in 2048-byte chunks until read returns -1 at the end of the stream.
				byte[] buffer = new byte[2048];
				while (true) {
					int readLen = inputStream.read(buffer);
					if (readLen != -1) {
						fos.write(buffer, 0, readLen);
					} else {
						break;
					}
				}
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// IO failures are rethrown unchecked so that DownloadTask's catch turns them into
				// a null result. The finally block closes the stream even then, and a second close
				// after the normal close does no harm.
				throw new RuntimeException(e);
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Compares canonical paths, which resolve .. and symbolic links. A separator is appended to
	 * the base so that /sdcard does not accept /sdcard2/x. With base /sdcard, /sdcard/a.apk
	 * passes, while /sdcard/../x resolves to /x and fails. Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File base, File file) {
		try {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator)
					? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	// Maps the file extension to a MIME type for the view intent.
	private String getMimeType(File file) {
		String fileName = file.getName();
		String suffix = fileName.substring(fileName.lastIndexOf(".") + 1,
				fileName.length()).toLowerCase();
		if (suffix.equals("pdf")) {
			return "application/pdf";
		} else if (suffix.equals("m4a") || suffix.equals("mp3")
				|| suffix.equals("mid") || suffix.equals("xmf")
				|| suffix.equals("ogg") || suffix.equals("wav")) {
			return "audio/*";
		} else if (suffix.equals("3gp") || suffix.equals("mp4")) {
			return "video/*";
		} else if (suffix.equals("jpg") || suffix.equals("gif")
				|| suffix.equals("png") || suffix.equals("jpeg")
				|| suffix.equals("bmp")) {
			return "image/*";
		} else if (suffix.equals("apk")) {
			return "application/vnd.android.package-archive";
		}
		return "*/*";
	}
}

/*
 * Shows one image full screen from either a web link or a local file path, with buttons to reload,
 * save and go back. onCreate builds the image loader options and posts code 2 to handler. That
 * starts loadImage on a worker thread, which posts code 1 (load from the web), 3 (offline), 0
 * (local file decoded) or 6 (file missing). Saving uses the decoded bitmap when there is one.
 * Otherwise it downloads the image on a thread and reports through toastMessage and code 5. The
 * handler runs every view change, while bitmap and toastMessage are written from worker threads.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ImageUtils;
import com.drabetro.photoview.PhotoView;
import com.himi.kmtv.activity.R;

import java.io.File;
import java.io.FileNotFoundException;

public class DrabeTroSingleImageShow extends DrabeTroAbscractActivity implements
		OnClickListener {
	Activity activity;
	private PhotoView photoView;
	Toast toast;
	private String imageUrl;
	private ImageView reloadImage;
	ProgressBar progressBar;
	/**
	 * Text written by the save thread and shown when handler code 5 runs.
	 */
	String toastMessage = "";
	/**
	 * Only set when a local file is decoded. Images loaded from the web leave it null, so saving
	 * them downloads the image again.
	 */
	Bitmap bitmap = null;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		// A single Toast is reused by the handler, so a new message replaces the one already
		// showing.
		toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		// Shows a placeholder while loading and for an empty URI, scales exactly, uses RGB_565
		// (two bytes per pixel), and caches in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.weibo_default_pic)
				.showImageForEmptyUri(R.drawable.weibo_default_pic)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading()
				.cacheOnDisc()
				.cacheInMemory()
				.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).build();
		imageUrl = getIntent().getStringExtra("url");
		reloadImage = (ImageView) findViewById(R.id.reloading_image);
		reloadImage.setVisibility(View.GONE);
		reloadImage.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_up);
		progressBar.setVisibility(View.GONE);
		photoView = (PhotoView) findViewById(R.id.image);

		TextView saveImage = (TextView) findViewById(R.id.save_image);
		saveImage.setOnClickListener(this);
		ActivityHelper.setIconText(activity, saveImage, R.string.txicon_download_btn);
		findViewById(R.id.back_image).setOnClickListener(this);
		AppUtils.sendMessage(handler, 2);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The progress bar is hidden for every message before the code is handled.
			progressBar.setVisibility(View.GONE);
			switch (msg.what) {
			// 加载完成
			case 0:
				if (!AppUtils.isEmpty(bitmap)) {
					photoView.setVisibility(View.VISIBLE);
					reloadImage.setVisibility(View.GONE);
					photoView.setImageBitmap(bitmap);
				} else {
					photoView.setVisibility(View.GONE);
					reloadImage.setVisibility(View.VISIBLE);
				}
				break;
			// 网络图像
			case 1:
				photoView.setVisibility(View.VISIBLE);
				reloadImage.setVisibility(View.GONE);
				displayImage(photoView);
				break;
			// 开始加载状态
			case 2:
				// Loading runs on a worker thread, and its outcome comes back here as another
				// message code.
				new Thread(new Runnable() {
					@Override
					public void run() {
						loadImage();
					}
				}).start();
				break;
			// 网络未链接
			case 3:
				toast.setText(R.string.net_isnot_response);
				toast.show();
				photoView.setVisibility(View.GONE);
				reloadImage.setVisibility(View.VISIBLE);
				break;
			// 没有网络
			case 4:
				toast.setText(R.string.net_isnot_response);
				toast.show();
				break;
			case 5:
				toast.setText(toastMessage);
				toast.show();
				break;
			// 本地数据不存在
			case 6:
				toast.setText(R.string.wrong_data_null);
				toast.show();
				photoView.setVisibility(View.GONE);
				reloadImage.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	private void loadImage() {
		// Any path containing "http" is treated as a web link, and anything else as a local file
		// path.
		if (imageUrl.contains("http")) {
			if (AppUtils.isNetworkAvailable((Context) activity)) {
				AppUtils.sendMessage(handler, 1);
			} else {
				AppUtils.sendMessage(handler, 3);
			}
		} else {
			File file = new File(imageUrl);
			if (file.exists()) {
				// Case 0 shows the reload button instead of the image when AppUtils.isEmpty
				// reports the decoded bitmap as empty.
				bitmap = ImageUtils.decodeFile(file);
				AppUtils.sendMessage(handler, 0);
			} else {
				AppUtils.sendMessage(handler, 6);
			}
		}
	}

	/**
	 * ImageLoader loads asynchronously. The listener only toggles the progress bar and shows a
	 * failure toast, and the bitmap field stays unchanged.
	 */
	private void displayImage(PhotoView photoView) {

		imageLoader.displayImage(imageUrl, photoView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// A failure type not listed below leaves the message null.
						String message = null;
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "Input/Output error";
							break;
						case DECODING_ERROR:
							message = "Image can't be decoded";
							break;
						case NETWORK_DENIED:
							message = "Downloads are denied";
							break;
						case OUT_OF_MEMORY:
							message = "Out Of Memory error";
							break;
						case UNKNOWN:
							message = "Unknown error";
							break;
						}
						Toast.makeText(activity, message, Toast.LENGTH_SHORT)
								.show();

						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Takes the text after the last slash and returns it from its last dot. For example,
	 * "a/b/pic.jpg" gives ".jpg" and "a/b/pic" gives "". With no slash, the whole string is
	 * searched.
	 */
	static String getExtension(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_single_imageshow;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reloading_image:
			AppUtils.sendMessage(handler, 2);
			break;
		case R.id.back_image:
			// The decoded bitmap is recycled before finishing, unless it is null or already
			// recycled.
			if (!AppUtils.isEmpty(bitmap) && !bitmap.isRecycled()) {
				bitmap.recycle();
				System.gc();
			}
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.save_image:
			// Starts as the failure text, which is kept if saveImage throws.
			toastMessage = getString(R.string.saveFaliure);
			if (!AppUtils.isEmpty(bitmap)) {
				try {
					// The file name comes from the link plus the extension of its last path
					// segment, if it has one.
					toastMessage = ImageUtils.saveImage(
							new StringBuilder(String.valueOf(AppUtils.getFileName(imageUrl)))
									.append(getExtension(imageUrl)).toString(),
							bitmap);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Toast.makeText(activity, toastMessage, Toast.LENGTH_SHORT)
						.show();
			} else {
				// Without a decoded bitmap, the image is downloaded and saved on a thread. Both
				// success and FileNotFoundException post code 5 to show toastMessage.
				if (AppUtils.isNetworkAvailable((Context) activity)) {
					new Thread(new Runnable() {
						public void run() {
							try {
								toastMessage = ImageUtils.saveImage(
										new StringBuilder(String.valueOf(AppUtils.getFileName(imageUrl)))
												.append(getExtension(imageUrl))
												.toString(),
										ImageUtils.loadImage(imageUrl));
								AppUtils.sendMessage(handler,
										5);
							} catch (FileNotFoundException e) {
								AppUtils.sendMessage(handler,
										5);
							}
						}
					}).start();
				} else {
					// Offline with no bitmap to save, code 4 shows the no-network toast.
					AppUtils.sendMessage(handler, 4);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes with the same transition as the back image.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}

/*
 * An ImageView for a waterfall-list entry that fetches its picture off the UI thread. The FlowTag
 * set on it supplies the image URL. loadImageAsync and showImageAsync start worker threads that
 * call the static loadBitmap, store the result in the public bitmap field and post back to the
 * activity's UI thread to display it. loadBitmap first looks in a folder on external storage for a
 * cached PNG named after the URL; otherwise it downloads, decodes and writes the image there.
 * recycle releases the bitmap so showImageAsync can bring it back later. The context must be an
 * Activity, because the threads cast it to post results.
 */
package com.drabetro.group;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * 瀑布流条目中的图片视图
 */
public class FlowView extends ImageView {

	// 图片在列表中的所在列和行
	private int columnIndex;
	private int rowIndex;
	private FlowTag flowTag; // 保存父条目中的图片信息
	private Handler viewHandler;
	private Context context;
	public Bitmap bitmap;

	/**
	 * 构造方法
	 */
	public FlowView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public FlowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public FlowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
		// Lets the view adjust its bounds to the drawable's aspect ratio.
		this.setAdjustViewBounds(true);
	}

	/**
	 * 异步加载图片
	 */
	public void loadImageAsync() {
		// This always fetches again, even when bitmap is already set. showImageAsync only
		// loads a picture that was recycled.
		if (getFlowTag() != null)
			new ImageLoadThread().start(); // 区别于setImage方法
	}

	/**
	 * 异步显示图片
	 */
	public void showImageAsync() {
		if (bitmap == null && getFlowTag() != null)
			new ImageShowThread().start();
	}

	/**
	 * 回收当前视图图片所占用的内存
	 */
	public void recycle() {
		// The view drops its drawable before the bitmap is recycled, so it never draws a recycled
		// bitmap.
		setImageBitmap(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	// Getter/Setter
	public FlowTag getFlowTag() {
		return flowTag;
	}

	public void setFlowTag(FlowTag flowTag) {
		this.flowTag = flowTag;
	}

	public int getColumnIndex() {
		return columnIndex;
	}

	public void setColumnIndex(int columnIndex) {
		this.columnIndex = columnIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}

	public Handler getViewHandler() {
		return viewHandler;
	}

	/**
	 * 异步加载图片操作线程
	 */
	class ImageLoadThread extends Thread {

		public void run() {
			if (flowTag != null) {
				try {
					// Any exception thrown while loading falls back to the bundled default
					// picture, but a null return from loadBitmap does not.
					bitmap = loadBitmap(flowTag.getNewsItem()
							.getImageUrl());
				} catch (Exception e) {
					InputStream defaultStream = getResources().openRawResource(R.drawable.weibo_default_pic);
					try {
						bitmap = BitmapFactory.decodeStream(defaultStream);
					} finally {
						try {
							defaultStream.close();
						} catch (IOException ioe) {
							ioe.printStackTrace();
						}
					}
				}

				((Activity) context).runOnUiThread(new Runnable() {

					public void run() {
						// With a null bitmap only the scale type is set, and the previous drawable
						// stays.
						if (bitmap != null) {
							setImageBitmap(bitmap);
							setScaleType(ScaleType.FIT_XY);
						} else {
							setScaleType(ScaleType.FIT_XY);
						}
					}
				});

			}
		}
	}

	/**
	 * 异步显示图片操作线程
	 */
	class ImageShowThread extends Thread {

		public void run() {
			if (flowTag != null) {
				// A recycled picture comes back from the card's cache (or the net) through loadBitmap.
				bitmap = loadBitmap(flowTag.getNewsItem().getImageUrl());
				((Activity) context).runOnUiThread(new Runnable() {

					public void run() {
						if (bitmap != null) {
							setImageBitmap(bitmap);
							setScaleType(ScaleType.FIT_XY);
						}
					}
				});
			}
		}
	}

	/*
	 * load bitmap from sdcard, or download it and cache it there
	 */
	public static Bitmap loadBitmap(String url) {

		// The cache key is the name from AppUtils.getFileName plus .png, so the same URL always
		// maps to the same file.
		String picName = AppUtils.getFileName(url) + ".png";
		File tempFile = getSdCardCachePath();

		if (tempFile != null) {
			if (!tempFile.exists()) {
				tempFile.mkdirs();
			}
			File bitmapDir[] = tempFile.listFiles();
			if (bitmapDir != null) {
				int picLength = bitmapDir.length;
				int idx = 0;
				// Linear scan of the folder listing for an exact name match; idx ends at picLength
				// when no file matches.
				while (idx < picLength && !picName.equals(bitmapDir[idx].getName()))
					idx++;
				if (idx < picLength) {// SD卡中已有该图片的缓存
					BitmapFactory.Options opts = new BitmapFactory.Options();
					// Cached files are decoded at half width and half height, a quarter of the
					// pixels, while a fresh download is returned at full size.
					opts.inSampleSize = 2;
					Bitmap bitmap = BitmapFactory.decodeFile(getSdCardCachePath().getPath()
							+ File.separator + picName, opts);
					return bitmap;
				}
			}
		}

		// The URL is checked only after the cache lookup; a null or empty URL then returns null
		// instead of making a request.
		if (url == null || "".equals(url))
			return null;
		HttpParams params = new BasicHttpParams();

		params.setParameter("geo", "{\"$circle\":{\"$center\":[\" + x + \",\" + y + \"],\"$meters\":5000}}");
		HttpGet get = new HttpGet(url);

		HttpClient client = new DefaultHttpClient();

		// Get the connected stream for decoding the bitmap
		InputStream bmis = null;
		try {
			HttpResponse response = client.execute(get);
			HttpEntity entity = response.getEntity();

			// Buffering reads the whole body into memory before the connection manager is shut
			// down in finally, so the stream stays readable afterwards.
			BufferedHttpEntity bufferedEntity = new BufferedHttpEntity(entity);
			bmis = bufferedEntity.getContent();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			client.getConnectionManager().shutdown();
		}

		// A body that does not decode as an image gives null, which is returned without caching.
		final Bitmap bm = BitmapFactory.decodeStream(bmis);
		if (bm != null) {
			File cacheDir = getSdCardCachePath();
			if (cacheDir != null) {
				// create the path if path is not exists
				if (!cacheDir.exists()) {
					cacheDir.mkdirs();
				}

				// save to sdcard
				File saveFile = new File(cacheDir.getPath() + File.separator
						+ AppUtils.getFileName(url) + ".png");
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(saveFile);
					if (bm != null)
						bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
					fos.flush();
					fos.close();
				} catch (FileNotFoundException e) {
					// Write failures are logged; an IOException also removes the partial file. The decoded bitmap is still returned.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException ignored) {
						}
					}
					// A partly written file is removed so a later cache lookup cannot match it.
					saveFile.delete();
				}
			}
		}
		return bm;
	}

	/*
	 * get folder in SD card
	 */
	public static File getSdCardCachePath() {
		// Returns null when external storage is not mounted, which makes loadBitmap skip both the
		// cache read and the cache write.
		boolean canUseSD = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!canUseSD)
			return null;
		File file = new File(Environment
				.getExternalStorageDirectory()
				+ File.separator + "careerbuilder");

		return file;
	}
}

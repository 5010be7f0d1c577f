package com.drabetro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.drabetro.model.DownloadedImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

public class ImageUtils {

	public static boolean hasSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	public static Bitmap decodeFile(File file) {
		return BitmapFactory.decodeFile(file.getPath());
	}

	// The picture at a link, or null when it can't be had.
	public static Bitmap loadImage(String url) {
		try {
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	// A copy in RGB_565, half the memory of ARGB_8888, for a picture that a screen keeps.
	public static Bitmap convertBitmap(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.RGB_565, false);
	}

	// A picture file decoded at most as wide as the screen.
	public static Bitmap loadBitmap(Context context, String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = Math.max(1, options.outWidth / context.getResources().getDisplayMetrics().widthPixels);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	// Saves a picture in the app's folder on the SD card and says where it went.
	public static String saveImage(String fileName, Bitmap bitmap)
			throws FileNotFoundException {
		if (bitmap == null) {
			throw new FileNotFoundException(fileName);
		}
		File folder = new File(Environment.getExternalStorageDirectory(), "drabetro");
		folder.mkdirs();
		File file = new File(folder, fileName);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			out.close();
		} catch (IOException e) {
			throw new FileNotFoundException(file.getPath());
		}
		return "Picture saved to " + file.getPath();
	}

	// The app's folder of downloaded pictures on the SD card.
	public static String getCachePath() {
		return new File(Environment.getExternalStorageDirectory(), "drabetro/cache").getPath();
	}

	// The size of a folder and all it holds, in MB.
	public static float getFolderSize(String path) {
		return getSize(new File(path)) / 1024f / 1024f;
	}

	private static long getSize(File file) {
		long size = file.isFile() ? file.length() : 0;
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			size += getSize(children[i]);
		}
		return size;
	}

	// The size of a file in MB.
	public static Float getFileSize(String path) {
		return new File(path).length() / 1024f / 1024f;
	}

	public static String formatSize(float size) {
		return String.format(Locale.US, "%.1f", size);
	}

	public static Drawable loadDrawable(String url) {
		Bitmap bitmap = loadImage(url);
		return bitmap == null ? null : new BitmapDrawable(bitmap);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	// Downloads a picture into the cache folder.
	public static DownloadedImage downloadImage(String url) throws IOException {
		File file = new File(getCachePath(), AppUtils.getFileName(url));
		file.getParentFile().mkdirs();
		InputStream in = new URL(url).openStream();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
		return new DownloadedImage(file.getPath());
	}

	// Where a photo of the camera goes, in the app's folder on the SD card.
	public static String createImagePath(String fileName) throws FileNotFoundException {
		File folder = new File(Environment.getExternalStorageDirectory(), "drabetro/camera");
		if (!folder.mkdirs() && !folder.isDirectory()) {
			throw new FileNotFoundException(folder.getPath());
		}
		return new File(folder, fileName).getPath();
	}
}

package com.drabetro.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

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
}

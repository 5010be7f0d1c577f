package com.drabetro.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The view of one picture shown whole on its screen; a tap on it is told to its listener.
 */
public class PhotoView extends ImageView {
	private final PhotoViewAttacher attacher = new PhotoViewAttacher(this);

	public PhotoView(Context context) {
		super(context);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		attacher.setOnPhotoTapListener(listener);
	}
}

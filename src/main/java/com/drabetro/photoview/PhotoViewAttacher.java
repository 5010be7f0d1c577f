package com.drabetro.photoview;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Watches a picture's view and tells its listener of a tap, with where it fell as a share of the
 * view's width and height.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnClickListener {

	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	private OnPhotoTapListener photoTapListener;
	private float tapX;
	private float tapY;

	public PhotoViewAttacher(ImageView imageView) {
		imageView.setOnTouchListener(this);
		imageView.setOnClickListener(this);
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		tapX = event.getX() / view.getWidth();
		tapY = event.getY() / view.getHeight();
		return false;
	}

	@Override
	public void onClick(View view) {
		if (photoTapListener != null) {
			photoTapListener.onPhotoTap(view, tapX, tapY);
		}
	}
}

/*
 * Makes one full-size, centre-cropped ImageView per item and loads each item's thumb through
 * AppUtils, with slide_default passed to the image options.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drabetro.model.NewsItem;
import com.drabetro.model.NewsItem2;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import java.util.List;

/**
 * The slides of a gallery: each item's picture, as large as the gallery.
 */
public class GalleryAdapter extends BaseAdapter {
	private final Context context;
	private final List<NewsItem2> items;

	public GalleryAdapter(Context context, Activity activity, List<NewsItem2> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is cast straight to ImageView, which holds because this adapter hands
		// out only ImageViews.
		ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
		// Gallery.LayoutParams are needed because the parent is a Gallery, and they are set again
		// on reused views.
		image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Items must be NewsItem, or the cast throws.
		AppUtils.displayImage(AppUtils.getImageLoader(), ((NewsItem) items.get(position)).getThumb(),
				image, AppUtils.getImageOptions(R.drawable.slide_default));
		return image;
	}
}

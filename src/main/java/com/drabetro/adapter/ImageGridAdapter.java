/*
 * Shows a post's pictures as 120 by 120 cropped tiles. Tapping any tile opens DrabeTroWeiboPics
 * with the whole list, not just that picture.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drabetro.android.DrabeTroWeiboPics;
import com.drabetro.model.PicInfo;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a post, 120 pixels each; a tap shows them all in DrabeTroWeiboPics.
 */
public class ImageGridAdapter extends BaseAdapter {
	private final Activity activity;
	private final List<PicInfo> pictures;

	public ImageGridAdapter(Activity activity, List<PicInfo> pictures) {
		this.activity = activity;
		this.pictures = pictures;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public Object getItem(int position) {
		return pictures.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = convertView == null ? new ImageView(activity) : (ImageView) convertView;
		// Sizes are raw pixels, not density-scaled, so tiles look smaller on denser screens.
		image.setLayoutParams(new AbsListView.LayoutParams(120, 120));
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		AppUtils.displayImage(AppUtils.getImageLoader(), pictures.get(position).getDisplayUrl(),
				image, AppUtils.getImageOptions(R.drawable.weibo_default_pic));
		// The listener is set on every bind, so a reused tile still opens with the current list.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pictures are copied into an ArrayList so the list goes into the intent under
				// listItem as a Serializable, whatever list type was passed in.
				activity.startActivity(new Intent(activity, DrabeTroWeiboPics.class).putExtra(
						"listItem", new ArrayList<PicInfo>(pictures)));
			}
		});
		return image;
	}
}

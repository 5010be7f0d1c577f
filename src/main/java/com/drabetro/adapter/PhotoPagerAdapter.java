/*
 * Pages through pictures from a list of links, one PhotoView per page, loaded through Universal
 * Image Loader with one placeholder for both loading and failure. Each page's view is its own key
 * object and is removed from the pager when destroyed. A tap on any page flips the tool bar
 * between shown and hidden.
 */
package com.drabetro.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drabetro.photoview.PhotoView;
import com.himi.kmtv.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per picture link; a tap on a picture shows or hides the tool bar below.
 */
public class PhotoPagerAdapter extends PagerAdapter {
	private final Context context;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private final DisplayImageOptions options;
	private List<String> imageUrls = new ArrayList<String>();
	private LinearLayout toolLayout;

	public PhotoPagerAdapter(Context context) {
		this.context = context;
		// The loader is a process-wide singleton, so it is given the default configuration only if
		// nothing has set it up yet.
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(context
					.getApplicationContext()));
		}
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.weibo_default_pic)
				.showImageOnFail(R.drawable.weibo_default_pic)
				.cacheInMemory(true).build();
	}

	public void setImageUrls(List<String> imageUrls) {
		// The list reference is replaced rather than copied into, and the pager is told to count
		// its pages again.
		this.imageUrls = imageUrls;
		notifyDataSetChanged();
	}

	public void setToolLayout(LinearLayout toolLayout) {
		this.toolLayout = toolLayout;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so a page's key and its view are the same
		// object.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(context);
		// setToolLayout must run before the first tap, because the listener reads the field at tap
		// time.
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toolLayout.setVisibility(toolLayout.getVisibility() == View.VISIBLE
						? View.GONE : View.VISIBLE);
			}
		});
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		imageLoader.displayImage(imageUrls.get(position), photoView, options);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The key is the view itself, so removing it takes the page out of the pager.
		container.removeView((View) object);
	}
}

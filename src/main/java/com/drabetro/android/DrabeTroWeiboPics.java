/*
 * Shows a swipeable gallery of pictures passed in the intent and saves the current one on request.
 * Each pager page loads its display URL through Universal Image Loader, with a spinner and a toast
 * on failure. Page changes update currentUrl and the "n/total" counter. The download button starts
 * a thread that fetches the current download URL into downloadedBitmap and then posts code 0. On
 * the main thread the handler saves that bitmap and toasts the result.
 */
package com.drabetro.android;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.model.PicInfo;
import com.drabetro.photoview.PhotoView;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ImageUtils;
import com.drabetro.view.SlipViewPager;
import com.himi.kmtv.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.util.List;

/**
 * 
 * DrabeTro 组图相关界面
 */
public class DrabeTroWeiboPics extends DrabeTroAbscractActivity implements View.OnClickListener{
	private SlipViewPager viewPager;
	private TextView pageCountView;
	/**
	 * Taken as-is from the intent; the adapter and the page listener index the same list, so pager
	 * positions match list indexes.
	 */
	List<PicInfo> picList;
	Activity activity;
	
	/**
	 * Download URL of the page on screen; the download button reads it.
	 */
	private String currentUrl = "";
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Drawable downloadedDrawable = null;
	/**
	 * Written by the download thread before it posts code 0, and read by the handler when that
	 * message arrives.
	 */
	private Bitmap downloadedBitmap = null;
	DrabeTro drabeTro ;
	DisplayImageOptions displayOptions;

	@Override
	protected int getLayoutId() {
		return R.layout.app_weibo_groupitem_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		drabeTro = new DrabeTro();
		ActivityTracker.addActivity(this);
		activity = this;
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
		//初始化图片缓存选项
		displayOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.weibo_default_pic)
		.showImageOnFail(R.drawable.weibo_default_pic)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		
		// Unchecked cast: the extra must be a serializable List of PicInfo, and the delayed setup
		// below needs at least one entry.
		picList = (List<PicInfo>)this.getIntent().getSerializableExtra("listItem");
		PicturePagerAdapter pagerAdapter = new PicturePagerAdapter(picList);
		viewPager = (SlipViewPager)findViewById(R.id.guidePages);
		viewPager.setAdapter(pagerAdapter);
		pageCountView = (TextView)findViewById(R.id.sum_text);
		
		ImageView backBtn = (ImageView)findViewById(R.id.tool_back_imgBtn);
		backBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		TextView downLoadBtn = (TextView) findViewById(R.id.tool_download_imgBtn);
		ActivityHelper.setIconText(activity, downLoadBtn,
				R.string.txicon_download_btn);
		downLoadBtn.setOnClickListener(this);
		
		// Keeps one page on each side of the current one alive, so at most three item views exist
		// at once.
		viewPager.setOffscreenPageLimit(1);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {					
			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so index 2 of 5 pictures shows "3/5".
				currentUrl = picList.get(position).getDownloadUrl();
				pageCountView.setText((position + 1) + "/"
						+ picList.size());
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int value) {
				
			}
		});
		// After 300 ms this sets page 0's URL and counter directly, since setCurrentItem(0) on the
		// page already current does not call onPageSelected.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				currentUrl = picList.get(0).getDownloadUrl();
				viewPager.setCurrentItem(0);
				pageCountView.setText("1/" + picList.size());
			}
		}, 300);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tool_back_imgBtn :
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.tool_download_imgBtn :
			// Copied to a final local so the thread saves the page shown at tap time even if the
			// user swipes first; the same URL rides in the message for naming the file.
			final String url = currentUrl;
			new Thread() {
				@Override
				public void run() {
					// URLs containing "http" are fetched through ImageUtils; anything else is read
					// as a local file path.
					if(url.contains("http")){
						downloadedDrawable = ImageUtils.loadDrawable(url);
					}else{
						downloadedDrawable = Drawable.createFromPath(url);
					}
					downloadedBitmap = ImageUtils.drawableToBitmap(downloadedDrawable);
					handler.sendMessage(handler.obtainMessage(0, url));
				}
			}.start();
			break;
		default:
			break;
		}
	}
	
	class PicturePagerAdapter extends PagerAdapter {	 
		private LayoutInflater inflater;
		private List<PicInfo> pictures;
	 
		PicturePagerAdapter(List<PicInfo> pictures) {
			this.pictures = pictures;
			inflater = getLayoutInflater();
		}
		
		/**
		 * Called for pages beyond the offscreen limit; removes the view that instantiateItem
		 * returned.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
		
		@Override
		public void finishUpdate(View view) {
			
		}
 
		@Override
		public int getCount() {
			return pictures.size();
		}
 
		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Inflated with attach set to false because the view is added to the pager by hand
			// below.
			View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
			PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
			// The spinner id comes from the SweetAlert library's R class, so the item layout must
			// use that id.
			final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(cn.pedant.SweetAlert.R.id.loading);
	 
			PicInfo info = pictures.get(position);
			// Pages show displayUrl while the download button saves downloadUrl, so the two may
			// differ.
			imageLoader.displayImage(info.getDisplayUrl(), imageView, displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							spinner.setVisibility(View.VISIBLE);
						}
	
						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							// Each failure type is mapped to a short English message for the
							// toast.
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
							default:
								break;
							}
							Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	
							spinner.setVisibility(View.GONE);
						}
	
						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							spinner.setVisibility(View.GONE);
						}
					});
	 
			((ViewPager) view).addView(imageLayout, 0);
			// The layout itself is the page key, which isViewFromObject matches with equals.
			return imageLayout;
		}
 
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}
 
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
 
		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores what it is given.
			return null;
		}

		@Override
		public void startUpdate(View view) {
			
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Starts as the failure text, so the toast shows that if saving throws
				// FileNotFoundException; on success it becomes the value saveImage returns.
				String fileName = activity.getString(R.string.saveFaliure);
				String url = (String) msg.obj;
				String fileTitles[] = url.split("/");
				try {
					// The saved file name is built from the URL plus the extension of its last
					// path segment, e.g. ".../a/pic.jpg" adds ".jpg"; none is added without one.
					fileName = ImageUtils.saveImage(AppUtils
									.getFileName(url)
							+ DrabeTroSingleImageShow.getExtension(url),
							downloadedBitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				Toast.makeText(activity, fileName,
						Toast.LENGTH_SHORT).show();
				break;
			case 2:
				// Resets the counter to the first page.
				pageCountView.setText("1/" + picList.size());
				break;
			default:
				break;
			}
		}

	};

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
		// Removed from the tracker that onCreate added it to.
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity and is consumed; other keys get the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

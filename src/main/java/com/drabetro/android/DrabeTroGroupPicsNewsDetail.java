/*
 * Shows one picture group from a shared list of content items as a full-screen swipeable pager,
 * and lets the user move to the next group, favorite it, open comments, share it or save the
 * current image. onCreate builds the views, reads a start index from the "contentid" extra and the
 * item list from PullToRefreshSampleActivity, then calls refreshState. refreshState picks the
 * content id, works out whether neighbouring groups exist, sets the favorite icon and starts
 * LoadPictureThread. That thread hands the fetched group to the handler as message 1, which
 * installs an ImagePagerAdapter that pads the picture list with a blank page at each end. Page
 * changes, photo taps and button clicks then drive navigation and the tool bars, and background
 * work reports back only through handler messages.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.drabetro.db.FavoriteDao;
import com.drabetro.model.FavoriteItem;
import com.drabetro.model.NewsItem3;
import com.drabetro.model.PictureGroup;
import com.drabetro.model.PictureItem;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.drabetro.util.ImageUtils;
import com.drabetro.photoview.PhotoView;
import com.drabetro.photoview.PhotoViewAttacher;
import com.drabetro.picture.pull.PullToRefreshSampleActivity;
import com.drabetro.view.SlipViewPager;
import com.himi.kmtv.activity.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

public class DrabeTroGroupPicsNewsDetail extends FragmentActivity implements OnClickListener
{

	//图片页面
	private PopupWindow sharePopup;
	private LayoutInflater inflater;
	private View popupView;
	private View topToolLayout;
	private View downloadToolLayout;
	private RelativeLayout galleryLayout;

	private TextView titleView;
	private TextView numberView;
	private TextView noteView;
	private SlipViewPager viewPager;

	private String errorMessage;

	private TextView favoriteButton;
	private TextView commentCountView;

	Activity activity;
	Toast toast;

	DisplayImageOptions displayOptions;

	//图集数据
	private int currentContentId = 0;
	/**
	 * Position in contentList of the group on screen; -1 until the intent supplies one, and moved
	 * forward by one when the user swipes onto the trailing page while hasNext is set.
	 */
	private int contentIndex = -1;
	PictureGroup pictureInfo = new PictureGroup();
	/**
	 * The loaded group's picture list after ImagePagerAdapter has added an empty item at index 0
	 * and at the end, so real pictures sit at indexes 1 to size-2.
	 */
	List<PictureItem> pictures;
	/**
	 * Static bitmap decoded from the loading drawable on each onCreate.
	 */
	public static Bitmap loadingBitmap;

	float touchStartX = 0;
	float touchStartY = 0;
	boolean hasMoved = false;
	float scaleFactor = 1.0f;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Items the user can move between; refreshState reads the entry at contentIndex and uses the
	 * list size to set hasPrevious and hasNext.
	 */
	LinkedList<NewsItem3> contentList = null;

	/**
	 * Set only by refreshState and onPageSelected; hasNext decides whether the trailing page
	 * advances to the next group or bounces back.
	 */
	private boolean hasPrevious = false;
	private boolean hasNext = false;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The no-title feature and fullscreen flags are set before super.onCreate and
		// setContentView, because window features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		DrabeTro.setContext(this);
		setContentView(R.layout.activity_groupitem_detail);

		// Images are scaled exactly to the view and decoded as RGB_565, which uses two bytes per
		// pixel instead of four for ARGB_8888; they are cached in memory and on disk, and each
		// view is cleared before loading so a reused page never shows the previous picture.
		displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.weibo_default_pic).showImageOnFail(R.drawable.weibo_default_pic).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).displayer(new SimpleBitmapDisplayer()).build();
		
		InputStream loadingStream = getResources().openRawResource(R.drawable.loading);
		try
		{
			loadingBitmap = ImageUtils.convertBitmap(BitmapFactory.decodeStream(loadingStream));
		}
		finally
		{
			// Closing in finally releases the raw resource stream even if decoding throws.
			try
			{
				loadingStream.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		ActivityTracker.addActivity(this);
		ShareSDK.initSDK(this);

		activity = this;
		toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		topToolLayout = findViewById(R.id.bottom_tool_layout);
		downloadToolLayout = findViewById(R.id.bottom_tool_layout_download);
		galleryLayout = (RelativeLayout) findViewById(R.id.grouppic_content_gallery_layout);
		titleView = (TextView) findViewById(R.id.image_title);
		numberView = (TextView) findViewById(R.id.image_number);
		noteView = (TextView) findViewById(R.id.image_note);
		viewPager = (SlipViewPager) findViewById(R.id.guidePages);
		// Keeps only one page on each side of the current one inflated, so pages far from the
		// current one are destroyed and rebuilt on return.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{

			// Page 0 is the blank leading page, so landing there finishes the activity. The last
			// page is the blank trailing page: with a next group it advances contentIndex and
			// reloads through refreshState, otherwise message 5 bounces back. Any other page is a
			// real picture, and the counter subtracts the two padding pages; with five pages, page
			// 2 reads "2/3".
			@Override
			public void onPageSelected(int arg0)
			{
				if(arg0 == 0)
				{
					activity.finish();
				}
				else if(arg0 == pictures.size() - 1)
				{
					if(hasNext)
					{
						hasPrevious = true;
						contentIndex++;
						refreshState();
					}
					else
					{
						AppUtils.sendMessage(handler, 5);
					}
				}
				else
				{
					AppUtils.log("arg0位置" + arg0);
					PictureItem pictureItem = pictures.get(arg0);
					// Remembers the selected picture for the download button.
					currentPosition = arg0;
					titleView.setText(pictureInfo.getTitle());
					numberView.setText(arg0 + "/" + (pictureInfo.getPictures().size() - 2));
					noteView.setText(pictureItem.getNote());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}
		});
		// Selects page 1, the first real picture, after a 100 ms delay; message 1 does the same
		// again once an adapter is installed.
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				// 设置当前项
				viewPager.setCurrentItem(1);
			}
		}, 100);

		TextView commentButton = (TextView) findViewById(R.id.tool_comment_imgBtn);
		commentButton.setOnClickListener(this);

		ImageView backButton = (ImageView) findViewById(R.id.tool_back_imgBtn);
		backButton.setOnClickListener(this);

		favoriteButton = (TextView) findViewById(R.id.tool_favorite_imgBtn);
		favoriteButton.setOnClickListener(this);

		TextView freeButton = (TextView) findViewById(R.id.tool_free_imgBtn);
		freeButton.setOnClickListener(this);

		TextView downLoadBtn = (TextView) findViewById(R.id.tool_comment_download_back);
		downLoadBtn.setOnClickListener(this);
		
		TextView toolCommentDownload = (TextView) findViewById(R.id.tool_comment_download);
		toolCommentDownload.setOnClickListener(this);
		
		ActivityHelper.setIconText(activity, downLoadBtn, R.string.txicon_goback_btn);
		ActivityHelper.setIconText(activity, toolCommentDownload, R.string.txicon_download_btn);

		ActivityHelper.setIconText(activity, commentButton, R.string.txicon_comment_btn);
		ActivityHelper.setIconText(activity, favoriteButton, R.string.txicon_favorited);
		ActivityHelper.setIconText(activity, freeButton, R.string.txicon_share_btn);
		commentCountView = (TextView) findViewById(R.id.tool_comment_number);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.share_pop_layout, null);
		// The share popup spans the screen width at a fixed height of 350 pixels, and all four of
		// its buttons are handled by onClick.
		sharePopup = new PopupWindow(popupView, dm.widthPixels, 350);
		popupView.findViewById(R.id.share_qq_btn).setOnClickListener(this);
		popupView.findViewById(R.id.share_sms_btn).setOnClickListener(this);
		popupView.findViewById(R.id.share_email_btn).setOnClickListener(this);
		popupView.findViewById(R.id.share_sina_btn).setOnClickListener(this);

		// The extra is used as an index into contentList, not as a content id; -1 means it is
		// absent and leaves contentIndex at -1.
		if (getIntent().getIntExtra("contentid", -1) != -1)
			contentIndex = getIntent().getIntExtra("contentid", -1);
		
		contentList = PullToRefreshSampleActivity.getSharedItems();
		// refreshState dereferences contentList, so it must run after the list is fetched.
		refreshState();
	}


	@Override
	public void onClick(View v)
	{

		// The share text joins title, URL and description with "###". If building it throws, the
		// back button still closes the popup and finishes, and any other click returns early.
		String defaultContent = " ";
        // The activity's own launch intent is reused to start the comment and share screens, so
        // its existing extras travel along with the new ones.
        Intent intent = getIntent();

		try
		{
			defaultContent = pictureInfo.getTitle() + "###" + pictureInfo.getUrl() + "###" + pictureInfo.getDescription();
		}
		catch (Exception ex)
		{
			if (v.getId() != R.id.tool_back_imgBtn)
				return;
			if (sharePopup.isShowing())
				sharePopup.dismiss();
			finish();
			ActivityTransition.applyTransition(activity, 1);
		}
		switch (v.getId())
		{
		case R.id.tool_comment_download_back:
			if (sharePopup.isShowing())
				sharePopup.dismiss();
			finish();
			ActivityTransition.applyTransition(activity, 1);
	        break;
		case R.id.tool_back_imgBtn:
			if (sharePopup.isShowing())
				sharePopup.dismiss();
			finish();
			ActivityTransition.applyTransition(activity, 1);
			break;

		case R.id.tool_favorite_imgBtn:
			if (sharePopup.isShowing())
				sharePopup.dismiss();

			// Favoriting needs a nonzero content id and a non-empty group; otherwise a "function
			// can't be used" toast is shown.
			if (currentContentId == 0 || AppUtils.isEmpty(pictureInfo))
			{
				toast.setText(R.string.FuntionCantBeUsed);
				toast.show();
			}
			else
			{
				FavoriteItem fav = new FavoriteItem();

				fav.setContentId(currentContentId);
				fav.setModelId(2);
				fav.setCommentCount(pictureInfo.getCommentCount());
				fav.setDescription(pictureInfo.getDescription());
				fav.setThumb(pictureInfo.getThumb());
				fav.setPublished(pictureInfo.getPublished());
				fav.setTitle(pictureInfo.getTitle());

				try
				{
					// The save time is seconds since the epoch passed through DateFormatter; if
					// formatting throws, the favorite is still saved without a time set.
					fav.setTime(DateFormatter.format(String.valueOf(System.currentTimeMillis() / 1000)));
				}
				catch (Exception ex)
				{

				}

				FavoriteDao fdao = new FavoriteDao(activity);
				// Acts as a toggle: an existing favorite is deleted, otherwise it is inserted, and
				// the icon changes only when the DAO call reports success.
				if (fdao.contains(currentContentId))
				{
					if (fdao.delete(currentContentId))
					{
						toast.setText(R.string.UnFav);
						ActivityHelper.setIconText(activity, favoriteButton, R.string.txicon_to_favorite);
					}
				}
				else if (fdao.insert(fav))
				{
					toast.setText(R.string.ToFav);
					ActivityHelper.setIconText(activity, favoriteButton, R.string.txicon_favorited);
				}

				// The DAO is closed on every path before the toast is shown.
				fdao.close();
				toast.show();
			}
			break;

		case R.id.tool_free_imgBtn:
			AppUtils.showShare(activity, false, null, defaultContent, pictureInfo.getUrl(), pictureInfo.getThumb(), pictureInfo.getTitle());
			break;

		case R.id.tool_comment_imgBtn:
			if (sharePopup.isShowing())
				sharePopup.dismiss();

			if (currentContentId == 0 || AppUtils.isEmpty(pictureInfo))
			{
				toast.setText(R.string.FuntionCantBeUsed);
				toast.show();
			}
			else
			{
				UserInfo userInfo = AppUtils.getUserInfo(activity);
				// Opening comments needs all three values nonzero: the group's allow-comment flag,
				// the user id and the topic id; if any is zero, a dialog explains instead.
				if (pictureInfo.getAllowComment() != 0 && userInfo.getUserId() != 0 && pictureInfo.getTopicId() != 0)
				{
					intent.setClass(activity, DrabeTroComment.class);
					intent.putExtra("topicid", pictureInfo.getTopicId());
					activity.startActivity(intent);
					ActivityTransition.applyTransition(activity, 0);
				}
				else
				{
					AppUtils.showDialog(activity, getString(R.string.WenXinTip), activity.getString(R.string.CantComment));
				}
			}
			break;
		case R.id.tool_comment_download:
			// Preset to the save-failure text so message 6 shows it when the worker hits
			// FileNotFoundException before a status is returned.
			errorMessage = getString(R.string.saveFaliure);
			// No group has loaded yet, so the missing-data toast is shown instead.
			if (pictures == null)
			{
				AppUtils.sendMessage(handler, 2);
				break;
			}
			// currentPosition indexes the padded list and starts at 0, the blank leading item,
			// until onPageSelected lands on a real picture.
			final String url = pictures.get(currentPosition).getImageUrl();
			if (AppUtils.isNetworkAvailable(activity))
			{
				// Download and save run on a worker thread, and the result comes back as message 6
				// so the toast is shown on the main thread.
				new Thread(new Runnable()
				{
					
					@Override
					public void run()
					{
						try
						{
							// The file name is AppUtils.getFileName(url) plus the extension of the
							// URL's last path segment, if any. The returned status string becomes
							// the toast text shown by message 6.
							errorMessage = ImageUtils.saveImage(AppUtils.getFileName(url) + DrabeTroSingleImageShow.getExtension(url), ImageUtils.loadImage(url));
							AppUtils.sendMessage(handler, 6);
						}
						catch (FileNotFoundException e)
						{
							AppUtils.sendMessage(handler, 6);
						}

						
					}
				}).start();
			}
			else
				AppUtils.sendMessage(handler, 4);

			break;
		case R.id.share_sina_btn:
			intent.setClass(activity, DrabeTroShare.class);
			// Both share buttons start DrabeTroShare in forward mode (0) with the share target
			// named by shareType and the joined text.
			intent.putExtra("transmitOrComent", 0);
			intent.putExtra("shareType", "sina");
			intent.putExtra("defaultContent", defaultContent);
			activity.startActivity(intent);
			sharePopup.dismiss();
			break;
		case R.id.share_qq_btn:
			intent.setClass(activity, DrabeTroShare.class);
			intent.putExtra("transmitOrComent", 0);
			intent.putExtra("shareType", "qq");
			intent.putExtra("defaultContent", defaultContent);
			activity.startActivity(intent);
			sharePopup.dismiss();
			break;
		case R.id.share_sms_btn:
			sharePopup.dismiss();
			try
			{
				// An "smsto:" URI with no number opens an SMS composer prefilled with the share
				// text; if no app can take it, the exception turns into the unavailable toast.
				Uri smsToUri = Uri.parse("smsto:");
				Intent sms = new Intent(Intent.ACTION_SENDTO, smsToUri);
				sms.putExtra("sms_body", defaultContent);
				activity.startActivity(sms);
			}
			catch (Exception ex)
			{
				toast.setText(R.string.FuntionCantBeUsed);
				toast.show();
			}

			break;
		case R.id.share_email_btn:
			Intent email = new Intent(android.content.Intent.ACTION_SEND);
			String[] emailReciver =
			{ "contact@mail.example" };
			String[] emailReciverCC =
			{ "contact@mail.example" };
			email.putExtra(android.content.Intent.EXTRA_EMAIL, emailReciver);
			email.putExtra(android.content.Intent.EXTRA_CC, emailReciverCC);
			email.putExtra(android.content.Intent.EXTRA_TEXT, defaultContent);
			email.putExtra(android.content.Intent.EXTRA_SUBJECT, activity.getString(R.string.ShareArticalLink));
			// The message/rfc822 type limits the chooser to apps that handle mail.
			email.setType("message/rfc822");
			startActivity(Intent.createChooser(email, activity.getString(R.string.Send)));
			sharePopup.dismiss();
			break;
		}
	}

	/**
	 * Created as a field on the main thread, so it handles every message there. Codes: 1 installs
	 * a loaded group, 2 shows missing data, 4 shows no network response, 5 bounces back from the
	 * trailing page, 6 shows the save result.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1:
				// The group arrives as msg.obj; the adapter below pads this same pictures list in
				// place.
				pictureInfo = (PictureGroup) msg.obj;
				pictures = pictureInfo.getPictures();
				ImagePagerAdapter adapter = new ImagePagerAdapter(pictures);
				viewPager.setAdapter(adapter);
				int commentCount = pictureInfo.getCommentCount();
				// The count is shown only when positive and is capped: 42 shows "42", 150 shows
				// "99+", and zero leaves the view unchanged.
				if (commentCount > 0)
				{
					if (commentCount > 99)
						commentCountView.setText("99+");
					else
						commentCountView.setText(commentCount + "");
				}
				// A new adapter starts at page 0, which would finish the activity, so the pager is
				// moved to the first real picture after 100 ms.
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// 设置当前项
						viewPager.setCurrentItem(1);
					}
				}, 100);
				
				break;
			case 2:
				toast.setText(R.string.wrong_data_null);
				toast.show();
				break;
			case 4:
				toast.setText(R.string.net_isnot_response);
				toast.show();
				break;
			case 5:
				// size-2 is the last real picture; with five pages it selects page 3.
				viewPager.setCurrentItem(pictures.size() -2);
				break;
			case 6:
				toast.setText(errorMessage);
				toast.show();
				break;
			}
		}
	};

	/**
	 * Checks the network first; offline it posts message 4 instead of starting the loader.
	 */
	public void loadContent(int contentId)
	{

		if (AppUtils.isNetworkAvailable(activity))
			new LoadPictureThread(contentId).start();
		else
			AppUtils.sendMessage(handler, 4);
	}

	/**
	 * Fetches the group for currentContentId as it stands when run executes, off the main thread,
	 * and hands the result to the handler.
	 */
	public class LoadPictureThread extends Thread
	{

		int index;

		public LoadPictureThread(int index)
		{
			this.index = index;

		}

		@Override
		public void run()
		{
			try
			{
				PictureGroup group = DrabeTro.getApi().getPictureGroup(currentContentId);
				// A null group is reported as missing data (message 2), while any exception is
				// reported as a network failure (message 4).
				if (group == null)
				{
					AppUtils.sendMessage(handler, 2);
					return;
				}
				// pictureInfo and pictures are assigned on the main thread once message 1 arrives.
				handler.obtainMessage(1, group).sendToTarget();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				AppUtils.sendMessage(handler, 4);
			}
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// The tracker entry and share SDK are released before super.onDestroy.
		ActivityTracker.removeActivity(this);
		System.gc();
		ShareSDK.stopSDK(activity);
		super.onDestroy();
	}

	/**
	 * Each tap on a photo switches between the full chrome (top tools and caption area) and the
	 * bar with only download and back.
	 */
	private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener
	{

		public PhotoTapListener()
		{
		}

		@Override
		public void onPhotoTap(View view, float x, float y)
		{

			if (topToolLayout.getVisibility() == View.VISIBLE)
			{
				topToolLayout.setVisibility(View.GONE);
				galleryLayout.setVisibility(View.GONE);
				downloadToolLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				topToolLayout.setVisibility(View.VISIBLE);
				galleryLayout.setVisibility(View.VISIBLE);
				downloadToolLayout.setVisibility(View.GONE);
			}
		}

	}
	/**
	 * Pager over the padded picture list; the first and last positions show an overlay instead of
	 * an image.
	 */
	class ImagePagerAdapter extends PagerAdapter
	{
		

		private List<PictureItem> items;
		private LayoutInflater inflater;
	
		/**
		 * Pads the caller's list in place with an empty item at each end, so the list the handler
		 * holds grows by two; onPageSelected and message 5 depend on that padding.
		 */
		ImagePagerAdapter(List<PictureItem> pictures)
		{
			items = pictures;
			items.add(0, new PictureItem());
			items.add( new PictureItem());
			inflater = getLayoutInflater();
		}
		/**
		 * Removes exactly the view that instantiateItem returned as the page key.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}
		@Override
		public void finishUpdate(View arg0)
		{
			
		}
		@Override
		public int getCount()
		{
			return items.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
				// Every page inflates the same layout; the position decides whether the overlay or
				// the photo is used.
				View imageLayout = inflater.inflate(R.layout.item_pager_image, container, false);
				PhotoView photoView = (PhotoView) imageLayout.findViewById(R.id.image);
				photoView.setOnPhotoTapListener(new PhotoTapListener());
				final ProgressBar bar = (ProgressBar) imageLayout.findViewById(cn.pedant.SweetAlert.R.id.loading);
				PictureItem item = items.get(position);
				RelativeLayout relativeLayout = (RelativeLayout) imageLayout.findViewById(R.id.ceter_layout);
				TextView contentText = (TextView) imageLayout.findViewById(R.id.front_images_text);
				TextView contentName = (TextView) imageLayout.findViewById(R.id.front_images_name);
				
				if(position == 0) 
				{
					relativeLayout.setVisibility(View.VISIBLE);
					bar.setVisibility(View.GONE);
				}
				else if(position == items.size() -1)
				{
					relativeLayout.setVisibility(View.VISIBLE);
					bar.setVisibility(View.GONE);
					if(hasNext)
					{
						contentText.setText(getString(R.string.next_images_text));
						contentName.setText(contentList.get(contentIndex + 1).getTitle() +"");
					}
					else
					{
						contentText.setText(getString(R.string.nonext_images_text));
						contentName.setText("");
					}
				}
				else
				{
					relativeLayout.setVisibility(View.GONE);
					// Real pages load asynchronously; the progress bar shows while loading and
					// hides on success or failure.
					imageLoader.displayImage(item.getImageUrl(), photoView, displayOptions, new SimpleImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String imageUri, View view)
						{
							bar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason)
						{
							// Each failure type is mapped to English toast text, and the toast is
							// shown on the activity.
							String message = null;
							switch (failReason.getType())
							{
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
							Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

							bar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
						{
							bar.setVisibility(View.GONE);
						}
					});
				}
				((ViewPager) container).addView(imageLayout, 0);
				// The inflated view itself is the page key, matched by isViewFromObject through
				// equals.
				return imageLayout;
		}
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0.equals(arg1);
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
			
		}
		@Override
		public Parcelable saveState()
		{
			// Returns null, so the pager saves no adapter state.
			return null;
		}
		@Override
		public void startUpdate(View arg0)
		{
			
		}
		
	}
	/**
	 * Index in the padded list of the picture last selected in onPageSelected.
	 */
	int currentPosition = 0;
	/**
	 * Takes the content id from contentList at contentIndex when the index is set. Neighbours
	 * follow the index: with one item neither exists, at the last index only previous, at index 0
	 * only next, otherwise both. For four items, index 3 gives previous only and index 0 gives
	 * next only, while index -1 falls to the last branch and sets both.
	 */
	private void refreshState()
	{
	
		if(!AppUtils.isEmpty(contentList) && contentIndex != -1 && contentList.size() != 0)
			currentContentId = contentList.get(contentIndex).getContentId();
		
		int listcount = contentList.size();
		if (listcount == 1)
		{
			hasPrevious = false;
			hasNext = false;
		}
		else if(contentIndex == listcount - 1 && contentIndex - 1>= 0)
		{
			//只有前面 没有后面
			hasPrevious = true;
			hasNext = false;
		}
		else if(contentIndex == 0 && contentIndex + 1<= listcount - 1)
		{
			//只有后面 没有前面
			hasPrevious = false;
			hasNext = true;
		}
		else
		{
			hasPrevious = true;
			hasNext = true;
		}
		
		// The favorite icon is synced with the stored state for the new content id before loading.
		FavoriteDao fdao = new FavoriteDao(activity);
		if (fdao.contains(currentContentId))
		{
			ActivityHelper.setIconText(activity, favoriteButton, R.string.txicon_favorited);
		}
		else
		{
			ActivityHelper.setIconText(activity, favoriteButton, R.string.txicon_to_favorite);
		}
		fdao.close();
		// currentContentId stays 0 when no list entry was selected, which shows the missing-data message.
		if (currentContentId != 0)
			loadContent(currentContentId);
		else
			AppUtils.sendMessage(handler, 2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// BACK finishes with the same exit transition (type 1) as the back buttons, and returning
		// true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		// Keys other than BACK get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Runs a two-tab user center: a profile page with head picture, nickname, gender and age, and a
 * change-password page, switched through a RadioGroup tab strip that stays in step with a
 * ViewPager and an animated cursor. onCreate reads the tab titles, then initViews wires the fixed
 * views and buildPages inflates one page and one tab button per title. Every network call (profile
 * fetch or update, head upload or download, password change) runs on a plain thread and posts a
 * numbered message to handler, which touches views only on the main thread. The head picture is
 * picked through a dialog, then the camera or gallery, and onActivityResult uploads and shows it.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drabetro.adapter.ViewPagerAdapter;
import com.drabetro.exception.ApiParseException;
import com.drabetro.exception.ApiRequestException;
import com.drabetro.exception.ApiResponseException;
import com.drabetro.model.DownloadedImage;
import com.drabetro.model.FeedBackResult;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.ImageUtils;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class DrabeTroUserCenter extends DrabeTroAbscractActivity implements View.OnClickListener {
	private Activity activity;
	private LayoutInflater layoutInflater;
	/**
	 * Half the display width in pixels: each tab button is this wide and the cursor half of that.
	 * For example, on a 1080 px screen each button is 540 px, the cursor is 270 px, and the
	 * cursor's x is a button's left plus 135 (a quarter of 540).
	 */
	private int halfScreenWidth;
	ImageView headerImage;
	/**
	 * Written by the download thread in loadHeadImage and read by handler case 0 on the main
	 * thread.
	 */
	DownloadedImage headImage;
	private TextView titleView;
	/**
	 * One shared dialog listener, which also carries the camera output path from openCamera to
	 * onActivityResult.
	 */
	private ChooseHeadPicListener chooseListener;
	private RelativeLayout navScroll;
	private RadioGroup navChannelGroup;

	/**
	 * 导航标签名
	 */
	List<String> columnTitles = new ArrayList<String>();
	/**
	 * 每页的视图
	 */
	private List<View> pageViews = new ArrayList<View>();
	/**
	 * Tab buttons in page order, used by PageChangeListener to turn a swipe into a tab click.
	 */
	private List<RadioButton> navButtons;
	/**
	 * 滚动视图底部游标
	 */
	private ImageView navCursor;
	ViewPager viewPager = null;
	/**
	 * Index of the selected page, which is also the selected button's id because buildPages gives
	 * each button its index as id.
	 */
	private int currentPage = 0;
	/**
	 * 前一部游标起始位置
	 */
	int cursorX = 0;

	private ViewPagerAdapter pagerAdapter = null;

	/**
	 * Picks the dialog item array in onClick: set true once onActivityResult shows a picked
	 * bitmap, false after a clear or when no user is logged in.
	 */
	private boolean hasCustomHead = false;

	// ------------------------------监听部分------------------------------
	/**
	 * 注册栏目点击事件监听器
	 */
	private RadioGroup.OnCheckedChangeListener checkChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Uses checkedId both as a child index and as a page index, which works only because
			// buildPages gives the buttons ids 0 to n-1.
			try {
				if (navChannelGroup != null
						&& navChannelGroup.getChildCount() > 0
						&& navChannelGroup.getChildAt(checkedId) != null) {
					// moveCursor must run before cursorX is updated below, since the old value is
					// the animation's start.
					moveCursor(checkedId, cursorX, navChannelGroup, navCursor);
					// This fires onPageSelected, which clicks the same button again; a button that
					// is already checked fires no further change, which ends the loop.
					viewPager.setCurrentItem(checkedId);
					cursorX = ((RadioButton) navChannelGroup
							.getChildAt(checkedId)).getLeft()
							+ halfScreenWidth / 4;
					currentPage = checkedId;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = DrabeTroUserCenter.this;
		layoutInflater = getLayoutInflater();
		ActivityHelper.init(activity);
		// Relies on the content view already being set when super.onCreate returns; a missing view
		// would make this call fail.
		MyRelativeLayout mr = (MyRelativeLayout) findViewById(R.id.all_layout);
		mr.setActivity(activity);
		String[] userCenter = getResources().getStringArray(
				R.array.user_center_Column);
		// Cleared first so the title list is never doubled if onCreate runs again on the same
		// instance.
		columnTitles.clear();
		for (int i = 0; i < userCenter.length; i++) {
			columnTitles.add(userCenter[i]);
		}
		if (chooseListener == null) {
			chooseListener = new ChooseHeadPicListener();
		}

		initViews();
		buildPages();
	}

	/**
	 * Finds the fixed header and nav views, sizes the cursor from the screen width and attaches
	 * the click and page listeners; it must run before buildPages.
	 */
	public void initViews() {
		TextView sendBtn = (TextView) findViewById(R.id.send_btn);
		TextView logout = (TextView) findViewById(R.id.send_btn_logout);
		TextView cancelBtn = (TextView) findViewById(R.id.cancel_btn);

		viewPager = (ViewPager) findViewById(R.id.nav_vPager);
		navScroll = (RelativeLayout) findViewById(R.id.nav_scroll);
		navChannelGroup = (RadioGroup) findViewById(R.id.nav_channel_grp);
		// 滑动标签底部游标
		navCursor = (ImageView) findViewById(R.id.nav_cursor);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		sendBtn.setVisibility(View.GONE);

		// 设置游标长度
		RelativeLayout.LayoutParams cursorParams = (RelativeLayout.LayoutParams) navCursor.getLayoutParams();
		// With two tabs, the two buttons of halfScreenWidth each fill the full screen width.
		halfScreenWidth = dm.widthPixels / 2;
		cursorParams.width = halfScreenWidth / 2;
		navCursor.setLayoutParams(cursorParams);

		cancelBtn.setBackgroundResource(R.drawable.goback);
		UserInfo userInfo = AppUtils.getUserInfo(activity);
		// A user id of 0 means no one is logged in, so the logout button is hidden.
		if (userInfo.getUserId() == 0
				|| "".equals(userInfo.getUserId())) {
			logout.setVisibility(View.GONE);
		} else {
			logout.setVisibility(View.VISIBLE);
		}
		logout.setBackgroundResource(R.drawable.logout);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(getString(R.string.user_center));

		cancelBtn.setOnClickListener(this);
		logout.setOnClickListener(this);

		navChannelGroup.setOnCheckedChangeListener(checkChangeListener);
		viewPager.setOnPageChangeListener(new PageChangeListener());
	}

	@SuppressWarnings("deprecation")
	private void buildPages() {
		navButtons = new ArrayList<RadioButton>();
		pageViews.clear();
		navChannelGroup.removeAllViews();
		navButtons.clear();
		for (int i = 0; i < columnTitles.size(); i++) {
			View pageView = null;
			if (i == 0) {
				pageView = layoutInflater.inflate(
						R.layout.user_edit_person,
						null);

				headerImage = (ImageView) pageView
						.findViewById(R.id.user_header_image);
				pageView.findViewById(R.id.user_save_btn).setOnClickListener(
						this);
				EditText ageEdt = (EditText) pageView.findViewById(R.id.age_edt);
				ageEdt.addTextChangedListener(new AgeTextWatcher(ageEdt));
				pageViews.add(pageView);

				// Runs only after headerImage is found above, because loadHeadImage sets its
				// bitmap.
				loadHeadImage();
			} else {
				pageView = layoutInflater.inflate(
						R.layout.user_edit_pwd,
						null);
				pageView.findViewById(R.id.pwd_save_btn).setOnClickListener(
						this);
				pageViews.add(pageView);
			}

			RadioButton rb = (RadioButton) layoutInflater.inflate(
					R.layout.nav_rgp_item, null);
			// The id equals the index so that check(currentPage) and onCheckedChanged can use ids
			// as page positions.
			rb.setId(i);
			rb.setText(columnTitles.get(i));
			rb.setTextColor(Color.BLACK);
			rb.setLayoutParams(new ViewGroup.LayoutParams(halfScreenWidth,
					ViewGroup.LayoutParams.FILL_PARENT));
			navChannelGroup.addView(rb);

			navButtons.add(rb);
		}
		// The adapter is made once over pageViews; a later rebuild refreshes it over the same,
		// refilled list.
		if (pagerAdapter == null) {
			pagerAdapter = new ViewPagerAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.refresh();
		}

		viewPager.setCurrentItem(currentPage);
		// Checking the button fires checkChangeListener, which moves the cursor and syncs the
		// pager.
		navChannelGroup.check(currentPage);
		if (currentPage == 0) {
			// Null arguments make updateUserInfo a plain fetch, whose reply comes back as message
			// 11 with arg1 0 and fills the profile fields.
			updateUserInfo(null, null, null);
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.removeActivity(this);
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Forwards swipes to the tab strip by clicking the button for the new page, so cursor and tab
	 * follow the pager.
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// The size check keeps a page index with no matching button from throwing.
			if (navButtons != null && navButtons.size() > arg0) {
				navButtons.get(arg0).performClick();
			}
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_usercenter;
	}

	/**
	 * 滚动导航游标
	 */
	private void moveCursor(int currentPage, int oldX, RadioGroup group,
			ImageView cursor) {
		TranslateAnimation animation = new TranslateAnimation(oldX,
				((RadioButton) group.getChildAt(currentPage)).getLeft()
						+ halfScreenWidth / 4, 0, 0);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(100);
		animation.setFillAfter(true);
		cursor.startAnimation(animation);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		UserInfo userInfo = AppUtils.getUserInfo(activity);
		switch (v.getId()) {
		case R.id.cancel_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.user_header_image:
			if (userInfo.getUserId() == 0
					|| "".equals(userInfo.getUserId())) {
				intent.setClass(activity, DrabeTroLoginActivity.class);
				intent.putExtra("isRegistActivity", 0);
				activity.startActivity(intent);
			} else {
				// camera_clear has a third item, which ChooseHeadPicListener handles as "clear the
				// picture" (which 2).
				if (hasCustomHead) {
					new AlertDialog.Builder(activity)
							.setTitle(getString(R.string.chooseFrom))
							.setItems(R.array.camera_clear, chooseListener)
							.show();
				} else {
					new AlertDialog.Builder(activity)
							.setTitle(getString(R.string.chooseFrom))
							.setItems(R.array.camera, chooseListener).show();
				}
			}
			break;
		case R.id.send_btn_logout:
			// Logging out stores an empty UserInfo, opens the login screen and closes this one.
			AppUtils.saveUserInfo(activity, new UserInfo());
			intent = new Intent();
			intent.setClass(activity, DrabeTroLoginActivity.class);
			intent.putExtra("isRegistActivity", 0);
			activity.startActivity(intent);
			finish();
			break;
		case R.id.user_save_btn:
			if (userInfo.getUserId() == 0
					|| "".equals(userInfo.getUserId())) {
				intent.setClass(activity, DrabeTroLoginActivity.class);
				intent.putExtra("isRegistActivity", 0);
				activity.startActivity(intent);
			} else {
				View personView = pageViews.get(0);
				EditText nameText = (EditText) personView
						.findViewById(R.id.nick_name_edt);
				RadioButton maleRadio = (RadioButton) personView
						.findViewById(R.id.gender_male);
				EditText ageEdt = (EditText) personView
						.findViewById(R.id.age_edt);
				// An empty age field sends "18"; gender is sent as "1" for male and "2" otherwise.
				String age = "18";
				try {
					if (!AppUtils.isEmpty(ageEdt.getText().toString())) {
						age = ageEdt.getText().toString();
					} 
				} catch (Exception e) {
				}
				String gender = "2";
				if (maleRadio.isChecked()) {
					gender = "1";
				}
				// A non-null name makes the reply message carry arg1 1, so handler shows the
				// success toast.
				updateUserInfo(nameText.getText().toString(), age, gender);
			}
			break;
		case R.id.pwd_save_btn:
			if (userInfo.getUserId() == 0
					|| "".equals(userInfo.getUserId())) {
				intent.setClass(activity, DrabeTroLoginActivity.class);
				intent.putExtra("isRegistActivity", 0);
				activity.startActivity(intent);
			} else {
				View pwdView = pageViews.get(1);
				EditText old_pwdEdt = (EditText) pwdView
						.findViewById(R.id.old_pwd_edt);
				EditText new_pwdEdt = (EditText) pwdView
						.findViewById(R.id.new_pwd_edt);
				EditText confirm_pwdEdt = (EditText) pwdView
						.findViewById(R.id.confirm_pwd_edt);
				// Checks run in order (old, new, confirm, then new equals confirm); the first
				// failure shows its toast and returns before any request.
				if (AppUtils.isEmpty(old_pwdEdt.getText().toString())) {
					AppUtils.showToast(activity, activity
							.getString(R.string.input_old_password));
					return;
				} else if (AppUtils.isEmpty(new_pwdEdt
						.getText().toString())) {
					AppUtils.showToast(activity, activity
							.getString(R.string.input_new_password));
					return;
				} else if (AppUtils.isEmpty(confirm_pwdEdt
						.getText().toString())) {
					AppUtils.showToast(activity, activity
							.getString(R.string.input_confirm_password));
					return;
				} else if (!confirm_pwdEdt
						.getText().toString()
						.equals(new_pwdEdt.getText().toString())) {
					AppUtils.showToast(activity, activity
							.getString(R.string.not_same_password));
					return;
				} else {
					modifyPassword(old_pwdEdt.getText().toString(), new_pwdEdt
							.getText().toString());
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the main thread; background threads post codes here. 0 shows the downloaded head
	 * image, 1 and 2 report upload result, 3 reloads the head, 4 network error, 9 and 10 password
	 * result, 11 a profile or login reply in msg.obj (arg1 1 after a change).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Unknown codes fall through the switch and are ignored.
			switch (msg.what) {
			case 0:
				Bitmap btp;
				// headImage stays null until a download has finished, so nothing is drawn before
				// that.
				if (headImage != null) {
					btp = ImageUtils
							.decodeFile(new File(
									headImage.getFilePath()));
					if (btp != null) {
						// Every head display in this class scales to the same 80 x 80 pixels.
						Bitmap btp1 = Bitmap.createScaledBitmap(btp, 80/* 宽 */, 80/* 高 */,
								true);
						headerImage.setImageBitmap(btp1);
					}
				}
				break;
			case 1:
				AppUtils.showToast(activity,
						activity.getString(R.string.UpLoadHeadImageSuccess));
				loadHeadImage();
				break;

			case 2:
				AppUtils.showToast(activity,
						activity.getString(R.string.UpLoadHeadImagefaliure));
				break;

			case 3:
				loadHeadImage();
				break;

			case 4:
				AppUtils.showToast(activity, getString(R.string.net_isnot_response));
				break;

			case 9:
				AppUtils.showToast(activity,
						activity.getString(R.string.modify_pwd_faliure));
				break;
			case 10:
				AppUtils.showToast(activity,
						activity.getString(R.string.modify_pwd_success));
				break;
			case 11:
				// The reply travels in msg.obj; arg1 is 1 after a change and 0 for a plain fetch.
				JSONObject response = (JSONObject) msg.obj;
				if (response != null) {
					try {
						// Only a true "state" holds data; "data" is a JSON object sent as a
						// string, so it is parsed a second time.
						if (Boolean.valueOf(response.getBoolean("state"))) {
							JSONObject data = new JSONObject(
									response.getString("data"));
							Log.e("", "post=========" + data);
							if (!AppUtils.isEmpty(data)) {
								// arg1 1 marks a reply to a change (profile save or re-login after
								// a password change), which also gets the success toast and the
								// transition.
								if (msg.arg1 == 1) {
									AppUtils.showToast(activity,
											activity.getString(R.string.modify_personal_success));
									ActivityTransition.applyTransition(activity, 1);
								}
								View personView = pageViews.get(0);
								EditText nameText = (EditText) personView
										.findViewById(R.id.nick_name_edt);
								RadioGroup genderRadio = (RadioGroup) personView
										.findViewById(R.id.gender_grp);
								EditText ageEdt = (EditText) personView
										.findViewById(R.id.age_edt);
								String name = data
										.getString("name");
								String name1=name+"";
								String age = data
										.getString("age");
								Log.e("", "post======age===" + name);
								Log.e("", "post======name===" + age);
								UserInfo userInfo = AppUtils
										.getUserInfo(activity);

								// An empty or null name from the server falls back to the locally
								// stored user name.
								if(name1.trim().equalsIgnoreCase("")){
									nameText.setText(userInfo.getUserName());
								}else{
									nameText.setText(name);
								}
								
								ageEdt.setText(age);
								// A gender of 1 selects male and anything else female; a
								// non-number throws and ends in the wrong_data_type toast.
								if (Integer.parseInt(data.getString("gender")) == 1) {
									genderRadio.check(R.id.gender_male);
								} else {
									genderRadio.check(R.id.gender_female);
								}
							}
						} else {
							Log.e("",
									"jsonObject.getString==="
											+ response.getString("message"));
							AppUtils.showToast(activity,
									response.getString("message"));
							// A failed reply whose message equals the fixed text checked here
							// clears the stored user, opens the login screen and closes this one.
							if (response.getString("message")
									.equalsIgnoreCase("登陆过期")) {
								UserInfo oldInfo = new UserInfo();
								AppUtils.saveUserInfo(
										activity, oldInfo);
								Intent intent = new Intent();
								intent.setClass(activity,
										DrabeTroLoginActivity.class);
								intent.putExtra("isRegistActivity", 0);
								activity.startActivity(intent);
								finish();
							}
						}

					} catch (JSONException e) {
						AppUtils.showToast(activity,
								activity.getString(R.string.wrong_data_type));
					} catch (Exception ex) {
						AppUtils.showToast(activity,
								activity.getString(R.string.wrong_data_type));
					}
				}
				break;
			}
		}
	};

	/**
	 * Chooses the head source in order: no user clears the picture; a stored local path is decoded
	 * here on the main thread; otherwise a head URL is downloaded on a thread and shown through
	 * message 0. With no network, or when both are empty, the picture is left unchanged.
	 */
	private void loadHeadImage() {
		// 加载用户头像
		final UserInfo userInfo = AppUtils.getUserInfo(
				activity);
		if (userInfo.getUserId() == 0
				|| "".equals(userInfo.getUserId())) {
			hasCustomHead = false;
			Bitmap bitmap1 = null;
			headerImage.setImageBitmap(bitmap1);
		} else {
			Log.e("", "post====" + userInfo.getHeadUrl());
			if (!AppUtils.isEmpty(userInfo.getLocalHeadPath())) {

				Bitmap btp;
				File file = new File(userInfo.getLocalHeadPath());
				btp = ImageUtils.decodeFile(file);
				if (btp != null) {
					Bitmap btp1 = Bitmap.createScaledBitmap(btp, 80/* 宽 */, 80/* 高 */,
							true);
					headerImage.setImageBitmap(btp1);
				}

			} else if (!AppUtils.isEmpty(userInfo.getHeadUrl())) {
				// Download errors are only printed, so a failed download leaves the old picture
				// without any message.
				new Thread() {
					@Override
					public void run() {
						try {
							if (AppUtils.isNetworkAvailable(activity)) {
								try {
									headImage = ImageUtils.downloadImage(userInfo.getHeadUrl());
									AppUtils.sendMessage(
											handler, 0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}.start();
			}
		}
	}

	/**
	 * Maps dialog items by position: 0 camera, 1 gallery, 2 clear (present only in camera_clear);
	 * any other position dismisses the dialog.
	 */
	private class ChooseHeadPicListener implements DialogInterface.OnClickListener {
		/**
		 * Holds the camera output path between openCamera and onActivityResult, since the camera
		 * returns no path of its own.
		 */
		private String filePath = "";

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case 0:
				openCamera();
				break;
			case 1:
				openGallery();
				break;
			case 2:
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(getString(R.string.WenXinTip));
				builder.setMessage(activity
						.getString(R.string.SureToClearPhoto));
				builder.setPositiveButton(getString(R.string.sure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clearing only resets the stored local path; the head URL is
								// kept, so a later loadHeadImage can download it again.
								hasCustomHead = false;
								UserInfo oldInfo = AppUtils.getUserInfo(activity);
								oldInfo.setLocalHeadPath("");
								AppUtils.saveUserInfo(activity,
										oldInfo);
								if (headerImage != null) {
									headerImage.setImageBitmap(null);
								}
							}
						});
				builder.setNegativeButton(getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				AlertDialog deleteDialog = builder.create();
				deleteDialog.show();
				break;
			default:
				dialog.dismiss();
				break;
			}

		}

		/**
		 * Uses request code 0 and a file named from the current time in milliseconds. If the image
		 * path cannot be made, the camera is not started.
		 */
		private void openCamera() {
			if (!ImageUtils.hasSdCard()) {
				Toast.makeText(activity,
						getString(R.string.InsertSD), Toast.LENGTH_LONG)
						.show();
			} else {
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				String fileName = System.currentTimeMillis() + ".jpg";
				try {
					String path = ImageUtils.createImagePath(
							fileName);
					Uri imgUri = Uri.fromFile(new File(path));
					// chooseListener is this same instance, so the path is stored where
					// onActivityResult reads it.
					chooseListener.setFilePath(path);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
				} catch (FileNotFoundException e) {
					return;
				}

				startActivityForResult(intent, 0);
			}
		}

		/**
		 * Uses request code 1; the result is handled by getBitmapFromIntent.
		 */
		private void openGallery() {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent, activity
							.getString(R.string.ChoosePhoto)),
					1);
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap bitmap = null;
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 0:
				File file = new File(
						chooseListener.getFilePath());
				Float file_size = ImageUtils.getFileSize(chooseListener.getFilePath());
				// Files above 3, as measured by ImageUtils.getFileSize, are rejected with a dialog
				// and not uploaded.
				if (file_size <= 3) {
					if (file.exists()) {
						uploadHeadPic(file);
						bitmap = ImageUtils.decodeFile(file);
					} else {
						AppUtils.showDialog(
								activity, getString(R.string.WenXinTip),
								getString(R.string.FileIsNotExist));
					}
				} else {
					AppUtils.showDialog(activity, getString(R.string.WenXinTip),
							getString(R.string.FileIsTooBig));
				}
				break;
			case 1:
				bitmap = getBitmapFromIntent(data);
				break;
			default:
				break;
			}
			Log.e("", "btp========111======" + bitmap);
			if (bitmap != null) {
				Bitmap btp1 = Bitmap.createScaledBitmap(bitmap, 80/* 宽 */, 80/* 高 */,
						true);
				headerImage.setImageBitmap(btp1);
				hasCustomHead = true;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads on a background thread with the stored auth key. On success it saves the returned
	 * UserInfo with its local path set to this file and posts 1, whose loadHeadImage then shows
	 * that file. An empty result or any of the three API exceptions posts 2.
	 */
	private void uploadHeadPic(final File file) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("", "uploadHeadPic==");
					UserInfo oldInfo = AppUtils.getUserInfo(
							activity);
					UserInfo userInfo = DrabeTro.getApi()
							.uploadHeadImage(file, oldInfo.getAuthKey(), null);
					if (!AppUtils.isEmpty(userInfo)) {
						userInfo.setLocalHeadPath(file.getAbsolutePath());
						AppUtils.saveUserInfo(activity,
								userInfo);
						AppUtils.sendMessage(handler, 1);
					} else {
						AppUtils.sendMessage(handler,
								2);
					}
					Log.e("", "uploadHeadPic==end");
				} catch (ApiRequestException e) {
					AppUtils.sendMessage(handler, 2);
					e.printStackTrace();
				} catch (ApiResponseException e) {
					AppUtils.sendMessage(handler, 2);
					e.printStackTrace();
				} catch (ApiParseException e) {
					AppUtils.sendMessage(handler, 2);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Null arguments only fetch the profile; a name marks a save, which sets arg1 to 1 on message
	 * 11. Any exception posts 4.
	 */
	private void updateUserInfo(final String name, final String age,
			final String gender) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					UserInfo userInfo = AppUtils
							.getUserInfo(activity);
					// The reply is carried by message 11 itself, so no other request can replace
					// it.
					JSONObject reply = DrabeTro.getApi().updateUserInfo(userInfo.getAuthKey(),
									userInfo.getUserId() + "", name, age, gender);
					handler.obtainMessage(11, name != null ? 1 : 0, 0, reply).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.sendMessage(handler, 4);
				}
			}
		}).start();
	}

	/**
	 * On success it posts 10, then logs in again with the new password and posts that reply as
	 * message 11 with arg1 1, so the profile fields reload. A null result posts nothing, and a
	 * failure flag posts 9.
	 */
	private void modifyPassword(final String oldPwd, final String newPwd) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Log.e("", "modifyPassword===");
					UserInfo userInfo = AppUtils
							.getUserInfo(activity);

					FeedBackResult fbr = DrabeTro.getApi().modifyPassword(userInfo.getAuthKey(),
									userInfo.getUserId() + "", oldPwd, newPwd);
					if (fbr != null) {
						if (fbr.isSuccess()) {
							AppUtils.sendMessage(handler, 10);

							JSONObject reply = DrabeTro.getApi().login(userInfo.getUserName(),
									newPwd);
							handler.obtainMessage(11, 1, 0, reply).sendToTarget();

						} else {
							AppUtils.sendMessage(handler, 9);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppUtils.sendMessage(handler, 4);
				}
			}
		}).start();
	}

	/**
	 * 相册选取照片之后的处理
	 */
	private Bitmap getBitmapFromIntent(Intent data) {
		Bitmap result = null;
		String path = "";
		Uri uri = data.getData();
		if (uri != null) {
			path = AppUtils.getPathFromUri(uri,
					activity);
		}
		File file = new File(path);
		Float file_size = ImageUtils.getFileSize(path);
		if (file_size <= 3) {
			Bitmap bitmap = ImageUtils
					.decodeFile(file);
			if (AppUtils
					.isEmpty(bitmap)) {
				ImageUtils.decodeFile(file);
			}
			uploadHeadPic(file);
			result = ImageUtils.decodeFile(file);

		} else {
			AppUtils.showDialog(activity, getString(R.string.WenXinTip),
					getString(R.string.FileIsTooBig));
		}
		return result;
	}
	
	/**
	 *根据年龄布局，如果是0，就去掉0，只显示右边 1-9，如果直接输入01，或者02，也只显示1,2和右边
	 */
	
	class AgeTextWatcher implements TextWatcher{
		/**
		 * The field the watcher edits; setText on it fires this watcher again.
		 */
		private EditText ageEdt;
		String regex = "[1-9]{1}[0-9]*";
		Pattern p = Pattern.compile(regex);
		
		public AgeTextWatcher(EditText edt) {
			ageEdt = edt;
		}
		
		@Override
		public void afterTextChanged(Editable editable) {
			String s = editable.toString();
			// Only leading zeros are dropped: typing "010" becomes "10". setText
			// fires this watcher again, which stops once the text no longer starts with 0.
			if(s.startsWith("0")){
				ageEdt.setText(s.replaceFirst("^0+", ""));
			}
		}

		@Override
		public void beforeTextChanged(CharSequence b, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}
	}
}

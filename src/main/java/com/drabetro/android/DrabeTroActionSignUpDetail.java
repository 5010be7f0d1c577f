/*
 * Shows a sign-up form for one content item and submits it. onCreate reads the item's id, count,
 * title and sign-up window from the launching Intent and fills the header. A background load of
 * the field definitions then posts to a Handler, which adds one view per field to fieldLayout on
 * the UI thread. The send button reads each child's tag as a SignUpValue, checks it, then uploads
 * files and submits on a worker thread that reports back through the same Handler. Image fields
 * share the imageChooseListener field, so a camera or gallery result goes to the image view the
 * user tapped last.
 */
package com.drabetro.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabetro.cmsview.DrabeTroImageView;
import com.drabetro.cmsview.DrabeTroListView;
import com.drabetro.cmsview.DrabeTroTextField;
import com.drabetro.exception.DataException;
import com.drabetro.model.FeedBackResult;
import com.drabetro.model.SignUpDetail;
import com.drabetro.model.SignUpField;
import com.drabetro.model.SignUpValue;
import com.drabetro.model.UserInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;
import com.drabetro.util.ImageUtils;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Handles clicks for the send and cancel buttons itself; image fields use their own listeners.
 */
public class DrabeTroActionSignUpDetail extends DrabeTroAbscractActivity  implements View.OnClickListener{
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_action_sign_up;
	}

	private Activity activity;

	private LinearLayout fieldLayout;
	private ProgressBar progressBar;
	private TextView sendButton, cancelButton, signSendButton;
	
	/**
	 * Replaced by the loader thread; until then it holds an empty instance created in onCreate.
	 */
	SignUpDetail signUpDetail;
	/**
	 * Written on the loader thread before message 1 is sent, and read by the handler only after
	 * that message arrives.
	 */
	ArrayList<SignUpField> fieldList;
	/**
	 * Set to true only after a submit succeeds; the send button then shows a dialog instead of
	 * submitting again.
	 */
	private boolean signedUp = false;
	private boolean stopped = false;
	private boolean signable = true;
	private String title = "";
	/**
	 * A contentId of 0 means no field definitions are loaded.
	 */
	private int contentId, total, topicId;
	/**
	 * Times are in seconds since the epoch, and 0 means the Intent gave no value.
	 */
	long signStartTime = 0, signEndTime = 0, nowTime = 0;
	private TextView newsTitleView, joinTotalView, endTimeView, joinWhatView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = DrabeTroActionSignUpDetail.this;
		ActivityHelper.init(activity);

		MyRelativeLayout allView = (MyRelativeLayout) findViewById(R.id.all_layout);
		allView.setActivity(activity);

		signUpDetail = new SignUpDetail();

		progressBar = (ProgressBar) findViewById(R.id.progressBar_up);

		sendButton = (TextView) findViewById(R.id.send_btn);
		cancelButton = (TextView) findViewById(R.id.cancel_btn);
		ActivityHelper.setIconText(activity, sendButton, R.string.txicon_rightmenu_btn);
		sendButton.setVisibility(View.GONE);
		cancelButton.setOnClickListener(this);
		
		signSendButton = (TextView) findViewById(R.id.signSendBtn);
		signSendButton.setOnClickListener(this);
		signSendButton.setVisibility(View.GONE);

		TextView titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(getString(R.string.ActionSignUp));
		
		newsTitleView = (TextView) findViewById(R.id.news_title);
		joinTotalView = (TextView) findViewById(R.id.jion_total);
		endTimeView = (TextView) findViewById(R.id.endtime);
		joinWhatView = (TextView) findViewById(R.id.jion_what);
		joinWhatView.setText(getString(R.string.jionAction));
		
		fieldLayout = (LinearLayout) findViewById(R.id.addLinearLayout);
		
		Intent intent = getIntent();
		// Each extra is copied only when it is nonzero or non-empty, so a missing extra leaves the
		// field's default of 0 or "".
		if (intent.getIntExtra("contentid", 0) != 0) {
			contentId = intent.getIntExtra("contentid", 0);
		}
		if (intent.getIntExtra("Total", 0) != 0) {
			total = intent.getIntExtra("Total", 0);
		}
		if (intent.getIntExtra("Topicid", 0) != 0) {
			topicId = intent.getIntExtra("Topicid", 0);
		}
		if (!AppUtils.isEmpty(intent.getStringExtra("Title"))) {
			title = intent.getStringExtra("Title");
		}
		if ((intent.getLongExtra("Signstart", 0)) != 0) {
			signStartTime = intent.getLongExtra("Signstart", 0);
		}
		if ((intent.getLongExtra("Signend", 0)) != 0) {
			signEndTime = intent.getLongExtra("Signend", 0);
		}
		// Divided by 1000 so it is in the same seconds unit as Signstart and Signend.
		nowTime = System.currentTimeMillis() / 1000;

		newsTitleView.setText(title);
		joinTotalView.setText(String.valueOf(total));
		// Worked cases: with start 100, now 50, the window has not opened and signable becomes
		// false. With start 100, now 150 and end 200, the end date is shown. With now 250 and end
		// 200, it shows as stopped. With end 0, the label is blank. Only the first branch clears
		// signable, so the signable checks in the else branch always pass.
		if ((signStartTime != 0) && (nowTime < signStartTime)) {
			signable = false;
			endTimeView.setText(getString(R.string.ActionNotStart));
		} else {
			if((signable) && (nowTime <= signEndTime)){
				// signEndTime is converted to milliseconds for the formatter; for example,
				// 1,700,000,000 becomes 1,700,000,000,000.
				endTimeView.setText(DateFormatter.format(signEndTime * 1000) + getString(R.string.HadEnd));
			}else if((signable) && (signEndTime == 0)){
				endTimeView.setText(" ");
			}else if((signable) && (nowTime > signEndTime) && (signEndTime != 0)){
				endTimeView.setText(getString(R.string.ActionHadStop));
				stopped = true;
			}
		}
		
		// Without a network or with contentId 0 nothing is loaded and no message is sent, so the
		// send button stays hidden.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				if (AppUtils.isNetworkAvailable(activity)) {
					if (contentId != 0) {
						SignUpLoader signUpLoader = new SignUpLoader();
						signUpLoader.start();
					}
				}
			}
		}).start();
	}

	/**
	 * Posts message 1 when data arrives and message 2 when the result is empty or the call fails.
	 */
	public class SignUpLoader extends Thread {
		@Override
		public void run() {
			try {
				// A thrown exception is reported as empty data, so the send button is shown and no
				// field views are built.
				signUpDetail = DrabeTro.getApi().getSignUpDetail(contentId);
				if (!AppUtils.isEmpty(signUpDetail)) {
					fieldList = signUpDetail.getFields();
					AppUtils.sendMessage(handler, 1);
				} else {
					AppUtils.sendMessage(handler, 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.sendMessage(handler, 2);
			}
		}
	}

	/**
	 * Created by a field initializer on the thread that builds the activity, so messages are
	 * handled on the UI thread. Codes: 1 means fields loaded, 2 means no data, 0 means a submit
	 * answer arrived, 3 means the submit failed with a DataException.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message paramMessage) {
			// Every message reveals the send button, including 2; pressing it with no fields gives
			// the ActionAppNotNull dialog in onClick.
			signSendButton.setVisibility(View.VISIBLE);
			switch (paramMessage.what) {
			case 2:
				AppUtils.showToast(activity,
						activity.getString(R.string.wrong_data_null));
				break;

			case 1:
				if (!AppUtils.isEmpty(fieldList)) {
					int fieldSize = fieldList.size();
					if (fieldSize > 0) {
						for (int i = 0; i < fieldSize; i++) {
							final SignUpField field = fieldList.get(i);
							String type = field.getType();
							// Views are added in field order, and a type not listed here adds no
							// view. Checkbox lists allow up to getMaxSelect() choices, while radio
							// and select allow 1. The list height is set after binding so it
							// matches the bound rows.
							if ("checkbox".equals(type)) {
								DrabeTroListView lv = new DrabeTroListView(activity);
								lv.bindData(field, field.getMaxSelect(), 0);
								AppUtils.setListViewHeight(lv.getListView());
								fieldLayout.addView(lv);
							} else if ("file".equals(type)) {
								final DrabeTroImageView imageView = new DrabeTroImageView(activity);
								imageView.setActionSignUpField(field);
								imageView.getImageView().setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View paramView) {
												imageChooseListener = new ImageChooseListener(imageView);
												if (imageView.getHasImage()) {
													new AlertDialog.Builder(activity)
															.setTitle(activity.getString(R.string.chooseFrom))
															.setItems(R.array.camera_clear, imageChooseListener).show();
												} else {
													new AlertDialog.Builder(activity)
															.setTitle(activity.getString(R.string.chooseFrom))
															.setItems(R.array.camera, imageChooseListener).show();
												}
											}
										});
								fieldLayout.addView(imageView);
							} else if ("photo".equals(type)) {
								final DrabeTroImageView imageView = new DrabeTroImageView(activity);
								imageView.setActionSignUpField(field);
								imageView.getImageView().setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View paramView) {
												imageChooseListener = new ImageChooseListener(imageView);
												if (imageView.getHasImage()) {
													new AlertDialog.Builder(activity)
															.setTitle(activity.getString(R.string.chooseFrom))
															.setItems(R.array.camera_clear, imageChooseListener).show();
												} else {
													new AlertDialog.Builder(activity)
															.setTitle(activity.getString(R.string.chooseFrom))
															.setItems(R.array.camera, imageChooseListener).show();
												}
											}
										});
								fieldLayout.addView(imageView);
							} else if ("radio".equals(type) || "select".equals(type)) {
								DrabeTroListView lv = new DrabeTroListView(activity);
								lv.bindData(field, 1, 1);
								AppUtils.setListViewHeight(lv.getListView());
								fieldLayout.addView(lv);
							} else if ("text".equals(type)) {
								DrabeTroTextField tf = new DrabeTroTextField(
										activity, true);
								tf.setActionSignUpField(field);
								fieldLayout.addView(tf);
							} else if ("textarea".equals(type)) {
								DrabeTroTextField tf = new DrabeTroTextField(
										activity, false);
								tf.setActionSignUpField(field);
								fieldLayout.addView(tf);
							}
						}
					}
				}
				break;
			// signUpResult was set by the worker before it sent this code. On success the toast
			// shows and the screen closes; otherwise the server message is shown and the form
			// stays editable.
			case 0:{
				signSendButton.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				cancelButton.setClickable(true);
				signSendButton.setClickable(true);
				if(signUpResult.isSuccess() == true){
					AppUtils.showToast(activity, signUpResult.getMessage());
					activity.finish();
				} else {
					AppUtils.showDialog(activity, getString(R.string.WenXinTip), signUpResult.getMessage());
				}
			}
				break;
			// Shows a toast and re-enables the buttons; the worker has already put the local paths
			// back.
			case 3:
				progressBar.setVisibility(View.GONE);
				cancelButton.setClickable(true);
				signSendButton.setClickable(true);
				AppUtils.showToast(activity, getString(R.string.net_isnot_response));
				break;
			default:
				break;
			}
		};
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Checks run in this order: already signed up, no fields, network, then each value, and
		// submitting starts only after all of them pass.
		case R.id.signSendBtn:{
			final UserInfo userInfo = AppUtils.getUserInfo(activity);
			if(signedUp){
				AppUtils.showDialog(activity, getString(R.string.WenXinTip),
						getString(R.string.ActiovAppHadDone));
			} else {
				if (fieldLayout.getChildCount() == 0) {
					AppUtils.showDialog(activity, getString(R.string.WenXinTip),
							getString(R.string.ActionAppNotNull));
				} else {
					final ArrayList<SignUpValue> values = new ArrayList<SignUpValue>();
					int childCount = fieldLayout.getChildCount();
					for (int i = 0; i < childCount; i++) {
						// Relies on every child of fieldLayout carrying its SignUpValue as the
						// view tag.
						Object object = fieldLayout.getChildAt(i).getTag();
						values.add((SignUpValue) object);
					}
					int count = values.size();
					if (count == 0) {
						AppUtils.showDialog(activity, getString(R.string.WenXinTip),
								getString(R.string.ActionAppNotNull));
					} else {
						boolean isSubmit = true;
						String type = null;
						if (!AppUtils.isNetworkAvailable(activity)) {
							AppUtils.showDialog(activity,
									getString(R.string.WenXinTip),
									getString(R.string.net_isnot_response));
						} else {
							// Stops at the first failing value, so only one dialog is shown. For
							// file and photo values only existence and size are checked, and an
							// empty path passes. For other types a required value must not be
							// empty.
							for (int i = 0; i < count; i++) {
								type = values.get(i).getType();
								if ("file".equals(type)
										|| "photo".equals(type)) {
									if (!AppUtils.isEmpty(values.get(i).getValue())) {
										File file = new File(values.get(i).getValue());
										if (file.exists()) {
											Float fileSize = ImageUtils.getFileSize(file.getAbsolutePath());
											// A maxSize of 0 means no limit. For example, with
											// maxSize 2 and fileSize 2.5, the difference is 0.5,
											// which is above 0, so the file is rejected as too
											// big.
											if ((values.get(i).getMaxSize() != 0)
													&& !(fileSize - values.get(i).getMaxSize() <= 0)) {
												isSubmit = false;
												AppUtils.showDialog(
																activity,
																getString(R.string.WenXinTip),
																values.get(i).getName()
																		+ getString(R.string.FileIsTooBig));
											}
										} else {
											// 文件不存在
											isSubmit = false;
											AppUtils.showDialog(
															activity,
															getString(R.string.WenXinTip),
															values.get(i).getName()
																	+ getString(R.string.network_not_connected_right));
										}
									}
								} else if (values.get(i).getRequired() == 1
										&& AppUtils.isEmpty(values.get(i).getValue())) {
									// 必填项为空
									isSubmit = false;
									AppUtils.showDialog(activity,
											getString(R.string.WenXinTip),
											getString(R.string.MustContentNotNull));
								}
								if (!isSubmit) {
									break;
								}
							}
							if (!isSubmit) {
								// do nothing
							} else {
								// The buttons stay unclickable until message 0 or 3 re-enables
								// them.
								progressBar.setVisibility(View.VISIBLE);
								cancelButton.setClickable(false);
								signSendButton.setClickable(false);
								// Uploads run off the UI thread. Each file or photo value is
								// replaced in place by the id the server returns, so the list sent
								// to submitSignUp holds ids, not local paths. If the submit fails
								// or an exception is caught here, the local paths are put back;
								// after an exception, handler case 3 enables the buttons again.
								new Thread(new Runnable() {
									@Override
									public void run() {
										// Indexed like values; only entries that are uploaded get
										// a path, so restorePaths leaves the others alone.
										String[] paths = new String[values.size()];
										try {
											int count = values.size();
											for (int i = 0; i < count; i++) {
												String type = values.get(i).getType();
												if (("file".equals(type)
														|| "photo"
																.equals(type))
														&& !AppUtils.isEmpty(values.get(i).getValue())) {
													// The path is saved before the upload call, so if it
													// throws, this entry is restored as well.
													paths[i] = values.get(i).getValue();
													values.get(i).setValue(String.valueOf(DrabeTro.getApi().uploadFile(new File(values.get(i).getValue()),null).getId()));
												}
											}
											signUpResult = DrabeTro.getApi().submitSignUp(
													contentId, userInfo.getUserId(),
													values);
											if(signUpResult.isSuccess() == true){
												// Blocks any later submit, as checked at the start
												// of this click handler.
												signedUp = true;
											} else {
												signedUp = false;
												restorePaths(values, paths);
											}
											AppUtils.sendMessage(handler, 0);
										} catch (DataException e) {
											e.printStackTrace();
											restorePaths(values, paths);
											AppUtils.sendMessage(handler, 3);
										}
									}
								}).start();
							}
						}
					}
				}
			}
		}
			break;
		// Closes with the same transition as the Back key.
		case R.id.cancel_btn:{
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
		}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Puts back every non-null saved path at the same index, so a retry uploads the local files
	 * again. It relies on paths having one slot per value.
	 */
	private void restorePaths(ArrayList<SignUpValue> values, String[] paths) {
		for (int i = 0; i < paths.length; i++) {
			if (paths[i] != null) {
				values.get(i).setValue(paths[i]);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Points to the listener of the image view tapped last, and onActivityResult writes its result
	 * into that view.
	 */
	private ImageChooseListener imageChooseListener;
	
	private class ImageChooseListener implements
			android.content.DialogInterface.OnClickListener {

		private DrabeTroImageView imageView;

		public ImageChooseListener(DrabeTroImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			// Dialog item 0 opens the camera, 1 opens the gallery, 2 asks before clearing, and any
			// other index just dismisses.
			switch (which) {
			case 0:
				takePhoto(this);
				break;
			case 1:
				pickPhoto();
				break;
			case 2:{
				// 清空图片
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(getString(R.string.WenXinTip));
				builder.setMessage(activity
						.getString(R.string.SureToClearPhoto));
				builder.setPositiveButton(
						activity.getString(R.string.chooseFrom),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clearing sets the path to "", so validation treats the field as
								// having no file.
								imageView.setHasImage(false);
								imageView.getImageView().setImageBitmap(null);
								imageView.getImageView().setBackgroundResource(
										R.drawable.up_img);
								imageView.setImagePath("");
								imageView.getImageViewDel().setVisibility(
										View.GONE);
							}
						});
				builder.setNegativeButton(activity.getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});

				builder.create().show();
			}
				break;
			default:
				dialog.dismiss();
			}
		}

		/**
		 * The file name is the current time in milliseconds plus .jpg.
		 */
		private void takePhoto(ImageChooseListener listener) {
			if (!ImageUtils.hasSdCard()) {
				AppUtils.showToast(activity,
						activity.getString(R.string.InsertSD));
				return;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			String timeStamp = System.currentTimeMillis() + ".jpg";
			try {
				String desPath = ImageUtils.createImagePath(timeStamp);
				File desFile = new File(desPath);
				Uri imageUri = Uri.fromFile(desFile);
				// The target path is stored before the camera starts, because request 0 in
				// onActivityResult reads the image back from this path. If the path cannot be
				// created, the camera is not launched.
				listener.imageView.setImagePath(desPath);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			} catch (FileNotFoundException filenotfound) {
				AppUtils.showToast(activity, activity.getString(R.string.InsertSD));
				return;
			}

			startActivityForResult(intent, 0);
		}

		/**
		 * Uses request code 1, which onActivityResult handles through loadBitmapFromIntent.
		 */
		private void pickPhoto() {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(
					Intent.createChooser(intent,
							activity.getString(R.string.ChoosePhoto)),
					1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result leaves the image view unchanged. Decode errors are
		// swallowed and leave bitmap null.
		if (resultCode == RESULT_OK) {
			Bitmap bitmap = null;
			switch (requestCode) {
			case 0:
				try {
					File picFile = new File(imageChooseListener.imageView.getImagePath());
					bitmap = ImageUtils.decodeFile(picFile);
				} catch (Exception e) {
				}
				break;
			case 1:
				bitmap = loadBitmapFromIntent(data);
				break;
			}
			if (bitmap != null) {
				// The bitmap is scaled to the image view's current on-screen size before it is
				// shown.
				Bitmap newbitmap = Bitmap.createScaledBitmap(bitmap,
						imageChooseListener.imageView.getImageView().getWidth(),
						imageChooseListener.imageView.getImageView().getHeight(),
						true);
				imageChooseListener.imageView.getImageView().setImageBitmap(newbitmap);
				imageChooseListener.imageView.setHasImage(true);
				imageChooseListener.imageView.getImageViewDel().setVisibility(View.VISIBLE);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Turns the returned Uri into a file path, tries loadBitmap, then falls back to decodeFile.
	 * The path is stored on the view only when a bitmap is loaded, so a failed pick keeps the
	 * earlier path.
	 */
	private Bitmap loadBitmapFromIntent(Intent data) {
		Bitmap bitmap = null;
		String picPath = "";
		Uri uri = data.getData();
		if (uri != null) {
			picPath = AppUtils.getPathFromUri(uri, activity);
		}
		try {
			bitmap = ImageUtils.loadBitmap(activity, picPath);
			if (AppUtils.isEmpty(bitmap)) {
				bitmap = ImageUtils.decodeFile(new File(picPath));
			}
		} catch (Exception e) {
		}
		if (bitmap != null) {
			imageChooseListener.imageView.setImagePath(picPath);
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		// Undoes the addActivity call made in onCreate.
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Written on the submit worker thread and read by handler case 0.
	 */
	private  FeedBackResult signUpResult = null;

	/**
	 * Back finishes the screen with the same transition as the cancel button. Other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}

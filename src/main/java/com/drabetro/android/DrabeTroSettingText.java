/*
 * Shows a list of three text sizes and saves the one the user taps. onCreate registers the screen
 * with ActivityTracker and builds the views. A message to messageHandler then attaches
 * FontSizeAdapter to the list. The adapter reads the stored TextSetting for each row to mark the
 * current choice. A tap writes the new size and index back through AppUtils and closes the screen.
 */
package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.model.TextSetting;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

public class DrabeTroSettingText extends DrabeTroAbscractActivity implements
		OnClickListener {
	/**
	 * Holds this activity, so the handler and the inner adapter can use it as their context and
	 * call finish on it.
	 */
	private Activity activity;
	private TextView titleView;
	private ListView fontListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);
		initViews();
	}

	public void initViews() {
		TextView sendButton = (TextView) findViewById(R.id.send_btn);
		TextView cancelButton = (TextView) findViewById(R.id.cancel_btn);
		// The send button is hidden, so its label, background and onClick case only take effect if
		// something makes it visible again.
		sendButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(getString(R.string.SettingTextSize));
		sendButton.setText(getString(R.string.finish));
		sendButton.setBackgroundResource(R.drawable.btn_blue_status);
		cancelButton.setOnClickListener(this);
		fontListView = (ListView) findViewById(R.id.setting_textfont_listview);
		MyRelativeLayout layout = (MyRelativeLayout) findViewById(R.id.all_layout);
		layout.setActivity(activity);
		// The list adapter is attached when messageHandler handles code 0, not directly here.
		AppUtils.sendMessage(messageHandler, 0);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setting_textsize;
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.cancel_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		case R.id.send_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		default:
			break;
		}

	}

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

		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	/**
	 * Code 0 is the only message it acts on; every other code is ignored.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				fontListView.setAdapter(new FontSizeAdapter());
				break;
			default:
				break;
			}
		}
	};

	class FontSizeAdapter extends BaseAdapter {
		/**
		 * Labels and sizes pair up by index, and getCount uses the label count, so both arrays
		 * must keep the same length.
		 */
		String[] sizeLabels = { "小", "中", "大" };
		int[] sizeValues = { 12, 14, 16 };
		private ImageView selectedIcon;
		private TextSetting settings;

		@Override
		public Object getItem(int position) {

			return getSizeLabel(position);
		}

		@Override
		public int getCount() {
			return sizeLabels.length;
		}

		public String getSizeLabel(int postion) {
			String result = sizeLabels[postion];
			return result;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated for every call and convertView is not reused, so every row is
			// rebuilt whenever the list redraws.
			View view = LayoutInflater.from(activity).inflate(
					R.layout.activity_setting_item, null);
			TextView textView = (TextView) view
					.findViewById(R.id.setting_selectd_text);
			selectedIcon = (ImageView) view
					.findViewById(R.id.setting_selectd_btn);
			textView.setText(sizeLabels[position]);
			textView.setTextSize(sizeValues[position]);
			// The stored setting is read again for each row, and the row whose position equals the
			// saved index gets the visible tick.
			settings = AppUtils.getTextSetting(activity);
			if (position == settings.getSizeIndex()) {
				selectedIcon.setVisibility(View.VISIBLE);
			} else {
				selectedIcon.setVisibility(View.GONE);
			}
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Tapping the second row, for example, stores size 14 and index 1 and saves
					// both, after which the screen closes.
					settings.setTextSize(sizeValues[position]);
					settings.setSizeIndex(position);
					AppUtils.saveTextSetting(activity, settings);
					selectedIcon.setVisibility(View.VISIBLE);
					notifyDataSetChanged();
					activity.finish();
				}
			});
			return view;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the cancel button: it finishes and applies transition 1.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

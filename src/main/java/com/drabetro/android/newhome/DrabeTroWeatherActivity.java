/*
 * Shows the current city's weather and a short forecast. It reads the cache first and goes to the
 * network when the cache is empty or unusable, or when the last update is ten or more minutes old.
 * Background threads (the startup cache reader and each WeatherFetchTask) write the shared
 * weatherInfo field and then post a numbered message to handler. The handler makes every view
 * change on the main thread: 1 renders weatherInfo, 2 and 4 stop the loading indicators, 4 also
 * shows a toast, and 3 starts a network fetch. A city chosen in the chooser comes back through
 * onActivityResult and starts a fetch for it.
 */
package com.drabetro.android.newhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroAbscractActivity;
import com.drabetro.android.DrabeTroChooseCity;
import com.drabetro.model.ForecastItem;
import com.drabetro.model.LocationHelper;
import com.drabetro.model.WeatherInfo;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.view.MyRelativeLayout;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DrabeTroWeatherActivity extends DrabeTroAbscractActivity implements View.OnClickListener {

	private Activity activity;
	private TextView titleView, dayView;
	private TextView lunarDateView;
	private TextView weatherImageView;
	private TextView refreshTimeView;
	private TextView temperatureView;
	private TextView weatherDescView;
	private TextView yinliView;
	private ProgressBar progressBar;
	private ImageView refreshImageView;
	private Animation refreshAnimation;
	private WeatherInfo weatherInfo;
	private View layoutView;
	/**
	 * Written and read only by the startup cache thread, which posts message 3 instead of 1 when
	 * this is true.
	 */
	boolean loadFailed = false;
	private ListView forecastList;
	/**
	 * Keeps the refresh icon turning at a constant speed instead of easing in and out on each
	 * cycle.
	 */
	static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before initViews because initViews passes activity to
		// ActivityHelper.setIconText.
		activity = DrabeTroWeatherActivity.this;
		ActivityHelper.setStatusBarColor(activity, R.color.transparent);
		initViews();
		layoutView=findViewById(R.id.weather_layout_view);
		AppUtils.applyViewStyle(activity, layoutView);
		// The same weather_layout_view is cast to MyRelativeLayout here, so the layout must
		// declare that class for the cast to succeed.
		MyRelativeLayout view = (MyRelativeLayout) findViewById(R.id.weather_layout_view);
		view.setActivity(activity);
		AppUtils.log(System.currentTimeMillis()+"跳转啊");
		// The cache is read off the main thread, and the result reaches the views only through
		// handler, because this thread must not touch them.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					String jicSt=AppUtils.getCachedWeather(activity);
					if (AppUtils.isEmpty(jicSt)) {
						loadFailed = true;
					} else {
						JSONObject jb=new JSONObject(jicSt);
						// A cached payload counts only when its state flag is true, and then its
						// data object is parsed. Any JSON error, such as a missing key, lands in
						// the catch below, which also posts 3.
						if (jb.getBoolean("state")){
							WeatherInfo info = new WeatherInfo(jb.getJSONObject("data"));
							// loadFailed starts out false, so a non-empty cached result keeps the
							// success path and posts message 1; only then is it shared.
							if (AppUtils.isWeatherEmpty(info)) {
								loadFailed = true;
							} else {
								weatherInfo = info;
							}
						}else{
							loadFailed = true;
						}
					}
					// Message 3 falls back to a network fetch, while message 1 renders the cached
					// weatherInfo.
					if (loadFailed) {
						AppUtils.sendMessage(handler, 3);
					} else {
						AppUtils.sendMessage(handler, 1);
					}
				} catch (Exception e) {
					AppUtils.sendMessage(handler, 3);
				}
			}
		}).start();
	}

	/**
	 * Background code picks the branch only through message.what, so each new outcome needs a
	 * matching code on both sides.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 1:
				progressBar.setVisibility(View.GONE);
				refreshImageView.clearAnimation();
				// When no weather has been stored yet, message 1 only stops the indicators and
				// renders nothing.
				if (weatherInfo!=null){
					// Icon and style errors are caught here so the text fields below still get
					// filled.
					try {
					ActivityHelper.setWeatherIcon(activity, weatherImageView,
							ActivityHelper.getWeatherIconCode(weatherInfo.getTodayIcon()),
							R.color.white);
						AppUtils.applyViewStyle(activity, layoutView);
			
					} catch (Exception e) {
					e.printStackTrace();
				}
				titleView.setText(weatherInfo.getCityName());
				dayView.setText(weatherInfo.getDate());
				lunarDateView.setText(weatherInfo.getLunarDate());
				
				// The yinli row is hidden, not left blank, when that value is empty.
				if (AppUtils.isEmpty(weatherInfo.getYinli())) {
					yinliView.setVisibility(View.GONE);
				} else {
					yinliView.setVisibility(View.VISIBLE);
					yinliView.setText(weatherInfo.getYinli());
				}
				temperatureView.setText(weatherInfo.getTodayTemperature());
				weatherDescView.setText(weatherInfo.getTodayWeather() + " "
						+ weatherInfo.getTodayDetail());
				refreshTimeView.setText(weatherInfo.getUpdateTime() + "  "
						+ activity.getString(R.string.NewUpdataTime));
				// A new adapter is built on every render, so the forecast rows always match the
				// latest weatherInfo.
				ForecastAdapter adapter = new ForecastAdapter(weatherInfo);
				forecastList.setAdapter(adapter);
				}
				break;
			case 2:
				refreshImageView.clearAnimation();
				progressBar.setVisibility(View.GONE);
				break;
			// Shows the progress bar but leaves any spin running. The fetch it starts ends in 1, 2
			// or 4, and each of those stops the spin. When offline, 4 is posted at once.
			case 3:
				progressBar.setVisibility(View.VISIBLE);
				// The city is read from AppUtils.getCityLocation each time, so it is whatever is
				// stored when the message is handled.
				LocationHelper.CityLocation city = AppUtils.getCityLocation(activity);
				if (AppUtils.isNetworkAvailable((Context) activity))
					new WeatherFetchTask(city.getWeatherId(), city.getCityName()).start();
				else
					AppUtils.sendMessage(handler, 4);
				break;
			case 4:
				refreshImageView.clearAnimation();
				progressBar.setVisibility(View.GONE);
				AppUtils.showToast(activity,
						getString(R.string.net_isnot_response));
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onStart() {
		super.onStart();
		
	};

	private void initViews() {
		
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("北京");
		/* 最后刷新区域 */
		refreshImageView = (ImageView) findViewById(R.id.last_refresh_imageview);
		// Spins 720 degrees about the icon's center every 1200 ms, which is 600 degrees per
		// second, and restarts until a message clears it.
		refreshAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		refreshAnimation.setFillAfter(true);
		refreshAnimation.setInterpolator(LINEAR_INTERPOLATOR);
		refreshAnimation.setDuration(1200);
		refreshAnimation.setRepeatCount(Animation.INFINITE);
		refreshAnimation.setRepeatMode(Animation.RESTART);
		progressBar = (ProgressBar) findViewById(R.id.progressBar_up);
		TextView sendBut=(TextView)findViewById(R.id.send_btn);
		TextView cancelBut=(TextView)findViewById(R.id.cancel_btn);
		ActivityHelper.setIconText(activity, sendBut, R.string.txicon_map_btn);
		cancelBut.setOnClickListener(this);
		sendBut.setOnClickListener(this);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.weather_info_layout);
		dayView = (TextView) layout.findViewById(R.id.topday);
		lunarDateView = (TextView) layout.findViewById(R.id.topday_nongli);
		yinliView = (TextView) layout.findViewById(R.id.today_yinli);
		weatherImageView = (TextView) layout.findViewById(R.id.weather_image);
		forecastList = (ListView) findViewById(R.id.other_weather_gridview);
		// Disabled so forecast rows cannot be clicked or highlighted.
		forecastList.setEnabled(false);
		temperatureView = (TextView) layout.findViewById(R.id.today_centigrate);
		weatherDescView = (TextView) layout.findViewById(R.id.today_weather_dec);
		refreshTimeView = (TextView) layout.findViewById(R.id.last_refresh_time);
		// The whole last-refresh area, not only the icon, starts a manual refresh.
		findViewById(R.id.last_refresh_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel_btn:
			finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
			case R.id.last_refresh_layout:
			// The spin starts before message 3 is posted and stops when the fetch result arrives
			// as 1, 2 or 4.
			refreshImageView.startAnimation(refreshAnimation);
			AppUtils.sendMessage(handler, 3);
			break;
		case R.id.send_btn:
			Intent in = new Intent();
			in.setClass(activity, DrabeTroChooseCity.class);
			// Request code 1 is sent, but onActivityResult switches on the result code, so the
			// chooser's reply is recognised by resultCode 5.
			activity.startActivityForResult(in, 1);
			ActivityTransition.applyTransition(activity, 0);
			break;

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_weather_layout;
	}

	@Override
	public void onResume() {
		super.onResume();
		LocationHelper.CityLocation city = AppUtils.getCityLocation(activity);
		// Minutes come from integer division: 9 min 59 s gives 9 and skips the fetch, while 10 min
		// 0 s gives 10 and refetches. A stored time of 0 also refetches.
		long time = AppUtils.getWeatherUpdateTime(activity);
		// 超过10分钟未更新或从未更新时重新获取
		if ((System.currentTimeMillis() - time) / 1000 / 60 >= 10
				|| time == 0)
			new WeatherFetchTask(city.getWeatherId(), city.getCityName()).start();
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 5 with both a non-empty cityName and a non-empty cityWeatherid extra
		// starts a fetch for that city. Every result is then passed on to the superclass.
		switch (resultCode) {
		case 5:
			if (!AppUtils.isEmpty(data.getStringExtra("cityName"))
					&& !AppUtils.isEmpty(data.getStringExtra("cityWeatherid"))) {
				String weatherId = data.getStringExtra("cityWeatherid");
				String cityName = data.getStringExtra("cityName");
				new WeatherFetchTask(weatherId, cityName).start();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches on its own thread and overwrites the shared weatherInfo. It posts 1 after saving, 2
	 * for empty data, or 4 when offline. An exception prints and posts 4.
	 */
	public class WeatherFetchTask extends Thread {
		/**
		 * Captured at construction, so each task fetches for a fixed city even if the stored city
		 * changes while it runs.
		 */
		String weatherId;
		String cityName;

		public WeatherFetchTask(String weatherId, String cityName) {
			this.weatherId = weatherId;
			this.cityName = cityName;
		}

		@Override
		public void run() {
			try {
				if (AppUtils.isNetworkAvailable((Context) activity)) {
					// Runs on this task's thread, so the API call may block without freezing the
					// screen.
					WeatherInfo info = DrabeTro.getApi().getWeather(activity, weatherId,
							cityName);
					if (!AppUtils.isWeatherEmpty(info)) {
						// weatherInfo is replaced before message 1 is sent, so the handler renders
						// this result. Empty data leaves the previous weatherInfo in place.
						weatherInfo = info;
						AppUtils.saveWeather(info, activity);
						AppUtils.sendMessage(handler, 1);
					} else {
						AppUtils.sendMessage(handler, 2);
					}
				} else
					AppUtils.sendMessage(handler, 4);
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.sendMessage(handler, 4);
			}
		}
	}

	/**
	 * Builds the forecast rows once from a WeatherInfo and inflates each row from
	 * rightweather_item_new.
	 */
	private class ForecastAdapter extends BaseAdapter {

		List<ForecastItem> items = new ArrayList<ForecastItem>();

		public ForecastAdapter(WeatherInfo info) {
			// Days 1 and 2 are always listed. Days 3 to 5 are each added only when their own
			// temperature is non-empty, so the list holds 2 to 5 rows. A later day still appears
			// even if an earlier optional day was skipped.
			items.add(new ForecastItem(info.getDay1Week(), info.getDay1Weather(), info.getDay1Temperature(), info.getDay1Icon(), info.getDay1Detail(), info.getDay1Remark()));
			items.add(new ForecastItem(info.getDay2Week(), info.getDay2Weather(), info.getDay2Temperature(), info.getDay2Icon(), info.getDay2Detail(), info.getDay2Remark()));
			if (!AppUtils.isEmpty(info.getDay3Temperature()))
				items.add(new ForecastItem(info.getDay3Week(), info.getDay3Weather(), info.getDay3Temperature(), info.getDay3Icon(), info.getDay3Detail(), info.getDay3Remark()));
			if (!AppUtils.isEmpty(info.getDay4Temperature()))
				items.add(new ForecastItem(info.getDay4Week(), info.getDay4Weather(), info.getDay4Temperature(), info.getDay4Icon(), info.getDay4Detail(), info.getDay4Remark()));
			if (!AppUtils.isEmpty(info.getDay5Temperature()))
				items.add(new ForecastItem(info.getDay5Week(), info.getDay5Weather(), info.getDay5Temperature(), info.getDay5Icon(), info.getDay5Detail(), info.getDay5Remark()));
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int arg0) {
			return items.get(arg0);
		}

		/**
		 * Positions double as ids because the list never changes after construction.
		 */
		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int pos, View view, ViewGroup parent) {
			// A new row is inflated on every call, and the view passed in is replaced rather than
			// reused.
			view = LayoutInflater.from(activity).inflate(R.layout.rightweather_item_new, null);
			TextView tvWeek = (TextView) view.findViewById(R.id.tvweek);
			TextView tvWeather = (TextView) view.findViewById(R.id.tvweather);
			TextView tvTemp = (TextView) view.findViewById(R.id.tvtemp);
			TextView image = (TextView) view.findViewById(R.id.weather_image);
			ForecastItem forecast = items.get(pos);
			tvWeek.setText(forecast.getWeek());
		
			tvWeather.setText(forecast.getWeather() + "   " + forecast.getDetail());
			tvTemp.setText(forecast.getTemperature());
			ActivityHelper.setWeatherIcon(activity, image, ActivityHelper.getWeatherIconCode(forecast.getIcon()),
					R.color.white);
			return view;
		}

	}

}

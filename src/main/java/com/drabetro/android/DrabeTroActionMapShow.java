/*
 * Shows one location on a map as a marker titled with its address, using the "lat", "lng" and
 * "address" extras. The send button passes the coordinates as a geo URI to whatever app handles
 * it. The map manager follows the activity lifecycle: it is created and initialised in onCreate
 * before initMapActivity, started in onResume, stopped in onPause, and destroyed and cleared in
 * onDestroy.
 */
package com.drabetro.android;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.drabetro.cmsview.ActionItemizedOverlay;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTracker;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import java.util.List;

public class DrabeTroActionMapShow extends MapActivity implements View.OnClickListener {

	private Activity activity;
	private MapView mapView;
	private MapController mapController;
	private BMapManager baiduMapManager;
	private double latitude; // 纬度
	private double longitude; // 经度
	private String address = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this call
		// comes before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.action_map_show);
		ActivityTracker.addActivity(this);
		activity = this;
		ActivityHelper.init(activity);

		Button sendBtn = (Button) findViewById(R.id.send_btn);
		TextView backBtn = (TextView) findViewById(R.id.cancel_btn);
		sendBtn.setBackgroundResource(R.drawable.btn_blue_status);
		sendBtn.setText(getString(R.string.map_daohang));
		sendBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText(getString(R.string.ActionAddressShow));

		// 地图初始化
		Intent intent = this.getIntent();
		// Missing extras leave both coordinates at 0, and an empty or missing address keeps "".
		if (intent.getDoubleExtra("lat", 0) != 0) {
			latitude = intent.getDoubleExtra("lat", 0);
		}
		if (intent.getDoubleExtra("lng", 0) != 0) {
			longitude = intent.getDoubleExtra("lng", 0);
		}
		if (!AppUtils.isEmpty(intent.getStringExtra("address"))) {
			address = intent.getStringExtra("address");
		}

		baiduMapManager = new BMapManager(getApplication());
		baiduMapManager.init("YOUR_BAIDU_MAP_KEY", null);
		// The manager must be initialised before it is handed to the map activity and before the
		// MapView is used.
		super.initMapActivity(baiduMapManager);
		mapView = (MapView) findViewById(R.id.map_show);
		mapView.setTraffic(true);
		// 声明一个缩放的控制器
		mapView.setBuiltInZoomControls(true);
		// 声明一个地图覆盖物
		Drawable drawable = this.getResources().getDrawable(R.drawable.tip);
		// Without bounds the marker drawable would have no size; these bounds give it its
		// intrinsic width and height.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		ActionItemizedOverlay itemizedOverlay = new ActionItemizedOverlay(drawable, this);
		AppUtils.log(latitude + "   " + longitude);
		// GeoPoint takes whole microdegrees, and the cast truncates: a latitude of 39.915 becomes
		// 39915000.
		GeoPoint p = new GeoPoint((int) (latitude * 1000000), (int) (longitude * 1000000));
		OverlayItem overlayItem = new OverlayItem(p, address, address);
		itemizedOverlay.addOverlay(overlayItem);
		// 获得map的覆盖物的List
		List<Overlay> mapOverlays = mapView.getOverlays();
		// 添加覆盖物到map
		mapOverlays.add(itemizedOverlay);
		mapController = mapView.getController();
		mapController.setCenter(p);
		// Centers the map on the marker at zoom level 12.
		mapController.setZoom(12);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onDestroy() {
		if (baiduMapManager != null) {
			baiduMapManager.destroy();
			baiduMapManager = null;
		}
		ActivityTracker.removeActivity(this);
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Uri uri;
		switch (v.getId()) {
		case R.id.send_btn:
			// A latitude of 39.9 and a longitude of 116.4 give "geo:39.9,116.4". If either value
			// is 0, the URI falls back to "geo:0.0,0.0".
			if (latitude != 0 && longitude != 0) {
				uri = Uri.parse("geo:" + latitude + "," + longitude);
			} else {
				uri = Uri.parse("geo:0.0,0.0");
			}
			intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			ActivityTransition.applyTransition(activity, 0);
			break;
		case R.id.cancel_btn:
			activity.finish();
			ActivityTransition.applyTransition(activity, 1);
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stopping here pairs with start in onResume; the null check skips both once onDestroy has
		// cleared the manager.
		if (baiduMapManager != null) {
			baiduMapManager.stop();
		}
	}

	@Override
	protected void onResume() {
		if (baiduMapManager != null) {
			baiduMapManager.start();
		}
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same leaving transition as the cancel button and consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK)// 监听物理键
		{
			DrabeTroActionMapShow.this.finish();
			ActivityTransition.applyTransition(activity, 1);
			return true;
		}
		// Only back is consumed here; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}
}

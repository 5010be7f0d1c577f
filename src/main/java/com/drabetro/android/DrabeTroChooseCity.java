/*
 * Lists city names from a string array. A tap answers the caller with result code 5, carrying the
 * tapped name and the weather id at the same position in a second array, then closes with
 * transition 1. The back button closes without setting a result, and the send button is hidden.
 */
package com.drabetro.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTransition;
import com.himi.kmtv.activity.R;

/**
 * The cities of the weather; a pick answers result code 5 with the city's name (cityName) and its
 * weather id (cityWeatherid).
 */
public class DrabeTroChooseCity extends DrabeTroAbscractActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.choose_city);
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.send_btn).setVisibility(View.GONE);
		ListView cities = findViewById(R.id.city_list);
		// Both arrays are read by position, so city_weather_ids must keep the order of city_names
		// and be at least as long.
		cities.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.city_names)));
		cities.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(5, new Intent()
				.putExtra("cityName", getResources().getStringArray(R.array.city_names)[position])
				.putExtra("cityWeatherid", getResources().getStringArray(R.array.city_weather_ids)[position]));
		finish();
		ActivityTransition.applyTransition(this, 1);
	}

	@Override
	public void onClick(View v) {
		// No result is set on this path, so the caller receives Activity.RESULT_CANCELED.
		finish();
		ActivityTransition.applyTransition(this, 1);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_choose_city;
	}
}

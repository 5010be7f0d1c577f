/*
 * Builds a plain list of the titles in R.array.secondary_menu and handles taps on it itself. A tap
 * starts the screen at the same index of SCREENS, then applies transition 0. The title at index i
 * always opens SCREENS[i]. Adding, removing or reordering a title therefore needs the same change
 * in both the array and SCREENS.
 */
package com.drabetro.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.drabetro.android.DrabeTroFavNews;
import com.drabetro.android.DrabeTroMessage;
import com.drabetro.android.DrabeTroSearchNews;
import com.drabetro.android.DrabeTroSetting;
import com.drabetro.android.DrabeTroUserCenter;
import com.drabetro.android.DrabeTroWeibo;
import com.drabetro.android.newhome.DrabeTroWeatherActivity;
import com.drabetro.util.ActivityTransition;
import com.himi.kmtv.activity.R;

/**
 * The right menu: the user's centre, search, favourites, messages, weather, the official Weibo
 * and the settings, each opened over the main screen.
 */
public class SecondaryMenuFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Must match the order of the menu titles. A title past the end of this array would throw
	 * ArrayIndexOutOfBoundsException when tapped.
	 */
	private static final Class<?>[] SCREENS = { DrabeTroUserCenter.class, DrabeTroSearchNews.class,
			DrabeTroFavNews.class, DrabeTroMessage.class, DrabeTroWeatherActivity.class,
			DrabeTroWeibo.class, DrabeTroSetting.class };

	public static SecondaryMenuFragment getInstance() {
		return new SecondaryMenuFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setId(R.id.secondary_menu_list);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.drabetro_menu_item,
				getResources().getStringArray(R.array.secondary_menu)));
		list.setOnItemClickListener(this);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(getActivity(), SCREENS[position]));
		// Opening calls pass 0 here, while the swipe close in MyRelativeLayout passes 1 after
		// finishing.
		ActivityTransition.applyTransition(getActivity(), 0);
	}
}

/*
 * Builds the tip-offs channel's view as a title bar alone: the left button opens the sliding
 * menu's main side, and the right button, drawn as icon text, opens its secondary side. The
 * sliding menu comes from the app-wide holder, so it must be set there before either button is
 * tapped.
 */
package com.drabetro.android;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.util.ActivityHelper;
import com.himi.kmtv.activity.R;

/**
 * The tip-offs channel (app:baoliao) of the main screen: its title bar, whose buttons open the
 * menus.
 */
public class DrabeTroBaoLiao extends Fragment implements View.OnClickListener {

	public static DrabeTroBaoLiao getInstance() {
		return new DrabeTroBaoLiao();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View titleBar = inflater.inflate(R.layout.drabetro_title_bar, container, false);
		((TextView) titleBar.findViewById(R.id.title_tv)).setText(R.string.baoliao_title);
		TextView menuButton = titleBar.findViewById(R.id.cancel_btn);
		menuButton.setBackgroundResource(R.drawable.top_navi_btn);
		menuButton.setOnClickListener(this);
		TextView rightButton = titleBar.findViewById(R.id.send_btn);
		ActivityHelper.setIconText(getActivity(), rightButton, R.string.txicon_rightmenu_btn);
		rightButton.setOnClickListener(this);
		return titleBar;
	}

	@Override
	public void onClick(View v) {
		// In this fragment only the two title buttons get this listener, so any id other than
		// cancel_btn is the right button.
		if (v.getId() == R.id.cancel_btn) {
			DrabeTro.getSlidingMenu().showMenu();
		} else {
			DrabeTro.getSlidingMenu().showSecondaryMenu();
		}
	}
}

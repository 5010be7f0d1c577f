/*
 * Hosts a two-sided sliding menu. onCreate applies the theme on newer platforms and sets the left
 * menu frame behind the content, filled with the MenuFragment instance. It then configures the
 * SlidingMenu and puts the SecondaryMenuFragment instance into the right-hand frame; subclasses
 * reach the left menu fragment through mContent.
 */
package com.drabetro.android;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.drabetro.view.MenuFragment;
import com.drabetro.view.SecondaryMenuFragment;
import com.himi.kmtv.activity.R;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class BaseActivity extends SlidingFragmentActivity{
	private int titleRes;
	protected Fragment mContent;
	public BaseActivity() {

	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Build.VERSION.SDK is a string, so it is parsed, and the theme is applied only above API
		// level 14.
		if (Integer.parseInt(Build.VERSION.SDK) > 14) {
			setTheme(R.style.Apptheme);
		}
		Display display = ((WindowManager) getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width=display.getWidth();
		if (titleRes != 0) {
			setTitle(titleRes);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setBehindContentView(R.layout.menu_frame);
		// On first creation the menu fragment is added. After a restore the framework has already
		// recreated it, so it is only looked up, which avoids stacking a second copy in the frame.
		if (savedInstanceState == null) {
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			mContent=MenuFragment.getInstance();
			t.replace(R.id.menu_frame,mContent);
			t.commit();
		} else {
			mContent =getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		}

		SlidingMenu sm = getSlidingMenu();
		sm.setMode(SlidingMenu.LEFT_RIGHT);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		
		sm.setBehindOffset(120);
		sm.setFadeDegree(0.35f);  
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        sm.setSecondaryMenu(R.layout.new_menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.new_menu_frame, SecondaryMenuFragment.getInstance())
				.commit();
	}
}

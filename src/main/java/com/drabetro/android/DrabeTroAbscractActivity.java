package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.drabetro.util.ViewHelper;
import com.himi.kmtv.activity.R;

/**
 * Base of the screens: the app's theme, no title, the app-wide holder set up (context, screen
 * size), and the layout that getLayoutId names.
 */
public abstract class DrabeTroAbscractActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Apptheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		DrabeTro.setContext(this);
		ViewHelper.init(this);
		setContentView(getLayoutId());
	}

	protected abstract int getLayoutId();
}

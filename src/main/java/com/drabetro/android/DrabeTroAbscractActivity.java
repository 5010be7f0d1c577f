package com.drabetro.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.himi.kmtv.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Base of the screens: the app's theme, no title, and the layout that getLayoutId names.
 */
public abstract class DrabeTroAbscractActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Apptheme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		DrabeTro.setContext(this);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		setContentView(getLayoutId());
	}

	protected abstract int getLayoutId();
}

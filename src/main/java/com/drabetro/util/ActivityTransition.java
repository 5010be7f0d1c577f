package com.drabetro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drabetro.android.DrabeTroArticaleDetail;
import com.drabetro.android.DrabeTroLinktoDetail;

import com.himi.kmtv.activity.R;

public class ActivityTransition {

	// 0: a screen opens, sliding in from the right; 1: it closes, sliding out to the right.
	public static void applyTransition(Activity activity, int type) {
		if (type == 0) {
			activity.overridePendingTransition(R.anim.base_slide_right_in,
					R.anim.base_slide_left_out);
		} else {
			activity.overridePendingTransition(R.anim.base_slide_left_in,
					R.anim.base_slide_right_out);
		}
	}

	// Opens the screen of a content's model with the intent's extras (contentid): 1 an article,
	// 3 a link. A model with no screen opens nothing.
	public static void startContentActivity(Context context, Intent intent, int modelId) {
		switch (modelId) {
		case 1:
			intent.setClass(context, DrabeTroArticaleDetail.class);
			break;
		case 3:
			intent.setClass(context, DrabeTroLinktoDetail.class);
			break;
		default:
			return;
		}
		context.startActivity(intent);
	}
}

package com.drabetro.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroActionDetail;
import com.drabetro.android.DrabeTroArticaleDetail;
import com.drabetro.android.DrabeTroGroupPicsDetail;
import com.drabetro.android.DrabeTroLinktoDetail;
import com.drabetro.android.DrabeTroSpTopicDetail;
import com.drabetro.android.DrabeTroSurveyDetail;
import com.drabetro.android.DrabeTroVoteDetail;
import com.drabetro.exception.DataException;
import com.drabetro.model.ChannelInfo;

import com.himi.kmtv.activity.R;

import org.json.JSONArray;

import java.util.ArrayList;

public class ActivityTransition {
	// The channels the app comes with: news, topics, votes, tip-offs and lives.
	private static final String[][] DEFAULT_CHANNELS = { { "News", "app:news" },
			{ "Topics", "app:special" }, { "Votes", "app:vote" }, { "Tip-offs", "app:baoliao" },
			{ "Live", "app:live" } };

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
	// 2 a picture group, 3 a link, 10 a special topic, 11 a vote, 12 a survey, 13 an action. A
	// model with no screen opens nothing.
	public static void startContentActivity(Context context, Intent intent, int modelId) {
		switch (modelId) {
		case 1:
			intent.setClass(context, DrabeTroArticaleDetail.class);
			break;
		case 3:
			intent.setClass(context, DrabeTroLinktoDetail.class);
			break;
		case 2:
			intent.setClass(context, DrabeTroGroupPicsDetail.class);
			break;
		case 10:
			intent.setClass(context, DrabeTroSpTopicDetail.class);
			break;
		case 11:
			intent.setClass(context, DrabeTroVoteDetail.class);
			break;
		case 12:
			intent.setClass(context, DrabeTroSurveyDetail.class);
			break;
		case 13:
			intent.setClass(context, DrabeTroActionDetail.class);
			break;
		default:
			return;
		}
		context.startActivity(intent);
	}

	// Puts the channels the app comes with in the list, in place of what it held.
	public static ArrayList<ChannelInfo> loadDefaultChannels(ArrayList<ChannelInfo> channels) {
		channels.clear();
		for (String[] channel : DEFAULT_CHANNELS) {
			channels.add(new ChannelInfo(channel[0], channel[1]));
		}
		return channels;
	}

	// Run once the main screen is up: the server's channels are kept for the next start.
	public static void preloadData(Activity activity) throws DataException {
		DrabeTro.setContext(activity);
		JSONArray channels = DrabeTro.getApi().getChannels();
		if (channels.length() > 0) {
			AppUtils.saveChannelData(activity, channels.toString());
		}
	}
}

/*
 * Shows one media item as the server describes it. onCreate reads the content id from the intent
 * and fetches the media JSON on a background thread. It then passes the JSON to show on the UI
 * thread, which fills in the title and description and starts the video from its url. Subclasses
 * change the requested kind and the title through getKind and getTitleId.
 */
package com.drabetro.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.drabetro.exception.DataException;
import com.drabetro.util.ActivityHelper;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import org.json.JSONObject;

/**
 * A video's page (extra contentid): its title and summary as the server has them, and the video
 * playing.
 */
public class DrabeTroVideosDetail extends DrabeTroAbscractActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.init(this);
		((TextView) findViewById(R.id.title_tv)).setText(getTitleId());
		findViewById(R.id.cancel_btn).setOnClickListener(this);
		findViewById(R.id.send_btn).setVisibility(View.GONE);
		// When the extra is missing the id is 0, and that id is still sent to the server.
		final int contentId = getIntent().getIntExtra("contentid", 0);
		// The request runs off the main thread because Android refuses network calls there; views
		// are touched only back on the UI thread.
		new Thread() {
			@Override
			public void run() {
				// On a DataException media stays null, and show turns that into a toast instead of
				// a half-filled page.
				JSONObject media = null;
				try {
					media = DrabeTro.getApi().getMedia(getKind(), contentId);
				} catch (DataException e) {
					AppUtils.log("media " + e);
				}
				// It is held in a final local so the anonymous Runnable can capture it.
				final JSONObject shown = media;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						show(shown);
					}
				});
			}
		}.start();
	}

	// The kind of content the server is asked for.
	protected String getKind() {
		return "video";
	}

	protected int getTitleId() {
		return R.string.newsVideos;
	}

	private void show(JSONObject media) {
		if (media == null) {
			AppUtils.showToast(this, getString(R.string.wrong_data_null));
			return;
		}
		((TextView) findViewById(R.id.media_title)).setText(media.optString("title"));
		((TextView) findViewById(R.id.media_description)).setText(media.optString("description"));
		VideoView video = findViewById(R.id.media_video);
		video.setVideoPath(media.optString("url"));
		video.start();
	}

	@Override
	public void onClick(View v) {
		finish();
		ActivityTransition.applyTransition(this, 1);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_media_detail;
	}
}

package com.drabetro.android;

import com.himi.kmtv.activity.R;

/**
 * A live's page (extra contentid): its title and summary as the server has them, and its stream
 * playing.
 */
public class DrabeTroLivesDetail extends DrabeTroVideosDetail {

	@Override
	protected String getKind() {
		return "live";
	}

	@Override
	protected int getTitleId() {
		return R.string.newsLives;
	}
}

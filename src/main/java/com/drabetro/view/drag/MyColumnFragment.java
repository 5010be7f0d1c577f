/*
 * Reuses ColumnFragment's list, paging and refresh, but fills it with lives. Each JSON object of a
 * page becomes a LiveNews, given the current time formatted by DateFormatter. Page info is read
 * under -7. A tap starts the live detail screen with the item's content id, instead of going
 * through the content screen transition.
 */
package com.drabetro.view.drag;

import android.content.Context;
import android.content.Intent;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroLivesDetail;
import com.drabetro.exception.DataException;
import com.drabetro.model.LiveNews;
import com.drabetro.model.NewsItem;
import com.drabetro.model.NewsItem2;
import com.drabetro.util.DateFormatter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The live column of the home (id -1): the lives by pages; a live opens its detail.
 */
public class MyColumnFragment extends ColumnFragment {

	@Override
	protected List<NewsItem2> loadPage(Context context, int page) throws DataException {
		JSONArray list = DrabeTro.getApi().getLives(context, page);
		List<NewsItem2> lives = new ArrayList<NewsItem2>();
		for (int i = 0; i < list.length(); i++) {
			lives.add(new LiveNews(list.optJSONObject(i), DateFormatter.format(System.currentTimeMillis())));
		}
		return lives;
	}

	@Override
	protected int pageInfoId() {
		return -7;
	}

	@Override
	protected void open(NewsItem item) {
		startActivity(new Intent(getActivity(), DrabeTroLivesDetail.class).putExtra("contentid",
				item.getContentId()));
	}
}

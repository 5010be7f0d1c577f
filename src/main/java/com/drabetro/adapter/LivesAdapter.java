package com.drabetro.adapter;

import android.app.Activity;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.model.LiveNews;
import com.drabetro.model.NewsItem2;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the lives list; it loads the list's pages, and keeps the first as the cache that
 * the list shows at its next start.
 */
public class LivesAdapter extends NewsRowsAdapter {
	private int page = 1;

	public LivesAdapter(Activity activity, List<NewsItem2> items) {
		super(activity, items);
	}

	// The first page from the server.
	public List<NewsItem2> refresh(Object unused) throws DataException {
		JSONArray list = DrabeTro.getApi().getLives(context, 1);
		String time = DateFormatter.format(System.currentTimeMillis());
		if (list.length() > 0) {
			AppUtils.saveCache(context, "first_page_live_info", list);
		}
		return lives(list, time);
	}

	// The page after the last one loaded.
	public List<NewsItem2> loadMore(Object unused) throws DataException {
		JSONArray list = DrabeTro.getApi().getLives(context, page + 1);
		if (list.length() > 0) {
			page++;
		}
		return lives(list, DateFormatter.format(System.currentTimeMillis()));
	}

	// 2: a refresh put the server's first page in the list, so its paging starts again.
	public void setRefreshType(int type) {
		if (type == 2) {
			page = 1;
		}
	}

	private static List<NewsItem2> lives(JSONArray list, String time) {
		List<NewsItem2> lives = new ArrayList<NewsItem2>();
		for (int i = 0; i < list.length(); i++) {
			lives.add(new LiveNews(list.optJSONObject(i), time));
		}
		return lives;
	}
}

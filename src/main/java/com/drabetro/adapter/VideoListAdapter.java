package com.drabetro.adapter;

import android.app.Activity;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsItem2;
import com.drabetro.model.VideoItem;
import com.drabetro.util.AppUtils;
import com.drabetro.util.DateFormatter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the videos list; it loads the list's pages, and keeps the first as the cache that
 * the list shows at its next start.
 */
public class VideoListAdapter extends NewsRowsAdapter {
	// The page the next load asks for.
	private int page = 2;

	public VideoListAdapter(Activity activity, List<NewsItem2> items) {
		super(activity, items);
	}

	// The first page from the server.
	public List<NewsItem2> refresh(Object unused) throws DataException {
		JSONArray list = DrabeTro.getApi().getVideos(context, 1);
		String time = DateFormatter.format(System.currentTimeMillis());
		if (list.length() > 0) {
			AppUtils.saveCache(context, "first_page_video_info", list);
		}
		return videos(list, time);
	}

	public List<NewsItem2> loadMore(Object unused) throws DataException {
		JSONArray list = DrabeTro.getApi().getVideos(context, page);
		if (list.length() > 0) {
			page++;
		}
		return videos(list, DateFormatter.format(System.currentTimeMillis()));
	}

	public void setPage(int page) {
		this.page = page;
	}

	private static List<NewsItem2> videos(JSONArray list, String time) {
		List<NewsItem2> videos = new ArrayList<NewsItem2>();
		for (int i = 0; i < list.length(); i++) {
			videos.add(new VideoItem(list.optJSONObject(i), time));
		}
		return videos;
	}
}

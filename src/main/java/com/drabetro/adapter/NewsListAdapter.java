package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroFavNews;
import com.drabetro.db.ColumnDao;
import com.drabetro.exception.DataException;
import com.drabetro.model.FavNewsItem;
import com.drabetro.model.NewsItem;
import com.drabetro.model.NewsItem2;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import java.util.List;

/**
 * The rows of a news list (title, summary, time, picture); for the favourites it also reads their
 * pages from the store, for the actions from the server.
 */
public class NewsListAdapter extends NewsRowsAdapter {
	// The page of the actions that loadMoreData asks for.
	private int page = 2;

	public NewsListAdapter(Context context, Activity activity, List<NewsItem> items) {
		super(context, items);
	}

	public NewsListAdapter(Context context, List<NewsItem2> items) {
		super(context, items);
	}

	// The actions' first page.
	public List<NewsItem2> refreshData(String catId) throws DataException {
		return DrabeTro.getApi().getActionList(context, 1, catId);
	}

	// The actions' next page.
	public List<NewsItem2> loadMoreData(String catId) throws DataException {
		List<NewsItem2> more = DrabeTro.getApi().getActionList(context, page, catId);
		page += more.isEmpty() ? 0 : 1;
		return more;
	}

	// The page that loadMoreData asks for next.
	public void setRefreshType(int page) {
		this.page = page;
	}

	// The favourites kept after the one of the row id.
	public List<FavNewsItem> getNextPage(int lastId) {
		return ColumnDao.queryAfter(context, lastId, DrabeTroFavNews.pageSize);
	}

	// The first page of the favourites.
	public List<FavNewsItem> getFavorites() {
		return ColumnDao.query(context, 1, DrabeTroFavNews.pageSize, "id asc");
	}

	// A news row for the item, made or reused.
	static View bindRow(Context context, View row, ViewGroup parent, NewsItem item) {
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.drabetro_news_item, parent, false);
		}
		((TextView) row.findViewById(R.id.news_list_item_title)).setText(item.getTitle());
		((TextView) row.findViewById(R.id.news_list_item_summary)).setText(item.getDescription());
		((TextView) row.findViewById(R.id.news_list_item_time)).setText(item.getTime());
		ImageView image = row.findViewById(R.id.news_list_item_image);
		image.setVisibility(AppUtils.isEmpty(item.getThumb()) ? View.GONE : View.VISIBLE);
		if (!AppUtils.isEmpty(item.getThumb())) {
			AppUtils.displayImage(AppUtils.getImageLoader(), item.getThumb(), image,
					AppUtils.getImageOptions(R.drawable.weibo_default_pic));
		}
		return row;
	}
}

/*
 * Shows one home column's news in a pull-to-refresh list and fills it page by page on a background
 * task. onCreateView finds the column, wires the list, and starts a first load after 500 ms. A
 * pull down loads page 1 again, and scrolling to rest at the end loads page + 1. Subclasses change
 * where pages come from, the id the page info is read under, and what a tap opens, by overriding
 * loadPage, pageInfoId and open.
 */
package com.drabetro.view.drag;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.adapter.NewsListAdapter;
import com.drabetro.android.DrabeTro;
import com.drabetro.android.newhome.DrabeTroHome;
import com.drabetro.db.ColumnDao;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsItem;
import com.drabetro.model.NewsItem2;
import com.drabetro.util.ActivityTransition;
import com.drabetro.util.AppUtils;
import com.drabetro.view.refresh.PullToRefreshBase;
import com.drabetro.view.refresh.PullToRefreshListView;
import com.himi.kmtv.activity.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A column's page of the home (the column at its "resId" among the home's columns): the column's
 * news by pages, a pull down loading the first again; an item opens its content.
 */
public class ColumnFragment extends Fragment {
	/**
	 * The adapter shows this list directly. It is only changed in onPostExecute, on the main
	 * thread, followed by notifyDataSetChanged.
	 */
	private final List<NewsItem> news = new ArrayList<NewsItem>();
	private PullToRefreshListView refreshListView;
	private NewsListAdapter adapter;
	private int columnId;
	/**
	 * The last page that loaded well. It stays unchanged when a load fails, so the next scroll to
	 * the end asks for the same page again.
	 */
	private int page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The argument is a position in the home's shared columns. The id read from that column is
		// what loadPage asks the API for.
		columnId = DrabeTroHome.getSharedColumns().get(getArguments().getInt("resId")).getId();
		// The image loader is set up with default settings only if nothing has set it up yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
		}
		refreshListView = (PullToRefreshListView) inflater.inflate(R.layout.column_news_list,
				container, false);
		// Only scroll loading is on, so further pages come when the list comes to rest at its end,
		// not from dragging the footer in.
		refreshListView.setPullLoadEnabled(false);
		refreshListView.setScrollLoadEnabled(true);
		ListView listView = refreshListView.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.news_list_line));
		adapter = new NewsListAdapter(getActivity(), getActivity(), news);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(news.get(position));
			}
		});
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				load(page + 1);
			}
		});
		// After 500 ms the header shows refreshing, and onPullDownToRefresh asks for page 1.
		refreshListView.doPullRefreshing(true, 500);
		return refreshListView;
	}

	// A page (the first is 1) of the column's news.
	protected List<NewsItem2> loadPage(Context context, int page) throws DataException {
		return DrabeTro.getApi().getColumnNews(context, columnId, page);
	}

	// The id the list's page info is kept under.
	protected int pageInfoId() {
		return columnId;
	}

	protected void open(NewsItem item) {
		Intent intent = new Intent().putExtra("contentid", item.getContentId());
		ActivityTransition.startContentActivity(getActivity(), intent, item.getModelId());
	}

	private void load(final int wanted) {
		// The application context does not depend on this fragment, so the task can still show its
		// toast after the fragment's view is gone.
		final Context context = refreshListView.getContext().getApplicationContext();
		new AsyncTask<Void, Void, List<NewsItem2>>() {
			@Override
			protected List<NewsItem2> doInBackground(Void... params) {
				try {
					return loadPage(context, wanted);
				} catch (DataException e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<NewsItem2> result) {
				// A null result means loadPage threw DataException. The list keeps what it had,
				// and the net_isnot_response toast is shown.
				if (result == null) {
					AppUtils.showToast(context, context.getString(R.string.net_isnot_response));
				} else {
					// Page 1 replaces the list; any other page is appended. Example: with 20 rows
					// shown, a page 3 of 10 items grows the list to 30.
					if (wanted == 1) {
						news.clear();
					}
					for (NewsItem2 item : result) {
						news.add((NewsItem) item);
					}
					page = wanted;
					adapter.notifyDataSetChanged();
				}
				// Both completions run whatever the result, so neither side stays REFRESHING and
				// blocks the next pull or scroll load.
				refreshListView.onPullDownRefreshComplete();
				refreshListView.onPullUpRefreshComplete();
				// Whether more pages exist is read back from the stored page info under
				// pageInfoId, not judged from the size of the result.
				refreshListView.setHasMoreData(ColumnDao.getPageInfo(context, pageInfoId()).hasNextPage());
			}
		}.execute();
	}
}

package com.drabetro.adapter;

import android.content.Context;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsItem2;

import java.util.List;

/**
 * The rows of the votes' (type 1) or surveys' (type 0) list, and its pages from the server.
 */
public class VoteListAdapter extends NewsRowsAdapter {
	private final int voteType;
	// The page that loadMore asks for.
	private int page = 2;

	public VoteListAdapter(Context context, List<NewsItem2> items, int voteType) {
		super(context, items);
		this.voteType = voteType;
	}

	public List<NewsItem2> refresh(String catId) throws DataException {
		return DrabeTro.getApi().getVoteList(context, 1, voteType, catId);
	}

	public List<NewsItem2> loadMore(String catId) throws DataException {
		List<NewsItem2> more = DrabeTro.getApi().getVoteList(context, page, voteType, catId);
		page += more.isEmpty() ? 0 : 1;
		return more;
	}

	// The page that loadMore asks for next.
	public void setPage(int page) {
		this.page = page;
	}
}

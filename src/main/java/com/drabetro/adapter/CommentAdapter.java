/*
 * Shows a topic's comment rows from a list the screen owns, and fetches comment pages for the
 * screen to add to it. fetchFirstPage always asks for page 1, while fetchNextPage uses and
 * advances a page counter that the screen can set with setPage. The picked comment id is one
 * static value shared by every instance.
 */
package com.drabetro.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.exception.DataException;
import com.drabetro.model.CommentItem;
import com.drabetro.model.NewsItem2;
import com.himi.kmtv.activity.R;

import java.util.List;

/**
 * The rows of a topic's comments; it loads their pages, and keeps the comment picked in the
 * comment popup for the support and report calls.
 */
public class CommentAdapter extends BaseAdapter {
	/**
	 * Static, so the id read is the last one set through any instance; it is 0 until set.
	 */
	private static int selectedCommentId;
	private final Context context;
	private final List<NewsItem2> comments;
	private final int topicId;
	private int page = 1;

	public CommentAdapter(Context context, Activity activity, List<NewsItem2> comments, int topicId) {
		this.context = context;
		this.comments = comments;
		this.topicId = topicId;
	}

	public static int getSelectedCommentId() {
		return selectedCommentId;
	}

	public static void setSelectedCommentId(int commentId) {
		selectedCommentId = commentId;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public List<NewsItem2> fetchFirstPage(Object unused) throws DataException {
		return DrabeTro.getApi().getComments(context, topicId, 1);
	}

	// The page that follows the last one loaded.
	public List<NewsItem2> fetchNextPage(Object unused) throws DataException {
		// Post-increment: it asks for the current page and then advances, so after setPage(2) it
		// fetches page 2 and page becomes 3. The counter moves before the call runs, even if that
		// call throws.
		return DrabeTro.getApi().getComments(context, topicId, page++);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			// A row is inflated only when there is none to reuse; it is not attached here because
			// the list adds it itself.
			row = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
		}
		// Every item must be a CommentItem, or this cast throws.
		CommentItem comment = (CommentItem) comments.get(position);
		((TextView) row.findViewById(R.id.comment_username)).setText(comment.getUserName());
		((TextView) row.findViewById(R.id.comment_time)).setText(comment.getTime());
		((TextView) row.findViewById(R.id.comment_content)).setText(comment.getContent());
		((TextView) row.findViewById(R.id.comment_supports)).setText(context.getString(
				R.string.comment_supports, comment.getSupports()));
		return row;
	}
}

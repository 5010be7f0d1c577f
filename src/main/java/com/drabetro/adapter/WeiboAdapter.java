/*
 * Shows the official Weibo posts as rows with avatar, name, content and time, and opens a post's
 * detail screen on tap, passing the follower and following counts given at construction. The two
 * loaders fetch a WeiboPage from the API and wrap it in a list of at most one item: loadRefresh
 * asks with empty keys, loadMore with the time and id of the last post held.
 */
package com.drabetro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.android.DrabeTro;
import com.drabetro.android.DrabeTroWeiboDetail;
import com.drabetro.exception.DataException;
import com.drabetro.model.NewsItem2;
import com.drabetro.model.WeiboDetail;
import com.drabetro.model.WeiboPage;
import com.drabetro.util.AppUtils;
import com.himi.kmtv.activity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the official Weibo's posts; a tap opens the post with the account's listeners and
 * listened counts. It loads the pages, each handed back as one WeiboPage.
 */
public class WeiboAdapter extends BaseAdapter {
	private final Context context;
	private final List<WeiboDetail> posts;
	private final int followers;
	private final int following;

	public WeiboAdapter(Context context, List<WeiboDetail> posts, int followers, int following) {
		this.context = context;
		this.posts = posts;
		this.followers = followers;
		this.following = following;
	}

	// The posts older than the last one shown.
	public List<NewsItem2> loadMore(WeiboPage page) throws DataException {
		// With no posts yet both keys are empty, the same request loadRefresh makes.
		WeiboDetail last = posts.isEmpty() ? null : posts.get(posts.size() - 1);
		return onePage(DrabeTro.getApi().getWeiboPage(last == null ? "" : last.getTime(),
				last == null ? "" : last.getId()));
	}

	// The newest posts; they need no adapter, as none is made before a first page arrives.
	public static List<NewsItem2> loadRefresh(WeiboPage page) throws DataException {
		return onePage(DrabeTro.getApi().getWeiboPage("", ""));
	}

	private static List<NewsItem2> onePage(WeiboPage page) {
		List<NewsItem2> pages = new ArrayList<NewsItem2>();
		// A null page, returned when the reply has no data, yields an empty list instead of a null
		// entry.
		if (page != null) {
			pages.add(page);
		}
		return pages;
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// Inflates only when no recycled row is given; every field and the listener are set anew
		// so a reused row shows this post.
		if (row == null) {
			row = LayoutInflater.from(context).inflate(R.layout.weibo_list_item, parent, false);
		}
		final WeiboDetail post = posts.get(position);
		AppUtils.displayImage(AppUtils.getImageLoader(), post.getUser().getAvatarUrl(),
				(ImageView) row.findViewById(R.id.weibo_item_head),
				AppUtils.getImageOptions(R.drawable.tx));
		((TextView) row.findViewById(R.id.weibo_item_name)).setText(post.getUser().getName());
		((TextView) row.findViewById(R.id.weibo_item_content)).setText(post.getContent());
		((TextView) row.findViewById(R.id.weibo_item_time)).setText(post.getTime());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The detail screen gets the post's id rather than the post itself, with the
				// counts under the keys Followers and Following.
				context.startActivity(new Intent(context, DrabeTroWeiboDetail.class)
						.putExtra("id", post.getId()).putExtra("Followers", followers)
						.putExtra("Following", following));
			}
		});
		return row;
	}
}

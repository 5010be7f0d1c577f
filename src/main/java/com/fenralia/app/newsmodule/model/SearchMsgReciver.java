/*
 * Turns a search response into a list of SearchNewsItem wrappers and a flag saying whether another
 * page follows. readFromJson lets the base class read the status first, then clears the list. Only
 * when state is true does it build one item per element of "data" and compare the two "paging"
 * fields.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.BaseMessageReciver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMsgReciver extends BaseMessageReciver {
	public List<SearchNewsItem> searchNewsItems;
	/** Whether a next page follows. */
	public boolean more;

	{
		searchNewsItems = new ArrayList<SearchNewsItem>();
	}

	@Override
	public void readFromJson(JSONObject jo) throws JSONException {
		super.readFromJson(jo);
		searchNewsItems.clear();
		if (state) {
			JSONArray data = jo.optJSONArray("data");
			if (data != null) {
				for (int i = 0; i < data.length(); i++) {
					JSONObject news = data.optJSONObject(i);
					SearchNewsItem searchNewsItem = new SearchNewsItem();
					searchNewsItems.add(searchNewsItem);
					searchNewsItem.articleItem = ArticleItem.parse(news + "");
					searchNewsItem.articleItem.orginData = news + "";
					searchNewsItem.articleItem.orginDataObject = news;

					searchNewsItem.catalogItem.setCatid("");
				}
			}
			if (null != jo.optJSONObject("paging")) {
				int lastPage = jo.optJSONObject("paging").optInt("lastPage", 1);
				int currentPage = jo.optJSONObject("paging").optInt(
						"currentPage", 1);
				// Missing paging keys default to 1, so a paging object with neither key gives 1 ==
				// 1 and more false. When paging is absent or state is false, more keeps its
				// previous value.
				if (lastPage == currentPage) {
					more = false;
				} else {
					more = true;
				}
			}
		}
	}
}

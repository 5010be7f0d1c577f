/*
 * Reads the search screen's hot list. readFromJson first lets SearchMsgReciver read the common
 * fields, including state, then empties both lists and refills them from the answer's data.
 */
package com.fenralia.app.newsmodule.model;

import com.fenralia.app.model.news.ArticleItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's hot list: data.hotWord (hot words) and data.hotArticle (hot articles).
 */
public class HotSearchMsgReciver extends SearchMsgReciver {
    public List<SearchHotWordItem> hotwordes = new ArrayList<>();
    public List<SearchHotArticleItem> hotArticles = new ArrayList<>();

    @Override
    public void readFromJson(JSONObject jo) throws JSONException {
        super.readFromJson(jo);
        // The lists are cleared before the state check, so a failed reply leaves them empty
        // instead of keeping the previous words and articles.
        hotwordes.clear();
        hotArticles.clear();
        JSONObject data = jo.optJSONObject("data");
        if (!state || data == null) return;
        JSONArray words = data.optJSONArray("hotWord");
        // A missing hotWord array gives no words; each word keeps only its hotName.
        for (int i = 0; words != null && i < words.length(); i++) {
            SearchHotWordItem word = new SearchHotWordItem();
            word.hotName = words.optJSONObject(i).optString("hotName");
            hotwordes.add(word);
        }
        JSONArray articles = data.optJSONArray("hotArticle");
        for (int i = 0; articles != null && i < articles.length(); i++) {
            SearchHotArticleItem article = new SearchHotArticleItem();
            // Only the article is parsed; catalogItem stays the default new CatalogItem.
            article.articleItem = ArticleItem.parse(articles.optJSONObject(i));
            hotArticles.add(article);
        }
    }
}

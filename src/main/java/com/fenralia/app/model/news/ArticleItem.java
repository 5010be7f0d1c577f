package com.fenralia.app.model.news;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One item of a news list (an article, a video, a link, an ad ...) as the server describes it.
 */
public class ArticleItem implements Serializable {

    private String id = "";
    private String title = "";
    private int type;
    private String content = "";
    private String url = "";
    private boolean linkNews;

    public static ArticleItem parse(JSONObject json) {
        ArticleItem item = new ArticleItem();
        item.id = json.optString("id");
        item.title = json.optString("title");
        item.type = json.optInt("type");
        item.content = json.optString("content");
        item.url = json.optString("url");
        item.linkNews = json.optBoolean("linkNews");
        return item;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLinkNews() {
        return linkNews;
    }

    public void setLinkNews(boolean linkNews) {
        this.linkNews = linkNews;
    }
}

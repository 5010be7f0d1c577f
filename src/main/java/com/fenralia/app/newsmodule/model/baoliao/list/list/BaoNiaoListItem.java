package com.fenralia.app.newsmodule.model.baoliao.list.list;

/**
 * One reader's tip of a list: who sent it and when, its topic, text and catalog, its numbers,
 * whether it passed review (is_display), its state and page; showAll keeps its text opened.
 */
public class BaoNiaoListItem {
    private String id;
    private String avatar;
    private String nickName;
    private String addTime_format;
    private String title;
    private String content;
    private String catalogName;
    private int favorCount;
    private int hitCount;
    private int commentCount;
    private int is_display;
    private int status;
    private String shareHtml;
    public boolean showAll;

    public String getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAddTime_format() {
        return addTime_format;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public int getFavorCount() {
        return favorCount;
    }

    public int getHitCount() {
        return hitCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getIs_display() {
        return is_display;
    }

    public int getStatus() {
        return status;
    }

    public String getShareHtml() {
        return shareHtml;
    }
}

package com.fenralia.app.share;

/**
 * What is shared: a page's url, title, brief and image.
 */
public class SocialShareInfo {

    public final String url;
    public final String title;
    public final String brief;
    public final String image;

    public SocialShareInfo(String url, String title, String brief, String image) {
        this.url = url;
        this.title = title;
        this.brief = brief;
        this.image = image;
    }
}

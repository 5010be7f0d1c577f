package com.torvarex.project.qinghai.data;

/**
 * A live strip's channel switch, sent to the list of the same navigate: the channel's id, whether
 * the default news show, and the catalog whose list goes with the channel.
 */
public class Cpt23SwitchData {
    public String id;
    public String show_default_news;
    public String get_list_catalog_id;

    public Cpt23SwitchData(String id, String show_default_news, String get_list_catalog_id) {
        this.id = id;
        this.show_default_news = show_default_news;
        this.get_list_catalog_id = get_list_catalog_id;
    }
}

package com.fenralia.app.newsmodule.fragment.cebian;

import java.util.List;

/**
 * The server's answer listing the navigate tags (the channels of the side menu).
 */
public class NavigateTagBean {
    public boolean state;
    public Data data;

    public static class Data {
        public List<Meta> meta;
    }

    public static class Meta {
        public String id;
        public String name;
    }
}

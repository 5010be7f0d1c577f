package com.fenralia.app.newsmodule.model;

import java.util.ArrayList;

/**
 * One video of a small-video strip: its row style (type), title, numbers, names, poster and
 * addresses.
 */
public class SmallVideoMod {
    public int type;
    public String title;
    public String hitCount;
    public String author;
    public String source;
    public String poster;
    public ArrayList<Address> videoAddress;
}

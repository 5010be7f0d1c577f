package com.ixnevex.interactsdk.model;

import java.io.Serializable;

/**
 * A surprise task's card: its title and what it gives, read with Gson.
 */
public class AmbushDetail implements Serializable {
    public String id;
    public String title;
    public String content;
}

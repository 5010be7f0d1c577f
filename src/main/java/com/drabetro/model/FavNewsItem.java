package com.drabetro.model;

/**
 * A favourite as the favourites list shows it; its id is the row's, by which the list pages.
 */
public class FavNewsItem extends NewsItem {
}

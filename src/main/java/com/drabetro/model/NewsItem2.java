package com.drabetro.model;

/**
 * Base of the entries that the lists and the API client hand around: articles, comments and the
 * pages of posts and comments.
 */
public class NewsItem2 {
}

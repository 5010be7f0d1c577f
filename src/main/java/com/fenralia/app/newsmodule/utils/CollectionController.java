package com.fenralia.app.newsmodule.utils;

/**
 * The collecting (favourite) of the item a screen shows; the short-video tab keeps none yet.
 */
public class CollectionController {
}

/*
 * Holds a mutable catalog id and catalog item, defaulting to empty text and a fresh CatalogItem.
 */
package com.fenralia.app

import com.fenralia.app.model.news.CatalogItem

data class UpdateDrawerEvent(
        var catalogId: String?="",
        var catalogItem: CatalogItem?=CatalogItem() )

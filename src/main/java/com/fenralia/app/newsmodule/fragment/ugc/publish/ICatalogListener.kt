package com.fenralia.app.newsmodule.fragment.ugc.publish

import com.fenralia.app.newsmodule.fragment.ugc.mod.CmsCatalog

/** Told which catalog (topic) of a list was picked, and its place there. */
interface ICatalogListener {
    fun onCatalog(position: Int, catalog: CmsCatalog)
}

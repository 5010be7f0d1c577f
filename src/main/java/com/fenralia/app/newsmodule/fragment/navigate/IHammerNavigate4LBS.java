package com.fenralia.app.newsmodule.fragment.navigate;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;

/**
 * A page holding location pages that replaces one of them when its place is changed.
 */
public interface IHammerNavigate4LBS {

    void replaceLBSFragment(CatalogItem catalogItem, Fragment oldFragment, Fragment newFragment);
}

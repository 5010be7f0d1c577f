package com.fenralia.app.nav2.interfaces;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;

/**
 * A page of pages whose child page can be replaced when its catalog changes (a location choice).
 */
public interface ISecondFragment {

    void updateChildItemFragment(CatalogItem catalogItem, Fragment oldFragment, boolean sameId);
}

package com.fenralia.app.fbnavsk;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.assembly.adapter.CatalogContentFragmentAdapter;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.fragment.HqyNavFragment;

import java.util.List;

/**
 * SecondNav's pages: a page is made when the pager first asks for it, from its catalog's type. A
 * catalog whose page is not in the app yet gets an empty page, so its tab stays reachable.
 */
public class CatalogPagerAdapter extends CatalogContentFragmentAdapter {

    private final SecondNav secondNav;

    public CatalogPagerAdapter(List<Fragment> list, SecondNav secondNav, FragmentManager manager) {
        super(manager, list);
        this.secondNav = secondNav;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = list.get(position);
        if (fragment == null) {
            fragment = secondNav.getViewContentFragment((CatalogItem) secondNav.getMDataList().get(position));
            if (fragment == null) {
                fragment = new Fragment();
            } else if (fragment instanceof HqyNavFragment) {
                ((HqyNavFragment) fragment).navigateIndex = position;
            }
            list.set(position, fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return secondNav.getMDataList().get(position).getTitle();
    }
}

/*
 * Pages over a caller-owned fragment list, with titles taken from titleList. getItemId and
 * getItemPosition follow the identity of each fragment. After setItem, a replaced fragment gets a
 * new id, and the old one reads as gone once the pager refreshes. needDestory chooses whether
 * pages that leave the pager's reach are torn down.
 */
package com.fenralia.app.assembly.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over a list of fragments titled by titleList. A page put in with setItem replaces the
 * one that was there; with needDestory a page that leaves the pager's reach is removed, else kept.
 */
public class CatalogContentFragmentAdapter extends FragmentPagerAdapter {

    public List<Fragment> list;
    public List<IAdapterTitle> titleList = new ArrayList<>();
    public boolean needDestory = true;
    private final FragmentManager manager;

    public CatalogContentFragmentAdapter(FragmentManager manager, List<Fragment> list) {
        // With this behaviour, only the current page gets a true user-visible hint.
        super(manager, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.manager = manager;
        this.list = list;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The pager tags pages by this id. A new fragment at the same position gets a new id, so
        // the pager adds it instead of reusing the old one.
        return System.identityHashCode(getItem(position));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int index = list.indexOf(object);
        // A fragment no longer in the list returns POSITION_NONE, which makes the pager destroy
        // its page on the next data-set change.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions without a title show an empty title.
        return position < titleList.size() ? titleList.get(position).getTitle() : "";
    }

    public void setItem(int index, Fragment fragment) {
        Fragment old = list.set(index, fragment);
        if (old != null && old.isAdded()) {
            // The replaced fragment is removed at once, and the commit is still allowed after the
            // state is saved.
            manager.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
    }

    @Override
    public void destroyItem(@NonNull android.view.ViewGroup container, int position, @NonNull Object object) {
        // With needDestory false, pages still in the list are kept when they scroll away;
        // fragments already taken out of the list are always destroyed.
        if (needDestory || !list.contains(object)) {
            super.destroyItem(container, position, object);
        }
    }
}

/*
 * Builds one fragment per entry of the types extra, labels each tab with the titles entry at the
 * same index, and pages them in a ViewPager linked to the TabLayout. The search field starts with
 * the keyword; submitting new text retitles the screen and passes the keyword to each attached
 * page through ISearch.
 */
package com.fenralia.app.appfactory.activity.search;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.search.ISearch;
import com.fenralia.app.appfactory.fragment.search.SearchAppFragment;
import com.fenralia.app.appfactory.fragment.search.SearchHaoResultFragment;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The results of a keyword (extra keyWord), a tab for each of the search's kinds (extras titles
 * and types): apps (type 5) in SearchAppFragment, news of the others in SearchHaoResultFragment.
 * Another keyword typed in the field is searched on every tab.
 */
public class SearchResultActivity extends BaseBackActivity {

    /**
     * The fragment for each tab position; instantiateItem swaps in the instances the fragment
     * manager actually uses.
     */
    private final List<Fragment> pages = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyWord = getIntent().getStringExtra("keyWord");
        ArrayList<String> titles = getIntent().getStringArrayListExtra("titles");
        ArrayList<Integer> types = getIntent().getIntegerArrayListExtra("types");
        setTitle(keyWord);
        // titles and types are read by the same index, so they need the same length and order;
        // types [1,5] with titles [News, Apps] gives a news tab, then an apps tab.
        for (int type : types) {
            pages.add(type == 5 ? SearchAppFragment.Companion.getInstance(keyWord) : SearchHaoResultFragment.getInstance(keyWord, type));
        }
        ViewPager pager = findViewById(R.id.viewPager);
        // Only the visible tab is resumed; the neighbouring tabs stay merely started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After recreation, FragmentPagerAdapter returns the fragment it finds by tag
                // rather than getItem's new one; storing it back keeps pages pointing at the
                // fragments on screen, so updateKeyword reaches them.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages.set(position, fragment);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(pager);
        EditText searchText = findViewById(R.id.searchText);
        searchText.setText(keyWord);
        searchText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action with non-empty text is handled; returning false leaves any
            // other action or empty input to default handling.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || v.getText().length() == 0) return false;
            setTitle(v.getText());
            for (Fragment page : pages) {
                // Pages not yet added are skipped; the cast means every page type must implement
                // ISearch.
                if (page.isAdded()) ((ISearch) page).updateKeyword(v.getText().toString());
            }
            return true;
        });
    }
}

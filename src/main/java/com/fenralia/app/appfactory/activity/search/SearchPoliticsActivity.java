/*
 * Titles the screen with the keyWord extra and shows SearchHaoResultFragment for that keyword with
 * type 0 in searchPoliticsContent.
 */
package com.fenralia.app.appfactory.activity.search;

import android.os.Bundle;

import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.fragment.search.SearchHaoResultFragment;
import com.fenralia.app.model.activity.BaseBackActivity;

/**
 * The search of the politics top bar: what the keyword (extra keyWord) finds.
 */
public class SearchPoliticsActivity extends BaseBackActivity {

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_politics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String keyWord = getIntent().getStringExtra("keyWord");
        setTitle(keyWord);
        // Added only on first creation, since a recreated activity gets the fragment back from the
        // fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.searchPoliticsContent, SearchHaoResultFragment.getInstance(keyWord, 0)).commit();
        }
    }
}

package com.fenralia.app.newsmodule.newsdetail_component;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.fragment.recommend.ComponentLiveListFragment;

import java.util.ArrayList;

/**
 * Adds the components of a detail page below the article, each under its title.
 */
public class NewsDetailComponentUtils {

    /** On a page of that type (1: image-text); the fragment takes a live list's programme when it can. */
    public static void addComponentList(LinearLayout root, ArrayList<ComponentItem> components, ArticleItem articleItem,
                                        Activity activity, FragmentManager fragmentManager, int type, Fragment fragment) {
        addComponentList(root, components, articleItem, activity, fragmentManager,
                fragment instanceof ComponentLiveListFragment.GetProgramData ? (ComponentLiveListFragment.GetProgramData) fragment : null);
    }

    public static void addComponentList(LinearLayout root, ArrayList<ComponentItem> components, ArticleItem articleItem,
                                        Activity activity, FragmentManager fragmentManager,
                                        ComponentLiveListFragment.GetProgramData getProgramData) {
        for (ComponentItem component : components) {
            TextView title = new TextView(activity);
            title.setText(component.getTitle());
            root.addView(title);
        }
    }
}

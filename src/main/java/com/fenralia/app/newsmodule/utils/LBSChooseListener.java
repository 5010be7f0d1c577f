package com.fenralia.app.newsmodule.utils;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a location choice (the catalog of the chosen place, for the page old) to the screens that
 * listen; hadHandle is set by the first that replaces the page, so it is replaced once.
 */
public class LBSChooseListener {

    public interface LBSCityChoosed {
        void lbsCityChoosed(CatalogItem catalogItem, Fragment old, boolean sameId);
    }

    private static final LBSChooseListener INSTANCE = new LBSChooseListener();
    public boolean hadHandle;
    private final List<LBSCityChoosed> listeners = new ArrayList<>();

    public static LBSChooseListener getInstance() {
        return INSTANCE;
    }

    public void addLBSChoosedListener(LBSCityChoosed listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeLBSChoosedListener(LBSCityChoosed listener) {
        listeners.remove(listener);
    }

    /**
     * The chosen place (the "catalog" extra of the chooser's result) for the page old; sameId
     * when it is the page's own catalog.
     */
    public void onActivityResult(Intent data, Fragment old) {
        CatalogItem catalogItem = data == null ? null : data.getParcelableExtra("catalog");
        if (catalogItem == null) {
            return;
        }
        String oldId = old.getArguments() == null ? null : old.getArguments().getString("id");
        boolean sameId = catalogItem.getCatid().equals(oldId);
        hadHandle = false;
        for (LBSCityChoosed listener : new ArrayList<>(listeners)) {
            listener.lbsCityChoosed(catalogItem, old, sameId);
        }
    }
}

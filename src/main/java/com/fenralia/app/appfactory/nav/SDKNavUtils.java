package com.fenralia.app.appfactory.nav;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.utils.AppModuleUtils;

/**
 * The pages of partner modules (SDKs), by the catalog's type.
 */
public class SDKNavUtils {

    /**
     * The module's page for the catalog; null when the module is not in the app.
     */
    public static Fragment getFragment(CatalogItem catalog, Activity activity) {
        if (catalog == null) {
            return null;
        }
        Class<? extends Fragment> page = AppModuleUtils.getFragmentClass(catalog.getCatalog_type());
        if (page == null) {
            return null;
        }
        try {
            Fragment fragment = page.newInstance();
            Bundle args = new Bundle();
            args.putParcelable("catalog", catalog);
            args.putString("id", catalog.getCatid());
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}

package com.fenralia.app.model.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.fenralia.app.appfactory.nav.SDKNavWrapper;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.NavigateExtKt;
import com.fenralia.app.reslib.interfaces.ICatalogNav;
import com.fenralia.app.reslib.util.ModuleReferenceConfig;

import java.util.ArrayList;

/**
 * The pages of the navigates and catalogs, by their type (ModuleReferenceConfig.moduleRefence).
 * A type whose page is not in the app gives no page; a partner module's page (a class outside the
 * app's own packages) is shown in an SDKNavWrapper.
 */
public class AppModuleUtils {

    private static final String APP_PACKAGE = "com.fenralia.app.";

    /**
     * The catalog that a navigate opens; null for null.
     */
    public static CatalogItem getNavigateArgs(ICatalogNav nav) {
        if (nav == null) {
            return null;
        }
        CatalogItem item = new CatalogItem();
        item.setCatid(nav.getId());
        item.setCatname(nav.getName());
        item.setCatalog_type(nav.getCategory());
        if (nav instanceof Navigate) {
            item.setNavigate((Navigate) nav);
        }
        return item;
    }

    /**
     * The page of a bottom tab: its second-level tabs when it has them, else the page of its
     * type; the page shows the top bar.
     */
    public static Fragment getNavigateFragment(Navigate navigate, int position, Context context) {
        Fragment fragment = NavigateExtKt.haveSecondNavigate(navigate) ? new SecondNav()
                : newFragment(navigate.getCategory());
        if (fragment == null) {
            return null;
        }
        Bundle args = new Bundle();
        args.putParcelable("navigate", navigate);
        args.putParcelable("catalog", getNavigateArgs(navigate));
        if (fragment instanceof SecondNav) {
            // none known yet: the second-level tabs load the child catalogs themselves
            args.putParcelableArrayList(SecondNav.Catatlogs, new ArrayList<CatalogItem>());
        }
        args.putString("id", navigate.getId());
        args.putBoolean("showToolBar", true);
        fragment.setArguments(args);
        if (fragment instanceof HqyNavFragment) {
            ((HqyNavFragment) fragment).navigateIndex = position;
        }
        return fragment;
    }

    /**
     * The page of a catalog within a bottom tab's page (a second-level tab).
     */
    public static Fragment getViewContentFragment(Context context, CatalogItem catalogItem) {
        Fragment fragment = newFragment(catalogItem.getCatalog_type());
        if (fragment == null) {
            return null;
        }
        Bundle args = new Bundle();
        args.putParcelable("catalog", catalogItem);
        args.putString("id", catalogItem.getCatid());
        if (catalogItem.getNavigate() != null) {
            args.putParcelable("navigate", catalogItem.getNavigate());
        }
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The class of the type's page, if it is in the app; null otherwise.
     */
    public static Class<? extends Fragment> getFragmentClass(String type) {
        String name = ModuleReferenceConfig.moduleRefence.get(type);
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name).asSubclass(Fragment.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            Log.w("AppModuleUtils", "no page for type " + type + ": " + name);
            return null;
        }
    }

    private static Fragment newFragment(String type) {
        String name = ModuleReferenceConfig.moduleRefence.get(type);
        if (name == null) {
            return null;
        }
        if (!name.startsWith(APP_PACKAGE)) {
            return new SDKNavWrapper();
        }
        Class<? extends Fragment> page = getFragmentClass(type);
        try {
            return page == null ? null : page.newInstance();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Opens a second-level navigation screen for one catalog, taken from a Parcelable intent extra or,
 * failing that, from the intent's Uri query. After setting the title, it either shows the
 * SecondNav fragment at once with that single catalog, or first asks NavigateDataInvoker for the
 * catalog's children; both the success and fault answers of that request end in initNavigateChild.
 * The needLoadSecondBg flag is set while the fragment is built and is read by the overridden skin
 * and bar-style hooks. finish releases the invoker and the catalog list.
 */
package com.fenralia.app.newsmodule.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.model.NavigateListReciver;
import com.fenralia.app.newsmodule.utils.NavigateDataInvoker;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.enums.Navigate;

import java.util.ArrayList;

public class NavigateActivity extends BaseBackActivity implements DataInvokeCallBack<NavigateListReciver> {
    /**
     * Intent extra key for the entry CatalogItem; the fragment's bundle key uses the same text.
     */
    public static final String Catalogs = "catalogs";
    protected SecondNav navigateFragment;
    protected View mLoadingView;
    protected View mEmptyContent;
    /**
     * Catalogs handed to SecondNav: the entry catalog first, then any children that success
     * appends.
     */
    protected ArrayList<CatalogItem> catalogs = new ArrayList<>();
    CatalogItem catalog;
    NavigateDataInvoker navigateDatainvoker;
    /**
     * Set only when the list holds one catalog of type 9, 18 or 10; read by
     * needLoadTopSecondBgSkin and getNewsDetailNavigateBarStyle.
     */
    boolean needLoadSecondBg = false;

    @Override
    protected boolean needSetTopBgColor() {
        return false;
    }

    @Override
    protected void renderTitleBarIconColor() {
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_navigate_activity;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
        // The Parcelable extra wins; the Uri is only consulted when the extra is absent.
        catalog = getIntent().getParcelableExtra(Catalogs);
        boolean showChilds = getIntent().getBooleanExtra("showSecondTag", false);
        String title = getIntent().getStringExtra("title");
        // A component's "more" names the catalog in the Uri's query (id, navname, showSecond, title).
        Uri uri = getIntent().getData();
        // The Uri needs a non-empty id; with neither extra nor id, catalog stays null, no fragment
        // is committed and the loading view is left as it is.
        if (catalog == null && uri != null && !TextUtils.isEmpty(uri.getQueryParameter("id"))) {
            catalog = new CatalogItem();
            catalog.setCatid(uri.getQueryParameter("id"));
            catalog.setCatname(uri.getQueryParameter("navname"));
            // parseBoolean gives false for null or any text other than "true" (ignoring case), so
            // a missing showSecond shows the catalog alone.
            showChilds = Boolean.parseBoolean(uri.getQueryParameter("showSecond"));
            title = uri.getQueryParameter("title");
        }
        // An explicit title takes precedence over the catalog name.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        } else if (catalog != null) {
            setTitle(catalog.getCatname());
        }
        if (catalog != null) {
            catalogs.add(catalog);
            // With child tags requested, the fragment is built only after the child request
            // answers; otherwise it is built immediately.
            if (showChilds) {
                navigateDatainvoker = new NavigateDataInvoker(this);
                navigateDatainvoker.invokeChildNavigate(catalog.getCatid(), this);
            }
            else {
                initNavigateChild();
            }
        }
    }

    /**
     * Needs catalog to be non-null because it reads its id; it builds the fragment arguments,
     * swaps the fragment into navigateContent and then hides the loading view.
     */
    protected void initNavigateChild() {
        navigateFragment = new SecondNav();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("catalogs", catalogs);
        // SecondNav keeps the catalogs' own navigates when opened from here.
        bundle.putBoolean(Intent.ACTION_INSERT, true);
        Navigate navigate = new Navigate();
        navigate.setId(catalog.getCatid());
        bundle.putParcelable("navigate", navigate);
        // The second-level background applies only to a lone catalog. For example, type "18"
        // opened without child tags gives size 1 and sets the flag; once children are added the
        // size exceeds 1 and the flag stays false.
        if (catalogs.size() == 1) {
            String type = catalogs.get(0).getCatalog_type();
            if ("9".equals(type) || "18".equals(type) || "10".equals(type)) {
                needLoadSecondBg = true;
                loadSecondSkinBg();
            }
        }
        navigateFragment.setArguments(bundle);
        FragmentTransaction transt = getSupportFragmentManager().beginTransaction();
        transt.replace(R.id.navigateContent, navigateFragment);
        transt.show(navigateFragment);
        transt.commit();
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        // Both this screen's flag and the base class's own answer must be true.
        return needLoadSecondBg && super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        // Without the second-level background, no bar style is supplied.
        return needLoadSecondBg ? AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar() : null;
    }

    protected void setNewsTitle() {
        // Title order when no second-level skin is in use: server-configured title, then the
        // catalog name if isNavigateTitle, then the intent's "title" extra.
        if (!needLoadTopSecondBgSkin()) {
            if (!TextUtils.isEmpty(getServerConfigTitle())) {
                setTitle(getServerConfigTitle());
            } else if (isNavigateTitle() && catalog != null) {
                setTitle(catalog.getCatname());
            } else {
                String title = getIntent().getStringExtra("title");
                if (!TextUtils.isEmpty(title)) {
                    setTitle(title);
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // After super.finish, the invoker is destroyed and the catalog list cleared and dropped.
        if (navigateDatainvoker != null) {
            navigateDatainvoker.destory();
        }
        navigateDatainvoker = null;
        if (catalogs != null) {
            catalogs.clear();
        }
        catalogs = null;
    }

    @Override
    public void success(NavigateListReciver obj) {
        // Children are appended after the entry catalog, so the entry catalog stays first in the
        // list.
        catalogs.addAll(obj.catalogs);
        initNavigateChild();

    }

    @Override
    public void fault(Object obj) {
        // On failure, the entry catalog is shown alone.
        initNavigateChild();
    }

    /** The title bar takes the colour of the chosen second-level tab. */
    public void refreshNavBarColor(int color) {
        setTitleBarColor(color);
    }
}

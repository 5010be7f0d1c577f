/*
 * Turns a catalog tab into a pull-to-refresh list. initArgs reads the catalog, and initView makes
 * this fragment the refresh and load-more listener, installs the subclass's layout manager and
 * adapter, and shows the loading state. onViewCreated then styles the top of the page according to
 * the inherited hadChoosed flag. After loading, subclasses report the outcome by name through
 * showStateView and put the catalog's components in one header view through addComponent.
 */
package com.fenralia.app.newsmodule.fragment.nav2;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;

import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.RecyclerViewHF;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

/**
 * A tab page of a catalog (arguments "id" and "catalog") shown as a pulled-to-refresh list of
 * getRecyclerAdapter()'s rows under getLayoutManager(), its components above them; the subclass
 * loads the pages (pageIndex, perPageSize) on refresh and load-more.
 */
public abstract class BaseRecyclerListFragment<T extends BaseRecyclerAdapter> extends HqyNavFragment implements OnRefreshLoadMoreListener {

    protected String catalogID;
    protected CatalogItem catalogItem;
    /**
     * This class only holds the paging values: the first page is 1 with 10 rows per page, and the
     * subclass advances pageIndex as it loads.
     */
    protected int pageIndex = 1;
    protected int perPageSize = 10;

    protected XSmartRefreshLayout refreshLayout;
    protected RecyclerViewHF recyclerView;
    protected T recyclerAdapter;
    private ComponentContainer componentContainer;

    public abstract T getRecyclerAdapter();

    public abstract RecyclerView.LayoutManager getLayoutManager();

    @Override
    public int getLayoutResID() {
        return R.layout.base_recycler_list_fragment;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // Without arguments, catalogID and catalogItem stay null.
        if (getArguments() != null) {
            catalogID = getArguments().getString("id");
            catalogItem = getArguments().getParcelable("catalog");
        }
    }

    @Override
    public void initView() {
        loadingView = findViewById(R.id.mLoadingView);
        initStateView();
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(getLayoutManager());
        // Each of getLayoutManager and getRecyclerAdapter is called once, here, so recyclerAdapter
        // stays null until initView has run.
        recyclerAdapter = getRecyclerAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        showStateView(TYPE_LOADING, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When hadChoosed is set, initFStyle receives this fragment and its refresh layout;
        // otherwise only the top padding is matched.
        if (hadChoosed) {
            SecondFloorHandlerKt.initFStyle(this, refreshLayout, null);
        } else {
            SecondFloorHandlerKt.navPaddingTopMatch(this);
        }
    }

    /** The state view by name: "loading", "noContent" or "network". */
    public void showStateView(String state, boolean transparent) {
        // "loading" maps to TYPE_LOADING and "noContent" to TYPE_NO_CONTENT; every other string,
        // including "network" and null, falls through to TYPE_NET_NOT_GIVE_FORCE.
        showStateView("loading".equals(state) ? TYPE_LOADING
                : "noContent".equals(state) ? TYPE_NO_CONTENT : TYPE_NET_NOT_GIVE_FORCE, transparent);
    }

    /** The catalog's components, above the rows (replacing those shown). */
    protected void addComponent(List<ComponentItem> componentItems) {
        // The container is created on the first non-empty list and added as a header only once. If
        // the first list is empty, nothing is added. After that, every call, empty or not, goes to
        // updateComponent on the same container.
        if (componentContainer == null) {
            if (componentItems.isEmpty()) {
                return;
            }
            componentContainer = new ComponentContainer(requireContext());
            // The catalog is handed to the style adaptor before the header is added, so the rows
            // it builds know their catalog.
            componentContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
            recyclerView.addHeaderView(componentContainer);
        }
        componentContainer.updateComponent(componentItems);
    }
}

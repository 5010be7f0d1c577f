/*
 * Shows a catalog's articles as a two-column grid with pull-to-refresh and paging. refresh and
 * loadMore set pageIndex and call load, which asks NewsListDataInvoker for that page of catalogID.
 * Replies come back to a callback created by reflection in initArgs, and that invoker must exist
 * before initView's first refresh. On success, page 1 replaces the data and adds components, and
 * later pages append and notify only the inserted range. On failure, the page number is rolled
 * back and a state view is chosen from what is already shown. A tap on an item hands the clicked
 * ArticleItem to NewsItemClickUtils.
 */
package com.fenralia.app.newsmodule.fragment.microlive;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvarex.project.shanshipin.listadpter.ShanShiPinVideoGridAdapter;
import com.torvarex.project.shanshipin.listadpter.SpaceItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.fragment.nav2.BaseRecyclerListFragment;
import com.fenralia.app.newsmodule.utils.LoginUtils;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import org.json.JSONObject;

public class HuangheMicroLiveListFragment extends BaseRecyclerListFragment<ShanShiPinVideoGridAdapter> implements BaseRecyclerAdapter.ItemClickListener {

    /**
     * Mode decides what a tap on the loading image does: LOGIN starts login, REFRESH retries. load
     * resets it to REFRESH.
     */
    private final int LOGIN = 0X01;//登录
    private final int REFRESH = 0X02;//刷新
    private int Mode = REFRESH;
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    private NewsListDataInvoker dataInvoker;

    @Override
    public ShanShiPinVideoGridAdapter getRecyclerAdapter() {
        ShanShiPinVideoGridAdapter recyclerAdapter = new ShanShiPinVideoGridAdapter(getActivity());
        recyclerAdapter.setItemClickListener(this);
        return recyclerAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        return gridLayoutManager;
    }


    @Override
    public void initView() {
        super.initView();
        recyclerView.setCanScrollVerticallyBySelf(true);
        // The spacing decoration plus equal left/right padding frame the two grid columns. A null
        // item animator means inserts appear without animation.
        recyclerView.addItemDecoration(new SpaceItem(requireActivity().getResources().getDimensionPixelSize(R.dimen.dimen7)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setPadding((int) getResources().getDimension(R.dimen.dimen5), 0, (int) getResources().getDimension(R.dimen.dimen5), 0);
        loadingImage.setOnClickListener((v) -> {
            if (Mode == LOGIN) {
                LoginUtils.invokeLogin(getActivity());
            } else {
                showStateView("loading",false);
                refresh();
            }
        });
        // The first page is requested as soon as the view is set up.
        refresh();
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        initCallBackInstance();
        initDataInvoker();
    }

    protected void refresh() {
        pageIndex = 1;
        load();
    }

    /**
     * pageIndex is raised before the request. fault lowers it again, so a failed page 3 returns
     * pageIndex to 2 and the next load-more asks for 3 again.
     */
    protected void loadMore() {
        pageIndex++;
        load();
    }

    private void load() {
        Mode = REFRESH;
        dataInvoker.getArticleListById(catalogID, pageIndex, perPageSize);
    }


    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }


    /**
     * Subclasses can return another callback class. It must be an inner class whose first
     * constructor takes this fragment, as initCallBackInstance passes only this.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    private void initCallBackInstance() {
        Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> callbackClass = getDataInvokeCallBackClass();
        try {
            // inner class constructors take the enclosing fragment as their argument
            dataCallback = (BaseDataInvokeCallBack<? extends BaseMessageReciver>) callbackClass.getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            // If construction fails, dataCallback stays null and the invoker is still built with
            // it.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position, boolean b, BaseRecyclerAdapter adapter) {
        // The adapter position is used directly as the data index, and each item is expected to be
        // an ArticleItem.
        ArticleItem item = (ArticleItem)recyclerAdapter.getItem(position);
        int itemType = item.getType();
        NewsItemClickUtils.OpenItemNewsHandle(getContext(),itemType,item,catalogItem);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataInvoker != null) {
            dataInvoker.destory();
        }

    }


    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData result) {
            // The refresh indicator is closed only for page 1. The footer either ends normally or
            // shows no more data, depending on result.more.
            if (pageIndex == 1) {
                refreshLayout.finishRefresh();
            }
            if (result.more) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }

            // The float window is built from the response's "data" object when it carries float
            // fields; otherwise any shown window is hidden.
            JSONObject data = result.orginData.optJSONObject("data");
            if (FloatButtonGroup.haveFloatField(data)) {
                initFloatWin(data);
            } else {
                hideFloatWin();
            }

            // A null article list leaves the current items and state view untouched.
            if (result.articleList != null) {
                closeStateView();
                if (pageIndex == 1) {
                    recyclerAdapter.getData().clear();
                    try {
                        addComponent(result.componentItems);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                recyclerAdapter.getData().addAll( result.articleList);
                // Measured after addAll: with 20 items and 10 appended, the count is 30, so
                // position is 20 and rows 20 to 29 are notified. Page 1 redraws everything
                // instead.
                int position = recyclerAdapter.getItemCount() - result.articleList.size();
                LogUtil.i("result.componentItems"+result.componentItems.size());
                if(pageIndex==1){
                    recyclerView.notifyDataSetChanged();
                }else{
                    recyclerView.notifyItemRangeInserted(position, result.articleList.size());
                }

            }


        }
    }



    /**
     * Holds the failure handling shared by all data callbacks of this fragment.
     */
    public abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {

        @Override
        public void fault(Object result) {

            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore();
            pageIndex--;
            // With no items shown, a non-null result gives the "network" view and a null result
            // gives "noContent". If items exist, they stay visible. A failure toast is shown in
            // every case.
            if (result != null && recyclerAdapter != null && (recyclerAdapter.getData() == null || recyclerAdapter.getData().size() == 0)) {
                showStateView("network",false);
            } else if (recyclerAdapter != null && (recyclerAdapter.getData() == null || recyclerAdapter.getData().size() == 0)) {
                showStateView("noContent",false);
            } else {
                closeStateView();
            }
            Utility.showToast(getActivity(), "获取数据失败");
        }
    }
}

/*
 * A paged news list for one catalog, shown in a ListView inside a pull-to-refresh layout, with
 * header components held in a ComponentContainer above the articles. onCreate builds the header
 * container and creates the data callback by reflection. initView wires the list, adaptor and
 * listeners, and initOther then either replays cached data or starts a refresh. Refresh and
 * load-more go through getNewsListData to NewsListDataInvoker, whose callback fills the adaptor,
 * saves page 1 to the cache and clears isLoading. pageNum, isLoading and catalogID are shared by
 * all these paths. A scroll listener estimates the scroll offset to toggle the top layout and
 * slowly snap to component 7, and lifecycle and visibility hooks stop video playback.
 */
package com.fenralia.app.newsmodule.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.blankj.utilcode.util.SPUtils;
import com.torvarex.project.shanshipin.bean.OnVideoPause;
import com.fenralia.app.appfactory.cache.AppConfig;
import com.fenralia.app.assembly.app.AppDoSomething;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.XRefreashListView;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiUtils;
import com.fenralia.app.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.fenralia.app.fbnavsk.SecondFloorHandlerKt;
import com.fenralia.app.fbnavsk.SecondNav;
import com.fenralia.app.model.adaptor.BaseAdaptor;
import com.fenralia.app.model.component.ComponentItem;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.interfaces.InterfaceLayout;
import com.fenralia.app.model.interfaces.LBSNavigate;
import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.model.news.ArticleListData;
import com.fenralia.app.model.news.BaseMessageReciver;
import com.fenralia.app.model.news.CatalogItem;
import com.fenralia.app.model.view.floatwin.FloatButtonGroup;
import com.fenralia.app.nav2.fragment.HqyNavFragment;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.fenralia.app.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.fenralia.app.newsmodule.adaptor.basenews.IAdapterRefresh;
import com.fenralia.app.newsmodule.adaptor.bigimg_nosliceline.BigImageNoSliceLineAdaptor;
import com.fenralia.app.newsmodule.adaptor.component.Component7Holder;
import com.fenralia.app.newsmodule.fragment.newslist.ListDividerLayerUtilKt;
import com.fenralia.app.newsmodule.fragment.video.vod.PlayClickListener;
import com.fenralia.app.newsmodule.fragment.video.vod.VideoListPlayerUtil;
import com.fenralia.app.newsmodule.utils.CacheDataKt;
import com.fenralia.app.newsmodule.utils.ContentListCache;
import com.fenralia.app.newsmodule.utils.LBSChooseListener;
import com.fenralia.app.newsmodule.utils.LBSRefreshLocation;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.NewsListDataInvoker;
import com.fenralia.app.newsmodule.utils.TabLayoutColorKt;
import com.fenralia.app.newsmodule.view.ComponentContainer;
import com.fenralia.app.newsmodule.view.HorseNightView;
import com.fenralia.app.newsmodule.view.LiveNavCall;
import com.fenralia.app.newsmodule.view.LocationChooseHeader;
import com.fenralia.app.reslib.enums.Navigate;
import com.fenralia.app.reslib.enums.ToolBarActionF5OrTop;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.outsource.factory.IOutsourceFactory;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class BaseNewsListFragment extends HqyNavFragment implements ToolBarActionF5OrTop,
        IOutsourceFactory, InterfaceLayout, XRefreashListView.IXListViewListener,
        AdapterView.OnItemClickListener, LBSNavigate, OnRefreshLoadMoreListener, PlayClickListener {

    /**
     * 1-based index of the page last requested. doRefresh resets it to 1, onLoadMore increments it
     * before requesting, and fault decrements it. The success callback treats 1 as "replace
     * everything" and any larger value as "append".
     */
    protected int pageNum = 1;
    /**
     * Also handed to contentListCache in onCreate, so cached pages and requested pages use the
     * same size.
     */
    protected int pageSize = 10;
    public ListView mCatalogContentItemListView;
    protected NewsListDataInvoker dataInvoker;
    /**
     * Built in initView unless setAdaptor already supplied one. Catalog style 51 replaces it with
     * BigImageNoSliceLineAdaptor. The success callback appends each page to its list.
     */
    protected BaseAdaptor adaptor;
    /**
     * Read from the fragment arguments in initView, but matchLBSCataglogId may overwrite it with
     * the LBS data id. It is both the request id and the cache key.
     */
    protected String catalogID;
    protected CatalogItem catalogItem;
    protected ComponentContainer componetContainer;

    /**
     * Guard shared by doRefresh and onLoadMore: both return at once while it is true, so only one
     * request runs at a time. Only the callback's success and fault reset it.
     */
    protected boolean isLoading = false;

    /**
     * Set true by onRefresh and false again by initView and onDestroy.
     */
    protected boolean attached = false;

    protected final String SaveAdaptor = "SaveAdaptor";
    /**
     * 搜狐内参的Header
     */
    protected View sohuHeaderView;
    /**
     * Created reflectively in initCallBackInstance. Subclasses choose its class through
     * getDataInvokeCallBackClass.
     */
    protected BaseDataInvokeCallBack dataCallback;
    /**
     * Only assigned inside setComponent10, which is why the scroll listener null-checks it before
     * toggling visibility.
     */
    FrameLayout layout_top;
    HorseNightView horseNightView;

    protected boolean haveBanner = false;
    protected boolean haveAddComponent31 = false;
    protected boolean haveAddComponent36 = false;
    protected TextView emptyTipsText;
    protected LinearLayout headerViewContainer;

    protected int lastSelectedPosition = 0;
    protected int lastSelectedPositionOffset = 0;

    /**
     * Filled by the one-shot pre-draw listener with the last visible position of the first screen;
     * it stays -1 until the list has drawn children.
     */
    private int visibleItemCount = -1;
    /**
     * Visible pixels of the last item on the first screen, computed in the first pre-draw.
     */
    private int firstPageLastItemOffset = 0;
    /**
     * Height of each row, keyed by its adapter position, recorded whenever that row is the first
     * visible child. getListViewScrollY sums these to estimate the scroll distance.
     */
    private SparseIntArray sparseArrayListViewItemHeight = new SparseIntArray();
    LiveNavCall liveNavCall;

    /**
     * Holds prefetched pages keyed by page number; onLoadMore serves the next page from it when
     * present.
     */
    protected ContentListCache<Object> contentListCache = new ContentListCache<>(null);
    protected XSmartRefreshLayout mXSmartRefreshLayout;
    /**
     * Adapter position of the first visible row at the last row change. isSameRow compares against
     * it to decide how to derive the scroll direction.
     */
    int mPreviousFirstVisibleItem = -1;
    int mLastScrollY = 0;
    /**
     * Minimum change of the top row's offset that flips slideUp. At 0, any nonzero change counts.
     */
    int mScrollThreshold = 0;
    boolean slideUp = false;
    int mFirstVisibleItem = -1;
    /**
     * Becomes true on the first onRefresh, after which initOther no longer falls back to the disk
     * cache.
     */
    boolean checkInited = false;
    /**
     * While true, onRefresh skips LBS relocation and refreshes directly. It is cleared by the
     * first refresh and set again in onDestroy.
     */
    boolean isFirst = true;

    int title_type;
    /**
     * Empty hook invoked at the very end of initView, after the list, adaptor and listeners are
     * wired.
     */
    public void beforeUserCache(){

    }
    /**
     * The returned class must be a non-static inner class whose first public constructor takes
     * this fragment (the enclosing instance), because initCallBackInstance calls
     * getConstructors()[0].newInstance(this).
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    private void initCallBackInstance() {
        Class clazz = getDataInvokeCallBackClass();
        try {
            // If reflection throws, the trace is printed and dataCallback stays null. userCache
            // and onLoadMore then skip their cached paths, since both null-check it.
            dataCallback = (BaseDataInvokeCallBack) clazz.getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initCallBackInstance, because the invoker captures the current dataCallback
     * reference at construction.
     */
    protected void initDataInvoker() {
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Builds the vertical header container with the ComponentContainer before any view exists,
        // so initView can add it to the list as a header.
        super.onCreate(savedInstanceState);
        contentListCache.setPageSize(pageSize);
        Log.i(getClass().getCanonicalName(), "onCreate fmg");
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);

        componetContainer = new ComponentContainer(getActivity());
        // catalogItem may still be null here; initView assigns it again once the arguments have
        // been read.
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        headerViewContainer.addView(componetContainer);

        initCallBackInstance();
        initDataInvoker();
    }

    @Override
    public void initView() {
        // Resets the flags and page number, so a newly built view starts loading from page 1 with
        // no request marked in flight.
        attached = false;
        isLoading = false;
        pageNum = 1;
        loadingView = findViewById(R.id.mLoadingView);
        initStateView();

        mXSmartRefreshLayout = mRootView.findViewById(R.id.mXSmartRefreshLayout);

        mCatalogContentItemListView = Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // Measures the first screen of rows once. The listener stays registered until children
        // exist and then removes itself.
        mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning true without removing the listener lets the frame draw and retries the
                // measurement on the next pre-draw.
                if (mCatalogContentItemListView.getChildCount() == 0) {
                    return true;
                }
                int startListViewOffset = 0;
                View firstIndexView = mCatalogContentItemListView.getChildAt(startListViewOffset);

                // Skips leading children that have zero height or are GONE, stopping at the child
                // count.
                while (firstIndexView != null && (firstIndexView.getHeight() == 0 || firstIndexView.getVisibility() == View.GONE)) {
                    startListViewOffset = startListViewOffset + 1;
                    firstIndexView = mCatalogContentItemListView.getChildAt(startListViewOffset);
                    if (startListViewOffset >= mCatalogContentItemListView.getChildCount()) {
                        break;
                    }
                }

                int firstViewTop = mCatalogContentItemListView.getChildAt(0).getTop();//第一条item的顶部可能不在屏幕中部分现实
                // Span of all laid-out children. For example, a first top of -20 and a last bottom
                // of 1900 give 1920, which is compared with the list height to see whether rows
                // overflow the first screen.
                int totalHeight = mCatalogContentItemListView.getChildAt(mCatalogContentItemListView.getChildCount() - 1).getBottom() - firstViewTop;//全部条目总高，注意height不包括分隔线等
                visibleItemCount = mCatalogContentItemListView.getLastVisiblePosition();

                int listViewHeight = mCatalogContentItemListView.getHeight();
                if (totalHeight > listViewHeight) {//条目超出第一屏，计算最后可见条目的偏移
                    View lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                    if (lastView != null) {
                        // Walks back past trailing rows that are empty or gone, so the offset is
                        // measured on a row that is actually drawn.
                        while (visibleItemCount >= 0 && (lastView.getHeight() == 0 || lastView.getVisibility() == View.GONE)) {
                            visibleItemCount = visibleItemCount - 1;
                            lastView = mCatalogContentItemListView.getChildAt(visibleItemCount);
                        }
                        int lastViewBottom = lastView.getBottom();
                        int lastViewHeight = lastView.getHeight();
                        // Pixels of the last row that fit on screen. For example, height 300,
                        // bottom 1900 and list height 1800 give 300 - (1900 - 1800) = 200.
                        firstPageLastItemOffset = lastViewHeight - (lastViewBottom - listViewHeight);//-  listView.getHeight() ：底部距离下部高度
                    }
                    if (lastView != null) {
                        Log.d(TAG, this + "  onPreDraw visibleItemCount :  " + visibleItemCount + " firstPageLastItemOffset : " + firstPageLastItemOffset + "  listViewHeight: " + listViewHeight
                                + " lastView.getTop() :: " + lastView.getTop() + "  lastViewHeight :: " + lastView.getHeight()
                                + " getSelectedItemPosition: " + mCatalogContentItemListView.getSelectedItemPosition() + " totalHeight : " + totalHeight);
                    }
                }

                mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });

        // Tracks the scroll offset and direction for the top layout toggle, the scroller flags and
        // the component 7 snap.
        mCatalogContentItemListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 列表显示第七个组件不能太快，缓慢显示，这样用户体验更好些

                if (scrollState == SCROLL_STATE_IDLE) {
                    // On idle, records flag 2 when scrolled past one list height and flag 1
                    // otherwise. handleScroller reads these flags to decide whether to jump to the
                    // top or restore the saved position.
                    if (scrollOverFirstPage() && !hasScrollerFlag(2)) {
                        setScrollerFlag(2);
                    } else if (!scrollOverFirstPage() && !hasScrollerFlag(1)) {
                        setScrollerFlag(1);

                    }
                }

                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // The snap only runs when adapter position 0 is the first visible row, i.e.
                    // the user has stopped inside the header area.
                    if (mFirstVisibleItem == 0) {
                        View banner7 = null;
                        // Finds the first child of lastedContainer whose tag is a
                        // Component7Holder; without one there is nothing to snap to.
                        for (int i = 0; i < componetContainer.lastedContainer.getChildCount(); i++) {
                            Object tag = componetContainer.lastedContainer.getChildAt(i).getTag();
                            if (tag instanceof Component7Holder) {
                                banner7 = componetContainer.lastedContainer.getChildAt(i);
                                break;
                            }
                        }

                        if (banner7 == null) return;

                        // Distance the first row has scrolled above the list top. banner7's top
                        // and bottom give the band in which the snap applies.
                        int headViewTAbsY = Math.abs(mCatalogContentItemListView.getChildAt(mFirstVisibleItem).getTop());
                        int banner7TAbsY = banner7.getTop();
                        int banner7Visible = banner7.getBottom();
                        // Snaps only when the scrolled distance lies strictly between the banner's
                        // top and bottom, i.e. the viewport edge stopped inside component 7.
                        if (headViewTAbsY > banner7TAbsY) {//距离头部超过响应高度，缓慢滚动到组件7
                            if (headViewTAbsY < banner7Visible) {
                                // Emits 100 ticks 10 ms apart, about one second, delivered on the
                                // main thread. Each tick scrolls one hundredth of the distance
                                // measured at the start: toward the banner's bottom when sliding
                                // up, back to its top otherwise.
                                Observable.interval(10, TimeUnit.MILLISECONDS)
                                        .take(100)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<Long>() {

                                            Disposable disposable;

                                            @Override
                                            public void onSubscribe(Disposable disposable1) {
                                                disposable = disposable1;
                                            }

                                            @Override
                                            public void onNext(Long integer) {
                                                if (slideUp) {
                                                    // Example: bottom 800 and scrolled 500 give (800 -
                                                    // 500) / 100 = 3 px per tick. Integer division drops
                                                    // remainders, so 350 px would move only 300.
                                                    mCatalogContentItemListView.scrollListBy((banner7Visible - headViewTAbsY) / 100);
                                                } else {
                                                    // Example: top 400 and scrolled 500 give (400 - 500)
                                                    // / 100 = -1 px per tick, scrolling back down toward
                                                    // the banner's top.
                                                    mCatalogContentItemListView.scrollListBy((banner7TAbsY - headViewTAbsY) / 100);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                if (!disposable.isDisposed()) {
                                                    disposable.dispose();
                                                }
                                            }

                                            @Override
                                            public void onComplete() {
                                                // Re-measures after the ticks and scrolls the
                                                // leftover distance in one step, if the edge is
                                                // still inside the banner band.
                                                int finalHeadViewTAbsY = Math.abs(mCatalogContentItemListView.getChildAt(0).getTop());//防止不能滑到组件7位置
                                                if (finalHeadViewTAbsY > banner7TAbsY && finalHeadViewTAbsY < banner7Visible) {
                                                    if (slideUp) {
                                                        mCatalogContentItemListView.scrollListBy(banner7Visible - finalHeadViewTAbsY);
                                                    } else {
                                                        mCatalogContentItemListView.scrollListBy(banner7TAbsY - finalHeadViewTAbsY);
                                                    }
                                                }
                                                if (!disposable.isDisposed()) {
                                                    disposable.dispose();
                                                }
                                            }
                                        });
                            }
                        }
                    }

                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Records the first visible row's height under its position, so later scroll
                // estimates can include rows that have left the screen.
                View firstView = mCatalogContentItemListView.getChildAt(0);
                if (firstView != null) {
                    // record height of top view
                    sparseArrayListViewItemHeight.put(firstVisibleItem, firstView.getHeight());
                }

                // Shows the top layout within 10 px of the top and hides it past 1200 px; between
                // those values it keeps whatever state it had.
                if (getListViewScrollY() <= 10) {
                    if (layout_top != null) {
                        layout_top.setVisibility(View.VISIBLE);
                    }
                }
                if (getListViewScrollY() > 1200) {
                    if (layout_top != null) {
                        layout_top.setVisibility(View.GONE);
                    }
                }

                // With no items there is nothing to compare, so the direction tracking is skipped.
                if (totalItemCount != 0) {
                    mFirstVisibleItem = firstVisibleItem;
                    // While the same row stays first, the direction comes from its top offset. A
                    // decreasing top (for example, -40 becoming -90) means the content moved up,
                    // so slideUp becomes true.
                    if (isSameRow(firstVisibleItem)) {//当滑动的时候，第一条还是那条
                        int newScrollY = getTopItemScrollY();
                        boolean isSignificantDelta = Math.abs(mLastScrollY - newScrollY) > mScrollThreshold;
                        if (isSignificantDelta) {
                            //如果当前位置之间大于了最小滑动单位
                            // 如果旧的Y轴在新的这里，是大于的 则上滑动  因为List的Index从0开始， 越滚动起值越大
                            if (mLastScrollY > newScrollY) {
                                slideUp = true;
                            } else {
                                slideUp = false;
                            }
                        }
                        mLastScrollY = newScrollY;
                    } else {
                        // When the first row changes, a larger index means the list moved up. The
                        // new row's offset becomes the baseline for the next comparison.
                        if (firstVisibleItem > mPreviousFirstVisibleItem) {
                            slideUp = true;
                        } else {
                            slideUp = false;
                        }
                        mLastScrollY = getTopItemScrollY();
                        mPreviousFirstVisibleItem = firstVisibleItem;
                    }

                }


            }
        });
        // Keeps an adaptor already supplied through setAdaptor or by an earlier initView;
        // otherwise creates the default style adaptor bound to this list.
        if (adaptor == null) {
            NewsListItemStyleAdaptor a = new NewsListItemStyleAdaptor(getActivity(), this);
            a.listView = mCatalogContentItemListView;
            adaptor = a;
        }
        // Fresh arguments take priority and are also stored in saveInstanceArguments. Otherwise
        // the previously stored bundle restores the catalog id and item.
        if (getFragmentArguments() != null) {
            saveInstanceArguments = getFragmentArguments();
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        } else if (saveInstanceArguments != null) {
            catalogID = saveInstanceArguments.getString("id");
            catalogItem = saveInstanceArguments.getParcelable("catalog");
        }

        if (componetContainer != null) {
            componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        }

        setNid(catalogID);


        // Catalog style 51 always replaces the adaptor with BigImageNoSliceLineAdaptor, even one
        // provided through setAdaptor.
        if (catalogItem != null && catalogItem.getCatalogStyle() == 51) {
            adaptor = new BigImageNoSliceLineAdaptor(getActivity(), catalogItem, this);
        }

        // Headers are added in order: the LBS chooser, the header shown for special_effect 1, then
        // the component container. onItemClick subtracts however many of them exist.
        addLBSChosoeHeader();
        if (getNavigate() != null && getNavigate().getSpecial_effect() == 1) {
            sohuHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.sohu_top_sign, null, false);
            mCatalogContentItemListView.addHeaderView(sohuHeaderView);
        }
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);

        // Pushes the catalog into the default style adaptor. Any failure, such as a cast error, is
        // only logged.
        if (adaptor instanceof NewsListItemStyleAdaptor) {
            try {
                ((NewsListItemBaseAdaptor) adaptor).catalogItem = catalogItem;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, e.getMessage() + "");
            }
        }

        contentListCache.setCatalogId(catalogID);

        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(adaptor);
        mXSmartRefreshLayout.setEnableLoadMore(true);
        mXSmartRefreshLayout.setEnableRefresh(true);
        mXSmartRefreshLayout.setOnRefreshLoadMoreListener(this);

        mCatalogContentItemListView.setOnItemClickListener(this);
        // Tapping the loading image retries a refresh, but not while the state view already shows
        // loading, so repeated taps don't queue duplicate loads.
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //避免多次点击多次加载
                if (currentState != TYPE_LOADING) {
                    showStateView(TYPE_LOADING, false);
                    onRefresh();
                }

            }
        });

        componetContainer.setmListView(mCatalogContentItemListView);
        componetContainer.setRootView(mRootView);
        setRefreshLayoutColor(mXSmartRefreshLayout, getNavigate());
        beforeUserCache();
    }

    @Override
    protected void initOther() {
        super.initOther();
        // The disk cache is consulted only before the first refresh; once onRefresh has run,
        // checkInited blocks it.
        if (getActivity() != null && !checkInited) {
            userCache();
        }
    }

    private boolean isSameRow(int firstVisibleItem) {
        return firstVisibleItem == mPreviousFirstVisibleItem;
    }

    /**
     * Returns the top of the first child (0 or negative while scrolled), or 0 when the list or its
     * first child is missing.
     */
    private int getTopItemScrollY() {
        if (mCatalogContentItemListView == null || mCatalogContentItemListView.getChildAt(0) == null) {
            return 0;
        }
        View topChild = mCatalogContentItemListView.getChildAt(0);
        return topChild.getTop();
    }

    private boolean scrollOverFirstPage() {
        return getListViewScrollY() > mCatalogContentItemListView.getHeight();
    }

    private boolean scrollOverFirstPage2() {
        return getListViewScrollY() > mCatalogContentItemListView.getHeight() + 200;
    }

    /**
     * Estimates the total scroll as the sum of the recorded heights of rows above the first
     * visible position plus the hidden part of the first child. Positions never recorded count as
     * 0, so after a jump the estimate runs low. Example: recorded heights 300 and 250, first
     * visible position 2 with top -40, give 590.
     */
    private int getListViewScrollY() {

        int itemIndex = mCatalogContentItemListView.getFirstVisiblePosition();

        int scollHeight = 0;
        for (int i = 0; i < itemIndex; i++) {
            scollHeight += sparseArrayListViewItemHeight.get(i, 0);
        }

        // find first view
        View firstView = mCatalogContentItemListView.getChildAt(0);
        if (firstView != null) {
            int firstViewDisapearddHeight = -firstView.getTop();

            scollHeight += firstViewDisapearddHeight;
        }

        return scollHeight;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Re-applies the list styling after the view exists. The divider height comes from dimen1
        // unless the timeline branch below replaces it.
        mCatalogContentItemListView.setVerticalScrollBarEnabled(false);
        mCatalogContentItemListView.setHeaderDividersEnabled(false);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setDividerHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen1));
        // hadChoosed selects between full second-floor styling and only matching the top padding
        // of the navigation.
        if (hadChoosed) {
            SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView);
        } else {
            SecondFloorHandlerKt.navPaddingTopMatch(this);
        }

        mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, false);
        // Timeline catalogs (type "42", not style 51, with a selected font) tag the list and swap
        // in a generated divider whose width is only known after the first measure.
        if (catalogItem != null && catalogItem.getCatalogStyle() != 51 && "42".equals(catalogItem.getCatalog_type()) && getNavigate() != null && getNavigate().getFont_selected() != null) {
            mCatalogContentItemListView.setTag(R.id.timeLineColor, ContextCompat.getColor(requireContext(), R.color.style_blue));
            mCatalogContentItemListView.setTag(R.id.isFromTimeLineNav, true);
            mCatalogContentItemListView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removes itself first, so the divider is built once, from the measured width
                    // minus start and end padding.
                    mCatalogContentItemListView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int dividWidth = mCatalogContentItemListView.getMeasuredWidth() - mCatalogContentItemListView.getPaddingStart() - mCatalogContentItemListView.getPaddingEnd();
                    mCatalogContentItemListView.setDivider(ListDividerLayerUtilKt.generateDividerDrawable(view.getContext(), dividWidth, (Integer) TabLayoutColorKt.getTabLayoutStateColor(view.getContext(),
                            getNavigate().getSecond_navigate()).second));
                    mCatalogContentItemListView.setDividerHeight(view.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen2));
                    return true;
                }
            });
        }
    }

    @Override
    public Navigate getNavigate() {
        // Prefers the catalog's own navigation over the one from the superclass.
        if (catalogItem != null && catalogItem.getNavigate() != null)
            return catalogItem.getNavigate();

        return super.getNavigate();
    }

    /**
     * 添加位置选择控件
     */
    protected void addLBSChosoeHeader() {
        // Adds the location chooser header only for catalogs with an LBS item, sized by the
        // dime_fifty dimension.
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            int headerHeight = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader actionBar = new LocationChooseHeader(getActivity());
            actionBar.catalogItem = catalogItem;
            actionBar.tag = FGTag.TagID;
            actionBar.setVisiableHeight(headerHeight);
            mCatalogContentItemListView.addHeaderView(actionBar);
        }
    }

    /**
     * Registered through registerMulti in onAttach and unregistered in onDestroy. It returns early
     * when there is no multi-video player to act on.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            String action = arg1.getAction();
            Log.i("test", "mReceiver action:" + action);
            if (action == null) return;
            if (componetContainer == null || componetContainer.mMultiVideoPlayer == null)
                return;
            if (action.equals(MultiUtils.outFullbord)) {
                componetContainer.mMultiVideoPlayer.outFullScreen();
            } else if (action.equals(MultiUtils.closeThe)) {
                // Resets isExcode after stopping, so a later stopThePlayer call can stop the
                // windows again.
                stopThePlayer();
                isExcode = false;
            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in onAttach through registerMulti.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }

        if (adaptor != null) {
            if (adaptor.getListContentData() != null) {
                adaptor.getListContentData().clear();
            }
        }

        attached = false;

        if (componetContainer != null) {
            componetContainer.dispose();
        }
        // Nulled after dispose; most other methods check componetContainer for null before using
        // it.
        componetContainer = null;
        isFirst = true;
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.onDestroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Click positions include header views. With 3 headers, position 5 maps to item 2, and
        // header taps become negative and are ignored.
        position -= mCatalogContentItemListView.getHeaderViewsCount();
        if (position < 0) return;
        // Assumes every adaptor item is an ArticleItem; the parent id is stamped before the item
        // is opened.
        ArticleItem item = (ArticleItem) adaptor.getItem(position);
        item.setParentId(catalogID);
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
    }


    private VideoListPlayerUtil mVideoListPlayerUtil;

    /**
     * 视频播放按钮点击
     *
     * @param playParent
     * @param mVideoContainer
     */
    @Override
    public void onPlayIcoClick(View playParent, ViewGroup mVideoContainer, ArticleItem item) {
        // Created lazily on the first play tap and reused for later taps; onDestroy releases it.
        if (mVideoListPlayerUtil == null) {
            mVideoListPlayerUtil = new VideoListPlayerUtil(getActivity(), mCatalogContentItemListView);
        }
        // The flag is true when the item has a goods id. The click listener opens the item the
        // same way onItemClick does.
        mVideoListPlayerUtil.setPlayerContainer(playParent, mVideoContainer, !TextUtils.isEmpty(item.getGoodsID()), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setParentId(catalogID);
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
            }
        }, item);
        mVideoListPlayerUtil.setVideoDetail("" + catalogID, item);
    }




    /**
     * @return 获取布局文件id
     */
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_catalog_itemcontent;
    }

    public void setAdaptor(BaseAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    @Override
    public final void onRefresh() {
        if (getActivity() == null) return;
        attached = true;
        checkInited = true;
        AppConfig config = new AppConfig(getActivity());
        boolean lbsAutoAlg = config.lbsIsAutoMode() && Utility.gpsIsOpen(getActivity());
        if (catalogItem != null && catalogItem.getLbsItem() != null && !isFirst && lbsAutoAlg) {
            LBSRefreshLocation SRlocation = new LBSRefreshLocation(this);
            SRlocation.start(getActivity());
        } else {
            isFirst = false;
            doRefresh();
        }
    }

    /**
     * Ignored while a request is in flight. Otherwise it drops prefetched pages, resets to page 1,
     * stops the component videos and requests page 1.
     */
    public void doRefresh() {
        if (isLoading) return;
        contentListCache.clear();
        isLoading = true;
        pageNum = 1;

        if (componetContainer != null) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
        }

        Log.w("APPTAG", "onFresh");
        getNewsListData();
    }

    /**
     * A cached list with any articles or components is replayed through dataCallback.success while
     * pageNum is still 1, so it replaces the adaptor contents like a fresh first page. Otherwise
     * it shows loading and refreshes from the network.
     */
    private void userCache() {
        contentListCache.clear();
        ArticleListData list = CacheDataKt.readData(this, catalogID, ArticleListData.class);
        if (adaptor != null && dataCallback != null && list != null && (list.articleList.size() > 0 || list.componentItems.size() > 0)) {
            Log.w("APPTAG", "userCache");
            dataCallback.success(list);
        } else {
            showStateView(TYPE_LOADING, false);
            onRefresh();
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        registerMulti();
    }


    @Override
    public void onPause() {
        // Marks the list player as paused by the page before pausing it. The multi-video player is
        // paused only if the user has not paused it by hand.
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().pagePause = true;
            mVideoListPlayerUtil.getPlayer().pause();
        }

        super.onPause();
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onPause();
        }
    }

    @Override
    public void onResume() {
        // Runs before super.onResume so the auto-refresh and player restart begin first;
        // emptyTipsText is looked up once the root view exists.
        backToForeground();
        if (componetContainer != null && componetContainer.mMultiVideoPlayer != null && !MultiVideoMannager.getInstace().isHandPause) {
            componetContainer.mMultiVideoPlayer.onStart();
        }

        if (emptyTipsText == null) {
            emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText);
        }

        super.onResume();
        if (mVideoListPlayerUtil != null) {
            mVideoListPlayerUtil.getPlayer().adResume();
        }
    }



    public void backToForeground() {
        SPUtils spUtils = SPUtils.getInstance();
        boolean isFristResume = spUtils.getBoolean("isFristResume", true);

        // Only when the shared AppDoSomething flag reports a return to the foreground does this
        // trigger autoRefresh, which reaches onRefresh through the refresh layout.
        if (!AppDoSomething.doSomething.getBackToForeground())
            return;
        if (mXSmartRefreshLayout != null) {
            mXSmartRefreshLayout.autoRefresh();
        }
    }
    private void registerMulti() {
        IntentFilter inFil = new IntentFilter();
        inFil.addAction(MultiUtils.outFullbord);
        inFil.addAction(MultiUtils.closeThe);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, inFil);
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        // Stops the component players, then posts OnVideoPause so live video elsewhere stops too.
        stopThePlayer();
        EventBus.getDefault().post(new OnVideoPause());//停止直播视频的播放
    }

    private void stopThePlayer() {
        // isExcode makes the stop idempotent until choosed or the closeThe broadcast resets it.
        // isHiden is set on every call regardless.
        if (componetContainer != null && !isExcode) {
            componetContainer.stopWindows();
            componetContainer.stopUpSmallVideoUi();
            isExcode = true;
        }
        MultiVideoMannager.getInstace().isHiden = true;
    }

    @Override
    public void choosed() {
        super.choosed();
        if (getActivity() != null) {
            // Posted so the style is applied after the root view's pending layout.
            mRootView.post(() -> SecondFloorHandlerKt.initFStyle(this, mXSmartRefreshLayout, sohuHeaderView));
        }
        isExcode = false;
        showBottomDivide();
    }

    protected void showBottomDivide() {
        Fragment rootFragment = getRootFragment();
        if (rootFragment instanceof SecondNav) {
            SecondNav nav = (SecondNav) rootFragment;
            try {

                // Hides the second navigation's tab divider for special effects 1 and 2 when the
                // tab is not on the toolbar. Any exception falls back to showing it.
                if (getNavigate() != null && (getNavigate().getSpecial_effect() == 1 || getNavigate().getSpecial_effect() == 2) && nav.getSecondTabIsNotOnToolBar()) {
                    nav.setTableBottomDivideVisible(false);
                } else {
                    nav.setTableBottomDivideVisible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                nav.setTableBottomDivideVisible(true);
            }
        }
    }



    boolean isVisible = false;
    boolean isExcode = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //可见不可见的时候进行相关的操作
        Log.i("test", "player:setUserVisibleHint");
        // Becoming visible only sets isVisible; becoming invisible stops list video playback.
        if (getUserVisibleHint()) {
            isVisible = true;
            Log.i("test", "player:hiden?:visible");
        } else {
            Log.i("test", "player:hiden?:GONE");

            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("test", "player:onHiddenChanged:" + hidden);
        // Hiding stops both the list player and the component windows and marks the multi-video
        // manager hidden.
        if (hidden) {
            if (mVideoListPlayerUtil != null) {
                mVideoListPlayerUtil.stopPlay();
            }
            if (componetContainer != null) {
                componetContainer.stopWindows();
                componetContainer.stopUpSmallVideoUi();
            }
            MultiVideoMannager.getInstace().isHiden = true;
        }
    }

    protected void getNewsListData() {
        // Swaps in the LBS data id before requesting. With a null catalog id or a destroyed
        // invoker, no request is sent.
        matchLBSCataglogId();
        if (dataInvoker != null) {
            if (catalogID != null)
                dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
        }
    }

    protected final void matchLBSCataglogId() {
        //单独处理lbs模块数据
        if (catalogItem != null && !TextUtils.isEmpty(catalogItem.getLbsNavigateDataId())) {
            catalogID = catalogItem.getLbsNavigateDataId();
            contentListCache.setCatalogId(catalogID);
        }
    }

    /**
     * 需要缓存
     */
    protected boolean needCache() {
        // Returning true lets the success callback save each first page to the disk cache that
        // userCache reads.
        return true;
    }

    /**
     * 是否需要更新组件列表里的组件（根据展示样式，这里的组件可能会在定制的wiget里展示，需要更新，也可能在全局的topView里
     * 展示，不需要更新）
     */
    protected boolean needUpdateComponent = true;

    /**
     * Default success handler. On page 1 it saves raw data, sets or hides the float window,
     * finishes the refresh, clears the list and updates components. On every page it appends
     * articles, sets no-more-data from haveMore and picks the empty or content state, then primes
     * the cache for the next page.
     */
    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        @Override
        public void success(ArticleListData data) {

            if (needCache() && pageNum == 1) {
                CacheDataKt.saveData(BaseNewsListFragment.this, catalogID, data.orginData + "");
            }
            if (liveNavCall != null) {
                liveNavCall.success(data);
            }
            Log.w("APPTAG", "success baselist");
            if (adaptor == null) return;
            isLoading = false;
            JSONObject sectionData = data.orginData.optJSONObject("data");
            if (pageNum == 1) {
                if (FloatButtonGroup.haveFloatField(sectionData)) {
                    initFloatWin(sectionData);
                } else {
                    hideFloatWin();
                }
            }
            if (pageNum == 1) {
                mXSmartRefreshLayout.finishRefresh();
                if (adaptor instanceof IAdapterRefresh) {
                    ((IAdapterRefresh) adaptor).refresh();
                }
                // Page 1 replaces rather than appends, so stale rows from before the refresh are
                // dropped here.
                if (adaptor.getListContentData() != null) adaptor.getListContentData().clear();

                if (needUpdateComponent) {
                    if (data.componentItems.size() != 0) {
                        ComponentItem componentItem = data.componentItems.get(0);
                        // A first component with widget 999910 goes to the top layout through
                        // setComponent10 and is removed, so the container does not render it a
                        // second time.
                        if (componentItem.widget == 999910) {
                            setComponent10(componentItem);
                            data.componentItems.remove(0);
                        }
                    }

                    componetContainer.updateComponent(data.componentItems);
                }
            }
            mXSmartRefreshLayout.finishLoadMore();
            // Disables further load-more when the response reports no more data.
            mXSmartRefreshLayout.setNoMoreData(!data.haveMore());

            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(data.articleList);
            } else {
                adaptor.getListContentData().addAll(data.articleList);
            }

            adaptor.notifyDataSetChanged();

            // The no-content state appears only when there are neither articles nor components;
            // otherwise any state view is closed.
            if (needUpdateComponent
                    && (adaptor.getListContentData() == null || adaptor.getListContentData()
                    .size() == 0) && data.componentItems.size() == 0) {
                showStateView(TYPE_NO_CONTENT, false);
            } else {
                closeStateView();
            }

            // After page 2 succeeds, for example, page 3 is marked as next and preloaded, so
            // onLoadMore may find it in the cache.
            contentListCache.setPageNum(pageNum + 1);
            contentListCache.preload2();
        }


    }

    /**
     * Shared failure handling for every callback type that getDataInvokeCallBackClass may return.
     */
    public abstract class BaseDataInvokeCallBack<T extends BaseMessageReciver> implements DataInvokeCallBack<T> {
        @Override
        public void fault(Object msg) {
            Log.w("APPTAG", "fault" + msg);
            if (liveNavCall != null) {
                liveNavCall.fault();
            }
            isLoading = false;
            // Undoes onLoadMore's increment, so the next load-more asks for the same page again.
            --pageNum;

            mXSmartRefreshLayout.finishRefresh();
            mXSmartRefreshLayout.finishLoadMore();

            // With an empty list, a non-null message shows the network error state and a null one
            // shows no content. When rows already exist, they stay visible.
            if (msg != null && adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                showStateView(TYPE_NET_NOT_GIVE_FORCE, false);
                return;
            }

            if (adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                showStateView(TYPE_NO_CONTENT, false);
            } else {
                closeStateView();
            }
        }
    }

    @Override
    public void setChooseLocationVisible(boolean chooseLocationVisible) {
        this.chooseLocationVisible = chooseLocationVisible;
    }

    boolean chooseLocationVisible = false;

    @Override
    public boolean getChooseLocationVisible() {
        return chooseLocationVisible;
    }

    @Override
    public View getInterceptView() {
        return mCatalogContentItemListView;
    }

    public void loadmore() {
        getNewsListData();
    }

    @Override
    public final void onLoadMore() {
        if (isLoading) return;

        if (contentListCache.getCache2().containsKey(pageNum + 1)) {
            ArticleListData data = (ArticleListData) contentListCache.getCache2().get(pageNum + 1);
            if (dataCallback != null && data != null && data.articleList.size() > 0) {
                pageNum++;
                isLoading = true;
                dataCallback.success(data);
                return;
            }
        }
        pageNum++;
        isLoading = true;
        loadmore();


    }

    @Override
    public final void onLoadMore(RefreshLayout refreshLayout) {
        // Bridges the refresh layout's load-more callback to the list's own guarded onLoadMore.
        onLoadMore();
    }

    @Override
    public final void onRefresh(RefreshLayout refreshLayout) {
        onRefresh();
    }

    @Override
    public final void f5() {
        mCatalogContentItemListView.setSelection(0);
        mXSmartRefreshLayout.autoRefresh(200);
    }

    @Override
    public final void gun() {
        // Saves the current position before jumping to the top, so handleScroller can later return
        // to it.
        setScrollParams();
        setScrollerFlag(1);
        mCatalogContentItemListView.setSelection(0);
    }

    @Override
    public boolean handleScroller() {
        if (hasScrollerFlag(1)) {
            setScrollerFlag(2);
            mCatalogContentItemListView.setSelectionFromTop(lastSelectedPosition, lastSelectedPositionOffset);
            return true;
        } else if (hasScrollerFlag(2)) {
            setScrollParams();
            setScrollerFlag(1);
            mXSmartRefreshLayout.getRefreshKernel().moveSpinner(0, false);
            mCatalogContentItemListView.requestFocusFromTouch();
            mCatalogContentItemListView.setSelection(0);
        }
        return true;
    }

    private void setScrollParams() {
        // Stores the first visible position and its top offset for setSelectionFromTop.
        lastSelectedPosition = mCatalogContentItemListView.getFirstVisiblePosition();
        View v = mCatalogContentItemListView.getChildAt(0);
        if (v != null) {
            lastSelectedPositionOffset = v.getTop();
        }
    }

    public void setLiveCall(LiveNavCall liveCall) {
        liveNavCall = liveCall;
    }

    private void setComponent10(ComponentItem item) {

        // Shows the top layout and feeds the horse-night view with the component's "element"
        // entries, skipping non-objects. An exception stops parsing but keeps the items parsed so
        // far.
        layout_top = findViewById(R.id.layout_top);
        horseNightView = findViewById(R.id.horsenight);
        layout_top.setVisibility(View.VISIBLE);
        List<ArticleItem> articleItemList = new ArrayList<>();

        try {
            JSONArray arr = item.orginDataObject.optJSONArray("element");
            if (arr != null)
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj = arr.optJSONObject(i);
                    if (obj != null) {
                        ArticleItem articleItem = ArticleItem.parse(obj);
                        articleItemList.add(articleItem);
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
        title_type = item.getTitle_type();

        horseNightView.refreshData(articleItemList, item, title_type);
    }

    public static final long MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the same "id" and "catalog" keys that initView reads back from
        // saveInstanceArguments.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10086 with RESULT_OK is forwarded, together with this fragment, to the
        // LBSChooseListener singleton.
        if (requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }

}

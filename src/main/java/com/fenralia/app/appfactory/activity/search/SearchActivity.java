/*
 * Runs a search screen. Before a query it shows saved search history, hot words and hot articles;
 * after a query it either opens a result screen or loads paged results into its own list. A
 * keyword is saved to history and then sent to SearchPoliticsActivity when the isPolitics extra is
 * set, or to SearchResultActivity when more than one tab is configured. When only the combined tab
 * exists, results load here through SearchDataInvoker, which calls back into resultData, success
 * or fault. The fields pageIndex, isSearchHot and mTitles decide how those callbacks are read.
 * onCreate must create the invoker and find the views before initSearch and any search run.
 */
package com.fenralia.app.appfactory.activity.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenralia.app.SdkRun;
import com.fenralia.app.appfactory.R;
import com.fenralia.app.appfactory.adaptor.HotArticleSearchAdaptor;
import com.fenralia.app.asr.SearchAppAdapter;
import com.fenralia.app.assembly.util.Utility;
import com.fenralia.app.assembly.views.EditTextWithDel;
import com.fenralia.app.model.activity.BaseBackActivity;
import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.model.utils.DefaultBgUtil;
import com.fenralia.app.model.utils.LogUtil;
import com.fenralia.app.model.view.RecyclerViewHF;
import com.fenralia.app.newsmodule.activity.microlive.BaseRecyclerAdapter;
import com.fenralia.app.newsmodule.adaptor.search.SearchListItemRecyclerAdaptor;
import com.fenralia.app.newsmodule.model.HotSearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchHistoryItem;
import com.fenralia.app.newsmodule.model.SearchHotArticleItem;
import com.fenralia.app.newsmodule.model.SearchHotWordItem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchNewsItem;
import com.fenralia.app.newsmodule.utils.NewsItemClickUtils;
import com.fenralia.app.newsmodule.utils.SearchDataInvoker;
import com.fenralia.app.newsmodule.utils.ToastUtil;
import com.fenralia.app.newsmodule.view.WrapLinearLayout;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.fenralia.app.reslib.util.AppFontToolKt;
import com.fenralia.app.reslib.view.SimpleDialog;
import com.fenralia.app.user.model.UserInfo;
import com.fenralia.app.view.XSmartRefreshLayout;
import com.pdmi.module_uar.http.UarStatisticsUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One object serves as the listener for clicks, list items, refresh and load-more, and for both
 * the data-invoke and search callbacks, so every async result comes back through its methods.
 */
public class SearchActivity extends BaseBackActivity implements DataInvokeCallBack<SearchMsgReciver>, View.OnClickListener, BaseRecyclerAdapter.ItemClickListener, SearchDataInvoker.SearchCallBack, OnRefreshLoadMoreListener {

    /**
     * Page number, counted from 1. refresh resets it, loadMore raises it, and fault lowers it
     * again after a failed later page.
     */
    int pageIndex = 1;
    /**
     * Page size sent with each news and app search request.
     */
    final int perPage = 10;

    protected EditTextWithDel searchText;
    protected String searchKeyWords;
    private ImageView ivDel;
    protected ImageView searchMic;
    protected TextView cancel;
    protected View topBar;
    private SearchListItemRecyclerAdaptor mSIRAdaptor;
    SearchAppAdapter searchAppAdapter;
    private HotArticleSearchAdaptor mHasAdaptor;
    /**
     * Taken from the launch intent, or from the global config when the intent carries no value
     * (see initSimple).
     */
    private int open_category = 0;
    private View headerView;
    private View searchHistoryTab;
    private View searchHotArticleTab;
    private View searchHotWordsTab;
    private RecyclerViewHF mResultRecyclerView, hotWordRecyclerView;
    private WrapLinearLayout searchHotWrapper;
    private WrapLinearLayout searchHistoryWrapper;
    private RecyclerView searchHotRecycler;
    private View llSearchResultContainer;
    private View clearIcon;
    /**
     * Set by showSearchResultView and cleared by hiddeSearchResultView. onBackPressed reads it to
     * decide between closing the results and only clearing the text.
     */
    private boolean isSearchResultShow;

    private XSmartRefreshLayout refreshLayout;

    /**
     * Sets open_category to 0 explicitly, so initSimple uses 0 rather than the global config
     * value.
     */
    public static void start(Context content, String catId) {
        Intent intent = new Intent(content, SearchActivity.class);
        intent.putExtra("catId", catId);
        intent.putExtra("open_category", 0);
        content.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before any search can run, because the preset keyword below may trigger search() at
        // once and search() reads this flag.
        isPolitics = getIntent().getBooleanExtra("isPolitics",false);
        // initSimple creates simpleDialog and searchDataInvoker, which findViews and the later
        // init steps need.
        initSimple();
        findViews();
        setEditTextInhibitInputSpeChat(searchText);
        initNoneRecyclerView();
        initSearchResultRecyclerView();
        setClickListener();
        initSearch();
        // A keyword passed in under ACTION_ATTACH_DATA is written into the box and searched
        // immediately. Without one, the keyboard is raised for typing.
        String stringExtra = getIntent().getStringExtra(Intent.ACTION_ATTACH_DATA);
        if (!TextUtils.isEmpty(stringExtra)){
            searchText.setText(stringExtra);
            // Puts the cursor after the preset text.
            searchText.setSelection(searchText.getText().length());
            search(stringExtra);
        }else{
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 显示键盘
            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            searchText.requestFocus();
        }

    }

    /**
     * One RecyclerView is shared by two adapters. mSIRAdaptor is attached here, and
     * success(SearchAppResult) swaps in searchAppAdapter when app results arrive.
     */
    private void initSearchResultRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mResultRecyclerView.setHasFixedSize(false);
        // With no item animator, the bulk notifyDataSetChanged calls in success redraw rows
        // without change animations.
        mResultRecyclerView.setItemAnimator(null);
        mResultRecyclerView.setLayoutManager(linearLayoutManager);
        mResultRecyclerView.setNestedScrollingEnabled(false);
        mSIRAdaptor = new SearchListItemRecyclerAdaptor(this);
        mResultRecyclerView.setAdapter(mSIRAdaptor);

        // Built now but only attached to the list when app results load.
        searchAppAdapter = new SearchAppAdapter(this, R.layout.voice_search_appitem);

        mSIRAdaptor.setItemClickListener(this);
    }

    /**
     * The hot-article list carries headerView, which holds the history chips and hot words.
     * findViews must inflate headerView first, and onCreate's order guarantees that.
     */
    private void initNoneRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        hotWordRecyclerView.setHasFixedSize(false);
        hotWordRecyclerView.setItemAnimator(null);
        hotWordRecyclerView.setLayoutManager(linearLayoutManager);
        hotWordRecyclerView.setNestedScrollingEnabled(false);
        mHasAdaptor = new HotArticleSearchAdaptor(this);
        mHasAdaptor.setItemClickListener(this);
        hotWordRecyclerView.setAdapter(mHasAdaptor);
        hotWordRecyclerView.addHeaderView(headerView);
    }

    private void initSimple() {
        // 9 marks a missing extra. For example, start() passes 0, so open_category becomes 0,
        // while an intent with no value falls back to open_search_category from the config.
        int oType = getIntent().getIntExtra("open_category", 9);
        if (oType == 9) {
            open_category = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_category;
        } else
            open_category = oType;

        mTop_backContainer.setVisibility(View.GONE);

        simpleDialog = new SimpleDialog(this);
        simpleDialog.setCancelable(true);
        // Search history and requests are tied to the current user's mobile number. Results return
        // through this activity's SearchCallBack methods.
        searchDataInvoker = new SearchDataInvoker(this, UserInfo.getUserInfo(this).mobile);
    }

    private void findViews() {
        loadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        mResultRecyclerView = Utility.findViewById(mRootView, R.id.recyclerViewResult);
        llSearchResultContainer = Utility.findViewById(mRootView, R.id.ll_search_result);
        hotWordRecyclerView = Utility.findViewById(mRootView, R.id.recyclerView);
        // Touching the list closes the keyboard. Returning false leaves the event unconsumed, so
        // scrolling and item clicks still work.
        hotWordRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyBroad();
                return false;
            }
        });

        // The root is null, so attachToRoot has no effect and the view is added later as the list
        // header.
        headerView = LayoutInflater.from(this).inflate(R.layout.hot_search_head, null, true);
        searchHistoryWrapper = Utility.findViewById(headerView, R.id.search_list_wrapper);
        searchHistoryTab = Utility.findViewById(headerView, R.id.tab_search_history);

        searchHotRecycler = Utility.findViewById(headerView, R.id.search_hot_recycler);
        searchHotRecycler.setLayoutManager(new LinearLayoutManager(this));
        // A hot-word tap opens SearchResultActivity directly with the current tab lists and
        // request code 100. Unlike search(), it does not save the word to history.
        searchHotAdapter = new SearchHotAdapter();
        searchHotRecycler.setAdapter(searchHotAdapter);
        searchHotAdapter.setOnItemClickListener((adapter, view, position) -> {
            SearchHotWordItem item = searchHotAdapter.getItem(position);
            if (item != null) {
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                intent.putExtra("keyWord", item.hotName);
                intent.putStringArrayListExtra("titles", mTitles);
                intent.putIntegerArrayListExtra("types", mTitleType);
                startActivityForResult(intent,100);
            }
        });
        searchHotWrapper = Utility.findViewById(headerView, R.id.search_hot_wrapper);
        // The wrap layout of hot-word chips starts hidden. In the steps shown here, hot words
        // appear through searchHotRecycler.
        searchHotWrapper.setVisibility(View.GONE);

        searchHotArticleTab = Utility.findViewById(headerView, R.id.hot_article_tab);
        searchHotWordsTab = Utility.findViewById(headerView, R.id.hot_words_tab);
        clearIcon = Utility.findViewById(headerView, R.id.clearIcon);


        searchText = Utility.findViewById(mRootView, R.id.searchText);
        searchMic = Utility.findViewById(mRootView, R.id.search_mic);
        // The voice helper is started by class name string, so this class needs no compile-time
        // reference to it.
        searchMic.setOnClickListener(view->{

            Intent JumpIntent = new Intent();
            JumpIntent.setClassName(this,"com.fenralia.app.asr.VoiceHelper");
            startActivity(JumpIntent);

        });
        refreshLayout = Utility.findViewById(mRootView, R.id.refreshLayout);
        // Pull-to-refresh by the user is turned off. setSearchedData still triggers a refresh in
        // code through autoRefresh.
        refreshLayout.setEnableRefresh(false);
        cancel = Utility.findViewById(mRootView, R.id.cancel);
        ivDel = Utility.findViewById(mRootView, R.id.iv_del);
        topBar = Utility.findViewById(mRootView, R.id.topBar);
        clearIcon.setOnClickListener(this);
        ivDel.setOnClickListener(this);

        if (mainColor == Color.WHITE) {
            cancel.setTextColor(Color.BLACK);
        } else {
            cancel.setTextColor(Color.WHITE);
        }
        // This check runs after the tint-colour check and sets the cancel text colour again, so
        // the tenant navigation background decides the final colour.
        AppFactoryGlobalConfig.ServerAppConfigInfo tenantInfo = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
        if (Color.parseColor(tenantInfo.getCustomDetailNavigateBgColor()) == Color.BLACK) {
            cancel.setTextColor(Color.WHITE);
        } else {
            cancel.setTextColor(Color.BLACK);
        }

    }

    private void initSearch() {
        initSearchHistory();
        initSearchHot();
        initTabs();
    }

    private SearchHotAdapter searchHotAdapter;
    int mainColor = DefaultBgUtil.getTintColor(this);
    private ArrayList<String> mTitles;
    private ArrayList<Integer> mTitleType;

    /**
     * Builds two parallel lists in which index i pairs a tab title with a type code. For example,
     * with only article and video enabled, titles become [综合, 图文, 视频] and types become [0, 1, 2].
     * A size of 1 means only the combined tab exists, and search() then shows results on this
     * screen.
     */
    private void initTabs() {
        mTitles = new ArrayList<>();
        mTitleType = new ArrayList<>();
        // Each flag is compared with 1. Any other value leaves that tab out.
        int search_thirdparty = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_thirdparty;//1开启
        int open_search_spider = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_spider;
        String search_spider_name = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.search_spider_name;
        int open_search_article = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_article;
        int open_search_video = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_video;
        int open_search_spider_member = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.open_search_spider_member;
        String spider_member_name = AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.spider_member_name;
        mTitles.add("综合");
        mTitleType.add(0);
        if (open_search_article == 1) {
            mTitles.add("图文");
            mTitleType.add(1);
        }
        if (open_search_video == 1) {
            mTitles.add("视频");
            mTitleType.add(2);
        }
        if (open_search_spider == 1) {
            // An empty configured name falls back to the built-in label.
            if(TextUtils.isEmpty(search_spider_name))//默认
                mTitles.add("号文章");
            else
                mTitles.add(search_spider_name);
            mTitleType.add(3);
        }
        if (open_search_spider_member == 1) {
            if(TextUtils.isEmpty(spider_member_name))//默认
                mTitles.add("融媒号");
            else
                mTitles.add(spider_member_name);
            mTitleType.add(4);
        }
        if (search_thirdparty == 1) {
            mTitles.add("应用");
            mTitleType.add(5);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history, fetches hot data again and rebuilds the tab lists each time the screen
        // returns to the foreground.
        initSearch();
    }

    SearchDataInvoker searchDataInvoker;
    private boolean isSearchHot;

    private void initSearchHot() {
        // Tells fault() that a failure belongs to the hot-data request, not a result page. The
        // flag is cleared in success and fault.
        isSearchHot = true;
        searchDataInvoker.getSearchHot(-1);
    }

    private void initHotArticleWrapper(List<SearchHotArticleItem> data) {
        mHasAdaptor.setData(data);
        mHasAdaptor.notifyDataSetChanged();
    }

    /**
     * Rebuilds the chips from scratch. A null list only clears them. Names longer than 5
     * characters are cut, so "abcdefg" shows as "abcde...".
     */
    private void initHotwordsWrapper(List<SearchHotWordItem> hotwordes) {
        searchHotWrapper.removeAllViews();
        if (hotwordes == null) {
            return;
        }
        for (int i = 0; i < hotwordes.size(); i++) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            SearchHotWordItem item = hotwordes.get(i);
            String text = item.getHotName();
            if (!TextUtils.isEmpty(text)) {
                if (text.length() > 5) {
                    text = text.substring(0, 5) + "...";
                }
            }
            // If applying the app font fails, the chip keeps the default font instead of failing.
            try {
                AppFontToolKt.setTextViewFont(textView);
            } catch (Exception e) {

            }
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setText("" + text);
            textView.setTextSize(16);
            // onClick reads this tag to search for the chosen hot word.
            textView.setTag(item);
            textView.setBackground(this.getResources().getDrawable(R.drawable.search_text_normal));
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth((int) getResources().getDimension(R.dimen.dimen40));
            searchHotWrapper.addView(textView);
            textView.setOnClickListener(this);
        }
    }

    private void setClickListener() {
        cancel.setOnClickListener(this);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box reloads the history chips, for instance to include a keyword
                // saved by the last search, and hides the delete icon.
                if (searchText.getText().length() == 0) {
                    initSearchHistory();
                    ivDel.setVisibility(View.GONE);
                } else {
                    ivDel.setVisibility(View.VISIBLE);
                }
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearchBtnClick = false;
                // Accepts both the IME search action and a hardware Enter key. event can be null
                // for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    isSearchBtnClick = true;
                }

                // Empty input returns false, so the editor keeps its default handling and no
                // search is made.
                if (isSearchBtnClick && !TextUtils.isEmpty(searchText.getText())) {
                    search(searchText.getText().toString());
                    return true;
                }
                return false;
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(this);
    }

    /**
     * Clears the chips before re-adding them, so repeated calls from onResume and the text watcher
     * do not duplicate chips. An empty or null history hides the whole section.
     */
    protected void initSearchHistory() {
        List<SearchHistoryItem> list = searchDataInvoker.getSearchHistory();
        searchHistoryWrapper.removeAllViews();
        if (list == null || list.size() == 0) {
            hideSearchHistory();
            return;
        }
        showSearchHistoryView();
        // Reverses the list returned by the invoker before the chips are built.
        Collections.reverse(list);//反序显示

        for (int i = 0; i < list.size(); i++) {
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            SearchHistoryItem item = list.get(i);
            String text = item.getData();
            if (!TextUtils.isEmpty(text)) {
                if (text.length() > 5) {
                    text = text.substring(0, 5) + "...";
                }
            }
            try {
                AppFontToolKt.setTextViewFont(textView);
            } catch (Exception e) {

            }
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setText("" + text);
            textView.setTag(item);
            textView.setTextSize(16);
            textView.setBackground(this.getResources().getDrawable(R.drawable.search_text_normal));
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth((int) getResources().getDimension(R.dimen.dimen40));
            searchHistoryWrapper.addView(textView);
            textView.setOnClickListener(this);
        }
    }

    /**
     * Saves the keyword to history, then picks a destination. Request code 100 lets
     * onActivityResult close this screen when the result screen returns RESULT_OK.
     */
    protected void search(String keywords) {

        // A statistics event is queued only when the tenant id resource equals this value.
        if ("sydst".equals(getResources().getString(R.string.tenantid))){
            SdkRun.addTask(()->{
                // 搜索打点统计
                UarStatisticsUtils.statisticsSearch(searchKeyWords);
            });
        }

        searchKeyWords = keywords;
        searchDataInvoker.saveSeachData(keywords);
        if (isPolitics){
            Intent intent = new Intent(SearchActivity.this, SearchPoliticsActivity.class);
            intent.putExtra("keyWord", searchKeyWords);
            startActivityForResult(intent,100);
        }else if (mTitles.size() == 1) {
            pageIndex = 1;
            simpleDialog.show();
            simpleDialog.updateText(R.string.search_tips);
            setSearchedData();
            searchText.clearFocus();
        } else {
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra("keyWord", searchKeyWords);
            intent.putStringArrayListExtra("titles", mTitles);
            intent.putIntegerArrayListExtra("types", mTitleType);
            startActivityForResult(intent,100);
        }
    }

    /**
     * Select which sources searchNewsAndApp queries. As set, only news is requested.
     */
    boolean invokeNews = true;
    boolean invokeApp = false;
    SimpleDialog simpleDialog;

    /**
     * catId from the launch intent narrows the search and may be null when the intent has no such
     * extra. For page 1, load-more is reset and the no-more-data state cleared, so a new query can
     * page again after an earlier one ran out.
     */
    protected void setSearchedData() {
        String strCatID = getIntent().getStringExtra("catId");

        refreshLayout.autoRefresh();
        if (pageIndex == 1) {
            refreshLayout.finishLoadMore();
            refreshLayout.setNoMoreData(false);
        }
        // Both adapters get the keyword, which they read when showing results.
        mSIRAdaptor.searchKeyWords = searchKeyWords;
        searchAppAdapter.setKeyWord(searchKeyWords);
        showStateView("loading", false);
        searchDataInvoker.searchNewsAndApp(searchKeyWords, pageIndex, perPage, invokeNews, invokeApp, SearchActivity.this, strCatID);
    }

    @Override
    public void finish() {
        super.finish();
        // Dismisses the dialog and releases the invoker. The invoker is then nulled, so no later
        // code may call it.
        simpleDialog.dismiss();
        if (searchDataInvoker != null)
            searchDataInvoker.destory();
        searchDataInvoker = null;
    }

    /**
     * Back never leaves this screen. With results showing it returns to the history and hot view
     * and raises the keyboard; otherwise it only clears the text. Only the cancel button calls
     * finish.
     */
    @Override
    public void onBackPressed() {
        if (isSearchResultShow) {
            hiddeSearchResultView();
            showSearchNoneView();
            searchText.setText("");

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 显示键盘
            imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            searchText.requestFocus();

        } else {
            searchText.setText("");
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_search_new;
    }

    @Override
    public void success(SearchMsgReciver data) {
        closeStateView();
        if (isSearchHot) {
            isSearchHot = false;
        }
        refreshLayout.finishRefresh();
        if (data.getClass().getSimpleName().equals(SearchMsgReciver.class.getSimpleName())) {

            // The server's more flag decides whether load-more stays available.
            if (data.more) {
                refreshLayout.finishLoadMore();
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            simpleDialog.dismiss();
            // Page 1 replaces the data and reattaches mSIRAdaptor, because app results may have
            // put searchAppAdapter on the list. Later pages append.
            if (pageIndex == 1) {
                mSIRAdaptor.setData(data.searchNewsItems);
                mResultRecyclerView.setAdapter(mSIRAdaptor);
            } else {
                mSIRAdaptor.getData().addAll(data.searchNewsItems);
            }

            if (mSIRAdaptor.getData().size() != 0) {
                if (pageIndex == 1) {
                    mResultRecyclerView.notifyDataSetChanged();
                } else {
                    // The range starts at the old end of the list. For example, appending 10 items
                    // to 10 gives a count of 20 and inserts positions 10 to 19.
                    int curPos = mSIRAdaptor.getItemCount();
                    int size = data.searchNewsItems.size();
                    mResultRecyclerView.notifyItemRangeInserted(curPos - size, size);
                }
            }
            mSIRAdaptor.getItemCount();
            showSearchResultView();
            hiddeSearchNoneView();

        } else if (data.getClass().getSimpleName().equals(HotSearchMsgReciver.class.getSimpleName())) {
            HotSearchMsgReciver hotSearchMsgReciver = (HotSearchMsgReciver) data;
            // Each hot section is hidden when its list is null or empty, so no empty heading is
            // shown.
            if (hotSearchMsgReciver.hotArticles == null || hotSearchMsgReciver.hotArticles.size() == 0) {
                hideHotArticles();
            } else {
                showHotArticles();
                initHotArticleWrapper(hotSearchMsgReciver.hotArticles);
            }

            if (hotSearchMsgReciver.hotwordes == null || hotSearchMsgReciver.hotwordes.size() == 0) {
                hideHotWords();
            } else {
                showHotWords();
                searchHotAdapter.setNewData(hotSearchMsgReciver.hotwordes);
            }

        }
    }

    /**
     * Hides the result list and shows the no-content state view. hiddenNoDataContent makes the
     * list visible again.
     */
    private void showNoDataContent() {
        if (refreshLayout.getVisibility() != View.GONE){
            refreshLayout.setVisibility(View.GONE);
        }
        showStateView("noContent", false);
    }

    public void hiddenNoDataContent() {
        if (refreshLayout.getVisibility() != View.VISIBLE){
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showHotWords() {
        closeStateView();
        if (searchHotWordsTab.getVisibility() != View.VISIBLE) searchHotWordsTab.setVisibility(View.VISIBLE);
    }

    private void hideHotWords() {
        if (searchHotWordsTab.getVisibility() != View.GONE) searchHotWordsTab.setVisibility(View.GONE);

    }

    private void hideHotArticles() {
        if (searchHotArticleTab.getVisibility() != View.GONE) searchHotArticleTab.setVisibility(View.GONE);
    }

    private void showHotArticles() {
        if (searchHotArticleTab.getVisibility() != View.VISIBLE) searchHotArticleTab.setVisibility(View.VISIBLE);
    }

    @Override
    public void fault(Object obj) {
        LogUtil.i("faultABC");
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        simpleDialog.dismiss();
        showStateView("network", false);
        ToastUtil.show(this, R.string.search_fail);
        if (isSearchHot) {
            isSearchHot = false;
            hideHotArticles();
            hideHotWords();
        } else if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * Both loadMore and refresh reuse setSearchedData with the last keyword. Only pageIndex
     * differs.
     */
    public void loadMore() {
        pageIndex++;
        setSearchedData();
    }

    public void refresh() {
        pageIndex = 1;
        setSearchedData();
    }

    @Override
    protected void renderTitleBarIconColor() {
        super.renderTitleBarIconColor();
        String colorStr = getContent_show_top_color();
        if (TextUtils.isEmpty(colorStr)) return;
        // A malformed colour string is caught and logged rather than thrown.
        try {
            Color.parseColor(colorStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setFilters replaces every filter the field already has, including any length limit from its
     * layout.
     */
    public void setEditTextInhibitInputSpeChat(EditTextWithDel editText) {

        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // If the inserted text contains any of these characters, the whole insertion is
                // dropped by returning "". Returning null keeps the input as typed. For example,
                // pasting "a#b" adds nothing, while "ab" is kept.
                String speChat = "[`~!@#$%^&*()+=|{}\\[\\]<>/~！@#￥%&*|{}【】]";//要过滤的特殊字符。
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());//正则匹配过滤。
                if (matcher.find()) return "";
                else return null;
            }
        };

        editText.setFilters(new InputFilter[]{filter});
    }


    @Override
    public void onClick(View v) {
        // The fixed buttons are checked first, and each returns. Any other TextView is a history
        // or hot-word chip, told apart by its tag.
        if (v == cancel) {
            finish();
            return;
        } else if (v == ivDel) {
            // The delete icon acts like Back: it closes shown results, or else clears the text.
            onBackPressed();
            return;
        } else if (v == clearIcon) {
            // Clears stored history and hides the section without rebuilding the chips.
            searchDataInvoker.clearSearchHistory();
            hideSearchHistory();
            return;
        }

        if (v instanceof TextView) {
            Object tag = v.getTag();
            if (tag instanceof SearchHistoryItem) {
                SearchHistoryItem item = (SearchHistoryItem) tag;
                searchText.setText(item.getData());
                searchText.setSelection(searchText.getText().length());
                search(item.getData());
            } else
            if (tag instanceof SearchHotWordItem) {
                SearchHotWordItem item = (SearchHotWordItem) tag;
                searchText.setText(item.getHotName());
                searchText.setSelection(searchText.getText().length());
                search(item.getHotName());
            }
        }
    }

    private void hideSearchHistory() {
        searchHistoryWrapper.setVisibility(View.GONE);
        searchHistoryTab.setVisibility(View.GONE);
    }

    public void showSearchHistoryView() {
        searchHistoryWrapper.setVisibility(View.VISIBLE);
        searchHistoryTab.setVisibility(View.VISIBLE);

    }

    private void showSearchResultView() {
        isSearchResultShow = true;
        llSearchResultContainer.setVisibility(View.VISIBLE);
    }

    private void hiddeSearchResultView() {
        isSearchResultShow = false;
        if (llSearchResultContainer.getVisibility() != View.GONE){
            llSearchResultContainer.setVisibility(View.GONE);
        }
    }

    private void hiddeSearchNoneView() {
        if (hotWordRecyclerView.getVisibility() != View.GONE){
            hotWordRecyclerView.setVisibility(View.GONE);
        }
    }

    private void showSearchNoneView() {
        closeStateView();
        if (hotWordRecyclerView.getVisibility() != View.VISIBLE) hotWordRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Both lists open an article the same way. The category id and name are blanked, and "tag" is
     * removed from the stored JSON before it is written back to orginData. If that step fails it
     * is logged, and the item still opens.
     */
    @Override
    public void onItemClick(int position, boolean btn1, BaseRecyclerAdapter adaptor) {
        if (adaptor == mSIRAdaptor) {
            SearchNewsItem item = (SearchNewsItem) adaptor.getItem(position);
            if (item != null) {

                item.catalogItem.setCatid("");
                item.catalogItem.setCatname("");
                try {
                    item.articleItem.orginDataObject.remove("tag");
                    item.articleItem.orginData = item.articleItem.orginDataObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //视频类型进入点播页面
                if (4 == item.articleItem.getType() || 100862 == item.articleItem.getType())
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem, 0, true, true);
                else
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem);
            }
        } else if (adaptor == mHasAdaptor) {
            SearchHotArticleItem item = (SearchHotArticleItem) adaptor.getItem(position);
            if (item != null) {
                item.catalogItem.setCatid("");
                item.catalogItem.setCatname("");
                try {
                    item.articleItem.orginDataObject.remove("tag");
                    item.articleItem.orginData = item.articleItem.orginDataObject.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //视频类型进入点播页面
                if (4 == item.articleItem.getType() || 100862 == item.articleItem.getType())
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem, 0, true, true);
                else
                    NewsItemClickUtils.OpenItemNewsHandle(this, item.articleItem.getType(), item.articleItem, item.catalogItem);
            }
        }
    }

    @Override
    public void resultData(SearchMsgReciver result1, SearchAppResult result2) {
        hotWordRecyclerView.setVisibility(View.GONE);
        if (result1 != null) {
            success(result1);
            if (mSIRAdaptor.getItemCount() == 0) {
                showNoDataContent();
            }
        }
        if (result2 != null) {
            success(result2);
            if (searchAppAdapter.getItemCount() == 0) {
                showNoDataContent();
            }
        } else if (result1 == null || mSIRAdaptor.getItemCount() != 0) {
            showSearchResultView();
            hiddeSearchNoneView();
            hiddenNoDataContent();
        }

    }

    /**
     * On page 1 it swaps searchAppAdapter onto the shared list; later pages append. After every
     * page, including appended ones, the list scrolls back to the top.
     */
    public void success(SearchAppResult data) {
        simpleDialog.dismiss();
        refreshLayout.finishRefresh();
        if (pageIndex == 1) {
            searchAppAdapter.setData(data.data.getMeta());
            mResultRecyclerView.setAdapter(searchAppAdapter);
        } else {
            searchAppAdapter.getData().addAll(data.data.getMeta());
        }

        if (data.haveMore()) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        mResultRecyclerView.notifyDataSetChanged();
        mResultRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void fault() {
        fault("");
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
    }

    /**
     * Set in onCreate from the intent. When true, search() sends the keyword to
     * SearchPoliticsActivity.
     */
    private boolean isPolitics=false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== RESULT_OK){
            if (requestCode==100){
                this.finish();
            }
        }else if (resultCode==300){
            searchText.setText("");
        }
    }
}

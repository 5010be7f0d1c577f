package com.fenralia.app.newsmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenralia.app.model.interfaces.DataInvokeCallBack;
import com.fenralia.app.newsmodule.model.HotSearchMsgReciver;
import com.fenralia.app.newsmodule.model.SearchAppResult;
import com.fenralia.app.newsmodule.model.SearchHistoryItem;
import com.fenralia.app.newsmodule.model.SearchMsgReciver;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.user.net.AppfacUserSDK;
import com.google.gson.Gson;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The search's calls: the hot list (type 1 hot words, 2 hot articles, -1 both), news and app
 * search by keyword, and the keywords searched on this device (per user, by mobile).
 */
public class SearchDataInvoker {

    /** The answer of a search: the news and the apps asked for (null where not asked). */
    public interface SearchCallBack {
        void resultData(SearchMsgReciver news, SearchAppResult app);

        void fault();
    }

    private static final int MAX_HISTORY = 10;

    @SuppressWarnings("rawtypes")
    private final DataInvokeCallBack callBack;
    private final String mobile;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /** The kind of news searched: 0 all, 1 pictures and text, 2 videos, 3 and 4 the circle's. */
    public int type;

    /** callBack hears the hot list, as a HotSearchMsgReciver. */
    public SearchDataInvoker(DataInvokeCallBack<? super HotSearchMsgReciver> callBack) {
        this(callBack, "");
    }

    public SearchDataInvoker(DataInvokeCallBack<? super HotSearchMsgReciver> callBack, String mobile) {
        this.callBack = callBack;
        this.mobile = mobile == null ? "" : mobile;
    }

    @SuppressWarnings("unchecked")
    public void getSearchHot(int type) {
        disposables.add(DataInvokeUtil.invoke(DataInvokeUtil.getLanmeLorApi().getSearchHot(type), new HotSearchMsgReciver(), callBack));
    }

    public void searchNewsAndApp(String keyword, int page, int perPage, boolean news, boolean app, SearchCallBack back) {
        searchNewsAndApp(keyword, page, perPage, news, app, back, null);
    }

    /** catId narrows the news to one catalog (null: all). */
    public void searchNewsAndApp(String keyword, int page, int perPage, boolean news, boolean app, SearchCallBack back, String catId) {
        disposables.add(Observable.fromCallable(() -> {
            SearchMsgReciver newsFound = null;
            SearchAppResult appsFound = null;
            if (news) {
                newsFound = new SearchMsgReciver();
                newsFound.readFromJson(DataInvokeUtil.getLanmeLorApi()
                        .searchNews(keyword, page, perPage, catId == null ? "" : catId, type).blockingFirst());
            }
            if (app) {
                appsFound = new Gson().fromJson(DataInvokeUtil.getLanmeLorApi()
                        .searchApp(keyword, page, perPage).blockingFirst().toString(), SearchAppResult.class);
            }
            return new Object[]{newsFound, appsFound};
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> back.resultData((SearchMsgReciver) found[0], (SearchAppResult) found[1]), error -> back.fault()));
    }

    private SharedPreferences history() {
        return AppfacUserSDK.application.getSharedPreferences("search_history", Context.MODE_PRIVATE);
    }

    private List<String> keywords() {
        List<String> keywords = new ArrayList<>();
        JSONArray saved;
        try {
            saved = new JSONArray(history().getString(mobile, "[]"));
        } catch (org.json.JSONException e) {
            saved = new JSONArray();
        }
        for (int i = 0; i < saved.length(); i++) keywords.add(saved.optString(i));
        return keywords;
    }

    /** The keywords, oldest first. */
    public List<SearchHistoryItem> getSearchHistory() {
        List<SearchHistoryItem> items = new ArrayList<>();
        for (String keyword : keywords()) items.add(new SearchHistoryItem(keyword));
        return items;
    }

    /** Keeps the keyword as the newest (once), the oldest dropped past ten. */
    public void saveSeachData(String keyword) {
        List<String> keywords = keywords();
        keywords.remove(keyword);
        keywords.add(keyword);
        while (keywords.size() > MAX_HISTORY) keywords.remove(0);
        history().edit().putString(mobile, new JSONArray(keywords).toString()).apply();
    }

    public void clearSearchHistory() {
        history().edit().remove(mobile).apply();
    }

    /** Drops the calls under way; their answers come to nobody. */
    public void destory() {
        disposables.clear();
    }
}

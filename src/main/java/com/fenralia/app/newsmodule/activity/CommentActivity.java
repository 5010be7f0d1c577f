/*
 * Shows an item's comments as "nickname: content" lines, loaded page by page through `load()`,
 * which keeps at most one request alive. Pull to refresh, a sent comment and the first start all
 * ask for page 1; load-more asks for the page after the last one that arrived. `onDestroy` drops
 * the pending request and the comment box.
 */
package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.view.CommentDialogFram;
import com.fenralia.app.reslib.util.DataInvokeUtil;
import com.fenralia.app.view.XSmartRefreshLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The comments of an item (extra data) from the server, by pages: a pull at the end loads the
 * next page, a pull at the top the first again. The bar at the bottom opens the box to write one;
 * a comment sent reloads the list.
 */
public class CommentActivity extends AppCompatActivity {
    private ArticleItem item;
    private ArrayAdapter<String> comments;
    private XSmartRefreshLayout refreshLayout;
    private CommentDialogFram commentDialogFram;
    private Disposable request;
    /**
     * The last page whose answer arrived, not the last one asked for; a failed load leaves it as
     * it was, so the next load-more asks for the same page again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        item = getIntent().getParcelableExtra("data");
        ((TextView) findViewById(R.id.title)).setText(item.getTitle());
        comments = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.mCommentListView)).setAdapter(comments);
        refreshLayout = findViewById(R.id.mXSmartRefreshLayout);
        refreshLayout.setOnRefreshListener(layout -> load(1));
        // For example, after pages 1 and 2 have arrived, page is 2 and this asks for page 3.
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
        commentDialogFram = new CommentDialogFram(this);
        commentDialogFram.articleItem = item;
        commentDialogFram.commentListener = new CommentDialogFram.SubmitCommentListener() {
            @Override
            public void success() {
                // Starts over at page 1, which clears the list before refilling it.
                load(1);
            }

            @Override
            public void failed() {
            }
        };
        findViewById(R.id.lemesaylinly).setOnClickListener(v -> commentDialogFram.show(v));
        load(1);
    }

    private void load(int next) {
        // A new load drops the pending one, so an older answer can't append rows out of order or
        // end the refresh late.
        if (request != null) request.dispose();
        request = DataInvokeUtil.getLanmeLorApi().getCommentList(item.getId(), next)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> {
                    JSONArray list = answer.optJSONArray("data");
                    // Only page 1 clears, and only when its answer comes, so the old rows stay on
                    // screen while it loads; later pages append.
                    if (next == 1) comments.clear();
                    // A missing "data" array gives null and adds no rows, yet the refresh still
                    // ends below.
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject comment = list.optJSONObject(i);
                        comments.add(comment.optString("nickname") + ": " + comment.optString("content"));
                    }
                    // The page moves forward only here, on a successful answer.
                    page = next;
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // `optBoolean` gives false when "more" is absent, which turns load-more off.
                    refreshLayout.setEnableLoadMore(answer.optBoolean("more"));
                }, e -> {
                    e.printStackTrace();
                    // On an error the spinners stop, but page and the load-more switch stay as
                    // they were.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing keeps a late answer from touching the adapter and layout after the screen is
        // gone.
        if (request != null) request.dispose();
        commentDialogFram.destory();
    }
}

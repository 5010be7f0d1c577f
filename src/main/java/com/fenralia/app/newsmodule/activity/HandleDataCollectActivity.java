package com.fenralia.app.newsmodule.activity;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fenralia.app.model.news.ArticleItem;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.view.CommentDialogFram;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.hqy.android.analytics.HqyAgent;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The base of an item's screen that reports how long the item was looked at: onPageStart() when
 * it shows, the stay is sent (when the server wants user behaviour) as the screen goes. Its
 * layout is getLayoutResID(); it keeps the item, the comment box and the requests to drop.
 */
public abstract class HandleDataCollectActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();

    protected View mRootView;
    protected ArticleItem articleItem;
    protected CommentDialogFram commentDialogFram;
    protected final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    private long pageStartTime;

    public abstract int getLayoutResID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        mRootView = findViewById(android.R.id.content);
        commentDialogFram = new CommentDialogFram(this);
    }

    /** The item is shown from now. */
    protected void onPageStart() {
        pageStartTime = SystemClock.elapsedRealtime();
    }

    /** Sends the stay on the item, once per onPageStart. */
    protected void onPageEnd() {
        if (pageStartTime == 0) {
            return;
        }
        long stay = SystemClock.elapsedRealtime() - pageStartTime;
        pageStartTime = 0;
        if (!AppFactoryGlobalConfig.ServerAppConfigInfo.OtherConfig.needUserBehavior || articleItem == null) {
            return;
        }
        Map<String, String> event = new HashMap<>();
        event.put("tenant", getString(R.string.tenantid));
        event.put("act_obj", articleItem.getId());
        event.put("act_type", "stay");
        event.put("duration", String.valueOf(stay));
        HqyAgent.onHaiHeEvent(this, event);
    }

    @Override
    protected void onDestroy() {
        onPageEnd();
        mCompositeDisposable.clear();
        super.onDestroy();
    }
}
